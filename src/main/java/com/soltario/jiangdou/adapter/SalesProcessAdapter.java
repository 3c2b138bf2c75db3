package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.thing;
import com.soltario.jiangdou.view.ExImageView;

import java.util.List;

/**
 * Lists orders whose status comes as a code string from getTitle(). Each code sets the row's shop
 * icon, its button captions and its status text.
 */
public class SalesProcessAdapter extends BaseAdapter{

    private Context context;
    //储存的数据
    private List<thing> lists;
    //获取系统布局填充器
    private LayoutInflater layoutInflater;
    /**
     * Holder of the row being bound. Each inflated row is tagged with its own holder, which is
     * read back here when the row is recycled.
     */
    private ViewHolder vh = new ViewHolder();

    //实例化上下文和数据
    public SalesProcessAdapter(Context context, List<thing> lists){
        this.context = context;
        this.lists = lists;
        layoutInflater = LayoutInflater.from(this.context);
    }

    //获取当前ListView有多少个项目
    @Override
    public int getCount() {
        // The list is kept as passed in, so changes to it show only after notifyDataSetChanged().
        return lists.size();
    }

    //获取指定位置的数据
    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return lists.get(position);
    }

    //获取指定位置的项目id
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted, removed or
        // reordered.
        return position;
    }

    //绘制UI界面
    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only in this branch, when a new row is inflated. The status
        // appearance is applied to every row, new or recycled.
        if (convertView == null){
            // With a null root, the layout params of the layout's own root element are not applied
            // against the parent. The InflateParams suppression covers this.
            convertView = layoutInflater.inflate(R.layout.activity_sales_process_content,null);
            vh = new ViewHolder();
            vh.iconShop = (ExImageView) convertView.findViewById(R.id.icon_shop);
            vh.completed_delete = (ExImageView) convertView.findViewById(R.id.completed_delete);
            vh.rel_view = (RelativeLayout) convertView.findViewById(R.id.rel_view);
            vh.lin_view_btn_1 = (LinearLayout) convertView.findViewById(R.id.lin_view_btn_1);
            vh.lin_view_btn_2 = (LinearLayout) convertView.findViewById(R.id.lin_view_btn_2);
            vh.text_btn_1 = (TextView) convertView.findViewById(R.id.text_btn_1);
            vh.text_btn_2 = (TextView) convertView.findViewById(R.id.text_btn_2);
            vh.text_single_title = (TextView) convertView.findViewById(R.id.text_single_title);
            vh.text_single_title_content = (TextView) convertView.findViewById(R.id.text_single_title_content);
            vh.complete_logo = (ImageView) convertView.findViewById(R.id.complete_logo);
            // Codes come in pairs. Odd codes ("1", "3", "5", "7") use the special shop icon and
            // even codes ("2", "4", "6", "8") the card icon. 1/2 await payment and 3/4 await
            // shipment, both with one button. 5/6 await receipt and show two buttons. 7/8 are
            // completed: they show the delete and completed icons in place of the middle status
            // text. Any other code leaves the row's views as they are, and a null title
            // throws NullPointerException.
            vh.return_logo = (ImageView) convertView.findViewById(R.id.return_logo);
            // The tag lets a recycled row hand its holder back in the else branch.
            convertView.setTag(vh);
        }else{
            // The cast assumes every convertView passed in was inflated by this adapter and tagged
            // above.
            vh = (ViewHolder) convertView.getTag();
        }

            //通过订单ID，判断订单所在环节
            if (lists.get(position).getTitle().equals("1")){
                //店铺图标
                vh.iconShop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_shop_special));
                //单个订单整体 布局
                vh.rel_view.setVisibility(View.VISIBLE);
                //内部按钮布局1
                vh.lin_view_btn_1.setVisibility(View.GONE);
                //内部按钮布局2
                vh.lin_view_btn_2.setVisibility(View.VISIBLE);
                //底部按钮2
                vh.text_btn_2.setText("去支付");
                //订单标题
                vh.text_single_title.setVisibility(View.GONE);
                //删除logo
                vh.completed_delete.setVisibility(View.GONE);
                //位于订单布局中间的显示布局
                vh.text_single_title_content.setVisibility(View.VISIBLE);
                //位于订单布局中间的显示布局内的文字
                vh.text_single_title_content.setText("待付款");
                //订单完成图标
                vh.complete_logo.setVisibility(View.GONE);
                //订单失败图标
                vh.return_logo.setVisibility(View.GONE);
            }else if (lists.get(position).getTitle().equals("2")){
                //返利类 卡机、变量、手机的订单
                //店铺图标
                vh.iconShop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_shop_card));
                //单个订单整体 布局
                vh.rel_view.setVisibility(View.VISIBLE);
                //内部按钮布局1
                vh.lin_view_btn_1.setVisibility(View.GONE);
                //内部按钮布局2
                vh.lin_view_btn_2.setVisibility(View.VISIBLE);
                //底部按钮2
                vh.text_btn_2.setText("去支付");
                //订单标题
                vh.text_single_title.setVisibility(View.GONE);
                //删除logo
                vh.completed_delete.setVisibility(View.GONE);
                //位于订单布局中间的显示布局
                vh.text_single_title_content.setVisibility(View.VISIBLE);
                //位于订单布局中间的显示布局内的文字
                vh.text_single_title_content.setText("待付款");
                //订单完成图标
                vh.complete_logo.setVisibility(View.GONE);
                //订单失败图标
                vh.return_logo.setVisibility(View.GONE);
            }else if (lists.get(position).getTitle().equals("3")){
                //店铺图标
                vh.iconShop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_shop_special));
                //单个订单整体 布局
                vh.rel_view.setVisibility(View.VISIBLE);
                //内部按钮布局1
                vh.lin_view_btn_1.setVisibility(View.GONE);
                //内部按钮布局2
                vh.lin_view_btn_2.setVisibility(View.VISIBLE);
                //底部按钮2
                vh.text_btn_2.setText("催单");
                //订单标题
                vh.text_single_title.setVisibility(View.GONE);
                //删除logo
                vh.completed_delete.setVisibility(View.GONE);
                //位于订单布局中间的显示布局
                vh.text_single_title_content.setVisibility(View.VISIBLE);
                //位于订单布局中间的显示布局内的文字
                vh.text_single_title_content.setText("待发货");
                //订单完成图标
                vh.complete_logo.setVisibility(View.GONE);
                //订单失败图标
                vh.return_logo.setVisibility(View.GONE);
            }else if (lists.get(position).getTitle().equals("4")){
                //返利类 卡机、变量、手机的订单
                //店铺图标
                vh.iconShop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_shop_card));
                //单个订单整体 布局
                vh.rel_view.setVisibility(View.VISIBLE);
                //内部按钮布局1
                vh.lin_view_btn_1.setVisibility(View.GONE);
                //内部按钮布局2
                vh.lin_view_btn_2.setVisibility(View.VISIBLE);
                //底部按钮2
                vh.text_btn_2.setText("催单");
                //订单标题
                vh.text_single_title.setVisibility(View.GONE);
                //删除logo
                vh.completed_delete.setVisibility(View.GONE);
                //位于订单布局中间的显示布局
                vh.text_single_title_content.setVisibility(View.VISIBLE);
                //位于订单布局中间的显示布局内的文字
                vh.text_single_title_content.setText("待发货");
                //订单完成图标
                vh.complete_logo.setVisibility(View.GONE);
                //订单失败图标
                vh.return_logo.setVisibility(View.GONE);
            }else if (lists.get(position).getTitle().equals("5")){
                //店铺图标
                vh.iconShop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_shop_special));
                //单个订单整体 布局
                vh.rel_view.setVisibility(View.VISIBLE);
                //内部按钮布局1
                vh.lin_view_btn_1.setVisibility(View.VISIBLE);
                //内部按钮布局2
                vh.lin_view_btn_2.setVisibility(View.VISIBLE);
                //底部按钮1
                vh.text_btn_1.setText("查看物流");
                //底部按钮2
                vh.text_btn_2.setText("确认收货");
                //订单标题
                vh.text_single_title.setVisibility(View.GONE);
                //删除logo
                vh.completed_delete.setVisibility(View.GONE);
                //位于订单布局中间的显示布局
                vh.text_single_title_content.setVisibility(View.VISIBLE);
                //位于订单布局中间的显示布局内的文字
                vh.text_single_title_content.setText("待收货");
                //订单完成图标
                vh.complete_logo.setVisibility(View.GONE);
                //订单失败图标
                vh.return_logo.setVisibility(View.GONE);
            }else if (lists.get(position).getTitle().equals("6")){
                //返利类 卡机、变量、手机的订单
                //店铺图标
                vh.iconShop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_shop_card));
                //单个订单整体 布局
                vh.rel_view.setVisibility(View.VISIBLE);
                //内部按钮布局1
                vh.lin_view_btn_1.setVisibility(View.VISIBLE);
                //内部按钮布局2
                vh.lin_view_btn_2.setVisibility(View.VISIBLE);
                //底部按钮1
                vh.text_btn_1.setText("查看物流");
                //底部按钮2
                vh.text_btn_2.setText("确认收货");
                //订单标题
                vh.text_single_title.setVisibility(View.GONE);
                //删除logo
                vh.completed_delete.setVisibility(View.GONE);
                //位于订单布局中间的显示布局
                vh.text_single_title_content.setVisibility(View.VISIBLE);
                //位于订单布局中间的显示布局内的文字
                vh.text_single_title_content.setText("待收货");
                //订单完成图标
                vh.complete_logo.setVisibility(View.GONE);
                //订单失败图标
                vh.return_logo.setVisibility(View.GONE);
            }else if (lists.get(position).getTitle().equals("7")){
                //店铺图标
                vh.iconShop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_shop_special));
                //单个订单整体 布局
                vh.rel_view.setVisibility(View.VISIBLE);
                //内部按钮布局1
                vh.lin_view_btn_1.setVisibility(View.VISIBLE);
                //内部按钮布局2
                vh.lin_view_btn_2.setVisibility(View.VISIBLE);
                //底部按钮1
                vh.text_btn_1.setText("评价晒单");
                //底部按钮2
                vh.text_btn_2.setText("再次购买");
                //订单标题
                vh.text_single_title.setVisibility(View.GONE);
                //删除logo
                vh.completed_delete.setVisibility(View.VISIBLE);
                //位于订单布局中间的显示布局
                vh.text_single_title_content.setVisibility(View.GONE);
                //订单完成图标
                vh.complete_logo.setVisibility(View.VISIBLE);
                //订单失败图标
                vh.return_logo.setVisibility(View.GONE);
            }else if (lists.get(position).getTitle().equals("8")){
                //返利类 卡机、变量、手机的订单
                //店铺图标
                vh.iconShop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_shop_card));
                //单个订单整体 布局
                vh.rel_view.setVisibility(View.VISIBLE);
                //内部按钮布局1
                vh.lin_view_btn_1.setVisibility(View.VISIBLE);
                //内部按钮布局2
                vh.lin_view_btn_2.setVisibility(View.VISIBLE);
                //底部按钮1
                vh.text_btn_1.setText("评价晒单");
                //底部按钮2
                vh.text_btn_2.setText("再次购买");
                //订单标题
                vh.text_single_title.setVisibility(View.GONE);
                //删除logo
                vh.completed_delete.setVisibility(View.VISIBLE);
                //位于订单布局中间的显示布局
                vh.text_single_title_content.setVisibility(View.GONE);
                //订单完成图标
                vh.complete_logo.setVisibility(View.VISIBLE);
                //订单失败图标
                vh.return_logo.setVisibility(View.GONE);
            }
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter. Its fields hold
     * the views of one row layout.
     */
    class ViewHolder{

        //店铺图标
        ExImageView iconShop;

        //删除图标
        ExImageView completed_delete;

        //单个订单整体 布局
        RelativeLayout rel_view;

        //内部按钮布局1
        LinearLayout lin_view_btn_1;

        //内部按钮布局2
        LinearLayout lin_view_btn_2;

        //底部按钮
        TextView text_btn_1,text_btn_2;

        //订单标题
        TextView text_single_title;

        //位于订单布局中间的显示布局内的文字
        TextView text_single_title_content;

        //订单完成图标
        ImageView complete_logo;

        //订单失败图标
        ImageView return_logo;

    }

}
