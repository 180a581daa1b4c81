/*
 * Captures the screen's parent view as a bitmap and offers it through the system share sheet, and
 * adds share and settings entries to the options menu. A share press first checks storage
 * permission, then hides the ad container, turns on the parent's drawing cache and posts a delayed
 * message to mShareHandler. The handler reads the cached bitmap, shows the ad again and hands the
 * bitmap to Utility.saveBitmap. That call reports back to the same handler with the saved file's
 * Uri, which share wraps in a FileProvider content URI for the chooser.
 */
package com.melvinex.horoscope;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.melvinex.horoscope.util.Utility;

import java.io.File;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one setting covers every activity; when false, onCreateOptionsMenu inflates no
     * share menu.
     */
    public static boolean sShowPlaystoreLinks = true;

    private ViewGroup mParent;
    private ViewGroup mAdParent;
    /**
     * Message code for the delayed capture step; it must differ from Utility.BITMAP_SAVED, since
     * both arrive at the same handler.
     */
    protected static final int MSG_SHARE_PRESS = 344;

    @SuppressLint("HandlerLeak")
    protected Handler mShareHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // A delayed or save-complete message can arrive after the activity starts finishing,
            // and touching its views or starting the chooser then is skipped.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                // bitmap saved, obj holds the file uri or null
                case Utility.BITMAP_SAVED:
                    // Turns off the cache that handleShareButtonPress turned on, whether or not
                    // the save succeeded.
                    mParent.setDrawingCacheEnabled(false);
                    Uri uri = (Uri)msg.obj;
                    if (uri != null) {
                        share(uri);
                    } else {
                        Toast.makeText(BaseActivity.this, "SD card not available", Toast.LENGTH_LONG).show();
                    }
                    break;
                case MSG_SHARE_PRESS:
                    // Reads the cache here rather than when the button is pressed, so the 100 ms
                    // delay lets the parent redraw without the ad.
                    Bitmap bitmap = mParent.getDrawingCache();
                    if (mAdParent != null) {
                        mAdParent.setVisibility(View.VISIBLE);
                    }
                    // Passes this handler so the save result comes back as a BITMAP_SAVED message.
                    Utility.saveBitmap(BaseActivity.this, bitmap, mShareHandler);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up once and kept, because the share path dereferences mParent without a
        // null check.
        if (mParent == null) {
            mParent = findViewById(R.id.parent);
        }
        if (mAdParent == null) {
            mAdParent = findViewById(R.id.adview_layout);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (sShowPlaystoreLinks) {
            getMenuInflater().inflate(R.menu.share_menu, menu);
        }
        // Returning true keeps the menu shown even when no share menu was inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Handled before the share and settings checks so the framework's up-navigation
            // behaviour is kept.
            return super.onOptionsItemSelected(item);
        }

        if (id == R.id.share_menu) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When permission is missing, the share waits for onRequestPermissionsResult
                // instead of running now.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            } else {
                handleShareButtonPress();
            }
            return true;
        }

        if (id == R.id.action_settings) {
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingsIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty result array finishes the activity instead of sharing.
        if (grantResults.length == 0) {
            finish();
        } else {
            int i;
            // Counts the leading granted entries; i reaches the array length only when every entry
            // is granted, e.g. one denied entry in {granted, denied} stops i at 1, so nothing is
            // shared. The request code is not checked.
            for (i=0; i<grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;i++) {
            }
            if (i >= grantResults.length) {
                handleShareButtonPress();
            }
        }
    }

    private void handleShareButtonPress() {
        if (mAdParent != null) {
            mAdParent.setVisibility(View.GONE);
        }
        // Sending the message before enabling the cache is safe because the message cannot run
        // until this method returns on the main thread.
        mShareHandler.sendEmptyMessageDelayed(MSG_SHARE_PRESS, 100);
        mParent.setDrawingCacheEnabled(true);
    }

    public void share(Uri uri) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("*/*");

        // The authority is the package name written twice plus ".provider", e.g. package "a.b"
        // gives "a.b.a.b.provider"; it must match a declared provider, otherwise getUriForFile
        // throws IllegalArgumentException.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + "." + getApplicationContext().getPackageName() + ".provider", new File(uri.getPath())));
        shareIntent.putExtra(Intent.EXTRA_TITLE, "Image Editor");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share that subject");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check Out-- https://play.google.com/store/apps/details?id=" + getPackageName());

        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }
}
