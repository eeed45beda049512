/*
 * Adds a launcher shortcut that opens an activity class, unless a shortcut with the same title
 * already exists. installShortcut first calls hasShortcut, which queries the launcher's favorites
 * content provider by title. Only when that query finds no row, or fails, does it send an
 * INSTALL_SHORTCUT broadcast carrying the name, the icon resource and a launch intent for the
 * class.
 */
package com.syvirio.yuemao.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.quavatro.ingkee.base.utils.io.CloseUtils;

public class LauncherShortcutHelper {

	/**
	 * 判断桌面上是否已存在指定标题的快捷方式
	 */
	private static boolean hasShortcut(final Context context,
			final String name) {
		Cursor c = null;
		boolean isInstallShortcut = false;

		if (context == null) {
			return isInstallShortcut;
		}
		try {
			final ContentResolver cr = context.getContentResolver();
			Uri uri = null;
			// The authority depends on the SDK level: below 8 the first one is queried, and 8 or
			// above uses the second.
			String AUTHORITY = "com.android.launcher.settings";// android
																// sdk2.1
																// SHORTCUT_AUTHORITY
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				// android sdk2.2 SHORTCUT_AUTHORITY
				AUTHORITY = "com.android.launcher2.settings";
			}
			uri = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
			c = cr.query(uri, new String[] { "title",
					"iconResource" }, // SHORTCUT_URI
					"title=?", new String[] { name }, null);
			try {
				// A null cursor or zero matching rows both count as "not installed", so the caller
				// goes on to install.
				if (c == null || c.getCount() <= 0) {
					isInstallShortcut = false;
				} else {
					isInstallShortcut = true;
				}
			} finally {
				CloseUtils.closeQuietly(c);
			}
		} catch (Exception e) {
			// Any exception from the query leaves the result false, so a failed lookup still leads
			// to an install broadcast.
			e.printStackTrace();
		}
		return isInstallShortcut;
	}

	/**
	 * 向系统添加快捷方式
	 */
	public static void installShortcut(final Context activity,
			final Class<?> cls, final String name, final int res) {
		if (!hasShortcut(activity, name)) {
			final Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			final Intent shortcutIntent = new Intent(activity, cls);
			final Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
					.fromContext(activity, res);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			// Passed as false so the launcher is asked not to add a second copy with the same
			// name.
			shortcut.putExtra("duplicate", false);
			activity.sendBroadcast(shortcut);
		}

	}
}
