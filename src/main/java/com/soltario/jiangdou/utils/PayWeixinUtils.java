/*
 * Starts a WeChat Pay payment for an order and decides what happens after it succeeds or fails.
 * playMyBill creates and registers the IWXAPI and checks that the installed WeChat supports
 * payment. Only then does weixinUnifiedOrder ask the server, via CommonTask, for the signed
 * payment fields of order_id and hand them to WeChat as a PayReq. The single flag, saved to
 * preferences in both constructors, selects the follow-up in RechargeSuccess and Rechargefail. It
 * also fixes what object must be: a CreateOrderData for "0", or an Integer list position for "1"
 * and "2".
 */
package com.soltario.jiangdou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.CreateOrderData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.ui.activity.AllBillActivity;
import com.soltario.jiangdou.ui.activity.BillSubmitSuccessActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付封装类
 *
 */
public class PayWeixinUtils {
    private static final int RECODE_1 = 1;
    private Activity mActivity;
    private Context mContext;
    private String alipayValue;
    private IWXAPI api;
    private Callback mCallback;
    DialogUtils loadingDialog = new DialogUtils();
    boolean isShowDialog = false;
    private String order_id;
    private String single;
    private Object object;

    /**
     * This constructor leaves mCallback null, so it fits only single "0"; RechargeSuccess calls
     * mCallback for "1" and "2".
     */
    public PayWeixinUtils(Activity activity, String alipayValue, String order_id, String single,Object object, Context context) {
        this.mActivity=activity;
        this.alipayValue = alipayValue;
        this.order_id = order_id;
        this.single = single;
        this.object = object;
        this.mContext = context;
        MySharePreferenceHelper.setWxSingle(single);
    }
    public PayWeixinUtils(Activity activity, String alipayValue, String order_id, String single,Object object, Callback callback, Context context) {
        this.mActivity=activity;
        this.alipayValue = alipayValue;
        this.order_id = order_id;
        this.single = single;
        this.object = object;
        this.mCallback = callback;
        this.mContext = context;
        MySharePreferenceHelper.setWxSingle(single);
    }

    public void playMyBill(){
        // api is assigned only here, and the request callback in weixinUnifiedOrder sends through
        // it, so this must be the entry point.
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp("WX_APP_ID_PLACEHOLDER"); 
        // Payment is attempted only when the installed WeChat reports an API level at or above the
        // SDK's payment minimum. Otherwise the user is told to upgrade and no server request is
        // made.
        boolean isPaySupported =
                    api.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;
            
            if(isPaySupported)
                this.weixinUnifiedOrder();
            else
                new ToastUtils(mActivity).showToast("微信版本低，请下载高版本！");
    }

    /**支付成功后的分类讨论*/
    void RechargeSuccess() {
        if (single.equals("0")) {
            // 提交新的订单
            Intent intent = new Intent(mActivity, BillSubmitSuccessActivity.class);
            Bundle bundle = new Bundle();
            // The cast fails with ClassCastException unless object was a CreateOrderData;
            // putSerializable then requires that type to be Serializable.
            CreateOrderData createOrderData = (CreateOrderData)object;
            bundle.putSerializable("createOrderData", createOrderData);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
            mActivity.finish(); 

        } else if (single.equals("1")) {
            // 订单详情里面去支付
            int position = (Integer)object;
            mCallback.clickBillItem(position);
        } else if (single.equals("2")) {
            // 立即享用里面的支付
            int position = (Integer)object;
            mCallback.clickBillItem(position);
        }
    }

    /**支付失败后的分类讨论*/
    void Rechargefail() {
        if (single.equals("0")) {
            //提交订单：跳页面至待支付
            Intent intent = new Intent(mActivity, AllBillActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("myState", "1");
            bundle.putString("title", "待付款");
            bundle.putBoolean("isbillprocess", false);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
            mActivity.finish(); 

        } else if (single.equals("1")) {
            //订单详情里面去支付：依旧呆在该页面
        } else if (single.equals("2")) {
            //立即享用里面的支付：依旧呆在该页面
        }
    }
    private void weixinUnifiedOrder(){
        loadingDialog.showLoadingDialog(mActivity);
        CommonTask task = new CommonTask(mActivity, mActivity);
        String[] params = new String[]{
            "WEIXIN_UN_ORDER", order_id
        };
 
        // The task's own dialog is turned off because loadingDialog already shows one, so only one
        // spinner appears.
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    try {
                        JSONObject json = new JSONObject(data);
                        if(null != json){
                            PayReq req = new PayReq();
                            Log.e("appid", "appid:"+json.getString("appid"));
                            Log.e("sign", "sign:"+json.getString("sign"));
                            // Each PayReq field comes from the same-named lower-case key in the
                            // server reply. A missing key throws JSONException, which is caught
                            // below and shown as a toast instead of calling WeChat.
                            req.appId = json.getString("appid");
                            req.partnerId = json.getString("partnerid");
                            req.prepayId = json.getString("prepayid");
                            req.nonceStr = json.getString("noncestr");
                            req.timeStamp = json.getString("timestamp");
                            req.packageValue = json.getString("package");
                            req.sign = json.getString("sign");
                            req.extData = "app data"; 
                            Toast.makeText(mActivity, "正常调起支付", Toast.LENGTH_SHORT).show();
                            Log.e("req.appId", "req.appId" + req.appId);
                            Log.e("req.partnerId", "req.partnerId" + req.partnerId);
                            Log.e("req.prepayId", "req.prepayId" + req.prepayId);
                            Log.e("req.nonceStr", "req.nonceStr" + req.nonceStr);
                            Log.e("req.timeStamp", "req.timeStamp" + req.timeStamp);
                            Log.e("req.packageValue", "req.packageValue" + req.packageValue);
                            Log.e("req.sign", "req.sign" + req.sign);
                            Log.e("req.extData", "req.extData" + req.extData);
                            Boolean boo = api.sendReq(req);
                            Log.e("boo", "boo:"+boo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                        Toast.makeText(mActivity, "异常：" + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on success and failure alike. The close brings apiCount from 1 to 0 and
                // dismisses the dialog. disableDialog then leaves isShow true, so a second
                // playMyBill on this same object counts the request but shows no spinner.
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);   
            }
        
        });
        task.execute(params);
    }
    //支付结果回调接口
             public interface Callback {
                    public void clickBillItem(int position);
                }
}
