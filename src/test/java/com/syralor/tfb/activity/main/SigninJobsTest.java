package com.syralor.tfb.activity.main;

import static org.junit.Assert.assertEquals;

import com.syralor.tfb.Flow;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.base.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SigninJobsTest {

	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void logInWithUserIdAndPassword() {
		rule.server.createUser("13800000001", "13800000001", "abc12345", "135790", true, 10000);
		Flow.login("13800000001", "abc12345");
		assertEquals("13800000001", AppConfig.appVersion);
	}
}
