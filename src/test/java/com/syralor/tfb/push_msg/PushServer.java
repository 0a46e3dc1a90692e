package com.syralor.tfb.push_msg;

import static org.junit.Assert.assertEquals;

import com.syralor.tfb.base.AppConfig;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** The test's side of the push server (prosody, configured by tfb.prosody.config): a sender, and closing sessions. */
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

	/** Sends a chat message with this body to the user from a sender account, as the payment server does. */
	static void send(String userId, String body) throws Exception {
		prosodyctl("register", "sender", AppConfig.pushDomain, "sender-pwd");
		XMPPTCPConnection sender = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setServiceName(AppConfig.pushDomain).setHost(AppConfig.pushAddress).setPort(AppConfig.pushPort)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
				.setUsernameAndPassword("sender", "sender-pwd").setResource("server").build());
		sender.connect();
		sender.login();
		ChatManager.getInstanceFor(sender).createChat(jid(userId)).sendMessage(body);
		sender.disconnect();
	}

	/** The server closes the user's sessions with a stream error ("conflict", "system-shutdown"...). */
	static void close(String userId, String condition) throws Exception {
		prosodyctl("shell", "c2s", "close", jid(userId), "closed by the test", condition);
	}
}
