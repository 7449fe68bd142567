/*
 * Sends text, and optionally a content URI, to any app that accepts ACTION_SEND. If no app can
 * handle it, the user sees a small dialog saying "No App Found".
 */
package statussaver.chatlock.chatlockforwhatsapp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class ShareUtils {
    private static void showDialog(Context context, String message) {
        // The close button dismisses the dialog, and setCancelable lets the back key close it too.
        new AlertDialog.Builder(context).setMessage(message).setNegativeButton("close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setCancelable(true).create().show();
    }

    public static void share(Context context, String text, Uri uri) {
        // Empty or null text is sent as an empty string rather than left out.
        String shareText = "";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(text)) {
            shareText = text;
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app read access to the stream URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Matching is by substring, so a path such as "/a.png.txt" counts as an image. Any
            // path without one of these extensions keeps the text/plain type.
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
