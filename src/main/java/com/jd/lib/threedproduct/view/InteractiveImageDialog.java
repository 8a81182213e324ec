/*
 * Dialog that shows a drawable resource as a full-screen image, which grows out of a point on
 * screen and fades away when tapped. newInstance packs the resource id and the point into the
 * arguments, and onCreate reads them back. onCreateView loads the image and runs a 500 ms
 * scale-and-move animation from that point to the centre. A tap calls dismissAnimated, which fades
 * the view out and leaves the actual dismiss to DismissAnimatorListener; the back key and outside
 * touches cannot close the dialog.
 */
package com.jd.lib.threedproduct.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.threedproduct.R;
import com.jingdong.common.utils.JDImageUtils;

public final class InteractiveImageDialog extends DialogFragment implements View.OnClickListener {
    public static String KEY_IMAGE_ID = "imageId";
    public static String KEY_BUTTON_X = "buttonX";
    public static String KEY_BUTTON_Y = "buttonY";
    public static String KEY_BUTTON_WIDTH = "buttonWidth";
    public static String KEY_BUTTON_HEIGHT = "buttonHeight";

    public static InteractiveImageDialog newInstance(int imageId, float x, float y) {
        InteractiveImageDialog dialog = new InteractiveImageDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_IMAGE_ID, imageId);
        arguments.putFloat(KEY_BUTTON_X, x);
        arguments.putFloat(KEY_BUTTON_Y, y);
        // Width and height are always 0 here, so the animation starts exactly at x, y rather than
        // at a button's centre.
        arguments.putFloat(KEY_BUTTON_WIDTH, 0.0f);
        arguments.putFloat(KEY_BUTTON_HEIGHT, 0.0f);
        dialog.setArguments(arguments);
        return dialog;
    }

    private View rootView = null;
    private ImageDialogListener listener = null;

    public InteractiveImageDialog() {

    }

    public final void setListener(ImageDialogListener listener) {
        this.listener = listener;
    }

    private int imageId = -1;
    private float buttonX;
    private float buttonY;
    private float buttonWidth;
    private float buttonHeight;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            imageId = arguments.getInt(KEY_IMAGE_ID, -1);
            buttonX = arguments.getFloat(KEY_BUTTON_X, 0.0f);
            buttonY = arguments.getFloat(KEY_BUTTON_Y, 0.0f);
            buttonWidth = arguments.getFloat(KEY_BUTTON_WIDTH, 0.0f);
            buttonHeight = arguments.getFloat(KEY_BUTTON_HEIGHT, 0.0f);
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(false);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_interactive_2d_image, container, false);
        SimpleDraweeView view = (SimpleDraweeView) rootView.findViewById(R.id.sdv_interactive_image);
        JDImageUtils.displayImage("res:///" + imageId, view);
        rootView.setOnClickListener(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // Half the screen size is the centre. With the view's default centre pivot and a
        // full-screen root, an offset of point minus centre puts the shrunken view on the point:
        // on a 1080 by 1920 screen with point 900,100 it starts at 360,-860 and moves to 0,0.
        widthPixels = (widthPixels >> 1);
        heightPixels = (heightPixels >> 1);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        PropertyValuesHolder translationXHolder = PropertyValuesHolder.ofFloat("translationX", buttonX + buttonWidth / 2.0f - widthPixels, 0.0f);
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", buttonY + buttonHeight / 2.0f - heightPixels, 0.0f);
        ObjectAnimator.ofPropertyValuesHolder(rootView, scaleXHolder, scaleYHolder, translationXHolder, translationYHolder).setDuration(500).start();
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        dismissAnimated();
    }

    /**
     * Package-private so DismissAnimatorListener can clear it; while it is true, further taps
     * neither start another fade nor call the listener again.
     */
    boolean dismissing = false;

    public final void dismissAnimated() {
        if (!dismissing) {
            dismissing = true;
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rootView, alphaHolder);
            animator.setDuration(500);
            animator.addListener(new DismissAnimatorListener(this));
            animator.start();
            // The listener hears of the dismissal when the fade starts, 500 ms before the dialog
            // is actually dismissed.
            if (null != listener) {
                listener.onDismissed();
            }
        }
    }

    public interface ImageDialogListener {

        void onDismissed();

    }
}
