/*
 * Unit checks for helpers in util. HashUtil.digest gives an MD5 as lowercase hex. DesCipher
 * round-trips with a key. XmlParser flattens a root's child elements into a map, and
 * IdCardValidator accepts 18- and 15-character ids.
 */
package com.syralor.tfb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void requestSignIsTheMd5OfTheGbkBytes() {
		// The expected digests are fixed 32-digit lowercase hex strings.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.digest("abc"));
		// GBK, not UTF-8: the two encodings of a Chinese text give different digests
		assertEquals("bcce109775e8e1972e9f5fcda3e12895", HashUtil.digest("中文"));
	}

	@Test
	public void desCipherRoundTripsAndHidesTheText() {
		String secret = DesCipher.encryptToBase64("6222021234567890", "a-session-key-0123456789");
		assertNotEquals("6222021234567890", secret);
		// The encrypted Base64 text must not contain a '+'.
		assertFalse(secret.contains("+"));
		assertEquals("6222021234567890", DesCipher.decryptFromBase64(secret, "a-session-key-0123456789"));
		// Decrypting with a different key gives the empty string instead of throwing.
		assertEquals("", DesCipher.decryptFromBase64(secret, "another-key-000000000000"));
	}

	@Test
	public void xmlParserReadsACompactResponse() {
		Map<String, String> map = XmlParser.parseToMap(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><retcode>0</retcode><retmsg>成功</retmsg><sid>s1</sid></root>");
		assertEquals("0", map.get("retcode"));
		assertEquals("成功", map.get("retmsg"));
		assertEquals("s1", map.get("sid"));
	}

	@Test
	public void xmlParserReadsALaidOutResponseWithEntities() {
		// The newlines and indentation between elements are ignored, and &amp; comes back decoded
		// as "&".
		Map<String, String> map = XmlParser.parseToMap("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n"
				+ "  <retcode>0</retcode>\n  <retmsg>A&amp;B</retmsg>\n</root>\n");
		assertEquals("0", map.get("retcode"));
		assertEquals("A&B", map.get("retmsg"));
	}

	@Test
	public void idCardValidatorChecksTheCheckDigit() {
		IdCardValidator validator = new IdCardValidator();
		// A lowercase x check digit and the 15-digit form are accepted. A wrong final digit, a
		// 16-character id and a letter inside the digits are all rejected.
		assertTrue(validator.isValidId("11010519491231002x"));
		assertTrue(validator.isValidId("110105491231002"));
		assertFalse(validator.isValidId("110105194912310021"));
		assertFalse(validator.isValidId("1101051949123100"));
		assertFalse(validator.isValidId("11010519491231A02X"));
	}
}
