/*
 * Reads and flips the system lock-pattern flag, which is stored as the string "0" or "1" in
 * Settings.System. getState treats null or any other string as off. changeState swaps "0" and "1"
 * and ignores any other value. When no value is stored at all, it shows a dialog whose positive
 * button opens the system pattern tutorial screen instead.
 */
package galnolix.apps.mysettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class LockPatternDevice {
    private Context mContext;
	
	public LockPatternDevice (Context context) {
		mContext = context;
	}
		
	public boolean getState() {
		String state = Settings.System.getString(mContext.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED);
		if (state==null)
			return false;
		else if (state.equals("0"))
			return false;
		else if (state.equals("1"))
			return true;
		
		return false;
	}
	
	public void changeState() {
		String state = Settings.System.getString(mContext.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED);
		// The dialog is built on mContext and its button starts an activity from it, so the
		// caller's context must be able to host an AlertDialog and launch activities.
		if (state==null) 
			new AlertDialog.Builder(mContext)
            .setMessage(R.string.set_unlock_pattern_message)
			.setTitle(R.string.warning)
            .setPositiveButton(R.string.set_unlock_pattern_button_text, new DialogInterface.OnClickListener() {						
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent detailIntent = new Intent();
					detailIntent.setClassName("com.android.settings", "com.android.settings.ChooseLockPatternTutorial");								
					mContext.startActivity(detailIntent);
					dialog.dismiss();
				}
			})
            .setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
		else if (state.equals("0"))
			Settings.System.putString(mContext.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED, "1");
		else if (state.equals("1"))
			Settings.System.putString(mContext.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED, "0");		
	}
}
