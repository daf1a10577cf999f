/*
 * Keeps one open writable SQLite database per file path, shared by all callers through a
 * synchronized static cache. The first open builds the schema by running the asset script named
 * after the database, split on semicolons. Later opens reuse the cached handle.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class DatabaseHelper {

    /**
     * Keyed by full database file path, so callers naming the same database share one handle.
     */
    private static final Map<String, SQLiteDatabase> databases = new HashMap<>();

    /** Opens the named database, once for all its callers; on first open creates its table and rows from assets/<name>.sql. */
    public static synchronized SQLiteDatabase open(final Context context, final String name) {
        String path = context.getDatabasePath(name).getPath();
        SQLiteDatabase database = databases.get(path);
        if (database == null) {
            database = new SQLiteOpenHelper(context, name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    try (Scanner statements = new Scanner(context.getAssets().open(name + ".sql"), "UTF-8")) {
                        // Statements are split on every semicolon, so the script must hold no
                        // semicolon inside a string or a trigger body.
                        statements.useDelimiter(";");
                        while (statements.hasNext()) {
                            String sql = statements.next().trim();
                            if (!sql.isEmpty()) {
                                db.execSQL(sql);
                            }
                        }
                    } catch (IOException e) {
                        // A missing script makes the first open fail instead of leaving an empty
                        // database.
                        throw new IllegalStateException("No script for database " + name, e);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
            databases.put(path, database);
        }
        return database;
    }
}
