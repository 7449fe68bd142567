/*
 * Shows saved status files as circular, bordered thumbnails and opens the tapped one in
 * StatusViewerActivity. setStatuses copies a list of path strings in and refreshes the list.
 * bindStatus stores each row's position in its tag and loads the path through Glide. The adapter
 * itself is the click listener for every row; it reads the tag back and passes the path to
 * showStatus with true. The drawing helpers are static and match those in StatusAdapter.
 */
package statussaver.chatlock.chatlockforwhatsapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

import statussaver.chatlock.chatlockforwhatsapp.R;
import statussaver.chatlock.chatlockforwhatsapp.activity.StatusViewerActivity;

public class SavedStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    int count = 0;
    Context context;
    /**
     * Owned by the adapter. setStatuses copies entries in, so later changes to the caller's list
     * are not seen until setStatuses runs again.
     */
    private ArrayList<String> statusPaths = new ArrayList<>();

    public SavedStatusAdapter(Context context) {
        this.context = context;
    }

    private void bindStatus(int position, SavedStatusViewHolder viewHolder) {
        // The tag is the only link between a tapped view and its path; onClick parses it back.
        viewHolder.layout.setTag(position);

        loadThumbnail(viewHolder.thumbnail, statusPaths.get(position), true);
    }

    /**
     * Accepts any model type Glide can load; here it is a path string. setResource is overridden
     * so the decoded, centre-cropped bitmap is wrapped in an anti-aliased RoundedBitmapDrawable.
     * When circular is true, the bitmap is first masked by makeCircleBitmap.
     */
    public static <T> void loadThumbnail(final ImageView imageView, T url, final boolean circular) {
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), circular ? makeCircleBitmap(resource, imageView.getContext()) : resource);
                        circularBitmapDrawable.setAntiAlias(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Returns a bitmap 2 × offset pixels larger in each direction, so the border stroke, centred
     * on the circle edge, is not clipped. For a 200 × 100 input the output is 208 × 108, with
     * centre (104, 54) and radius min(50, 100) = 50. The 6-pixel stroke then spans radius 47 to
     * 53, reaching rows 1 to 107.
     */
    private static Bitmap makeCircleBitmap(Bitmap bitmap, Context context) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int offset = 4;
        int borderWidth = 6;

        Bitmap output = Bitmap.createBitmap(width + offset * 2, height + offset * 2, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(output);

        int cx = width / 2 + offset;
        int cy = height / 2 + offset;

        int radius = Math.min(height / 2, width / 2);

        // Leaves every pixel outside the circle fully transparent.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius, paint);

        // SRC_IN keeps the source bitmap only where the filled circle already is, cutting it to a
        // disc. Drawing it at the offset puts its centre on the circle's centre.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, offset, offset, paint);

        // The transfer mode is cleared so the border stroke draws over the disc normally.
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        paint.setStrokeWidth(borderWidth);

        canvas.drawCircle(cx, cy, radius, paint);

        return output;
    }

    @Override
    public int getItemCount() {
        return statusPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_status, parent, false);
        SavedStatusViewHolder holder = new SavedStatusViewHolder(itemView);

        holder.layout = itemView.findViewById(R.id.llrow);
        holder.thumbnail = itemView.findViewById(R.id.ivview);
        holder.layout.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStatus(position, (SavedStatusViewHolder) holder);
    }

    /**
     * Replaces every entry and redraws all rows.
     */
    public void setStatuses(ArrayList<String> statuses) {
        statusPaths.clear();
        statusPaths.addAll(statuses);
        count = statuses.size();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // context must be a StatusViewerActivity, or the cast throws. This adapter passes true to
        // showStatus, where StatusAdapter passes false.
        if (view.getId() == R.id.llrow) {
            // The tag holds the Integer set in bindStatus; concatenating it with "" and parsing
            // turns it back into the row position.
            int key = Integer.parseInt("" + view.getTag());
            ((StatusViewerActivity) context).showStatus(statusPaths.get(key), true);
            // Every row is rebound after the viewer is asked to show the status.
            notifyDataSetChanged();
        }
    }

    public static class SavedStatusViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        FrameLayout layout;

        public SavedStatusViewHolder(View itemView) {
            super(itemView);
        }
    }
}
