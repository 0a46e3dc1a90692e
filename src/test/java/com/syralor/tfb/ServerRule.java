package com.syralor.tfb;

import backend.BackendServer;

import org.junit.rules.ExternalResource;

/** Runs the backend stand-in for one test class, on the port that the tfb.server setting names. */
public class ServerRule extends ExternalResource {

	public BackendServer server;

	@Override
	protected void before() {
		String url = System.getProperty("tfb.server");
		server = BackendServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
	}

	@Override
	protected void after() {
		server.stop();
	}
}
