/*
 * Round-trip tests for the code creators: each one writes a PNG into a temporary folder, and
 * decode reads it back with ZXing so the recovered text can be compared with the input.
 */
package com.syralor.tfb.zxingclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * NATIVE graphics mode has Robolectric draw and decode real bitmaps, so the written PNGs hold
 * actual pixels to scan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeCreatorsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Pixels are copied row by row (stride = width) into one ARGB array for RGBLuminanceSource;
	 * MultiFormatReader tries all its formats, so this one helper reads both the QR and the bar
	 * code, and it throws NotFoundException when no code is found.
	 */
	private static String decode(File png) throws Exception {
		Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void qrCodeWithLogoAndBarCodeReadBack() throws Exception {
		File qr = folder.newFile("qr.png");
		Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		logo.eraseColor(0xFF1E88E5);
		assertTrue(QrCodeCreator.createQrCode("{\"qr_type\":\"1\",\"mckey\":\"k1\"}", 300, 300, logo, qr));
		assertEquals("{\"qr_type\":\"1\",\"mckey\":\"k1\"}", decode(qr));
		File bar = folder.newFile("bar.png");
		assertTrue(BarCodeCreator.createBarCode("286012345678901234", 600, 150, bar));
		assertEquals("286012345678901234", decode(bar));
	}
}
