/*
 * Shows one product's detail screen and lets the user change how many of it sit in the cart.
 * onInitView reads the product id, purchase limit and status from the launching Intent and passes
 * the id to getProductDetail and getProductImgDetail, whose callbacks fill the top banner, the
 * text fields and the main image. It also shows a cached advertising image in the bottom strip
 * when a file named after its URL exists in the cache directory. The plus and minus buttons change
 * proResData's count, store it through SingletonEnumBasket and adjust the cart badge; plus also
 * flies a small image toward the badge. Leaving by the back button or the back key sets a result
 * chosen by status and finishes.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.listener.OnShopCarIntoFragmentListener;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ProDetailData;
import com.soltario.jiangdou.model.ProImgDetailData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.model.StartAdvListData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.ui.fragment.SpecialSaleFragment;
import com.soltario.jiangdou.ui.fragment.SuperSendFragment;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.SingletonEnum;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.ExImageViewCircle;
import com.soltario.jiangdou.view.ImageCycleView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FastSendComActivity extends BaseActivity implements View.OnClickListener {
    public static OnShopCarIntoFragmentListener listener;
    private String product_id;
    private TextView description;
    private TextView value;
    private LinearLayout lin_value;
    private TextView specialSubitemTitle;
    private String[] imgList;
    private TextView price;
    private TextView originaPrice;
    private TextView saleCount;
    private TextView sellCount;
    private ImageView subtraction;
    /**
     * Goes up by one on each accepted plus press and is sent back under "numberPro" by
     * returnParentView; the minus path leaves it unchanged.
     */
    private int numberPro = 0;  //商品数量
    private ImageView subbt;
    /**
     * Starts from the Intent's "limit_number" (default 5) and is then replaced by the server
     * value; -10001 and 0 select special button states in getProductDetail.
     */
    private int limitNumber;//限购
    private LinearLayout linTitleSingle;
    /**
     * These three start as fresh objects so their fields can be read before the detail response
     * arrives; getProductDetail replaces porDetailData and proResData with parsed results.
     */
    private ProDetailData porDetailData = new ProDetailData();
    private ProImgDetailData porImgDetailData = new ProImgDetailData();
    private ProductResultsData proResData = new ProductResultsData();
    private ImageView charging_back;
    private LinearLayout lin_shopnumber;
    private TextView pro_shopnumber;
    private RelativeLayout rel_shopnumber;
    private ImageView img_youxuan;
    private LinearLayout lin_act_typename;
    private TextView text_act_typename;
    TextView buyTxt;
    TextView addCommodityTxt;
    LinearLayout linNumberLayout;

    /**
     * Result code passed to setResult for every status value in returnParentView.
     */
    private static final int RECODE_2 = 2;

    private RelativeLayout rel_scan_evaluation;

    private LinearLayout linPagerBanner;

    /**
     * Replaced by a new overlay on each setAnim call; each overlay removes itself from the decor
     * view when its animation ends.
     */
    private ViewGroup anim_mask_layout; // 动画层
    private ExImageViewCircle buyImg; // 商品buyImageView

    private RelativeLayout top_layout;
    private ImageView img_content; // 商品图片
    private ImageView img_bottom; // 通栏图片
    private ImageCycleView mAdView;
    private DisplayImageOptions mImageOptions;
    private List<Bitmap> bitList = new ArrayList<Bitmap>();

    /**
     * Banner data source, cleared and refilled by myPagerView before it is handed to mAdView.
     */
    List<ImageCycleView.ImageInfo> listImageCycle = new ArrayList<ImageCycleView.ImageInfo>(); // 创建一个ImageInfo数据集合

    /**
     * Reset to 0 by setProdImgDetail and raised only for completions that deliver a non-null
     * bitmap.
     */
    public int loadedImageCount = 0;

    /**
     * Both product requests open and close this one dialog.
     */
    DialogUtils loadingDialog = new DialogUtils(); // 提示框

    boolean isShowDialog = false;
    private ImageView img_search; //搜索框


    private ImageView[] tips;
    public StartAdvListData startAdvDataList = new StartAdvListData();
    //开机画面广告的本地缓存
    private SharedPreferences sp;
    //商品添加或减少数量时统计购物车是否要添加数量
    private SharedPreferences spnumber;
    /**
     * Expected to hold "1" to "5"; returnParentView calls equals on it, so the launching Intent
     * has to supply "status".
     */
    private String status;

    /**
     * The order matters: views must be bound before onInitView touches lin_shopnumber and
     * img_bottom, and before onRegisterViewAction attaches listeners to them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_special_commodity);
        onBindView();
        onInitView();
        onRegisterViewAction();

    }


    @Override
    public void onBindView() {
        buyTxt = (TextView) findViewById(R.id.text_buy);
        addCommodityTxt = (TextView) findViewById(R.id.add_commodity_txt);
        linNumberLayout = (LinearLayout) findViewById(R.id.lin_number);

        charging_back = (ImageView) findViewById(R.id.charging_back);
        specialSubitemTitle = (TextView) findViewById(R.id.special_subitem_title);
        description = (TextView) findViewById(R.id.description);
        value = (TextView) findViewById(R.id.value);
        lin_value = (LinearLayout) findViewById(R.id.lin_value);
        price = (TextView) findViewById(R.id.price);
        originaPrice = (TextView) findViewById(R.id.origina_price);
        sellCount = (TextView) findViewById(R.id.sellcount);
        linPagerBanner = (LinearLayout) findViewById(R.id.lin_pager_banner);
        saleCount = (TextView) findViewById(R.id.sale_count);
        subtraction = (ImageView) findViewById(R.id.subtraction);
        subbt = (ImageView) findViewById(R.id.subbt);
        linTitleSingle = (LinearLayout) findViewById(R.id.lin_title_single);

        img_content = (ImageView) findViewById(R.id.img_content);
        img_bottom = (ImageView) findViewById(R.id.img_bottom);
        rel_scan_evaluation = (RelativeLayout) findViewById(R.id.rel_scan_evaluation);
        lin_shopnumber = (LinearLayout) findViewById(R.id.lin_shopnumber);
        pro_shopnumber = (TextView) findViewById(R.id.pro_shopnumber);
        rel_shopnumber = (RelativeLayout) findViewById(R.id.rel_shopnumber);
        img_youxuan = (ImageView) findViewById(R.id.img_youxuan);
        lin_act_typename = (LinearLayout) findViewById(R.id.lin_act_typename);
        text_act_typename = (TextView) findViewById(R.id.text_act_typename);

        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        img_search = (ImageView) findViewById(R.id.img_search);


        // Sizes the top area to the full display width and 55% of its height, e.g. a 1080x1920
        // display gives 1080 x 1056 (1920 * 0.55 = 1056).
        Display display = getWindowManager().getDefaultDisplay();
        //得到当前屏幕的宽度和长度
        ViewGroup.LayoutParams lp = top_layout.getLayoutParams();
        Point size = new Point();
        display.getSize(size);
        lp.width = size.x * 1;
        lp.height = (int) (size.y * 0.55);
        top_layout.setLayoutParams(lp);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onInitView() {
        // The "wel_adv" preferences keep the advertising list as JSON under "history".
        sp = getSharedPreferences("wel_adv", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                product_id = bundle.getString("id");
                // Falls back to 5 when the Intent carries no "limit_number".
                limitNumber = bundle.getInt("limit_number", 5);
                status = bundle.getString("status");
                //得到商品的详细信息、图片和规格
                getProductDetail(product_id);
                getProductImgDetail(product_id);
                String tempData = sp.getString("history", "");
                // The null and size checks below cover a missing or unparsable cache, in which
                // case img_bottom keeps its layout image.
                startAdvDataList = JsonParser.parseData(tempData, StartAdvListData.class);

                //本地缓存保存广告数据
                String my_url = "";
                if(startAdvDataList != null && startAdvDataList.listadv != null && startAdvDataList.listadv.size()>0){
                    DateUtils.getCurrentTimgOfLong();
                    try {
                        // One list: the URL is the second result of the first list. Two lists: the
                        // same element is read, and if its url is blank the first result of the
                        // second list is used. Any other count leaves my_url blank, getFileName's
                        // substring then throws, and the catch below skips the bottom image; a
                        // missing index or null element ends the same way.
                        if(startAdvDataList.listadv.size() == 1){

                            my_url = startAdvDataList.listadv.get(0).getResults().get(1).getUrl();
                        }else if(startAdvDataList.listadv.size() == 2){
                            for(int i =0; i<=startAdvDataList.listadv.size(); i++){
                                my_url = startAdvDataList.listadv.get(0).getResults().get(1).url;
                            }
                            if(my_url.equals("")){
                                my_url = startAdvDataList.listadv.get(1).getResults().get(0).url;
                            }
                        }


                        // Joins the cache directory with the URL's last segment, slash included,
                        // e.g. ".../ad/top.png" becomes cacheDir + "/top.png".
                        String myUrlAddress = getCacheDir().getAbsolutePath() + getFileName(my_url);
                        Log.e("myUrlAddress","myUrlAddress:"+myUrlAddress);
                        Log.e("isHava(myUrlAddress)","isHava(myUrlAddress):"+isHava(myUrlAddress));


                        if(isHava(myUrlAddress)){
                            MainApplication.getInstance().getmImageLoader().displayImage("file://"+myUrlAddress, img_bottom,
                                    new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                            // The placeholder shows while the file decodes.
                                            img_bottom.setImageResource(R.drawable.icon_default_pro_3);
                                            Log.e("onLoadingStarted","onLoadingStarted");
                                        }
                                        @Override
                                        public void onLoadingFailed(String imageUri,
                                                                    View view, FailReason failReason) {
                                            Log.e("onLoadingFailed","onLoadingFailed");
                                            // No failure type does anything, so a failure leaves
                                            // the placeholder set on start.
                                            switch (failReason.getType()) {
                                                case IO_ERROR:
                                                    break;
                                                case DECODING_ERROR:
                                                    break;
                                                case NETWORK_DENIED:
                                                    break;
                                                case OUT_OF_MEMORY:
                                                    break;
                                                case UNKNOWN:
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri,
                                                                      View view, Bitmap bitmap) {
                                            Log.e("onLoadingComplete","onLoadingComplete");
                                            if (bitmap!=null) {
                                                //需要根据手机分辨率对图片缩放
                                                //得到当前屏幕的宽度和长度
                                                Display display = getWindowManager().getDefaultDisplay();
                                                Point size = new Point();
                                                display.getSize(size);
                                                //真实手机屏幕宽度
                                                int winWidth = size.x;
                                                int mapWidth = bitmap.getWidth();
                                                int mapHeight = bitmap.getHeight();

                                                //图片要容纳到当前屏幕的缩放比例
                                                float scanBi = winWidth*1.0f/mapWidth*1.0f;
                                                Log.e("winWidth","winWidth:"+winWidth);
                                                Log.e("mapWidth","mapWidth:"+mapWidth);
                                                Log.e("mapHeight","mapHeight:"+mapHeight);
                                                Log.e("scanBi","scanBi:"+scanBi);
                                                //根据屏幕大小对图进行同比例缩放
                                                ViewGroup.LayoutParams para = img_bottom.getLayoutParams();
                                                para.width = winWidth;
                                                para.height = (int)(mapHeight*scanBi);
                                                img_bottom.setImageBitmap(bitmap);
                                            } else {
                                                img_bottom.setImageResource(R.drawable.icon_default_pro_3);
                                            }
                                        }
                                    });
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // The cart badge shows only for a non-zero count.
        if (SingletonEnum.instance.getNumberShopCard(FastSendComActivity.this) != 0) {
            lin_shopnumber.setVisibility(View.VISIBLE);
            pro_shopnumber.setText(String.valueOf(SingletonEnum.instance.getNumberShopCard(FastSendComActivity.this)));
        } else {
            lin_shopnumber.setVisibility(View.GONE);
        }
    }

    /**
     * 加载本地图片
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        FileInputStream fis;
        try {
            fis = new FileInputStream(url);
            try { bitmap = BitmapFactory.decodeStream(fis); } finally { fis.close(); } ///把流转化为Bitmap图片
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
    /**
     *
     * 功能：根据url获取文件名
     *
     * */
    public String getFileName(String fileUri) {

        String fileName =
                fileUri.substring(fileUri.lastIndexOf("/"), fileUri.length());

        return fileName;
    }


    /**
     *
     * 功能：判断文件是否存在（存在返回true）
     *
     * */
    private Boolean isHava(String myUrlAddress) {
        File f = new File(myUrlAddress);
        if (f.exists()) {
            return true;
        }else{
            return false;
        }



    }

    @Override
    public void onRegisterViewAction() {
        charging_back.setOnClickListener(this);
        subtraction.setOnClickListener(this);
        subbt.setOnClickListener(this);
        linTitleSingle.setOnClickListener(this);
        rel_scan_evaluation.setOnClickListener(this);

        rel_shopnumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charging_back:
                returnParentView();
                break;

            case R.id.subtraction:
                // Checked first, so without a connection the count, basket and badge stay
                // unchanged.
                if (!HttpUtils_2.isConnect(this)) {
                    new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
                    return;
                }
                // The zero check keeps the count from going below zero; at zero the press does
                // nothing.
                if (proResData.getNumber() != 0) {
                    int currentCount = proResData.getNumber() - 1;
                    proResData.setNumber(currentCount);
                    saleCount.setText(String.valueOf(currentCount));
                    addOrUpdateShopCar();
                    // The prior cart total is read from "spnumber_history" (default 0), lowered by
                    // one and written back through SingletonEnum.
                    spnumber = getSharedPreferences("spnumber_history", Context.MODE_PRIVATE);
                    int shopNumber = spnumber.getInt("history", 0);
                    shopNumber = shopNumber - 1;
                    SingletonEnum.instance.setNumberShopCard(this, shopNumber);

                    if (SingletonEnum.instance.getNumberShopCard(FastSendComActivity.this) != 0) {
                        lin_shopnumber.setVisibility(View.VISIBLE);
                        pro_shopnumber.setText(String.valueOf(SingletonEnum.instance.getNumberShopCard(FastSendComActivity.this)));
                    } else {
                        lin_shopnumber.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.subbt:
            {
                if (!HttpUtils_2.isConnect(this)) {
                    new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
                    return;
                }
                // The proposed count is one above the current one and is accepted only if
                // judgeNumber allows it against limit_number and stock; otherwise nothing changes.
                int _currentCount = proResData.getNumber() + 1;
                boolean isContinue = SpecialSaleFragment.judgeNumber(this, _currentCount, proResData.limit_number,proResData.stock);
                if (isContinue) {
                    proResData.setNumber(_currentCount);
                    saleCount.setText(String.valueOf(_currentCount));

                    // addOrUpdateShopCar saves the new absolute count for this product, not the
                    // change.
                    addOrUpdateShopCar(); //用的 Basket 对象
                    numberPro = numberPro + 1;
                    spnumber = getSharedPreferences("spnumber_history", Context.MODE_PRIVATE);
                    int shopNumber = spnumber.getInt("history", 0);
                    shopNumber = shopNumber + 1;
                    SingletonEnum.instance.setNumberShopCard(this, shopNumber);
                    if (SingletonEnum.instance.getNumberShopCard(FastSendComActivity.this) != 0) {
                        lin_shopnumber.setVisibility(View.VISIBLE);
                        pro_shopnumber.setText(String.valueOf(SingletonEnum.instance
                                .getNumberShopCard(FastSendComActivity.this)));
                    } else {
                        lin_shopnumber.setVisibility(View.GONE);
                    }

                    // 添加动画
                    int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                    // The flying image starts at img_search's window coordinates and is a square
                    // as wide as img_search.
                    img_search.getLocationInWindow(start_location);
                    //原图切圆形
                    buyImg = new ExImageViewCircle(FastSendComActivity.this);// buyImg是动画的图片
                    buyImg.setScaleType(ImageView.ScaleType.FIT_XY);

                    buyImg.setLayoutParams(new ViewGroup.LayoutParams(img_search.getWidth(), img_search.getWidth()));

                    buyImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_search_bottom));

                    // setAnim adds buyImg to a new overlay and moves it toward rel_shopnumber.
                    setAnim(buyImg, start_location, img_search.getWidth(), img_search.getHeight());

                }
                break;
            }
            case R.id.rel_shopnumber:
                // Both flags are set before the main screen opens with "myshop" 2; finish removes
                // this screen from the back stack.
                MySharePreferenceHelper.setIsFistSuper(true);

                MySharePreferenceHelper.setIsIntoShop(true);
                Intent intentShopCard = new Intent(this, Fragment_mainActivity.class);
                Bundle bundleShopCard = new Bundle();
                bundleShopCard.putInt("myshop", 2);
                intentShopCard.putExtras(bundleShopCard);
                startActivity(intentShopCard);
                finish();
                break;
            case R.id.rel_scan_evaluation:
                if (!HttpUtils_2.isConnect(this)) {
                    new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
                    return;
                }
                // The evaluation screen receives this product's id under "product_id".
                Intent intent = new Intent(this, EvaluationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("product_id", product_id);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * addShopCar runs whether getIsInShopCar is true or false.
     */
    private void addOrUpdateShopCar() {
        if (proResData.getIsInShopCar()) {
            addShopCar();
        } else {
            addShopCar();
        }
    }

    /**
     * Stores a Basket holding the product id and its current total, so repeated calls overwrite
     * with the latest count.
     */
    private void addShopCar() {
        SingletonEnumBasket.instance.saveBasketList(this, new Basket(proResData.id, proResData.getNumber()));
    }

    /**
     * Sending back through returnParentView gives the caller the same result as the on-screen back
     * button; returning true stops the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnParentView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each branch sends numberPro under "numberPro" with RECODE_2, and only the component class
     * named in the Intent differs; a status outside "1" to "5" finishes without setting a result.
     */
    private void returnParentView() {
        if(status.equals("1")){
            Intent intent = new Intent(FastSendComActivity.this, SuperSendFragment.class);
            Bundle bundle = new Bundle();
            bundle.putInt("numberPro", numberPro);
            intent.putExtras(bundle);
            setResult(RECODE_2, intent);
        }else if(status.equals("2")){
            Intent intent = new Intent(FastSendComActivity.this, FreshActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("numberPro", numberPro);
            intent.putExtras(bundle);
            setResult(RECODE_2, intent);
        }else if(status.equals("3")){
            Intent intent = new Intent(FastSendComActivity.this, FreshTypeOneActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("numberPro", numberPro);
            intent.putExtras(bundle);
            setResult(RECODE_2,intent);
        }else if(status.equals("4")){
            Intent intent = new Intent(FastSendComActivity.this, SpecialSaleFragment.class);
            Bundle bundle = new Bundle();
            bundle.putInt("numberPro", numberPro);
            intent.putExtras(bundle);
            setResult(RECODE_2, intent);
        }else if(status.equals("5")){
            Intent intent = new Intent(FastSendComActivity.this, FreshTypeTwoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("numberPro", numberPro);
            intent.putExtras(bundle);
            setResult(RECODE_2, intent);
        }
        finish();
    }

    /**
     * The first element of params names the request, followed by the product id and the user id.
     */
    public void getProductDetail(String product_id) {
        loadingDialog.showLoadingDialog(this);
        CommonTask task = new CommonTask(FastSendComActivity.this, this);
        String[] params = new String[]{"GET_PRO_DETAIL", product_id, String.valueOf(MySharePreferenceHelper.getUserId())};
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    porDetailData = JsonParser.parseData(data, ProDetailData.class);
                    // The server's results replace proResData, so counts set earlier in this
                    // screen are dropped; getShopCar below reloads the basket count.
                    proResData = porDetailData.results;
                    limitNumber = porDetailData.results.limit_number;
                    // -10001 hides the stepper and shows a not-eligible label; 0 hides the stepper
                    // and shows the buy text; any other limit shows the count already in the
                    // basket.
                    switch (limitNumber) {
                        case -10001:
                            linNumberLayout.setVisibility(View.GONE);
                            buyTxt.setVisibility(View.VISIBLE);
                            buyTxt.setText("不满足购买条件");
                            addCommodityTxt.setVisibility(View.INVISIBLE);
                            break;
                        case 0:
                            linNumberLayout.setVisibility(View.GONE);
                            buyTxt.setVisibility(View.VISIBLE);
                            addCommodityTxt.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            //读取购物车中该商品已有的数量
                            int saleNum = SingletonEnumBasket.instance.getNum(SingletonEnumBasket.instance.parseInt(product_id));
                            saleCount.setText(String.valueOf(saleNum));
                            break;
                    }

                    // Runs after the switch, so no stock overrides every limit branch with the
                    // restocking label.
                    if (porDetailData.results.stock <= 0) {
                        linNumberLayout.setVisibility(View.GONE);
                        buyTxt.setVisibility(View.VISIBLE);
                        buyTxt.setText("补货中");
                        addCommodityTxt.setVisibility(View.INVISIBLE);
                    }

                    //判断是否开启动画显示多张图片
                    myPagerView();
                    //将商品详情显示在界面上
                    setProValue();
                    //判断该商品是否在购物车
                    getShopCar(product_id);
                }
                // Runs on failure too, so the dialog always closes once the request reports back.
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }

        });
        task.execute(params);
    }

    /**
     * On success the image URLs go into imgList and setProdImgDetail loads them; on failure
     * imgList is left as it was.
     */
    public void getProductImgDetail(String product_id) {
        loadingDialog.showLoadingDialog(this);
        CommonTask task = new CommonTask(FastSendComActivity.this, this);
        String[] params = new String[]{"GET_PRO_IMG_DETAIL", product_id, String.valueOf(MySharePreferenceHelper.getUserId())};
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    porImgDetailData = JsonParser.parseData(data, ProImgDetailData.class);
                    imgList = porImgDetailData.results;
                    setProdImgDetail();
                }
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }

        });
        task.execute(params);
    }

    /**
     * Requests every image in imgList into the same img_content. loadedImageCount counts only successful
     * completions, so the bitmap is set only once all of them have loaded, and it is whichever one
     * finished last. If any one fails, the count never reaches imgList.length and the view keeps
     * the loading or failure drawable from the options.
     */
    private void setProdImgDetail() {
        bitList.clear();
        loadedImageCount = 0;
        for (int i = 0; i < imgList.length; i++) {
            // The same options are rebuilt on every pass: no memory cache, disk cache on, RGB_565
            // bitmaps and a placeholder for both loading and failure.
            mImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(true)
                    .bitmapConfig(
                            Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.icon_default_pro_3).showImageOnFail(R.drawable.icon_default_pro_3).build();
            Log.e("imgList[i]", "imgList[i]" + imgList[i]);
            //加载商品图片
            MainApplication.getInstance().getmImageLoader().displayImage(imgList[i], img_content, mImageOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            Log.e("onLoadingStarted", "onLoadingStarted");
                        }
                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view, FailReason failReason) {
                            Log.e("onLoadingFailed", "onLoadingFailed");
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    break;
                                case DECODING_ERROR:
                                    break;
                                case NETWORK_DENIED:
                                    break;
                                case OUT_OF_MEMORY:
                                    break;
                                case UNKNOWN:
                                    break;
                            }
                        }
                        @Override
                        public void onLoadingComplete(final String imageUri,
                                                      View view, final Bitmap bitmap) {
                            Log.e("onLoadingComplete", "onLoadingComplete");
                            if (bitmap!=null) {
                                //需要根据手机分辨率对图片缩放
                                //得到当前屏幕的宽度和长度
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                //真实手机屏幕宽度
                                int winWidth = size.x;
                                int mapWidth = bitmap.getWidth();
                                int mapHeight = bitmap.getHeight();

                                //图片要容纳到当前屏幕的缩放比例
                                float scanBi = winWidth * 1.0f / mapWidth * 1.0f;
                                Log.e("winWidth", "winWidth:" + winWidth);
                                Log.e("mapWidth", "mapWidth:" + mapWidth);
                                Log.e("mapHeight", "mapHeight:" + mapHeight);
                                Log.e("scanBi", "scanBi:" + scanBi);
                                //根据屏幕大小对图进行同比例缩放
                                ViewGroup.LayoutParams para = img_content.getLayoutParams();
                                para.width = winWidth;
                                para.height = (int) (mapHeight * scanBi);
                                loadedImageCount++;
                                if (loadedImageCount == imgList.length) {
                                    showProductImage(bitmap);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Called only from setProdImgDetail, once all imgList entries have completed.
     */
    private void showProductImage(Bitmap bitmap) {
        img_content.setImageBitmap(bitmap);
    }

    /**
     * Fills the text fields from proResData, which must already hold the server's results.
     */
    public void setProValue() {
        // The priority badge shows only when the flag, trimmed, is "Y" or "y".
        if (proResData.isPriority != null) {
            if (proResData.isPriority.trim().equals("Y")
                    || proResData.isPriority.trim().equals("y")) {
                img_youxuan.setVisibility(View.VISIBLE);
            } else {
                img_youxuan.setVisibility(View.GONE);
            }
        } else {
            img_youxuan.setVisibility(View.GONE);
        }

        // A null, empty or literal "null" activity name hides its row.
        if (proResData.activityTypeName != null && !proResData.activityTypeName.equals("") && !proResData.activityTypeName.equals("null")) {
            lin_act_typename.setVisibility(View.VISIBLE);
            text_act_typename.setText(proResData.activityTypeName);
        } else {
            lin_act_typename.setVisibility(View.GONE);
        }

        specialSubitemTitle.setText(proResData.name);
        price.setText(String.valueOf(proResData.price));
        sellCount.setText(String.valueOf(proResData.sellCount));

        if (proResData != null && proResData.description != null && !proResData.description.trim().equals("")
                && !proResData.description.trim().equals("null")) {
            description.setVisibility(View.VISIBLE);
            description.setText(proResData.description);
        } else {
            description.setVisibility(View.GONE);
        }

        // The value row is only ever made visible here; if the value is blank the row keeps its
        // layout visibility.
        if (proResData != null && proResData.value != null && !proResData.value.trim().equals("")
                && !proResData.value.trim().equals("null")) {
            lin_value.setVisibility(View.VISIBLE);
            value.setText(proResData.value);
        }

        // A null originalPrice reference becomes "null" through String.valueOf and hides the
        // field; otherwise it is shown with a currency sign and struck through, e.g. "￥12.5".
        if (String.valueOf(proResData.originalPrice).trim().equals("")
                || String.valueOf(proResData.originalPrice).trim().equals("null")
                || String.valueOf(proResData.originalPrice).trim().equals("NULL")) {
            originaPrice.setVisibility(View.GONE);
        } else {
            SpannableString sp = new SpannableString("￥" + String.valueOf(proResData.originalPrice).trim());
            sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            originaPrice.setText(sp);
        }

    }

    /**
     * Sets proResData's count to the basket's stored count for this product id.
     */
    public void getShopCar(String product_id) {
        //初始化购物车中已存在该商品则显示购物车中的数量
        int nowNum = SingletonEnumBasket.instance.getNum(SingletonEnumBasket.instance.parseInt(product_id));
        proResData.setNumber(nowNum);
    }

    /**
     * Does nothing without top images; one image uses the two-argument ImageCycleView constructor
     * with false, more than one the plain constructor. Each call adds another cycle view to
     * top_layout and switches slides every 5000 ms.
     */
    private void myPagerView() {
        if(proResData.topImg != null &&  proResData.topImg.length >  0 ){
            listImageCycle.clear();// 集合先清除一次

            if( proResData.topImg.length <= 1 ){
                mAdView = new ImageCycleView(this,false);
            }else{
                mAdView = new ImageCycleView(this);
            }
            top_layout.addView(mAdView);
            mAdView.setCycleDelayed(5000);// 设置简单幻灯片滚动间隔
            mAdView.setIndicationStyle(ImageCycleView.IndicationStyle.COLOR,Color.BLUE, Color.RED,1);// 设置风格
            // 设置数据源
            for(int i=0; i < proResData.topImg.length; i++){
                // Each slide is built from a topImg URL and the same two fixed strings.
                ImageCycleView.ImageInfo imageInfo = new ImageCycleView.ImageInfo(proResData.topImg[i],"333","tttt");
                listImageCycle.add(imageInfo);
            }
            mAdView.loadData(listImageCycle, new ImageCycleView.LoadImageCallBack(){
                @Override
                public ImageView loadAndDisplay(ImageCycleView.ImageInfo imageInfo) {
                    // 设置数据后的加载函数。在这个函数中实现图片加载，并返回一个加载后的ImageView
                    BitmapUtils bitmapUtils = new BitmapUtils(FastSendComActivity.this);
                    ImageView imageView = new ImageView(FastSendComActivity.this);
                    // A blank or "null" URL only sets the default failure image on this
                    // BitmapUtils, so the returned ImageView stays empty.
                    if( imageInfo.image.toString() != null && !imageInfo.image.toString().equals("") && !imageInfo.image.toString().equals("null") ){
                        bitmapUtils.display(imageView, imageInfo.image.toString());
                    }else{
                        bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_default_pro_3);
                    }
                    return imageView;
                }
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    /**
     * 创建覆盖在窗口上的动画层
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }



    /**
     * Margins set to the window coordinates place the view where img_search sits; the same view is
     * returned.
     */
    private View addViewToAnimLayout(final ViewGroup vg,final  View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view ;
    }

    /**
     * endX is the badge's x minus the start x plus 40, endY the y difference; e.g. start (100,
     * 1500) and badge (900, 1700) give 840 and 200.
     */
    private void setAnim(final View v, int[] start_location , int myWidth , int myHeight) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        rel_shopnumber.getLocationInWindow(end_location);// 测试控件的绝对位置大小

        // 计算位移
        int endX = end_location[0] - start_location[0] + 40;// 动画位移的X坐标
        int endY = end_location[1] - start_location[1] ;// 动画位移的y坐标
        // Linear X motion combined with accelerating Y motion gives a curved path, while the scale
        // shrinks the image to a tenth from its top-left corner.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        Animation scaleAnimation = new ScaleAnimation(1.0f,0.1f,1.0f,0.1f);
        scaleAnimation.setDuration(300);// 动画的执行时间
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);
        // With false, each child keeps its own interpolator; the 300 ms set duration also applies
        // to the child animations.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleAnimation);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(300);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {

                // Hidden after the flight.
                v.setVisibility(View.GONE);
                // The layer that createAnimLayout added for this flight goes with it.
                ((ViewGroup) getWindow().getDecorView()).removeView((View) v.getParent());
            }
        });
    }
}
