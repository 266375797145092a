/*
 * Wraps a support-library Snackbar so its background, transparency and message colour can be set
 * through chained calls before show displays it; make builds the Snackbar and keeps its layout
 * view, which every setter edits.
 */
package com.pridatra.catchtoy.widget;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.pridatra.llzwwj.R;

public class CustomSnackbar {
	private Snackbar snackbar;
	private Snackbar.SnackbarLayout snackbarLayout;
	private CustomSnackbar(View view, int resId, int duration){
		snackbar = Snackbar.make(view,resId,duration);
		snackbarLayout = (Snackbar.SnackbarLayout)snackbar.getView();
	}

	public static CustomSnackbar make(View view, int resId, int duration){
		return new CustomSnackbar(view, resId, duration);
	}

	public CustomSnackbar setBackgroundRes(@DrawableRes int resId){
		snackbarLayout.setBackgroundResource(resId);
		return this;
	}

	public CustomSnackbar setAlpha(float alpha){
		snackbarLayout.setAlpha(alpha);
		return this;
	}

	public CustomSnackbar setTextColor(@ColorInt int color){
		// Finds the message TextView inside the Snackbar layout by its snackbar_text id, so only
		// the message text is recoloured.
		TextView textView = (TextView)snackbarLayout.findViewById(R.id.snackbar_text);
		textView.setTextColor(color);
		return this;
	}

	public CustomSnackbar setTextColorRes(@ColorRes int colorRes){
		// Resolves the colour resource with the layout's own context, then reuses setTextColor.
		return setTextColor(ContextCompat.getColor(snackbarLayout.getContext(), colorRes));
	}

	public void show(){
		snackbar.show();
	}

}
