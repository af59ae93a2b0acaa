/*
 * Appends a record to a file in internal storage and, when the caller asks or a size threshold is
 * reached, compresses it into a zip and hands both files to TjUploader. The record file grows
 * across calls because it is opened in append mode, so the size checks see the total of every
 * record written so far. Every outcome is reported as a status string rather than as an exception.
 */
package smst.tj;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

public class TjRecordSaver {

    public static final int MAX_RETRY = 2;

    public static String saveAndUpload(Context context, String tjRecordName, String zipName, String tjBody, boolean zipFlag, String uploadUrl, TjUploader.UploadCallback callback){
        String path;
        String filePath;
        try {
            // MODE_APPEND keeps earlier records, and openFileOutput creates the file under
            // getFilesDir, which is why the path is built from that directory.
            FileOutputStream outputStream = context.openFileOutput(tjRecordName, Context.MODE_APPEND);
            try {
                outputStream.write(tjBody.getBytes());
            } finally {
                outputStream.close();
            }
            path = context.getFilesDir().getPath();
            filePath = path + File.separator + tjRecordName;
        } catch (Exception e) {
            e.printStackTrace();
            return "create file error";
        }

        File sf;
        File zf;
        try {
            sf = new File(filePath);
            if(sf.exists() && sf.isFile()){
                long fileSize = sf.length();
                if(fileSize == 0){
                    return "tj data is null ";
                }
                // Forces compression once the accumulated record reaches 512 KB (524,288 bytes),
                // whatever zipFlag the caller passed.
                if(fileSize >= 512 * 1024){
                    zipFlag = true;
                }
            }

            zf = new File(path, zipName);
            // A missing zip is created empty, so the check below only forces zipping when an
            // existing zip already holds at least 32 KB.
            if(!zf.exists()){
                zf.createNewFile();
            }
            if(zf.exists() && zf.isFile() && zf.length() >= 32 * 1024){
                zipFlag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "create zip error";
        }

        if(zipFlag){
            try {
                ZipUtil.compress(filePath, zf.getAbsolutePath());
                if(zf.exists() && zf.isFile()){
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "zip error";
            }
            // A non-null return from upload counts as success; otherwise retries start at count 0
            // on the callback-driven path.
            if(TjUploader.upload(sf, zf, uploadUrl, callback) != null){
                return "upload success";
            } else {
                uploadWithRetry(sf, zf, uploadUrl, 0);
                return "upload fail";
            }
        } else {
            return "record success";
        }
    }

    public static void uploadWithRetry(final File sf, final File zf, final String uploadUrl, final int count){
        TjUploader.upload(sf, zf, uploadUrl, new TjUploader.UploadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                // Starting from 0 with MAX_RETRY 2, uploads run at counts 0, 1 and 2 and stop
                // after the failure at 2, so a failed first upload is followed by up to three more
                // attempts.
                if(count < MAX_RETRY){
                    uploadWithRetry(sf, zf, uploadUrl, count + 1);
                }
            }
        });
    }
}
