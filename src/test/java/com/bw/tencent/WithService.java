package com.bw.tencent;

import org.junit.After;
import org.junit.Before;

import standin.ServiceStandIn;

/** Tests of jobs that run on the service: a fresh process, and the service stand-in on a free port. */
public abstract class WithService {
	protected ServiceStandIn service;

	@Before
	public void startService() throws Exception {
		TestSupport.resetProcess();
		service = TestSupport.startService();
	}

	@After
	public void stopService() {
		service.stop();
	}
}
