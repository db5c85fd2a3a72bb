/*
 * Stand-in for the app's own server, on 127.0.0.1:9091 (the code's host is pointed here by
 * stubs/hosts). It reads a Messages.RequestMessage from each POST body, at /a without a session
 * and at /<token hex> with one, and answers with a Messages.ResponseMessage or with the status the
 * app's callbacks handle: 461 phone already registered, 462 unknown session, 471 logged in
 * elsewhere; 400 wrong code or request, 401 wrong password, 404 unknown phone.
 */
package host;

import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import valbeno.message.MessageUtil;
import valbeno.message.Messages.Account;
import valbeno.message.Messages.Measurement;
import valbeno.message.Messages.RequestMessage;
import valbeno.message.Messages.ResponseMessage;

public class AppServer {
	public static final int PORT = 9091;

	/** The SMS gateway: where a verification text for a phone goes. */
	public interface SmsGateway {
		void send(String phone, String text);
	}

	static class Status extends Exception {
		final int code;

		Status(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static class Holder {
		String phone;
		ByteString hash;
		ByteString uid;
		ByteString token;
		Account.Builder account = Account.newBuilder();
		Map<String, Measurement> measurements = new HashMap<String, Measurement>();
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Holder> byPhone = new HashMap<String, Holder>();
	private final Map<String, Holder> bySession = new HashMap<String, Holder>();
	private final Map<String, Integer> codes = new HashMap<String, Integer>();
	private static final long SMS_DELAY = 300;
	private final SmsGateway sms;
	private HttpServer server;
	private final ScheduledExecutorService gateway = Executors.newSingleThreadScheduledExecutor();

	public AppServer(SmsGateway sms) {
		this.sms = sms;
	}

	public AppServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		gateway.shutdownNow();
		server.stop(0);
	}

	/** Ends every session of the phone, as when the server drops it. */
	public synchronized void dropSession(String phone) {
		Holder holder = byPhone.get(phone);
		if (holder != null && holder.token != null) {
			bySession.remove(MessageUtil.toHex(holder.token.toByteArray()));
			holder.token = null;
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		int status = 200;
		try {
			RequestMessage request = RequestMessage.parseFrom(readAll(exchange.getRequestBody()));
			String path = exchange.getRequestURI().getPath().substring(1);
			reply = answer(path, request).toByteArray();
		} catch (Status e) {
			status = e.code;
			reply = e.getMessage().getBytes("UTF-8");
		} catch (RuntimeException | IOException e) {
			status = 400;
			reply = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	synchronized ResponseMessage answer(String path, RequestMessage request) throws Status {
		ResponseMessage.Builder response = ResponseMessage.newBuilder().setVersion(1);
		String phone = request.getMobilePhoneNumber();
		if (path.equals("a")) {
			switch (request.getType()) {
			case ASK_REG_VERIFICATION_CODE:
				sendCode(phone);
				break;
			case ASK_PASS_VERIFICATION_CODE:
				account(phone);
				sendCode(phone);
				break;
			case REG: {
				if (byPhone.containsKey(phone)) {
					throw new Status(461, "already registered");
				}
				checkCode(phone, request.getReg().getVerificationCode());
				Holder holder = new Holder();
				holder.phone = phone;
				holder.hash = request.getReg().getHashedPassword();
				holder.uid = randomBytes();
				holder.account.setRegHour((int) (System.currentTimeMillis() / 3600000L));
				byPhone.put(phone, holder);
				newSession(holder, response);
				break;
			}
			case TRY_TO_LOGIN:
			case LOGIN: {
				Holder holder = account(phone);
				checkPassword(holder, request.getLogin().getHashedPassword());
				if (request.getType() == valbeno.message.Messages.RequestType.TRY_TO_LOGIN && holder.token != null) {
					throw new Status(471, "logged in elsewhere");
				}
				newSession(holder, response);
				response.setAccount(holder.account);
				break;
			}
			case UPDATE_PASSWORD: {
				Holder holder = account(phone);
				checkCode(phone, request.getUpdatePassword().getVerificationCode());
				holder.hash = request.getUpdatePassword().getNewHashedPassword();
				break;
			}
			case CHANGE_TO_NEW_ACCOUNT: {
				Holder holder = account(phone);
				String newPhone = request.getChangeToNewAccount().getNewMobilePhoneNumber();
				checkPassword(holder, request.getChangeToNewAccount().getOldHashedPassword());
				if (byPhone.containsKey(newPhone)) {
					throw new Status(461, "already registered");
				}
				checkCode(newPhone, request.getChangeToNewAccount().getVerificationCode());
				byPhone.remove(phone);
				holder.phone = newPhone;
				holder.hash = request.getChangeToNewAccount().getNewHashedPassword();
				byPhone.put(newPhone, holder);
				response.setUid(holder.uid);
				if (holder.token != null) {
					response.setToken(holder.token);
				}
				break;
			}
			default:
				throw new Status(400, "needs a session: " + request.getType());
			}
			return response.build();
		}
		Holder holder = bySession.get(path);
		if (holder == null) {
			throw new Status(462, "conversation id lose efficacy");
		}
		switch (request.getType()) {
		case PING:
			break;
		case LOGOUT:
			dropSession(holder.phone);
			break;
		case READ_ACCOUNT:
			response.setAccount(holder.account);
			break;
		case UPDATE_ACCOUNT:
			holder.account.mergeFrom(request.getAccount());
			break;
		case CREATE_DATA:
			for (Measurement measurement : request.getCreateData().getMeasurementList()) {
				holder.measurements.put(measurement.getMid(), measurement);
				holder.account.setLatestDayMeasurement(Math.max(holder.account.getLatestDayMeasurement(),
						(int) (measurement.getMeasuringTime() / 86400)));
			}
			break;
		case READ_MEASUREMENTS_IN_DAY:
			List<Measurement> day = new ArrayList<Measurement>();
			for (Measurement measurement : holder.measurements.values()) {
				if (measurement.getMeasuringTime() / 86400 == request.getReadMeasurementsInDay().getDay()) {
					day.add(measurement);
				}
			}
			response.addAllMeasurement(day);
			break;
		default:
			throw new Status(400, "needs no session: " + request.getType());
		}
		return response.build();
	}

	private Holder account(String phone) throws Status {
		Holder holder = byPhone.get(phone);
		if (holder == null) {
			throw new Status(404, "not registered");
		}
		return holder;
	}

	private void sendCode(String phone) throws Status {
		if (phone.isEmpty()) {
			throw new Status(400, "no phone");
		}
		int code = 100000 + random.nextInt(900000);
		codes.put(phone, code);
		// the text reaches the phone a moment after the reply, as through a real SMS gateway
		String text = "【示例应用】您的验证码为" + code + "，十分钟内有效。";
		gateway.schedule(() -> this.sms.send(phone, text), SMS_DELAY, TimeUnit.MILLISECONDS);
	}

	private void checkCode(String phone, int code) throws Status {
		Integer sent = codes.get(phone);
		if (sent == null || sent != code) {
			throw new Status(400, "wrong verification code");
		}
		codes.remove(phone);
	}

	private static void checkPassword(Holder holder, ByteString hash) throws Status {
		if (!holder.hash.equals(hash)) {
			throw new Status(401, "wrong password");
		}
	}

	private void newSession(Holder holder, ResponseMessage.Builder response) {
		dropSession(holder.phone);
		holder.token = randomBytes();
		bySession.put(MessageUtil.toHex(holder.token.toByteArray()), holder);
		response.setToken(holder.token).setUid(holder.uid);
	}

	private ByteString randomBytes() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return ByteString.copyFrom(bytes);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
