/*
 * Camera screen that shows a live preview from CameraFrameProvider drawn by ContentView, and lets
 * the user capture a photo, switch between front and back cameras, or pick an image from the
 * gallery. A capture stops the preview, saves the rendered bitmap to a temp file through
 * ContentProvider and passes its path to the editor screen; a gallery pick goes to the crop
 * screen. onResume starts the preview and onPause and onDestroy stop it. Camera-open callbacks
 * re-enable the buttons and fade out the overlay that a camera switch fades in. Layout sizes come
 * from the width and height of the AdManager singleton.
 */
package com.cyvotor.portra;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnerex.awesomeeffects.Activity_Crop;
import com.pelnerex.awesomeeffects.Activity_Editor;
import com.pelnerex.awesomeeffects.AdManager;
import com.pelnerex.awesomeeffects.R;
import com.linecorp.kuru.service.callback.CameraEventAdapter;
import com.linecorp.kuru.service.provider.CameraFrameProvider;
import com.cyvotor.portra.listener.SimpleFileSaveListener;
import com.cyvotor.portra.provider.ContentProvider;
import com.cyvotor.portra.view.ContentView;
import com.view.ActivityHelper;

import java.io.File;
import java.io.IOException;

public class MainActivity extends Activity{

	private ImageView mAreaImageView;
	private ImageView mBtnCapture;
	private ImageView mBtnRotateCamera;
	private ImageView mBtnPhoto;

	private CameraFrameProvider mCameraFrameProvider;
	private ContentView mContentView;

	private FrameLayout mFadeView;

	/**
	 * Created in onCreate; a capture click shows its loading indicator, and the save callbacks or
	 * a failed temp-file creation hide it again.
	 */
	ActivityHelper loader;
	AdManager config;

	/**
	 * Fetched in the constructor so its width and height are ready when onCreate and drawScreen
	 * size the layout.
	 */
	public MainActivity() {
		config = AdManager.getInstance();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// As on the home screen: a picked image (code 200) goes to the crop screen with no transition.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			startActivity(new Intent(getApplicationContext(), Activity_Crop.class).setData(intent.getData()));
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		mAreaImageView = findViewById(R.id.areaImageView);

		// --- Camera frame provider ---
		mCameraFrameProvider = new CameraFrameProvider();
		// Both callbacks touch views, so their work is posted with runOnUiThread; an open error is
		// handled like a success so the buttons never stay disabled and dimmed after a camera
		// switch.
		mCameraFrameProvider.setCameraListener(new CameraEventAdapter() {
			@Override
			public void onCameraOpen() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fadeAnimationHide();
						buttonEnabled(true);
					}
				});
			}

			@Override
			public void onCameraOpenError(Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fadeAnimationHide();
						buttonEnabled(true);
					}
				});
			}
		});
		// --- Content view ---
		mContentView = findViewById(R.id.surfaceView);
		// ContentView renders frames taken from this provider, so previewStart and previewStop
		// drive both objects together.
		mContentView.setFrameProvider(mCameraFrameProvider);

		// Capture button
		mBtnCapture = findViewById(R.id.btnCapture);
		mBtnCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The indicator stays up until saveBitmap reports back; only an IOException from
				// creating the temp file hides it here.
				loader.showLoading();
				try {
					takePicture(ContentProvider.createTempImageFile().getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
					loader.hideLoading();
				}
			}
		});

		// Rotate camera button
		mBtnRotateCamera = findViewById(R.id.btnRotateCamera);
		mBtnRotateCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Buttons stay disabled and the overlay covers the preview until onCameraOpen or
				// onCameraOpenError runs for the reopened camera.
				fadeAnimationShow();
				buttonEnabled(false);
				rotateCamera();
			}
		});

		// Photo button
		mBtnPhoto = findViewById(R.id.btnPhoto);
		mBtnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
				intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 200. onActivityResult opens the crop screen with the picked image.
				startActivityForResult(intent, 200);
			}
		});

		// Layer for show fade animation
		mFadeView = findViewById(R.id.fadeView);


		// Must be set before any capture click, since the capture listener calls loader without a
		// null check.
		loader = new ActivityHelper(this);

		// Needs mBtnPhoto and mBtnRotateCamera already found above, because it edits their layout
		// params.
		drawScreen();

		// Native ad
		FrameLayout adContainer = findViewById(R.id.ad_native);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
		// Ad height scales with screen height using integer math: a height of 1920 gives 1920 *
		// 210 / 1280 = 315 px.
		params.height = config.height * 210 / 1280;


		config.populateNativeAd(getApplicationContext(), adContainer, R.layout.ad_native_camera);
	}

	private void drawScreen() {
		FrameLayout frameLayout = findViewById(R.id.frameLayout3);

		// The preview frame is 15/12 of the width tall: a width of 1080 gives 1350 px.
		int s_height = config.width * 15 / 12;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(config.width, s_height);
		frameLayout.setLayoutParams(param);

		FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) mBtnPhoto.getLayoutParams());
		// Both side buttons sit one seventh of the width from their edge: 1080 / 7 = 154 px after
		// truncation.
		params.leftMargin = config.width / 7;

		FrameLayout.LayoutParams params2 = ((FrameLayout.LayoutParams) mBtnRotateCamera.getLayoutParams());
		params2.rightMargin = config.width / 7;


	}


	@Override
	protected void onDestroy() {
		// previewStop checks its state flags first, so running it here after onPause already
		// stopped the preview does nothing more.
		previewStop();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		previewStop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		previewStart();
		super.onResume();
	}


	/**
	 * Enabled buttons are fully opaque; disabled ones are dimmed to alpha 0.2.
	 */
	private void buttonEnabled(boolean bEnabled) {
		if (bEnabled) {
			mBtnCapture.setEnabled(bEnabled);
			mBtnCapture.setAlpha(1.0F);
			mBtnRotateCamera.setEnabled(bEnabled);
			mBtnRotateCamera.setAlpha(1.0F);
		} else {
			mBtnCapture.setEnabled(bEnabled);
			mBtnCapture.setAlpha(0.2F);
			mBtnRotateCamera.setEnabled(bEnabled);
			mBtnRotateCamera.setAlpha(0.2F);
		}
	}

	/**
	 * Cancels any running fade, then fades the overlay from opaque to transparent over 500 ms and
	 * sets it GONE at the end so it no longer covers the preview.
	 */
	private void fadeAnimationHide() {
		mFadeView.animate().cancel();
		mFadeView.animate().setListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				mFadeView.setAlpha(1.0F);
				mFadeView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mFadeView.setAlpha(0.0F);
				mFadeView.setVisibility(View.GONE);
			}
		}).alpha(0.0F).setDuration(500L).start();
	}

	/**
	 * Reverse of fadeAnimationHide: fades the overlay in over 500 ms and leaves it VISIBLE at full
	 * alpha, hiding the preview while the camera switches.
	 */
	private void fadeAnimationShow() {
		mFadeView.animate().cancel();
		mFadeView.animate().setListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				mFadeView.setAlpha(0.0F);
				mFadeView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mFadeView.setAlpha(1.0F);
				mFadeView.setVisibility(View.VISIBLE);
			}
		}).alpha(1.0F).setDuration(500L).start();
	}

	private void previewStart() {
		// The flags make this safe to call repeatedly, as onResume and a failed save both do.
		if (mCameraFrameProvider.isPreviewRequested() == false) {
			mCameraFrameProvider.resumePreview();
		}

		if (mContentView.isStarted() == false) {
			mContentView.start();
		}
	}

	private void previewStop() {
		if (mCameraFrameProvider.isPreviewRequested() == true) {
			mCameraFrameProvider.stopPreview();
		}

		if (mContentView.isStarted() == true) {
			mContentView.stop();
		}
	}

	private void rotateCamera() {
		// switchCamera runs on a background thread; onPostExecute then runs on the UI thread and
		// shows mAreaImageView only while the front camera is active.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Void doInBackground(Void... v) {
				if (mCameraFrameProvider != null && mCameraFrameProvider instanceof CameraFrameProvider) {
					int facing = mCameraFrameProvider.getFacing();
					// The back camera switches to the front one, and any other value to the back one.
					if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						mCameraFrameProvider.switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
					} else {
						mCameraFrameProvider.switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (mCameraFrameProvider.isFrontFacing()) {
					mAreaImageView.setVisibility(View.VISIBLE);
				} else {
					mAreaImageView.setVisibility(View.GONE);
				}
			}
		}.execute();
	}

	private void takePicture(final String filePath) {
		// Preview is stopped before capture. After a successful save this activity finishes once
		// the editor starts; after a failed one the preview starts again.
		previewStop();

		mContentView.capture(new ContentView.ContentCaptureListener() {
			@Override
			public void onCapture(Bitmap bitmap) {
				// The bitmap ContentView renders is written to filePath; on success the editor
				// launch is posted to the UI thread.
				ContentProvider.saveBitmap(filePath, bitmap, new SimpleFileSaveListener() {
					@Override
					public void onFileSaveError() {
						loader.hideLoading();
						previewStart();
					}

					@Override
					public void onFileSaved(final boolean result, final File file) {
						loader.hideLoading();
						runOnUiThread(new Runnable() {
							public void run() {
								startEditorActivity(filePath);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * The editor receives the saved file path under EXTRA_PHOTO_PATH; finish removes this screen
	 * from the back stack.
	 */
	public void startEditorActivity(String path) {
		Intent intent = new Intent(this, Activity_Editor.class);
		intent.putExtra("EXTRA_PHOTO_PATH", path);
		startActivity(intent);
		finish();
	}
}
