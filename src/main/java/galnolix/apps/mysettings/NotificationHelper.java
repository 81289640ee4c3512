/*
 * Shows or removes a single ongoing notification with id 2010 that opens the MySettings activity
 * when tapped. State 0 cancels it, and states 1 and 2 post it; state 1 also clears the icon and
 * sets the time to Long.MAX_VALUE. Any other state does nothing. Posting again with the same id
 * replaces the earlier notification.
 */
package galnolix.apps.mysettings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {
	public static int MY_SETTINGS_NOTIFICATION = 2010;
	Context mContext;
	
    public NotificationHelper(Context context) {
    	mContext = context;
    }
    
	public void showAppInNotificationBar(int state) {
		NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		switch (state) {
		case 0:
			notificationManager.cancel(MY_SETTINGS_NOTIFICATION);
			break;
			
		case 1:
		case 2:
			Intent notificationViewTaskIntent = new Intent(mContext, MySettings.class);
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, MY_SETTINGS_NOTIFICATION, notificationViewTaskIntent, 0);		
			Notification notification = new Notification(R.drawable.main_notify_icon,	null, 0); 
			// FLAG_ONGOING_EVENT keeps the entry from being cleared along with the other
			// notifications.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.setLatestEventInfo(mContext, mContext.getString(R.string.app_name), mContext.getString(R.string.showinnotificationbardesc) , contentIntent);
			if (state==1) {
				// hide the status bar icon while keeping the entry
				notification.icon = -1;
				notification.when = Long.MAX_VALUE;
			}
			notificationManager.notify(MY_SETTINGS_NOTIFICATION, notification);
			break;
		}		
	}
	
}
