/*
 * Screen for drawing a new gesture lock. It builds a GestureDrawView inside the gesture container
 * and hands each finished drawing to GestureEditListener, which reads and writes this activity's
 * tip view, firstGesture and firstInput fields and the lock indicator. The screen is opened
 * through start or startForResult, which store the launching Intent in the static resultIntent.
 * GestureEditDismissListener later returns that same Intent with RESULT_OK, while the return icon
 * returns it with RESULT_CANCELED.
 */
package com.syralor.tfb.activity.account.gesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.view.gesture.GestureDrawView;
import com.syralor.tfb.view.gesture.LockIndicator;

public class GestureEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so the dismiss listener can reach it. Each start call replaces it, so only the latest
     * launch's Intent is kept.
     */
    static Intent resultIntent;
    private LockIndicator lockIndicator;
    /**
     * 提示文字视图
     */
    TextView tipView;
    private FrameLayout gestureContainer;
    GestureDrawView gestureView;

    private String pendingPassword = null;

    /**
     * 用于首次绘制与再次绘制的密码比对
     */
    String firstGesture = null;

    /**
     * 第一次输入
     */
    boolean firstInput;

    private String tempPassword = null;

    /**
     * 设置成功提示框的显示时长
     */
    long successDialogMs = 1000L;

    public static void start(Activity activity) {
        resultIntent = new Intent();
        resultIntent.setClass(activity, GestureEditActivity.class);
        activity.startActivity(resultIntent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        resultIntent = new Intent();
        resultIntent.setClass(activity, GestureEditActivity.class);
        activity.startActivityForResult(resultIntent, requestCode);
    }

    /**
     * 设置指示器的路径
     */
    private void setIndicatorPath(String path) {
        lockIndicator.setPath(path);
    }

    private void initViews() {
        lockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
        tipView = (TextView) this.findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        gestureView = new GestureDrawView(this, false, "", new GestureEditListener(this));
        gestureView.setParentView(gestureContainer);
        setIndicatorPath("");
    }

    /**
     * Static bridge that lets GestureEditListener update the private indicator after the first
     * valid drawing.
     */
    static void applyIndicatorPath(GestureEditActivity activity, String path) {
        activity.setIndicatorPath(path);
    }

    /**
     * Null, empty and anything under five characters fail. For example, a four-character drawing
     * is rejected and a five-character one is accepted.
     */
    final boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 5;
    }

    private void setupListeners() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.return_icon:
                // A caller that used request 120 treats this cancel as undoing its switch to on.
                setResult(Activity.RESULT_CANCELED, resultIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_edit);
        setTitleText(getString(R.string.tab_gesture_modify));

        initViews();
        setupListeners();
        // Set after the views exist, so the first valid drawing is stored rather than compared.
        firstInput = true;
    }
}
