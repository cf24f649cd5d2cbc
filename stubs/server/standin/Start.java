// Stand-in: the start of the program on a device. `mvn -B -q test -Dtest=Start -Dkeys=DPAD_RIGHT,DPAD_CENTER,BACK`
// starts the stand-in servers, launches the launcher activity, and prints after each key the screen in front.
package standin;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		StandInServer.start();
		AndroidHost host = new AndroidHost();
		host.launch();
		host.settle(6000);
		System.out.println("start: " + host.describe());
		for (String key : System.getProperty("keys", "").split(",")) {
			if (key.trim().isEmpty())
				continue;
			host.key(KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
			System.out.println(key.trim() + ": " + host.describe());
		}
	}
}
