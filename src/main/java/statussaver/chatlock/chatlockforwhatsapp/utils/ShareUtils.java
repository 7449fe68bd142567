package statussaver.chatlock.chatlockforwhatsapp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class ShareUtils {
    private static void showDialog(Context context, String str) {
        new AlertDialog.Builder(context).setMessage(str).setNegativeButton("close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setCancelable(true).create().show();
    }

    public static void share(Context context, String str, Uri uri) {
        String str2 = "";
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // Null or empty text is sent as an empty string, so the text extra is always present.
        if (!TextUtils.isEmpty(str)) {
            str2 = str;
        }
        intent.putExtra("android.intent.extra.TEXT", str2);
        if (uri != null) {
            intent.putExtra("android.intent.extra.STREAM", uri);
            // Flag 1 grants the receiving app read access to the stream URI.
            intent.addFlags(1);
            // Matched anywhere in the path and case-sensitive; streams with no match keep
            // text/plain.
            if (uri.getPath().contains(".png") || uri.getPath().contains(".jpg") || uri.getPath().contains(".gif")) {
                intent.setType("image/*");
            } else if (uri.getPath().contains(".mp4")) {
                intent.setType("video/*");
            }
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showDialog(context, "No App Found");
        }
    }
}
