/*
 * Shows and edits the user's shopping cart. On resume it pushes the locally stored basket to the
 * server in one batch, reloads the cart and renders it through CardShoppingAdapter, with a running
 * total of the checked rows. The list listsCard is shared with the adapter, which reports
 * checkbox, delete and buy-enable changes back through the Callback methods. Each handler
 * therefore changes listsCard or the adapter's per-position maps, then calls notifyDataSetChanged
 * and calTotalMoney. The editOrSave label and shopState together hold the screen mode, server
 * results are cached as JSON in the shopcard_history preferences, and the cart count goes to the
 * host activity's badge.
 */
package com.soltario.jiangdou.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.CardShoppingAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ListIntData;
import com.soltario.jiangdou.model.ShopCarData;
import com.soltario.jiangdou.model.ShopCarResultData;
import com.soltario.jiangdou.model.ShopCardData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.ui.activity.Fragment_mainActivity;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.utils.StringUtils;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.ExImageViewCircle;
import com.soltario.jiangdou.view.dialog.CommonDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShoppingCartFragment extends BaseFragment implements GestureDetector.OnGestureListener, View.OnClickListener, CardShoppingAdapter.Callback {
	public ShoppingCartFragment() {
		super();
	}

	/**
	 * The context argument is not stored or used here; the fragment picks up its context later in
	 * onCreate.
	 */
	public ShoppingCartFragment(Context context) {
		super();
	}

	public static ShoppingCartFragment getInstance() {
		return new ShoppingCartFragment();
	}

	/**
	 * Both factories return a fragment built with the no-argument constructor, so the passed
	 * context has no effect.
	 */
	public static ShoppingCartFragment getInstance(Context context) {
		return new ShoppingCartFragment();
	}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

	// 定义业务需要的数据
	private View view;
	private Fragment_mainActivity _fragment_mainActivity;
	public static final String SER_START = "shopCarResultDataList";
	private ImageView imgBack, cardSelectall;
	private Button lin_goto_buy, btn_select_again;
	private TextView textTotalMoney, editOrSave, textTotalMoneyElse;
	private LinearLayout linSpecial, linCard, linCardSelectall, linContent, lin_goto_shopping, lin_loadfail;
	private RelativeLayout relBuyBottom1, relBuyBottom2;
	private CommonListView cardShoppingCard;
	private ScrollView scrollViewContent;
	/**
	 * Raw results of the last GET_SHOP_CAR response; setShopCarAdapter copies them into listsCard.
	 */
	private List<ShopCarResultData> lists = new ArrayList<ShopCarResultData>();
	/**
	 * The row list handed to the adapter. Because the adapter holds this same list, removing or
	 * re-checking entries here shows up after notifyDataSetChanged.
	 */
	private List<ShopCarResultData> listsCard = new ArrayList<ShopCarResultData>();
	private List<ShopCarData> listshopCar = new ArrayList<ShopCarData>();
	/**
	 * Checked rows with a quantity above zero, rebuilt from scratch on each batchUpdateShopCar
	 * call.
	 */
	private List<ShopCarResultData> resultsCard = new ArrayList<ShopCarResultData>();
	private CardShoppingAdapter adapterCard;
	private SharedPreferences sp;
	private SharedPreferences spnumber;
	private Context context = this.getActivity();
	/**
	 * Cart ids queued for the DEL_SHOP_CAR request in delShopCar, cleared on both success and
	 * failure.
	 */
	private List<ListIntData> listIntData = new ArrayList<ListIntData>();
	private Double totalMoney = 0.00;
	boolean isFirstIn = true;
	/**
	 * Child ids passed to the adapter and echoed back in clickTotalMoney; this screen builds its
	 * adapter with CHILD_2.
	 */
	private static int CHILD_1 = 1, CHILD_2 = 2;
	private int numberPro = 0;
	/**
	 * Formats totals with at least one integer digit and exactly two decimals, so 0.5 shows as
	 * "0.50" and 28 as "28.00".
	 */
	private DecimalFormat df = new DecimalFormat("##0.00");
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	/**
	 * 1 is the normal view and 2 is edit mode. When select-all is cleared, the handlers restore
	 * the editOrSave label from this value.
	 */
	private int shopState = 1;
	/**
	 * Set by the adapter through freshShopCard; when false, onResume skips the server resync.
	 */
	private Boolean isFresh = true;
	private int productCount; // 篮子的商品数量
	/**
	 * Payload for the batch-add request, built in updateShopCar from basket entries with a
	 * non-zero quantity.
	 */
	private List<ShopCardData> shopCarMdeList = new ArrayList<ShopCardData>();

	// 控件的初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a Fragment_mainActivity, because badge updates, navigation and the
		// add-to-cart animation all go through it.
		_fragment_mainActivity = (Fragment_mainActivity) this.getActivity();
		this.context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        // Binding, initial visibility and listeners must run in this order, because the later two
        // use the views that onBindView looks up.
        view = inflater.inflate(R.layout.activity_shopping_cart, container, false);  
        onBindView();  
        onInitView();  
        onRegisterViewAction();  
        return view;  
    }

	// 绑定控件的id
	public void onBindView() {
		cardShoppingCard = (CommonListView) view.findViewById(R.id.card_shopping_card);
		editOrSave = (TextView) view.findViewById(R.id.edit_or_save);
		relBuyBottom1 = (RelativeLayout) view.findViewById(R.id.rel_buy_bottom_1);
		relBuyBottom2 = (RelativeLayout) view.findViewById(R.id.rel_buy_bottom_2);
		imgBack = (ImageView) view.findViewById(R.id.img_back);
		linSpecial = (LinearLayout) view.findViewById(R.id.lin_special);
		linCard = (LinearLayout) view.findViewById(R.id.lin_card);
		textTotalMoney = (TextView) view.findViewById(R.id.text_total_money);
		textTotalMoneyElse = (TextView) view.findViewById(R.id.text_total_money_else);
		cardSelectall = (ImageView) view.findViewById(R.id.card_selectall);
		linCardSelectall = (LinearLayout) view.findViewById(R.id.lin_card_selectall);
		lin_goto_buy = (Button) view.findViewById(R.id.lin_goto_buy);
		scrollViewContent = (ScrollView) view.findViewById(R.id.scrollView_content);
		linContent = (LinearLayout) view.findViewById(R.id.lin_content);
		lin_loadfail = (LinearLayout) view.findViewById(R.id.lin_loadfail);
		lin_goto_shopping = (LinearLayout) view.findViewById(R.id.lin_goto_shopping);
		btn_select_again = (Button) view.findViewById(R.id.btn_select_again);
	}

	public void onInitView() {
		// 页面默认隐藏
		linSpecial.setVisibility(View.GONE);
		linCard.setVisibility(View.GONE);
		relBuyBottom1.setVisibility(View.GONE);
		relBuyBottom2.setVisibility(View.VISIBLE);
	}

	// 注册监听
	public void onRegisterViewAction() {
		editOrSave.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		cardSelectall.setOnClickListener(this);
		linCardSelectall.setOnClickListener(this);
		lin_goto_buy.setOnClickListener(this);
		lin_goto_shopping.setOnClickListener(this);
		btn_select_again.setOnClickListener(this);
	}

	/**
	 * The gesture callbacks return false, so no touch event is consumed here.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// 获取购物车数据
	public void getShopCar() {
		// The loading dialog shown here is closed at the end of the callback on both the success
		// and the failure path.
		loadingDialog.showLoadingDialog(context);
		CommonTask task = new CommonTask(context, getActivity());
		String[] params = { "GET_SHOP_CAR", String.valueOf(MySharePreferenceHelper.getUserId()) };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					ShopCarData info = JsonParser.parseData(data, ShopCarData.class);
					// Every later step in this callback reads info.results, so a successful
					// response is expected to carry a results list.
					lists = info.results;
					SingletonEnumBasket.instance.saveBasketList(getActivity(), lists);
					if (lists.size() > 0) {
						scrollViewContent.setVisibility(View.VISIBLE);
						linContent.setVisibility(View.GONE);
						lin_loadfail.setVisibility(View.GONE);
						// setShopCarAdapter builds the adapter only in this non-empty branch; in
						// the else branch listsCard is cleared, so the selection loop below does
						// not touch adapterCard.
						setShopCarAdapter();
					}else {
						listsCard.clear();
						scrollViewContent.setVisibility(View.GONE);
						linContent.setVisibility(View.VISIBLE);
						lin_loadfail.setVisibility(View.GONE);
					}

					// 保存数据到sharedPreference
					String history = JsonParser.toJson(info);
					// Clearing and committing before the put leaves the file holding only the
					// fresh "history" JSON.
					sp = context.getSharedPreferences("shopcard_history", 0);
					SharedPreferences.Editor editor = sp.edit();
					editor.clear();
					editor.commit();
					editor.putString("history", history);
					editor.commit();
					
					// 重新获取数据后，设置购物车的数量
					numberPro = 0;
					// The badge shows the total quantity rather than the number of rows; for
					// example, rows with quantities 2 and 3 give 5.
					for (ShopCarResultData _shopCarResData : info.results) {
						numberPro += _shopCarResData.getNumber();
					}
					_fragment_mainActivity.getNumberShopCard(numberPro);
					
					// 添加购物车完成后，设置加减之后的基本状态
					cardSelectall.setSelected(true);
					shopState = 1;
					editOrSave.setText("清空");
					// A row is preselected only if its limit_number is not 0, -10001 or -10002,
					// its stock is non-zero and the stock covers the quantity. For example, stock
					// 3 with quantity 4 leaves the row unchecked.
					for (int i = 0; i < listsCard.size(); i++) {
							// 判断商品是否可购买
							if (listsCard.get(i).product.limit_number != 0 && 
									listsCard.get(i).product.limit_number != -10001 && 
									listsCard.get(i).product.limit_number != -10002 && 
									listsCard.get(i).product.stock != 0 &&
									listsCard.get(i).product.stock >= listsCard.get(i).getNumber()) {
								adapterCard.getIsSelected().put(i, true);
								listsCard.get(i).setIsChecked(true);
								listsCard.get(i).setIsCheckReturn(true);
							}else {
								adapterCard.getIsSelected().put(i, false);
								adapterCard.getIsChecked().put(i, false);
								listsCard.get(i).setIsChecked(false);
								listsCard.get(i).setIsCheckReturn(false);
							}

					}
					isFirstIn = false;
					// Recomputes the total from the checked flags set just above, which also
					// enables or disables the buy button.
					calTotalMoney();
				}else {
					scrollViewContent.setVisibility(View.GONE);
					linContent.setVisibility(View.GONE);
					lin_loadfail.setVisibility(View.VISIBLE);
				}
				loadingDialog.closeLoadingDialog();
			}

		});
		task.execute(params);
	}

	// 生成商品
	private void setShopCarAdapter() {
		// Rows get a 10-pixel top margin when the special section and the cart section are both
		// visible, and no margin when only one of them is.
		LinearLayout.LayoutParams layoutParams_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams layoutParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_1.setMargins(0, 10, 0,  0);
		layoutParams_2.setMargins(0, 0, 0,  0);

		// The list is refilled in place rather than replaced, so any reference to listsCard stays
		// valid.
		listsCard.clear();
		for (int i = 0; i < lists.size(); i++) {
			listsCard.add(lists.get(i));
		}

		// 如果购物车不为空，显示数据
		if (listsCard.size() > 0) {
			linCard.setVisibility(View.VISIBLE);
			// A new adapter is built on every reload, and the total TextView is handed to it so
			// the adapter can write the total itself.
			adapterCard = new CardShoppingAdapter(context, listsCard, this, CHILD_2, getActivity());
			cardShoppingCard.setAdapter(adapterCard);
			adapterCard.setTotalTxt(textTotalMoney);
		}

		if (linSpecial.getVisibility() == View.VISIBLE && linCard.getVisibility() == View.VISIBLE) {
			linCard.setLayoutParams(layoutParams_1);
		}
		if ((linSpecial.getVisibility() == View.VISIBLE && linCard.getVisibility() == View.GONE)
				|| (linSpecial.getVisibility() == View.GONE && linCard.getVisibility() == View.VISIBLE)) {
			linCard.setLayoutParams(layoutParams_2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves edit mode, drops queued deletions and resyncs the cart with the server.
		case R.id.img_back:
			shopState = 1;
			editOrSave.setText("编辑");
			imgBack.setVisibility(View.GONE);
			listIntData.clear();
			updateShopCar();
			break;
		case R.id.edit_or_save:
			if (!(HttpUtils_2.isConnect(context))) {
				new ToastUtils(getActivity()).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			// The edit, done and clear actions apply only while the empty-cart view is hidden.
			if (linContent.getVisibility() != View.VISIBLE) {
				// The trimmed label text selects the action, so changing these strings anywhere in
				// the class changes which branch runs.
				if (editOrSave.getText().toString().trim().equals("编辑")) {
					shopState = 2;
					// Buying is disabled while editing; leaving through "完成" re-enables it through
					// calTotalMoney.
					lin_goto_buy.setEnabled(false); 
					editOrSave.setText("完成");
					imgBack.setVisibility(View.VISIBLE);
					// Only the last gravity assignment takes effect, so each row's layout gets
					// BOTTOM with a 40-pixel left margin.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(40, 0, 0, 0);
					layoutParams.gravity = Gravity.CENTER;
					layoutParams.gravity = Gravity.BOTTOM;
					// Writing into the adapter's per-position maps reveals the edit controls on
					// every row once the list is redrawn.
					for (int i = 0; i < listsCard.size(); i++) {
						adapterCard.getIsVisible().put(i, View.VISIBLE);
						adapterCard.getLp().put(i, layoutParams);
					}
					if (listsCard.size() > 0) {
						adapterCard.notifyDataSetChanged();
					}

				} else if (editOrSave.getText().toString().trim().equals("完成")) {
					shopState = 1;
					editOrSave.setText("编辑");
					imgBack.setVisibility(View.GONE);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Leaving edit mode hides the per-row controls and gives rows full width with
					// a 10-pixel right margin.
					layoutParams.setMargins(0, 0, 10, 0);
					layoutParams.gravity = Gravity.RIGHT;
					layoutParams.gravity = Gravity.BOTTOM;
					for (int i = 0; i < listsCard.size(); i++) {
						adapterCard.getIsVisible().put(i, View.GONE);
						adapterCard.getLp().put(i, layoutParams);
					}
					if (listsCard.size() > 0) {
						adapterCard.notifyDataSetChanged();
					}
					calTotalMoney();
				} else if (editOrSave.getText().toString().trim().equals("清空")) {
					// The cart is cleared only after the user confirms in the dialog.
					final CommonDialog dialog = new CommonDialog(getActivity());
					dialog.setMessage("是否清空购物车");
					dialog.setSubmitButtonClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							delAllShopCar();
							dialog.dismiss();
						}
					});
					dialog.setSubmitButtonText(StringUtils.getString(R.string.ok));
					dialog.show();
				}
			}
			break;
		// This handler and the card_selectall one toggle the same state but use different row
		// tests. This one needs a non-zero limit_number and stock covering the quantity. The icon
		// handler also needs stock above 0. Both also exclude -10001 and -10002, as getShopCar
		// does.
		case R.id.lin_card_selectall:
			if (!(HttpUtils_2.isConnect(context))) {
				new ToastUtils(getActivity()).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			// Clearing select-all unchecks every row and restores the label that matches the
			// current mode.
			if (cardSelectall.isSelected()) {
				cardSelectall.setSelected(false);
				if (shopState == 1) {
					editOrSave.setText("编辑");
				} else if (shopState == 2) {
					editOrSave.setText("完成");
				}
				for (int i = 0; i < listsCard.size(); i++) {
					adapterCard.getIsSelected().put(i, false);
					listsCard.get(i).setIsChecked(false);
					listsCard.get(i).setIsCheckReturn(false);
				}
			} else {
				cardSelectall.setSelected(true);
				editOrSave.setText("清空");
				for (int i = 0; i < listsCard.size(); i++) {
						if (listsCard.get(i).product.limit_number != 0 && listsCard.get(i).product.limit_number != -10001 && listsCard.get(i).product.limit_number != -10002 && listsCard.get(i).product.stock >= listsCard.get(i).getNumber()) {
							adapterCard.getIsSelected().put(i, true);
							listsCard.get(i).setIsChecked(true);
							listsCard.get(i).setIsCheckReturn(false);
						}else {
							
							adapterCard.getIsSelected().put(i, false);
							listsCard.get(i).setIsChecked(false);
							listsCard.get(i).setIsCheckReturn(false);
						}
				}
			}

			// The guard also covers a cart that has never loaded, when adapterCard may not exist
			// yet.
			if (listsCard.size() > 0) {
				adapterCard.notifyDataSetChanged();
				calTotalMoney();
			}
			break;
		case R.id.card_selectall:
			if (!(HttpUtils_2.isConnect(context))) {
				new ToastUtils(getActivity()).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			if (cardSelectall.isSelected()) {
				cardSelectall.setSelected(false);
				if (shopState == 1) {
					editOrSave.setText("编辑");
				} else if (shopState == 2) {
					editOrSave.setText("完成");
				}
				for (int i = 0; i < listsCard.size(); i++) {
					adapterCard.getIsSelected().put(i, false);
					listsCard.get(i).setIsChecked(false);
					listsCard.get(i).setIsCheckReturn(false);
				}
			} else {
				cardSelectall.setSelected(true);
				editOrSave.setText("清空");
				// Unlike getShopCar, rows selected here get checkReturn set to false, and this
				// test also requires stock above zero.
				for (int i = 0; i < listsCard.size(); i++) {
					if (listsCard.get(i).product.limit_number != 0 && listsCard.get(i).product.limit_number != -10001 && listsCard.get(i).product.limit_number != -10002 && listsCard.get(i).product.stock > 0 && listsCard.get(i).product.stock >= listsCard.get(i).getNumber()) {
						adapterCard.getIsSelected().put(i, true);
						listsCard.get(i).setIsChecked(true);
						listsCard.get(i).setIsCheckReturn(false);
					}else {
						
						adapterCard.getIsSelected().put(i, false);
						listsCard.get(i).setIsChecked(false);
						listsCard.get(i).setIsCheckReturn(false);
					}
				}
			}

			if (listsCard.size() > 0) {
				adapterCard.notifyDataSetChanged();
				calTotalMoney();
			}
			break;
		case R.id.lin_goto_buy:
			if (!(HttpUtils_2.isConnect(context))) {
				new ToastUtils(getActivity()).showToast("网络不可用，请检查网络是否连接！");
				return;
			}

			// The buy button is enabled only while calTotalMoney finds a positive total, or when
			// the adapter enables it through clickGoToBuy.
			if (lin_goto_buy.isEnabled()) {
				batchUpdateShopCar();
				
			}
			break;
		case R.id.lin_goto_shopping:
			// 去购物
			if (!(HttpUtils_2.isConnect(context))) {
				new ToastUtils(getActivity()).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			// The host activity performs the navigation to shopping.
			_fragment_mainActivity.gotoShopping();
			break;
		case R.id.btn_select_again:
			if (!(HttpUtils_2.isConnect(context))) {
				new ToastUtils(getActivity()).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			// Retries the batch push and reload after the load-failure view.
			updateShopCar();
			break;

		default:
			break;
		}

	}

	/**
	 * Sums price times quantity over checked rows only; for example, 2 × 12.5 plus 1 × 3 gives
	 * 28.00. Both total fields are written, and the buy button is enabled only when the sum is
	 * above zero.
	 */
	private void calTotalMoney() {
		totalMoney = 0.00;
		if (listsCard.size() > 0) {
			for (int i = 0; i < listsCard.size(); i++) {
				if (listsCard.get(i).getIsChecked()) {
					totalMoney += listsCard.get(i).product.price * listsCard.get(i).getNumber();
				}
			}
		}
		if (totalMoney > 0.00) {
			lin_goto_buy.setEnabled(true);
		} else {
			lin_goto_buy.setEnabled(false);
		}

		textTotalMoney.setText(String.valueOf(df.format(totalMoney)));
		textTotalMoneyElse.setText(String.valueOf(df.format(totalMoney)));
	}

	
	// 批量更新购物车
	private void batchUpdateShopCar() {
		// The adapter is asked first, then checked rows with a positive quantity are gathered into
		// resultsCard.
		adapterCard.batchUpdateShopCar();
		listshopCar.clear();
		resultsCard.clear();

				for (int j = 0; j < listsCard.size(); j++) {
					if (listsCard.get(j).getIsChecked() && listsCard.get(j).getNumber() > 0) {
						resultsCard.add(listsCard.get(j));
					}
				}
				if (resultsCard.size() > 0) {

				}
	}

	// 删除购物车
	public void delShopCar(final int position) {
		// Sends a single DEL_SHOP_CAR request with the queued ids joined by commas; for example,
		// ids 7 and 12 give "7,12".
		loadingDialog.showLoadingDialog(context);
		CommonTask task = new CommonTask(context, getActivity());

		String ids = "";
		for (int i = 0; i < listIntData.size(); i++) {
			if (i == 0) {
				ids += listIntData.get(i).getIntCardId();
			} else {
				ids += ("," + listIntData.get(i).getIntCardId());
			}
		}

		String[] params = { "DEL_SHOP_CAR", ids, String.valueOf(MySharePreferenceHelper.getUserId()) };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					// The sent ids are gone, so the next delete does not send them again.
					listIntData.clear();
					// After a delete, the remaining rows keep their edit-mode controls visible
					// with the same 40-pixel left margin used when entering edit mode.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(40, 0, 0, 0);
					layoutParams.gravity = Gravity.CENTER;
					layoutParams.gravity = Gravity.BOTTOM;

					// 更新购物车的商品数量
					spnumber = context.getSharedPreferences("spnumber_history", 0);
					int _numberPro = spnumber.getInt("history", 0);
					// The row's quantity is read before remove(position); the badge becomes the
					// stored count minus it. For example, a stored 5 minus a quantity of 2 gives 3.
					_numberPro = _numberPro - listsCard.get(position).getNumber();
					
					_fragment_mainActivity.getNumberShopCard(_numberPro);
					
					// The row is removed only after the server confirms, and the total is then
					// recomputed without it.
					listsCard.remove(position);
					calTotalMoney();

					// With no rows left, the screen shows the empty-cart view and resets to normal
					// mode.
					if (listsCard.size() == 0) {
						scrollViewContent.setVisibility(View.GONE);
						linContent.setVisibility(View.VISIBLE);
						lin_loadfail.setVisibility(View.GONE);
						editOrSave.setText("编辑");
						shopState = 1;
						imgBack.setVisibility(View.GONE);

					} else {
						// Each remaining row's display state is reapplied, because positions shift
						// after the removal. A row in stock with an ordinary limit keeps its
						// checked flag, while limit -10001, limit -10002 or too little stock gives
						// a grey, unchecked row with its own label.
						for (int i = 0; i < listsCard.size(); i++) {
							adapterCard.getIsVisible().put(i, View.VISIBLE);
							adapterCard.getLp().put(i, layoutParams);
							// 判断库存是否充足
							if (listsCard.get(i).product.stock > 0 && listsCard.get(i).getNumber() <= listsCard.get(i).product.stock) {
								// 限购
								if (listsCard.get(i).product.limit_number == -10001) {
									adapterCard.getMyBackGround().put(i, R.color.gray_5);
									adapterCard.getIsVisible_1().put(i, View.GONE);
									adapterCard.getIsVisible_2().put(i, View.VISIBLE);
									adapterCard.getIsChecked().put(i, false);
									adapterCard.getBuHuoText().put(i, "不满足购买条件");
								} else if (listsCard.get(i).product.limit_number == -10002) {
									adapterCard.getMyBackGround().put(i, R.color.gray_5);
									adapterCard.getIsVisible_1().put(i, View.GONE);
									adapterCard.getIsVisible_2().put(i, View.VISIBLE);
									adapterCard.getIsChecked().put(i, false);
									adapterCard.getBuHuoText().put(i, "商品已下架");
								}
								else {
									adapterCard.getMyBackGround().put(i, R.color.white);
									adapterCard.getIsVisible_1().put(i, View.VISIBLE);
									adapterCard.getIsVisible_2().put(i, View.GONE);
									adapterCard.getIsChecked().put(i, listsCard.get(i).getIsChecked());
								}

							} else {
								adapterCard.getMyBackGround().put(i, R.color.gray_5);
								adapterCard.getIsVisible_1().put(i, View.GONE);
								adapterCard.getIsVisible_2().put(i, View.VISIBLE);
								adapterCard.getIsChecked().put(i, false);
								adapterCard.getBuHuoText().put(i, "库存不足");
							}
						}
					}

					adapterCard.notifyDataSetChanged();
					
					// The remaining rows are cached in the same JSON shape that getShopCar stores.
					ShopCarData _info = new ShopCarData();
					_info.results = listsCard;
					
					// 保存数据到sharedPreference
					String history = JsonParser.toJson(_info);
					sp = context.getSharedPreferences("shopcard_history", 0);
					SharedPreferences.Editor _editor = sp.edit();
					_editor.clear();
					_editor.commit();
					_editor.putString("history", history);
					_editor.commit();
					
				}else {
					listIntData.clear();
				}
				loadingDialog.closeLoadingDialog();
			}
		});
		task.execute(params);
	}
	
	
	// 清空用户购物车
	public void delWebShopCar() {
		loadingDialog.showLoadingDialog(context);
		CommonTask task = new CommonTask(context, getActivity());
		// Asks the server to delete the whole cart for this user; the callback only closes the
		// loading dialog.
		String[] params = { "DEL_USER_SHOPCARD", String.valueOf(MySharePreferenceHelper.getUserId())};
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				loadingDialog.closeLoadingDialog();
			}
		});
		task.execute(params);
	}
	
	// 清空全部购物车
	public void delAllShopCar() {
		loadingDialog.showLoadingDialog(context);
		CommonTask task = new CommonTask(context, getActivity());

		String ids = "";
		// Collects every row's shopCarId, so one DEL_SHOP_CAR request removes all of them; for
		// example, "3,8,15".
		for (int i = 0; i < listsCard.size(); i++) {
			if (i == 0) {
				ids += listsCard.get(i).shopCarId;
			} else {
				ids += ("," + listsCard.get(i).shopCarId);
			}
		}

		String[] params = { "DEL_SHOP_CAR", ids, String.valueOf(MySharePreferenceHelper.getUserId())};
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					// On success the local basket, the rows, the total, the count cache, the badge
					// and the cached cart JSON are all reset, so no copy of the old cart remains.
					SingletonEnumBasket.instance.clearBasket(getActivity());
					listsCard.clear();
					calTotalMoney();
					
					// 显示空购物车界面
					scrollViewContent.setVisibility(View.GONE);
					linContent.setVisibility(View.VISIBLE);
					lin_loadfail.setVisibility(View.GONE);
					editOrSave.setText("编辑");
					
					// 清空数量提示框
					spnumber = context.getSharedPreferences("spnumber_history", 0);
					SharedPreferences.Editor _editorsp = spnumber.edit();
					_editorsp.clear();
					_editorsp.commit();
					
					_fragment_mainActivity.getNumberShopCard(0);
					
					// 清空sharedPreference中的数据
					sp = context.getSharedPreferences("shopcard_history", 0);
					SharedPreferences.Editor _editor = sp.edit();
					_editor.clear();
					_editor.commit();
				}else {
					listIntData.clear();
				}
				loadingDialog.closeLoadingDialog();
			}
		});
		task.execute(params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only when MainApplication.currentView is 2; otherwise a resume does nothing here.
		if (MainApplication.currentView ==2 ) {
			Log.e("ShoppingCard", "onResume");
			shopState = 1;
			// An empty basket in the host starts the rows over with a new list instead of clearing
			// the old one.
			if (Fragment_mainActivity.basketList.size() == 0) {
				listsCard = new ArrayList<ShopCarResultData>();
			}
			
			// If the views were never bound, the layout is set on the activity and bound,
			// initialised and wired again before anything touches them.
			if (editOrSave == null) {
				this.getActivity().setContentView(R.layout.activity_shopping_cart);
				onBindView();
				onInitView();
				onRegisterViewAction();
			}
			imgBack.setVisibility(View.GONE);
			// The resync runs only while the adapter has left isFresh true.
			if (isFresh) {
				updateShopCar();
			}
		}
	}
	
	@Override
	public void click(final int shopCarId, final int position, int child) {
		final CommonDialog dialog = new CommonDialog(getActivity());
		dialog.setMessage("是否删除该商品");
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ListIntData _intData = new ListIntData();
				_intData.setIntCardId(shopCarId);
				listIntData.add(_intData);
				delShopCar(position);
				dialog.dismiss();
				SingletonEnumBasket.instance.removeBasketAt((Activity)context, position);
			}
		});
		dialog.setSubmitButtonText(StringUtils.getString(R.string.ok));
		dialog.show();
	}

	@Override
	public void clickTotalMoney(int childId) {
		if (childId == CHILD_1) {

		} else if (childId == CHILD_2) {
			if (listsCard.size() ==0) {
				scrollViewContent.setVisibility(View.GONE);
				linContent.setVisibility(View.VISIBLE);
				lin_loadfail.setVisibility(View.GONE);
				
			}
			// Select-all ends up on only if every row is checked; the loop stops at the first
			// unchecked row. With no rows the loop does not run and the icon keeps its previous
			// state.
			for (ShopCarResultData card : listsCard) {
				if (!card.getIsChecked()) {
					cardSelectall.setSelected(false);
					break;
				} else {
					cardSelectall.setSelected(true);
				}
			}
			if (cardSelectall.isSelected()) {
				editOrSave.setText("清空");
			} else {
				if (shopState == 1) {
					editOrSave.setText("编辑");
				} else if (shopState == 2) {
					editOrSave.setText("完成");
				}
			}
		}
		calTotalMoney();
	}
	
	@Override
	public void clickGoToBuy(Boolean isCanBuy) {
		lin_goto_buy.setEnabled(isCanBuy);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only requests a collection; the runtime may ignore it.
		System.gc();
	}

	/**
	 * Resyncs the server cart with the local basket: it requests a server-side clear, pushes the
	 * local quantities as one batch, then reloads through getShopCar. An empty local basket skips
	 * the push and reloads at once.
	 */
	private void updateShopCar(){
			//清空购物车
			delWebShopCar();
			LinkedList<Basket> basketList = SingletonEnumBasket.instance.getBasketList(getActivity());
			productCount = basketList.size();
			if (productCount == 0) {
				getShopCar();
				return;
			}
			shopCarMdeList.clear();
			// Zero-quantity entries are removed from a copy of the host's basket, so the loop can
			// keep iterating the original list while the host and the stored basket get the
			// cleaned copy.
			LinkedList<Basket> tempList = new LinkedList<Basket>(Fragment_mainActivity.basketList);
			for (Basket tempBasket : basketList) {
				if (tempBasket.getQty() != 0) {
					ShopCardData shopCardMeData = new ShopCardData();
					shopCardMeData.setProduct_id(tempBasket.getId());
					shopCardMeData.setNumber(tempBasket.getQty());
					shopCarMdeList.add(shopCardMeData);
				} else {
					tempList.remove(tempBasket);
				}
			}
			
			Fragment_mainActivity.basketList = tempList;
			SingletonEnumBasket.instance.saveBasketList(getActivity(), tempList);
			
			// If every entry had quantity 0, nothing is sent and the cart is reloaded at once.
			if (shopCarMdeList.size() == 0) {
				getShopCar();
				return;
			}
			
			Gson gson = new Gson();
			// The entries are sent as a JSON array of product id and number pairs.
			String detailData = gson.toJson(shopCarMdeList);
			loadingDialog.showLoadingDialog(context);
			CommonTask task = new CommonTask(context, getActivity());
			String[] params = { "BATH_ADD_SHOPCARD", detailData, String.valueOf(MySharePreferenceHelper.getUserId())};
			task.setShowProgressDialog(false);
			task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
				@Override
				public void onResult(boolean isSuccess, String data) {
					// Only a successful batch push leads to a reload; a failure shows the
					// load-failure view, where btn_select_again retries.
					if (isSuccess) {
									getShopCar();
					}else {
						scrollViewContent.setVisibility(View.GONE);
						linContent.setVisibility(View.GONE);
						lin_loadfail.setVisibility(View.VISIBLE);
					}
					loadingDialog.closeLoadingDialog();
				}
			});
			task.execute(params);
	}
	

	@Override
	public void addShopCard(ExImageViewCircle buyImg,int[] start_location , int myWidth,  int myHeight) {
		if (_fragment_mainActivity == null) {
			_fragment_mainActivity = (Fragment_mainActivity) this.getActivity();
		}
		_fragment_mainActivity.addShopCard(buyImg,start_location,myWidth,myHeight);
	}

	@Override
	public void freshShopCard(Boolean isFresh) {
		this.isFresh = isFresh;
	}
	
	
}
