package com.sohu.focus.fxb.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Writes a downloaded zip to a file, unpacks it and lists what it holds (the hot-patch download).
 */
public class ZipUtils {

    private final int mBufferSize;

    /** bufferSize: bytes copied per read. */
    public ZipUtils(int bufferSize) {
        mBufferSize = bufferSize;
    }

    /** Makes the folder (and its parents) if needed; true when it exists afterwards. */
    public boolean createFileDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Writes the bytes to dirPath/fileName (the folder is made when missing) and returns that file,
     * or null when writing fails.
     */
    public File getFileFromBytes(byte[] bytes, String dirPath, String fileName) {
        createFileDir(dirPath);
        File file = new File(dirPath, fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            close(out);
            out = null;
            file.delete();
            return null;
        } finally {
            close(out);
        }
        return file;
    }

    /** Unpacks every entry of the zip into outDir, keeping the entries' folders. */
    public void unZip(String zipPath, String outDir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[mBufferSize];
            String dirCanonical = new File(outDir).getCanonicalPath();
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                String targetCanonical = target.getCanonicalPath();
                if (!targetCanonical.equals(dirCanonical)
                        && !targetCanonical.startsWith(dirCanonical + File.separator)) {
                    throw new IOException("Zip entry outside output folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    close(out);
                }
            }
        } finally {
            close(in);
        }
    }

    /**
     * The entries of the zip as files named by their paths inside it, in the zip's order; folders
     * and/or files as asked.
     */
    public List<File> GetFileList(String zipPath, boolean containFolder, boolean containFile) throws IOException {
        List<File> list = new ArrayList<File>();
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory() ? containFolder : containFile) {
                    list.add(new File(entry.getName()));
                }
            }
        } finally {
            zip.close();
        }
        return list;
    }

    private static void close(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }
    }
}
