/*
 * Static helpers that add, list and remove rows in the contacts table through ContactDbHelper.
 * Each call opens its own helper. Listing turns every row into a Contact that carries its row id
 * and a color code.
 */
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
    public static long insertContact(String name, Context context) {
        SQLiteDatabase writableDatabase = new ContactDbHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        // Returns the new row id, or -1 if the insert fails.
        return writableDatabase.insert("contacts", null, contentValues);
    }

    public static List<Contact> getAllContacts(Context context) {
        ContactDbHelper dbHelper = new ContactDbHelper(context);
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from contacts", null);
        List<Contact> contacts = new ArrayList<>();
        // On an empty table moveToFirst returns false, so the method returns an empty list.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                Contact contact = new Contact(name);
                contact.setId(id);
                // A new random color is picked on every load, so a contact's color can differ
                // between two calls.
                contact.setCode(ColorGenerator.MATERIAL.getRandomColor());
                contacts.add(contact);
                cursor.moveToNext();
            }
        }
        cursor.close();
        dbHelper.close();
        return contacts;
    }

    public static boolean deleteContact(long id, Context context) {
        // Returns true when at least one row with this id was removed. The id is a long, so the
        // where clause is always a numeric comparison.
        return new ContactDbHelper(context).getWritableDatabase().delete("contacts", "_id=" + id, null) > 0;
    }
}
