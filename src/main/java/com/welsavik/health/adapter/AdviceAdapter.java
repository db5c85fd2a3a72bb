/*
 * Feeds a list of MeasureAdvice entries to a list view, one row per entry showing its icon, title
 * and content. A row is inflated only when no recycled view is passed in. On each call all three
 * child views are looked up again and refilled, so a reused row never keeps data from its previous
 * entry.
 */
package com.welsavik.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsavik.health.R;
import com.welsavik.health.env.level.MeasureAdvice;

import java.util.List;

public class AdviceAdapter extends BaseAdapter{

	private Context context;

	private List<MeasureAdvice> advices;
	
	public AdviceAdapter(final Context contextIn,final List<MeasureAdvice> advices){
		this.context = contextIn;
		this.advices = advices;
	}
	
	public MeasureAdvice getAdvice(int i){
		return this.advices.get(i);
	}
	
	@Override
	public int getCount() {
		return this.advices.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getAdvice(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the row root's layout parameters are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.layout_advice_dialog_item, null);
		}
		final MeasureAdvice advice = this.advices.get(position);
		final ImageView imageview = (ImageView)convertView.findViewById(R.id.imageview_advice);
		final TextView name = (TextView)convertView.findViewById(R.id.textview_advice_name);
		final TextView content = (TextView)convertView.findViewById(R.id.textview_advice_content);
		imageview.setImageResource(advice.getIconRes());
		name.setText(advice.getTitle());
		content.setText(advice.getContent());
		return convertView;
	}

}
