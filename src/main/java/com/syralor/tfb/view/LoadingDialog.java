/*
 * Dialog showing an image with the loading animation, built on the first show rather than in the
 * constructor. The shown flag marks that content was built, not that the dialog is visible, and it
 * is never reset. buildContent therefore runs only once through show, and calling buildContent
 * directly also sets the flag.
 */
package com.syralor.tfb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syralor.tfb.R;

/**
 * A dialog showing an animated loading image
 */
public class LoadingDialog extends Dialog {

    private boolean shown = false;

    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.Loading);
        this.context = context;
    }

    public LoadingDialog buildContent() {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.drawable.loader);
        setContentView(imageView);
        setCanceledOnTouchOutside(false);
        // The animation starts while the content is built, before the dialog is visible.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading);
        imageView.startAnimation(animation);
        this.shown = true;
        return this;
    }

    @Override
    public void show() {
        if(!shown) {
            buildContent();
        }
        super.show();
    }
}
