/*
 * Binds a list of ProductVO items into grid cells that show the name, spec, price, a
 * struck-through original price, badges and a quantity stepper. Each cell's quantity is read from
 * SingletonEnumBasket by product id. A plus or minus tap changes the cell text and the product's
 * number, saves a Basket entry, adjusts the running cart count through SingletonEnum, and then
 * calls back to the host through Callback_D. Whether the buy controls or the "restocking" label
 * shows is fixed per position in the constructor from limit_number, and getView overrides that for
 * -10001 and for stock at or below zero. Tapping the promotion area opens FastSendComActivity for
 * a result.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
 * GridView数据适配器
 */

public class AreaVoConGridViewAdapter2 extends BaseAdapter {
    /**
     * 商品集合
     */
    private List<ProductVO> lists;
    /**
     * Used for inflating, preferences and connectivity checks; addOrUpdateShopCar casts it to
     * Activity, so it must be one.
     */
    private Context context;
    private SharedPreferences sp;
    private String history;
    /**
     * Starts as an empty ShopCarData and keeps that value if the stored history cannot be parsed.
     */
    private ShopCarData shopCarData = new ShopCarData();
    /**
     * Reopened on every stepper tap, where the running cart count is read from its "history" int.
     */
    private SharedPreferences spnumber;
    private Activity mActivity;
    private Callback_D mCallback_D;
    /**
     * Replaced by a fresh view on each successful add and handed to the host for the animation.
     */
    private ExImageViewCircle buyImg;
    /**
     * Request code for FastSendComActivity, so the host activity's onActivityResult can recognise
     * that return.
     */
    private final static int RECODE_2 = 2;
    /**
     * Both maps are keyed by list index: isVisible_1 holds lin_sale's visibility and isVisible_2
     * holds text_buy's, and initDate always sets them to opposite values.
     */
    private HashMap<Integer, Integer> isVisible_1;
    private HashMap<Integer, Integer> isVisible_2;

    /**
     * Host hooks: calShopCardD refreshes the host's count and total after any change, and
     * addShopCardD runs the fly-to-cart animation after an add.
     */
    public interface Callback_D {
        public void calShopCardD();

        public void addShopCardD(ExImageViewCircle buyImg,
                                 int[] start_location, int pro_img_width, int pro_img_height);
    }

    public AreaVoConGridViewAdapter2(Context context, List<ProductVO> lists,
                                     Activity mActivity, Callback_D mCallback) {
        this.context = context;
        this.lists = lists;
        this.mActivity = mActivity;
        this.mCallback_D = mCallback;
        sp = context.getSharedPreferences("shopcard_history", Context.MODE_PRIVATE);
        history = sp.getString("history", "");
        // A parse failure is swallowed, leaving shopCarData at its default.
        try {
            shopCarData = JsonParser.parseData(history, ShopCarData.class);
        } catch (Exception e) {
        }
        isVisible_1 = new HashMap<Integer, Integer>();
        isVisible_2 = new HashMap<Integer, Integer>();
        // Must run after both maps exist, because it fills them.
        initDate();
    }

    /**
     * 初始化isVisible的数据
     */
    private void initDate() {
        // Example: limit_number 0 gives lin_sale GONE and text_buy VISIBLE, while limit_number 5
        // gives the reverse. Entries are made only for the indices present now, and getView
        // unboxes these values, so the list must not gain items without rerunning this.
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

    /**
     * Returns the live map, so a caller can change a cell's visibility by editing an entry before
     * the next redraw.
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
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder h;
        if (convertView == null) {
            h = new ViewHolder();
            // Inflates with no parent, so the new cell is not attached here; the GridView attaches
            // it when getView returns it.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_fresh_item3, null);
            h.img_pro = (ExImageView) convertView.findViewById(R.id.img_pro);
            h.img_youxuan = (ImageView) convertView.findViewById(R.id.img_youxuan);
            h.pro_name = (TextView) convertView.findViewById(R.id.pro_name);
            h.pro_price = (TextView) convertView.findViewById(R.id.pro_price);
            h.pro_value = (TextView) convertView.findViewById(R.id.pro_value);
            h.pro_original_price = (TextView) convertView.findViewById(R.id.pro_original_price);

            h.lin_number = (LinearLayout) convertView.findViewById(R.id.lin_number);
            h.subtraction = (ImageView) convertView.findViewById(R.id.subtraction);
            h.subbt = (ImageView) convertView.findViewById(R.id.subbt);
            h.sale_count = (TextView) convertView.findViewById(R.id.sale_count);
            h.lin_cuxiao = (RelativeLayout) convertView.findViewById(R.id.lin_cuxiao);

            h.lin_act_typename = (LinearLayout) convertView.findViewById(R.id.lin_act_typename);
            h.text_act_typename = (TextView) convertView.findViewById(R.id.text_act_typename);

            h.lin_sale = (LinearLayout) convertView.findViewById(R.id.lin_sale);
            h.text_buy = (TextView) convertView.findViewById(R.id.text_buy);
            // The holder is stored on the cell so recycled cells skip the findViewById lookups.
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        // -10001：不满足购买条件
        if (lists.get(position).limit_number == -10001) {
            h.lin_sale.setVisibility(View.GONE);
            h.text_buy.setVisibility(View.VISIBLE);
            h.text_buy.setText("不满足购买条件");
        } else {
            // The label is set to "restocking" because initDate shows text_buy only when
            // limit_number is 0.
            h.lin_sale.setVisibility(getIsVisible_1().get(position));
            h.text_buy.setVisibility(getIsVisible_2().get(position));
            h.text_buy.setText("补货中");
        }
        // This runs after the branch above, so no stock wins: for example, limit_number -10001
        // with stock 0 ends up showing "restocking".
        if (lists.get(position).stock <= 0) {
            h.lin_sale.setVisibility(View.GONE);
            h.text_buy.setVisibility(View.VISIBLE);
            h.text_buy.setText("补货中");
        }
        // Only "Y" or "y" after trimming shows the priority badge; null or any other value hides
        // it.
        if (lists.get(position).isPriority != null
                && (lists.get(position).isPriority.trim().equals("Y") || lists.get(position).isPriority
                .trim().equals("y"))) {
            h.img_youxuan.setVisibility(View.VISIBLE);
        } else {
            h.img_youxuan.setVisibility(View.GONE);
        }
        if (lists.get(position).activityTypeName != null
                && !lists.get(position).activityTypeName.equals("")
                && !lists.get(position).activityTypeName.equals("null")) {
            h.lin_act_typename.setVisibility(View.VISIBLE);
            h.text_act_typename.setText(lists.get(position).activityTypeName);
            h.text_act_typename.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so cells stay aligned.
            h.lin_act_typename.setVisibility(View.INVISIBLE);
        }
        // A null pointer from the image load is swallowed so the rest of the cell still binds.
        try {
            h.img_pro.setImageUrl(lists.get(position).pic_url);
        } catch (NullPointerException e) {

        }
        /** 绑定数据 **/
        h.pro_name.setText(lists.get(position).name);
        h.pro_value.setText(lists.get(position).value);
        h.pro_price.setText("￥" + String.valueOf(lists.get(position).price));
        // A missing original price reads 0.0 (see ProductVO) and is hidden, like an empty value.
        if (lists.get(position).original_price <= 0
                || String.valueOf(lists.get(position).original_price).trim()
                .equals("")
                || String.valueOf(lists.get(position).original_price).trim()
                .equals("null")
                || String.valueOf(lists.get(position).original_price).trim()
                .equals("NULL")) {
            h.pro_original_price.setVisibility(View.GONE);
        } else {
            // The strikethrough covers the whole text, currency sign included.
            SpannableString sp = new SpannableString("￥"
                    + String.valueOf(lists.get(position).original_price).trim());
            sp.setSpan(new StrikethroughSpan(), 0, sp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            h.pro_original_price.setText(sp);
            h.pro_original_price.setVisibility(View.VISIBLE);
        }
        h.sale_count.setText("0");
        // The count comes from the basket store by product id, so it reflects what is saved rather
        // than what the cell last showed.
        int number = SingletonEnumBasket.instance.getNum(lists.get(position).id);
        h.sale_count.setText(String.valueOf(number));
        if (number > 0) {
            h.subtraction.setVisibility(View.VISIBLE);
            h.sale_count.setVisibility(View.VISIBLE);
        } else {
            h.subtraction.setVisibility(View.INVISIBLE);
            h.sale_count.setVisibility(View.INVISIBLE);
        }
        // The listeners get the holder back from the clicked view's tag.
        h.subtraction.setTag(h);
        // The listeners are recreated on each bind, so the captured position always matches the
        // item this cell now shows.
        h.subtraction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, only a toast appears; the count, basket and host stay unchanged.
                if (!HttpUtils_2.isConnect(context)) {
                    new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                } else {
                    ViewHolder h = (ViewHolder) v.getTag();
                    // The displayed text is the source of the count, and the minus button is
                    // visible only above zero; for example, 3 becomes 2, and 1 becomes 0, which
                    // hides both controls.
                    int saleCout = Integer.parseInt(h.sale_count.getText()
                            .toString());
                    saleCout = saleCout - 1;

                    h.sale_count.setText(String.valueOf(saleCout));
                    if (saleCout == 0) {
                        h.subtraction.setVisibility(View.INVISIBLE);
                        h.sale_count.setVisibility(View.INVISIBLE);

                    }
                    // 购物篮的修改、添加或删除
                    lists.get(position).setNumber(saleCout);

                    AreaVoConGridViewAdapter2.this.addOrUpdateShopCar(position);

                    spnumber = context.getSharedPreferences("spnumber_history", Context.MODE_PRIVATE);
                    // The running cart count is read from preferences, lowered by one and passed
                    // to SingletonEnum.
                    int num = spnumber.getInt("history", 0);
                    num = num - 1;
                    SingletonEnum.instance.setNumberShopCard(mActivity, num);
                    // 更新activity数据（数量、总价）
                    mCallback_D.calShopCardD();
                    Log.e("ssssssssssssssss", "sssssssssssssss:" + SingletonEnum.instance.getNumberShopCard(mActivity));
                }
            }
        });
        h.subbt.setTag(h);
        h.subbt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HttpUtils_2.isConnect(context)) {
                    new ToastUtils(mActivity)
                            .showToast("网络不可用，请检查网络是否连接！");
                } else {
                    ViewHolder h = (ViewHolder) v.getTag();
                    /** 用户增加抢购的数量 **/
                    int currentCount;
                    if (h.sale_count.getText().toString().equals("")
                            && h.sale_count.getText().toString()
                            .equals("null"))
                        currentCount = 1;
                    else
                        currentCount = Integer.parseInt(h.sale_count
                                .getText().toString()) + 1;
                    // judgeNumber checks the proposed count against limit_number and stock; for
                    // example, a cell showing 2 proposes 3. If it returns false, nothing in the
                    // cell, basket or host changes.
                    boolean isContinue = SpecialSaleFragment.judgeNumber(
                            context, currentCount, lists.get(position).limit_number,
                            lists.get(position).stock);
                    if (isContinue) {
                        Log.e("currentCount", "currentCount:" + currentCount);
                        /** 已经选择的数量 **/
                        h.sale_count.setText(String
                                .valueOf(currentCount));

                        h.subtraction.setVisibility(View.VISIBLE);
                        h.sale_count.setVisibility(View.VISIBLE);
                        // 购物篮的修改、添加数量
                        lists.get(position).setNumber(currentCount);

                        AreaVoConGridViewAdapter2.this.addOrUpdateShopCar(position);

                        // 更新购物车数量
                        spnumber = context.getSharedPreferences("spnumber_history", Context.MODE_PRIVATE);
                        int num = spnumber.getInt("history", 0);
                        num = num + 1;
                        SingletonEnum.instance.setNumberShopCard(mActivity, num);
                        // 更新activity数据（数量、总价）
                        mCallback_D.calShopCardD();
                        // 购物车动画
                        int[] start_location = new int[2];
                        // The animation's start point is the product image's position in the
                        // window.
                        h.img_pro.getLocationInWindow(start_location);// 获取图标在窗口中的坐标值。
                        buyImg = new ExImageViewCircle(context);// buyImg是动画的图片
                        buyImg.setScaleType(ScaleType.FIT_XY);
                        // The copy is square, using the image width for both sides, while the real
                        // height is passed separately to the host.
                        LayoutParams lp = new LayoutParams(
                                h.img_pro.getWidth(),
                                h.img_pro.getWidth());// 设置图片的大小，与产品列表中图片大小一致。
                        buyImg.setLayoutParams(lp);
                        buyImg.setImageUrl(lists.get(position).pic_url);
                        // The host places and animates buyImg, so it must add the view to its own
                        // layout.
                        mCallback_D.addShopCardD(buyImg, start_location,
                                h.img_pro.getWidth(), h.img_pro.getHeight());// 动画
                    }
                }

            }
        });
        // Opens the item's detail screen, passing the id as a string, status "2" and the item's
        // limit_number.
        h.lin_cuxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HttpUtils_2.isConnect(context)) {
                    new ToastUtils(mActivity)
                            .showToast("网络不可用，请检查网络是否连接！");
                } else {
                    Intent intent = new Intent(context,FastSendComActivity.class);
                    Bundle b = new Bundle();
                    b.putString("id", String.valueOf(lists.get(position).id));
                    b.putString("status", "2");
                    b.putInt("limit_number", lists.get(position).limit_number);
                    intent.putExtras(b);
                    // Started from mActivity, so the result returns to that activity under
                    // RECODE_2.
                    mActivity.startActivityForResult(intent, RECODE_2);
                }

            }
        });
        // The empty listener makes the quantity area clickable, so taps there are absorbed there.
        h.lin_number.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    /**
     * Saves a Basket pairing the product id with the number just set on the ProductVO, which is
     * why callers set the number first.
     */
    private void addOrUpdateShopCar(int position) {
        SingletonEnumBasket.instance.
                saveBasketList((Activity) context,
                        new Basket(lists.get(position).id,
                                lists.get(position).getNumber()));
    }

    /**
     * Caches a cell's child views; it travels as the cell's tag and as each stepper button's tag.
     */
    static class ViewHolder {
        ExImageView img_pro;
        TextView pro_name; // 名称
        TextView pro_value; // 规格
        TextView pro_original_price; // 原价
        TextView pro_price;
        /**
         * Priority badge, shown only when isPriority is "Y" or "y".
         */
        ImageView img_youxuan;
        LinearLayout lin_number;

        /**
         * Minus button, hidden whenever the count is zero.
         */
        ImageView subtraction;
        ImageView subbt;
        /**
         * Shows the count and is also parsed as the current count on each tap.
         */
        TextView sale_count;
        RelativeLayout lin_cuxiao;

        LinearLayout lin_act_typename;
        TextView text_act_typename;

        /**
         * lin_sale holds the buy controls; text_buy replaces it with "restocking" or "purchase
         * conditions not met".
         */
        LinearLayout lin_sale;
        TextView text_buy;
    }
}
