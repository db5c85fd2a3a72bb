/* With ServiceHost: a service's stopSelf ends it as on Android. Installed through robolectric.properties. */
package host;

import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

@Implements(Service.class)
public class ServiceSelfStop extends ShadowService {
	@RealObject
	private Service service;

	@Override
	@Implementation
	protected void stopSelf() {
		super.stopSelf();
		ServiceHost.stop(service.getClass().getName());
	}

	/**
	 * Ends the service for any id, while Android stops only on the latest start id.
	 */
	@Override
	@Implementation
	protected void stopSelf(int id) {
		super.stopSelf(id);
		ServiceHost.stop(service.getClass().getName());
	}
}
