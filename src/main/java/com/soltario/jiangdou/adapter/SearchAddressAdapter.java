/*
 * Lists map search results (PoiInfo) as rows of name and address, with one row marked as chosen.
 * Each row's look is kept in three maps keyed by position: marker visibility, name color and
 * address color. The constructor marks row 0, setAllState moves the mark to another row and asks
 * the list to redraw, and getView only reads the maps, so what is on screen follows what the maps
 * held at the last redraw.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.soltario.jiangdou.R;

import java.util.HashMap;
import java.util.List;

public class SearchAddressAdapter extends BaseAdapter{

    private Context context;
    //储存的数据
    private List<PoiInfo> lists;
    /**
     * getView unboxes the stored value for every shown position, so each map needs an entry for
     * each position up to the list size at the last fill; a missing entry throws
     * NullPointerException.
     */
    private HashMap<Integer,Integer> isVisible;
    private HashMap<Integer,Integer> isTextColorName;
    private HashMap<Integer,Integer> isTextColorAddress;
    //获取系统布局填充器
    private LayoutInflater layoutInflater;

    //实例化上下文和数据
    public SearchAddressAdapter(Context context, List<PoiInfo> lists){
        this.context = context;
        this.lists = lists;
        layoutInflater = LayoutInflater.from(this.context);
        isVisible = new HashMap<>();
        isTextColorName = new HashMap<>();
        isTextColorAddress = new HashMap<>();
        initDate();
    }

    /**
     * Colors are stored already resolved to color ints through getColor, so getView passes them
     * straight to setTextColor. With three results the visibility map becomes {0: VISIBLE, 1:
     * GONE, 2: GONE}.
     */
    private void initDate(){
        for (int i = 0; i < lists.size(); i++) {
            if (i == 0){
                getIsVisible().put(i,View.VISIBLE);
                getTextColorName().put(i,context.getResources().getColor(R.color.yellow_1));
                getTextColorAddress().put(i,context.getResources().getColor(R.color.black_1));
            }else{
                getIsVisible().put(i,View.GONE);
                getTextColorName().put(i,context.getResources().getColor(R.color.black_1));
                getTextColorAddress().put(i,context.getResources().getColor(R.color.gray_9));
            }
        }
    }

    /**
     * Returns the field itself, so a caller can change a row's look directly; the change shows
     * only after the next redraw.
     */
    public HashMap<Integer,Integer> getIsVisible(){
        return isVisible;
    }

    public HashMap<Integer,Integer> getTextColorName(){
        return isTextColorName;
    }

    public HashMap<Integer,Integer> getTextColorAddress(){
        return isTextColorAddress;
    }

    /**
     * Rebuilds all three maps for the current list size, so rows added since construction get
     * entries too. A position outside 0 to size-1 leaves every row unmarked.
     */
    public void setAllState(int position){
        //选中项高亮，其余恢复默认状态
        for (int i = 0; i < lists.size(); i++) {
            if (i == position){
                getIsVisible().put(i,View.VISIBLE);
                getTextColorName().put(i, context.getResources().getColor(R.color.yellow_1));
                getTextColorAddress().put(i,context.getResources().getColor(R.color.black_1));
            }else{
                getIsVisible().put(i,View.GONE);
                getTextColorName().put(i,context.getResources().getColor(R.color.black_1));
                getTextColorAddress().put(i,context.getResources().getColor(R.color.gray_9));
            }
        }
        // Without this the rows already on screen keep their old colors until they are rebound.
        notifyDataSetChanged();
    }

    //获取当前ListView有多少个项目
    @Override
    public int getCount() {
        return lists.size();
    }

    //获取指定位置的数据
    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    //获取指定位置的项目id
    @Override
    public long getItemId(int position) {
        return position;
    }

    //绘制UI界面
    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null){
            vh = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.activity_search_address_content,null);
            vh.img_address_logo = (ImageView) convertView.findViewById(R.id.img_address_logo);
            vh.poi_name = (TextView) convertView.findViewById(R.id.poi_name);
            vh.poi_address = (TextView) convertView.findViewById(R.id.poi_address);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        // All three looks are set on every bind, new or recycled, so a reused row never keeps the
        // mark of the row it showed before.
        vh.img_address_logo.setVisibility(getIsVisible().get(position));
        vh.poi_name.setTextColor(getTextColorName().get(position));
        vh.poi_address.setTextColor(getTextColorAddress().get(position));
        vh.poi_name.setText(lists.get(position).name);
        vh.poi_address.setText(lists.get(position).address);
        return convertView;
    }

    static class ViewHolder{
        //地址标记
        ImageView img_address_logo;
        //显示的地址名称
        TextView poi_name;
        //显示的地址内容
        TextView poi_address;
    }
}
