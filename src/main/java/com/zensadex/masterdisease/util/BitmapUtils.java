package com.zensadex.masterdisease.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * @return Bitmap.Options
     */
    public static BitmapFactory.Options initOptions() {
        // These options decode the full bitmap, not just its bounds, so a decode with them
        // allocates pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * 伸缩Bitmap
     *
     * @param in
     * @param width,height
     * @param force
     * @return Bitmap
     */

    public static Bitmap loadResizedBitmap(InputStream in, int width, int height, boolean force) {

        Bitmap bitmap = null;

        BitmapFactory.Options options = initOptions();

        // Decode errors are swallowed. The bitmap stays null and null is returned.
        try
        {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        catch(Exception e)
        {

        }
        finally
        {
            // The stream is always closed here, so the caller must not reuse it.
            try
            {
                in.close();
                in = null;
            }
            catch (IOException e)
            {

            }
        }

        // bitmap for some reason was null, so return null
        if (bitmap != null) {

            // We need to set the preferred bitmap config
            options.inPreferredConfig = bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

            // Get the scaled bitmap
            bitmap = getScaledBitmap(bitmap, width, height, options, force);
        }

        return bitmap;

    }

    /**
     * @param options
     * @param w,h
     * @param force
     * @return Bitmap.Options
     */
    public static BitmapFactory.Options getOptions(BitmapFactory.Options options, int w, int h, boolean force) {
        // Needs outWidth/outHeight already filled by an earlier bounds-only decode. w and h must
        // be positive. Example: 1000x800 source, 300x300 target. With force, 4 gives 250x200, so
        // the result is 3. Without force, 3 gives 266 height, so the result is 2. An image already
        // smaller than the target ends at 1.
        options.inJustDecodeBounds = false;

        // Start searching from a sample size of 2
        options.inSampleSize = 2;

        if (force) {
            // Grow the sample size until both dimensions fall below the target, then step back one
            while (  options.outWidth / options.inSampleSize >= w|| options.outHeight / options.inSampleSize >= h) {
                options.inSampleSize++;
            }
        }
        else
        {
            // Grow the sample size until either dimension falls below the target, then step back one
            while (  options.outWidth / options.inSampleSize >= w&& options.outHeight / options.inSampleSize >= h) {
                options.inSampleSize++;
            }

        }
        options.inSampleSize--;
        return options;
    }

    /**
     * Scales bitmap
     *
     * @param bitmap the bitmap to scale
     * @param w the desired width of the scaled bitmap
     * @param h the desired height of the scaled bitmap
     * @param isCaptureSdk
     * @return
     */
    public  static  Bitmap getScaledBitmap(Bitmap bitmap, int w, int h, boolean isCaptureSdk) {
        if (bitmap == null) {
            return null;
        }

        BitmapFactory.Options opts = initOptions();

        // We need to set the preferred bitmap config
        opts.inPreferredConfig = bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        bitmap = getScaledBitmap(bitmap, w, h, opts, isCaptureSdk);
        return bitmap;
    }

    /**
     * Scales an existing bitmap to the specified width and height
     * @param bitmap
     * @param w
     * @param h
     * @param options
     * @param isCaptureSdk
     * @return
     *
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int w, int h, BitmapFactory.Options options, boolean isCaptureSdk){
        if(bitmap != null) {

            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();

            // If the image is smaller than the specified, we will just take the dimensions of the current bitmap
            w = (w > bitmapW) ? bitmapW : w;
            h= (h > bitmapH) ? bitmapH : h;
            // If the width or height have not been specified, this keeps the scale
            w = (w == -1) ? bitmapW * h / bitmapH : w;
            h = (h == -1) ? bitmapH * w / bitmapW : h;

            // If we have both, we still need to cater for different orientations of the bitmap
            if (w != -1 && h != -1) {

                // Recompute one dimension from the other to keep the aspect ratio
                if (bitmapH > bitmapW) {
                    if (isCaptureSdk) {
                        w = h * bitmapW / bitmapH;
                    } else {
                        h = w * bitmapH / bitmapW;
                    }
                }
                else {
                    if (isCaptureSdk) {
                        h = w * bitmapH / bitmapW;
                    } else {
                        w = h * bitmapW / bitmapH;
                    }
                }
            }

            //Create scaled bitmap with new w and h
            Bitmap result = Bitmap.createScaledBitmap(bitmap, w, h, true);

            //Crop the scaled bitmap to a centered square
            if(w>h)
            {
                int diff = (w-h)/2;
                result = Bitmap.createBitmap(result, diff, 0, h, h, null, true);
            }
            else
            {
                int diff = (h-w)/2;
                result = Bitmap.createBitmap(result, 0, diff, w, w, null, true);
            }
            return result;
        }
        else
        {
            return null;
        }


    }

    /**
     * Save bitmap file.
     *
     * @param filePath the file path
     * @param mBitmap  the bitmap
     */
    public static void saveBitmap(String filePath, Bitmap mBitmap) throws IOException
    {
        File  f = new File(filePath);
        // Any existing file is removed before writing, so a failed write leaves no file.
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect. A failed write removes the
            // file and is passed on to the caller.
            if (!mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                throw new IOException("compress failed");
            }

            fOut.flush();

        } catch (IOException e) {
            f.delete();
            throw e;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                }
            }
        }

    }

}
