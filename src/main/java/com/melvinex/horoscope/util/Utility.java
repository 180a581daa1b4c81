/*
 * Static helpers shared across screens: reading streams into strings, saving a bitmap as a JPEG
 * off the main thread, showing progress and alert dialogs, restyling tabs, listing the zodiac
 * signs, and applying backgrounds, tints and the version code. The only shared state is the static
 * progress dialog, shown by displayProgressDialog and dismissed by hideProgressDialog. The
 * asynchronous save shows that dialog, runs saveOutput in an AsyncTask, which resolves the folder,
 * then the file, then writes it. It then posts the resulting Uri to the caller's Handler under
 * BITMAP_SAVED and hides the dialog.
 */
package com.melvinex.horoscope.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.horoscope.R;
import com.melvinex.horoscope.model.Sign;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

public class Utility {

    /**
     * Value of Message.what for the save result; receiving handlers compare against it, and
     * msg.obj holds the Uri, which is null if saving failed.
     */
    public static final int BITMAP_SAVED = 2000;
    private static final String TAG = Utility.class.getSimpleName();
    /**
     * One dialog shared by all callers; displayProgressDialog builds a new one only when none is
     * showing.
     */
    private static ProgressDialog sProgressDialog;

    /**
     * Decodes as UTF-8 in 1024-char chunks; the stream is closed in finally even when a read
     * throws, and a null stream yields an empty string instead of an exception.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }

    /**
     * Asynchronous save: shows the progress dialog, writes the bitmap on a background thread, then
     * reports the Uri to handler on the main thread.
     */
    public static void saveBitmap(final Activity activity, final Bitmap src, final Handler handler) {
        final AsyncTask<Void, Void, Uri> asyncTask = new AsyncTask<Void, Void, Uri>() {
            @Override
            protected Uri doInBackground(Void... params) {
                // Stays null when saveOutput throws, so the handler still gets a message, with a
                // null obj.
                Uri uri = null;
                try {
                    uri = saveOutput(activity, src);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return uri;
            }

            @Override
            protected void onPostExecute(Uri uri) {
                super.onPostExecute(uri);
                // A cancelled task sends no message, so the handler hears nothing after the user
                // cancels the dialog.
                if (!isCancelled()) {
                    Message msg = new Message();
                    msg.what = BITMAP_SAVED;
                    msg.obj = uri;
                    handler.sendMessage(msg);
                }
                // Runs whether or not a message was sent, so the spinner never outlives a
                // completed save.
                hideProgressDialog();
            }
        };
        // The dialog goes up before execute so its cancel listener exists for the task's whole
        // run; cancelling it calls cancel(true), which may interrupt the background write.
        displayProgressDialog(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
            }
        });
        asyncTask.execute();
    }

    /**
     * Compresses into memory first, then writes the whole byte array, replacing any existing file.
     * An IOException from the write reaches the caller before the scan broadcast, and the returned
     * value is a file Uri of the target.
     */
    public static Uri saveBitmap(
            Activity activity,
            File file,
            Bitmap bitmap
    ) throws IOException {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 75 on the 0 to 100 JPEG scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
        mediaScanIntent.setData(contentUri);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(bytes.toByteArray());
        }
        // The scan broadcast goes out once the bytes are written.
        activity.sendBroadcast(mediaScanIntent);
        return contentUri;
    }

    /**
     * When a dialog is already showing, nothing changes: the new listener is ignored and the
     * existing dialog keeps its own.
     */
    public static void displayProgressDialog(Context context, DialogInterface.OnCancelListener listener) {
        if (sProgressDialog == null || !sProgressDialog.isShowing()) {
            sProgressDialog = new ProgressDialog(context);
            sProgressDialog.setMessage(context.getString(R.string.msg_loading));
            sProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            sProgressDialog.setIndeterminate(true);
            sProgressDialog.setOnCancelListener(listener);
            try {
                // Only outside touches are blocked; other cancellation still reaches the listener.
                // If the context's window is gone, show throws BadTokenException, which is logged
                // while sProgressDialog keeps the unshown dialog.
                sProgressDialog.setCanceledOnTouchOutside(false);
                sProgressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads raw bytes in 4096-byte chunks and decodes each chunk with the platform default
     * charset. Returns null on IOException and leaves closing the stream to the caller.
     */
    public static String getStringFrom(InputStream inputStream) {
        try {
            int time;
            StringBuffer buffer = new StringBuffer();
            byte[] b = new byte[4096];
            while ((time = inputStream.read(b)) != -1) {
                buffer.append(new String(b, 0, time));
            }
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects the TabLayout's first child to be a ViewGroup whose children are the tab views;
     * every TextView inside a tab gets face in bold. Tabs added after this call keep their old
     * font.
     */
    public static void changeTabsFont(TabLayout tabLayout, Typeface face) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(face, Typeface.BOLD);
                }
            }
        }
    }

    /**
     * Prefers the external storage root and falls back to the app's external files directory,
     * returning null if both are null. The target is always Zodiac/Zodiac.jpg under that root, so
     * each save overwrites the previous image; an IOException is logged and yields null.
     */
    public static Uri saveOutput(
            Activity activity,
            Bitmap payload
    ) {
        Uri filePath = null;
        File file = Environment.getExternalStorageDirectory();
        if (file == null) {
            file = activity.getExternalFilesDir(null);
        }
        if (file == null) {
            return null;
        }
        try {
            file = getAppFolder(file);
            // If the folder path is not a directory, because mkdir failed or a plain file sits
            // there, the bytes are written to that path itself.
            if (file.isDirectory()) {
                file = createImageFile(file, ".jpg");
            }
            filePath = saveBitmap(activity, file, payload);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Appends the suffix to the fixed base name, for example ".jpg" gives <dir>/Zodiac.jpg;
     * nothing here touches the disk.
     */
    public static File createImageFile(File file, String suffix) throws IOException {
        return new File(file.getPath() + File.separator + "Zodiac" + suffix);
    }

    /**
     * mkdir creates only the last path level, and its result is ignored, so the returned File may
     * not exist.
     */
    public static File getAppFolder(File file) {
        file = new File(file.getPath() + File.separator + "Zodiac");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Dismiss errors are swallowed; the reference is kept, and since it no longer shows, the next
     * displayProgressDialog builds a fresh dialog.
     */
    public static void hideProgressDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            try {
                sProgressDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Not cancelable, so only the OK button closes it; any failure to build or show is logged
     * instead of thrown.
     */
    public static void displayMsgDialog(
            Context context,
            String title,
            String text,
            DialogInterface.OnClickListener okListener
    ) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(text);
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, okListener);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Meant as the cancel listener for displayProgressDialog, so backing out of the spinner closes
     * the screen.
     */
    public static DialogInterface.OnCancelListener finishActivityOnCancelDialog(final Activity activity) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                activity.finish();
            }
        };
    }

    /**
     * Builds a new list on each call with 12 signs in zodiac order from Aries to Pisces. Only name
     * and resID are set; position stays 0 and mDescription stays null.
     */
    public static ArrayList<Sign> getAllSigns() {
        ArrayList<Sign> signArrayList = new ArrayList<>();

        Sign aries = new Sign();
        aries.name = "Aries";
        aries.resID = R.drawable.aries;
        signArrayList.add(aries);

        Sign taurus = new Sign();
        taurus.name = "Taurus";
        taurus.resID = R.drawable.taurus;
        signArrayList.add(taurus);

        Sign gemini = new Sign();
        gemini.name = "Gemini";
        gemini.resID = R.drawable.gemini;
        signArrayList.add(gemini);

        Sign cancer = new Sign();
        cancer.name = "Cancer";
        cancer.resID = R.drawable.cancer;
        signArrayList.add(cancer);

        Sign leo = new Sign();
        leo.name = "Leo";
        leo.resID = R.drawable.leo;
        signArrayList.add(leo);

        Sign virgo = new Sign();
        virgo.name = "Virgo";
        virgo.resID = R.drawable.virgo;
        signArrayList.add(virgo);

        Sign libra = new Sign();
        libra.name = "Libra";
        libra.resID = R.drawable.libra;
        signArrayList.add(libra);

        Sign scorpio = new Sign();
        scorpio.name = "Scorpio";
        scorpio.resID = R.drawable.scorpio;
        signArrayList.add(scorpio);

        Sign sagittarius = new Sign();
        sagittarius.name = "Sagittarius";
        sagittarius.resID = R.drawable.sagittarius;
        signArrayList.add(sagittarius);

        Sign capricorn = new Sign();
        capricorn.name = "Capricorn";
        capricorn.resID = R.drawable.capricorn;
        signArrayList.add(capricorn);

        Sign aquarius = new Sign();
        aquarius.name = "Aquarius";
        aquarius.resID = R.drawable.aquarius;
        signArrayList.add(aquarius);

        Sign pisces = new Sign();
        pisces.name = "Pisces";
        pisces.resID = R.drawable.pisces;
        signArrayList.add(pisces);

        return signArrayList;
    }

    /**
     * Resolves the title and message resource ids to strings and delegates to the String overload.
     */
    public static void displayTwoButtonsDialog(Context context, int titleResID, int msgResID,
                                                int positiveTextId, DialogInterface.OnClickListener positiveButtonListene,
                                                int negativeTextId, final DialogInterface.OnClickListener negativeButtonListener) {
        displayTwoButtonsDialog(context, context.getString(titleResID),context.getString(msgResID),
                positiveTextId, positiveButtonListene, negativeTextId ,negativeButtonListener);
    }

    /**
     * Not cancelable, so one of the two buttons must be pressed; only BadTokenException is
     * swallowed, and other exceptions propagate.
     */
    public static void displayTwoButtonsDialog(Context context, String title, String message,
                                               int positiveTextId, DialogInterface.OnClickListener positiveButtonListene,
                                               int negativeTextId, final DialogInterface.OnClickListener negativeButtonListener) {
        try {
            new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(positiveTextId, positiveButtonListene)
                .setNegativeButton(negativeTextId, negativeButtonListener)
                .setCancelable(false)
                .setIcon(R.mipmap.ic_launcher)
                .create()
                .show();
        } catch (WindowManager.BadTokenException e) {

        }
    }

    /**
     * The background preference holds a theme drawable's resource id or a picked colour int; this
     * app's resource ids start with 0x7f, the picker's opaque colours with 0xff.
     */
    public static void setBackground(View view, int background) {
        // The unsigned shift keeps the top byte positive. 0x7f080012 >>> 24 is 0x7f, so it is
        // treated as a resource. 0xFF3366CC >>> 24 is 0xff, so it is treated as a colour. A colour
        // whose alpha byte is exactly 0x7f also takes the resource branch.
        if ((background >>> 24) == 0x7f) {
            view.setBackgroundResource(background);
        } else {
            view.setBackgroundColor(background);
        }
    }

    /**
     * colorId is used as a colour int. The pressed state gets colorId plus 100, so 0xFF000010
     * becomes 0xFF000074.
     */
    public static void setImageViewTint(ImageView imageView, int colorId) {
        // ColorStateList takes the first matching state, so pressed comes before enabled.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}  ,//pressed
                new int[]{android.R.attr.state_enabled}  ,//enabled
                new int[]{-android.R.attr.state_enabled} ,//disabled
                new int[]{-android.R.attr.state_checked}  //unchecked
        } ;

        int[] colors = new int[]{
                colorId + 100,
                colorId,
                colorId,
                colorId
        };

        ColorStateList myList = new ColorStateList(states, colors);
        // Below Lollipop the list is built but never applied, so the image keeps its existing
        // tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageTintList(myList);
        }
    }

    /**
     * Returns the installed package's versionCode, or 0 if the package lookup fails.
     */
    public static int getVersionNumebr(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
