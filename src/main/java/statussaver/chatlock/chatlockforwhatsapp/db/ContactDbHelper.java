/*
 * Creates the contacts table the first time version 1 of contacts.db is opened. Because the id
 * uses AUTOINCREMENT, SQLite does not reuse the ids of deleted rows.
 */
package statussaver.chatlock.chatlockforwhatsapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of locked chats: one table, contacts, of ids and chat names.
 */
public class ContactDbHelper extends SQLiteOpenHelper {
    public ContactDbHelper(Context context) {
        // Passing null as the factory makes SQLite use its default cursor factory.
        super(context, "contacts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
