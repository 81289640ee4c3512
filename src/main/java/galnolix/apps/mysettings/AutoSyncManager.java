/*
 * Reads and changes the device's master auto-sync setting, and starts or cancels sync for every
 * provider listed in the subscribed-feeds table. On SDK levels above Donut the setting goes
 * through AutoSyncHelper; on Donut and earlier it is reached by reflection on a content service
 * object. The constructor captures that object and its class, so it must run before getState or
 * setState take the old path. Starting and cancelling share one cursor walk, with a boolean
 * choosing the action.
 */
package galnolix.apps.mysettings;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AutoSyncManager  {
    ContentResolver mContentResolver;
    /**
     * Object returned by the constructor's reflective getContentService call; null if that call
     * failed, and used only by the Donut-and-earlier branches of getState and setState.
     */
    Object mContentService;
    /**
     * Runtime class of mContentService, used to look up the tickle getter and setter by name;
     * stays null when the constructor's reflection fails.
     */
    Class<? extends Object> mContentServiceClass;
    /**
     * Kept as a string and parsed with Integer.parseInt on each getState or setState call to pick
     * the code path.
     */
    private static String androidVersionSdk = Build.VERSION.SDK;
    public static final Uri CONTENT_URI =
        Uri.parse("content://subscribedfeeds/feeds");
    public static final String SETTING_SYNC_PROVIDER_PREFIX = "sync_";
    
    /**
     * Acts on every authority listed in the subscribed-feeds table and then on that table's own
     * authority; start chooses startSync over cancelSync. An empty result does nothing at all, not
     * even for the table's own authority, because the trailing call sits inside the moveToFirst
     * branch.
     */
    private static void cancelOrStartSyncForEnabledProviders(ContentResolver pContentResolver, boolean start) {
        // iterate over the subscribed feeds to get the authorities of enabled providers
        Cursor cursor = pContentResolver.query(CONTENT_URI, null, null, null, null);
        // query can return null when no provider answers the URI, and then nothing is started or
        // cancelled.
        if (cursor == null)
            return;
        try {
            if (cursor.moveToFirst()) {
                do {
                	String authority = cursor.getString(cursor.getColumnIndex("authority"));

                    // start or stop sync
                    if (start) {
                    	startSync(pContentResolver, authority);
                    } else {
                    	cancelSync(pContentResolver, authority);
                    }
                } while (cursor.moveToNext());
            	// After the loop, the feeds provider itself (CONTENT_URI's authority) gets the
            	// same start or cancel as the listed providers.
            	String authority = CONTENT_URI.getAuthority();
                if (start) {
                	startSync(pContentResolver, authority);
                } else {
                	cancelSync(pContentResolver, authority);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    private static void cancelSync(ContentResolver pContentResolver, String pAuthority) {
    	pContentResolver.cancelSync(Uri.parse("content://" + pAuthority));
    }
    
    /**
     * A null authority leaves providerUri null and passes that to startSync; the extras mark the
     * request as a manual sync.
     */
    private static void startSync(ContentResolver pContentResolver, String pAuthority) {
	   Uri providerUri = null;
	   if (pAuthority != null)
		   providerUri = Uri.parse("content://" + pAuthority);
       Bundle extras = new Bundle();
       extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
       pContentResolver.startSync(providerUri, extras);
    }
    
    public AutoSyncManager(ContentResolver crs) {
        mContentResolver = crs;
        Class<? extends ContentResolver> cls  = mContentResolver.getClass();
        Method getContentServiceMethod;
		try {
			// Looks up getContentService by name on the resolver's runtime class and invokes it;
			// any reflection failure is printed and leaves both service fields null.
			getContentServiceMethod = cls.getMethod("getContentService");
			getContentServiceMethod.setAccessible(true);
	        if (getContentServiceMethod==null)
	        	return;
			mContentService = getContentServiceMethod.invoke(mContentResolver);
	        if (mContentService==null)
	        	return;
	        mContentServiceClass = mContentService.getClass();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
    }
    
    public void cancelSyncForEnabledProviders() {
        cancelOrStartSyncForEnabledProviders(mContentResolver, false);
    }

    public boolean getState() {
    	// Versions above Donut (API 4) delegate to AutoSyncHelper; Donut and earlier read the
    	// tickle flag through reflection, and any caught reflection error falls through to return
    	// false.
    	if (Integer.parseInt(androidVersionSdk)>Build.VERSION_CODES.DONUT)
    		return AutoSyncHelper.getAutoSync();
    	else {
    		Method getListenForNetworkTicklesMethod;
    		try {
    			getListenForNetworkTicklesMethod = mContentServiceClass.getMethod("getListenForNetworkTickles");
    			getListenForNetworkTicklesMethod.setAccessible(true);
 	    	    if (getListenForNetworkTicklesMethod==null)
 	    	    	return false;
 	    	    return (Boolean) getListenForNetworkTicklesMethod.invoke(mContentService);
 	    	} catch (SecurityException e) {
 	    		e.printStackTrace();
 	    	} catch (NoSuchMethodException e) {
 	    		e.printStackTrace();
 	    	} catch (IllegalArgumentException e) {
 	    		e.printStackTrace();
 	    	} catch (IllegalAccessException e) {
 	    		e.printStackTrace();
 	    	} catch (InvocationTargetException e) {
 	    		e.printStackTrace();
 	    	}
    		return false;
    	}
    }
    
    public void setState(boolean pState) {
    	// Same version split as getState; on the old path reflection errors are only printed,
    	// never rethrown.
    	if (Integer.parseInt(androidVersionSdk)>Build.VERSION_CODES.DONUT)
    		AutoSyncHelper.setAutoSync(pState);
    	else {
	        Method setListenForNetworkTicklesMethod;
			try {
				setListenForNetworkTicklesMethod = mContentServiceClass.getMethod("setListenForNetworkTickles", boolean.class);
				setListenForNetworkTicklesMethod.setAccessible(true);
	            if (setListenForNetworkTicklesMethod==null)
	                return;
				setListenForNetworkTicklesMethod.invoke(mContentService, pState);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
    	}
    }
    
    public void startSyncForEnabledProviders() {
        cancelOrStartSyncForEnabledProviders(mContentResolver, true);
    }
    
}
