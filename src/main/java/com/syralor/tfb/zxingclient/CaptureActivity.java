package com.syralor.tfb.zxingclient;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 扫一扫：相机预览中识别二维码. A receive code of this app ({"qr_type":"1","mckey":...}, made by
 * TwoDimenCodeGatheringActivity) is looked up with mb2c_QRCode_query and QrCodeQueryCallback opens
 * the transfer to its owner; any other code is shown as text.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int REQUEST_CAMERA_PERMISSION = 1;

	private SurfaceHolder surfaceHolder;
	private boolean surfaceReady;
	private Camera camera;
	private int previewWidth;
	private int previewHeight;

	// 解码线程，预览帧在此线程中识别，不阻塞界面
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * True while a frame is being decoded or a result is being handled; frames arriving then are
	 * dropped.
	 */
	private volatile boolean decoding;
	// 已识别出结果（正在查询或显示），恢复界面时不再继续识别
	private boolean resultFound;

	private ConfirmDialog dialog;

	@Override
	protected void initView() {
		SurfaceView previewView = (SurfaceView) findViewById(R.id.capture_preview);
		surfaceHolder = previewView.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// The result dialog's only button closes the scanner.
			dialog.dismiss();
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		setTitleText(getString(R.string.scan));

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);

		if (!hasCameraPermission()) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA_PERMISSION);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		// A frame posted before onPause was dropped with the old thread.
		decoding = resultFound;
		openCamera();
	}

	@Override
	protected void onPause() {
		closeCamera();
		decodeThread.quit();
		decodeThread = null;
		decodeHandler = null;
		super.onPause();
	}

	private boolean hasCameraPermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA_PERMISSION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				showMessage(getString(R.string.msg_camera_framework_bug));
			}
		}
	}

	/**
	 * Opens the back camera once the surface exists and the permission is granted; called from
	 * each of the three, whichever comes last does it.
	 */
	private void openCamera() {
		if (camera != null || !surfaceReady || decodeHandler == null || !hasCameraPermission()) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				showMessage(getString(R.string.msg_camera_framework_bug));
				return;
			}
			// The screen is portrait, the sensor landscape.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// Camera.open throws when another app holds the camera.
			e.printStackTrace();
			closeCamera();
			showMessage(getString(R.string.msg_camera_framework_bug));
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		closeCamera();
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		if (decoding || decodeHandler == null) {
			return;
		}
		decoding = true;
		final int width = previewWidth;
		final int height = previewHeight;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				decode(data, width, height);
			}
		});
	}

	/**
	 * Runs on the decode thread. The preview frame is NV21, whose first width*height bytes are the
	 * luminance the reader needs.
	 */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} catch (IllegalArgumentException e) {
			// a frame of another size, sent while the camera was switching
		} finally {
			reader.reset();
		}
		if (result == null) {
			decoding = false;
			return;
		}
		final String text = result.getText();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handleDecode(text);
			}
		});
	}

	/**
	 * Runs on the UI thread with the decoded text. Later frames stay ignored.
	 */
	private void handleDecode(String text) {
		resultFound = true;
		String mckey = null;
		try {
			JSONObject json = new JSONObject(text);
			if ("1".equals(json.optString("qr_type"))) {
				mckey = json.optString("mckey");
			}
		} catch (JSONException e) {
			// not a code of this app
		}
		if (StringUtils.isBlank(mckey)) {
			showResult(text);
			return;
		}
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("mckey", mckey);
		HttpClient.post(this, AppConfig.qrCodeQueryUrl, params, true, new QrCodeQueryCallback(this));
	}

	private void showResult(String text) {
		dialog = new ConfirmDialog(this);
		dialog.setTitle(getString(R.string.title_scanResult));
		dialog.setMessage(text);
		dialog.setConfirmButton(getString(R.string.btn_confirm), this);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showMessage(String message) {
		resultFound = true;
		decoding = true;
		dialog = new ConfirmDialog(this);
		dialog.setMessage(message);
		dialog.setConfirmButton(getString(R.string.btn_confirm), this);
		dialog.setCancelable(false);
		dialog.show();
	}
}
