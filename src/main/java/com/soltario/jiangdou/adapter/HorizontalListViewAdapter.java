/*
 * Feeds a horizontal list of category entries: each row shows an entry's icon and name, and
 * tapping the row opens a screen chosen by the entry's type code. The list given to the
 * constructor is kept by reference and read both when a row is bound and again when a tap fires,
 * so a tap acts on whatever entry sits at that index at tap time. Types 1 to 5 each lead to an
 * activity, and any other type makes the tap do nothing.
 */
package com.soltario.jiangdou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.IndexTypeResultData;
import com.soltario.jiangdou.ui.activity.HotSaleRankingActivity;
import com.soltario.jiangdou.ui.activity.NewShelvesActivity;
import com.soltario.jiangdou.ui.activity.OpenBookingActivity;
import com.soltario.jiangdou.ui.activity.SpesalePavilionActivity;
import com.soltario.jiangdou.view.ExImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 水平滑动类别适配器
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Bundle key under which the whole entry travels to the new-arrivals screen for types 2 and 3;
     * code reading those extras needs this same key.
     */
    public static final String SER_START = "IndexTypeResultData";
    /**
     * Starts as an empty list so the no-argument constructor leaves getCount at 0; the other
     * constructor replaces it with the caller's list.
     */
    private List<IndexTypeResultData> lists = new ArrayList<>();
    private Context mContext;

    public HorizontalListViewAdapter() {
        super();
    }

    public HorizontalListViewAdapter(Context context, List<IndexTypeResultData> lists) {
        this.mContext = context;
        this.lists = lists;
        // The inflater is built here because getView inflates every new row through it.
        mInflater = LayoutInflater.from(mContext);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontallistview_item, null);
            vh.specialMuseumPic = (ExImageView) convertView.findViewById(R.id.special_museum_pic);
            vh.specialMuseumPText = (TextView) convertView.findViewById(R.id.special_museum_text);
            vh.relSpeHr = (RelativeLayout)convertView.findViewById(R.id.rel_spe_hr);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //加载图片
        vh.specialMuseumPic.setImageUrl(lists.get(position).iconUrl);
        //加载主标题
        vh.specialMuseumPText.setText(lists.get(position).name);
        //设置item的点击事件
        vh.relSpeHr.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断跳转页面
                if(lists.get(position).type==1){
                    Intent intent = new Intent(mContext, SpesalePavilionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type_id", String.valueOf(lists.get(position).id));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if(lists.get(position).type == 2){
                    Intent intent = new Intent(mContext, NewShelvesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 1);
                    bundle.putSerializable(SER_START, (Serializable) lists.get(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if(lists.get(position).type == 3){
                    Intent intent = new Intent(mContext, NewShelvesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 2);
                    bundle.putSerializable(SER_START, (Serializable) lists.get(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }  else if(lists.get(position).type == 4){
                    // Types 4 and 5 start their screens without any extras.
                    Intent intent = new Intent(mContext, OpenBookingActivity.class);
                    mContext.startActivity(intent);
                }  else if(lists.get(position).type == 5){
                    Intent intent = new Intent(mContext, HotSaleRankingActivity.class);
                    mContext.startActivity(intent);
                }

            }
        } );

        return convertView;
    }

    /**
     * Caches the three child views of a row so findViewById runs only when a row is first
     * inflated.
     */
    private static class ViewHolder {
        private ExImageView specialMuseumPic;
        private TextView specialMuseumPText;
        private RelativeLayout relSpeHr;
    }
}
