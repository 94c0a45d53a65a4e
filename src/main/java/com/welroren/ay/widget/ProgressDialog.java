/*
 * A modal loading dialog: the constructor inflates the dialog layout with the AppDialog style,
 * rescales it through the application's screen helper, starts the image's frame animation and
 * turns off cancelling, so callers must dismiss it themselves.
 */
package com.welroren.ay.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;

public class ProgressDialog extends Dialog{
	
	public ProgressDialog(Context context) {
		super(context, R.style.AppDialog);
		
		setContentView(R.layout.dialog);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) getWindow()
				.getDecorView());
		ImageView dialog_imageview = (ImageView) findViewById(R.id.dialog_imageview);
		final AnimationDrawable animationDrawable = (AnimationDrawable) dialog_imageview
				.getBackground();
		animationDrawable.start();
		setCancelable(false);
		
	}
	
}
