/*
 * Plays Android's part for the app's services, which Robolectric only records: one instance per
 * service class, created on the first start or bind; startService runs onStartCommand, bindService
 * hands the connection the service's onBind binder, and stopService, stopSelf and the last unbind
 * destroy it, each on the main looper as Android does. Installed through robolectric.properties.
 */
package host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ServiceHost extends ShadowContextImpl {
	static final class Record {
		ServiceController<? extends Service> controller;
		boolean started;
		IBinder binder;
		final Set<ServiceConnection> connections = new HashSet<ServiceConnection>();
	}

	private static final Map<String, Record> RUNNING = new HashMap<String, Record>();
	private static int startId;

	@Resetter
	public static synchronized void reset() {
		RUNNING.clear();
	}

	/** The running instance of a service class, or null. */
	public static synchronized <T extends Service> T running(Class<T> service) {
		Record record = RUNNING.get(service.getName());
		return record == null ? null : service.cast(record.controller.get());
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static synchronized Record record(Intent intent) {
		String name = intent.getComponent().getClassName();
		Record record = RUNNING.get(name);
		if (record == null) {
			try {
				Class<? extends Service> type = RuntimeEnvironment.getApplication().getClassLoader().loadClass(name)
						.asSubclass(Service.class);
				record = new Record();
				record.controller = Robolectric.buildService(type, intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			RUNNING.put(name, record);
			final Record created = record;
			post(() -> created.controller.create());
		}
		return record;
	}

	private static synchronized void destroyIfIdle(String name) {
		Record record = RUNNING.get(name);
		if (record != null && !record.started && record.connections.isEmpty()) {
			RUNNING.remove(name);
			post(() -> record.controller.destroy());
		}
	}

	@Override
	@Implementation
	protected ComponentName startService(Intent intent) {
		super.startService(intent);
		Record record = record(intent);
		int id = ++startId;
		post(() -> {
			synchronized (ServiceHost.class) {
				if (RUNNING.get(intent.getComponent().getClassName()) != record) {
					return;
				}
				record.started = true;
			}
			record.controller.withIntent(intent).startCommand(0, id);
		});
		return intent.getComponent();
	}

	/**
	 * Returns true even when no such service was running, where Android returns false.
	 */
	@Override
	@Implementation
	protected boolean stopService(Intent intent) {
		super.stopService(intent);
		stop(intent.getComponent().getClassName());
		return true;
	}

	static void stop(String name) {
		synchronized (ServiceHost.class) {
			Record record = RUNNING.get(name);
			if (record == null) {
				return;
			}
			record.started = false;
		}
		destroyIfIdle(name);
	}

	/**
	 * flags are ignored, so the service is created even without BIND_AUTO_CREATE. The first binder
	 * also serves every later intent, where Android calls onBind once per distinct intent.
	 */
	@Override
	@Implementation
	protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
		Record record = record(intent);
		synchronized (ServiceHost.class) {
			if (!record.connections.add(connection)) {
				return true;
			}
		}
		post(() -> {
			if (record.binder == null) {
				record.binder = record.controller.get().onBind(intent);
			}
			connection.onServiceConnected(intent.getComponent(), record.binder);
		});
		return true;
	}

	/**
	 * A connection that was never bound is ignored here, where Android throws
	 * IllegalArgumentException. onUnbind is never called before the service is destroyed.
	 */
	@Override
	@Implementation
	protected void unbindService(ServiceConnection connection) {
		Set<String> names = new HashSet<String>();
		synchronized (ServiceHost.class) {
			for (Map.Entry<String, Record> entry : RUNNING.entrySet()) {
				if (entry.getValue().connections.remove(connection)) {
					names.add(entry.getKey());
				}
			}
		}
		for (String name : names) {
			destroyIfIdle(name);
		}
	}
}
