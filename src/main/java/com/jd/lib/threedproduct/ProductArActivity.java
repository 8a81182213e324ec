/*
 * Shows a 3D product model over a camera view once camera permission is available. onCreate either
 * builds the views at once or starts a request through PermissionUtils; the system's answer comes
 * back through onRequestPermissionsResult into PermissionUtils, which calls
 * CameraPermissionCallback to build the views or attach an ArController. A loading overlay with
 * disabled buttons stays up until the model load is reported on the UI thread. A permanent denial
 * makes any later onStart close the activity, and launch supplies the model path and password as
 * extras.
 */
package com.jd.lib.threedproduct;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jd.lib.threedproduct.stats.StatsTracker;
import com.jd.lib.threedproduct.utils.ArController;
import com.jd.lib.threedproduct.utils.PermissionUtils;
import com.jd.lib.threedproduct.utils.ui.UiStyler;
import com.jingdong.jdma.JDMaInterface;
import com.jingdong.jdsdk.widget.ToastUtils;

public class ProductArActivity extends Activity implements View.OnClickListener{
	private IrrCameraView irrCameraView;
	private View loadingView = null;
	private Dialog helpDialog = null;
	Button resetButton = null;
	Button helpButton = null;
	
	/**
	 * Guards initViews so onCreate and the grant callback together build the content only once.
	 */
	private boolean cameraInitialized = false;
	private ArController arController = null;

	/**
	 * Lets onStart skip the denial check on the start that directly follows onCreate.
	 */
	private boolean firstStart = true;
	private boolean cameraGranted = false;
	private boolean permissionDeniedPermanently = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
			cameraGranted = true;
			if (!cameraInitialized) {
				initViews();
				cameraInitialized = true;
			}
		} else {
			cameraGranted = false;
			final CameraPermissionCallback resultListener = new CameraPermissionCallback();
			// When the rationale check is true the request goes straight out; otherwise the
			// listener is registered first and the request carries the permission's display name.
			if (PermissionUtils.shouldShowRationale(this, Manifest.permission.CAMERA)) {
				PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
						resultListener);
			} else {
				final String permissionName = getString(R.string.camera);
				PermissionUtils.setResultListener(resultListener);
				PermissionUtils.requestPermissionWithRationale(this, Manifest.permission.CAMERA,
						permissionName, resultListener);
			}
		}
	}

	@Override
	protected void onStart() {
		// Only later starts, such as returning from the background, check whether the permission
		// was refused for good and then finish.
		if (firstStart) {
			firstStart = false;
		} else {
			if (!cameraGranted && permissionDeniedPermanently) {
				finish();
			}
		}
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the help dialog here keeps it from outliving the activity's window.
		hideLoading();
		hideHelp();
		helpDialog = null;
		if (null != arController) {
			arController.release();
			arController = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
										   @NonNull final String[] permissions, @NonNull final int[] grantResults) {
		// PermissionUtils must see the result first, since it is what calls the
		// CameraPermissionCallback methods.
		PermissionUtils.handleResult(this, requestCode, permissions,
				grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	private void initViews() {
		// Content is only set here, so until permission is granted the activity has no layout.
		setContentView(R.layout.activity_ar);
		irrCameraView = (IrrCameraView) findViewById(R.id.irr_camera_view);
		loadingView = findViewById(R.id.rl_loading_view);
		Button btnBack = (Button) findViewById(R.id.btn_back);

		final int marginStart = getResources().getDimensionPixelSize(
				R.dimen.activity_3d_btn_back_landscape_m_l);
		final int marginTop = getResources().getDimensionPixelSize(
				R.dimen.activity_3d_btn_back_landscape_m_t);
		// The cast requires btn_back to sit directly inside a RelativeLayout in activity_ar.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnBack.getLayoutParams();
		lp.setMargins(marginStart, marginTop, 0, 0);
		btnBack.setLayoutParams(lp);
		UiStyler.applyStyle(btnBack);

		resetButton = (Button) findViewById(R.id.btn_reset);
		helpButton = (Button) findViewById(R.id.btn_help);
		btnBack.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		
		// Buttons stay disabled while the overlay is shown; hideLoading re-enables them.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			setButtonsEnabled(false);
		}

		String modelFilePath = getIntent().getStringExtra("modelFilePath");	//模型的本地存储的路径
		String password = getIntent().getStringExtra("modelPassword");		//模型的密码
		// Both extras must be non-empty; otherwise no load starts and the overlay with its
		// disabled buttons stays up.
		if (!TextUtils.isEmpty(modelFilePath) && !TextUtils.isEmpty(password)) {
			irrCameraView.loadModel(modelFilePath, password, true, new ModelLoadCallback());
		}
	}

	public static void launch(final Context context, final String modelFilePath, final String password) {
		final Intent intent = new Intent(context, ProductArActivity.class);
		// NEW_TASK lets launch be called with a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("modelFilePath", modelFilePath);
		intent.putExtra("modelPassword", password);
		context.startActivity(intent);
	}

	final class ModelLoadCallback implements Irr3dView.ModelLoadListener {
		/**
		 * Keeps the outer activity so code handed this callback can reach it.
		 */
		final ProductArActivity activity = ProductArActivity.this;

		@Override
		public final void onModelLoadProgress(int percent) {

		}

		@Override
		public final void onModelLoaded(long loadTime) {
			// The loaded event is moved onto the UI thread before any view is touched.
			runOnUiThread(new ModelLoadedRunnable(this));
		}
	}

	private final class CameraPermissionCallback implements
			PermissionUtils.PermissionResultListener, PermissionUtils.PermissionRequestListener {
		@Override
		public final void onPermissionGranted(@NonNull final String permission) {
			cameraGranted = true;
			if (!cameraInitialized) {
				initViews();
				cameraInitialized = true;
			}
		}

		@Override
		public final void onPermissionDenied(@NonNull String permission) {
			cameraGranted = false;
			ToastUtils.showToastInCenter(ProductArActivity.this, (byte) 1,
					getString(R.string.permission_camera_owned_can_use), Toast.LENGTH_SHORT);
			// The controller is created once and reused; attach runs in both the denied and
			// flow-finished callbacks, and onDestroy releases it.
			if (null == arController) {
				arController = new ArController();
			}
			arController.attach(ProductArActivity.this);
		}

		@Override
		public final void onPermissionFlowFinished() {
			if (null == arController) {
				arController = new ArController();
			}
			arController.attach(ProductArActivity.this);
		}

		@Override
		public final void onPermissionDeniedPermanently(final boolean showTip) {
			// onStart finishes the activity only when this is true and the permission is still not
			// granted.
			permissionDeniedPermanently = showTip;
		}
	}

	private void setButtonsEnabled(final boolean isEnable) {
		if (null != resetButton && null != helpButton) {
			resetButton.setEnabled(isEnable);
			helpButton.setEnabled(isEnable);
		}
	}

	final void hideLoading() {
		if (loadingView != null) {
			this.loadingView.setVisibility(View.GONE);
			setButtonsEnabled(true);
		}
	}

	/**
	 * 点击显示帮助对话框
	 */
	final void showHelp() {
		// Built lazily and reused; being non-cancelable, it closes only through the close button
		// or a tap on the help view.
		if (null == this.helpDialog) {
			this.helpDialog = new Dialog(this, R.style.threed_window_transparent_full_screen);

			View view = LayoutInflater.from(this).inflate(R.layout.item_ar_help, null);

			// The id lets onClick tell a tap on the whole help view apart from other clicks.
			view.setId(R.id.help_view);
			this.helpDialog.setContentView(view);
			this.helpDialog.setCancelable(false);
			((Button) view.findViewById(R.id.btn_close_help)).setOnClickListener(this);
			view.setOnClickListener(this);
		}

		this.helpDialog.show();
	}

	/**
	 * 隐藏操作说明对话框
	 */
	private void hideHelp() {
		// isShowing avoids dismissing a dialog that was never shown or is already closed.
		if (null != this.helpDialog && this.helpDialog.isShowing()) {
			this.helpDialog.dismiss();
		}
	}

	/**
	 * 按钮点击事件监听
	 */
	@Override
	public void onClick(@NonNull View v) {
		if (v.getId() == R.id.btn_reset) {
			irrCameraView.reset();
			ToastUtils.showToastInCenter(this, (byte) 2, getString(R.string.goods_is_in_center), Toast.LENGTH_SHORT);
		} else if (v.getId() == R.id.btn_help) {
			showHelp();
		} else if (v.getId() == R.id.btn_close_help || v.getId() == R.id.help_view) {
			hideHelp();
			StatsTracker.getInstance().onHelpClosed();
		} else if ( v.getId() == R.id.btn_back )
		{
			finish();
		}
	}

	/**
	 * Resume is forwarded to JDMaInterface with this activity, and onPause below forwards pause
	 * without it.
	 */
	protected void onResume() {
		super.onResume();
		JDMaInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JDMaInterface.onPause();
	}
}
