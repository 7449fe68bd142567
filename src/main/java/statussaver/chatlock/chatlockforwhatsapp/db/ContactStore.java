package statussaver.chatlock.chatlockforwhatsapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;
import java.util.List;

import statussaver.chatlock.chatlockforwhatsapp.utils.Contact;

public final class ContactStore {
    /**
     * Returns the new row id, or -1 when SQLite rejects the insert.
     */
    public static long insertContact(String str, Context context) {
        SQLiteDatabase writableDatabase = new ContactDbHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", str);
        return writableDatabase.insert("contacts", null, contentValues);
    }

    public static List<Contact> getAllContacts(Context context) {
        String[] strArr = new String[]{"_id", "name"};
        ContactDbHelper dbHelper = new ContactDbHelper(context);
        Cursor rawQuery = dbHelper.getReadableDatabase().rawQuery("select * from contacts", null);
        List<Contact> arrayList = new ArrayList<>();
        // An empty table skips the loop and yields an empty list, never null.
        if (rawQuery.moveToFirst()) {
            while (!rawQuery.isAfterLast()) {
                String string = rawQuery.getString(rawQuery.getColumnIndex("name"));
                long j = rawQuery.getLong(rawQuery.getColumnIndex("_id"));
                Contact contact = new Contact(string);
                contact.setId(j);
                // Code is not a table column; it comes from a separate call made once per row.
                contact.setCode(ColorGenerator.MATERIAL.getRandomColor());
                arrayList.add(contact);
                rawQuery.moveToNext();
            }
        }
        rawQuery.close();
        dbHelper.close();
        return arrayList;
    }

    public static boolean deleteContact(long j, Context context) {
        // True only if at least one row with that id was removed; an unknown id gives false.
        return new ContactDbHelper(context).getWritableDatabase().delete("contacts", "_id=" + j, null) > 0;
    }
}
