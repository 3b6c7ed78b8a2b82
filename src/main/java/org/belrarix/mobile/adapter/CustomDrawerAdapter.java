/*
 * Adapts a list of drawer items to list rows. Each row view is inflated from the layout id kept at
 * construction, or reused when the list hands one back, and then gets the icon and label of the
 * item at that position.
 */
package org.belrarix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.DrawerItem;

/**
 * One row per drawer item, showing its icon and name in the given layout.
 */
public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

	private final Context context;
	private final int layoutResID;

	public CustomDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
		super(context, layoutResourceID, listItems);
		this.context = context;
		this.layoutResID = layoutResourceID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is a recycled row from the list. Only when there is none is a new one
		// inflated, with attachToRoot false because the list adds it itself.
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutResID, parent, false);
		}
		DrawerItem item = getItem(position);
		((ImageView) view.findViewById(R.id.drawer_icon)).setImageResource(item.getImgResID());
		((TextView) view.findViewById(R.id.drawer_itemName)).setText(item.getItemName());
		return view;
	}

}
