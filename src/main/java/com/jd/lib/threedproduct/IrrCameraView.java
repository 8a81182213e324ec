/*
 * Hosts a 3D model view stacked over camera output, inflating its layout and forwarding model
 * loading and reset to the inner view. openCamera hands the back-facing camera id to the shared
 * CameraManager and registers this view as its listener. A private preview path opens a Camera
 * directly, sets its preview size, rotates it to match the display and streams frames into a
 * SurfaceTexture. takePicture renders the whole view tree into a bitmap.
 */
package com.jd.lib.threedproduct;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jd.lib.threedproduct.camera.CameraManager;

import java.io.IOException;

public class IrrCameraView extends RelativeLayout implements CameraManager.CameraListener {
	private Irr3dView mIrr3dView;
	private Camera mCamera;
	/**
	 * Camera id used by both openCamera and startPreview; it is back-facing unless changed.
	 */
	private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	Camera.PreviewCallback mPreviewCallback = new PreviewFrameCallback(this);

	public IrrCameraView(Context context) {
		this(context, null);
	}

	public IrrCameraView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IrrCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.item_camera_irr, this);
		init(context);
	}

	private void init(Context context) {
		// In the layout editor the lookup is skipped, so mIrr3dView stays null there and loadModel
		// or reset would throw.
		if( !isInEditMode() ) {
			mIrr3dView = (Irr3dView) findViewById(R.id.irr_3d);
			// Puts the 3D view's surface above other media surfaces in the window, such as a
			// camera preview, while keeping it below the window's normal contents.
			mIrr3dView.setZOrderMediaOverlay(true);
			return;
		}
	}

	public void openCamera(){
		CameraManager.getInstance().open(mCameraId, this);
	}

	@Override
	public void cameraHasOpened() {
	}

	public void loadModel(String modelPath, String password, boolean isAssets, Irr3dView.ModelLoadListener listener) {
		mIrr3dView.loadModel(modelPath, password, isAssets, listener);
	}

	//关闭预览
	private void stopPreview() {
		// The callback is cleared before stopping so no frame arrives during shutdown; a released
		// Camera cannot be reused, hence the null.
		mCamera.setPreviewCallback(null);
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}

	//打开预览
	private void startPreview(final Context context, SurfaceTexture surface) {
		// An already-held camera is torn down first so the same device is not opened twice.
		if (mCamera != null) {
			stopPreview();
		}

		mCamera = Camera.open(mCameraId);
		if (mCamera == null) {
			Log.e("mCamera", "failed to open mCamera");
		} else {
			Camera.Parameters parameters = mCamera.getParameters();
			Camera.Size size = parameters.getPreferredPreviewSizeForVideo();

			parameters.setPreviewSize(size.width, size.height);
			mCamera.setParameters(parameters);
			int orientation = getOrientation(context, mCameraId);
			mCamera.setDisplayOrientation(orientation);
			mCamera.setPreviewCallback(mPreviewCallback);
			try {
				// A failed texture binding is only logged, and startPreview still runs afterwards.
				mCamera.setPreviewTexture(surface);
			} catch (IOException e) {
				e.printStackTrace();
			}
			mCamera.startPreview();

		}
	}

	/**
	 * 获取camera旋转角度。
	 */
	private int getOrientation(Context context, int cameraId) {
		// Any unknown rotation value falls through to 0 degrees.
		int degrees = 0;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		switch (display.getRotation()) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			case Surface.ROTATION_0:
			default:
				degrees = 0;
				break;

		}
		android.hardware.Camera.CameraInfo info =
				new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			// Example: sensor orientation 90 with the display at 90 gives (90 - 90 + 360) % 360 =
			// 0, and with the display at 0 it gives 90.
			result = (info.orientation - degrees + 360) % 360;
		} else {  // front-facing, mirrored
			// Front camera image is mirrored, so the sum is negated: sensor 270 with display 0
			// gives (360 - 270) % 360 = 90.
			result = (360 - (degrees + info.orientation) % 360) % 360;
		}
		return result;
	}



	//返回图片
	public Bitmap takePicture(){
		// Must be called after layout, because createBitmap rejects a zero width or height.
		Bitmap irrBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight()
				, Bitmap.Config.ARGB_8888);
		Canvas irrCanvas = new Canvas(irrBitmap);
		this.draw(irrCanvas);//cameraView的背景如果是透明的，则截屏时，irrBitmap的背景也是透明的
		return  irrBitmap;

	}

	public void reset(){
		mIrr3dView.reset();
	}
}
