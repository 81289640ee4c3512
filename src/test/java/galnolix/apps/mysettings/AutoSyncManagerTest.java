/*
 * Robolectric tests of AutoSyncManager. A stub provider registered under the authority
 * "subscribedfeeds" returns a cursor of authority names. Sync requests recorded by the shadow
 * resolver are then counted per authority. The tests cover a missing provider, an empty list, and
 * the pre-SDK-5 path. For that path the manager's static version field and its content-service
 * fields are overwritten so it drives a TicklesService. registerFeeds and syncRequests are static
 * so MySettingsTest can reuse them.
 */
package galnolix.apps.mysettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AutoSyncManagerTest {
	/** The system's subscribed-feeds provider, as a test registers it: it lists the given authorities. */
	public static class FeedsProvider extends ContentProvider {
		/**
		 * Static so registerFeeds can set the list before Robolectric creates the provider
		 * instance that answers the query.
		 */
		static String[] sAuthorities = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Each row pairs its index with an authority: registerFeeds("a", "b") yields rows (0,
			// "a") and (1, "b").
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "authority"});
			for (int i = 0; i < sAuthorities.length; i++)
				cursor.addRow(new Object[] {i, sAuthorities[i]});
			return cursor;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	/** The content service as SDK 4 and older hand it out, with its network-tickles switch. */
	public static class TicklesService {
		boolean mListen;
		public boolean getListenForNetworkTickles() { return mListen; }
		public void setListenForNetworkTickles(boolean pListen) { mListen = pListen; }
	}

	static void registerFeeds(String... authorities) {
		FeedsProvider.sAuthorities = authorities;
		Robolectric.setupContentProvider(FeedsProvider.class, "subscribedfeeds");
	}

	static int syncRequests(String authority) {
		// Statuses are looked up with a null account; an authority that never got a request has no
		// status, which counts as 0.
		ShadowContentResolver.Status status = ShadowContentResolver.getStatus(null, authority);
		return status == null ? 0 : status.syncRequests;
	}

	private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void withoutFeedsProviderNothingIsSynced() {
		new AutoSyncManager(mResolver).startSyncForEnabledProviders();
		// With no provider registered, the feeds authority has no recorded status at all, not even
		// a zero count.
		assertNull(ShadowContentResolver.getStatus(null, "subscribedfeeds"));
	}

	@Test
	public void emptyFeedListSyncsNothing() {
		registerFeeds();
		new AutoSyncManager(mResolver).startSyncForEnabledProviders();
		// An empty list leaves even the provider's own authority unsynced, whereas a non-empty
		// list in MySettingsTest gives it one request.
		assertEquals(0, syncRequests("subscribedfeeds"));
	}

	@Test
	public void setStateBelowSdk5SetsNetworkTickles() {
		// The version is a String field; it is saved, forced to "4", and restored in finally so
		// later tests see the real value.
		String sdk = ReflectionHelpers.getStaticField(AutoSyncManager.class, "androidVersionSdk");
		ReflectionHelpers.setStaticField(AutoSyncManager.class, "androidVersionSdk", "4");
		try {
			AutoSyncManager manager = new AutoSyncManager(mResolver);
			// Swapping in TicklesService makes setState and getState act on its mListen flag;
			// getState returning true after setState(true) shows both go through the same object.
			manager.mContentService = new TicklesService();
			manager.mContentServiceClass = TicklesService.class;
			manager.setState(true);
			assertTrue(manager.getState());
		} finally {
			ReflectionHelpers.setStaticField(AutoSyncManager.class, "androidVersionSdk", sdk);
		}
	}
}
