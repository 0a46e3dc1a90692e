package com.syralor.tfb.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (README): mvn -q test -Dtest=StartApp. Starts the backend stand-in and the push server
 * (prosody), launches the manifest's launcher activity with TfbApplication under Robolectric, follows the app to
 * the first screen that waits for the user (on a first run through the guide, as a user pages it and taps enter),
 * prints that screen's title and visible texts and writes its screenshot to target/start-screen.png.
 * Not named *Test, so the normal test run leaves it out (SigninJobsTest.firstRunShowsTheGuideOnceThenTheChoice
 * checks the start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void start() throws Exception {
		String config = System.getProperty("tfb.prosody.config", "stubs/prosody/prosody.cfg.lua");
		Process prosody = new ProcessBuilder("stubs/prosody/start", config).inheritIO().start();
		assertEquals("push server (prosody) started", 0, prosody.waitFor());
		System.out.println("backend stand-in: " + rule.server.baseUrl() + ", push server: " + System.getProperty("tfb.push"));

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity screen = open(launcher);
		for (Intent next = nextScreen(screen); next != null; next = nextScreen(screen)) {
			screen = open(next);
		}

		System.out.println("screen: " + screen.getClass().getName());
		TextView title = screen.findViewById(R.id.actionBar_title);
		System.out.println("title: " + (title != null && title.isShown() ? title.getText() : screen.getTitle()));
		printTexts(screen.getWindow().getDecorView());
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	static Activity open(Intent intent) throws Exception {
		System.out.println("-> " + intent.getComponent().getClassName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
		if (screen instanceof GuideActivity) {
			ViewPager pages = screen.findViewById(R.id.guide_viewpager);
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			screen.findViewById(R.id.enter_button).performClick();
		}
		return screen;
	}

	/** The screen that this one starts, or null once it has waited 5 seconds for the user. */
	static Intent nextScreen(Activity screen) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
