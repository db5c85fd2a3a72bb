/*
 * Lists PoiInfo places, with each row showing the place title and an icon. A ViewHolder stored in
 * the row's tag caches the two child views, so recycled rows skip the view lookups. On each bind
 * the launcher icon is put in place first and the image view is tagged with the icon string.
 * ImageLoader is then asked for a bitmap, which is shown only when one is returned from that call.
 */
package com.welsavik.health.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsavik.health.R;
import com.welsavik.health.env.PoiInfo;

import java.util.List;

public class LocationListAdapter extends BaseAdapter{
	private Context context;
	private List<PoiInfo> items;
	private ImageLoader imageLoader;
	public LocationListAdapter(Context context,List<PoiInfo> items) {
		super();
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_location_list_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.userimage);
			holder.addressText = (TextView) convertView.findViewById(R.id.show_location_addresss);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PoiInfo poiInfo = items.get(position);
		String icon = poiInfo.icon;
		String address = poiInfo.address;
		String title = poiInfo.title;
		// The row's icon string is stored on the image view before loading, so a recycled view
		// carries the icon of the row it now shows.
		holder.avatar.setTag(icon);
		// Resetting to the placeholder first keeps a recycled row from showing the previous row's
		// image when the icon is empty or no bitmap comes back.
		holder.avatar.setImageResource(R.drawable.ic_launcher);
		holder.addressText.setText(title);
		if(!TextUtils.isEmpty(icon)){
			Bitmap bitmap = imageLoader.loadBitmap(holder.avatar, icon); 
			if(bitmap != null){
				holder.avatar.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}
	

}
