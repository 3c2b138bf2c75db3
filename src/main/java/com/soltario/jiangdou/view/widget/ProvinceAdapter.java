package com.soltario.jiangdou.view.widget;

/**
 *    省市区域的适配
 */

public class ProvinceAdapter<T> implements WheelAdapter {

    // items
    private T items[];
    // length
    private int length;

    /**
     * Constructor
     * @param items the items
     * @param length the max items length
     */
    public ProvinceAdapter(T items[], int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index gives null instead of throwing.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }



    @Override
    public int getItemsCount() {
        return items.length;
    }

    // Default length
    public static final int DEFAULT_LENGTH = -1;

    @Override
    public int getMaximumLength() {
        // This is -1 (DEFAULT_LENGTH) when the adapter is built without a length.
        return length;
    }

    /**
     * Constructor
     * @param items the items
     */
    public ProvinceAdapter(T items[]) {
        this(items, DEFAULT_LENGTH);
    }

}
