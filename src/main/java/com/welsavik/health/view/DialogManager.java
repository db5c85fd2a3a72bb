/*
 * Fills caller-supplied Dialog objects with one of several layouts, binds text, buttons or
 * adapters, and shows them. The single shared instance holds no state of its own, so each method
 * works only on the dialog passed in. Every method sets the content view first, because the
 * findViewById lookups that follow search that layout.
 */
package com.welsavik.health.view;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welsavik.health.R;

public class DialogManager {
	private static DialogManager mInstance;
	/**
	 * Creates the instance on the first call and returns the same one on later calls.
	 */
	public static DialogManager getInstance(){
		if(mInstance == null){
			mInstance = new DialogManager();
		}
		return mInstance;
	} 
	
	/**
	 * The back key can dismiss this dialog because it is cancelable.
	 */
	public void showLoadingDialog(Dialog dialog){
		dialog.setContentView(R.layout.layout_loading_dialog);
		dialog.setCancelable(true);
		dialog.show();
	}

	public void showBasicDialog(Dialog dialog,int prompt,OnClickListener determineListener,OnClickListener cancelListener,int cancelButtonText,int determineButtonText){
		dialog.setContentView(R.layout.layout_basic_dialog);
		TextView promptText = (TextView) dialog.findViewById(R.id.id_tv_basic_dialog_prompt);
		// prompt goes to setText as a string resource id without a zero check, unlike the other
		// methods, so it must be a real id here.
		promptText.setText(prompt);
		Button cancle = (Button) dialog.findViewById(R.id.id_btn_basic_dialog_cancel);
		cancle.setOnClickListener(cancelListener);
		// A button text id of 0 keeps the layout's default label. For example, cancelButtonText 0
		// with determineButtonText set relabels only the confirm button.
		if(cancelButtonText != 0){
			cancle.setText(cancelButtonText);
		}
		Button determine = (Button) dialog.findViewById(R.id.id_btn_basic_dialog_determine);
		determine.setOnClickListener(determineListener);
		if(determineButtonText != 0){
			determine.setText(determineButtonText);
		}
		dialog.show();
	}
	
	/**
	 * Button labels are strings here, and a null or empty label keeps the default. A null listener
	 * hides its button entirely, so passing only determineListener gives a single-button dialog.
	 */
	public void showLoginedDialog(Dialog dialog,int prompt,OnClickListener determineListener,OnClickListener cancelListener,String determineButtonText,String cancelButtonText){
		dialog.setContentView(R.layout.layout_logined_dialog);
		TextView promptText = (TextView) dialog.findViewById(R.id.id_tv_basic_dialog_prompt);
		if(prompt != 0){
			promptText.setText(prompt);
		}
		
		Button cancle = (Button) dialog.findViewById(R.id.id_btn_basic_dialog_cancel);
		Button determine = (Button) dialog.findViewById(R.id.id_btn_basic_dialog_determine);
		if(determineButtonText != null && !determineButtonText.equals("")){
			determine.setText(determineButtonText);
		}
		
		if(cancelButtonText != null && !cancelButtonText.equals("")){
			cancle.setText(cancelButtonText);
		}
		
		if(cancelListener != null){
			cancle.setOnClickListener(cancelListener);
		}else{
			cancle.setVisibility(View.GONE);
		}
		if(determineListener != null){
			determine.setOnClickListener(determineListener);
		}else{
			determine.setVisibility(View.GONE);
		}
		dialog.show();
	}
	
	/**
	 * Single-button variant on the same layout. Cancel is always hidden, and back key and outside
	 * touch cannot close the dialog. A null determineListener hides the confirm button as well.
	 */
	public void showPromptDialog(Dialog dialog,int prompt,OnClickListener determineListener,String determineButtonText){
		dialog.setContentView(R.layout.layout_logined_dialog);
		TextView promptText = (TextView) dialog.findViewById(R.id.id_tv_basic_dialog_prompt);
		if(prompt != 0){
			promptText.setText(prompt);
		}
		Button cancle = (Button) dialog.findViewById(R.id.id_btn_basic_dialog_cancel);
		cancle.setVisibility(View.GONE);
		Button determine = (Button) dialog.findViewById(R.id.id_btn_basic_dialog_determine);
		if(determineButtonText != null && !determineButtonText.equals("")){
			determine.setText(determineButtonText);
		}
		
		if(determineListener != null){
			determine.setOnClickListener(determineListener);
		}else{
			determine.setVisibility(View.GONE);
		}
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	public void showAdviceDialog(Dialog dialog,BaseAdapter adapter){
		dialog.setContentView(R.layout.layout_advice_dialog);
		LinearLayout perfect_measure_layout = (LinearLayout) dialog.findViewById(R.id.perfect_measure_layout);
        GridView adviceGridView =(GridView) dialog.findViewById(R.id.measure_advice_gridview);
        LinearLayout title_layout =(LinearLayout) dialog.findViewById(R.id.title_layout);
        // A null adapter shows the perfect-measure panel and hides the title and grid. Otherwise,
        // the grid shows the adapter's items under the title.
        if(adapter == null){
            perfect_measure_layout.setVisibility(View.VISIBLE);
            adviceGridView.setVisibility(View.GONE);
            title_layout.setVisibility(View.GONE);
        }else{
        	title_layout.setVisibility(View.VISIBLE);
            perfect_measure_layout.setVisibility(View.GONE);
            adviceGridView.setVisibility(View.VISIBLE);
            adviceGridView.setAdapter(adapter);
        }
		Button determine = (Button) dialog.findViewById(R.id.id_btn_basic_dialog_determine);
		// The confirm button only dismisses the dialog. The back key or an outside touch can also
		// close it.
		determine.setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Binds the adapter to the list. With no buttons, the dialog closes by back key or outside
	 * touch.
	 */
	public void showLocationDialog(Dialog dialog,BaseAdapter adapter){
		dialog.setContentView(R.layout.layout_location_dialog);
		ListView locationListView = (ListView)dialog.findViewById(R.id.loaction_list_view);
		locationListView.setAdapter(adapter);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
