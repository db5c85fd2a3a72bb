package com.welsavik.health.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.welsavik.health.Await;

import host.AppServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.f_2;
import net.tsz.afinal.http.AjaxCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valbeno.message.MessageUtil;
import valbeno.message.Messages.ResponseMessage;
import valbeno.message.SecurityUtil;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
	private static final String PHONE = "13812345678";
	private final Map<String, String> texts = new ConcurrentHashMap<String, String>();
	private AppServer server;
	private final f_2 http = new f_2();

	/** Records the one reply (or failure status) of a request. */
	static class Reply extends AjaxCallBack<ResponseMessage> {
		ResponseMessage message;
		int status = -1;

		@Override
		public void onSuccess(ResponseMessage t) {
			message = t;
			status = 200;
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			status = errorNo;
		}

		Reply await() {
			Await.until(() -> status != -1);
			return this;
		}
	}

	@Before
	public void startServer() throws Exception {
		server = new AppServer((phone, text) -> texts.put(phone, text)).start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private int code(String phone) {
		Await.until(() -> texts.containsKey(phone));
		String text = texts.remove(phone);
		int index = text.indexOf("验证码为");
		return Integer.parseInt(text.substring(index + 4, index + 10));
	}

	private static byte[] hash(String password, String phone) {
		return SecurityUtil.pbkdf2(password, SecurityUtil.normalizeSalt(phone));
	}

	private ResponseMessage register(String phone, String password) {
		Reply asked = new Reply();
		ServerApi.askRegVerificationCode(http, phone, asked);
		assertEquals(200, asked.await().status);
		Reply registered = new Reply();
		ServerApi.register(http, phone, hash(password, phone), code(phone), registered);
		assertEquals(200, registered.await().status);
		return registered.message;
	}

	private static byte[] token(ResponseMessage reply) {
		return MessageUtil.fromHex(MessageUtil.toHex(reply.getToken().toByteArray()));
	}

	@Test
	public void registerTwiceGives461() {
		ResponseMessage first = register(PHONE, "secret1");
		assertEquals(16, first.getUid().size());
		Reply asked = new Reply();
		ServerApi.askRegVerificationCode(http, PHONE, asked);
		asked.await();
		Reply again = new Reply();
		ServerApi.register(http, PHONE, hash("secret1", PHONE), code(PHONE), again);
		assertEquals(461, again.await().status);
	}

	@Test
	public void loginElsewhereGives471UntilForcedAndOldSessionGives462() throws Exception {
		ResponseMessage registered = register(PHONE, "secret1");
		Reply tried = new Reply();
		ServerApi.tryToLogin(http, PHONE, hash("secret1", PHONE), "123456", tried);
		assertEquals(471, tried.await().status);
		Reply wrong = new Reply();
		ServerApi.login(http, PHONE, hash("wrong1", PHONE), "123456", wrong);
		assertEquals(401, wrong.await().status);
		Reply forced = new Reply();
		ServerApi.login(http, PHONE, hash("secret1", PHONE), "123456", forced);
		assertEquals(200, forced.await().status);
		assertEquals(registered.getUid(), forced.message.getUid());
		assertNotEquals(registered.getToken(), forced.message.getToken());

		Reply oldPing = new Reply();
		ServerApi.ping(http, token(registered), oldPing);
		assertEquals(462, oldPing.await().status);
		Reply ping = new Reply();
		ServerApi.ping(http, token(forced.message), ping);
		assertEquals(200, ping.await().status);
	}

	@Test
	public void accountUpdateReadLogoutThenPingGives462() throws Exception {
		byte[] token = token(register(PHONE, "secret1"));
		Reply updated = new Reply();
		ServerApi.updateAccount(http, token, "AA:BB:CC:DD:EE:FF", "SN0001", "MCU01", 1, updated);
		assertEquals(200, updated.await().status);
		Reply read = new Reply();
		ServerApi.readAccount(http, token, read);
		assertEquals("AA:BB:CC:DD:EE:FF", read.await().message.getAccount().getDeviceIdEnvbao().toStringUtf8());
		assertEquals("SN0001", read.message.getAccount().getDeviceIdBand().toStringUtf8());
		assertEquals("MCU01", read.message.getAccount().getEmail());
		assertEquals(1, read.message.getAccount().getDeviceEnvbaoBindState());

		Reply out = new Reply();
		ServerApi.logout(http, token, PHONE, out);
		assertEquals(200, out.await().status);
		Reply ping = new Reply();
		ServerApi.ping(http, token, ping);
		assertEquals(462, ping.await().status);
	}

	@Test
	public void newPasswordThenNewPhoneLogIn() throws Exception {
		ResponseMessage registered = register(PHONE, "secret1");
		Reply asked = new Reply();
		ServerApi.askPassVerificationCode(http, PHONE, asked);
		asked.await();
		Reply updated = new Reply();
		ServerApi.updatePassword(http, PHONE, "secret2", code(PHONE), updated);
		assertEquals(200, updated.await().status);

		String newPhone = "13987654321";
		Reply newCode = new Reply();
		ServerApi.askRegVerificationCode(http, newPhone, newCode);
		newCode.await();
		Reply moved = new Reply();
		ServerApi.changeToNewAccount(http, newPhone, PHONE, "secret2", code(newPhone), moved);
		assertEquals(200, moved.await().status);
		assertArrayEquals(registered.getUid().toByteArray(), moved.message.getUid().toByteArray());

		Reply oldLogin = new Reply();
		ServerApi.login(http, PHONE, hash("secret2", PHONE), "123456", oldLogin);
		assertEquals(404, oldLogin.await().status);
		Reply login = new Reply();
		ServerApi.login(http, newPhone, hash("secret2", newPhone), "123456", login);
		assertEquals(200, login.await().status);
		assertNotNull(login.message.getToken());
	}
}
