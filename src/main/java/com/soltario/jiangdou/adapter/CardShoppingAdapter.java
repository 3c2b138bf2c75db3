/*
 * Drives one group of shopping-cart rows: it draws each cart line, lets the user change quantities
 * or tick lines, and sends those changes to the server before going on to the bill page. Each
 * row's look comes from several position-keyed maps, filled for every index by initDate and
 * rebuilt in delShopCar after a row is removed; getView only reads them. Plus and minus clicks
 * update the row's number and the shared basket store at once, mark the row with posFlag, and
 * start a short countdown on the handler. The cart server is updated only when batchUpdateShopCar
 * runs. It commits or rolls back every posFlag row, then either opens the bill screen or first
 * offers add-on products, which may be added through addOrUpdateShopCar. The hosting screen learns
 * about totals, deletes, animation and button state through Callback.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.common.message.Log;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.BatchShopCardData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.model.ShopCarResultData;
import com.soltario.jiangdou.model.ShopCardMeData;
import com.soltario.jiangdou.model.TeJiaProductData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.ui.activity.FillBillActivity;
import com.soltario.jiangdou.ui.activity.Fragment_mainActivity;
import com.soltario.jiangdou.ui.fragment.SpecialSaleFragment;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.utils.StringUtils;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.ExImageView;
import com.soltario.jiangdou.view.ExImageViewCircle;
import com.soltario.jiangdou.view.dialog.ShopCardListDailg;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for one cart group; the activity passed in must be a Fragment_mainActivity, because the
 * constructor casts it without a check.
 */
public class CardShoppingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Countdown in milliseconds for the handler: it is set to 500 on every plus or minus click,
     * and each handled message takes 400 off it.
     */
    private long diff;
    private ExImageViewCircle buyImg;
    /**
     * Rows sent in the last batch update, appended to by addOrUpdateShopCar; the same list object
     * is passed to the bill page.
     */
    private List<ShopCarResultData> resultsCard = new ArrayList<ShopCarResultData>();
    /**
     * True while a quantity edit is pending. It is set by the first plus or minus click and
     * cleared only when a batch result finds a row with posFlag set.
     */
    private Boolean isFlag = false;
    private List<ShopCardMeData> shopCarMdeList = new ArrayList<ShopCardMeData>();
    /**
     * One dialog helper is shared by every request; each request callback closes it, whether or
     * not the request succeeded.
     */
    DialogUtils loadingDialog = new DialogUtils();
    boolean isShowDialog = false;
    /**
     * Formats money with at least one integer digit and exactly two decimals, e.g. 28.7 becomes
     * "28.70".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    /**
     * Int given at construction and passed back unchanged to every Callback method except the
     * animation one, so the host can tell which adapter called.
     */
    public int CHILD;
    /**
     * Rows drawn by this adapter; getCount and every position-keyed map follow its indexes.
     */
    public List<ShopCarResultData> lists;
    private LayoutInflater layoutInflater;
    //состояние:флажок выбора,false-не выбран,true-выбран
    private HashMap<Integer, Boolean> isSelected;
    /**
     * Visibility of the delete icon per position; initDate sets each entry to GONE and nothing in
     * the adapter changes it afterwards.
     */
    private HashMap<Integer, Integer> isVisible;
    private HashMap<Integer, LinearLayout.LayoutParams> lp;
    private HashMap<Integer, Integer> backgroud;
    /**
     * Visibility of the quantity area (lin_jishuan) per position, VISIBLE only for rows that can
     * be bought; isVisible_2 is its opposite for the unavailable-row label.
     */
    private HashMap<Integer, Integer> isVisible_1;
    private HashMap<Integer, Integer> isVisible_2;
    private HashMap<Integer, String> buhuo_text;
    private Activity mActivity;
    private Fragment_mainActivity _fragment_mainActivity;
    private Callback mCallback;
    /**
     * Holds the serialized cart after a successful batch update; spnumber is read for the badge
     * count under the key "history".
     */
    private SharedPreferences sp;
    private SharedPreferences spnumber;
    /**
     * Total-price view of the host; it must be set through setTotalTxt before checkIsFirstIn,
     * showTeJiaDailog or addOrUpdateShopCar run, because they read its text.
     */
    private TextView totalTxt;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the adapter. Starting
     * from diff 500, the first message after 400 ms leaves 100, so it posts one more; the second
     * takes diff to -300 and the chain stops.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The position is only copied into the next message; the handler does not act on the
            // row.
            Bundle b = msg.getData();
            int id = b.getInt("ID");
            int position = b.getInt("position");

            switch (id) {
                case 1:
                    diff = diff - 400;
                    if (diff > 0) {
                        // каждые 400 милисекунд объект Handler отправляет сам себе сообщение
                        Message mess = handler.obtainMessage(1);
                        // Every re-posted message carries ID 1, so the switch below keeps matching
                        // until diff runs out.
                        Bundle bundle = new Bundle();
                        bundle.putInt("ID", 1);
                        bundle.putInt("position", position);
                        bundle.putDouble("diff", diff);
                        mess.setData(bundle);
                        handler.sendMessageDelayed(mess, 400);
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Saves each row's current number as oldNumber, so a failed batch update can restore it, and
     * then fills the display maps.
     */
    public CardShoppingAdapter(Context context, List<ShopCarResultData> lists, Callback callback,
                               int child, Activity activity) {
        this.context = context;
        this.lists = lists;
        this.mCallback = callback;
        this.CHILD = child;
        this.mActivity = activity;
        // Throws ClassCastException if the activity is not a Fragment_mainActivity; the cart badge
        // is updated through this reference.
        this._fragment_mainActivity = (Fragment_mainActivity) activity;
        for (int j = 0; j < lists.size(); j++) {
            lists.get(j).setOldNumber(lists.get(j).getNumber());
        }
        // создание объекта LayoutInflater
        layoutInflater = LayoutInflater.from(this.context);

        isSelected = new HashMap<Integer, Boolean>();
        isVisible = new HashMap<Integer, Integer>();
        lp = new HashMap<Integer, LinearLayout.LayoutParams>();
        backgroud = new HashMap<Integer, Integer>();
        isVisible_1 = new HashMap<Integer, Integer>();
        isVisible_2 = new HashMap<Integer, Integer>();
        buhuo_text = new HashMap<Integer, String>();
        // инициализируем начальное состояние данных
        initDate();

    }

    /**
     * Must be called before checkout starts, because the bill flow reads the price text from this
     * view.
     */
    public void setTotalTxt(TextView totalTxt) {
        this.totalTxt = totalTxt;
    }

    /**
     * Swaps in a new list without rebuilding the maps; getView then unboxes map entries by
     * position, so every index of the new list must already have entries.
     */
    public void changeSingle(List<ShopCarResultData> mdList) {
        this.lists = mdList;
        notifyDataSetChanged();
    }

    // инициализация
    private void initDate() {
        // Marks every row checked, then overrides the rows that can't be bought. E.g. stock 3 with
        // number 5 fails stock < number, so the row turns gray_4, hides its quantity area, shows
        // the stock label and is unchecked. All rows share one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.RIGHT;
        params.gravity=Gravity.BOTTOM;
        params.setMargins(0, 0, 20, 0);//4个参数按顺序分别是左上右下
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setIsChecked(true);
            getIsSelected().put(i, true);
            getIsVisible().put(i, View.GONE);
            getLp().put(i, params);
            // Stock is tested first, so a row that is short of stock gets the stock label even if
            // its limit_number is also a special value.
            if (lists.get(i).product.stock <= 0||lists.get(i).product.stock<lists.get(i).getNumber()) {//库存不足
                getMyBackGround().put(i, R.color.gray_4);
                getIsVisible_1().put(i, View.GONE);
                getIsVisible_2().put(i, View.VISIBLE);
                getIsChecked().put(i, false);
                lists.get(i).setIsChecked(false);
                getBuHuoText().put(i, "库存不足");
            } else {
                // Only these two limit_number values are checked here; unlike the rebuild in
                // delShopCar, a limit_number of 0 still leaves the row available.
                if (lists.get(i).product.limit_number==-10001) {
                    getMyBackGround().put(i, R.color.gray_5);
                    getIsVisible_1().put(i, View.GONE);
                    getIsVisible_2().put(i, View.VISIBLE);
                    getIsChecked().put(i, false);
                    lists.get(i).setIsChecked(false);
                    getBuHuoText().put(i, "不满足购买条件");
                }else if(lists.get(i).product.limit_number==-10002){
                    getMyBackGround().put(i, R.color.gray_5);
                    getIsVisible_1().put(i, View.GONE);
                    getIsVisible_2().put(i, View.VISIBLE);
                    getIsChecked().put(i, false);
                    lists.get(i).setIsChecked(false);
                    getBuHuoText().put(i, "商品已下架");
                }else {
                    getMyBackGround().put(i, R.color.white);
                    getIsVisible_1().put(i, View.VISIBLE);
                    getIsVisible_2().put(i, View.GONE);
                    getIsChecked().put(i, true);
                    getBuHuoText().put(i, "");
                }
            }
        }
        // Refreshes the list so getView reads the maps just filled.
        notifyDataSetChanged();
    }

    // 获得状态数据
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Returns the same map as getIsSelected, so a write through either getter changes both views
     * of the selection state.
     */
    public HashMap<Integer, Boolean> getIsChecked() {
        return isSelected;
    }

    public HashMap<Integer, String> getBuHuoText() {
        return buhuo_text;
    }

    /**
     * Each visibility getter logs the isVisible map before returning its own map.
     */
    public HashMap<Integer, Integer> getIsVisible() {
        Log.e("getIsVisible", "isVisible" + isVisible);
        return isVisible;
    }

    public HashMap<Integer, Integer> getIsVisible_1() {
        Log.e("getIsVisible", "isVisible" + isVisible);
        return isVisible_1;
    }

    public HashMap<Integer, Integer> getIsVisible_2() {
        Log.e("getIsVisible", "isVisible" + isVisible);
        return isVisible_2;
    }

    /**
     * Layout params per position; initDate and delShopCar store one shared instance under every
     * index.
     */
    public HashMap<Integer, LinearLayout.LayoutParams> getLp() {
        return lp;
    }

    /**
     * Background colour resource id per position, applied to the row's main layout in getView.
     */
    public HashMap<Integer, Integer> getMyBackGround() {
        return backgroud;
    }


    /**
     * Row count comes from lists, not from the maps, so map entries left over after a removal are
     * never read.
     */
    public int getCount() {
        return lists.size();
    }


    public Object getItem(int position) {
        return lists.get(position);
    }


    /**
     * The position itself serves as the id, so ids move when a row is removed.
     */
    public long getItemId(int position) {
        return position;
    }


    /**
     * Recycles row views through a ViewHolder kept in the view's tag, then rebinds every field and
     * listener for this position. The maps must hold an entry for the position, or the unboxing
     * calls throw NullPointerException.
     */
    @SuppressLint({"ViewHolder", "InflateParams"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获得ViewHolder对象
        ViewHolder vh;
        // A new row view is inflated only when there is none to reuse; findViewById runs once per
        // view and the results are cached in the holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_shopping_cart_content, null);
            vh = new ViewHolder();
            vh.dottedView = (View) convertView.findViewById(R.id.dotted_view);
            vh.relSpecsale = (RelativeLayout) convertView.findViewById(R.id.rel_specsale);
            vh.img_youxuan = (ImageView) convertView.findViewById(R.id.img_youxuan);
            vh.relDes1 = (LinearLayout) convertView.findViewById(R.id.rel_des_1);
            vh.imagePic = (ExImageView) convertView.findViewById(R.id.image_pic);
            vh.specialSubitemTitle = (TextView) convertView.findViewById(R.id.special_subitem_title);
            vh.value = (TextView) convertView.findViewById(R.id.value);
            vh.price = (TextView) convertView.findViewById(R.id.price);
            vh.completeDelete = (ExImageView) convertView.findViewById(R.id.complete_delete);
            vh.selectorRadio = (ImageView) convertView.findViewById(R.id.selector_radio);
            vh.lin_selector_radio = (LinearLayout) convertView.findViewById(R.id.lin_selector_radio);
            vh.lin_number = (LinearLayout) convertView.findViewById(R.id.lin_number);
            vh.saleCount = (TextView) convertView.findViewById(R.id.sale_count);
            vh.subtraction = (ImageView) convertView.findViewById(R.id.subtraction);
            vh.subbt = (ImageView) convertView.findViewById(R.id.subbt);
            vh.lin_act_typename = (LinearLayout) convertView.findViewById(R.id.lin_act_typename);
            vh.text_act_typename = (TextView) convertView.findViewById(R.id.text_act_typename);
            vh.view_shopcart_main = (RelativeLayout) convertView
                    .findViewById(R.id.view_shopcart_main);
            vh.text_buhuo = (TextView) convertView.findViewById(R.id.text_buhuo);
            vh.lin_jishuan = (LinearLayout) convertView.findViewById(R.id.lin_jishuan);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // нужно ли показывать линию разделения ,да 显示, нет 不显示
        if (position == lists.size() - 1) {
            vh.dottedView.setVisibility(View.INVISIBLE);
        } else {
            vh.dottedView.setVisibility(View.VISIBLE);

        }

        // Background, quantity area, unavailable label and its text all come from the maps, so
        // whether a row is unavailable is decided in initDate or delShopCar, not here.
        vh.view_shopcart_main.setBackgroundResource(getMyBackGround().get(position).intValue());
        vh.lin_jishuan.setVisibility(getIsVisible_1().get(position).intValue());
        vh.text_buhuo.setVisibility(getIsVisible_2().get(position).intValue());
        vh.text_buhuo.setText(getBuHuoText().get(position));
        // The radio's clickable and focusable state follows the selection map for this position.
        vh.selectorRadio.setClickable(getIsChecked().get(position));
        vh.selectorRadio.setFocusable(getIsChecked().get(position));
        if (getIsChecked().get(position)) {

        }
        // Shows the priority badge only when isPriority, once trimmed, is exactly "Y" or "y"; null
        // or any other value hides it.
        if (lists.get(position).product.isPriority != null
                && (lists.get(position).product.isPriority.trim().equals("Y")
                || lists.get(position).product.isPriority.trim().equals("y"))) {
            vh.img_youxuan.setVisibility(View.VISIBLE);
        } else {
            vh.img_youxuan.setVisibility(View.GONE);
        }
        // The literal text "null" is treated the same as an empty or missing activity name. The
        // label is then INVISIBLE, which keeps its space, rather than GONE.
        if (lists.get(position).product.activityTypeName != null
                && !lists.get(position).product.activityTypeName.equals("")
                && !lists.get(position).product.activityTypeName.equals("null")) {

            vh.lin_act_typename.setVisibility(View.VISIBLE);
            vh.text_act_typename.setText(lists.get(position).product.activityTypeName);
            vh.text_act_typename.setVisibility(View.VISIBLE);
        } else {
            vh.lin_act_typename.setVisibility(View.INVISIBLE);
        }
        vh.specialSubitemTitle.setText(lists.get(position).product.name);
        vh.value.setText(lists.get(position).product.value);
        vh.price.setText(String.valueOf(lists.get(position).product.price));
        // The count shown comes from the shared basket store by product id, not from the row's own
        // number. A count of 0 hides both the minus button and the number.
        int num = SingletonEnumBasket.instance.getNum(lists.get(position).product.id);
        vh.saleCount.setText(String.valueOf(num));
        if (num > 0) {
            vh.subtraction.setVisibility(View.VISIBLE);
            vh.saleCount.setVisibility(View.VISIBLE);
        } else {
            vh.subtraction.setVisibility(View.INVISIBLE);
            vh.saleCount.setVisibility(View.INVISIBLE);
        }
        // Delete passes the cart id, the position and CHILD to the host; the adapter itself does
        // not remove the row on this path.
        vh.completeDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.click(lists.get(position).shopCarId, position, CHILD);
            }
        });


        // The drawn radio state is read from the selection map, while the click handlers below
        // change the row's own isChecked flag.
        vh.selectorRadio.setSelected(getIsSelected().get(position));

        vh.completeDelete.setVisibility(getIsVisible().get(position));
        // Получение данных
        vh.imagePic.setImageUrl(lists.get(position).product.picUrl);
        // Each clickable view stores the holder in its tag, so a listener acts on the views of the
        // row it belongs to.
        vh.subtraction.setTag(vh);

        // Вычитание
        vh.subtraction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The holder comes from the tag of the clicked view instead of the enclosing vh
                // variable.
                ViewHolder vh = (ViewHolder) arg0.getTag();//拿到比arg0更多的对象

                boolean isNetConn;
                // With no network the click ends after a toast, and neither the row nor the basket
                // store changes.
                isNetConn = HttpUtils_2.isConnect(context);

                if (!isNetConn) {
                    new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                    return;
                } else {

                    // posFlag marks the row as edited but not yet confirmed; batchUpdateShopCar
                    // commits or reverts only rows marked this way.
                    lists.get(position).setPosFlag(true);

                    // Only the first edit starts the countdown and disables checkout through
                    // clickGoToBuy(false); later edits only reset diff to 500.
                    if (!isFlag) {
                        diff = 500;
                        Message mess = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putInt("ID", 1);
                        bundle.putInt("position", position);//向后台传递的,与onClick无关
                        mess.setData(bundle);

                        handler.sendMessageDelayed(mess, 400);
                        isFlag = true;
                        mCallback.clickGoToBuy(false);
                    } else {
                        diff = 500;
                    }
                    // E.g. number 1 becomes 0 here: the basket store saves 0, the radio is
                    // cleared, and the row is deleted on the server.
                    int currentCount = lists.get(position).getNumber();
                    currentCount -= 1;

                    lists.get(position).setNumber(currentCount);
                    // SingletonEnumBasket
                    if (currentCount <= 0) {
                        // The clamp covers the basket store and the shown count; the row's own
                        // number is clamped after the save.
                        currentCount = 0;
                    }
                    // The basket store is written before any server call, so it already holds the
                    // new count while the cart server still has the old one.
                    SingletonEnumBasket.instance.saveBasketList((Activity) context,
                            new Basket(lists.get(position).product.id, currentCount));
                    // 如果小于0,直接赋值0
                    if (lists.get(position).getNumber() < 0) {
                        // Keeps the row's number from staying negative when a click lands on a row
                        // whose number was already 0.
                        lists.get(position).setNumber(0);
                    }

                    // 展示数量
                    vh.saleCount.setText(String.valueOf(currentCount));
                    // 如果当前值 > 0, 状态为选中
                    if (currentCount > 0) {
                        // Any count still above 0 re-checks the row and asks the host to recompute
                        // the total.
                        vh.selectorRadio.setSelected(true);
                        lists.get(position).setIsChecked(true);
                        mCallback.clickTotalMoney(CHILD);
                        // The badge is the stored history count minus one; this adapter reads the
                        // key but does not write it.
                        spnumber = context.getSharedPreferences("spnumber_history", context.MODE_PRIVATE);
                        int number_history = spnumber.getInt("history", 0);
                        _fragment_mainActivity.getNumberShopCard(--number_history);
                    } else {// 如果当前值 <= 0, 状态为不选中
                        // When the count reaches 0 the row is unchecked and a server delete
                        // starts; delShopCar removes the row from lists only after success.
                        vh.selectorRadio.setSelected(false);
                        lists.get(position).setIsChecked(false);
                        vh.saleCount.setText(String.valueOf(currentCount));
                        // The same list position is also passed to removeBasketAt as the index of
                        // the basket entry.
                        delShopCar(position);
                        SingletonEnumBasket.instance.removeBasketAt((Activity) context, position);
                    }
                }
            }
        });


        // Добавить
        vh.subbt.setTag(vh);
        // Plus follows the same network check, posFlag marking and countdown start as minus, and
        // adds a fly-to-cart animation.
        vh.subbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                boolean isNetConn;
                isNetConn = HttpUtils_2.isConnect(context);

                if (!isNetConn) {
                    new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                    return;
                } else {

                    ViewHolder vh = (ViewHolder) arg0.getTag();


                    // The row is marked as edited even when the new count is then refused below.
                    lists.get(position).setPosFlag(true);
                    if (!isFlag) {
                        diff = 500;
                        Message mess = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putInt("ID", 1);
                        bundle.putInt("position", position);//向后台传递的,与onClick无关
                        mess.setData(bundle);

                        handler.sendMessageDelayed(mess, 400);
                        isFlag = true;
                        mCallback.clickGoToBuy(false);
                    } else {
                        diff = 500;
                    }
                    // judgeNumber uses the row's own limit_number and stock fields, not those of
                    // the nested product; a false result leaves count, basket and view unchanged.
                    int currentCount = lists.get(position).getNumber();
                    currentCount += 1;
                    boolean isContinue = SpecialSaleFragment.judgeNumber(context, currentCount,
                            lists.get(position).limit_number, lists.get(position).stock);
                    if (isContinue) {
                        SingletonEnumBasket.instance.saveBasketList((Activity) context,
                                new Basket(lists.get(position).product.id, currentCount));
                        // The basket store, the row's number, the radio and the shown count all
                        // take the new value together, and the row becomes checked.
                        lists.get(position).setNumber(currentCount);
                        vh.selectorRadio.setSelected(true);
                        lists.get(position).setIsChecked(true);
                        vh.saleCount.setText(String.valueOf(currentCount));
                        mCallback.clickTotalMoney(CHILD);
                        // The badge gets the stored history count plus one.
                        spnumber = context.getSharedPreferences("spnumber_history", context.MODE_PRIVATE);
                        int number_history = spnumber.getInt("history", 0);
                        _fragment_mainActivity.getNumberShopCard(++number_history);
                        // 控件位置x,y坐标
                        int[] start_location = new int[2];
                        // Reads the picture's position in the window as the start point of the
                        // fly-to-cart animation.
                        vh.imagePic.getLocationInWindow(start_location);
                        buyImg = new ExImageViewCircle(context);
                        buyImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The animated copy is square, using the picture's width for both sides;
                        // the host receives the real width and height separately.
                        buyImg.setLayoutParams(new LinearLayout.LayoutParams(vh.imagePic.getWidth(),
                                vh.imagePic.getWidth()));
                        buyImg.setImageUrl(lists.get(position).product.picUrl);
                        mCallback.addShopCard(buyImg, start_location, vh.imagePic.getWidth(),
                                vh.imagePic.getHeight());
                    }
                }
            }
        });
        vh.selectorRadio.setTag(vh);
        // Toggles whether this row counts toward the total. Rows that can't be bought are forced
        // unchecked and the click ends there.
        vh.selectorRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                ViewHolder vh = (ViewHolder) arg0.getTag();
                // This block test also includes limit_number 0 and number above stock, so the
                // click path can refuse rows that initDate left available.
                if (lists.get(position).product.limit_number == 0
                        || lists.get(position).product.limit_number == -10001
                        || lists.get(position).product.limit_number == -10002
                        || lists.get(position).product.stock == 0
                        || lists.get(position).getNumber() > lists.get(position).product.stock) {
                    // A refused row that is still checked is unchecked, but the host is not asked
                    // to recompute the total on this path.
                    if (lists.get(position).getIsChecked()) {
                        vh.selectorRadio.setSelected(false);
                        lists.get(position).setIsChecked(false);
                    }
                    return;
                }
                // After unchecking, the loop sets isCheckReturn true as soon as it finds any other
                // checked row. E.g. with rows A and B checked, unchecking A finds B and stores
                // true; if A was the only checked row, it stores false.
                if (lists.get(position).getIsChecked()) {// 选中点击
                    lists.get(position).setIsChecked(false);
                    vh.selectorRadio.setSelected(false);

                    //当前数据 数据是否还有选中状态

                    for (ShopCarResultData SHRD : lists) {

                        if (SHRD.getIsChecked()) {//还有选中，则跳出循环
                            lists.get(position).setIsCheckReturn(true);

                            break;
                        } else {
                            lists.get(position).setIsCheckReturn(false);
                        }
                    }
                } else {// 不选中点击
                    // Checking a row always makes isCheckReturn true, since at least this row is
                    // now checked.
                    lists.get(position).setIsChecked(true);
                    lists.get(position).setIsCheckReturn(true);
                    // 获取数据状态指定原态
                    vh.selectorRadio.setSelected(true);
                }
                // The total is recomputed after every allowed toggle.
                mCallback.clickTotalMoney(CHILD);
            }
        });

        vh.lin_selector_radio.setTag(vh);
        // The larger area around the radio runs the same logic as the radio itself, so a tap on
        // either one toggles the row.
        vh.lin_selector_radio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                ViewHolder vh = (ViewHolder) arg0.getTag();
                // The same refusal rules as the radio click apply here.
                if (lists.get(position).product.limit_number == 0
                        || lists.get(position).product.limit_number == -10001
                        || lists.get(position).product.limit_number == -10002
                        || lists.get(position).product.stock == 0
                        || lists.get(position).getNumber() > lists.get(position).product.stock) {
                    if (lists.get(position).getIsChecked()) {
                        vh.selectorRadio.setSelected(false);
                        lists.get(position).setIsChecked(false);

                    }
                    return;
                }

                Log.e("position:" + position, "position:" + position);


                // The unchecking branch and its search for other checked rows match the radio
                // handler, including the isCheckReturn result.
                if (lists.get(position).getIsChecked()) {
                    lists.get(position).setIsChecked(false);
                    vh.selectorRadio.setSelected(false);

                    //当前数据 数据是否还有选中状态

                    for (ShopCarResultData SHRD : lists) {
                        if (SHRD.getIsChecked()) {//还有选中，则跳出循环
                            lists.get(position).setIsCheckReturn(true);

                            break;
                        } else {
                            lists.get(position).setIsCheckReturn(false);
                        }
                    }

                } else {
                    lists.get(position).setIsChecked(true);
                    lists.get(position).setIsCheckReturn(true);
                    // 获取数据状态指定原态
                    vh.selectorRadio.setSelected(true);
                }
                // The host recomputes the total from the rows' isChecked flags after the toggle.
                mCallback.clickTotalMoney(CHILD);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled view is rebound without calling findViewById
     * again.
     */
    static class ViewHolder {
        // view
        View dottedView;
        // -----------item-----------------
        RelativeLayout relSpecsale;
        ImageView img_youxuan;
        LinearLayout relDes1;
        ExImageView imagePic;
        TextView specialSubitemTitle;
        TextView value;
        RelativeLayout relDes2;
        TextView price;
        TextView priceElse;
        LinearLayout linOriginaPrice;
        // ImageView
        ExImageView completeDelete;
        ImageView selectorRadio;
        LinearLayout lin_selector_radio;
        LinearLayout lin_number;
        TextView saleCount;
        ImageView subtraction;
        ImageView subbt;
        LinearLayout lin_act_typename;//活动名称
        TextView text_act_typename;
        RelativeLayout view_shopcart_main;
        TextView text_buhuo;
        LinearLayout lin_jishuan;
    }

    /**
     * Host hooks called by the adapter; each one except addShopCard receives or concerns the CHILD
     * value given at construction.
     */
    public interface Callback {
        // 点了删除之后,当前数据集
        public void click(int id, int Position, int CHILD);

        // 回调购物车动画X,Y坐标等信息
        public void addShopCard(ExImageViewCircle buyImg, int[] start_location, int width,
                                int height);

        /**
         * Called after every change to quantity, selection or rows, so the host can recompute the
         * total for this group.
         */
        public void clickTotalMoney(int CHILD);

        /**
         * Receives false when a quantity edit starts and true once a batch update finishes,
         * whether it succeeded or failed.
         */
        public void clickGoToBuy(Boolean isTrue);

        /**
         * Receives false when the add-on dialog opens and true when either of its buttons is
         * pressed.
         */
        public void freshShopCard(Boolean isFlag);
    }

    /**
     * Sends every checked row with a number above 0 in one request, then commits edited rows on
     * success or rolls them back on failure. If no row qualifies, no request is sent and no dialog
     * is shown.
     */
    public void batchUpdateShopCar() {
        shopCarMdeList.clear();
        resultsCard.clear();
        // Quantities from the basket store override each row's number, since plus and minus write
        // the store first.
        LinkedList<Basket> basketList = SingletonEnumBasket.instance.getBasketList((Activity) context);
        // Replaces the static basket list of the main activity with a copy of itself.
        LinkedList<Basket> tempList = new LinkedList<Basket>(Fragment_mainActivity.basketList);
        Fragment_mainActivity.basketList = tempList;
        for (int i = 0; i < lists.size(); i++) {

            // Only checked rows with a positive number are sent; unchecked rows keep whatever
            // number they hold.
            if (lists.get(i).getIsChecked() && lists.get(i).getNumber() > 0) {

                // Rows are matched to basket entries by product id; if several entries match, the
                // last one wins.
                for (Basket tempBasket : basketList) {
                    if (lists.get(i).product.id == tempBasket.getId()) {
                        lists.get(i).setNumber(tempBasket.getQty());
                    }

                }

                resultsCard.add(lists.get(i));
            }
        }
        if (resultsCard.size() != 0) {
            Gson gson = new Gson();
            // resultsCard is serialized as JSON and sent with the user id under the request name
            // BATCH_UPDATE_SHOP_CAR.
            String detailData = gson.toJson(resultsCard);
            loadingDialog.showLoadingDialog(context);
            CommonTask task = new CommonTask(context, mActivity);
            String[] params = {"BATCH_UPDATE_SHOP_CAR",
                    detailData, String.valueOf(MySharePreferenceHelper.getUserId())};
            task.setShowProgressDialog(false);
            task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

                @Override
                public void onResult(boolean isSuccess, String data) {
                    // On success every row with posFlag set makes its number the new oldNumber,
                    // and the pending-edit flag clears.
                    if (isSuccess) {
                        BatchShopCardData info = JsonParser.parseData(data,
                                BatchShopCardData.class);
                        shopCarMdeList.clear();
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i).getPosFlag()) {
                                isFlag = false;
                                lists.get(i).setOldNumber(lists.get(i).getNumber());
                                lists.get(i).setPosFlag(false);
                            }
                        }
                        // The host recomputes the total and enables checkout again before any
                        // navigation.
                        mCallback.clickTotalMoney(CHILD);
                        mCallback.clickGoToBuy(true);
                        String str = JsonParser.toJson(lists);
                        // The whole row list, not just the rows sent, replaces the stored history;
                        // clearing and committing first leaves the saved cart with only this one
                        // entry.
                        sp = context.getSharedPreferences("shopcard_history", context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.commit();
                        editor.putString("history", str);
                        editor.commit();

                        // Any exception thrown while choosing the next screen, such as an unset
                        // total view, is caught and ignored, so the user stays on the cart.
                        try {
                            checkIsFirstIn(info);
                        } catch (Exception e) {

                        }
                    } else {
                        // On failure each row with posFlag set gets back its oldNumber, e.g. a row
                        // raised from 2 to 4 shows 2 again. The badge becomes the sum of every
                        // row's number.
                        int number_history = 0;
                        shopCarMdeList.clear();
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i).getPosFlag()) {
                                isFlag = false;
                                lists.get(i).setPosFlag(false);
                                lists.get(i).setNumber(lists.get(i).getOldNumber());
                            }
                            number_history += lists.get(i).getNumber();
                        }
                        notifyDataSetChanged();
                        mCallback.clickTotalMoney(CHILD);
                        mCallback.clickGoToBuy(true);


                        new ToastUtils(mActivity)
                                .showToast("购物车更新失败");
                        _fragment_mainActivity.getNumberShopCard(number_history);
                    }
                    // The loading dialog closes on both outcomes.
                    loadingDialog.closeLoadingDialog();
                }
            });
            task.execute(params);
        }
    }

    /**
     * The server's results flag picks the path: true first fetches add-on products for the current
     * total, false opens the bill page directly with the rows sent and the batch result.
     */
    public void checkIsFirstIn(BatchShopCardData info) {

        if (info.results == true) {
            getAllAddProduct(totalTxt.getText().toString(), info);
        } else {
            // The bill page receives the trimmed total text, resultsCard and the batch result
            // under the keys it reads.
            Intent intent = new Intent(context, FillBillActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShopCard", true);
            bundle.putString("total_money", totalTxt.getText().toString().trim());
            bundle.putSerializable("shopCarResultDataList",
                    (Serializable) resultsCard);
            bundle.putSerializable(FillBillActivity.BATCH_SHOP_CARD_DATA, info);
            intent.putExtras(bundle);
            context.startActivity(intent);

        }
    }

    /**
     * Asks the server for add-on products, sending the user id and the total text as the price.
     * The dialog appears only if the list has at least one entry; on an empty list or a failure
     * the user stays on the cart.
     */
    public void getAllAddProduct(String price, final BatchShopCardData batchShopCardInfo) {
        loadingDialog.showLoadingDialog(context);
        CommonTask task = new CommonTask(context, mActivity);

        String[] params = {"GET_ALL_ADD_PRO",
                String.valueOf(MySharePreferenceHelper.getUserId()), price};
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    List<ProductResultsData> tempList = new ArrayList<ProductResultsData>();
                    TeJiaProductData teJiaProductData = JsonParser.parseData(data, TeJiaProductData.class);
                    List<ProductResultsData> tempShopCardResult = teJiaProductData.results;
                    // A missing or empty result list opens nothing, not even the bill page.
                    if (tempShopCardResult != null && tempShopCardResult.size() > 0) {

                        showTeJiaDailog(tempShopCardResult, batchShopCardInfo);

                    }
                }
                // The loading dialog closes whether or not the add-on dialog appears.
                loadingDialog.closeLoadingDialog();
            }
        });
        task.execute(params);
    }

    /**
     * Offers add-on products before checkout. The host is told a dialog is open, and either button
     * tells it the dialog has closed.
     */
    public void showTeJiaDailog(List<ProductResultsData> tempShopCardResult, final BatchShopCardData batchShopCardInfo) {
        mCallback.freshShopCard(false);
        final ShopCardListDailg dialog = new ShopCardListDailg(mActivity);
        dialog.setAdapter(context, tempShopCardResult);
        dialog.setSubmitButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.freshShopCard(true);
                // Only the first ticked product is used; it becomes a new cart row with number 1
                // whose cart id is set to the product's id.
                List<ProductResultsData> _tempList = dialog.lists;
                ShopCarResultData shopCarResultData = new ShopCarResultData();
                for (int i = 0; i < _tempList.size(); i++) {
                    if (_tempList.get(i).getIsChecked()) {
                        shopCarResultData.setProduct(_tempList.get(i));
                        shopCarResultData.setShopCarId(_tempList.get(i).id);
                        shopCarResultData.setNumber(1);
                        break;
                    }
                }

                // With nothing ticked the row has no product, so checkout continues to the bill
                // page with the original rows and total.
                if (shopCarResultData == null || shopCarResultData.getProduct() == null) {
                    Intent intent = new Intent(context, FillBillActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isShopCard", true);
                    bundle.putString("total_money", totalTxt.getText().toString().trim());
                    bundle.putSerializable("shopCarResultDataList",
                            (Serializable) resultsCard);
                    bundle.putSerializable(FillBillActivity.BATCH_SHOP_CARD_DATA, batchShopCardInfo);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {

                    // A ticked product is added on the server first; addOrUpdateShopCar then opens
                    // the bill page itself.
                    addOrUpdateShopCar(shopCarResultData, batchShopCardInfo);
                }
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog and restores the host, so the user stays on the cart.
        dialog.setCancelButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.freshShopCard(true);
                dialog.dismiss();
            }
        });
        dialog.setCancelButtonText(StringUtils
                .getString(R.string.wait_not_buy));
        dialog.setSubmitButtonText(StringUtils.getString(R.string.goto_buy));
        dialog.show();
    }

    /**
     * Adds one product to the server cart and, on success, appends the returned row to resultsCard
     * and opens the bill page with a raised total. On failure the user stays on the cart.
     */
    public void addOrUpdateShopCar(final ShopCarResultData shopCarResultData, final BatchShopCardData batchShopCardInfo) {
        loadingDialog.showLoadingDialog(context);
        CommonTask task = new CommonTask(context, mActivity);
        // The request sends the product id, the user id and the quantity, in that order.
        String[] params = {"ADD_SHOP_CAR",
                String.valueOf(shopCarResultData.getProduct().id), String.valueOf(MySharePreferenceHelper.getUserId())
                , String.valueOf(shopCarResultData.getNumber())};
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                   ShopCarResultData _tempShopCarResData = JsonParser.parseData(data,
                            ShopCarResultData.class);
                    // The parsed row takes the quantity and the full product from the local row,
                    // so the bill page sees the same product data the dialog showed.
                    _tempShopCarResData.setNumber(shopCarResultData.getNumber());
                   _tempShopCarResData.setProduct(shopCarResultData.getProduct());
                    resultsCard.add(_tempShopCarResData);
                    // The new total is the shown total plus one unit price, e.g. "25.50" plus 3.2
                    // gives "28.70". parseDouble throws if the total text is not a plain number.
                    String total_money = df.format(Double.parseDouble(totalTxt.getText().toString()
                            .trim())
                            + shopCarResultData.getProduct().getPrice().doubleValue());
                    Intent intent = new Intent(context, FillBillActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isShopCard", true);
                    bundle.putString("total_money", total_money);
                    bundle.putSerializable("shopCarResultDataList",
                            (Serializable) resultsCard);
                    bundle.putSerializable(FillBillActivity.BATCH_SHOP_CARD_DATA, batchShopCardInfo);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
                // The loading dialog closes on both outcomes.
                loadingDialog.closeLoadingDialog();
            }
        });
        task.execute(params);
    }

    /**
     * Deletes one cart line on the server by its cart id; only after success is the row removed
     * locally and every display map rebuilt.
     */
    public void delShopCar(final int position) {
        loadingDialog.showLoadingDialog(context);
        CommonTask task = new CommonTask(context, mActivity);
        // The cart id is read before the request, so the callback's later removal still targets
        // the position clicked.
        String ids = "" + lists.get(position).shopCarId;

        String[] params = {"DEL_SHOP_CAR",
                ids, String.valueOf(MySharePreferenceHelper.getUserId())};
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.gravity = Gravity.RIGHT;
                    params.gravity=Gravity.BOTTOM;
                    params.setMargins(0, 0, 20, 0);//4个参数按顺序分别是左上右下
                    // Removing the row moves every later row up by one index, so the maps must be
                    // refilled for all indexes.
                    lists.remove(position);
                    // Indexes are refilled from 0 up to the new size; the entry under the old last
                    // index stays in each map but is never read, since getCount uses the list
                    // size.
                    for (int j = 0; j < lists.size(); j++) {
                        getLp().put(j, params);
                        // In this rebuild out-of-stock rows and limit_number 0, -10001 or -10002
                        // mark a row unavailable; all other rows become available and checked.
                        // buhuo_text is refilled for each index.
                        if (lists.get(j).product.stock <= 0 || lists.get(j).product.stock < lists.get(j).getNumber()) {//库存不足
                            getMyBackGround().put(j, R.color.gray_4);
                            getIsVisible_1().put(j, View.GONE);
                            getIsVisible_2().put(j, View.VISIBLE);
                            getIsChecked().put(j, false);
                            getBuHuoText().put(j, "库存不足");
                        } else if (lists.get(j).product.limit_number == -10001) {
                            getMyBackGround().put(j, R.color.gray_5);
                            getIsVisible_1().put(j, View.GONE);
                            getIsVisible_2().put(j, View.VISIBLE);
                            getIsChecked().put(j, false);
                            getBuHuoText().put(j, "不满足购买条件");
                        } else if (lists.get(j).product.limit_number == -10002) {
                            getMyBackGround().put(j, R.color.gray_5);
                            getIsVisible_1().put(j, View.GONE);
                            getIsVisible_2().put(j, View.VISIBLE);
                            getIsChecked().put(j, false);
                            getBuHuoText().put(j, "商品已下架");
                        } else if (lists.get(j).product.limit_number == 0) {
                            // limit_number 0 marks the row unavailable with an empty label. The
                            // rebuild writes only the selection map and leaves each row's own
                            // isChecked flag as it was.
                            getMyBackGround().put(j, R.color.gray_5);
                            getIsVisible_1().put(j, View.GONE);
                            getIsVisible_2().put(j, View.VISIBLE);
                            getIsChecked().put(j, false);
                            getBuHuoText().put(j, "");
                        } else {
                            getMyBackGround().put(j, R.color.white);
                            getIsVisible_1().put(j, View.VISIBLE);
                            getIsVisible_2().put(j, View.GONE);
                            getIsChecked().put(j, true);
                            getBuHuoText().put(j, "");
                        }

                    }
                    // The list is redrawn from the rebuilt maps before the total and badge are
                    // updated.
                    notifyDataSetChanged();
                    mCallback.clickTotalMoney(CHILD);
                    // The badge gets the stored history count minus one.
                    spnumber = context.getSharedPreferences("spnumber_history", context.MODE_PRIVATE);
                    int number_history = spnumber.getInt("history", 0);
                    _fragment_mainActivity.getNumberShopCard(--number_history);
                }
                // Both outcomes close the loading dialog and call disableDialog(true) on the
                // shared helper.
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }
        });
        task.execute(params);
    }
}
