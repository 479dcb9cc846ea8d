package com.lzy.okgo.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo 2's FileCallback: writes the response body to destDir/fileName, reporting
 * downloadProgress, and hands over the written file.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String mDestDir;
    private final String mFileName;

    /**
     * Only this two-argument form exists here; OkGo 2's FileCallback also has constructors taking
     * just a file name or nothing, which then choose a default download folder and name.
     */
    public FileCallback(String destFileDir, String destFileName) {
        mDestDir = destFileDir;
        mFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(mDestDir);
        dir.mkdirs();
        File file = new File(dir, mFileName);
        ResponseBody body = response.body();
        Progress progress = new Progress(this, false, body.contentLength());
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.add(n);
            }
        }
        if (body.contentLength() < 0) progress.add(0);
        return file;
    }
}
