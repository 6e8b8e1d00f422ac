package com.intellij.database.dataSource.srcStorage;

import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.Arrays;

/**
 * The state of a stored source against the source as the database last gave it (its original, {@code .orig.sql}) and
 * the original the user's copy started from (its base, {@code .base.sql}).
 */
public final class DbSrcFileStatus {
  /** A file's state and the files it is compared with. */
  public static final class StatusEntry {
    static final StatusEntry NONE = new StatusEntry(null, null, null);

    private final FileStatus myStatus;
    private final String myOriginalFileUrl;
    private final String myBaseFileUrl;

    StatusEntry(@Nullable FileStatus status, @Nullable String originalFileUrl, @Nullable String baseFileUrl) {
      myStatus = status;
      myOriginalFileUrl = originalFileUrl;
      myBaseFileUrl = baseFileUrl;
    }

    /** Null where the source is as the database has it (or the file is no stored source). */
    public @Nullable FileStatus getStatus() {
      return myStatus;
    }

    public @Nullable String getOriginalFileUrl() {
      return myOriginalFileUrl;
    }

    /** The base's URL; the original's where the copy has no base of its own. */
    public @Nullable String getBaseFileUrl() {
      return myBaseFileUrl;
    }
  }

  /**
   * A source with no original is new (added); one whose text differs from its original is modified, or merged with
   * conflicts where the original has changed since the copy's base was taken.
   */
  public @NotNull StatusEntry getStatus(@NotNull VirtualFile file) {
    String name = file.getName();
    if (file.isDirectory() || DbSrcFileSystem.ItemType.identify(name) != DbSrcFileSystem.ItemType.SRC) return StatusEntry.NONE;
    VirtualFileSystem fs = file.getFileSystem();
    String stem = DbSrcFileSystem.ItemType.SRC.trim(file.getPath());
    VirtualFile original = fs == null ? null : fs.findFileByPath(stem + DbSrcFileSystem.ItemType.ORIG.ext);
    VirtualFile base = fs == null ? null : fs.findFileByPath(stem + DbSrcFileSystem.ItemType.USER_BASE.ext);
    if (original == null) return new StatusEntry(FileStatus.ADDED, null, null);
    String originalUrl = original.getUrl();
    String baseUrl = base == null ? originalUrl : base.getUrl();
    if (sameContent(file, original)) return new StatusEntry(null, originalUrl, baseUrl);
    FileStatus status = base != null && !sameContent(base, original) ? FileStatus.MERGED_WITH_CONFLICTS : FileStatus.MODIFIED;
    return new StatusEntry(status, originalUrl, baseUrl);
  }

  private static boolean sameContent(@NotNull VirtualFile f1, @NotNull VirtualFile f2) {
    try {
      return Arrays.equals(f1.contentsToByteArray(), f2.contentsToByteArray());
    }
    catch (IOException e) {
      return false;
    }
  }
}
