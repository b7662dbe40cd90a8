/*
 * Adapts the drawer's StickerNavItem array to list rows, each showing a title, an icon and a badge
 * for new entries. Rows are recycled through a NavViewHolder kept in the view's tag.
 */
package com.bramerel.collage.musically.flower.stickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snappy.photo.filter.stickers.effect.R;

public class StickerNavAdapter extends BaseAdapter {

	Context context;
	StickerNavItem[] items;

	public StickerNavAdapter(Context c, StickerNavItem[] items)
	{
		this.context = c;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return this.items.length;
	}

	@Override
	public Object getItem(int position) {
		return this.items[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row returns 0; the fragment's nav click handler works from position instead.
		return 0;
	}

    static class NavViewHolder {
        TextView label;
        ImageView image;
        ImageView newBadge;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        NavViewHolder holder = null;
		if (convertView == null) {
			// This cast needs an Activity as the context; the fragment passes getActivity().
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	        convertView = inflater.inflate(R.layout.layout_sticker_nav_list, parent, false);
            holder = new NavViewHolder();
            holder.label   = (TextView) convertView.findViewById(R.id.nav_list_text);
            holder.image   = (ImageView) convertView.findViewById(R.id.nav_list_image);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.nav_list_new_badge);
            convertView.setTag(holder);
		} else {
            holder = (NavViewHolder) convertView.getTag();
        }
		
		holder.label.setText(items[position].title);
		holder.image.setImageResource(items[position].iconResId);
        //Tint the first icon in font studio
        if("HeartCrownPhotoEditor".equals("FontStudioOverlay") && position == 0) {
            holder.image.setColorFilter(ContextCompat.getColor(context, R.color.black_30), PorterDuff.Mode.MULTIPLY);
        }

        // Set on every bind, not only for new items, so a recycled row does not keep another
        // item's badge.
        if (items[position].isNew) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.INVISIBLE);
        }

		return convertView;
	}
}
