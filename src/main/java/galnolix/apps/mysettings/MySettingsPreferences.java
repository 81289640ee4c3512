/*
 * Settings screen built from the preferences XML resource. The key constants are how other classes
 * read the stored values: MySettings reads NOTIFICATION_BAR and BrightnessActivity reads UI_STYLE.
 */
package galnolix.apps.mysettings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MySettingsPreferences extends PreferenceActivity {
	/** Keys of the preferences in res/xml/preferences.xml. */
	public static final String UI_STYLE = "UI_STYLE";
	public static final String NOTIFICATION_BAR = "NOTIFICATION_BAR";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
