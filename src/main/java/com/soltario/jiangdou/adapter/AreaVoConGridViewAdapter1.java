/*
 * Binds a list of ProductVO items to grid cells. Each cell shows an image, name, price, a
 * struck-through original price, a promotion tag and a quantity stepper. The plus and minus
 * buttons change the item's count, save it through SingletonEnumBasket, adjust a running total
 * kept through SingletonEnum, and notify the host through Callback_B. Plus also hands the host an
 * image copy and its window position for an animation. Whether each row shows its sale area or its
 * buy text is computed once in the constructor from limit_number, then overridden in getView for
 * the value -10001 and for stock at or below zero.
 */
package com.soltario.jiangdou.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ProductVO;
import com.soltario.jiangdou.model.ShopCarData;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.ui.fragment.SpecialSaleFragment;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.SingletonEnum;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.ExImageView;
import com.soltario.jiangdou.view.ExImageViewCircle;

import java.util.HashMap;
import java.util.List;

public class AreaVoConGridViewAdapter1 extends BaseAdapter {

    /**
     * Starts as an empty instance so the field is non-null when parsing in the constructor throws.
     */
    private ShopCarData shopCarData = new ShopCarData();

    /**
     * Raw JSON read from the "shopcard_history" preferences under key "history"; it is an empty
     * string when nothing was stored.
     */
    private String history;

    private List<ProductVO> lists;
    private Context context;
    private SharedPreferences sp;
    /**
     * Request code passed to startActivityForResult when the promotion page opens, so the host's
     * onActivityResult can match it.
     */
    private static final int RECODE_2 = 2;
    private Callback_B mCallback_B;
    private Activity mActivity;
    /**
     * Replaced by a new view on every accepted plus tap; only the latest one is held here after it
     * goes to the host.
     */
    private ExImageViewCircle buyImg;
    /**
     * Maps list index to a View visibility constant for lin_sale; isVisible_2 holds the opposite
     * value for text_buy at the same index.
     */
    private HashMap<Integer, Integer> isVisible_1;
    private HashMap<Integer, Integer> isVisible_2;
    private SharedPreferences spnumber;
    /**
     * Entries in the two visibility maps exist only for indices present when this constructor
     * runs, and getView unboxes them by position.
     */
    public AreaVoConGridViewAdapter1(Context context, List<ProductVO> lists, Activity activity, Callback_B mCallback_B) {
        this.context = context;
        this.lists = lists;
        mActivity = activity;
        this.mCallback_B = mCallback_B;
        sp = context.getSharedPreferences("shopcard_history", Context.MODE_PRIVATE);
        history = sp.getString("history", "");
        // Any exception from parsing is swallowed, leaving the default ShopCarData in place.
        try {
            shopCarData = JsonParser.parseData(history, ShopCarData.class);
        } catch (Exception e) {
        }

        isVisible_1 = new HashMap<Integer, Integer>();
        isVisible_2 = new HashMap<Integer, Integer>();
        initDate();
    }

    // 根据限购数量初始化各项的显示状态
    private void initDate() {
        // For example, limit_number 0 puts GONE for the sale area and VISIBLE for the buy text,
        // while limit_number 5 puts the reverse.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).limit_number == 0){
                getIsVisible_1().put(i, View.GONE);
                getIsVisible_2().put(i, View.VISIBLE);
            }else {
                getIsVisible_1().put(i, View.VISIBLE);
                getIsVisible_2().put(i, View.GONE);
            }
        }
    }

    /**
     * Returns the live map, so changes a caller makes show up the next time a row is bound.
     */
    public HashMap<Integer, Integer> getIsVisible_1() {
        return isVisible_1;
    }

    public HashMap<Integer, Integer> getIsVisible_2() {
        return isVisible_2;
    }

    public int getCount() {
        return lists.size();
    }

    public Object getItem(int position) {
        return lists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through the ViewHolder tag, so every branch below sets each view it
     * touches again; otherwise a row would keep the state of the item it showed before.
     */
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_fresh_item4, null);
            vh.img_pro = (ExImageView) convertView.findViewById(R.id.img_pro);
            vh.img_youxuan = (ImageView) convertView.findViewById(R.id.img_youxuan);
            vh.pro_name = (TextView) convertView.findViewById(R.id.pro_name);
            vh.pro_price = (TextView) convertView.findViewById(R.id.pro_price);
            vh.pro_original_price = (TextView) convertView
                    .findViewById(R.id.pro_original_price);
            vh.lin_number = (LinearLayout) convertView
                    .findViewById(R.id.lin_number);
            vh.subtraction = (ImageView) convertView
                    .findViewById(R.id.subtraction);
            vh.subbt = (ImageView) convertView.findViewById(R.id.subbt);
            vh.sale_count = (TextView) convertView
                    .findViewById(R.id.sale_count);
            vh.lin_cuxiao = (LinearLayout) convertView.findViewById(R.id.lin_cuxiao);
            vh.lin_act_typename = (LinearLayout) convertView.findViewById(R.id.lin_act_typename);
            vh.text_act_typename = (TextView) convertView.findViewById(R.id.text_act_typename);

            vh.lin_sale = (LinearLayout) convertView.findViewById(R.id.lin_sale);
            vh.text_buy = (TextView) convertView.findViewById(R.id.text_buy);
            // The inflated default text is kept so that a recycled row that showed a status
            // message can be put back to normal.
            vh.text_buy_default = vh.text_buy.getText();

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ////不满足购买条件
        if (lists.get(position).limit_number == -10001){
            vh.lin_sale.setVisibility(View.GONE);
            vh.text_buy.setVisibility(View.VISIBLE);
            vh.text_buy.setText("不满足购买条件");

        }else {
            // Both lookups unbox, so a position with no map entry would throw here.
            vh.lin_sale.setVisibility(this.getIsVisible_1().get(position));
            vh.text_buy.setVisibility(this.getIsVisible_2().get(position));
            vh.text_buy.setText(vh.text_buy_default);
        }

        // Runs after the limit branch, so an out-of-stock message wins even over the -10001 case.
        if (lists.get(position).stock <= 0 ){
            vh.lin_sale.setVisibility(View.GONE);
            vh.text_buy.setVisibility(View.VISIBLE);
            vh.text_buy.setText("补货中");
        }

        //判断是否为优选商品
        if (lists.get(position).isPriority != null && (lists.get(position).isPriority.trim().equals("Y")||lists.get(position).isPriority.trim().equals("y"))){
            vh.img_youxuan.setVisibility(View.VISIBLE);
        }else {
            vh.img_youxuan.setVisibility(View.GONE);
        }
        //活动类型
        if (lists.get(position).activityTypeName != null && !lists.get(position).activityTypeName.equals("") && !lists.get(position).activityTypeName.equals("null")){
            vh.lin_act_typename.setVisibility(View.VISIBLE);
            vh.text_act_typename.setText(lists.get(position).activityTypeName);
            vh.text_act_typename.setVisibility(View.VISIBLE);

        } else {
            vh.lin_act_typename.setVisibility(View.INVISIBLE);
        }
        // A NullPointerException from loading the image is swallowed so the rest of the row still
        // binds.
        try {
            vh.img_pro.setImageUrl(lists.get(position).pic_url);
        }catch (NullPointerException e){

        }

        vh.pro_name.setText(lists.get(position).name);
        vh.pro_price.setText("￥" + String.valueOf(lists.get(position).price));
        // A missing original price reads 0.0 (see ProductVO) and is hidden, as is a blank one.
        if (lists.get(position).original_price > 0 && !String.valueOf(lists.get(position).original_price).trim().equals("") && !String.valueOf(lists.get(position).original_price).trim().equals("null") && !String.valueOf(lists.get(position).original_price).trim().equals("NULL")) {
            // For example, original_price 12.5 gives "￥12.5", and the strikethrough spans
            // characters 0 to 5, which covers the whole text.
            SpannableString sp = new SpannableString("￥" + String.valueOf(lists.get(position).original_price).trim());
            sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.pro_original_price.setText(sp);
            vh.pro_original_price.setVisibility(View.VISIBLE);
        } else {
            vh.pro_original_price.setVisibility(View.GONE);
        }

        vh.sale_count.setText("0");
        //根据商品id获取商品已购买的数量
        int basketNum = SingletonEnumBasket.instance.getNum(lists.get(position).id);
        vh.sale_count.setText(String.valueOf(basketNum));

        // INVISIBLE rather than GONE keeps the plus button in place when the count is zero.
        if (basketNum > 0) {
            vh.subtraction.setVisibility(View.VISIBLE);
            vh.sale_count.setVisibility(View.VISIBLE);
        } else {
            vh.subtraction.setVisibility(View.INVISIBLE);
            vh.sale_count.setVisibility(View.INVISIBLE);
        }

        // The holder is stored on the button so the listener reads this row's views, while the
        // final position captured here picks the product.
        vh.subtraction.setTag(vh);
        vh.subtraction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action checks the network first and only shows a message when it is down.
                if (!HttpUtils_2.isConnect(context)) {
                    new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                } else {
                    ViewHolder _vh = (ViewHolder) v.getTag();
                    // The new count is taken from the displayed text, not from the basket; for
                    // example, "3" becomes 2. The button is hidden at zero, so normal taps never
                    // go below that.
                    int currentCount = Integer.parseInt(_vh.sale_count.getText().toString()) - 1;
                    _vh.sale_count.setText(String.valueOf(currentCount));
                    if(currentCount == 0){
                        _vh.subtraction.setVisibility(View.INVISIBLE);
                        _vh.sale_count.setVisibility(View.INVISIBLE);
                    }

                    // The product's number is updated first because addOrUpdateShopCar builds the
                    // Basket from it.
                    lists.get(position).setNumber(currentCount);
                    addOrUpdateShopCar(position);
                    // The running total is read from "spnumber_history" under "history", lowered
                    // by one, and passed to SingletonEnum; the host is then told to refresh its
                    // cart display.
                    spnumber = context.getSharedPreferences("spnumber_history",context.MODE_PRIVATE);
                    int numberPro = spnumber.getInt("history",0);
                    numberPro -= 1;
                    SingletonEnum.instance.setNumberShopCard(mActivity,numberPro);
                    mCallback_B.calShopCardB();
                    Log.e("ssssssssssssssss","sssssssssssssss:"+SingletonEnum.instance.getNumberShopCard(mActivity));
                }
            }
        });
        vh.subbt.setTag(vh);
        vh.subbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!HttpUtils_2.isConnect(context)) {
                    new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                } else {
                    ViewHolder _vh = (ViewHolder) v.getTag();
                    int currentCount;
                    if (_vh.sale_count.getText().toString().equals("") && _vh.sale_count.getText().toString().equals("null")) {
                        currentCount = 1;
                    } else {
                        // The displayed count plus one; for example, "0" gives 1.
                        currentCount = Integer.parseInt(_vh.sale_count
                                .getText().toString()) + 1;
                    }

                    // judgeNumber weighs the requested count against limit_number and stock; when
                    // it returns false, neither the row, the basket nor the total changes.
                    boolean isContinue = SpecialSaleFragment.judgeNumber(context, currentCount, lists.get(position).limit_number,lists.get(position).stock);
                    if (isContinue){
                        Log.e("currentCount","currentCount:"+currentCount);
                        _vh.sale_count.setText(String.valueOf(currentCount));
                        _vh.subtraction.setVisibility(View.VISIBLE);
                        _vh.sale_count.setVisibility(View.VISIBLE);

                        lists.get(position).setNumber(currentCount);
                        addOrUpdateShopCar(position);
                        // Mirrors the minus path, with the stored total raised by one before the
                        // host is notified.
                        spnumber = context.getSharedPreferences("spnumber_history",context.MODE_PRIVATE);
                        int numberPro = spnumber.getInt("history",0);
                        numberPro += 1;
                        SingletonEnum.instance.setNumberShopCard(mActivity,numberPro);
                        mCallback_B.calShopCardB();
                        // Window coordinates of the product image give the host the starting point
                        // for the animation.
                        int[] start_location = new int[2];
                        _vh.img_pro.getLocationInWindow(start_location);

                        buyImg = new ExImageViewCircle(context);
                        buyImg.setScaleType(ImageView.ScaleType.FIT_XY);

                        // The copy is made square, with each side equal to the product image's
                        // width, and loads the same picture.
                        buyImg.setLayoutParams(new ViewGroup.LayoutParams(_vh.img_pro.getWidth(), _vh.img_pro.getWidth()));
                        buyImg.setImageUrl(lists.get(position).pic_url);
                        mCallback_B.addShopCardB(buyImg,start_location,_vh.img_pro.getWidth(),_vh.img_pro.getHeight());
                    }
                }
            }
        });

        /**
         * 进入促销商品页面
         */
        vh.lin_cuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HttpUtils_2.isConnect(context)){
                    new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                }else {
                    // The promotion page gets the product id as a string, a status of "2" and the
                    // limit number, and the host receives its result under RECODE_2.
                    Intent intent = new Intent(context, FastSendComActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(lists.get(position).id));
                    bundle.putString("status","2");
                    bundle.putInt("limit_number",lists.get(position).limit_number);
                    intent.putExtras(bundle);
                    mActivity.startActivityForResult(intent,RECODE_2);

                }
            }
        });

        // Setting a listener makes lin_number clickable, so taps between the stepper buttons are
        // handled here instead of reaching the grid item.
        vh.lin_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    /**
     * 购物车数据处理
     */
    private void addOrUpdateShopCar(int i) {
        // context is cast to Activity, so the adapter must be built with an Activity context; the
        // Basket pairs the product id with its current number.
        SingletonEnumBasket.instance.saveBasketList((Activity) context,new Basket(lists.get(i).id,lists.get(i).getNumber()));
    }

    /**
     * Caches one inflated row's views so findViewById runs only when a row is first created.
     */
    static class ViewHolder {
        ExImageView img_pro;
        ImageView img_youxuan;
        TextView pro_name;
        TextView pro_price;
        TextView pro_value;
        TextView pro_original_price;
        LinearLayout lin_number;
        ImageView subtraction;
        TextView sale_count;
        ImageView subbt;
        LinearLayout lin_cuxiao;//促销
        LinearLayout lin_act_typename;//活动类型
        TextView text_act_typename;//活动类型

        LinearLayout lin_sale;//限购氛围
        TextView text_buy;
        /**
         * The text_buy text captured at inflation and restored on every normal bind.
         */
        CharSequence text_buy_default;
    }

    /**
     * Implemented by the host; calShopCardB follows every accepted count change, while
     * addShopCardB is called only when an increment is accepted.
     */
    public interface Callback_B {
        /**
         * 购物车变化时显示变化
         */
        void calShopCardB();
        /**
         * 动画
         * @param buyImg buyImg.此图为购物车里面出现的图片
         *
         */
        void addShopCardB(ExImageViewCircle buyImg,int[] start_location,int width,int height);

    }
}
