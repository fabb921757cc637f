package map.android.baidu.subway.shortcut;

import static map.android.baidu.subway.shortcut.ShortcutExample.setUpHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {

    private static final String READ = "com.android.launcher.permission.READ_SETTINGS";
    /**
     * JUnit builds a new instance for every test, so this is always the application of the current
     * test's environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void subwayIntentOpensSubwayPageOfThisApp() {
        Intent intent = ShortcutHelper.getSubwayIntent(app);
        // The data string must match exactly, including the braces and quotes of the param value,
        // which are not percent-encoded.
        assertEquals("meizu_bdapp://map/component?comName=subway&target=subway_main_page"
                + "&param={\"from_link\"=\"link\"}", intent.getDataString());
        assertEquals("map.android.baidu.subway", intent.getPackage());
    }

    @Test
    public void createShortcutBroadcastsInstallShortcut() {
        setUpHost(READ, null);
        Intent intent = ShortcutHelper.getSubwayIntent(app);
        // A null context must send nothing and must not throw, which leaves the broadcast list
        // empty.
        ShortcutHelper.createShortcut(null, "Subway", intent);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        ShortcutHelper.createShortcut(app, "Subway", intent);
        // Index 0 is the real broadcast, because the null-context call above sent none.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
        assertEquals("Subway", sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("map.android.baidu.subway:drawable/meizu_subway_icon", icon.resourceName);
        // filterEquals compares action, data, type, package, component and categories but ignores
        // extras, so an equal copy passes.
        assertTrue(intent.filterEquals(sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)));
        // The default of true makes this fail when the extra is missing, so it checks that the
        // extra is present and false.
        assertFalse(sent.getBooleanExtra("duplicate", true));
        assertEquals("NORMAL_MAP_MODE", sent.getStringExtra("launch_mode"));
        assertEquals("桌面快捷方式已添加!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hasShortcutMatchesAddedTitle() {
        Intent intent = ShortcutHelper.getSubwayIntent(app);
        // With no home app or provider installed, the lookup returns false rather than throwing.
        assertFalse(ShortcutHelper.hasShortcut(app, "Subway", intent));
        setUpHost(READ, null);
        assertFalse(ShortcutHelper.hasShortcut(app, "Subway", intent));
        ShortcutHelper.createShortcut(app, "Subway", intent);
        // Until the looper is idled the receiver has not run, so the row would not be in the table
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShortcutHelper.hasShortcut(app, "Subway", intent));
        // Matching is by title: the same intent under another title finds nothing.
        assertFalse(ShortcutHelper.hasShortcut(app, "Bus", intent));
    }

    @Test
    public void favoritesUriUsesSettingsGuardedProvider() {
        setUpHost(READ, null);
        // The URI is built from the found authority with the favorites path and notify=true.
        assertEquals("content://com.android.launcher.settings/favorites?notify=true",
                ShortcutHelper.getFavoritesUri(app).toString());
        // Installs the home package again, this time with only a write permission; the authority
        // is still found.
        setUpHost(null, "com.android.launcher.permission.WRITE_SETTINGS");
        assertEquals("com.android.launcher.settings", ShortcutHelper.getLauncherAuthority(app));
    }

    @Test
    public void noLauncherProviderGivesNull() {
        assertNull(ShortcutHelper.getLauncherAuthority(app));
        // A null context gives null rather than an exception.
        assertNull(ShortcutHelper.getFavoritesUri(null));
        setUpHost("other.READ", "other.WRITE");
        // Permissions other than the launcher settings ones do not count, so no authority is
        // returned.
        assertNull(ShortcutHelper.getLauncherAuthority(app));
    }
}
