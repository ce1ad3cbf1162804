/*
 * NewsServer.start runs in the constructor, when JUnit creates the runner for a test class and
 * before any sandbox exists. The classloader config and lifecycle below apply to every test
 * method.
 */
package com.solnovel.mumsayv2.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import newsserver.NewsServer;

/**
 * Robolectric as the app's host device: the news server replacement runs once for the whole run,
 * the legacy org.apache.http classes come from httpclient rather than the sandbox, and every test
 * starts on a device with mounted external storage and the app pointed at the server.
 */
public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		NewsServer.start(Host.serverUrl());
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// These packages load through the normal classloader, not Robolectric's instrumenting one.
		// Sandboxed code and test code therefore share one copy of newsserver, and
		// NewsServer.get() in a test sees the server started above.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.params.HttpParams")
				.doNotAcquirePackage("newsserver.")
				.build();
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return HostLifecycle.class;
	}
}
