package com.syralor.tfb.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syralor.tfb.R;

import java.text.DecimalFormat;

/**
 * Download dialog with a bar plus percent and size text. The text is refreshed through a throttled
 * handler.
 */
public class DownloadProgressDialog extends AlertDialog {

    /**
     * The current progress in KB
     */
    long current;

    /**
     * The total progress in KB
     */
    long total;

    /**
     * The message of this dialog
     */
    private CharSequence message;

    /**
     * The TextView displaying the message
     */
    private TextView messageView;

    /**
     * The value that the progressbar will reach in the end
     */
    private final int maxProgress = 100;

    /**
     * The ProgressBar showing the progress percentage
     */
    private ProgressBar progressBar;

    /**
     * The LinearLayout holding the percentage and size views
     */
    LinearLayout progressLayout;

    /**
     * The TextView to show progress percentage
     */
    TextView percentText;

    /**
     * The TextView to show progress size
     */
    TextView sizeText;

    private boolean shown = false;

    /**
     * The last time this dialog was updated
     */
    private long lastUpdate = 0l;

    /**
     * The context in which this dialog is created
     */
    private Context context;

    /**
     * The progress update handler
     */
    private Handler handler;

    DecimalFormat format;

    public DownloadProgressDialog(Context context) {
        super(context);
        this.context = context;
        this.format = new DecimalFormat("0.00");
        // Handler(Callback) binds to the looper of the thread that builds the dialog, and
        // ProgressCallback then runs on that looper.
        this.handler = new Handler(new ProgressCallback(this));
    }

    /**
     * Send update requests to the update task
     */
    private void throttleUpdate() {
        // Sends at most one refresh per 500 ms. Calls inside that window are dropped, so the last
        // value may never reach the text views.
        if(System.currentTimeMillis() - lastUpdate > 500) {
            // update will be triggered at most twice per second
            handler.sendEmptyMessage(0);
            lastUpdate = System.currentTimeMillis();
        }
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
        // progressBar is assigned in onCreate; set before show, the total waits for the first
        // setCurrent. The same holds for setMessage and messageView.
        if(progressBar != null) {
            progressBar.setMax(maxProgress);
            throttleUpdate();
        }
    }

    public void setCurrent(long current) {
        this.current = current;
        // The bar is pushed only between onStart and onStop, and once a total is known. current is
        // still stored while the dialog is hidden.
        if(shown && this.total > 0) {
            // Multiplies before dividing, in long arithmetic. For example, 250 KB of 1000 KB gives
            // 25.
            progressBar.setProgress((int) (this.current * maxProgress / this.total));
            throttleUpdate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_progress);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The window spans the display width minus 50px.
        getWindow().setLayout(dm.widthPixels - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        messageView = (TextView) findViewById(R.id.progress_message);
        messageView.setText(message);
        percentText = (TextView)findViewById(R.id.percent);
        sizeText = (TextView)findViewById(R.id.size);
        progressLayout = (LinearLayout)findViewById(R.id.progress_layout);
        // Stays hidden until the first refresh with a positive total.
        progressLayout.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        shown = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        shown = false;
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        if(this.messageView != null) {
            this.messageView.setText(message);
        }
    }
}
