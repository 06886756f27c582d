/*
 * Shows a list of SeccionModel items as rows inflated from item_home, each with its title in the
 * Fuente.light typeface and a colour strip picked from LibresApp.colors by row position. getView
 * reuses recycled rows through a ViewHolder stored as the view's tag, so view lookups and the
 * typeface are set only when a row is first inflated.
 */
package com.zennotix.android.libres.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennotix.android.libres.LibresApp;
import com.zennotix.android.libres.R;
import com.zennotix.android.libres.library.Fuente;
import com.zennotix.android.libres.model.SeccionModel;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<SeccionModel> items;

	public HomeListAdapter(Context context, ArrayList<SeccionModel> items) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SeccionModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not tied to the items themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder vh;

		if (convertView == null) {
			// attachToRoot is false because the list attaches the returned row itself.
			v = mInflater.inflate(R.layout.item_home, parent, false);
			vh = new ViewHolder();
			vh.VHColor = v.findViewById(R.id.itemHomeColor);
			vh.VHtext = (TextView) v.findViewById(R.id.itemHomeText);
			vh.VHtext.setTypeface(Fuente.light);

			v.setTag(vh);
		} else {
			// A recycled row always carries the holder set at inflation.
			vh = (ViewHolder) v.getTag();

		}

		SeccionModel item = items.get(position);
		vh.VHtext.setText(item.getTitle());
		// LibresApp.colors needs at least getCount() entries: row 5 reads colors[5].
		vh.VHColor.setBackgroundResource(LibresApp.colors[position]);
		return v;
	}

	/**
	 * Clase para optimizar
	 */
	private class ViewHolder {
		private TextView VHtext;
		private View VHColor;
	}

}
