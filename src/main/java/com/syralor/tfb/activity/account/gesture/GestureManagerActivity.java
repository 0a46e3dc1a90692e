/*
 * Settings screen for the gesture lock. It has a main switch that turns the gesture on or off, a
 * switch for showing the drawn trace, and a row that starts changing the gesture. Changes to the
 * main switch pass through other screens, whose results arrive in onActivityResult under request
 * codes 100 (verify to close), 120 (draw a new gesture) and 110 (verify before modifying). The
 * enabled state is read from GestureSettings in initView and written back to the default
 * SharedPreferences under "gestureSwitch" and "ifShowTrace". skipNextToggle is shared with
 * GestureSwitchListener, so switch flips made here to undo a cancelled flow don't start a new one.
 */
package com.syralor.tfb.activity.account.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;

public class GestureManagerActivity extends BaseActivity {
    private Switch gestureSwitch;
    Switch traceSwitch;
    private LinearLayout settingsLayout;
    private LinearLayout modifyGestureLayout;
    private View gestureRowOne;
    private View gestureRowTwo;
    private View gestureRowThree;
    /**
     * Default SharedPreferences, also written by GestureSwitchListener for the trace switch.
     */
    SharedPreferences prefs;
    private int lastResultCode;
    /**
     * Set before a programmatic setChecked on the main switch. GestureSwitchListener clears it and
     * ignores that one change, so no screen is launched.
     */
    boolean skipNextToggle;

    CompoundButton.OnCheckedChangeListener toggleListener = new GestureSwitchListener(this);

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, GestureManagerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        skipNextToggle = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        LinearLayout gestureLayout;
        gestureLayout = (LinearLayout) findViewById(R.id.gesture_enable_layout);
        settingsLayout = (LinearLayout) findViewById(R.id.gesture_trace_layout);
        modifyGestureLayout = (LinearLayout) findViewById(R.id.gesture_modify_layout);
        modifyGestureLayout.setOnClickListener(this);
        gestureSwitch = (Switch) findViewById(R.id.gesture_switch);
        traceSwitch = (Switch) findViewById(R.id.switch1);
        gestureRowOne = findViewById(R.id.gesture_row_one);
        gestureRowTwo = findViewById(R.id.gesture_row_two);
        gestureRowThree = findViewById(R.id.gesture_row_three);

        // Trace counts as shown when it was never set, following GestureSettings.isTraceShown.
        if (GestureSettings.isTraceShown(this)) {
            traceSwitch.setChecked(true);
        } else {
            traceSwitch.setChecked(false);
        }

        // When the gesture is off, the rows are hidden with INVISIBLE, which keeps their layout
        // space.
        if (GestureSettings.isGestureEnabled(this)) {
            gestureSwitch.setChecked(true);
            gestureRowOne.setVisibility(View.VISIBLE);
            gestureRowTwo.setVisibility(View.VISIBLE);
            gestureRowThree.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(View.VISIBLE);
            modifyGestureLayout.setVisibility(View.VISIBLE);
        } else {
            gestureSwitch.setChecked(false);
            gestureRowOne.setVisibility(View.INVISIBLE);
            gestureRowTwo.setVisibility(View.INVISIBLE);
            gestureRowThree.setVisibility(View.INVISIBLE);
            settingsLayout.setVisibility(View.INVISIBLE);
            modifyGestureLayout.setVisibility(View.INVISIBLE);
        }
        // Attached only after the initial setChecked calls, so restoring saved state launches no
        // verify or edit screen.
        gestureSwitch.setOnCheckedChangeListener(toggleListener);
        traceSwitch.setOnCheckedChangeListener(toggleListener);
    }

    @Override
    protected void onViewClick(View v) {
        lastResultCode = 2;
        switch (v.getId()) {
            case R.id.gesture_modify_layout:
                // modify gesture
                GestureVerifyActivity.startForResult(this, 110, "modifyGesture");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lastResultCode = resultCode;
        // Request 100 comes from turning the switch off. OK means verification passed, so the
        // gesture is removed, and a cancel puts the switch back on.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                GestureSettings.clearGesture(this);
                // The user already turned the switch off, so this setChecked changes nothing and
                // fires no listener.
                gestureSwitch.setChecked(false);
                gestureRowOne.setVisibility(View.INVISIBLE);
                gestureRowTwo.setVisibility(View.INVISIBLE);
                gestureRowThree.setVisibility(View.INVISIBLE);
                settingsLayout.setVisibility(View.INVISIBLE);
                modifyGestureLayout.setVisibility(View.INVISIBLE);
                prefs.edit().putBoolean("gestureSwitch", false).commit();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Without this flag, the setChecked(true) below would reach GestureSwitchListener
                // as a new turn-on and open the edit screen.
                skipNextToggle = true;
                gestureSwitch.setChecked(true);
                gestureRowOne.setVisibility(View.VISIBLE);
                gestureRowTwo.setVisibility(View.VISIBLE);
                gestureRowThree.setVisibility(View.VISIBLE);
                settingsLayout.setVisibility(View.VISIBLE);
                modifyGestureLayout.setVisibility(View.VISIBLE);
                prefs.edit().putBoolean("gestureSwitch", true).commit();
            }
        } else if (requestCode == 120) {
            if (resultCode == Activity.RESULT_OK) {
                gestureSwitch.setChecked(true);
                // If the trace switch was off, this also fires GestureSwitchListener, which stores
                // the same ifShowTrace value.
                traceSwitch.setChecked(true);
                gestureRowOne.setVisibility(View.VISIBLE);
                gestureRowTwo.setVisibility(View.VISIBLE);
                gestureRowThree.setVisibility(View.VISIBLE);
                settingsLayout.setVisibility(View.VISIBLE);
                modifyGestureLayout.setVisibility(View.VISIBLE);
                prefs.edit().putBoolean("ifShowTrace", true).commit();
                prefs.edit().putBoolean("gestureSwitch", true).commit();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                skipNextToggle = true;
                // After a cancelled turn-on the switch is still checked, so it is flipped back
                // off. skipNextToggle keeps that flip from starting the verify screen.
                if (gestureSwitch.isChecked()) {
                    gestureSwitch.setChecked(false);
                    gestureRowOne.setVisibility(View.INVISIBLE);
                    gestureRowTwo.setVisibility(View.INVISIBLE);
                    gestureRowThree.setVisibility(View.INVISIBLE);
                    settingsLayout.setVisibility(View.INVISIBLE);
                    modifyGestureLayout.setVisibility(View.INVISIBLE);
                    prefs.edit().putBoolean("gestureSwitch", false).commit();
                } else {
                    gestureSwitch.setChecked(true);
                    gestureRowOne.setVisibility(View.VISIBLE);
                    gestureRowTwo.setVisibility(View.VISIBLE);
                    gestureRowThree.setVisibility(View.VISIBLE);
                    settingsLayout.setVisibility(View.VISIBLE);
                    modifyGestureLayout.setVisibility(View.VISIBLE);
                    prefs.edit().putBoolean("gestureSwitch", true).commit();
                }
            }
        } else if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                // Started without a request code, so finishing the edit screen sends no result
                // back here.
                Intent intent = new Intent(this, GestureEditActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_main);
        setTitleText(getString(R.string.gesture_usual_settings));
    }
}
