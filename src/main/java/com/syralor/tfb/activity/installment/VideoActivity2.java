/*
 * Records a short front camera video and returns its path to the caller. surfaceCreated opens the
 * camera and surfaceChanged starts the preview. The first tap on the button hands the camera to a
 * MediaRecorder and starts the timer; the next tap stops recording, puts the path in the result
 * and makes the button close the screen. The recorder is capped at 20 seconds and 500000 bytes,
 * and surfaceDestroyed releases the camera.
 */
package com.syralor.tfb.activity.installment;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syralor.tfb.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity2 extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Key of the file path in the result intent; VideoActivity reads the path with it.
     */
    public static String EXTRA_VIDEO_PATH = "video_path";
    /**
     * 20000 ms equals maxSeconds (20) seconds. startRecording passes these limits to
     * MediaRecorder.
     */
    private final int maxDuration = 20000;
    /**
     * Byte limit passed to setMaxFileSize.
     */
    private final long maxFileSize = 500000L;
    final int maxSeconds = 20;
    TextView timerView;
    Timer timer = new Timer();
    /**
     * A TimerTask can be scheduled only once, so this screen supports a single recording run.
     */
    TimerTask timerTask = new RecordTimerTask(this);
    private SurfaceHolder surfaceHolder;
    private Button recordButton;
    private boolean recording;
    private Camera camera;
    private SurfaceView surfaceView;
    /**
     * Tells surfaceChanged to stop a running preview before it restarts the preview.
     */
    private boolean previewing;
    private MediaRecorder mediaRecorder;
    /**
     * Set in startRecording; stopRecording puts its path in the result.
     */
    private File outputFile;
    private String fileSuffix = "identify.mp4";

    /**
     * Formats seconds as mm:ss by adding a leading "0" and keeping the last two chars of each
     * part; for example, 75 gives "01:15".
     */
    public String formatTime(long seconds) {
        String m = "0" + seconds / 60;
        m = m.substring(m.length() - 2, m.length());
        String s = "0" + seconds % 60;
        s = s.substring(s.length() - 2, s.length());
        return m + ":" + s;
    }

    public boolean startRecording() {
        try {
            // Resets the shown time; the timer task first runs one second later.
            timerView.setText("00:00");
            recordButton.setText("正在录制");
            // The camera must be unlocked before setCamera so MediaRecorder can use it; the
            // failure path below locks it again.
            camera.unlock();
            timer.schedule(timerTask, 1000, 1000);
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder needs its sources, then the output format, then the encoders and other
            // settings, then prepare and start; calls out of this order throw
            // IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setMaxDuration(maxDuration);
            // The file name is the thread's CPU time in milliseconds plus the suffix, for example
            // 1234identify.mp4, inside the external cache dir.
            outputFile = new File(getExternalCacheDir(), SystemClock.currentThreadTimeMillis() + fileSuffix);
            mediaRecorder.setOutputFile(outputFile.getPath());
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.setMaxFileSize(maxFileSize);
            mediaRecorder.prepare();
            mediaRecorder.start();
            return true;

        } catch (IllegalStateException e) {
            // Both exceptions are only logged and fall through to the cleanup below, which returns
            // false.
            Log.e("CAMERA_TUTORIAL", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("CAMERA_TUTORIAL", e.getMessage());
            e.printStackTrace();
        }
        // Setup failed: the recorder is released and the camera taken back, so stopRecording
        // has no recorder to stop.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        camera.lock();
        return false;
    }

    public void stopRecording() {
        // Reuses the launch intent as the result data.
        Intent data = getIntent();
        data.putExtra(EXTRA_VIDEO_PATH, outputFile.getPath());
        setResult(RESULT_OK, data);
        Log.e("TAG", "停止录制");
        // After this, the next tap on the button finishes the screen.
        finished = true;
        recordButton.setText("返回");
        // A cancelled Timer runs no more tasks and cannot be scheduled again.
        timer.cancel();
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop throws when the recorder has no valid data, e.g. stopped right after start.
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        camera.lock();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_record:
                if (finished) {
                    finish();
                }
                // The first tap sets recording and starts; later taps stop.
                if (!recording) {
                    recording = true;
                    startRecording();
                } else {
                    stopRecording();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video2);

        surfaceView = (SurfaceView) findViewById(R.id.video_preview_surface);
        surfaceHolder = surfaceView.getHolder();
        // Push buffers are needed for camera preview on old Android versions, and newer versions
        // ignore this setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface callbacks drive the camera: created opens it, changed starts the preview,
        // and destroyed releases it.
        surfaceHolder.addCallback(this);

        timerView = (TextView) findViewById(R.id.tv_timer);

        recordButton = (Button) findViewById(R.id.bn_record);
        recordButton.setOnClickListener(this);
        recording = false;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // A running preview must be stopped before its display is changed.
        if (previewing) {
            camera.stopPreview();
        }

        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            Log.e("CAMERA_TUTORIAL", e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // A null camera shows a toast and closes the screen.
        if (camera != null) {
            // Rotates the preview 90 degrees for portrait display.
            camera.setDisplayOrientation(90);
            Camera.Parameters p = camera.getParameters();
            camera.setParameters(p);
        } else {
            Toast.makeText(getApplicationContext(), "Camera not available!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            previewing = false;
            camera.release();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer's thread runs from construction, also when nothing was recorded.
        timer.cancel();
        super.onDestroy();
    }

    int seconds = 0;
    /**
     * Set by stopRecording; makes the next button tap finish the screen.
     */
    private boolean finished = false;
}
