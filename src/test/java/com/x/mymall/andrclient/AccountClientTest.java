package com.x.mymall.andrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.core.contract.ServiceException;

import java.net.CookieHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Backend;

/** The app's own Hessian client against the backend stand-in. */
public class AccountClientTest {

	private static Backend backend;
	private static AccountService service;

	@BeforeClass
	public static void startBackend() throws Exception {
		// a plain client: no cookie store left behind by an app started in an earlier test
		CookieHandler.setDefault(null);
		backend = Backend.start(0);
		service = ServiceFactory.getInstance().getService(AccountService.class, backend.url());
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	private static void assertCode(int code, Runnable call) {
		try {
			call.run();
			fail("expected ServiceException " + code);
		} catch (ServiceException e) {
			assertEquals(code, e.getErrorCode());
		}
	}

	@Test
	public void registerWithIssuedCodeThenLogIn() {
		service.getVerifyCode("13900000009", false);
		String code = backend.verifyCode("13900000009");
		// the app sends the password second and the code third
		assertCode(20006, () -> service.registerByPhoneNumber("13900000009", "secret1", "000000x", null));
		CustomerDTO registered = service.registerByPhoneNumber("13900000009", "secret1", code, null);
		assertEquals("13900000009", registered.getPhoneNumber());
		assertTrue(registered.getPassword());

		CustomerDTO loggedIn = service.loginByPhoneNumber("13900000009", "secret1", null);
		assertEquals(registered.getId(), loggedIn.getId());
		assertEquals(registered.getIdNumber(), loggedIn.getIdNumber());

		assertCode(20009, () -> service.loginByPhoneNumber("13900000009", "wrong", null));
		assertCode(20003, () -> service.getVerifyCode("13900000009", false));
	}

	@Test
	public void loginErrors() {
		assertCode(20001, () -> service.loginByPhoneNumber("13911111111", "abc123", null));
		// a customer who only ever logged in by code has no password
		assertCode(20012, () -> service.loginByPhoneNumber("13800000003", "abc123", null));
		// without a session
		assertCode(10003, () -> service.setPassword("abc123"));
	}
}
