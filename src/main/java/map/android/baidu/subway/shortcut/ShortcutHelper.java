/*
 * Builds an intent that opens this app's subway component, pins it to the home screen through the
 * launcher's install-shortcut broadcast, and checks for an existing shortcut by title. The check
 * finds the default home app, picks its content provider guarded by the launcher settings
 * permissions, and queries that provider's favorites table. The static package name is set only by
 * getSubwayIntent, so createShortcut's icon lookup depends on that method having run first.
 */
package map.android.baidu.subway.shortcut;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.baidu.components.api.extra.APIProxy;

import java.net.URISyntaxException;

/**
 * 添加桌面快捷方式
 *
 */
public class ShortcutHelper {

    /**
     * Written by getSubwayIntent and read by createShortcut for the icon lookup; null until a
     * package lookup succeeds.
     */
    private static String packageName;

    /**
     * Returns an intent parsed from an intent: URI with scheme meizu_bdapp aimed at this app's own
     * package, or null when the URI cannot be parsed.
     */
    public static Intent getSubwayIntent(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // On lookup failure packageName keeps its earlier value, possibly null, and the
                // URI below carries that value.
                packageName = packageInfo.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String action = "component?comName=subway" + "&target=subway_main_page"
                    + "&param={\"from_link\"=\"link\"}";

            String uri_string = "intent://map/" + action + "#Intent;scheme=meizu_bdapp;package=" + packageName + ";end";
            return Intent.getIntent(uri_string);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 添加一个快捷方式入口
     * @param context Context
     * @param strShortcutName 快捷方式的名称
     * @param intent 打开快捷方式时启动的意图
     */
    public static void createShortcut(Context context, String strShortcutName, Intent intent) {
        // 上下文为空时，return
        if (context == null) {
            return;
        }

        // 创建快捷方式的Intent
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 是否允许创建重复的快捷方式
        Bundle bundle = new Bundle();
        // These extras are merged into the broadcast intent, so launch_mode sits beside the
        // shortcut fields, not inside the launch intent.
        bundle.putString("launch_mode", "NORMAL_MAP_MODE");
        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtras(bundle);
        // 需要显示的名称
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, strShortcutName);
        // 快捷图片
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                APIProxy.res().getBaseActivity(),
                APIProxy.res().getBaseActivity().getResources()
                        .getIdentifier("meizu_subway_icon", "drawable", packageName));
        // The drawable is found by name within packageName through the base activity's resources;
        // getIdentifier yields 0 when no such drawable exists.
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // 点击快捷图片，运行的程序主入口
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 发送广播
        Toast.makeText(context, "桌面快捷方式已添加!", Toast.LENGTH_LONG).show();
        // sendBroadcast returns no result, so the toast appears whether or not any launcher
        // handles the request.
        context.sendBroadcast(shortcutintent);
    }

    /**
     * 判断当前桌面有无此快捷方式 但是只能判断名称是否相同 不能判断intent内容是否相同
     * @param cx 上下文
     * @param appName 入口名称
     * @param intent 入口的意图
     * @return true 有此快捷方式 false 无此快捷方式
     */
    public static boolean hasShortcut(final Context cx, final String appName, final Intent intent) {
        boolean result = false;
        // Without a launcher provider the check cannot be made and reports false.
        final Uri contentUri = getFavoritesUri(cx);
        if (contentUri == null) {
            return false;
        }
        final ContentResolver resolver = cx.getContentResolver();
        try {
            // Selection title=? with appName as its argument, so any shortcut with the same name
            // counts as a match.
            Cursor c = resolver.query(contentUri, new String[] {
                "title", "iconResource" }, "title=?",
                    new String[] {
                        appName
                    }, null);
            if (c != null) {
                try {
                    // moveToFirst is true exactly when at least one row matched; finally closes
                    // the cursor either way.
                    result = c.moveToFirst();
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            // Any query failure, such as a SecurityException from the launcher provider, is
            // reported as no shortcut.
            result = false;
        }
        return result;
    }

    /**
     * Returns the authority of the first provider in the default home app whose read permission is
     * READ_SETTINGS or write permission is WRITE_SETTINGS, or null when the context, home
     * activity, package or matching provider is missing.
     */
    public static String getLauncherAuthority(Context context) {
        if(null != context){
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if(null != resolveInfo){

                String currentHomePackage = resolveInfo.activityInfo.packageName;
                if(null != currentHomePackage && !currentHomePackage.equals("")){
                    try{
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(currentHomePackage, PackageManager.GET_PROVIDERS);
                        if(null != packageInfo){
                            ProviderInfo[] providers = packageInfo.providers;
                            if(null != providers){
                                for(ProviderInfo provider: providers){
                                    if ("com.android.launcher.permission.READ_SETTINGS".equals(provider.readPermission)){
                                        return provider.authority;
                                    }else if("com.android.launcher.permission.WRITE_SETTINGS".equals(provider.writePermission)){
                                        return provider.authority;
                                    }
                                }
                            }
                        }
                    }catch(PackageManager.NameNotFoundException e){
                    }
                }

            }
        }
        return null;
    }

    public  static Uri getFavoritesUri(Context ctx){
        String authority = getLauncherAuthority(ctx);
        if(authority == null){
            return null;
        }
        return Uri.parse("content://" + authority + "/favorites?notify=true");
    }


}
