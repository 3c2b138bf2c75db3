/*
 * Lists hot-selling products in ranked order and lets the user change each product's basket
 * quantity in place. The shown quantity comes from SingletonEnumBasket on every bind and is
 * written back through it on each plus or minus tap, while a separate running total is adjusted by
 * one per tap through SingletonEnum; after either tap the Callback's calShopCard is invoked, and a
 * plus tap also hands the Callback a circular copy of the product image with its window position.
 * Whether a row shows the quantity controls or the buy label is fixed per position at construction
 * from limit_number, then overridden during each bind for ineligible or out-of-stock products. The
 * promotion screen is started for a result with request code 2.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.model.ShopCarData;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.ui.fragment.SpecialSaleFragment;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.SingletonEnum;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.ExImageView;
import com.soltario.jiangdou.view.ExImageViewCircle;

import java.util.HashMap;
import java.util.List;

/**
 * 热销排行的适配器
 */
public class HotSaleRankingAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ProductResultsData> lists;
    /**
     * Request code for the promotion screen; the host Activity's onActivityResult receives that
     * screen's result under 2.
     */
    private static final int RECODE_2 = 2;
    /**
     * Per-position visibility for the quantity controls (lin_sale) and for the buy label
     * (text_buy), keyed by list index; they describe the list as it was when initDate ran, and
     * getView unboxes the stored value, so every bound position needs an entry.
     */
    private HashMap<Integer, Integer> isVisible_1;
    private HashMap<Integer, Integer> isVisible_2;
    private Callback mCallback;
    private Activity mActivity;
    private SharedPreferences spnumber;
    /**
     * Loaded from the shopcard_history preferences in the constructor; if parsing throws, this
     * keeps the instance created here.
     */
    private ShopCarData shopCarData = new ShopCarData();//购物车缓存的数据
    private SharedPreferences sp; //用sharedPreferences存贮购物车的数据
    private String history;//购物车中的数据
    /**
     * Replaced by a new circular image on every successful plus tap; only the most recent one is
     * kept.
     */
    private ExImageViewCircle buyImg;

    /**
     * The context is later cast to Activity in addOrUpdateShopCar, so it has to be an Activity or
     * the first quantity tap throws ClassCastException.
     */
    public HotSaleRankingAdapter(Context context, List<ProductResultsData> lists, Activity activity, Callback callback) {
        this.context = context;
        this.lists = lists;
        this.mActivity = activity;
        this.mCallback = callback;
        layoutInflater = LayoutInflater.from(this.context);

        sp = context.getSharedPreferences("shopcard_history", Activity.MODE_PRIVATE);
        history = sp.getString("history", "");//字符串类型
        try {
            shopCarData = JsonParser.parseData(history, ShopCarData.class);
        } catch (Exception e) {
        }
        // Both maps must exist before initDate fills them, hence this order in the constructor.
        isVisible_1 = new HashMap<Integer, Integer>();
        isVisible_2 = new HashMap<Integer, Integer>();

        initDate();
    }

    /**
     * limit_number 0 hides the quantity controls and shows the buy label; any other value,
     * negatives included, does the opposite. For example limit_number 3 at position 4 stores
     * VISIBLE in the first map and GONE in the second for key 4.
     */
    private void initDate() {
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).limit_number == 0) {
                getIsVisible_1().put(i, View.GONE);
                getIsVisible_2().put(i, View.VISIBLE);
            } else {
                getIsVisible_1().put(i, View.VISIBLE);
                getIsVisible_2().put(i, View.GONE);
            }
        }
    }

    public HashMap<Integer, Integer> getIsVisible_1() {
        return isVisible_1;
    }

    public HashMap<Integer, Integer> getIsVisible_2() {
        return isVisible_2;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.activity_hotsale_rank, null);
            vh.dotted_view = convertView.findViewById(R.id.dotted_view);
            vh.img_youxuan = (ImageView) convertView.findViewById(R.id.img_youxuan);
            vh.relSpecsale = (RelativeLayout) convertView.findViewById(R.id.rel_specsale);
            vh.imagePic = (ExImageView) convertView.findViewById(R.id.image_pic);
            vh.specialSubitemTitle = (TextView) convertView.findViewById(R.id.special_subitem_title);
            vh.price = (TextView) convertView.findViewById(R.id.price);
            vh.originaPrice = (TextView) convertView.findViewById(R.id.origina_price);
            vh.sellCount = (TextView) convertView.findViewById(R.id.sellcount);
            vh.linHot = (LinearLayout) convertView.findViewById(R.id.lin_hot);
            vh.textHot = (TextView) convertView.findViewById(R.id.text_hot);
            vh.text_month = (TextView) convertView.findViewById(R.id.text_month);
            vh.subtraction = (ImageView) convertView.findViewById(R.id.subtraction);
            vh.subbt = (ImageView) convertView.findViewById(R.id.subbt);
            vh.sale_count = (TextView) convertView.findViewById(R.id.sale_count);
            vh.rel_cuxiao = (RelativeLayout) convertView.findViewById(R.id.rel_cuxiao);
            vh.lin_act_typename = (LinearLayout) convertView.findViewById(R.id.lin_act_typename);
            vh.text_act_typename = (TextView) convertView.findViewById(R.id.text_act_typename);
            vh.pro_value = (TextView) convertView.findViewById(R.id.pro_value);
            vh.lin_sale = (LinearLayout) convertView.findViewById(R.id.lin_sale);
            vh.text_buy = (TextView) convertView.findViewById(R.id.text_buy);
            vh.lin_number = (LinearLayout) convertView.findViewById(R.id.lin_number);

            // The label's layout text is kept in its tag once, at inflation, so a recycled row
            // that showed a substitute message can be restored to the original wording further
            // down.
            vh.text_buy.setTag(vh.text_buy.getText());
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Only the last row hides its divider, using INVISIBLE so the row keeps the same height.
        if (position == lists.size() - 1) {
            vh.dotted_view.setVisibility(View.INVISIBLE);
        } else {
            vh.dotted_view.setVisibility(View.VISIBLE);
        }
        // -10001 forces the buy label with an ineligibility message whatever the maps say;
        // otherwise the maps decide and the stored label text is put back, since a recycled row
        // may still carry a message from another product.
        if (lists.get(position).limit_number == -10001) {

            vh.lin_sale.setVisibility(View.GONE);
            vh.text_buy.setVisibility(View.VISIBLE);
            vh.text_buy.setText("不满足购买条件");
        } else {
            vh.lin_sale.setVisibility(getIsVisible_1().get(position));
            vh.text_buy.setVisibility(getIsVisible_2().get(position));
            vh.text_buy.setText((CharSequence) vh.text_buy.getTag());
        }
        // Checked after the limit branch so it wins: a product with limit_number 5 and stock 0
        // ends with the restocking label and hidden quantity controls.
        if (lists.get(position).stock <= 0) {//商品的库存小于等于0，即商品补货
            vh.lin_sale.setVisibility(View.GONE);
            vh.text_buy.setVisibility(View.VISIBLE);
            vh.text_buy.setText("补货中");
        }

        vh.pro_value.setText(lists.get(position).value);//规格

        //优选商品标签
        if (lists.get(position).isPriority != null && (lists.get(position).isPriority.trim().equals("Y") || lists.get(position).isPriority.trim().equals("y"))) {
            vh.img_youxuan.setVisibility(View.VISIBLE);
        } else {
            vh.img_youxuan.setVisibility(View.GONE);
        }
        //活动类型名称
        if (lists.get(position).activityTypeName != null && !lists.get(position).activityTypeName.equals("") && !lists.get(position).activityTypeName.equals("null")) {

            vh.lin_act_typename.setVisibility(View.VISIBLE);
            vh.text_act_typename.setText(lists.get(position).activityTypeName);
            vh.text_act_typename.setVisibility(View.VISIBLE);
        } else {
            vh.lin_act_typename.setVisibility(View.INVISIBLE);

        }

        Log.e("price", "price:" + lists.get(position).price);
        Log.e("description", "description:" + lists.get(position).description);
        //加载图片
        vh.imagePic.setImageUrl(lists.get(position).picUrl);
        vh.specialSubitemTitle.setText(lists.get(position).name);
        vh.price.setText(String.valueOf(lists.get(position).price));//特价
        vh.sellCount.setText(String.valueOf(lists.get(position).sellCount));//销量
        // Rank badge background depends on position: row 0 gets the first style, rows 1 and 2 the
        // second, all later rows the third; the badge text is position plus one, so the first row
        // reads 1.
        if (position == 0) {
            vh.linHot.setBackgroundResource(R.drawable.hot_single_1);
        } else if (position == 1 || position == 2) {
            vh.linHot.setBackgroundResource(R.drawable.hot_single_2);
        } else {
            vh.linHot.setBackgroundResource(R.drawable.hot_single_3);
        }
        vh.textHot.setText((position + 1) + "");
        String month = DateUtils.getCurrentMonth();
        vh.text_month.setText(month);

        // The original price counts as missing when its string form is empty or reads null or
        // NULL; otherwise it is shown with a ￥ prefix struck through across the whole text, so
        // 25.5 appears as a struck-out ￥25.5.
        if (String.valueOf(lists.get(position).originalPrice).trim().equals("") || String.valueOf(lists.get(position).originalPrice).trim().equals("null") || String.valueOf(lists.get(position).originalPrice).trim().equals("NULL")) {
            vh.originaPrice.setVisibility(View.GONE);
        } else {
            SpannableString sp = new SpannableString("￥" + String.valueOf(lists.get(position).originalPrice).trim());
            sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.originaPrice.setText(sp);
            vh.originaPrice.setVisibility(View.VISIBLE);
        }

        //相同商品被加入进购物车的数量
        int basketNum = SingletonEnumBasket.instance.getNum(lists.get(position).id);
        vh.sale_count.setText(String.valueOf(basketNum));
        if (basketNum > 0) {
            vh.subtraction.setVisibility(View.VISIBLE);
            vh.sale_count.setVisibility(View.VISIBLE);
        } else {
            vh.subtraction.setVisibility(View.INVISIBLE);
            vh.sale_count.setVisibility(View.INVISIBLE);
        }
        //点击减号执行事件
        vh.subtraction.setTag(vh);
        vh.subtraction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HttpUtils_2.isConnect(context)) {
                    new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                } else {
                    final ViewHolder vh = (ViewHolder) v.getTag();
                    int num;
                    if (vh.sale_count.getText().toString().equals("") && vh.sale_count.getText().toString().equals("null")) {
                        num = 0;
                    } else if (vh.sale_count.getText().toString().equals("0")) {
                        num = 0;
                    } else {
                        num = Integer.parseInt(vh.sale_count.getText().toString()) - 1;
                    }
                    vh.sale_count.setText(String.valueOf(num));
                    if (num == 0) {
                        vh.subtraction.setVisibility(View.INVISIBLE);
                        vh.sale_count.setVisibility(View.INVISIBLE);
                    }
                    // The new count is stored on the product and saved to the basket, which is
                    // where the next bind reads it from.
                    lists.get(position).setNumber(num);//传入数量
                    addOrUpdateShopCar(position);

                    // The running total is read from the history key of spnumber_history,
                    // defaulting to 0, and passed to SingletonEnum lowered by one, independently
                    // of the product's own count.
                    spnumber = context.getSharedPreferences("spnumber_history", Activity.MODE_PRIVATE);
                    int number_pro = spnumber.getInt("history", 0);
                    number_pro--;
                    SingletonEnum.instance.setNumberShopCard(mActivity, number_pro);

                    mCallback.calShopCard();
                    Log.e("ssssssssssssssss", "sssssssssssssss:" + SingletonEnum.instance.getNumberShopCard(mActivity));
                }
            }
        });
        //点击相加执行事件
        vh.subbt.setTag(vh);
        vh.subbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HttpUtils_2.isConnect(context)) {
                    new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                } else {
                    ViewHolder vh = (ViewHolder) v.getTag();
                    // The next count is the displayed value plus one, so "2" becomes 3;
                    // judgeNumber checks it against limit_number and stock, and when it refuses,
                    // the row, basket and total stay unchanged.
                    int num = vh.sale_count.getText().toString().equals("") && vh.sale_count.getText().toString().equals("null") ? 1 : Integer.parseInt(vh.sale_count.getText().toString()) + 1;
                    //判断是否可继续相加
                    boolean isContinue = SpecialSaleFragment.judgeNumber(context, num, lists.get(position).limit_number, lists.get(position).stock);
                    if (isContinue) {
                        Log.e("currentCount", "currentCount:" + num);
                        vh.sale_count.setText(String.valueOf(num));
                        vh.subtraction.setVisibility(View.VISIBLE);
                        vh.sale_count.setVisibility(View.VISIBLE);
                        lists.get(position).setNumber(num);//传入数量
                        addOrUpdateShopCar(position);

                        // Same running total as on the minus tap, raised by one here.
                        spnumber = context.getSharedPreferences("spnumber_history", Activity.MODE_PRIVATE);
                        int number_pro = spnumber.getInt("history", 0);
                        number_pro++;
                        SingletonEnum.instance.setNumberShopCard(mActivity, number_pro);

                        mCallback.calShopCard();

                        //获取商品图片的左上角坐标
                        int[] start_location = new int[2];
                        vh.imagePic.getLocationInWindow(start_location);//获取在当前窗口内的绝对坐标
                        //创建飞入购物车的图片
                        buyImg = new ExImageViewCircle(context);
                        buyImg.setScaleType(ImageView.ScaleType.FIT_XY);// 设置图片的缩放方式
                        buyImg.setLayoutParams(new ViewGroup.LayoutParams(vh.imagePic.getWidth(), vh.imagePic.getWidth()));//容器大小与商品图片宽度一致
                        buyImg.setImageUrl(lists.get(position).picUrl);
                        mCallback.addShopCard(buyImg, start_location, vh.imagePic.getWidth(), vh.imagePic.getHeight());

                    }
                }
            }
        });
        // Opens the promotion screen with the product id, limit_number and status "5", started
        // through mActivity so the result comes back to the host with code 2.
        vh.rel_cuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HttpUtils_2.isConnect(context)) {
                    new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                } else {
                    Intent intent = new Intent(context, FastSendComActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(lists.get(position).id));
                    bundle.putInt("limit_number", lists.get(position).limit_number);
                    bundle.putString("status", "5");
                    intent.putExtras(bundle);
                    mActivity.startActivityForResult(intent, RECODE_2);
                }
            }
        });
        // Setting a listener makes the quantity area clickable, so taps on it are consumed there
        // and do not reach the row underneath.
        vh.lin_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    //保存或者更新购物车
    private void addOrUpdateShopCar(int position) {
        SingletonEnumBasket.instance.saveBasketList( (Activity) context, new Basket(lists.get(position).id, lists.get(position).getNumber()));
    }

    /**
     * Implemented by the host: addShopCard receives the circular image, its window position, width
     * and height, and calShopCard is invoked after every quantity change.
     */
    public interface Callback {
        public void addShopCard(ExImageViewCircle buyImg, int[] start_location, int width, int height);

        public void calShopCard();
    }

    /**
     * Holds the row's child views so each recycled row skips findViewById; a few fields are never
     * assigned in getView.
     */
    static class ViewHolder {
        ExImageView imagePic;
        TextView specialSubitemTitle;
        TextView price;
        TextView originaPrice;
        TextView sellCount;
        LinearLayout linOriginaPrice;
        LinearLayout linMore;
        RelativeLayout relSpecsale;
        LinearLayout linHot;
        TextView textHot;
        TextView text_month;
        ImageView subtraction;//减号
        ImageView subbt;//加号
        TextView sale_count;//商品数量
        RelativeLayout rel_cuxiao;
        LinearLayout lin_act_typename;
        TextView text_act_typename;
        TextView pro_value;
        LinearLayout lin_sale;
        TextView text_buy;
        View dotted_view;
        ImageView img_youxuan;
        LinearLayout lin_number;//商品数量
    }
}
