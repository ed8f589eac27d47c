/*
 * Describes one file or folder. The constructor computes its name, category, modified time and
 * size text once, and the getters return those values. The category comes from the text after the
 * last dot, compared without case; for folders it depends on whether they are readable and hold
 * entries. File sizes are scaled to B, KB, MB or GB with base 1024, and for anything else the size
 * text is an entry count. A null path or File skips all of this, leaving name, type, time and size
 * null.
 */
package com.talverel.secretsafe.rp.classes;

import android.util.Log;

import com.talverel.secretsafe.rp.util.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileInfo {
    private File mFile;

    private String fileName;
    private Type fileType;
    private String fileSize;
    private String fileTime;
    private String filePermissions;

    /**
     * Binary units: MB is 1,048,576 and GB is 1,073,741,824, which still fits in an int.
     */
    private final int KB = 1024;
    private final int MB = KB * KB;
    private final int GB = KB * KB * KB;

    public enum Type {
        FOLDER, FOLDER_FULL, DEFAULT, TEXT, HTML, XML, PDF, WORD, EXCEL, PPT, IMAGE, MUSIC, VIDEO, CONFIG, APK, JAR, ZIP, TAR
    }

    public FileInfo(String path) {

        if (path == null)
            return;

        mFile = new File(path);
        initData();
    }

    public FileInfo(File mFile) {

        if (mFile == null)
            return;

        this.mFile = mFile;
        initData();

    }

    private void initData() {
        // fileName must be assigned before setFileType, which cuts the extension from it.
        fileName = mFile.getName();
        setFileType();
        setFileTime();
        setFileSize();
    }

    public String getFileName() {
        return fileName;
    }

  public Type getFileType() {
        return fileType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileTime() {
        return fileTime;
    }


    /**
     * get the type of this file according to its name.
     */
    private void setFileType() {

        if (mFile != null && mFile.isFile()) {
            // A name without a dot yields the whole name, so README stays README and ends as
            // DEFAULT, while photo.JPG gives JPG and so IMAGE.
            String postfix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());          // get the type suffix.

            if (postfix.equalsIgnoreCase("txt") || postfix.equalsIgnoreCase("text"))
                fileType = Type.TEXT;

            else if (postfix.equalsIgnoreCase("html") || postfix.equalsIgnoreCase("htm") || postfix.equalsIgnoreCase("php"))
                fileType = Type.HTML;

            else if (postfix.equalsIgnoreCase("xml"))
                fileType = Type.XML;

            else if (postfix.equalsIgnoreCase("pdf"))
                fileType = Type.PDF;

            else if (postfix.equalsIgnoreCase("doc") || postfix.equalsIgnoreCase("docx"))
                fileType = Type.WORD;

            else if (postfix.equalsIgnoreCase("xls") || postfix.equalsIgnoreCase("xlsx"))
                fileType = Type.EXCEL;

            else if (postfix.equalsIgnoreCase("ppt") || postfix.equalsIgnoreCase("pptx"))
                fileType = Type.PPT;

            else if (
                    postfix.equalsIgnoreCase("jpg") || postfix.equalsIgnoreCase("jpeg")
                    || postfix.equalsIgnoreCase("png") || postfix.equalsIgnoreCase("gif")
                    || postfix.equalsIgnoreCase("raw") || postfix.equalsIgnoreCase("psd")
                    || postfix.equalsIgnoreCase("tiff"))
                fileType = Type.IMAGE;

            else if (
                    postfix.equalsIgnoreCase("mp3") || postfix.equalsIgnoreCase("wma")
                    || postfix.equalsIgnoreCase("3ga") || postfix.equalsIgnoreCase("m4a")
                    || postfix.equalsIgnoreCase("caf") || postfix.equalsIgnoreCase("ogg")
                    || postfix.equalsIgnoreCase("m4p") || postfix.equalsIgnoreCase("aac")
                    || postfix.equalsIgnoreCase("wav") || postfix.equalsIgnoreCase("amr"))
                fileType = Type.MUSIC;

            else if (
                    postfix.equalsIgnoreCase("mp4") || postfix.equalsIgnoreCase("avi")
                    || postfix.equalsIgnoreCase("wmv") || postfix.equalsIgnoreCase("3gp")
                    || postfix.equalsIgnoreCase("mpg") || postfix.equalsIgnoreCase("flv")
                    || postfix.equalsIgnoreCase("mov") || postfix.equalsIgnoreCase("m4v"))
                fileType = Type.VIDEO;

            else if (postfix.equalsIgnoreCase("conf") || postfix.equalsIgnoreCase("prop"))
                fileType = Type.CONFIG;

            else if (postfix.equalsIgnoreCase("apk"))
                fileType = Type.APK;

            else if (postfix.equalsIgnoreCase("jar"))
                fileType = Type.JAR;

            else if (
                    postfix.equalsIgnoreCase("zip") || postfix.equalsIgnoreCase("gzip")
                    || postfix.equalsIgnoreCase("bzip2") || postfix.equalsIgnoreCase("7z")
                    || postfix.equalsIgnoreCase("ar") || postfix.equalsIgnoreCase("gz"))
                fileType = Type.ZIP;

            else if (postfix.equalsIgnoreCase("tar"))
                fileType = Type.TAR;

            else
                fileType = Type.DEFAULT;
        }

        else if (mFile != null && mFile.isDirectory()) {
            // A folder that is unreadable, or whose listing is null or empty, counts as plain
            // FOLDER.
            if (mFile.canRead() && mFile.list() != null && mFile.list().length > 0)
                fileType = Type.FOLDER_FULL;
            else
                fileType = Type.FOLDER;
        }
        else
            fileType = Type.DEFAULT;
    }

    private void setFileSize() {
        if (mFile != null && mFile.isFile()) {
            // Example: 1,572,864 bytes is below GB and at least MB, so it prints as 1.50 MB with a
            // trailing space. String.format uses the default locale, so the decimal mark can be a
            // comma.
            double size = mFile.length();
            if (size >= GB) {
                fileSize = String.format("%.2f GB ", size / GB);
            }
            else if (size < GB && size >= MB) {
                fileSize = String.format("%.2f MB ", size / MB);
            }
            else if (size < MB && size >= KB) {
                fileSize = String.format("%.2f KB ", size / KB);
            }
            else if (size < KB && size >= 0) {
                fileSize = String.format("%.2f B ", size);
            }
        }else{
            // for folders the size is the number of entries
            fileSize =String.valueOf(mFile.list() != null ? mFile.list().length : 0);

        }
    }

    /**
     * Runs ls -l on the canonical path and keeps a slice of the first output line; IO failures are
     * only printed and leave filePermissions unchanged.
     */
    private void setFilePermissions()
    {
        try {
            String command = "ls -l " + mFile.getCanonicalPath();
            Process process = Runtime.getRuntime().exec(command);
            Log.d("lsc", mFile.getCanonicalPath());
            BufferedReader result = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // read() tests for output and also consumes the first character, so readLine returns
            // the rest of that line and the eight characters kept start after it.
            if(result.read()!=-1){
                filePermissions = result.readLine();
                filePermissions = filePermissions.substring(0,8);
                System.out.println(filePermissions);
            }
            result.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setFileTime() {
        // lastModified() gives milliseconds since the epoch, or 0 when the file is missing, and
        // TimeUtils turns that into the displayed text.
        fileTime = TimeUtils.getTime(mFile.lastModified());

    }
}
