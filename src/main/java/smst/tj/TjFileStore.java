/*
 * Keeps text payloads as separate files in an app-specific external directory and reads them back
 * later for another attempt. saveData writes one file per call, named after the current
 * millisecond timestamp, or the next one not yet taken. loadPendingData reads every file in that
 * directory through readFile and deletes each one it could read, so a file is handed back at most
 * once.
 */
package smst.tj;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class TjFileStore {

    public static final String DIR_NAME = "sm_tj";

    public static void saveData(Context context, String data){

        File dir = context.getExternalFilesDir(DIR_NAME);
        // A save within the same millisecond as an earlier one takes the next free name, so no
        // pending file is overwritten.
        long stamp = System.currentTimeMillis();
        String fileName = stamp + ".txt";
        File file = new File(dir, fileName);
        while (file.exists()) {
            fileName = ++stamp + ".txt";
            file = new File(dir, fileName);
        }
        TjLog.debug("write data[" + data + "] to file: " + fileName);
        FileOutputStream fileInputStream = null;
        try {
            fileInputStream = new FileOutputStream(file);
            fileInputStream.write(data.getBytes());
        } catch (Exception e){
            // A failed write is only printed, so the caller gets no signal and the payload may be
            // missing or only partly written.
            e.printStackTrace();
        } finally {
            try {
                if(fileInputStream != null){
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<String> loadPendingData(Context context){
        List<String> data = new LinkedList<>();

        File dir = context.getExternalFilesDir(DIR_NAME);
        if(dir == null || !dir.exists()){
            return data;
        }
        File[] files = dir.listFiles();
        if(files == null){
            return data;
        }
        // listFiles gives no ordering guarantee, so pending payloads are not necessarily returned
        // in the order they were saved.
        for (File file : files) {
            TjLog.debug(file.getName() + " will be upload again...");
            String fileData = readFile(file);
            if(fileData != null){
                data.add(fileData);
                // The file is removed as soon as it has been read, before the caller uses the
                // data; a file whose read returned null is kept and tried again on the next call.
                file.delete();
            }
        }
        return data;
    }

    public static String readFile(File file){
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            // Copies in 1 KB chunks and writes only readCount bytes each time, so a short final
            // read of, say, 300 bytes does not append leftover bytes from the previous chunk.
            byte[] dataBuffer = new byte[1024];
            int readCount;
            while ((readCount = fileInputStream.read(dataBuffer)) != -1) {
                outputStream.write(dataBuffer, 0, readCount);
            }
            return outputStream.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(outputStream != null){
                    outputStream.close();
                }
                if(fileInputStream != null){
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when reading failed; the null tells loadPendingData to leave the file in
        // place.
        return null;
    }
}
