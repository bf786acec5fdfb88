/*
 * Finds storage directories and extracts zip and tar.gz archives into a target directory. getPath
 * and getAcFilePath use the app cache only when external storage is unmounted and removable, and
 * fall back to the public Downloads folder if the external path cannot be read. The three
 * extractors stream each entry to disk, create missing parent directories, and skip any entry that
 * hasParentReference flags. unzipSingleFileHereWithFileName builds its output files through
 * getRealFileName. It and doUnTarGz delete the source archive after their entry loop finishes,
 * while Unzip leaves the zip in place.
 */
package com.dalnonia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class FilePathUtil {

    public static String getPath(Activity mactivity){
        String cachPath;
        // Both parts must hold to use the internal cache, so unmounted but non-removable storage
        // still takes the external branch.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                Environment.isExternalStorageRemovable()) {
            cachPath = mactivity.getCacheDir().getAbsolutePath();
        } else {
            try {
                // If this throws, the empty string below triggers the Downloads fallback.
                cachPath = Environment.getExternalStorageDirectory().getPath();
            } catch (Exception e) {
                e.printStackTrace();
                cachPath = "";
            }
            if(TextUtils.isEmpty(cachPath)){
                cachPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }
        return cachPath;
    }
    /**
     * Makes the same choice as getPath, but takes the app's own external cache dir instead of the
     * storage root.
     */
    public static String getAcFilePath(Context mactivity){
        String cachPath;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                Environment.isExternalStorageRemovable()) {
            cachPath = mactivity.getCacheDir().getAbsolutePath();
        } else {
            try {
                // getExternalCacheDir can return null when shared storage is unavailable, so the
                // NullPointerException is caught and the Downloads folder is used.
                cachPath = mactivity.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                cachPath = "";
            }
            if(TextUtils.isEmpty(cachPath)){
                cachPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }
        return cachPath;
    }
    //文件解压
    public static void Unzip(String zipFile, String location) throws IOException {
        // location is joined to each entry name by plain concatenation, so it needs a trailing
        // separator: "/sdcard/out/" + "a/b.txt" gives "/sdcard/out/a/b.txt", while "/sdcard/out"
        // would give "/sdcard/outa/b.txt". Every exception is printed and rethrown, so the first
        // failing entry stops the extraction.
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(zipFile);
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(
                    fileInputStream));
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                try {
                    Log.i("Unzip: ", "=" + ze);
                    byte[] buffer = new byte[4096];
                    int size;
                    String ne = ze.getName();
                    Log.i("Unzip: ", "=" + ne);
                    // A name with a ".." segment, such as "../x" or "a\\..\\b", is skipped so it
                    // cannot resolve above location.
                    if (hasParentReference(ne)) {
                        Log.w("Unzip: ", "skip " + ne);
                        continue;
                    }

                    File file = new File(location + ne);
                    Log.i("Unzip: ", "=" + location + ne);
                    // Directory entries carry no data, so creating the folder is enough.
                    if (ze.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // File entries can appear without a preceding directory entry, so the parent
                    // chain is created here.
                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    FileOutputStream fout = new FileOutputStream(file);
                    BufferedOutputStream bufferOut = new BufferedOutputStream(
                            fout, 4096);
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this loop copies one file.
                    while ((size = zin.read(buffer, 0, 4096)) != -1) {
                        bufferOut.write(buffer, 0, size);
                    }
                    // Only the per-entry output is closed, because zin must stay open for the next
                    // entry.
                    bufferOut.flush();
                    bufferOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            zin.close();
        } catch (Exception e1) {
            e1.printStackTrace();
            throw e1;
        }
    }

    /**
     * 将zip包解压到指定目录,执行这个方法后删除zip包
     */
    public  static void unzipSingleFileHereWithFileName(String zipPath, String descFileName) throws IOException {
        // descDir keeps the base directory, because the descFileName parameter is reused below for
        // each directory entry's path. ZipFile reads entries through the archive's central
        // directory.
        String descDir = descFileName;
        ZipFile mZip = null;
        try {
            mZip = new ZipFile(zipPath);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        Enumeration<? extends ZipEntry> entries = mZip.entries();
        byte buffer[] = new byte[1024];
        int readedBytes;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (hasParentReference(entry.getName())) {
                continue;
            }
            if (entry.isDirectory()) {
                // Plain concatenation again, so descDir needs a trailing separator. mkdir creates
                // only the last level, and file entries get their parents from getRealFileName.
                descFileName = descDir + entry.getName();
                descFileName.trim();
                File descFile = new File(descFileName);
                descFile.mkdir();
            } else {
                // getRealFileName joins the parts with File and creates the intermediate folders,
                // so no separator is needed on this path.
                File realFileName = getRealFileName(descDir, entry.getName());
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(realFileName);
                } catch (FileNotFoundException e) {
                    throw e;
                }
                OutputStream outputStream = new BufferedOutputStream(fileOutputStream);
                InputStream inputStream = null;
                try {
                    inputStream = new BufferedInputStream(mZip.getInputStream(entry));
                } catch (IOException e) {
                    // The already opened output file is closed before the error is passed on.
                    outputStream.close();
                    throw e;
                }
                try {
                    while ((readedBytes = inputStream.read(buffer, 0, 1024)) != -1) {
                        outputStream.write(buffer, 0, readedBytes);
                    }
                } catch (IOException e) {
                    inputStream.close();
                    outputStream.close();
                    throw e;
                }
                // Both streams are closed after each entry, so only the current file's handles are
                // held open.
                try {
                    inputStream.close();
                    outputStream.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
        try {
            // A failure while closing the zip is ignored, so the delete below still runs.
            mZip.close();
        } catch (IOException e) {

        }
        // Deletion runs only after every entry was extracted, because errors above are
        // propagated.
        File zip = new File(zipPath);
        if (zip.exists()) {
            zip.delete();
        }
    }

    /**
     * 根据解压目录和条目名得到目标文件,并创建所需的中间目录
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        // Backslashes are turned into "/" so both separator styles split the same way. With
        // baseDir "/out", the name "a\\b\\c.txt" splits into [a, b, c.txt], creates /out/a/b and
        // returns /out/a/b/c.txt. A single-segment name like "c.txt" gives /out/c.txt and creates
        // no directories.
        absFileName = absFileName.replace("\\", "/");
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                ret = new File(ret, substr);
            }
            // mkdirs also creates baseDir itself if it is missing.
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);
        } else {
            ret = new File(ret, absFileName);
        }
        return ret;
    }

    /**
     * The file is read through the chain buffer, gzip, tar. unpackDir is joined with "/", so a
     * trailing separator is optional. Entries are copied in 512-byte chunks, and the archive is
     * deleted only if every entry was extracted, because errors propagate out.
     */
    public static void doUnTarGz(File in, String unpackDir) throws IOException {
        byte[] buffer = new byte[512];
        FileInputStream input = new FileInputStream(in);
        BufferedInputStream buffInput = new BufferedInputStream(input);
        GzipCompressorInputStream gzipInput = new GzipCompressorInputStream(buffInput);
        TarArchiveInputStream archiveInput = new TarArchiveInputStream(gzipInput);
        TarArchiveEntry entry = null;
        while ((entry = archiveInput.getNextTarEntry()) != null) {
            if (hasParentReference(entry.getName())) {
                continue;
            }
            File destFile = new File(unpackDir + "/" + entry.getName());
            if (entry.isDirectory()) {
                destFile.mkdirs();
                continue;
            } else {
                File dir = destFile.getParentFile();
                if(!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fileOutput = new FileOutputStream(destFile);
                BufferedOutputStream buffOutput = new BufferedOutputStream(fileOutput);
                int b = 0;
                // read returns -1 at the end of the current tar entry's data.
                while ((b = archiveInput.read(buffer)) != -1) {
                    fileOutput.write(buffer, 0, b);
                }
                buffOutput.flush();
                buffOutput.close();
            }
        }
        // Closing the outermost stream also closes the gzip, buffer and file streams beneath it.
        archiveInput.close();
        // String.valueOf(in) is the File's path, so this refers to the same archive that was just
        // read.
        File ziptargz = new File(String.valueOf(in));
        if (ziptargz.exists()) {
            ziptargz.delete();
        }
    }

    /**
     * A null name returns false. Only a whole ".." segment after separator normalizing matches, so
     * "a/../b" returns true while "..a" or "a..b" return false.
     */
    private static boolean hasParentReference(String entryName) {
        if (entryName == null) {
            return false;
        }
        for (String part : entryName.replace("\\", "/").split("/")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }



}
