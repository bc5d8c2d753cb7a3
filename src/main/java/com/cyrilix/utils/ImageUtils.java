/*
 * Bitmap helpers that save JPEGs, turn a content Uri into a file path, and shrink a photo while
 * correcting its EXIF orientation. compressAndRotate first reads only the bounds and picks a
 * sample size toward a 480x800 target. It then decodes the smaller bitmap, applies the matrix from
 * rotateBitmap and saves the result at quality 90.
 */
package com.cyrilix.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    //保存文件
    public static void saveBitmap(String fileName, Bitmap bm, int quality) throws IOException {
        // A null bitmap writes nothing and creates no file.
        if (bm != null) {
            FileOutputStream out = new FileOutputStream(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole JPEG is built in memory before the file is written.
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] photoBytes = baos.toByteArray();
            out.write(photoBytes);
            out.close();
        }
    }

    public static String getRealPathFromUri(Activity activity, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                return cursor.getString(column_index);
            }
        }

        // An empty string, not null, when there is no cursor or no matching row.
        return "";
    }

    public static void compressAndRotate(Context context, String path, String newPath) throws IOException {
        int THUMBNAIL_WIDTH = 480;// 生成缩略图的宽度
        int THUMBNAIL_HEIGHT = 800;// 生成缩略图的高度

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Calculate inSampleSize,
        // only when both ratios are greater than one.
        int targetH = (int) Math.ceil(options.outHeight / (float) THUMBNAIL_HEIGHT);
        int targetW = (int) Math.ceil(options.outWidth / (float) THUMBNAIL_WIDTH);
        // Sampling is applied only when the image is larger than the target on both axes, and the
        // smaller ratio is used so neither side falls below the target; e.g. 3000x4000 gives
        // ceil(4000/800)=5 and ceil(3000/480)=7, so inSampleSize is 5.
        if ((targetH > 1) && (targetW > 1)) {
            if (targetH < targetW) {
                options.inSampleSize = targetH;
            } else {
                options.inSampleSize = targetW;
            }
        }

        // Reset so the second decode returns real pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        Bitmap beforeBm = BitmapFactory.decodeFile(path, options);
        ExifInterface exifInterface = new ExifInterface(path);
        // The raw EXIF orientation code, 1 to 8, is what is passed as degree, not an angle.
        int degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Bitmap afterBm = rotateBitmap(beforeBm, degree);
        // rotateBitmap returns null on failure, and then nothing is saved; beforeBm may already
        // have been recycled by rotateBitmap, or may be the same object as afterBm.
        if (afterBm != null) {
            saveBitmap(newPath, afterBm, 90);
            afterBm.recycle();
            beforeBm.recycle();
        }
    }

    // 根据EXIF方向值旋转/翻转图片
    public static Bitmap rotateBitmap(Bitmap origin, int degree) {
        Bitmap newBM = null;
        try {
            Matrix rotatematrix = new Matrix();
            // Cases follow the EXIF orientation codes: 2 mirrors horizontally, 3 turns 180, 4 adds
            // a mirror to that, 5 and 7 pair a quarter turn with a mirror, 6 turns 90 clockwise
            // and 8 turns 90 counter-clockwise.
            switch (degree) {
                case 2:
                    rotatematrix.setScale(-1, 1);
                    break;
                case 3:
                    rotatematrix.setRotate(180);
                    break;
                case 4:
                    rotatematrix.setRotate(180);
                    rotatematrix.postScale(-1, 1);
                    break;
                case 5:
                    rotatematrix.setRotate(90);
                    rotatematrix.postScale(-1, 1);
                    break;
                case 6:
                    rotatematrix.setRotate(90);
                    break;
                case 7:
                    rotatematrix.setRotate(-90);
                    rotatematrix.postScale(-1, 1);
                    break;
                case 8:
                    rotatematrix.setRotate(-90);
                    break;
                default:
                    // A normal or unknown orientation returns the input itself, not a copy.
                    return origin;
            }
            try {
                // filter=true smooths the transformed pixels; on success the source is recycled,
                // so callers must not use it afterwards.
                newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), rotatematrix, true);
                origin.recycle();
                origin = newBM;
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                // Out of memory returns null and leaves the source bitmap in place.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newBM;
    }
}
