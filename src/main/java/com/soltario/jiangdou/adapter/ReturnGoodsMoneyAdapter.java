/*
 * Lists return-and-refund orders from BackOrderResultData. Each row shows a shop-type icon, a
 * picture count, the refund amount and the creation time under a fixed title. Rows are recycled
 * through a ViewHolder kept in the view tag, so every bind resets the title, logo and badge views
 * to the same fixed layout. Tapping a row opens BillReturnSubmitActivity with that order's id and
 * status.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.BackOrderResultData;
import com.soltario.jiangdou.ui.activity.BillReturnSubmitActivity;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.view.ExImageView;

import java.util.List;

/**
 * 退货退款适配器
 */
public class ReturnGoodsMoneyAdapter extends BaseAdapter
{
    private Context context;//上下文
    private LayoutInflater layoutInflater;//布局转换器
    /**
     * getCount, getView and every click read this list directly, so the position a click handler
     * captured indexes whatever the list holds when the click happens.
     */
    private List<BackOrderResultData> lists;//ListView数据集合
    private Activity mActivity;

    //初始化构造方法
    public ReturnGoodsMoneyAdapter(Context context, List<BackOrderResultData> lists, Activity activity)
    {
        this.context = context;
        this.lists = lists;
        this.mActivity = activity;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * The row count follows the list size directly, so an empty list gives no rows.
     */
    @Override
    public int getCount()
    {
        return this.lists.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.lists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh;
        // A new row looks up all sixteen views once; a recycled row reuses the holder from its
        // tag.
        if (convertView == null)
        {
            vh = new ViewHolder();
            convertView = this.layoutInflater.inflate(R.layout.activity_sales_process_content, null);
            vh.rel_return_money = (RelativeLayout) convertView.findViewById(R.id.rel_return_money);
            vh.lin_top = (LinearLayout) convertView.findViewById(R.id.lin_top);//顶部布局
            vh.iconShop = (ExImageView) convertView.findViewById(R.id.icon_shop);//店铺类型
            vh.completed_delete = (ExImageView) convertView.findViewById(R.id.completed_delete);//已完成
            vh.rel_view = (RelativeLayout) convertView.findViewById(R.id.rel_view);
            vh.lin_view_btn_1 = (LinearLayout) convertView.findViewById(R.id.lin_view_btn_1);//btn1布局
            vh.lin_view_btn_2 = (LinearLayout) convertView.findViewById(R.id.lin_view_btn_2);//btn2布局
            vh.text_btn_1 = (TextView) convertView.findViewById(R.id.text_btn_1);
            vh.text_btn_2 = (TextView) convertView.findViewById(R.id.text_btn_2);
            vh.text_single_title = (TextView) convertView.findViewById(R.id.text_single_title);
            vh.text_single_title_content = (TextView) convertView.findViewById(R.id.text_single_title_content);
            vh.complete_logo = (ImageView) convertView.findViewById(R.id.complete_logo);
            vh.return_logo = (ImageView) convertView.findViewById(R.id.return_logo);
            vh.pro_number = (TextView) convertView.findViewById(R.id.pro_number);
            vh.money = (TextView) convertView.findViewById(R.id.money);
            vh.create_time = (TextView) convertView.findViewById(R.id.create_time);
            convertView.setTag(vh);//设置ViewHolder对象
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        if (this.lists.get(position).picUrl != null)
        {
            // Shows how many pictures the order has. When picUrl is null the count is reset to the
            // layout's "0", so a recycled row does not keep the previous row's count.
            vh.pro_number.setText(String.valueOf(this.lists.get(position).picUrl.length));//商品数量
        }
        else
        {
            vh.pro_number.setText("0");
        }
        // Type 1 uses the special shop icon and type 2 the card icon, set as the view's background
        // rather than its image.
        if (this.lists.get(position).type == 1)
        {
            vh.iconShop.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_shop_special));
        }
        else if (this.lists.get(position).type == 2)
        {
            vh.iconShop.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_shop_card));
        }

        /***************退款金额****************/
        vh.money.setText(String.valueOf(this.lists.get(position).backPrice));//退款金额

        /************************创建时间***************************/
        vh.create_time.setText(DateUtils.getDateToLongString(this.lists.get(position).createTime));//创建时间

        /****************顶部布局显示隐藏******************/
        vh.text_single_title.setVisibility(View.GONE);
        vh.completed_delete.setVisibility(View.GONE);
        vh.text_single_title_content.setVisibility(View.VISIBLE);

        vh.complete_logo.setVisibility(View.GONE);
        vh.return_logo.setVisibility(View.GONE);
        vh.rel_view.setVisibility(View.GONE);

        /****************标题******************/
        vh.text_single_title_content.setText("退货退款");
        vh.text_single_title_content.setVisibility(View.VISIBLE);
        vh.completed_delete.setVisibility(View.GONE);
        vh.return_logo.setVisibility(View.GONE);
        // The listener is replaced on each bind so the click uses this row's position; the order
        // id goes as the string extra back_id and its status as the int extra status.
        vh.rel_return_money.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ReturnGoodsMoneyAdapter.this.context, BillReturnSubmitActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("back_id",String.valueOf(ReturnGoodsMoneyAdapter.this.lists.get(position).id));//退货单ID
                bundle.putInt("status", ReturnGoodsMoneyAdapter.this.lists.get(position).status);//退货单状态
                intent.putExtras(bundle);
                ReturnGoodsMoneyAdapter.this.context.startActivity(intent);
            }
        });
        return convertView;
    }

    //创建ViewHolder
    static class ViewHolder
    {
        RelativeLayout rel_return_money;
        LinearLayout lin_top;
        LinearLayout lin_view_btn_1;
        LinearLayout lin_view_btn_2;
        ExImageView completed_delete;//已完成
        RelativeLayout rel_view;
        ExImageView iconShop;//店铺类型
        TextView text_btn_1;
        TextView text_btn_2;
        TextView text_single_title;
        TextView text_single_title_content;

        ImageView complete_logo;
        ImageView return_logo;
        TextView pro_number;
        TextView money;
        TextView create_time;
    }
}
