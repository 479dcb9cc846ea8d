/*
 * Finds app folders on external storage and launches the installer for a downloaded APK. Both
 * folder getters build the path external storage / BASE_DIR / subfolder and create each level when
 * it is missing, so callers receive a directory path without creating it themselves.
 */
package com.example.lxhz.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.example.lxhz.common.Constants;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;

public class FileUtil {
    public static void installApk(Context ctx, File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider7 attaches the file to the intent with the APK MIME type; the activity is
        // then started from the given context.
        FileProvider7.setIntentDataAndType(ctx,
                intent,
                "application/vnd.android.package-archive",
                file, true);
        ctx.startActivity(intent);
    }

    public static File getUpdateDir(){
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.BASE_DIR);
        if(!dir.exists())dir.mkdirs();
        File updateDir = new File(dir, Constants.UPDATE_DIR);
        if(!updateDir.exists())updateDir.mkdirs();
        return updateDir;
    }

    public static File getFileDir(){
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.BASE_DIR);
        if(!dir.exists())dir.mkdirs();
        File fileDir = new File(dir, Constants.BASE_File_DIR);
        if(!fileDir.exists())fileDir.mkdirs();
        return fileDir;
    }
}
