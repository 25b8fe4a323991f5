/*
 * Holds the app context and the shared font, takes a screenshot of a view, and shares a bitmap as
 * a PNG image. Every screen calls init, and the other utilities read appContext from here.
 */
package com.quaralia.tomacoruntpresedinte.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RUtils {
    /** The application context, handed over by every screen's onCreate. */
    public static Context appContext;

    public static void init(Context context) {
        appContext = context;
        // appContext is replaced on every call, but the font is loaded from assets only the first
        // time.
        if (RProperties.comfortAaBold == null) {
            RProperties.comfortAaBold = Typeface.createFromAsset(context.getAssets(), "fonts/comfortaa_bold.ttf");
        }
    }

    /** The view as it is drawn now. */
    public static Bitmap makeScreenShot(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the bitmap where the chosen app can read it, and opens a share chooser. */
    public static void shareBitmap(Context context, String text, Bitmap bitmap) {
        // Each share overwrites the same cache file. If writing fails, the error is logged and no
        // chooser opens.
        File file = new File(context.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            RLogger.printException(e, "shareBitmap");
            return;
        }
        // The authority must match a FileProvider declared for this package, and the read flag
        // lets the chosen app open the file.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, null));
    }
}
