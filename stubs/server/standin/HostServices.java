// Stand-in: the device's service manager, the part the host plays: a start reaches the service's onStartCommand with
// the start intent, and a bind reaches onBind with the bind's own intent (AndroidHost runs them). Robolectric's own
// bookkeeping of started and bound services stays, as tests read it.
package standin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostServices extends ShadowContextImpl {
	@Implementation
	protected ComponentName startService(Intent service) {
		AndroidHost.started(service);
		return super.startService(service);
	}

	@Implementation
	protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
		AndroidHost.bound(service);
		return super.bindService(service, connection, flags);
	}
}
