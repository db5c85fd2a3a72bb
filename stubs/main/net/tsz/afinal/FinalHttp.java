/*
 * Stand-in for afinal's HTTP client (afinal is served by no registry). The last argument says how
 * a reply body reaches the callback: 0 decoded as Messages.ResponseMessage, 1 as text. A status
 * other than 2xx reaches onFailure with that status. Requests run off the main thread; callbacks
 * run on it.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import valbeno.message.Messages;

/**
 * Sends each request over a bare HttpURLConnection with fixed 10 s connect and 20 s read timeouts
 * and no headers, cookies or retries, unlike afinal's client, which is built on Apache HttpClient.
 */
public class FinalHttp {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final Handler main = new Handler(Looper.getMainLooper());

	public void post(String url, HttpEntity entity, AjaxCallBack<? extends Object> callBack, int mode) {
		send(url, entity, callBack, mode);
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack, int mode) {
		send(url, null, callBack, mode);
	}

	@SuppressWarnings("unchecked")
	private void send(final String url, final HttpEntity entity, AjaxCallBack<? extends Object> callBack,
			final int mode) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		if (cb != null) {
			main.post(new Runnable() {
				public void run() {
					cb.onStart();
				}
			});
		}
		EXECUTOR.execute(new Runnable() {
			public void run() {
				Object result = null;
				Throwable error = null;
				int status = 0;
				String message = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					if (entity != null) {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						// The entity's own content type and encoding are not copied into request
						// headers here; only its bytes are written.
						entity.writeTo(conn.getOutputStream());
					}
					status = conn.getResponseCode();
					message = conn.getResponseMessage();
					if (status < 200 || status >= 300) {
						error = new IOException(status + " " + message);
					} else {
						byte[] body = readAll(conn.getInputStream());
						result = mode == 0 ? Messages.ResponseMessage.parseFrom(body) : new String(body, "UTF-8");
					}
					conn.disconnect();
				} catch (IOException e) {
					error = e;
					status = 0;
					message = e.getMessage();
				}
				if (cb == null) {
					return;
				}
				final Object reply = result;
				final Throwable failure = error;
				final int errorNo = status;
				final String strMsg = message;
				main.post(new Runnable() {
					public void run() {
						if (failure == null) {
							cb.onSuccess(reply);
						} else {
							cb.onFailure(failure, errorNo, strMsg);
						}
					}
				});
			}
		});
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
