/*
 * Runs the order-confirmation screen for either a list of cart items or one directly bought
 * product, both passed in as intent extras. On entry it loads the user's default address, or shows
 * the no-address view when MainApplication.shop_down is 1. With an address it asks the server
 * which cart items can be delivered there. It then fetches the delivery cost and the usable
 * coupons. Shared state (shopCarResList, mBatchShopCardData, totalMoney, payWay and the delivery
 * cost stored on cart item 0) is recomputed as coupon and payment choices come back through
 * adapter callbacks and onActivityResult. The order is submitted only after a delivery time has
 * been picked in the adapter, and then hands off to a payment helper or a success screen.
 */
package com.soltario.jiangdou.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.FillBillAdapter;
import com.soltario.jiangdou.adapter.FillBillShopCardAdapter;
import com.soltario.jiangdou.adapter.listener.OnClearListener;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.AddressDefData;
import com.soltario.jiangdou.model.AddressResultData;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.BatchShopCardData;
import com.soltario.jiangdou.model.CHProIsExistData;
import com.soltario.jiangdou.model.CreateOrderData;
import com.soltario.jiangdou.model.DeliveryCostData;
import com.soltario.jiangdou.model.DisVolData;
import com.soltario.jiangdou.model.DisVolResultData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.model.ResultProduct;
import com.soltario.jiangdou.model.ShopCarResultData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.task.HttpAsyncTask.HttpAsyncTaskResultCallBack;
import com.soltario.jiangdou.ui.fragment.SpecialSaleFragment;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.PayWeixinUtils;
import com.soltario.jiangdou.utils.PayZhifuBaoUtils;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.utils.StringUtils;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.dialog.CommonDialog_2;
import com.soltario.jiangdou.view.dialog.GetUserDisVolDialog;
import com.soltario.jiangdou.view.dialog.HuodaofukuanDailg;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Receives coupon and payment-way events through the adapter callback interfaces it implements:
 * click, clickCard, the three-argument click and clickPayWay.
 */
public class FillBillActivity extends BaseActivity implements
		OnClickListener,GetUserDisVolDialog.Callback,FillBillAdapter.Callback,FillBillShopCardAdapter.Callback
		 {
	public static OnClearListener onClearListener;

	private RelativeLayout rechargeTopRel1;// 头部

	private TextView name, mobile, address, text_product_price;
	private ImageView charging_back;// 返回按钮
	private LinearLayout lin_hasaddress;// 有收货人地址的view
	private LinearLayout lin_nothasaddress;// 无收货人地址的view
	private RelativeLayout rel_mybill;// 选择收货地址按钮
	private Button btn_imm_zhifu;
	private CommonListView commonlistview;// 商品详情列表

	private FillBillAdapter fBillAdapter;
	private FillBillShopCardAdapter shopCarAdapter;
	/**
	 * Set from the "isShopCard" extra, which defaults to false when absent, so a missing extra
	 * selects the single-product path.
	 */
	private Boolean isShopCard = false;// 是否是从购物车进的详情

	private AddressDefData addressDefData = new AddressDefData();// 默认收货地址数据
	private AddressResultData addressResData = new AddressResultData();// 用户的地址数据
	private List<ProductResultsData> proResDataList = new ArrayList<ProductResultsData>();
	private List<DisVolResultData> listsDisVol = new ArrayList<DisVolResultData>();

	private List<ShopCarResultData> shopCarResList = new ArrayList<ShopCarResultData>();
	/**
	 * Item subtotal (price × number) before delivery and coupon; each recount resets it to zero
	 * first, and clickPayWay reads it without recomputing.
	 */
	private Double totalMoney = 0.0;
	private ProductResultsData mProResData;
	private Fragment_mainActivity _fragment_mainActivity;
	private CHProIsExistData chisExistData;
	private DeliveryCostData deliveryCostData;
	/**
	 * Filled by a successful sendExecute and read later by onActivityResult and onResume to pass
	 * the order on to the success screen.
	 */
	private CreateOrderData createOrderData;
    
	//商店地址
	private TextView tv_adress_shop;
	
	/**
	 * Selects the payment helper in sendExecute, decides whether the coupon is subtracted (never
	 * for 3), and picks the order type string, "4" for 3 and "2" otherwise.
	 */
	private int payWay = 2;// 1-微信，2-支付宝，3-货到付款

	/**
	 * Set when the default address loads; createOrder declares a local variable of the same name
	 * and does not read this field.
	 */
	String address_id;
	/**
	 * Comma-joined ids of the cart items marked available; rebuilt by each
	 * getUserEffectiveDiscountVolume call and sent to the coupon screen.
	 */
	String shopCardIds;
	
	/**
	 * Used as the request code for CouponsNewActivity, but onActivityResult switches on
	 * resultCode, so the coupon screen must also return 9527 as its result code.
	 */
	public static final int RESULT_NEW_COUPONS = 9527;

	
	// 记录下商家Id 和前置条件。
	public static String BATCH_SHOP_CARD_DATA = "batchShopCardData";

	/**
	 * Never null after getIntentInfo; holds the chosen discountVolume and shopcar_meet_price. The
	 * same instance is handed to the shop-card adapter, so the adapter sees changes made here.
	 */
	BatchShopCardData mBatchShopCardData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The step order matters: getIntentInfo must fill mBatchShopCardData and onBindView must
		// find the views before onInitView uses both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_bill);
		// Reads the batch discount extra first, because onInitView subtracts its coupon from the
		// direct-purchase price.
		getIntentInfo();
		// 注入
		_fragment_mainActivity = SpecialSaleFragment.fragment_mainActivity;
		// 每次进入都要重新选择发货时间
		FillBillShopCardAdapter.has_Time = false;
		onBindView();
		onInitView();
		onRegisterViewAction();

	}

	private void getIntentInfo() {
		// Falls back to an empty object so later code can read discountVolume without a null check
		// on the holder.
		mBatchShopCardData = (BatchShopCardData) this.getIntent()
				.getSerializableExtra(BATCH_SHOP_CARD_DATA);
		if (mBatchShopCardData == null) {
			mBatchShopCardData = new BatchShopCardData();

		}
	}

	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView) findViewById(R.id.commonlistview);
		name = (TextView) findViewById(R.id.name);
		mobile = (TextView) findViewById(R.id.mobile);
		address = (TextView) findViewById(R.id.address);
		text_product_price = (TextView) findViewById(R.id.text_product_price);
		btn_imm_zhifu = (Button) findViewById(R.id.btn_imm_zhifu);
		lin_hasaddress = (LinearLayout) findViewById(R.id.lin_hasaddress);
		lin_nothasaddress = (LinearLayout) findViewById(R.id.lin_nothasaddress);
		charging_back = (ImageView) findViewById(R.id.charging_back);
		rel_mybill = (RelativeLayout) findViewById(R.id.rel_mybill);
		tv_adress_shop = (TextView) findViewById(R.id.tv_adress_shop);

	}

	@Override
	public void onInitView() {
		// 获取从哪个页面进来的
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Missing key yields false, so an intent without this flag is treated as a direct
				// purchase.
				isShopCard = bundle.getBoolean("isShopCard");
				if (isShopCard) {
					// 是从购物车进的明细页
					shopCarResList.clear();
					// This replaces the list object, so the clear() above only empties the old
					// one. The loops below iterate the result without a null check, which means
					// the extra must be present.
					shopCarResList = (List<ShopCarResultData>) bundle
							.getSerializable("shopCarResultDataList");
					// The adapter is not attached here; the shop_down branch, the address
					// callbacks or getDeliveryCost later set it on the list.
					shopCarAdapter = new FillBillShopCardAdapter(this, shopCarResList,this,this,MySharePreferenceHelper.getDutirc_time());
					MySharePreferenceHelper.getDutirc_time();
				} else {
					// 是从直接购买进的

					proResDataList.clear();
					// In this mode shopCarResList stays empty and shopCarAdapter stays null.
					mProResData = (ProductResultsData) bundle
							.getSerializable("proAttrResData");

					proResDataList.add(mProResData);

					fBillAdapter = new FillBillAdapter(this, proResDataList,this,this,MySharePreferenceHelper.getDutirc_time());
					MySharePreferenceHelper.getDutirc_time();
					commonlistview.setAdapter(fBillAdapter);
					Double total_money=Double.valueOf(0.00);
					// 提交订单页的实付款
					total_money = mProResData.number * mProResData.price;
					// mBatchShopCardData is never null here, so only the presence of
					// discountVolume decides the branch.
					if (mBatchShopCardData != null
							&& mBatchShopCardData.discountVolume != null) {

						text_product_price.setText(String.valueOf(total_money
								- mBatchShopCardData.discountVolume.price));
					} else {
						text_product_price.setText(String.valueOf(total_money));

					}

				}
			}
		}
		// 判断从app首页过来后是否还选择过店铺，如果选择过店铺（app首页是休息状态的情况），那么从提交订单页选择地址后，就直接选择店铺的收货地址
		if (MainApplication.shop_down == 1) {
			lin_hasaddress.setVisibility(View.GONE);
			lin_nothasaddress.setVisibility(View.VISIBLE);
			// 设置默认所有的商品都显示有货状态
			for (ShopCarResultData shopCarResultData : shopCarResList) {
				shopCarResultData.setIsHave(true);
				totalMoney = totalMoney + shopCarResultData.getNumber()
						* shopCarResultData.product.price;
			}
			commonlistview.setAdapter(shopCarAdapter);
			// The subtotal is restarted and summed again, so getDeliveryCost always receives a
			// fresh total. Example: 2 × 10.0 and 1 × 5.5 give 25.5.
			totalMoney=0.00;
			for (ShopCarResultData shopCarResultData : shopCarResList) {
				shopCarResultData.setIsHave(true);
				totalMoney = totalMoney + shopCarResultData.getNumber()
						* shopCarResultData.product.price;
			}
			// No address is known in this mode, so availability is not checked; every item stays
			// available and only the delivery cost is fetched.
			getDeliveryCost(totalMoney);
		} else {
			// Without shop_down, the default address decides which path runs next: the
			// availability check or the no-address view.
			getDefaultUserAddress();
		}

		// Moves the initial focus onto the header, so no other view in the layout starts out
		// focused.
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();

	}

	@Override
	public void onRegisterViewAction() {

		btn_imm_zhifu.setOnClickListener(this);
		charging_back.setOnClickListener(this);
		rel_mybill.setOnClickListener(this);
	}

	/**
	 * These four codes are compared against resultCode, not requestCode, in onActivityResult.
	 * RESULT_1 has the value 1, the same as Activity.RESULT_FIRST_USER.
	 */
	private final static int RESULT_1 = 1;// 关联选择商店返回页面
	private final static int RESULT_1_1_1 = 111;// 关联支付完成返回的页面
	private final static int RESULT_2 = 222;// 返回首页
	private final static int RESULT_3 = 333;// 返回默认地址为空的MyAddressActivity

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:
			this.finish();
			break;
		case R.id.rel_mybill:
			if (MainApplication.shop_down == 1) {// 判断从app首页过来后是否还选择过店铺，如果选择过店铺（app首页是休息状态的情况），那么从提交订单页选择地址后，就直接选择店铺的收货地址
				// A result code of 222 from the address screen makes onActivityResult finish this
				// screen.
				Intent intent = new Intent(FillBillActivity.this,
						AddAddress_payActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("single", "1");
				intent.putExtras(bundle);
				FillBillActivity.this.startActivityForResult(intent, RESULT_2);
			} else {
				// 首页选择店铺为运行状态的情况下
				// 选择收货地址时要先弹出确认提示
				final View myView = LayoutInflater.from(this).inflate(
						R.layout.dialog_jinggao, null);
				final AlertDialog dialog = new AlertDialog.Builder(this).create();
				
				TextView tv_queren=(TextView) myView.findViewById(R.id.tv_queren);
				TextView tv_quxiao=(TextView) myView.findViewById(R.id.tv_quxiao);
				
				//确认
				tv_queren.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
						// Forces the delivery time to be chosen again before submitting, just as
						// on entry.
						FillBillShopCardAdapter.has_Time=false;
						Bundle bundle = new Bundle();
						bundle.putString("inMyAddress", "4");
						Intent intent = new Intent(FillBillActivity.this,
								MyAddressActivity.class);
						intent.putExtras(bundle);
						// The address screen hands the new address back under result code RESULT_1
						// with the "addressResData" extra.
						FillBillActivity.this.startActivityForResult(intent,RESULT_1);
					}
				});
				//取消
				tv_quxiao.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
				dialog.setView(myView);
				dialog.show();
			}
			break;
		case R.id.btn_imm_zhifu:
			// Pressing pay needs a chosen delivery time, and only the cart path submits; with a
			// time chosen in direct-purchase mode the tap does nothing.
			if(FillBillShopCardAdapter.has_Time){
				if (isShopCard) {
					// 生成订单
					createOrder();
				}
			}else{
				new ToastUtils(this).showToast("请选择发货时间");
					return ;
			}
			break;
		}
		
	}

	// 调取服务器端获取默认的收货地址
	public void getDefaultUserAddress() {
		loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this, this);
		String[] params = { "GET__DEF_USER_ADDRESS",
				String.valueOf(MySharePreferenceHelper.getUserId()) };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					addressDefData = JsonParser.parseData(data,
							AddressDefData.class);
					// A null results value means the user has no default address, which selects
					// the branch below.
					addressResData = addressDefData.results;
					if (addressResData != null) {
						address_id = addressResData.id + "";
					}
					// 如果没有默认收货地址，需要提示是否去设置默认地址
					if (addressResData == null) {
						lin_hasaddress.setVisibility(View.GONE);
						lin_nothasaddress.setVisibility(View.VISIBLE);
						// 设置默认所有的商品都显示有货状态
						for (ShopCarResultData shopCarResultData : shopCarResList) {
							shopCarResultData.setIsHave(true);
							totalMoney = totalMoney + shopCarResultData.getNumber()
									* shopCarResultData.product.price;
						}
						commonlistview.setAdapter(shopCarAdapter);
						totalMoney=0.00;
						for (ShopCarResultData shopCarResultData : shopCarResList) {
							shopCarResultData.setIsHave(true);
							totalMoney = totalMoney + shopCarResultData.getNumber()
									* shopCarResultData.product.price;
						}
						getDeliveryCost(totalMoney);
					} else {
						lin_hasaddress.setVisibility(View.VISIBLE);
						lin_nothasaddress.setVisibility(View.GONE);
						name.setText(addressResData.name);
						mobile.setText(addressResData.mobile);
						address.setText(addressResData.address);
						// Assumes every returned address carries a shopVO.
						tv_adress_shop.setText(addressResData.shopVO.getShop_name());
						// 调后台接口验证商品是否都在配送范围
						checkProductIsExist();
					}
				} else {
					lin_hasaddress.setVisibility(View.GONE);
					lin_nothasaddress.setVisibility(View.VISIBLE);
					// Only a later successful getDeliveryCost enables the pay button again.
					btn_imm_zhifu.setEnabled(false);
					commonlistview.setAdapter(shopCarAdapter);
				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
	}

	// 验证购物车商品在当前地址下是否有货
	private void checkProductIsExist() {
		// Example: cart ids 11, 12 and 13 give "11,12,13"; an empty cart gives "".
		String ids = "";
		for (int i = 0; i < shopCarResList.size(); i++) {
			if (i == 0) {
				ids = ids + shopCarResList.get(i).shopCarId;
			} else {
				ids = ids + "," + shopCarResList.get(i).shopCarId;
			}
		}
		loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this, this);
		String[] params = { "CHECK_PRO_ISEXIST", ids,
				String.valueOf(addressResData.id) };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				Log.e("data", "data:" + data);
				if (isSuccess) {

					if (shopCarAdapter != null) {
						// getBatchShopCardData only overwrites the coupon fields when the reply
						// has both discountVolume and shopcar_meet_price; otherwise the previous
						// values stay.
						shopCarAdapter
								.setBatchShopCardData(getBatchShopCardData(data));
					}

					// 在地址相符的情况下来判断物流
					totalMoney = 0.00;
					// 验证有那些在当前地址找不到商品
					chisExistData = JsonParser.parseData(data,
							CHProIsExistData.class);
					// The subtotal is taken while every item is still marked available, so it
					// counts the whole cart even if the status loop below marks some items out.
					for (ShopCarResultData shopCarResultData : shopCarResList) {
						shopCarResultData.setIsHave(true);
						totalMoney = totalMoney + shopCarResultData.getNumber()
								* shopCarResultData.product.price;
					}
					if (chisExistData != null) {
						if (chisExistData.results.size() > 0) {
							// 当前地址下 不存在的商品
							for (ShopCarResultData shopCarResultData : shopCarResList) {
								int old_shopid = shopCarResultData.getShopCarId();
								// A result whose shopCar_id matches the item sets it available
								// only for status 1. There is no break, so the last matching
								// result wins, and items absent from the results stay available.
								for (int i = 0; i < chisExistData.results.size(); i++) {
									ResultProduct disResult = chisExistData.results
											.get(i);
									int new_shopid = disResult.shopCar_id;
									if (old_shopid == new_shopid) {
										if(disResult.status==1){
											shopCarResultData.setIsHave(true);
										}else{
											shopCarResultData.setIsHave(false);
										}
										Log.i("tag", shopCarResultData.getShopCarId()+"="+shopCarResultData.getIsHave());
										
								}
								}
							}							
						}
					}
					for (int i = 0; i < shopCarResList.size(); i++) {
						Log.i("tag", shopCarResList.get(i).getShopCarId()+"=="+shopCarResList.get(i).getIsHave());
					}
					// A new adapter is built so the list shows the updated availability flags.
					shopCarAdapter = new FillBillShopCardAdapter(FillBillActivity.this, shopCarResList,FillBillActivity.this,FillBillActivity.this,MySharePreferenceHelper.getDutirc_time());
					MySharePreferenceHelper.getDutirc_time();
					commonlistview.setAdapter(shopCarAdapter);
					// The delivery cost is requested with the full-cart subtotal computed above.
					getDeliveryCost(totalMoney);
					// This must run after the flags are set, because it sends only the ids of
					// available items.
					getUserEffectiveDiscountVolume(2);// 类型2(优惠券)

				} else {
					// 传空数据的话，那么不会优惠
					if (shopCarAdapter != null) {
						// An empty string clears both discountVolume and shopcar_meet_price, so no
						// batch coupon applies.
						shopCarAdapter
								.setBatchShopCardData(getBatchShopCardData(""));
					}
					try {
						totalMoney = 0.00;
						// 验证有那些在当前地址找不到商品
						chisExistData = JsonParser.parseData(data,
								CHProIsExistData.class);
						if (chisExistData != null) {
							// An empty results list skips both the price update and the
							// delivery-cost request on this path.
							if (chisExistData.results.size() > 0) {
								// 当前地址下 不存在的商品
								for (ShopCarResultData shopCarResultData : shopCarResList) {
									for (int i = 0; i < chisExistData.results
											.size(); i++) {
										ResultProduct disResult = chisExistData.results
												.get(i);
										int old_shopid = shopCarResultData
												.getShopCarId();
										int new_shopid = disResult.shopCar_id;
										if (old_shopid == new_shopid) {
											if(disResult.status==1){
												shopCarResultData.setIsHave(true);
											}else{
												shopCarResultData.setIsHave(false);
											}
											// Unlike the success branch, the first matching result
											// decides the item's status.
											break;
										}
									}
								}
								// "All unavailable" needs equal counts and no deliverable item. This
								// holds if results lists distinct cart ids from this cart alone.
								if(shopCarResList.size()==chisExistData.results.size()&&!hasAvailableItem()){
									//购物车里面的所有订单都不在目前的所选店铺附近
									text_product_price.setText(String.valueOf(0.0));
									btn_imm_zhifu.setEnabled(false);
									// 输出状态
									for(int i=0;i<shopCarResList.size();i++){
										Log.e("logiiii", "logiiii:"+shopCarResList.get(i).getIsHave());
									}
									commonlistview.setAdapter(shopCarAdapter);
									shopCarAdapter.notifyDataSetChanged();
								}else {
									// 只计算选中商品的总价
									for (ShopCarResultData shopCarResultData : shopCarResList) {
										if(shopCarResultData.getIsChecked()){
											totalMoney = totalMoney + shopCarResultData.getNumber()
													* shopCarResultData.product.price;
										}
									}
									getDeliveryCost(totalMoney);
								}
							}

						}
					} catch (Exception e) {
						chisExistData = null;// 解析失败则视为没有验证数据
					}
					// The coupon list is still fetched even when parsing failed, using whatever
					// availability flags the items now carry.
					getUserEffectiveDiscountVolume(2);// 类型2(优惠券)

				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
	}

	/**
	 * Returns true as soon as one item is available; an empty cart returns false.
	 */
	private boolean hasAvailableItem() {
		for (ShopCarResultData shopCarResultData : shopCarResList) {
			if (shopCarResultData.getIsHave()) {
				return true;
			}
		}
		return false;
	}

	// 根据校验结果更新批量优惠数据
	private BatchShopCardData getBatchShopCardData(String data) {
		if (data == null || "".equals(data)) {

			mBatchShopCardData.discountVolume = null;
			mBatchShopCardData.shopcar_meet_price = null;
		} else {

			// The parsed object is used without a null check, so a non-empty reply must parse.
			CHProIsExistData mCHProIsExistData = JsonParser.parseData(data,
					CHProIsExistData.class);
			if (mCHProIsExistData.discountVolume != null
					&& mCHProIsExistData.shopcar_meet_price != null) {
				mBatchShopCardData.discountVolume = mCHProIsExistData.discountVolume;
				mBatchShopCardData.shopcar_meet_price = mCHProIsExistData.shopcar_meet_price;
			}
		}
		return mBatchShopCardData;
	}

	// 获取用户能使用的优惠券列表数据
	DisVolResultData mDisVolResultData;
	/**
	 * One loading dialog shared by every request here; each callback closes it whether the request
	 * succeeded or failed.
	 */
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;

	/**
	 * Requests the coupons usable for the available cart items. The type argument is forwarded as
	 * is; the only call site passes 2.
	 */
	private void getUserEffectiveDiscountVolume(int type) {
		loadingDialog.showLoadingDialog(this);
		shopCardIds = new String();// 只拼接当前地址下有货的商品id
		for (int i = 0; i < shopCarResList.size(); i++) {
			if(shopCarResList.get(i).getIsHave()){
				shopCardIds = shopCardIds + shopCarResList.get(i).getShopCarId()
					+ ",";
			}
		}

		// Drops the trailing comma. Example: available ids 11 and 13 build "11,13," and leave
		// "11,13"; with none available the string stays "".
		if (shopCardIds.length() > 1) {
			shopCardIds = shopCardIds.substring(0, (shopCardIds.length() - 1));
		}
		CommonTask task = new CommonTask(this, this);
		String[] params = { "GET_USER_DIS_VOLUME",
				String.valueOf(MySharePreferenceHelper.getUserId()), type + "",
				shopCardIds };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {

				if (isSuccess) {
					DisVolData disVolData = JsonParser.parseData(data,
							DisVolData.class);
					// Replaces the coupon list only on success; a failed request keeps the
					// previous list.
					listsDisVol = disVolData.results;

				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);

	}

	/**
	 * 点击选择优惠券按钮的action
	 * 
	 **/

	// 记录自己的label
	private View mCouponsView;
	private int mPosition;
	/**
	 * Counts the coupons that are free (flag true) or already assigned to this position. It stores
	 * the tapped view and position, which onActivityResult needs to update the label and apply the
	 * choice. Until the coupon request returns, listsDisVol is empty and the count is 0.
	 */
	private void getDisVolAdapter(View v, int position) {
		
		mCouponsView=v;
		mPosition=position;
		int disvolSize= 0;
		for (int i = 0; i < listsDisVol.size(); i++) {
			if(listsDisVol.get(i).getFlag()||listsDisVol.get(i).getMyPosition()==position){
				disvolSize++;
			}
		}
			if (disvolSize == 0) {
				new ToastUtils(FillBillActivity.this).showToast("暂无优惠券");
			} else {
				Intent intentCou = new Intent(FillBillActivity.this,
						CouponsNewActivity.class); 
				// "2"代表显示可用的,这里还需要传入目前购物车订单的所有id，以,分割
				intentCou.putExtra("selectid", "2");
				// Passes the ids from the last coupon fetch, so the coupon screen sees only the
				// items that were available then.
				intentCou.putExtra("shopcarid", shopCardIds);
				Bundle mBundle=new Bundle();
				mBundle.putSerializable(BATCH_SHOP_CARD_DATA, mBatchShopCardData);
				intentCou.putExtras(mBundle);
				startActivityForResult(intentCou, RESULT_NEW_COUPONS);
			}
		
		
	}

	// 提交订单
	public void createOrder() {
		String user_id = String.valueOf(MySharePreferenceHelper.getUserId());

		// This local hides the field of the same name. A missing address object throws, the catch
		// leaves "", and an id that prints as "null" is caught by the check below.
		String address_id = "";
		try {
			address_id = String.valueOf(addressResData.id);
		} catch (NullPointerException e) {
		}

		if (address_id == null || address_id.trim().equals("")
				|| address_id.trim().equals("null")) {
			ToastUtils toastUtils = new ToastUtils(this);
			toastUtils.showToast("请选择收货地址!");
			return;
		}
		String ShopCarIds = "";
		Double product_price = 0.0;
		// Sums every cart item, available or not. Example: 2 × 10.0 and 1 × 5.5 give 25.5 with ids
		// "11,12".
		for (int i = 0; i < shopCarResList.size(); i++) {
			product_price = product_price + shopCarResList.get(i).product.price
					* shopCarResList.get(i).number;

			if (i == 0) {
				ShopCarIds = ShopCarIds + shopCarResList.get(i).shopCarId;
			} else {
				ShopCarIds = ShopCarIds + "," + shopCarResList.get(i).shopCarId;
			}
		}
		// Remark and discount id come from the first item only, so the cart must be non-empty.
		String remark = shopCarResList.get(0).product.getRemark();
		String discount_id = shopCarResList.get(0).getDiscount_id();
		// Example: 25.5 plus 5.0 delivery is 30.5; a 3.0 coupon brings it to 27.5 for payWay 1 or
		// 2, while payWay 3 stays at 30.5.
		product_price = product_price + shopCarResList.get(0).getDeliveryCost();
		if (mBatchShopCardData.discountVolume != null) {
			if (payWay != 3) {
				product_price = product_price
						- mBatchShopCardData.discountVolume.price;
			}

			// The batch coupon's id is used only when its price is non-zero and item 0 has no
			// discount id of its own.
			if (mBatchShopCardData.discountVolume.price != 0
					&& ("".equals(shopCarResList.get(0).getDiscount_id()) || discount_id == null)) {
				discount_id = mBatchShopCardData.discountVolume.id + "";
			}
		} else {
			discount_id = "0";
		}

		String startSendTime = "";
		int serviceStartTime = 9;//默认服务开始时间
		int serviceEndTime = 20;//默认服务结束时间
		String serviceTime = MySharePreferenceHelper.getDutirc_time();
		// Example: a stored time of "8-21" gives start 8 and end 21. Either part that is not a
		// plain integer throws NumberFormatException.
		if(!"".equals(serviceTime)&&serviceTime.contains("-")){
			serviceEndTime = Integer.parseInt(serviceTime.split("-")[1]);
			serviceStartTime = Integer.parseInt(serviceTime.split("-")[0]);
		}

		//根据本地日期获取服务开始服务结束时间
		if(shopCarResList.get(0).getLeftStr().equals("今天")){
			//立即送达
			if(shopCarResList.get(0).getRightStr().equals("闪电送达")){
				//判断是否在营业时间内
				if((Integer.parseInt(DateUtils.getCurrentHour())+1)>=serviceEndTime||serviceStartTime>Integer.parseInt(DateUtils.getCurrentHour())){
					Toast.makeText(this, "不在营业时间内，请选择其他时间！",Toast.LENGTH_LONG).show();
					return;
				}
				//立即送达传递的时间为开始配送时间
				startSendTime = DateUtils.getCurrentTimgOfLong(0);//获取今天日期
			}else{

				Log.e("11111111111", "11111111111:");
				// Takes the text between the first "-" and the last ":" as the hour. Example:
				// "14:00-16:00" yields 16. The label must contain both characters.
				int _hour = Integer.parseInt(shopCarResList.get(0).getRightStr().substring(shopCarResList.get(0).getRightStr().indexOf("-")+1,shopCarResList.get(0).getRightStr().lastIndexOf(":")).trim());
				Log.e("_hour", "_hour:"+_hour);
				startSendTime = DateUtils.getTimgOfLong(0,_hour);//获取今天日期
			}
		}else if(shopCarResList.get(0).getLeftStr().equals("明天")){
			// For the later days the instant-delivery label compared is "闪电送，及时达", not the "闪电送达"
			// used for today.
			if(shopCarResList.get(0).getRightStr().equals("闪电送，及时达")){
				startSendTime = DateUtils.getCurrentTimgOfLong(1);//获取明天日期
			}else{
				int _hour = Integer.parseInt(shopCarResList.get(0).getRightStr().substring(shopCarResList.get(0).getRightStr().indexOf("-")+1,shopCarResList.get(0).getRightStr().lastIndexOf(":")).trim());
				startSendTime = DateUtils.getTimgOfLong(1,_hour);//获取明天日期
			}
		}else if(shopCarResList.get(0).getLeftStr().equals("后天")){
			if(shopCarResList.get(0).getRightStr().equals("闪电送，及时达")){
				startSendTime = DateUtils.getCurrentTimgOfLong(2);//获取后天日期

			}else{
				int _hour = Integer.parseInt(shopCarResList.get(0).getRightStr().substring(shopCarResList.get(0).getRightStr().indexOf("-")+1,shopCarResList.get(0).getRightStr().lastIndexOf(":")).trim());
				startSendTime = DateUtils.getTimgOfLong(2,_hour);//获取后天日期
			}
		}

		Log.e("shopCarResList.get(0).getLeftStr()", "shopCarResList.get(0).getLeftStr():"+shopCarResList.get(0).getLeftStr());
		Log.e("shopCarResList.get(0).getRightStr()", "shopCarResList.get(0).getRightStr():"+shopCarResList.get(0).getRightStr());
		Log.e("startSendTime", "startSendTime:"+startSendTime);

		// df is a field declared further down, but field initialisers run at construction, so it
		// is set here. Example: 27.5 formats as "27.50".
		final String alipayValue = df.format(product_price);
		if (payWay == 3) {
			// 货到付款
			String _type = 4 + "";
			final String[] params = { "CREATE_ORDER", user_id,
					address_id, ShopCarIds, df.format(product_price), remark,
					discount_id, startSendTime, _type };
			// The order is sent only when the user confirms in the dialog; dismissing it sends
			// nothing.
			HuodaofukuanDailg dialog = new HuodaofukuanDailg(this);
			dialog.setMessage("货到付款的方式支付之后,不可取消订单");
			dialog.setSubmitButtonClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sendExecute(params, alipayValue);
					dialog.dismiss();
				}
			});
			dialog.setSubmitButtonText("确认支付");
			dialog.show();

		} else {
			// Payment ways 1 and 2 send order type "2" and go straight to the request.
			String _type = 2 + "";
			String[] params = { "CREATE_ORDER", user_id,
					address_id, ShopCarIds, df.format(product_price), remark,
					discount_id, startSendTime, _type };
			// 走支付宝和微信
			sendExecute(params, alipayValue);
		}

	}

	// 请求订单
	private void sendExecute(String[] params, final String alipayValue) {
		loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this, this);
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(
				new HttpAsyncTaskResultCallBack() {

					@Override
					public void onResult(boolean isSuccess, String data) {
						if (isSuccess) {
							// 把已经生成订单的数据重购物车中删除
							LinkedList<Basket> tempList = new LinkedList<Basket>(
									Fragment_mainActivity.basketList);
							for (Basket tempBasket : Fragment_mainActivity.basketList) {
								for (ShopCarResultData tempShopCar : shopCarResList) {
									// Matches each basket entry by product id, so every basket
									// entry for an ordered product is removed.
									if (tempBasket.getId() == tempShopCar.product.id) {
										tempList.remove(tempBasket);
									}

								}
							}
							Fragment_mainActivity.basketList = tempList;
							SingletonEnumBasket.instance.saveBasketList(
									FillBillActivity.this, tempList);

							createOrderData = JsonParser.parseData(data,
									CreateOrderData.class);
							// Way 1 pays with the order id through PayWeixinUtils, way 2 with
							// out_trade_no through PayZhifuBaoUtils, and way 3 goes directly to
							// the success screen and closes this one.
							if (payWay == 1) {

								PayWeixinUtils payWeixinUtils = new PayWeixinUtils(
										FillBillActivity.this, alipayValue,
										createOrderData.order_id + "", "0",
										createOrderData, FillBillActivity.this);
								payWeixinUtils.playMyBill();
							} else if (payWay == 2) {
								// 支付宝支付
								PayZhifuBaoUtils payZhifuBaoUtils = new PayZhifuBaoUtils(
										FillBillActivity.this, alipayValue,
										createOrderData.out_trade_no, "0",
										createOrderData);
								payZhifuBaoUtils.playMyBill();

							} else if (payWay == 3) {
								// 货到付款
								Intent intent = new Intent(
										FillBillActivity.this,
										BillSubmitSuccessActivity.class);
								Bundle bundle = new Bundle();
								// 现在解释如下：1为微信，2为支付宝,,3代表货到付款
								createOrderData.payWay = 3;
								bundle.putSerializable("createOrderData",
										createOrderData);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}
							// Runs for every successful order whatever the payment way, after the
							// dispatch above.
							for (int i = 0; i < Fragment_mainActivity.isBasketCommit.length; i++) {
								Fragment_mainActivity.isBasketCommit[i] = true;
							}
						} else {
							// 错误提示对话框。
							final CommonDialog_2 dialog = new CommonDialog_2(
									FillBillActivity.this);
							// The failure text from the request is shown to the user as is.
							dialog.setMessage(data);
							dialog.hideCancelButton();
							dialog.setSubmitButtonClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.setSubmitButtonText(StringUtils
									.getString(R.string.ok));
							dialog.show();
						}
						loadingDialog.closeLoadingDialog();
						loadingDialog.disableDialog(true);
					}
				}, false);
		task.execute(params);
	}

	// 生成配送订单
	public void createZHOrder(List<ShopCarResultData> shopCarResList) {
		final CommonTask task = new CommonTask(this, this);
		String user_id = String.valueOf(MySharePreferenceHelper.getUserId());
		String address_id = String.valueOf(addressResData.id);
		String ShopCarIds = "";
		Double product_price = 0.0;
		for (int i = 0; i < shopCarResList.size(); i++) {
			product_price = product_price + shopCarResList.get(i).product.price
					* shopCarResList.get(i).number;

			if (i == 0) {
				ShopCarIds = ShopCarIds + shopCarResList.get(i).shopCarId;
			} else {
				ShopCarIds = ShopCarIds + "," + shopCarResList.get(i).shopCarId;
			}
		}
		product_price = product_price - shopCarResList.get(0).getDisvolPrice();
		String Discount_id = shopCarResList.get(0).getDiscount_id();
		String Remark = shopCarResList.get(0).getRemark();
		String Back_price = "0.0";

		String Invoice_id = "0.0";

		String startSendTime = "1448236800000";

		String endSendTime = "1448928000000";

		loadingDialog.showLoadingDialog(FillBillActivity.this);
		String type = String.valueOf(shopCarResList.get(0).type);
		String[] params = { "CREATE_ZH_ORDER", user_id, address_id,
				String.valueOf(product_price), ShopCarIds, Discount_id, Remark,
				Back_price, Invoice_id, startSendTime, endSendTime, type };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					Log.e("data", "data:" + data);
				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
	}

	// 计算支付方式的价钱
	private void calZhifuMoney() {
		// Unlike the "##0.00" field format, "###.00" drops a leading zero: 0.5 shows as ".50",
		// while 27.5 shows as "27.50".
		DecimalFormat df = new DecimalFormat("###.00");
		Double totalMoney = 0.00;
		if (isShopCard) {
			for (ShopCarResultData shopCarResData : shopCarResList) {
				totalMoney = totalMoney + shopCarResData.product.price
						* shopCarResData.number;

			}
			// 减去优惠券
			if (payWay != 3) {
				// Example: 25.5 minus a 3.0 coupon on item 0 is 22.5; after the 5.0 delivery cost
				// the label shows "27.50".
				totalMoney = totalMoney - shopCarResList.get(0).getDisvolPrice();
			}
		} else {
			// 减去优惠券
			totalMoney = totalMoney + mProResData.price * mProResData.number
					- mProResData.getDisvolPrice();
		}
		// 加上物流
		double peisong = shopCarResList.get(0).getDeliveryCost();
		text_product_price.setText(String.valueOf(df.format(totalMoney
				+ peisong)));

	}

	@Override
	public void click(View v,int position) {
		// Both adapter callbacks open the same coupon selection.
		getDisVolAdapter(v,position);
	}

	@Override
	public void clickCard(View v,int position) {
		getDisVolAdapter(v,position);
	}

	public DisVolResultData getmDisVolResultData() {
		return mDisVolResultData;
	}

	public void setmDisVolResultData(DisVolResultData mDisVolResultData) {
		this.mDisVolResultData = mDisVolResultData;
	}

	/**
	 * flag true clears the coupon at this position; flag false applies mDisVolResultData. The
	 * coupon amount is always stored on cart item 0, which calZhifuMoney reads, and the label is
	 * recomputed at the end.
	 */
	@Override
	public void click(int centerPosition,Boolean flag,int position) {
		// 这个里面的数据可能为null
				if (flag) {
					// 选中不使用优惠券。
					for (DisVolResultData disvolData : listsDisVol) {
						// Frees every coupon tied to this position: myPosition -1 unlinks it and
						// flag true makes getDisVolAdapter count it again.
						if(disvolData.getMyPosition()==position){
							disvolData.setMyPosition(-1);
							disvolData.setFlag(flag);
							if (!isShopCard) {
								mProResData.setDisvolPrice(0.00);
								mProResData.setDiscount_id("");
								fBillAdapter.setCoupon(position,0.00);
							} else {
										shopCarResList.get(0).setDisvolPrice(0.00);
										shopCarResList.get(centerPosition).setDiscount_id("");
								shopCarAdapter.setCoupon(position,0.00);
							}
							
							}
					}	
						// Clearing the batch coupon stops getDeliveryCost, clickPayWay and
						// createOrder from subtracting it.
						mBatchShopCardData.discountVolume = null;
						shopCarAdapter.setBatchShopCardData(mBatchShopCardData);

					
					
				} else {
					// 选中使用优惠券了
					if (getmDisVolResultData() != null) {
						// 计算总的优惠价格
						shopCarResList.get(0).setDisvolPrice(
								getmDisVolResultData().price);
						shopCarResList.get(0).setDiscount_id(
								String.valueOf(getmDisVolResultData()
										.id));
						shopCarAdapter.setCoupon(position, getmDisVolResultData().price);
						// The chosen coupon becomes the batch coupon, so createOrder subtracts its
						// price and may send its id.
						mBatchShopCardData.discountVolume = getmDisVolResultData();
						shopCarAdapter.setBatchShopCardData(mBatchShopCardData);

					} else {
						shopCarResList.get(0).setDisvolPrice(0.00);
						shopCarResList.get(0).setDiscount_id("");
						shopCarAdapter.setCoupon(position, 0.00);

					}

				}

				calZhifuMoney();
	}

	/**
	 * Dispatches on resultCode. 222 finishes this screen, 333 opens the address editor and
	 * finishes, and the cases below need extras. A code of 222 or 333 without extras returns right
	 * after finishing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_2) {
			finish();
		}
		if (resultCode == RESULT_3) {
			// 跳转到编辑默认地址页面
			Intent intent = new Intent(FillBillActivity.this,
					MyAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("inMyAddress", "5");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		if (data == null || data.getExtras() == null) {
			return;
		}
		switch (resultCode) {
		case RESULT_1:
			Bundle bundle = data.getExtras();
			// Switching shop_down to 2 makes later address taps go through the confirmation
			// dialog.
			MainApplication.shop_down = 2;
			AddressResultData _addressResData = (AddressResultData) bundle
					.getSerializable("addressResData");
			if (_addressResData != null) {
				lin_hasaddress.setVisibility(View.VISIBLE);
				lin_nothasaddress.setVisibility(View.GONE);
				name.setText(_addressResData.name);
				mobile.setText(_addressResData.mobile);
				address.setText(_addressResData.address);
				tv_adress_shop.setText(_addressResData.shopVO.getShop_name());
				// 这个需要来回传递的
				addressResData = _addressResData;
				MySharePreferenceHelper.setCityName(addressResData.cityName);
				MySharePreferenceHelper.setMyAddress(addressResData.province
						+ "," + addressResData.city + ","
						+ addressResData.cityName);
				MySharePreferenceHelper.setAddress(addressResData.address);
				MySharePreferenceHelper.setLat(addressResData.lat);
				MySharePreferenceHelper.setLng(addressResData.lng);
				MySharePreferenceHelper.setShopId(addressResData.shopVO
						.getShop_id() + "");
				// createOrder parses this stored distribution time for the service hours.
				MySharePreferenceHelper
						.setDutirc_time(addressResData.shopVO.getDistribution_time());

				MySharePreferenceHelper.setIsSpeChange(true);
				MySharePreferenceHelper.setIsSupChange(true);
				// _fragment_mainActivity was copied from a static field in onCreate and must be
				// non-null here.
				_fragment_mainActivity.setSpecail(1);
				_fragment_mainActivity.setSuper(1);

				// Disabled until checkProductIsExist's delivery-cost request succeeds and turns it
				// back on.
				btn_imm_zhifu.setEnabled(false);
				checkProductIsExist();
			}
			break;
		case RESULT_1_1_1:

			// Success opens the success screen with the stored order; otherwise the
			// pending-payment list opens. Both finish this screen.
			Boolean isSuccess = data.getExtras().getBoolean("isSuccess");
			if (isSuccess) {
				// 根据这个数据来确定 是否要请求其他的接口
				Intent intent = new Intent(FillBillActivity.this,
						BillSubmitSuccessActivity.class);
				// 传递
				Bundle _bundle = new Bundle();
				_bundle.putSerializable("createOrderData", createOrderData);
				intent.putExtras(_bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(FillBillActivity.this,
						AllBillActivity.class);
				Bundle _bundle = new Bundle();
				_bundle.putString("myState", "1");
				_bundle.putString("title", "待付款");
				_bundle.putBoolean("isbillprocess", false);
				intent.putExtras(_bundle);
				startActivity(intent);
			}
			this.finish();
			break;
		case RESULT_NEW_COUPONS:
			Bundle bundle_new = data.getExtras();
			boolean flag=bundle_new.getBoolean("flag");
			// Only a true "flag" extra changes anything; otherwise the coupon state is left as it
			// was.
			if(flag){
				//获取优惠券
				DisVolResultData mDisVolResultData=(DisVolResultData) bundle_new.getSerializable("DisVolResultData");

				if(mDisVolResultData!=null){
					setmDisVolResultData(mDisVolResultData);
					// Example: price 5.0 with title "T" shows "￥5.0  T" on the label of the tapped
					// row; mCouponsView must have been set by getDisVolAdapter.
					String vCenter="￥"+mDisVolResultData.price+"  "+mDisVolResultData.title;
					TextView _textView=(TextView) mCouponsView.findViewById(R.id.text_daijing);
					_textView.setText(vCenter);
					click(bundle_new.getInt("selectPosition"),false,mPosition);

				}else{
					setmDisVolResultData(null);
					shopCarResList.get(0).setDisvolPrice(0.00);
					// The item's discount id is set to "0" here; the click(true) call below then
					// empties the discount id at selectPosition.
					shopCarResList.get(0).setDiscount_id("0");
					mBatchShopCardData.discountVolume = null;
					String vCenter="请选择优惠券";
					TextView _textView=(TextView) mCouponsView.findViewById(R.id.text_daijing);
					_textView.setText(vCenter);
					click(bundle_new.getInt("selectPosition"),true,mPosition);
					
				}
			}
			
			break;
		// Any other result code that comes back with extras also closes this screen.
		default:
			finish();
			break;
		}

	}

	/**
	 * 获取物流信息
	 **/
	private DecimalFormat df = new DecimalFormat("##0.00");

	/**
	 * Sends the subtotal formatted with df and, on success, shows the subtotal plus delivery,
	 * minus the batch coupon unless paying on delivery. It stores the cost on cart item 0 for
	 * createOrder, calZhifuMoney and clickPayWay, and enables the pay button.
	 */
	private void getDeliveryCost(Double price) {

		loadingDialog.showLoadingDialog(FillBillActivity.this);
		CommonTask task = new CommonTask(this, this);
		String[] params = { "GET_DELI_COST", df.format(price) };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					deliveryCostData = JsonParser.parseData(data,
							DeliveryCostData.class);
					// Example: 25.5 + 5.0 − 3.0 shows "27.50"; for payWay 3 the same values show
					// "30.50".
					if(payWay!=3&&mBatchShopCardData!=null&&mBatchShopCardData.discountVolume!=null){
						text_product_price.setText(String.valueOf(df.format(price
								+ deliveryCostData.results
								- mBatchShopCardData.discountVolume.price)));
						
					}else {
						text_product_price.setText(String.valueOf(df.format(price
								+ deliveryCostData.results)));
					}

					// In direct-purchase mode the cart list is empty, so there is no item to hold
					// the delivery cost.
					if (!shopCarResList.isEmpty()) {
						shopCarResList.get(0).setDeliveryCost(
								deliveryCostData.results);
					}
					
					commonlistview.setAdapter(shopCarAdapter);
					btn_imm_zhifu.setEnabled(true);
					commonlistview.setAdapter(shopCarAdapter);

				} else {
					commonlistview.setAdapter(shopCarAdapter);
				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
	}

	/**
	 * Redisplays the amount from the totalMoney field: cash on delivery shows subtotal plus
	 * delivery without the coupon. Other ways show it minus the coupon only when one exists, so
	 * with no coupon the label keeps its previous text. Reads cart item 0, so the cart must be
	 * non-empty.
	 */
	@Override
	public void clickPayWay(int payway) {
		payWay = payway;
		
		// 加上物流
		double peisong = shopCarResList.get(0).getDeliveryCost();
		if (payWay == 3) {
			// Example: subtotal 25.5 and delivery 5.0 show "30.50"; with a 3.0 coupon and payWay 1
			// or 2, "27.50".
			text_product_price.setText(String.valueOf(df.format(totalMoney
					+ peisong)));
		} else {
			if (mBatchShopCardData.discountVolume != null) {
				text_product_price.setText(String.valueOf(df.format(totalMoney
						+ peisong - mBatchShopCardData.discountVolume.price)));
			}
		}
	}
	/**
	 * Checks the stored preference flags for the PayWeixinUtils flow. If the into-payment flag is
	 * set, it consumes both flags and opens either the success screen or the pending-payment list,
	 * then finishes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 处理从微信支付返回的结果
		if (MySharePreferenceHelper.getIsIntoWeiXin()) {
			MySharePreferenceHelper.setIsIntoWeiXin(false);
			if (MySharePreferenceHelper.getIsSuccess()) {
				MySharePreferenceHelper.setIsSuccess(false);
				// 根据这个数据来确定 是否要请求其他的接口
				Intent intent = new Intent(FillBillActivity.this,
						BillSubmitSuccessActivity.class);
				// 传递
				Bundle _bundle = new Bundle();
				_bundle.putSerializable("createOrderData", createOrderData);
				intent.putExtras(_bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(FillBillActivity.this,
						AllBillActivity.class);
				Bundle _bundle = new Bundle();
				_bundle.putString("myState", "1");
				_bundle.putString("title", "待付款");
				_bundle.putBoolean("isbillprocess", false);
				intent.putExtras(_bundle);
				startActivity(intent);
			}
			this.finish();
		}

		// Both flags are cleared on every resume, so a leftover flag cannot trigger navigation on
		// a later resume.
		MySharePreferenceHelper.setIsIntoWeiXin(false);
		MySharePreferenceHelper.setIsSuccess(false);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Only asks for a garbage collection; the VM is free to ignore the request.
		System.gc();
	}

}
