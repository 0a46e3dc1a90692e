package com.syralor.tfb.push_msg;

import static org.junit.Assert.assertEquals;

import com.syralor.tfb.base.AppConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** The test's side of the push server (prosody, configured by tfb.prosody.config): closing sessions. */
final class PushServer {

	private PushServer() {
	}

	static final String CONFIG = System.getProperty("tfb.prosody.config", "stubs/prosody/prosody.cfg.lua");

	static String jid(String userId) {
		return userId.replace('@', '_') + "@" + AppConfig.pushDomain;
	}

	static void prosodyctl(String... args) throws Exception {
		String config = new File(CONFIG).getAbsolutePath();
		String[] command = new String[args.length + 3];
		command[0] = "/usr/bin/prosodyctl";
		command[1] = "--config";
		command[2] = config;
		System.arraycopy(args, 0, command, 3, args.length);
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
	}

	/** The server closes the user's sessions with a stream error ("conflict", "system-shutdown"...). */
	static void close(String userId, String condition) throws Exception {
		prosodyctl("shell", "c2s", "close", jid(userId), "closed by the test", condition);
	}
}
