/*
 * Checks with Robolectric's application context that integer resource ids written directly in the
 * code resolve as that code expects. String ids are compared with their named counterparts, and
 * layout ids are inflated and searched for the views the code looks up in them.
 */
package com.syralor.tfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ids that the code writes as numbers resolve to the resources it means. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void numericStringIdsGiveTheirStrings() {
		// LoginCertCallback and UpdateCheckCallback write these as numbers
		assertEquals(context.getString(R.string.errorMsg), context.getString(0x7f07006b));
		assertEquals(context.getString(R.string.updateNewVersion), context.getString(0x7f07019c));
		// Only the presence of a {0} placeholder is checked, so the rest of that string's text can
		// change without breaking the test.
		assertTrue(context.getString(2131165365).contains("{0}"));
	}

	@Test
	public void numericLayoutsInflateWithTheViewsTheCodeLooksUp() {
		View cell = View.inflate(context, 2130968614, null);
		assertTrue(cell.findViewById(R.id.tv_money) instanceof TextView);
		assertTrue(cell.findViewById(R.id.tv_sale_money) instanceof TextView);
		View bindCard = View.inflate(context, 2130968624, null);
		// These two view ids are also written as numbers, so each must still name a RelativeLayout
		// inside the inflated layout.
		assertTrue(bindCard.findViewById(0x7f0d00ae) instanceof RelativeLayout);
		assertTrue(bindCard.findViewById(0x7f0d00af) instanceof RelativeLayout);
		assertNotNull(context.getResources().getDrawable(0x7f03002f, null));
		assertEquals(0xFFFFFFFF, context.getResources().getColor(2131492961, null));
	}
}
