/*
 * Prepares images for upload. compressBitmapToFile first reads only the source's dimensions and
 * picks a power-of-two sampling factor. It then decodes the reduced bitmap and writes it as JPEG,
 * with a random name, into a compress folder under the app's storage directory. getSDPath and
 * RandomImageFileName supply the directory and the name, and deleteFile removes a file afterwards.
 */
package com.zensadex.masterdisease.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 图片文件工具:随机文件名、存储目录、上传前压缩、删除
 */
public class BitmapUtil {

    /** 压缩后长边不超过的像素 */
    private static final int MAX_SIDE = 1280;

    public static String RandomImageFileName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // The name is the timestamp to the second plus a random number from 0 to 9999.
        return "IMG_" + time + "_" + new Random().nextInt(10000) + ".jpg";
    }

    /** 应用在存储卡上的目录,没有存储卡时用内部目录 */
    public static String getSDPath() {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // internal fallback.
        File dir = MasterDiseaseApplication.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            dir = MasterDiseaseApplication.getInstance().getFilesDir();
        }
        return dir.getPath();
    }

    /** 把选中的图片缩小并存成 jpg,返回新文件路径 */
    public static String compressBitmapToFile(ImageItem item) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getImagePath(), options);
        int sample = 1;
        // Doubles the factor until both sides fit: for 4000x3000 the factor goes from 1 to 2 (2000
        // is still above 1280) to 4, giving 1000x750. If the bounds read fails, the sizes are
        // negative, the loop does not run, and the full decode below returns null and throws.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(item.getImagePath(), options);
        if (bitmap == null) {
            throw new IOException("无法读取图片:" + item.getImagePath());
        }
        File dir = new File(getSDPath(), "compress");
        // The mkdirs result is ignored; if the folder cannot be created, the FileOutputStream
        // below throws.
        dir.mkdirs();
        File file = new File(dir, RandomImageFileName());
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file.getPath();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
