package galnolix.apps.mysettings;

import android.content.ContentResolver;

/**
 * The system's master auto-sync setting, for SDK 5 and above. Kept in its own class so that
 * AutoSyncManager loads these calls only where they exist.
 */
public class AutoSyncHelper {
	public static boolean getAutoSync() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	public static void setAutoSync(boolean pState) {
		ContentResolver.setMasterSyncAutomatically(pState);
	}
}
