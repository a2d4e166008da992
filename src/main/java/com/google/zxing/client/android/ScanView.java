/*
 * Embeds a camera barcode scanner in a layout. Construction inflates the scan layout and registers
 * for preview-surface callbacks. The camera opens once a surface exists and onResume has built a
 * CameraController, whichever happens last. Opening the driver also creates a DecodeHandler bound
 * to this view as its ScanHost, and the getters hand the viewfinder, camera and handler back to
 * it. Decoded text reaches handleDecode and goes to the registered OnScanListener. Callers must
 * call onResume before onPause or setTorch, since both use the controller it creates.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.telrono.healthyhelper.R;

import java.io.IOException;

import unnamed.CameraController;
import unnamed.DecodeHandler;
import unnamed.IdleTimer;
import unnamed.ScanHost;

public class ScanView extends LinearLayout implements SurfaceHolder.Callback,ScanHost {

	private ViewfinderView viewfinderView;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private IdleTimer inactivityTimer;

	private CameraController cameraManager;
	private DecodeHandler captureHandler;

	/**
	 * Tracks whether the preview surface exists right now, so onResume knows whether it can open
	 * the camera at once or must wait for surfaceCreated.
	 */
	private boolean hasSurface = false;
	private boolean paused = false;
	private Context context;

	private OnScanListener scanListener;

	public interface OnScanListener {
		public void onScanned(String data);
	}

	public ScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ScanView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		FrameLayout scanContainer = (FrameLayout) inflater.inflate(R.layout.layout_scan, null);
		this.addView(scanContainer);

		// The context is cast to Activity, so this view can only be built with an Activity
		// context.
		inactivityTimer = new IdleTimer((Activity) context);
		viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinder_view);
		surfaceView = (SurfaceView) this.findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setKeepScreenOn(true);
		surfaceHolder.addCallback(this);
	}

	/**
	 * Returns at once when the camera is already open. On an IOException or RuntimeException it
	 * shows the error dialog and creates no handler.
	 */
	private void openCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// The handler is created once per open cycle; onPause clears it so the next open
			// builds a new one.
			if (captureHandler == null) {
				captureHandler = new DecodeHandler(this, null, null, null, cameraManager);
			}
		} catch (IOException ioe) {
			showErrorDialog();
		} catch (RuntimeException e) {
			showErrorDialog();
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// cameraManager is still null if onResume hasn't run yet; onResume then opens the camera
		// later, because hasSurface is now true.
		if (cameraManager != null) {
			if (!cameraManager.isOpen()) {
				openCamera(holder);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		inactivityTimer.onActivity();

		String result = ResultParser.parseResult(rawResult).getDisplayResult();
		// Carriage returns are stripped, so "a\r\nb" is delivered as "a\nb".
		result = result.replaceAll("\r", "");

		if (scanListener != null) {
			scanListener.onScanned(result);
		}
	}

	private void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setMessage(context.getString(R.string.msg_camera_framework_bug));
		builder.setNegativeButton(R.string.button_ok, null);
		builder.show();
	}

	@Override
	public void refreshViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public CameraController getCameraManager() {
		return cameraManager;
	}

	@Override
	public Handler getHandler() {
		return captureHandler;
	}

	public void setOnScanedListener(OnScanListener listener) {
		this.scanListener = listener;
	}

	// 开启相机，开始扫描
	public void onResume() {
		// A fresh controller is built on every resume, replacing the one closed in onPause.
		cameraManager = new CameraController(context);
		if (hasSurface) {
			openCamera(surfaceHolder);
		}
	}

	// 停止扫描，关闭相机
	public void onPause() {
		if (captureHandler != null) {
			// The handler is stopped before the driver closes, and is nulled so openCamera creates
			// a new one on the next resume.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		cameraManager.closeDriver();
	}

	// 闪光灯
	public void setTorch(boolean on) {
		cameraManager.setTorch(on);
	}

}
