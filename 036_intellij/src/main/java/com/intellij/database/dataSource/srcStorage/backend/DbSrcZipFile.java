/*
 * Provides a zip archive whose entries can be read, written and erased, while the original file is
 * opened read-only and every change is staged in a sibling ".tmp" archive. Reads check the set of
 * removed names first, then the temp archive, then the original. On close, original entries that
 * were not removed or rewritten are copied into the temp archive, which then replaces the original
 * through a rename via an ".old" backup. The nested iterator walks original entries not hidden by
 * a removal or a temp entry, then the temp entries. An original that throws ZipException on open
 * is logged and treated as absent.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.DatabaseBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.io.zip.JBZipEntry;
import com.intellij.util.io.zip.JBZipFile;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcZipFile implements Closeable {
  private static final Logger LOG = Logger.getInstance(DbSrcZipFile.class);

  private final File myPath;
  /**
   * Null when the path does not exist or is not a readable zip; entries here are never modified.
   */
  private final @Nullable ZipFile myInputFile;

  /**
   * Created lazily by getTmpFile; an entry here overrides the same-named entry in the original.
   */
  private @Nullable JBZipFile myTmpFile;
  /**
   * Names of original entries hidden from reads, iteration and the final merge.
   */
  private @Nullable Set<String> myRemoved;

  public DbSrcZipFile(@NotNull File path) throws IOException {
    myPath = path;
    myInputFile = createInputFile(path);
  }

  public boolean fileExists() {
    return myPath.exists();
  }

  /**
   * Only ZipException is swallowed; other IOExceptions from opening propagate out of the
   * constructor.
   */
  private static @Nullable ZipFile createInputFile(@NotNull File path) throws IOException {
    if (!path.exists()) return null;
    try {
      return new ZipFile(path);
    }
    catch (ZipException e) {
      LOG.warn("Ignoring zip content " + path, e);
      return null;
    }
  }

  public void putData(@NotNull String name, byte @NotNull [] data, long timestamp, @Nullable String comment)
    throws IOException {
    JBZipFile file = getTmpFile();

    // Writing a name again undoes an earlier erase of it, so getData returns the new bytes.
    if (myRemoved != null) {
      myRemoved.remove(name);
    }

    JBZipEntry entry = file.getOrCreateEntry(name);
    // An IllegalArgumentException from setComment is ignored, so the data is still stored, just
    // without the comment.
    try {
      entry.setComment(comment);
    }
    catch (IllegalArgumentException ignore) {
    }
    entry.setData(data, timestamp);
  }

  public byte @Nullable [] getData(@NotNull String name) throws IOException {
    // A removal wins over both archives, even if an older copy still sits in the original.
    if (myRemoved != null && myRemoved.contains(name)) {
      return null;
    }

    if (myTmpFile != null) {
      JBZipEntry entry = myTmpFile.getEntry(name);
      if (entry != null) {
        return entry.getData();
      }
    }

    ZipArchiveEntry entry = myInputFile == null ? null : myInputFile.getEntry(name);
    if (entry == null) {
      return null;
    }
    return FileUtil.loadBytes(myInputFile.getInputStream(entry));
  }

  public void eraseEntry(@NotNull String name) throws IOException {
    // Only names present in the original are recorded; an entry existing only in the temp archive
    // is fully gone once erased below.
    ZipArchiveEntry e = myInputFile == null ? null : myInputFile.getEntry(name);
    if (e != null) {
      if (myRemoved == null) {
        myRemoved = new HashSet<String>();
      }
      myRemoved.add(name);
    }

    if (myTmpFile != null) {
      JBZipEntry entry = myTmpFile.getEntry(name);
      if (entry != null) {
        entry.erase();
      }
    }
  }

  private @NotNull JBZipFile getTmpFile() throws IOException {
    // The first call deletes any leftover ".tmp" file and starts an empty archive next to the
    // original.
    return this.myTmpFile == null? this.myTmpFile = recreateZipFile(new File(myPath.getAbsolutePath() + ".tmp")) : this.myTmpFile;
  }

  private static @NotNull JBZipFile recreateZipFile(@NotNull File path) throws IOException {
    FileUtil.createParentDirs(path);
    FileUtil.delete(path);
    return new JBZipFile(path);
  }

  @Override
  public void close() throws IOException {
    // The input archive is always closed, and the swap runs only after that and after the temp
    // archive was written out by writeOutTemp.
    boolean needSwap = false;
    try {
      needSwap = writeOutTemp();
    }
    finally {
      if (myInputFile != null) myInputFile.close();
      if (!needSwap) {
        FileUtil.delete(new File(myPath.getAbsolutePath() + ".tmp"));
      }
    }
    if (needSwap) {
      swapFiles();
    }
  }

  private void swapFiles() throws IOException {
    File oldFile = new File(myPath.getAbsolutePath() + ".old");
    File tmpFile = new File(myPath.getAbsolutePath() + ".tmp");
    boolean hasOldFile = oldFile.exists();
    // If a stale ".old" cannot be deleted, the staged changes are dropped and the original stays
    // untouched.
    if (hasOldFile && !FileUtil.delete(oldFile)) {
      FileUtil.delete(tmpFile);
      throw new IOException(DatabaseBundle.message("src.zip.safe.write.drop.old", myPath, oldFile.getName()));
    }

    boolean success;
    try {
      // A failure here leaves the original in place; a failure in the next rename leaves it under
      // the ".old" name, which the error message reports.
      FileUtil.rename(myPath, oldFile);
    }
    catch (IOException e) {
      throw new IOException(DatabaseBundle.message("src.zip.safe.write.rename.original", myPath, tmpFile.getName()), e);
    }
    try {
      FileUtil.rename(tmpFile, myPath);
    }
    catch (IOException e) {
      throw new IOException(DatabaseBundle.message("src.zip.safe.write.rename.backup", myPath, oldFile.getName(), tmpFile.getName()), e);
    }
    // The new file is already in place here, so a failed delete only leaves a backup behind.
    success = FileUtil.delete(oldFile);
    if (!success) {
      throw new IOException(DatabaseBundle.message("src.zip.safe.write.drop.old", myPath, oldFile.getName()));
    }
  }

  private boolean writeOutTemp() throws IOException {
    // With no changes it returns false; with no original the temp archive already holds
    // everything; otherwise it merges. Example: original {a,b}, erase a, put c gives temp {c},
    // then b is copied in, giving {b,c}.
    boolean noRemove = myRemoved == null || myRemoved.isEmpty();
    boolean noCreateModify = myTmpFile == null || myTmpFile.getEntries().isEmpty();

    Boolean toReturn = null;
    if (noCreateModify && noRemove) {
      toReturn = false;
    }
    else if (myInputFile == null) {
      toReturn = true;
    }

    // The resource closes the temp archive on every path, including the early returns; when only
    // removals were made, getTmpFile creates it here.
    try (JBZipFile tmpFile = toReturn == null? getTmpFile() : myTmpFile) {
      if (toReturn != null) return toReturn;

      Enumeration<ZipArchiveEntry> it = myInputFile.getEntries();
      while (it.hasMoreElements()) {
        ZipArchiveEntry entry = it.nextElement();
        String name = entry.getName();
        // Names the temp archive already holds are skipped so the newer data is kept.
        if (myRemoved != null && myRemoved.contains(name) || tmpFile.getEntry(name) != null) continue;

        JBZipEntry newEntry = tmpFile.getOrCreateEntry(name);
        try {
          newEntry.setComment(entry.getComment());
        }
        catch (IllegalArgumentException ignore) {}

        byte[] data = FileUtil.loadBytes(myInputFile.getInputStream(entry));
        newEntry.setData(data, entry.getTime());
      }
    }
    return true;
  }

  public @NotNull It iterate() {
    return new It();
  }

  public class It extends JBIterator<Object> {
    /**
     * Null when there is no original, so iteration starts directly with the temp entries.
     */
    private Enumeration<ZipArchiveEntry> myBaseIt = myInputFile == null? null : myInputFile.getEntries();
    private Iterator<JBZipEntry> myTmpIt;

    @Override
    protected Object nextImpl() {
      if (myBaseIt != null) {
        if (myBaseIt.hasMoreElements()) {
          ZipArchiveEntry entry = myBaseIt.nextElement();
          // Removed or rewritten originals are skipped; the temp version of a rewritten one is
          // returned in the second phase.
          if (myRemoved != null && myRemoved.contains(entry.getName())) return skip();
          if (myTmpFile != null && myTmpFile.getEntry(entry.getName()) != null) return skip();
          return entry;
        }
        myBaseIt = null;
      }
      if (myTmpIt == null) {
        if (myTmpFile == null) return stop();
        // Walks a copy of the temp entries taken when the original entries run out.
        myTmpIt = new ArrayList<JBZipEntry>(myTmpFile.getEntries()).iterator();
      }
      return myTmpIt.hasNext() ? myTmpIt.next() : stop();
    }

    public @NotNull String getName() {
      ZipArchiveEntry entry = ObjectUtils.tryCast(current(), ZipArchiveEntry.class);
      // The current element is a ZipArchiveEntry during the first phase and a JBZipEntry during
      // the second.
      return entry != null ? entry.getName() : ((JBZipEntry) current()).getName();
    }

    public boolean isDirectory() {
      ZipArchiveEntry entry = ObjectUtils.tryCast(current(), ZipArchiveEntry.class);
      return entry != null ? entry.isDirectory() : ((JBZipEntry) current()).isDirectory();
    }

    public void drop() throws IOException {
      String name = getName();
      JBZipEntry e = ObjectUtils.tryCast(current(), JBZipEntry.class);
      if (e != null) {
        e.erase();
        // A temp entry that shadowed an original one must also hide the original, or the old data
        // would reappear after the erase.
        if (myInputFile == null || myInputFile.getEntry(name) == null) {
          return;
        }
      }
      if (myRemoved == null) {
        myRemoved = new HashSet<String>();
      }
      myRemoved.add(name);
    }

    public long getTimestamp() {
      ZipArchiveEntry entry = ObjectUtils.tryCast(current(), ZipArchiveEntry.class);
      return entry != null ? entry.getTime() : ((JBZipEntry) current()).getTime();
    }

    public long getSize() {
      ZipArchiveEntry entry = ObjectUtils.tryCast(current(), ZipArchiveEntry.class);
      return entry != null ? entry.getSize() : ((JBZipEntry) current()).getSize();
    }

    public byte[] getData() throws IOException {
      ZipArchiveEntry entry = ObjectUtils.tryCast(current(), ZipArchiveEntry.class);
      if (entry != null) {
        // A ZipArchiveEntry only comes from myInputFile, so the null branch is not reached while
        // iterating.
        return myInputFile == null ? null : FileUtil.loadBytes(myInputFile.getInputStream(entry));
      }
      else {
        return ((JBZipEntry) current()).getData();
      }
    }
  }
}
