/*
 * A full-width popup holding a single-choice ListView whose rows show String.valueOf of each item.
 * The adapter reads the items and the selected position straight from the window's fields. So
 * setItems and setPositionSelected only store a value and ask the list to redraw. A row click
 * marks that row, gives the listener its index, and closes the window; the caller maps the index
 * back to its own array.
 */
package com.privelio.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privelio.common.R;

/**
 * 筛选弹层：单选列表，选中后回调并关闭
 *
 * @param <T> 选项类型，显示String.valueOf(item)
 */
public class FilterPopupWindow<T> extends PopupWindow {

    private LayoutInflater inflater;
    private T[] items;
    /**
     * Starts at -1, which no row position equals, so no row is highlighted until one is chosen.
     */
    private int positionSelected = -1;
    private int colorSelected;
    private int colorNormal;
    private FilterAdapter adapter = new FilterAdapter();
    private OnItemSelectedListener onItemSelectedListener;

    public FilterPopupWindow(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        colorSelected = ContextCompat.getColor(context, R.color.color_primary);
        colorNormal = ContextCompat.getColor(context, R.color.gray_dark);

        ListView listView = (ListView) inflater.inflate(R.layout.view_filter_popup, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mark is set before the callback, so a listener that calls
                // setPositionSelected with another position wins.
                setPositionSelected(position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(position);
                }
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * 设置选项
     */
    public void setItems(T[] items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * 标记选中的选项
     */
    public void setPositionSelected(int position) {
        this.positionSelected = position;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * 选项选中回调
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Before setItems is called the list is simply empty.
            return items != null ? items.length : 0;
        }

        @Override
        public T getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            // Recycled rows are reused as they are. The colour is set again on every bind, so a
            // reused row never keeps an old highlight.
            if (textView == null) {
                textView = (TextView) inflater.inflate(R.layout.view_filter_popup_item, parent, false);
            }
            textView.setText(String.valueOf(getItem(position)));
            textView.setTextColor(position == positionSelected ? colorSelected : colorNormal);
            return textView;
        }
    }
}
