/*
 * Full-screen translucent dialog that shows the AR help image, with the image and both buttons
 * rotated by 90 degrees and the confirm button shifted to fit the rotated layout. When
 * ArSupportUtils reports that help should be shown, onCreate marks it as shown before it sets the
 * style. A tap on either button or anywhere on the background dismisses the dialog, and onDismiss
 * then notifies the optional listener.
 */
package com.jd.lib.threedproduct.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.util.ArSupportUtils;

public class ArcoreHelpDialog extends DialogFragment implements View.OnClickListener {

    private ArcoreHelpListener listener = null;
    private Button closeButton = null;
    private Button sureButton = null;
    private ImageView helpImage = null;

    public ArcoreHelpDialog() {

    }

    public static ArcoreHelpDialog newInstance() {
        return new ArcoreHelpDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ArSupportUtils calls run before setStyle.
        ArSupportUtils.prepare();
        if (ArSupportUtils.shouldShowArHelp()) {
            ArSupportUtils.prepare();
            ArSupportUtils.markArHelpShown();
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_arcore_help, container, false);
        closeButton = (Button) rootView.findViewById(R.id.btn_close_help);
        sureButton = (Button) rootView.findViewById(R.id.btn_sure);
        helpImage = (ImageView) rootView.findViewById(R.id.iv_help);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;
        helpImage.setRotation(90.0f);
        closeButton.setRotation(90.0f);
        int buttonSureWidth = getResources().getDimensionPixelSize(R.dimen.item_arcore_help_btn_sure_w);
        // Halving gives the half-extents used by the rotation offset; for a 200 by 60 button they
        // are 100 and 30.
        buttonSureWidth = (buttonSureWidth >> 1);
        int buttonSureHeight = getResources().getDimensionPixelSize(R.dimen.item_arcore_help_btn_sure_h);
        buttonSureHeight = (buttonSureHeight >> 1);
        sureButton.setRotation(90.0f);
        float translationX = 0.0f;
        // Rotation pivots on the button's centre, so after a 90 degree turn its visible left edge
        // moves in by halfWidth minus halfHeight. Translating by halfHeight minus halfWidth, -70
        // in the example, puts that edge back at the layout's left edge.
        translationX = (translationX - buttonSureWidth + buttonSureHeight);
        // Moves the button down by half the screen height minus its half-height, e.g. 960 - 30 =
        // 930 on a screen 1920 pixels tall.
        float translationY = (float) (screenHeight >> 1) - (float) buttonSureHeight;
        sureButton.setTranslationX(translationX);
        sureButton.setTranslationY(translationY);
        // The margin is added on top of the alignment offset, and this final value replaces the
        // one set just above.
        translationX += getResources().getDimensionPixelSize(R.dimen.item_arcore_help_btn_sure_m_b);
        sureButton.setTranslationX(translationX);
        closeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != listener) {
            listener.onDismissed();
        }
    }

    public final void setListener(ArcoreHelpListener listener) {
        this.listener = listener;
    }

    public interface ArcoreHelpListener {

        void onDismissed();

    }
}
