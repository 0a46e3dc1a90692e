/*
 * Common base for the app's screens. onCreate registers the activity in ActivityStack, which
 * onDestroy undoes. When the window has an action bar, onCreate installs the custom bar, whose
 * finish button closes the screen. Every setContentView overload calls initView right after the
 * layout is set, and onClick routes every click except the bar's finish button to onViewClick.
 * setStatusBarColor picks the coloring method by API level.
 */
package com.syralor.tfb.base;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.util.ActivityStack;
import com.syralor.tfb.util.StatusBarTint;

/**
 * 所有界面的基类：自定义 ActionBar（返回键、标题、右侧可加按钮），点击统一分发到 onViewClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The window's action bar; its custom view is the RelativeLayout inflated from
     * R.layout.actionbar_custom, to which subclasses add right-hand views.
     */
    protected ActionBar actionBar;
    /**
     * Stays null when the window has no action bar, so setTitleText may only be called on screens
     * that have one.
     */
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the early return, so screens without an action bar are tracked
        // too.
        ActivityStack.getInstance().addActivity(this);
        actionBar = getActionBar();
        // WelcomeActivity 请求无标题窗口，对话框主题（如收银台）的窗口也没有 ActionBar
        if (actionBar == null) {
            return;
        }
        // Inflated without a parent; the layout params passed to setCustomView below make it fill
        // the bar.
        View customView = getLayoutInflater().inflate(R.layout.actionbar_custom, null);
        titleView = (TextView) customView.findViewById(R.id.actionBar_title);
        customView.findViewById(R.id.actionBar_finishButton).setOnClickListener(this);
        // Setting only DISPLAY_SHOW_CUSTOM turns off the default title, home icon and logo,
        // leaving just the custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 不需要 ActionBar 的界面只隐藏它，setTitleText 仍可调用
        if (shouldHideActionBar()) {
            actionBar.hide();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initView();
    }

    /**
     * 在 setContentView 之后调用，用于查找控件.
     */
    protected abstract void initView();

    /**
     * 点击事件.
     */
    protected abstract void onViewClick(View v);

    /**
     * @return true 则隐藏 ActionBar
     */
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The bar's finish button is handled here and never reaches onViewClick. Every other view
        // that uses this activity as its listener goes to the subclass.
        if (v.getId() == R.id.actionBar_finishButton) {
            finish();
        } else {
            onViewClick(v);
        }
    }

    /**
     * 设置 ActionBar 标题.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * 设置状态栏颜色（4.4 及以上）. 5.0 起由窗口给状态栏着色，内容不伸到状态栏下面；
     * 4.4 用半透明状态栏加着色层.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Below KitKat neither branch runs, and the status bar keeps its default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarTint tint = new StatusBarTint(activity);
            tint.setStatusBarVisible(true);
            tint.setStatusBarBackground(colorRes);
        }
    }
}
