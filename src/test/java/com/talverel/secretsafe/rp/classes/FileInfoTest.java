/*
 * Checks FileInfo against real files made in a temporary folder. Each file has a chosen size and
 * its modification time pinned to one instant, so the expected time text is fixed. File type
 * follows the last extension, size text changes unit with the byte count, and a folder reports its
 * number of entries as its size.
 */
package com.talverel.secretsafe.rp.classes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/**
 * What FileInfo tells of a file or a folder.
 */
public class FileInfoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Calendar months count from 0, so month 7 is the eighth month, which matches "08" in the
     * expected time text. The time is taken in the default time zone, as the expected text
     * assumes.
     */
    final long time = new GregorianCalendar(2026, 7, 1, 12, 30).getTimeInMillis();

    File file(String name, int size) throws IOException {
        File file = tmp.newFile(name);
        // The file holds size zero bytes, so its length is exactly size.
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(time);
        return file;
    }

    @Test
    public void describesAFile() throws IOException {
        FileInfo info = new FileInfo(file("Report.PDF", 1536).getPath());
        assertEquals("Report.PDF", info.getFileName());
        assertEquals(FileInfo.Type.PDF, info.getFileType());
        // 1536 bytes is 1536 / 1024 = 1.5 KB. The expected text is built with String.format, so it
        // uses the same decimal mark for the default locale.
        assertEquals(String.format("%.2f KB ", 1.5), info.getFileSize());
        assertEquals("2026-08-01 12:30", info.getFileTime());
    }

    @Test
    public void typesByTheTextAfterTheLastDotAndSizesInTheLargestUnit() throws IOException {
        // Only the text after the last dot, gz, decides the type. 2 * 1024 * 1024 bytes is shown
        // as 2.00 MB, not 2048 KB.
        FileInfo archive = new FileInfo(file("archive.tar.gz", 2 * 1024 * 1024));
        assertEquals(FileInfo.Type.ZIP, archive.getFileType());
        assertEquals(String.format("%.2f MB ", 2.0), archive.getFileSize());
        // With no dot the type is DEFAULT, and 10 bytes stay in B.
        FileInfo plain = new FileInfo(file("notes", 10));
        assertEquals(FileInfo.Type.DEFAULT, plain.getFileType());
        assertEquals(String.format("%.2f B ", 10.0), plain.getFileSize());
        assertEquals(FileInfo.Type.IMAGE, new FileInfo(file("a.gif", 1)).getFileType());
        assertEquals(FileInfo.Type.VIDEO, new FileInfo(file("b.3gp", 1)).getFileType());
        assertEquals(FileInfo.Type.MUSIC, new FileInfo(file("c.aac", 1)).getFileType());
        assertEquals(FileInfo.Type.CONFIG, new FileInfo(file("d.conf", 1)).getFileType());
    }

    @Test
    public void describesAFolderByItsEntries() throws IOException {
        File folder = tmp.newFolder("Safe");
        assertEquals(FileInfo.Type.FOLDER, new FileInfo(folder).getFileType());
        // An empty folder is FOLDER with size "0": a folder's size counts entries, not bytes.
        assertEquals("0", new FileInfo(folder).getFileSize());
        new File(folder, "a").createNewFile();
        new File(folder, "b").mkdir();
        // Set after the entries are added, because creating them changes the folder's modification
        // time.
        folder.setLastModified(time);
        FileInfo info = new FileInfo(folder);
        assertEquals("Safe", info.getFileName());
        assertEquals(FileInfo.Type.FOLDER_FULL, info.getFileType());
        // A file and a subfolder each count as one entry, giving 2.
        assertEquals("2", info.getFileSize());
        assertEquals("2026-08-01 12:30", info.getFileTime());
    }
}
