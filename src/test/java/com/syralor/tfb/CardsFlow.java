package com.syralor.tfb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.model.PageEntry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Steps the card and money job tests share: opening a home-grid entry, keeping a screen's controller, answer dialogs. */
public final class CardsFlow {

	private CardsFlow() {
	}

	/** Taps the home grid's entry for cls and returns the screen it opens. */
	public static <T extends Activity> ActivityController<T> openEntry(MainTabActivity main, Class<T> cls) {
		GridView grid = (GridView) main.findViewById(R.id.entry_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((PageEntry) grid.getAdapter().getItem(i)).targetClass == cls) {
				grid.performItemClick(null, i, i);
				return next(main, cls);
			}
		}
		throw new AssertionError("no entry for " + cls);
	}

	/** Like Flow.next, but hands back the controller (to pause and resume the screen). */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		Intent[] intent = new Intent[1];
		Flow.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent[0]).setup();
	}

	/** Waits for a shown dialog that holds the view id (an answer's dialog, not the loading one) and returns it. */
	public static Dialog dialogWith(int viewId) {
		Dialog[] dialog = new Dialog[1];
		Flow.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
				&& dialog[0].findViewById(viewId) != null);
		return dialog[0];
	}
}
