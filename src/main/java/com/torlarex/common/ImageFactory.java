/*
 * Scales a bitmap to fit inside a width by height box, keeping its aspect ratio and never
 * enlarging it. It then writes the result as a JPEG at quality 100 to a new media file path from
 * Upload and returns that path.
 */
package com.torlarex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

public class ImageFactory {
    public static String resizeImage(Bitmap imageBitmap, int width, int height, Context ctx){
        //resize the image
        Bitmap resizedBitmap = null;
        File file;
        int newWidth = width;
        int newHeight = height;
        
        String resizedFilePath = Upload.getFilePath(ctx, Upload.getOutputMediaUri(ctx,
                Upload.MEDIA_TYPE.IMAGE, Upload.imgName));
        
        file = new File(Uri.parse(resizedFilePath).getPath());
        try {
            double imgWidth = Double.valueOf(imageBitmap.getWidth());
            double imgHeight = Double.valueOf(imageBitmap.getHeight());
            double ratio;
            
            // The size is kept only when both sides are strictly smaller; an 800x500 image in an
            // 800x600 box takes the else branch, where ratio 1 leaves it at 800x500.
            if(imgWidth < newWidth && imgHeight < newHeight){
                newWidth = (int)imgWidth;
                newHeight = (int)imgHeight;
            }else{
                // Scales by the longer side, capped so both sides fit the box. A 4000x3000 image
                // into 800x600 gives ratio 0.2, so
                // 800x600.
                if(imgWidth > imgHeight){
                    ratio = newWidth / imgWidth;
                }else{
                    ratio = newHeight / imgHeight;
                }
                ratio = Math.min(ratio, Math.min(newWidth / imgWidth, newHeight / imgHeight));
                newWidth = (int)(ratio * imgWidth);
                newHeight = (int)(ratio * imgHeight);
            }
            
            resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, newWidth, newHeight, true);
            
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (Exception e) {

        }
        // The path is returned even when an exception stopped the write, so the file there may be
        // missing or empty.
        return resizedFilePath;
    }
}
