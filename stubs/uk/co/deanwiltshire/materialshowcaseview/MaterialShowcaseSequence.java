/*
 * Stand-in for the showcase-tour library's sequence that MainActivity calls; no registry serves
 * it. addSequenceItem queues a hint for a target view, start() starts the tour: after the delay
 * each hint is shown over the activity, one at a time, until its dismiss word is tapped.
 */
package uk.co.deanwiltshire.materialshowcaseview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Queue;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final Queue<String[]> hints = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /**
     * The target view is dropped: each hint covers the whole window, where the library spotlights
     * the target.
     */
    public void addSequenceItem(View target, String text, String dismiss) {
        hints.add(new String[]{text, dismiss});
    }

    public void start() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        }, config.delay);
    }

    private void showNext() {
        String[] hint = hints.poll();
        if (hint == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final LinearLayout overlay = new LinearLayout(activity);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(0xcc000000);
        overlay.setClickable(true);
        TextView text = new TextView(activity);
        text.setText(hint[0]);
        text.setTextColor(Color.WHITE);
        overlay.addView(text);
        Button dismiss = new Button(activity);
        dismiss.setText(hint[1]);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(overlay);
                showNext();
            }
        });
        overlay.addView(dismiss);
        root.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
