/*
 * Stand-in for the content providers of the maker's other apps (Drug Info, Drug Interactions),
 * which are not installed here. Asked with a comma-joined list of drug ids as the selection, it
 * answers with a cursor whose first column holds those of the ids that the app knows, from its
 * own small list. It is registered with Robolectric by the README's start and by the tests.
 */
package standin.otherapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Set;

public abstract class OtherAppProvider extends ContentProvider {

	/** The drug ids that this app knows. */
	abstract Set<Long> knownDrugIds();

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[]{"drug_id"});
		for (String id : selection.split(",")) {
			Long drugId = Long.valueOf(id.trim());
			if (knownDrugIds().contains(drugId)) {
				cursor.addRow(new Object[]{drugId});
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
