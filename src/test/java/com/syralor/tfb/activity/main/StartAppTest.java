package com.syralor.tfb.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.TfbApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void launcherHandsOnToTheGuideOnFirstRun() {
		AppConfig.networkReady = false;
		assertEquals(TfbApplication.class, RuntimeEnvironment.getApplication().getClass());
		ActivityController<PrepareActivity> prepare = Robolectric.buildActivity(PrepareActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(prepare.get()).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		assertNotNull(guide.findViewById(com.syralor.tfb.R.id.guide_viewpager));
	}
}
