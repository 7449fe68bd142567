package statussaver.chatlock.chatlockforwhatsapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PasswordPrefs {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public PasswordPrefs(Context context, String str) {
        // Mode 0 keeps the preferences file private to this app.
        this.prefs = context.getSharedPreferences(str, 0);
        this.editor = this.prefs.edit();
    }

    public String getPassword() {
        // Null when no value is stored under "pass".
        return this.prefs.getString("pass", null);
    }
}
