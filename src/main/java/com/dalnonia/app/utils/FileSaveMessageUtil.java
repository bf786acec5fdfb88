/*
 * Writes a message as the whole content of a named file inside a fixed folder on external storage.
 * Nothing is written when storage is not mounted.
 */
package com.dalnonia.app.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaveMessageUtil {
    //将消息写入本地日志文件
    public static void saveMessage(String files,String msg) {
        //保存日志的目录
        String PATH = null;
        String state = Environment.getExternalStorageState();
        //判断是否有 sdcard
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            PATH = Environment.getExternalStorageDirectory().getPath() + "/youyinlog/";

            //创建目录
            File dir = new File(PATH);
            if (!dir.exists()) {
                // mkdir creates only this one folder directly under the storage root.
                dir.mkdir();
            }
            FileOutputStream fos = null;
            try {
                // Without append mode an existing file is replaced. Write errors are printed,
                // never thrown, and the finally block closes the stream whenever it was opened.
                fos = new FileOutputStream(PATH + files);
                fos.write(msg.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
