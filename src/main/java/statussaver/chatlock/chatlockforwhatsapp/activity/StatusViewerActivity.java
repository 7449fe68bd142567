/*
 * Shows one status file (image, GIF or MP4) full screen above two horizontal strips. One strip
 * lists the media in a hidden .Statuses folder under external storage, the other the copies
 * already saved to MYWPStatus. showStatus picks the ImageView (filled by Glide) or the VideoView
 * from the path's extension and stores the path in statusPath, which the save and share buttons
 * read. Saving copies the file on a background task, then refreshes the saved strip, asks the
 * media scanner to index the copy and may show an interstitial. onCreate also loads a banner and
 * interstitial ads, picking providers at random.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import statussaver.chatlock.chatlockforwhatsapp.R;
import statussaver.chatlock.chatlockforwhatsapp.adapter.SavedStatusAdapter;
import statussaver.chatlock.chatlockforwhatsapp.adapter.StatusAdapter;
import statussaver.chatlock.chatlockforwhatsapp.ads.AdMobBannerLoader;
import statussaver.chatlock.chatlockforwhatsapp.ads.AdMobInterstitialAd;
import statussaver.chatlock.chatlockforwhatsapp.ads.ConnectionChecker;
import statussaver.chatlock.chatlockforwhatsapp.ads.FacebookBannerAd;
import statussaver.chatlock.chatlockforwhatsapp.ads.FacebookInterstitialAd;
import statussaver.chatlock.chatlockforwhatsapp.utils.ShareUtils;

public class StatusViewerActivity extends AppCompatActivity {


    /**
     * Path that save and share act on. It starts as the "path" intent extra and is replaced by
     * showStatus.
     */
    String statusPath;
    /**
     * Destination folder with a trailing slash, so a file name can be appended directly.
     */
    String savePath;

    VideoView videoView;
    ImageView imageView;
    boolean isSavedStatus = false;
    FacebookBannerAd bannerAd;
    /**
     * Created only when its random draw in onCreate succeeds, so it may stay null; onDestroy
     * checks for that.
     */
    FacebookInterstitialAd interstitialAd;
    /**
     * Kept so a finished save can refresh the saved strip.
     */
    SavedStatusAdapter savedAdapter;
    /**
     * Created only when its own random draw in onCreate succeeds; offered after each save attempt.
     */
    AdMobInterstitialAd appOpenAd;

    /**
     * Looks up the MIME type by the URL's extension, for example ".../a.jpg" gives "image/jpeg".
     * Returns null when the extension is empty or unknown.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Creates the destination's parent folders and the file if needed, then copies the source
     * through file channels. An existing destination is truncated and overwritten. Both channels
     * are closed even when the copy throws, and the IOException still reaches the caller.
     */
    public static void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }

    }

    /**
     * Prepares playback of the path: it starts once the player is prepared, and on completion it
     * rewinds without playing again.
     */
    private void playVideo(String videoPath) {
        videoView.setVideoPath(videoPath);
        videoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoView.seekTo(1);
                        videoView.start();
                    }
                });

        videoView
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Rewinds on completion without restarting, so playback stays stopped at
                        // the start until the user presses play.
                        videoView.seekTo(0);
                    }
                });
    }

    /**
     * saved is true for a file taken from the saved folder. The save button is hidden then, because
     * the file is already there.
     */
    public void showStatus(String path, boolean saved) {
        findViewById(R.id.ivbtn_status_share).setVisibility(View.VISIBLE);
        isSavedStatus = saved;
        if (saved) {
            findViewById(R.id.ivbtn_status_save).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ivbtn_status_save).setVisibility(View.VISIBLE);
        }
        statusPath = path;
        // Matching looks for the text anywhere in the path and in this order, so "a.jpg.mp4" is
        // shown as an image.
        if (path.contains(".jpg") || path.contains(".png")) {

            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            Glide.with(this)
                    .load(path)
                    .fitCenter()
                    .into(imageView);
        } else if (path.contains(".mp4")) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            playVideo(path);
        } else if (path.contains(".gif")) {
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            Glide.with(this).load(path).asGif().fitCenter().into(imageView);
        } else {
            // An unsupported file still leaves statusPath set and the share button visible.
            Toast.makeText(this, "File not supported !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the upper horizontal strip once, from getWhatsappStatusFiles, when onCreate runs.
     */
    void setupWhatsappList() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        StatusAdapter adapter = new StatusAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setStatuses(getWhatsappStatusFiles());

    }

    /**
     * Lists the files in the .Statuses folder under external storage that StatusFileFilter
     * accepts. listFiles returns null when the folder is missing or unreadable, which gives an
     * empty list. The list is the reverse of listFiles order, and that order is not guaranteed to
     * be sorted.
     */
    public ArrayList<String> getWhatsappStatusFiles() {
        File statusFolder = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/" );
        File[] files = statusFolder.listFiles(new StatusFileFilter());
        ArrayList<String> statusPaths = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                statusPaths.add(f.getAbsolutePath());
            }
        }
        if(!statusPaths.isEmpty()){
            Collections.reverse(statusPaths);
        }
        return statusPaths;
    }


    void setupSavedList() {
        RecyclerView recyclerview = findViewById(R.id.recyclerview_status);
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (this, LinearLayoutManager.HORIZONTAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        savedAdapter = new SavedStatusAdapter(this);
        recyclerview.setAdapter(savedAdapter);
        savedAdapter.setStatuses(getSavedStatusFiles());
    }


    /**
     * Same listing for the MYWPStatus folder. It returns an empty list early while that folder
     * does not exist, as before the first save.
     */
    public ArrayList<String> getSavedStatusFiles() {
        ArrayList<String> statusPaths = new ArrayList<>();
        File statusFolder = new File(Environment.getExternalStorageDirectory() + "/MYWPStatus");
        if (!statusFolder.exists()) {
            return statusPaths;
        }
        File[] files = statusFolder.listFiles(new StatusFileFilter());

        if (files != null) {
            for (File f : files) {
                statusPaths.add(f.getAbsolutePath());
            }
        }
        if(!statusPaths.isEmpty()){
            Collections.reverse(statusPaths);
        }
        return statusPaths;


    }

    /**
     * From API 24 a content URI from the app's FileProvider authority is shared, because passing
     * file URIs to other apps throws FileUriExposedException there; older versions share a plain
     * file URI. The caption joins the app name with a store link built from the package name. A
     * NullPointerException, such as one from a null statusPath, is swallowed, so the button then
     * does nothing.
     */
    void shareStatus(){
        try{
            Uri uri = null;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                uri = FileProvider.getUriForFile(this, "statussaver.chatlock.chatlockforwhatsapp.provider", new File(statusPath));
            }else {
                uri = Uri.fromFile(new File(statusPath));
            }
            ShareUtils.share(this,"Create by " + getString(R.string.app_name) + " " + "https://play.google.com/store/apps/details?id=" + getPackageName(),uri);

        }catch (NullPointerException exception){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_viewer);

        // onCreate never calls showStatus, so this path is not displayed here; save and share act
        // on it until showStatus replaces it. It is null when the intent has no "path" extra.
        statusPath = getIntent().getStringExtra("path");
        savePath = Environment.getExternalStorageDirectory() + "/MYWPStatus/";

        imageView = findViewById(R.id.ivview);
        videoView = findViewById(R.id.videoview);
        findViewById(R.id.ivbtn_status_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the part after the last slash, for example "/x/.Statuses/abc.jpg" gives
                // "abc.jpg", so the copy in savePath keeps the original name.
                String fileName = statusPath
                        .substring(statusPath.lastIndexOf("/") + 1);
                SaveStatusTask saveStatusTask = new SaveStatusTask(statusPath, fileName, savePath);
                saveStatusTask.execute();
                // Hidden while the copy runs; onPostExecute shows the button again whether or not
                // the copy succeeded.
                findViewById(R.id.ivbtn_status_save).setVisibility(View.GONE);

            }
        });

        findViewById(R.id.ivbtn_status_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareStatus();
            }
        });
        findViewById(R.id.ivbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Gives the VideoView on-screen play, pause and seek controls.
        MediaController vidControl = new MediaController(this);
        vidControl.setMediaPlayer(videoView);
        videoView.setMediaController(vidControl);
        setupWhatsappList();
        setupSavedList();

        final LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // Banners are requested only with a network connection. nextInt(4) yields 0 to 3, and 0
        // and 2 pass the even test, so each branch runs half the time. When FacebookBannerAd
        // reports an error, AdMobBannerLoader is tried instead, with a different last argument.
        if (ConnectionChecker.isNetworkAvailable(this)) {
            // randomly picks which banner is tried first
            if (new Random().nextInt(4) % 2 == 0) {
                AdMobBannerLoader bannerLoader = new AdMobBannerLoader();
                bannerLoader.loadBanner(this, bannerContainer, 0);
            } else {
                bannerAd = new FacebookBannerAd();
                bannerAd.loadAd(this, bannerContainer);
                bannerAd.setListener(new FacebookBannerAd.BannerAdListener() {
                    @Override
                    public void onAdError() {
                        AdMobBannerLoader bannerLoader = new AdMobBannerLoader();
                        bannerLoader.loadBanner(StatusViewerActivity.this, bannerContainer, 1);
                    }
                });
            }
        }
        // Two independent draws, each passing half the time, so both ads, one of them or neither
        // may load.
        if (new Random().nextInt(2)==0) {
            interstitialAd = new FacebookInterstitialAd();
            interstitialAd.loadAd(this);
        }

        if (new Random().nextInt(2)==1) {
            appOpenAd = new AdMobInterstitialAd();
            appOpenAd.initAd(this);
            appOpenAd.requestAd();
        }

    }

    /**
     * Each ad is destroyed only if its draw in onCreate created it.
     */
    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses a playing video when the screen leaves the foreground; onResume does not restart it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()){
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies one file off the main thread and handles the result back on it. As an inner class it
     * uses the activity's views, adapter and ad fields in onPostExecute.
     */
    class SaveStatusTask extends AsyncTask<Void, Void, Boolean> {
        String sourcePath;
        String fileName;
        String destDir;

        SaveStatusTask(String sourcePath, String fileName, String destDir) {
            this.sourcePath = sourcePath;
            this.fileName = fileName;
            this.destDir = destDir;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Any exception, not only IOException, turns into a false result.
            try {
                copyFile(new File(sourcePath), new File(destDir + fileName));
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);

            System.gc();

            if (isSuccess) {
                // Re-lists the saved folder so the new copy appears in the saved strip.
                if (savedAdapter != null) {
                    savedAdapter.setStatuses(getSavedStatusFiles());
                }
                // Asks the media scanner to index the copy so gallery apps can see it, passing the
                // MIME type derived from its extension.
                MediaScannerConnection.scanFile(StatusViewerActivity.this,
                        new String[]{destDir + fileName},
                        new String[]{getMimeType(destDir + fileName)}, null);

                Toast.makeText(getApplicationContext(),
                        "Status saved in WhatsappStory in Gallery.", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getApplicationContext(), "Status saved error.",
                        Toast.LENGTH_SHORT).show();
            }
            findViewById(R.id.ivbtn_status_save).setVisibility(View.VISIBLE);

            // An appOpenAd created in onCreate is offered after every save attempt, whether it
            // succeeded or not.
            if (appOpenAd != null) {
                appOpenAd.showIfLoaded();
            }

        }
    }

    /**
     * Accepts names that end in .mp4, .jpg, .png or .gif. The check is case-sensitive, so "A.JPG"
     * is skipped.
     */
    class StatusFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            String fileName = file.getName();
            return fileName.endsWith(".mp4") || fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".gif");
        }
    }


}
