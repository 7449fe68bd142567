/*
 * Opens a private SharedPreferences file with the given name. getPassword reads the value saved
 * under "pass" and returns null when nothing is stored.
 */
package statussaver.chatlock.chatlockforwhatsapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PasswordPrefs {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public PasswordPrefs(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public String getPassword() {
        return this.prefs.getString("pass", null);
    }
}
