package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.Scanner;

public class DatabaseHelper {

    /** Opens the named database; on first open creates its table and rows from assets/<name>.sql. */
    public static SQLiteDatabase open(final Context context, final String name) {
        return new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try (Scanner statements = new Scanner(context.getAssets().open(name + ".sql"), "UTF-8")) {
                    statements.useDelimiter(";");
                    while (statements.hasNext()) {
                        String sql = statements.next().trim();
                        if (!sql.isEmpty()) {
                            db.execSQL(sql);
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("No script for database " + name, e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }
}
