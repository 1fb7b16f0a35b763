/*
 * Fills a grid of shortcut cells from a list of PopKJDialogFragment.KjEntity, each cell showing
 * the entry's icon and name over a circle of its colour. Views are recycled through a ViewHolder
 * kept in each view's tag, and a null list counts as empty.
 */
package com.rentedex.cmp.ui.fragment.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.ui.fragment.main.PopKJDialogFragment;

import java.util.List;

/**
 * 快捷方式网格（本包 PopKJDialogFragment 的 KjEntity）
 */
public class KJDataAdapter extends BaseAdapter {
    private Context context;
    private List<PopKJDialogFragment.KjEntity> kjEntityList;
    /**
     * Built once in the constructor and reused for every cell inflated.
     */
    private LayoutInflater factory = null;

    public KJDataAdapter(Context fcontext, List<PopKJDialogFragment.KjEntity> fKjList) {
        this.context = fcontext;
        this.kjEntityList = fKjList;
        factory = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return kjEntityList == null ? 0 : kjEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return kjEntityList != null ? kjEntityList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The entity's own id is the row id, so ids follow the data rather than the position.
        return kjEntityList != null ? kjEntityList.get(position).getId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the grid ignores the layout_ attributes on the item
            // layout's root.
            convertView = factory.inflate(R.layout.view_kj_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.img_kj_menu_tp);
            viewHolder.imageViewBg = convertView.findViewById(R.id.img_kj_menu_bg);
            viewHolder.tvName = convertView.findViewById(R.id.tv_kj_menu_wz);
            // Keeping the holder in the tag lets a recycled view skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (kjEntityList != null) {
            PopKJDialogFragment.KjEntity kjEntity = kjEntityList.get(position);
            viewHolder.imageView.setImageResource(kjEntity.getIcon());
            viewHolder.tvName.setText(kjEntity.getName());
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot read, so every entry needs a readable
            // bgColor.
            int fillColor = Color.parseColor(kjEntity.getBgColor());
            // A new oval drawable is made on every bind; for example, "#FF8800" fills the circle
            // orange.
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fillColor);
            gd.setShape(GradientDrawable.OVAL);
            viewHolder.imageViewBg.setImageDrawable(gd);
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView imageView;
        public ImageView imageViewBg;
        public TextView tvName;
    }
}
