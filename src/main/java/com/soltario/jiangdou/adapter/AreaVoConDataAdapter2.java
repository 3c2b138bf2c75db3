/*
 * Binds a list of ProductVO items to two alternating row layouts and lets the user change each
 * item's cart quantity from inside the row. getView picks a layout by position parity and reuses a
 * per-type holder. It then fills in the name, price, struck-through original price, badges and a
 * quantity counter seeded from SingletonEnumBasket. The minus and plus buttons parse the shown
 * count, store it on the product, save a Basket through addOrUpdateShopCar, adjust the cart total
 * through SingletonEnum, and notify the host through Callback_C; plus also hands the host a copy
 * of the product image to animate. The per-position visibility maps are built once in the
 * constructor from limit_number, so they describe the list as it was when passed in.
 */
package com.soltario.jiangdou.adapter;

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

/**
 * The context must be an Activity, because addOrUpdateShopCar casts it. The callback must be
 * non-null, because every counter click calls it without a check.
 */
public class AreaVoConDataAdapter2 extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType. getView switches on the literals 0 and 1, so
     * these must keep those values, and TYPE_COUNT must equal the number of row layouts.
     */
    private final int TYPE_ONE;
    private final int TYPE_TWO;
    private final int TYPE_COUNT;
    /**
     * Used to inflate rows, open shared preferences, check connectivity and build the fly-to-cart
     * image.
     */
    private Context context;
    private List<ProductVO> lists;
    /**
     * Used for toasts, for the cart total calls and as the activity that starts
     * FastSendComActivity and receives its result.
     */
    private Activity mActivity;
    /**
     * Preferences file "shopcard_history"; its "history" string is read once in the constructor
     * into history.
     */
    private SharedPreferences sp;
    private String history;
    /**
     * Replaced in the constructor by the parsed "history" JSON. If parsing throws, this freshly
     * built instance stays.
     */
    private ShopCarData shopCarData = new ShopCarData();
    /**
     * Holds only the most recent fly-to-cart image; each successful plus click creates a new one
     * and overwrites it.
     */
    private ExImageViewCircle buyImg;
    /**
     * Reopened on every counter click to read the stored "history" int that the click then
     * adjusts.
     */
    private SharedPreferences spnumber;
    private Callback_C mCallback_C ;
    /**
     * Visibility constants for each row's lin_sale (map 1) and text_buy (map 2), keyed by list
     * index as it was at construction.
     */
    private HashMap<Integer,Integer> isVisible_1;
    private HashMap<Integer,Integer> isVisible_2;
    /**
     * Request code for FastSendComActivity, so the host's onActivityResult can tell this launch
     * apart from others.
     */
    private static final int RECODE_2 = 2;
    public interface Callback_C{
        /**
         * Invoked after every minus or plus that changes the count, once the new total has been
         * passed to SingletonEnum.
         */
        public void calShopCardC();

        /**
         * Invoked only after a plus passes judgeNumber. It receives a new image loaded with the
         * product picture, the source image's window x/y, and that image's width and height.
         */
        public void addShopCardC(ExImageViewCircle img, int[] start_location, int width, int height);
    }
    public AreaVoConDataAdapter2(Context context, List<ProductVO> lists, Activity activity, Callback_C c) {
        this.TYPE_ONE = 0;
        this.TYPE_TWO = 1;
        this.TYPE_COUNT = 2;
        this.context = context;
        this.lists = lists;
        this.mActivity = activity;
        this.mCallback_C=c;
        // Reads the saved cart JSON once; later changes to these preferences are not re-read by
        // this adapter.
        sp = context.getSharedPreferences("shopcard_history",
                Context.MODE_PRIVATE);
        history = sp.getString("history", "");
        // A parse exception is swallowed, leaving shopCarData as the empty default created at the
        // field.
        try {
            shopCarData = JsonParser.parseData(history, ShopCarData.class);
        } catch (Exception e) {
        }
        isVisible_1=new HashMap<Integer, Integer>();
        isVisible_2=new HashMap<Integer, Integer>();
        // Must run after both maps exist and lists is set, because getView unboxes map entries for
        // every position it draws.
        initDate();
    }

    /**
     * For each index, limit_number 0 hides the sale controls and shows the text_buy message; any
     * other value does the reverse. For example, limits [0, 3] give position 0 lin_sale GONE and
     * text_buy VISIBLE, and position 1 the opposite.
     */
    private void initDate(){
        for(int i=0;i<lists.size();i++){
            if(lists.get(i).limit_number==0){
                getIsVisible_1().put(i, ExImageViewCircle.GONE);
                getIsVisible_2().put(i, ExImageViewCircle.VISIBLE);
            }else{
                getIsVisible_1().put(i, ExImageViewCircle.VISIBLE);
                getIsVisible_2().put(i, ExImageViewCircle.GONE);
            }
        }

    }
    /**
     * Returns the live map, not a copy, so callers can change per-row visibility before the next
     * getView.
     */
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
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Two layouts lets the ListView recycle convertViews separately per type, so each convertView
     * carries the holder class of its own type.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Rows alternate by parity: position 4 gives 4 % 2 = 0, which is TYPE_ONE
     * (activity_fresh_item1); position 3 gives 1, which is TYPE_TWO (activity_fresh_item2).
     */
    @Override
    public int getItemViewType(int position) {
        int po = position % (TYPE_COUNT);
        return po == 0 ? TYPE_ONE : TYPE_TWO;
    }

    /**
     * Every call rebinds all row content and reattaches every listener, so listeners from a
     * recycled view never keep the position they were created with.
     */
    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // The cases below use the literals 0 and 1, matching TYPE_ONE and TYPE_TWO.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ViewHolder1 vh1 = null;
                // With no recycled view, the row is inflated with no parent and its child views
                // are looked up once and cached in the holder tag.
                if (convertView == null) {
                    vh1 = new ViewHolder1();
                    convertView = LayoutInflater.from(
                            context).inflate(
                            R.layout.activity_fresh_item1, null);
                    vh1.img_pro = (ExImageView) convertView.findViewById(R.id.img_pro);
                    vh1.img_youxuan = (ImageView) convertView.findViewById(R.id.img_youxuan);
                    vh1.pro_name = (TextView) convertView
                            .findViewById(R.id.pro_name);
                    vh1.pro_value = (TextView) convertView
                            .findViewById(R.id.pro_value);
                    vh1.pro_price = (TextView) convertView
                            .findViewById(R.id.pro_price);
                    vh1.pro_original_price = (TextView)convertView
                            .findViewById(R.id.pro_original_price);
                    vh1.lin_number = (LinearLayout) convertView
                            .findViewById(R.id.lin_number);
                    vh1.subtraction = (ImageView) convertView
                            .findViewById(R.id.subtraction);
                    vh1.subbt = (ImageView) convertView
                            .findViewById(R.id.subbt);
                    vh1.sale_count = (TextView) convertView
                            .findViewById(R.id.sale_count);
                    vh1.rel_cuxiao = (RelativeLayout) convertView
                            .findViewById(R.id.rel_cuxiao);
                    vh1.lin_act_typename= (LinearLayout) convertView
                            .findViewById(R.id.lin_act_typename);
                    vh1.text_act_typename = (TextView) convertView
                            .findViewById(R.id.text_act_typename);
                    vh1.lin_sale = (LinearLayout) convertView
                            .findViewById(R.id.lin_sale);
                    vh1.text_buy = (TextView) convertView
                            .findViewById(R.id.text_buy);
                    convertView.setTag(vh1);
                } else {
                    vh1 = (ViewHolder1) convertView
                            .getTag();
                }
                // The checks run in order and later ones win. limit_number -10001 forces the sale
                // controls hidden with the first message. Otherwise the initDate maps decide. Then
                // stock at or below 0 overrides both with the restock text, so limit -10001 with
                // stock 0 ends up showing the restock text.
                if(lists.get(position).limit_number==-10001){
                    vh1.lin_sale.setVisibility(ExImageViewCircle.GONE);
                    vh1.text_buy.setVisibility(ExImageViewCircle.VISIBLE);
                    vh1.text_buy.setText("不满足购买条件");
                }else{
                    // The Integer from the map is auto-unboxed, so an entry must exist for this
                    // position.
                    vh1.lin_sale.setVisibility(isVisible_1.get(position));
                    vh1.text_buy.setVisibility(isVisible_2.get(position));
                    vh1.text_buy.setText("补货中");
                }
                // Applies after the limit checks, so a sold-out item always hides the plus/minus
                // controls.
                if(lists.get(position).stock<=0){
                    vh1.lin_sale.setVisibility(ExImageViewCircle.GONE);
                    vh1.text_buy.setVisibility(ExImageViewCircle.VISIBLE);
                    vh1.text_buy.setText("补货中");
                }
                // The priority badge shows only for a trimmed "Y" or "y"; null or any other value
                // hides it.
                if(lists.get(position).isPriority!=null
                        &&(lists.get(position).isPriority.trim().equals("Y")||lists.get(position).isPriority.trim().equals("y"))){
                    vh1.img_youxuan.setVisibility(ExImageViewCircle.VISIBLE);
                }else{
                    vh1.img_youxuan.setVisibility(ExImageViewCircle.GONE);
                }
                // Null, empty or the literal text "null" hide the activity label with INVISIBLE,
                // which keeps its space in the layout.
                if(lists.get(position).activityTypeName!=null
                        && !lists.get(position).activityTypeName.equals("")
                        && !lists.get(position).activityTypeName.equals("null")){
                    vh1.lin_act_typename.setVisibility(ExImageViewCircle.VISIBLE);
                    vh1.text_act_typename.setText(lists.get(position).activityTypeName);
                    vh1.text_act_typename.setVisibility(ExImageViewCircle.VISIBLE);
                }else{
                    vh1.lin_act_typename.setVisibility(ExImageViewCircle.INVISIBLE);
                }
                // A NullPointerException while loading the picture is ignored, and binding
                // continues with the text fields.
                try {
                    vh1.img_pro.setImageUrl(lists.get(position).pic_url);
                } catch (NullPointerException e) {

                }
                vh1.pro_name.setText(lists.get(position).name);
                vh1.pro_value.setText(lists.get(position).value);
                vh1.pro_price.setText("￥"+String.valueOf(lists.get(position).price));
                // A missing original price reads 0.0 (see ProductVO) and is hidden, as is a blank
                // one or either spelling of "null".
                if(lists.get(position).original_price<=0
                        ||String.valueOf(lists.get(position).original_price).trim().equals("")
                        ||String.valueOf(lists.get(position).original_price).trim().equals("null")
                        ||String.valueOf(lists.get(position).original_price).trim().equals("NULL")){
                    vh1.pro_original_price.setVisibility(ExImageViewCircle.GONE);
                }else{
                    // The strikethrough spans the whole text, currency sign included; an original
                    // price of 19.9 shows as "￥19.9" struck through.
                    SpannableString sp =
                            new SpannableString("￥"+String.valueOf(lists.get(position).original_price).trim());
                    sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vh1.pro_original_price.setText(sp);
                    vh1.pro_original_price.setVisibility(ExImageViewCircle.VISIBLE);
                }
                vh1.sale_count.setText("0");
                // The shown count comes from the basket singleton by product id, not from the
                // product's own number field, so counts survive scrolling and recycling.
                int num=SingletonEnumBasket.instance.getNum(lists.get(position).id);
                vh1.sale_count.setText(String.valueOf(num));
                // Minus and the count are shown only when at least one unit is in the basket;
                // INVISIBLE keeps the counter's width stable.
                if(num>0){

                    vh1.subtraction.setVisibility(ExImageViewCircle.VISIBLE);
                    vh1.sale_count.setVisibility(ExImageViewCircle.VISIBLE);
                }else{
                    vh1.subtraction.setVisibility(ExImageViewCircle.INVISIBLE);
                    vh1.sale_count.setVisibility(ExImageViewCircle.INVISIBLE);
                }
                // The holder is attached to the button so the listener can reach this row's views
                // through the clicked view.
                vh1.subtraction.setTag(vh1);
                // Minus: when offline it only shows a toast and changes nothing. Otherwise it
                // lowers the displayed count by one and persists it to the product, the basket and
                // the cart total.
                vh1.subtraction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HttpUtils_2
                                .isConnect(context)) {
                            new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                        } else {
                            // The current count is parsed back from the counter's text, so that
                            // text must always hold a plain integer.
                            ViewHolder1 _vh = (ViewHolder1) v.getTag();
                            int currentCount = Integer
                                    .parseInt(_vh.sale_count.getText()
                                            .toString());
                            currentCount = currentCount - 1;
                            _vh.sale_count.setText(String
                                    .valueOf(currentCount));
                            // When the count reaches zero, the minus button and count are hidden
                            // again, as in the binding above.
                            if (currentCount == 0) {
                                _vh.subtraction.setVisibility(ExImageViewCircle.INVISIBLE);
                                _vh.sale_count.setVisibility(ExImageViewCircle.INVISIBLE);
                            }
                            // The product's number is set before addOrUpdateShopCar, because that
                            // method builds the Basket from getNumber().
                            lists.get(position)
                                    .setNumber(currentCount);
                            addOrUpdateShopCar(position);
                            //计入本地数据库
                            spnumber = context.getSharedPreferences("spnumber_history",
                                    Context.MODE_PRIVATE);
                            // The running total is read from "spnumber_history", lowered by one
                            // and handed to SingletonEnum; a stored 5 becomes 4.
                            int number_pro = spnumber.getInt("history", 0);
                            number_pro--;
                            SingletonEnum.instance.setNumberShopCard(mActivity, number_pro);
                            // The host is notified only after the new total is set, so it can read
                            // the updated value.
                            mCallback_C.calShopCardC();
                            Log.e("ssssssssssssssss", "sssssssssssssss:" + SingletonEnum.instance.getNumberShopCard(mActivity));
                        }
                    }
                });

                vh1.subbt.setTag(vh1);
                // Plus: offline clicks only show a toast. Online, the count is raised by one and
                // kept only if SpecialSaleFragment.judgeNumber accepts it against limit_number and
                // stock.
                vh1.subbt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HttpUtils_2
                                .isConnect(context)) {
                            new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                        } else {
                            ViewHolder1 _vh = (ViewHolder1) v.getTag();
                            int currentCount = Integer
                                    .parseInt(_vh.sale_count.getText()
                                            .toString());
                            currentCount = currentCount + 1;
                            //判断购买数量是否达到上限
                            boolean isContinue = SpecialSaleFragment.judgeNumber(context, currentCount, lists.get(position).limit_number, lists.get(position).stock);
                            // A rejected increment leaves the text, product, basket and total
                            // untouched, so the visible count stays at its old value.
                            if (isContinue) {
                                Log.e("currentCount", "currentCount:" + currentCount);
                                _vh.sale_count.setText(String
                                        .valueOf(currentCount));
                                _vh.subtraction.setVisibility(ExImageViewCircle.VISIBLE);
                                _vh.sale_count.setVisibility(ExImageViewCircle.VISIBLE);
                                lists.get(position)
                                        .setNumber(currentCount);
                                // Same persistence order as minus: product number first, then
                                // basket, then the total raised by one (a stored 5 becomes 6).
                                addOrUpdateShopCar(position);
                                //计入本地数据库
                                spnumber = context.getSharedPreferences("spnumber_history",
                                        Context.MODE_PRIVATE);
                                int number_pro = spnumber.getInt("history", 0);
                                number_pro++;
                                SingletonEnum.instance.setNumberShopCard(mActivity, number_pro);
                                mCallback_C.calShopCardC();
                                //执行动画
                                int[] start_location = new int[2];
                                // start_location receives the image's x and y in window
                                // coordinates, which the host uses as the animation's start point.
                                _vh.img_pro
                                        .getLocationInWindow(start_location);
                                buyImg = new ExImageViewCircle(context);
                                buyImg.setScaleType(ExImageViewCircle.ScaleType.FIT_XY);
                                // The copy is made square, with the source width used for both
                                // sides; the real height is still passed to the callback
                                // separately.
                                buyImg.setLayoutParams(new ViewGroup.LayoutParams(_vh.img_pro.getWidth(),
                                        _vh.img_pro.getWidth()));
                                buyImg.setImageUrl(lists.get(position).pic_url);// 设置buyImg的图片
                                mCallback_C.addShopCardC(buyImg,start_location, _vh.img_pro.getWidth(), _vh.img_pro.getHeight());
                            }
                        }
                    }
                });
                // Tapping the row area opens FastSendComActivity for result unless offline. It
                // passes the product id as a string, its limit_number and the fixed status "2".
                vh1.rel_cuxiao.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!HttpUtils_2
                                .isConnect(context)) {
                            new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                        } else {
                            Intent intent = new Intent(context,
                                    FastSendComActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", String.valueOf(lists.get(position).id));
                            bundle.putInt("limit_number", lists.get(position).limit_number);
                            bundle.putString("status", "2");
                            intent.putExtras(bundle);
                            // The result returns to mActivity's onActivityResult with RECODE_2,
                            // not to this adapter.
                            mActivity.startActivityForResult(intent,
                                    RECODE_2);
                        }
                    }
                });
                // Registering a listener makes the quantity area clickable, so taps there are
                // consumed by it instead of reaching its parent.
                vh1.lin_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            // The odd-position layout repeats the TYPE_ONE binding with ViewHolder2.
            case 1:
                ViewHolder2 vh2 = null;
                if (convertView == null) {
                    vh2 = new ViewHolder2();
                    convertView = LayoutInflater.from(
                            context).inflate(
                            R.layout.activity_fresh_item2, null);
                    vh2.img_pro = (ExImageView) convertView.findViewById(R.id.img_pro);
                    vh2.img_youxuan = (ImageView) convertView.findViewById(R.id.img_youxuan);
                    vh2.pro_name = (TextView) convertView
                            .findViewById(R.id.pro_name);
                    vh2.pro_value = (TextView) convertView
                            .findViewById(R.id.pro_value);
                    vh2.pro_price = (TextView) convertView
                            .findViewById(R.id.pro_price);
                    vh2.pro_original_price = (TextView)convertView
                            .findViewById(R.id.pro_original_price);
                    vh2.lin_number = (LinearLayout) convertView
                            .findViewById(R.id.lin_number);
                    vh2.subtraction = (ImageView) convertView
                            .findViewById(R.id.subtraction);
                    vh2.subbt = (ImageView) convertView
                            .findViewById(R.id.subbt);
                    vh2.sale_count = (TextView) convertView
                            .findViewById(R.id.sale_count);
                    vh2.rel_cuxiao = (RelativeLayout) convertView
                            .findViewById(R.id.rel_cuxiao);
                    vh2.lin_act_typename= (LinearLayout) convertView
                            .findViewById(R.id.lin_act_typename);
                    vh2.text_act_typename = (TextView) convertView
                            .findViewById(R.id.text_act_typename);
                    vh2.lin_sale = (LinearLayout) convertView
                            .findViewById(R.id.lin_sale);
                    vh2.text_buy = (TextView) convertView
                            .findViewById(R.id.text_buy);
                    convertView.setTag(vh2);
                } else {
                    vh2 = (ViewHolder2) convertView
                            .getTag();
                }
                if(lists.get(position).limit_number==-10001){
                    vh2.lin_sale.setVisibility(ExImageViewCircle.GONE);
                    vh2.text_buy.setVisibility(ExImageViewCircle.VISIBLE);
                    vh2.text_buy.setText("不满足购买条件");
                }else{
                    vh2.lin_sale.setVisibility(isVisible_1.get(position));
                    vh2.text_buy.setVisibility(isVisible_2.get(position));
                    vh2.text_buy.setText("补货中");
                }
                if(lists.get(position).stock<=0){
                    vh2.lin_sale.setVisibility(ExImageViewCircle.GONE);
                    vh2.text_buy.setVisibility(ExImageViewCircle.VISIBLE);
                    vh2.text_buy.setText("补货中");
                }
                if(lists.get(position).isPriority!=null
                        &&(lists.get(position).isPriority.trim().equals("Y")||lists.get(position).isPriority.trim().equals("y"))){
                    vh2.img_youxuan.setVisibility(ExImageViewCircle.VISIBLE);
                }else{
                    vh2.img_youxuan.setVisibility(ExImageViewCircle.GONE);
                }
                if(lists.get(position).activityTypeName!=null
                        && !lists.get(position).activityTypeName.equals("")
                        && !lists.get(position).activityTypeName.equals("null")){
                    vh2.lin_act_typename.setVisibility(ExImageViewCircle.VISIBLE);
                    vh2.text_act_typename.setText(lists.get(position).activityTypeName);
                    vh2.text_act_typename.setVisibility(ExImageViewCircle.VISIBLE);
                }else{
                    vh2.lin_act_typename.setVisibility(ExImageViewCircle.INVISIBLE);
                }
                try {
                    vh2.img_pro.setImageUrl(lists.get(position).pic_url);
                } catch (NullPointerException e) {

                }
                vh2.pro_name.setText(lists.get(position).name);
                vh2.pro_value.setText(lists.get(position).value);
                vh2.pro_price.setText("￥"+String.valueOf(lists.get(position).price));
                // Same rule as the TYPE_ONE row: a missing or blank original price is hidden.
                if(lists.get(position).original_price<=0
                        ||String.valueOf(lists.get(position).original_price).trim().equals("")
                        ||String.valueOf(lists.get(position).original_price).trim().equals("null")
                        ||String.valueOf(lists.get(position).original_price).trim().equals("NULL")){
                    vh2.pro_original_price.setVisibility(ExImageViewCircle.GONE);
                }else{
                    SpannableString sp =
                            new SpannableString("￥"+String.valueOf(lists.get(position).original_price).trim());
                    sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vh2.pro_original_price.setText(sp);
                    vh2.pro_original_price.setVisibility(ExImageViewCircle.VISIBLE);
                }
                vh2.sale_count.setText("0");
                int num2=SingletonEnumBasket.instance.getNum(lists.get(position).id);
                vh2.sale_count.setText(String.valueOf(num2));
                if(num2>0){

                    vh2.subtraction.setVisibility(ExImageViewCircle.VISIBLE);
                    vh2.sale_count.setVisibility(ExImageViewCircle.VISIBLE);
                }else{
                    vh2.subtraction.setVisibility(ExImageViewCircle.INVISIBLE);
                    vh2.sale_count.setVisibility(ExImageViewCircle.INVISIBLE);
                }
                vh2.subtraction.setTag(vh2);
                // Unlike the TYPE_ONE row, this minus runs without a connectivity check; the steps
                // and their order are otherwise the same.
                vh2.subtraction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHolder2 _vh = (ViewHolder2) v.getTag();
                        int currentCount = Integer
                                .parseInt(_vh.sale_count.getText()
                                        .toString());
                        currentCount = currentCount - 1;

                        _vh.sale_count.setText(String
                                .valueOf(currentCount));

                        if (currentCount == 0) {
                            _vh.subtraction.setVisibility(ExImageViewCircle.INVISIBLE);
                            _vh.sale_count.setVisibility(ExImageViewCircle.INVISIBLE);
                        }
                        lists.get(position)
                                .setNumber(currentCount);
                        addOrUpdateShopCar(position);
                        //计入本地数据库
                        spnumber = context.getSharedPreferences("spnumber_history",
                                Context.MODE_PRIVATE);
                        int number_pro = spnumber.getInt("history", 0);
                        number_pro--;
                        SingletonEnum.instance.setNumberShopCard(mActivity, number_pro);
                        mCallback_C.calShopCardC();
                        Log.e("ssssssssssssssss", "sssssssssssssss:" + SingletonEnum.instance.getNumberShopCard(mActivity));
                    }
                });

                vh2.subbt.setTag(vh2);
                // This row's + handler skips the connectivity check but calls judgeNumber, so
                // limit_number and stock are checked here.
                vh2.subbt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count again comes from the counter text, which must hold a plain
                        // integer.
                        ViewHolder2 _vh = (ViewHolder2) v.getTag();
                        int currentCount = Integer
                                .parseInt(_vh.sale_count.getText()
                                        .toString());
                        currentCount = currentCount + 1;
                        //判断购买数量是否达到上限
                        if (!SpecialSaleFragment.judgeNumber(context, currentCount, lists.get(position).limit_number, lists.get(position).stock)) {
                            // Returning early leaves the text, product, basket and total unchanged
                            // when the limit or stock would be exceeded.
                            return;
                        }
                        Log.e("currentCount","currentCount:"+currentCount);
                        _vh.sale_count.setText(String
                                .valueOf(currentCount));
                        _vh.subtraction.setVisibility(ExImageViewCircle.VISIBLE);
                        _vh.sale_count.setVisibility(ExImageViewCircle.VISIBLE);
                        lists.get(position)
                                .setNumber(currentCount);
                        addOrUpdateShopCar(position);
                        //计入本地数据库
                        spnumber = context.getSharedPreferences("spnumber_history",
                                Context.MODE_PRIVATE);
                        // The total is raised by one, as in the TYPE_ONE plus handler, before the
                        // host is told to refresh.
                        int number_pro = spnumber.getInt("history", 0);
                        number_pro++;
                        SingletonEnum.instance.setNumberShopCard(mActivity, number_pro);
                        mCallback_C.calShopCardC();
                        //执行动画
                        int[] start_location = new int[2];
                        _vh.img_pro
                                .getLocationInWindow(start_location);
                        buyImg = new ExImageViewCircle(context);
                        buyImg.setScaleType(ExImageViewCircle.ScaleType.FIT_XY);
                        buyImg.setLayoutParams(new ViewGroup.LayoutParams(_vh.img_pro.getWidth(),
                                _vh.img_pro.getWidth()));
                        buyImg.setImageUrl(lists.get(position).pic_url);// 设置buyImg的图片
                        mCallback_C.addShopCardC(buyImg,start_location, _vh.img_pro.getWidth(), _vh.img_pro.getHeight());

                    }
                });
                // This row's detail launch also skips the connectivity check but sends the same
                // extras and request code.
                vh2.rel_cuxiao.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                FastSendComActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", String.valueOf(lists.get(position).id));
                        bundle.putInt("limit_number", lists.get(position).limit_number);
                        bundle.putString("status", "2");
                        intent.putExtras(bundle);
                        mActivity.startActivityForResult(intent,
                                RECODE_2);
                    }
                });
                vh2.lin_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;

        }

        return convertView;
    }
    /**
     * Saves this product's current quantity, taken from the product's number field, as a Basket
     * through the basket singleton. Callers must call setNumber first.
     */
    private void addOrUpdateShopCar(int position) {
        //保存区域com商品的购物车
        Basket basket = new Basket(lists.get(position).id, lists.get(position).getNumber());
        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException here.
        SingletonEnumBasket.instance.saveBasketList((Activity)context, basket);
    }


    /**
     * Caches the views of activity_fresh_item1 rows. It is stored as the row's tag and also on its
     * minus and plus buttons.
     */
    static class ViewHolder1 {
        ExImageView img_pro;
        ImageView img_youxuan;
        TextView pro_name;
        TextView pro_value;
        TextView pro_price;
        TextView pro_original_price;
        LinearLayout lin_number;
        ImageView subtraction;
        ImageView subbt;
        TextView sale_count;
        RelativeLayout rel_cuxiao;
        LinearLayout lin_act_typename;
        TextView text_act_typename;
        LinearLayout lin_sale;
        TextView text_buy;
    }

    /**
     * Same fields as ViewHolder1 for activity_fresh_item2 rows. A separate class keeps each
     * recycled view's tag matched to its own view type.
     */
    static class ViewHolder2 {
        ExImageView img_pro;
        ImageView img_youxuan;
        TextView pro_name;
        TextView pro_value;
        TextView pro_price;
        TextView pro_original_price;
        LinearLayout lin_number;
        ImageView subtraction;
        ImageView subbt;
        TextView sale_count;
        RelativeLayout rel_cuxiao;
        LinearLayout lin_act_typename;
        TextView text_act_typename;
        LinearLayout lin_sale;
        TextView text_buy;
    }
}
