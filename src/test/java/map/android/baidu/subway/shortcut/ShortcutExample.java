/*
 * Runs the shortcut helpers once against a simulated launcher and prints each result rather than
 * asserting it. setUpHost builds a home package whose single provider carries the given
 * permissions and makes the home intent resolve to it. It then starts the Launcher provider and
 * registers its install receiver, so an install broadcast ends up as a favorites row. The run
 * method must call setUpHost first and must idle the main looper after createShortcut, because the
 * broadcast is delivered only when the looper is idled.
 */
package map.android.baidu.subway.shortcut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.android.launcher.Launcher;
import com.baidu.components.api.extra.APIProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's part under Robolectric, then each job, printing what it returns. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutExample {

    /** Hands an activity to APIProxy and installs the launcher stand-in as the home app. */
    static void setUpHost(String readPermission, String writePermission) {
        Context app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume before APIProxy stores it
        // for res().getBaseActivity().
        APIProxy.setBaseActivity(Robolectric.buildActivity(Activity.class).setup().get());
        PackageInfo home = new PackageInfo();
        home.packageName = "com.android.launcher";
        ProviderInfo provider = new ProviderInfo();
        provider.authority = Launcher.AUTHORITY;
        provider.readPermission = readPermission;
        provider.writePermission = writePermission;
        home.providers = new ProviderInfo[] {provider};
        shadowOf(app.getPackageManager()).installPackage(home);
        ResolveInfo homeActivity = new ResolveInfo();
        homeActivity.activityInfo = new ActivityInfo();
        homeActivity.activityInfo.packageName = home.packageName;
        // Makes the home intent resolve to the package installed above, so a lookup of the current
        // home app finds it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), homeActivity);
        // Registers the provider under its authority, so queries and inserts on that authority
        // reach its in-memory table.
        Robolectric.setupContentProvider(Launcher.class, Launcher.AUTHORITY);
        // Without this receiver the broadcast would still be recorded, but no row would be written
        // and hasShortcut would stay false.
        app.registerReceiver(new Launcher.InstallShortcutReceiver(),
                new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT"));
    }

    @Test
    public void run() {
        Context app = RuntimeEnvironment.getApplication();
        setUpHost("com.android.launcher.permission.READ_SETTINGS", null);
        Intent intent = ShortcutHelper.getSubwayIntent(app);
        System.out.println("launch intent: " + intent.toUri(0));
        System.out.println("favorites: " + ShortcutHelper.getFavoritesUri(app));
        System.out.println("has Subway: " + ShortcutHelper.hasShortcut(app, "Subway", intent));
        ShortcutHelper.createShortcut(app, "Subway", intent);
        // Delivers the queued broadcast to the receiver; if this is skipped, the next line prints
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("has Subway after createShortcut: " + ShortcutHelper.hasShortcut(app, "Subway", intent));
        System.out.println("has Bus: " + ShortcutHelper.hasShortcut(app, "Bus", intent));
    }
}
