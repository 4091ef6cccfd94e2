package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bw.tencent.R;
import com.bw.tencent.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, with Robolectric as the host: install (grant the manifest's permissions),
 * start MainActivity with the user's credentials as extras, and show what the screen says once
 * auto-registration has ended. The settings bw.interfacehost and bw.testonlinehost come from
 * the command line (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class HostLaunchExample {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent intent = new Intent(app, MainActivity.class).putExtra("uin", "10001").putExtra("appid", "app-1")
				.putExtra("openid", "open-example").putExtra("openkey", "key-1").putExtra("pf", "qzone")
				.putExtra("limitTime", 3600000L);
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		TextView balance = screen.findViewById(R.id.bw_balance_TV);
		long end = System.currentTimeMillis() + 30000;
		while (balance.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("balance:      " + balance.getText());
		System.out.println("introduction: " + text(screen, R.id.bw_introduction_content_TV));
		System.out.println("status:       " + text(screen, R.id.bw_link_describe_TV));
		System.out.println("button:       " + text(screen, R.id.bw_link_btn));
	}

	private static CharSequence text(MainActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText();
	}
}
