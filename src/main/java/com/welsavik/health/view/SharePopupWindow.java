/*
 * Builds a full-width popup menu with four items: take photo, select photo, share result and
 * cancel. Take photo uses the caller's listener when one is given. Select photo always uses
 * itemsOnClick. Share result and cancel use listeners from this package, and each of those
 * dismisses the popup.
 */
package com.welsavik.health.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsavik.health.R;

public class SharePopupWindow extends PopupWindow {
	
	public SharePopupWindow(final Activity context, OnClickListener itemsOnClick, OnClickListener takephotoListener) {
		
        LayoutInflater inflater =
            (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.layout_share_item_layout, null);
        TextView takephoto_textview = (TextView)mMenuView.findViewById(R.id.share_take_photo_textview);
        TextView selectphoto_textview = (TextView)mMenuView.findViewById(R.id.share_select_photo_textview);
        TextView resul_textview = (TextView)mMenuView.findViewById(R.id.share_result_textview);
        TextView dismmis_textview = (TextView)mMenuView.findViewById(R.id.share_cancle_textview);
        // A null takephotoListener falls back to TakePhotoClickListener, which starts
        // ActivityMyCamera and then dismisses this popup.
        if(takephotoListener != null){
        	takephoto_textview.setOnClickListener(takephotoListener);
        }else{
        	takephoto_textview.setOnClickListener(new TakePhotoClickListener(this, context));
        }
        selectphoto_textview.setOnClickListener(itemsOnClick);
        resul_textview.setOnClickListener(new ShareResultClickListener(this, context));
        dismmis_textview.setOnClickListener(new DismissPopupClickListener(this));
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take input focus, so key events such as back go to it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mystyle);
        // 0x80000000 is black at half alpha, drawn as the window background behind the menu view.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(false);
	}

}
