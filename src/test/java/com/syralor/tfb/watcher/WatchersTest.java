/*
 * Robolectric tests that run the text watchers on a real CustomEditText: each setText triggers the
 * attached watcher, and the assertions read back the rewritten text and, for the card watcher, the
 * callback count.
 */
package com.syralor.tfb.watcher;

import static org.junit.Assert.assertEquals;

import android.text.Editable;

import com.syralor.tfb.view.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchersTest {

	/**
	 * JUnit 4 builds a new instance per test, so each test gets its own field and watchers added
	 * in one test never act in the other.
	 */
	private final CustomEditText field = new CustomEditText(RuntimeEnvironment.getApplication());

	@Test
	public void amountKeepsAMoneyValue() {
		field.addTextChangedListener(new AmountTextWatcher());
		field.setText("05");
		assertEquals("5", field.getText().toString());
		field.setText(".5");
		assertEquals("0.5", field.getText().toString());
		field.setText("12.345");
		assertEquals("12.34", field.getText().toString());
	}

	@Test
	public void cardNumberIsGroupedInFoursAndReportedOncePerChange() {
		final List<String> reported = new ArrayList<>();
		field.addTextChangedListener(new CardNumberTextWatcher(field, new EditableCallback() {
			@Override
			public void onTextChanged(Editable s) {
				reported.add(s.toString());
			}
		}));
		field.setText("6222021234567890123");
		assertEquals("6222 0212 3456 7890 123", field.getText().toString());
		assertEquals(1, reported.size());
		// Setting text that is already grouped must not report again.
		field.setText("6222 0212 3456 7890 123");
		assertEquals(1, reported.size());
	}
}
