/*
 * Sends order-related requests for an existing order through CommonTask and confirms success with
 * a toast. Each method builds a three-element array of an action string, the order id and the
 * stored user id. It then turns on the task's progress dialog, registers a result callback and
 * executes the task. On failure neither callback does anything here.
 */
package com.soltario.jiangdou.utils;

import android.app.Activity;
import android.content.Context;

import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;

import java.util.List;

/**
 * 游走于面馆和订单详情之间，处理订单的公共方法
 *
 */
public class BillUtils {
    
    /** 重新加入购物车，用于面馆页面有样的商品*/
    public static void againAddShopCar(final Context context, final Activity activity, String order_id, final List<ProductResultsData> products) {
        final CommonTask task = new CommonTask(context, activity);
        String[] params = new String[] {
            "AGAIN_ADD_SHOP_CAR",
            order_id,
            String.valueOf(MySharePreferenceHelper.getUserId())
        };
        task.setShowProgressDialog(true);
        // The callback captures activity for the basket save and the toast, so it must still be
        // usable when the result arrives.
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                // On success each product's qty is added to the count the local basket already
                // holds for that id: a held count of 2 plus qty 3 saves a Basket with 5.
                if(isSuccess){
                    // 购物车页面用本地购物篮重建服务端购物车，商品也要放进本地购物篮
                    for (ProductResultsData p : products) {
                        SingletonEnumBasket.instance.saveBasketList(activity, new Basket(p.id, SingletonEnumBasket.instance.getNum(p.id) + p.qty));
                    }
                    new ToastUtils(activity).showToast("商品已加入购物车");
                }
            }
        });
        task.execute(params);
    }

    /**再来一单之催单*/
    public static void addRemind(final Context context, final Activity activity, String order_id) {
        final CommonTask task = new CommonTask(context, activity);
        String[] params = new String[] {
            "ADD_REMIND",
            order_id,
            String.valueOf(MySharePreferenceHelper.getUserId())
        };
        task.setShowProgressDialog(true);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                if(isSuccess){
                    new ToastUtils(activity).showToast("我们已收到你的通知！");
                }
            }
        });
        task.execute(params);
    }
}
