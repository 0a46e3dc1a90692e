/*
 * Base for tab fragments. onCreateView inflates the title-bar layout, asks the subclass for its
 * content through createView, appends it below the bar, then calls onContentViewCreated. The
 * title, background and right-hand button helpers use the views stored there, so they need
 * onCreateView to have run first. Clicks on views that use this fragment as listener go to
 * onViewClick.
 */
package com.syralor.tfb.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralor.tfb.R;

/**
 * 所有 Tab 页的基类：R.layout.fragment_title_bar 的标题栏下方接 createView 返回的内容.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * The fragment's root: the title bar with the content view below it.
     */
    public View rootView;
    private View titleBar;
    private TextView titleView;
    private TextView rightButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned rootView to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_title_bar, container, false);
        titleBar = rootView.findViewById(R.id.fragment_title_layout);
        titleView = (TextView) rootView.findViewById(R.id.fragment_title);
        rightButton = (TextView) rootView.findViewById(R.id.text_button);
        View contentView = createView(inflater, container, savedInstanceState);
        ((LinearLayout) rootView).addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        onContentViewCreated(contentView);
        return rootView;
    }

    /**
     * 创建标题栏下方的内容.
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 内容创建完成后调用，用于查找控件.
     */
    protected abstract void onContentViewCreated(View contentView);

    /**
     * 点击事件.
     */
    protected abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * 设置标题.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * 显示标题栏右侧按钮，点击由 onViewClick 处理（id 为 R.id.text_button）.
     */
    public void addRightButton(int stringRes) {
        rightButton.setText(stringRes);
        rightButton.setVisibility(View.VISIBLE);
        // The listener is set only when the button is shown, so its clicks reach onViewClick only
        // after this call.
        rightButton.setOnClickListener(this);
    }

    /**
     * 设置标题栏背景色.
     */
    public void setTitleBarColor(int colorRes) {
        titleBar.setBackgroundResource(colorRes);
    }
}
