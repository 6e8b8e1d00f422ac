/*
 * Reads and writes the files under one storage root. Paths are built by DbSrcBackendUtils.getDir
 * and getSrc, and listings walk folders of ".meta" files. Each change that reaches the disk is
 * reported to the listener. Stamps and zip roots are cached in two maps; callers fill and read the
 * stamp cache, and drops and moves forget the entries under the object they change. dropObject,
 * moveAll and drop run under the write lock, and moveAll and drop close open zip writers before
 * the zip files move or vanish.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata.MetaData;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.SrcType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemDependent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Stream;

import static com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.getDir;
import static com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.getSrc;

/**
 * The stored sources as files under the storage's root (the layout of {@link DbSrcBackendUtils}): an object's
 * metadata in "name.meta", its source in "name.sql" (the user's base copy in "name.base.sql"), what it holds in the
 * folder "name", each kind in a folder of its code; the originals under "_src_", the user's copies under "_staging_".
 * The originals under a zip root (a schema) go to the zip "name.zip" beside its own files, through
 * {@link DbSrcBackendZipData}. The metadata read is cached; writes take the write lock.
 */
final class DbSrcBackendFiles {
  static final Logger LOG = Logger.getInstance(DbSrcBackendFiles.class);

  private final String myRoot;
  private final DbSrcBackend.Listener myListener;
  /**
   * readLock is only handed out to callers; within this class only the write lock is taken.
   */
  private final ReentrantReadWriteLock myLock = new ReentrantReadWriteLock();
  private final Map<ObjectPath, MetaData> myMetaData = new ConcurrentHashMap<>();
  /**
   * One entry per zip root, made on first use by getZipData.
   */
  private final Map<ObjectPath, DbSrcBackendZipData> myZipData = new ConcurrentHashMap<>();

  DbSrcBackendFiles(@NotNull String root, @NotNull DbSrcBackend.Listener listener) {
    myRoot = root;
    myListener = listener;
  }

  /** A taken lock, given back on close. */
  public static final class Locker implements AutoCloseable {
    private final Lock myLock;

    /**
     * The lock is taken in the constructor, so a Locker in try-with-resources holds it for exactly
     * the block.
     */
    private Locker(@NotNull Lock lock) {
      myLock = lock;
      lock.lock();
    }

    @Override
    public void close() {
      myLock.unlock();
    }
  }

  /**
   * Only schemas qualify; the originals of the objects under one go into its zip.
   */
  static boolean isZipRoot(@NotNull ObjectKind kind) {
    return kind == ObjectKind.SCHEMA;
  }

  @NotNull @SystemDependent String getRoot() {
    return myRoot;
  }

  @NotNull DbSrcBackend.Listener getListener() {
    return myListener;
  }

  @NotNull Locker readLock() {
    return new Locker(myLock.readLock());
  }

  @NotNull Locker writeLock() {
    return new Locker(myLock.writeLock());
  }

  @NotNull DbSrcBackendZipData getZipData(@NotNull ObjectPath zipRoot) {
    // computeIfAbsent keeps one instance per root, whose zip is the root's path in the original
    // area with ".zip". build() runs on every call, not only when the entry is made.
    DbSrcBackendZipData data = myZipData.computeIfAbsent(
      zipRoot, root -> new DbSrcBackendZipData(getDir(myRoot, false, root, null, ".zip").toString(), root, this));
    data.build();
    return data;
  }

  /**
   * Unlike getZipData, this neither creates nor builds; it gives null for a root not yet opened.
   */
  @Nullable DbSrcBackendZipData getCachedZipData(@NotNull ObjectPath zipRoot) {
    return myZipData.get(zipRoot);
  }

  /** The objects of the kind under the object (folders for those that hold more, files for those with a source). */
  void list(@Nullable ObjectPath object, @NotNull ObjectKind group, boolean staging, @NotNull DbSrcStorage.ListingConsumer consumer) {
    // Each child is found by its ".meta" file. listFiles gives null for a missing or unreadable
    // folder, which lists nothing.
    File[] metas = getDir(myRoot, staging, object, group, null).toFile().listFiles((dir, name) -> name.endsWith(".meta"));
    if (metas == null) return;
    // Sorting by file name keeps the order the same from call to call.
    Arrays.sort(metas);
    for (File meta : metas) {
      // The child's name and identity come from the meta file's content; an unreadable or
      // unparsable file is skipped.
      ObjectPath child = readPath(object, group, meta);
      if (child == null) continue;
      // A child is a folder when its own folder holds anything or, for a schema in the original
      // area, when its zip exists. A schema whose originals all sit in "name.zip" still lists as a
      // folder.
      if (hasChildren(child, staging) || isZipRoot(group) && !staging && getDir(myRoot, false, child, null, ".zip").toFile().exists()) {
        consumer.consume(child, SrcType.FOLDER);
      }
      // Staging reports USER and USER_BASE, the original area only ORIGINAL; each existing file is
      // reported once.
      for (SrcType type : staging ? new SrcType[]{SrcType.USER, SrcType.USER_BASE} : new SrcType[]{SrcType.ORIGINAL}) {
        if (getSrc(myRoot, child, type).toFile().isFile()) consumer.consume(child, type);
      }
    }
  }

  void listGroups(@Nullable ObjectPath object, boolean staging, @NotNull Consumer<? super ObjectKind> consumer) {
    // Subfolders whose names are not a kind's code are ignored.
    File[] dirs = getDir(myRoot, staging, object, null, null).toFile().listFiles(File::isDirectory);
    if (dirs == null) return;
    Arrays.sort(dirs);
    for (File dir : dirs) {
      ObjectKind kind = DbSrcUtils.findKind(dir.getName());
      if (kind != null) consumer.consume(kind);
    }
  }

  /**
   * Any entry counts, stray files included; a missing folder counts as none.
   */
  boolean hasChildren(@Nullable ObjectPath object, boolean staging) {
    String[] names = getDir(myRoot, staging, object, null, null).toFile().list();
    return names != null && names.length > 0;
  }

  boolean hasGroup(@Nullable ObjectPath object, @NotNull ObjectKind group, boolean staging) {
    String[] names = getDir(myRoot, staging, object, group, null).toFile().list();
    return names != null && names.length > 0;
  }

  /**
   * Looks only at the original area; a staging copy alone gives false.
   */
  boolean hasSrcOrMeta(@NotNull ObjectPath object) {
    return getSrc(myRoot, object, SrcType.ORIGINAL).toFile().exists() || metaFile(object, false).exists();
  }

  byte @Nullable [] getContent(@NotNull ObjectPath object, @NotNull SrcType type) throws IOException {
    File file = getSrc(myRoot, object, type).toFile();
    return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
  }

  @Nullable InputStream getContentInputStream(@NotNull ObjectPath object, @NotNull SrcType type) throws IOException {
    File file = getSrc(myRoot, object, type).toFile();
    return file.isFile() ? new FileInputStream(file) : null;
  }

  @Nullable FileAttributes getSrcAttributes(@NotNull ObjectPath object, @NotNull SrcType type) {
    File file = getSrc(myRoot, object, type).toFile();
    // Size, modification time and writability come from the file; null where there is no regular
    // file.
    return file.isFile() ? new FileAttributes(false, false, false, false, file.length(), file.lastModified(), file.canWrite()) : null;
  }

  /** Writes the source (null drops it). */
  void putContent(@NotNull ObjectPath object, @NotNull SrcType type, byte @Nullable [] content) throws IOException {
    Path path = getSrc(myRoot, object, type);
    if (content == null) {
      // Deleting a file that is not there returns without telling the listener.
      if (!Files.deleteIfExists(path)) return;
    }
    else {
      // Parent folders are created first, so the first source of an object under a new folder can
      // be written.
      Files.createDirectories(path.getParent());
      Files.write(path, content);
    }
    myListener.fileChanged(object, type);
  }

  void setTimestamp(@NotNull ObjectPath object, @NotNull SrcType type, long timestamp) throws IOException {
    File file = getSrc(myRoot, object, type).toFile();
    // A missing file is skipped silently; a failure to set the time throws.
    if (file.isFile() && !file.setLastModified(timestamp)) throw new IOException("cannot set the time of " + file);
  }

  @Nullable MetaData getStagingMetaData(@NotNull ObjectPath object) {
    return readMetaData(metaFile(object, true));
  }

  @Nullable MetaData readMetaData(@NotNull ObjectPath object) {
    return readMetaData(metaFile(object, false));
  }

  /**
   * An unreadable stamp is logged and read as null, the same as a missing one.
   */
  private static @Nullable MetaData readMetaData(@NotNull File file) {
    if (!file.isFile()) return null;
    try (InputStream stream = new FileInputStream(file)) {
      return DbSrcBackendUtils.deserializeMetaData(stream);
    }
    catch (IOException e) {
      LOG.warn(e);
      return null;
    }
  }

  /** Writes the object's metadata (with its name and identity), which makes the object stand in its kind's folder. */
  void putMetaData(@NotNull ObjectPath object, boolean staging, @NotNull MetaData metaData) throws IOException {
    File file = metaFile(object, staging);
    // Checked before the write: the listener hears of the parent folder only when a new object
    // appears in it, not on rewrites.
    boolean created = !file.exists();
    Files.createDirectories(file.toPath().getParent());
    Files.write(file.toPath(), DbSrcBackendUtils.serializeMetaData(object, metaData));
    if (created) myListener.dirChanged(object.parent, false, staging);
  }

  @Nullable MetaData getCachedMetaData(@NotNull ObjectPath object) {
    return myMetaData.get(object);
  }

  /** Caches the metadata read or written; null forgets it. */
  void putMetaDataToCache(@NotNull ObjectPath object, @Nullable MetaData metaData) {
    if (metaData == null) myMetaData.remove(object);
    else myMetaData.put(object, metaData);
  }

  void removeCachedMetaDataRec(@NotNull ObjectPath root) {
    // Forgets the stamps whose paths root.isAncestorOf(p, false) accepts.
    myMetaData.keySet().removeIf(p -> root.isAncestorOf(p, false));
  }

  /** Drops a zip root's own source and metadata. */
  void dropSrcAndMeta(@NotNull ObjectPath object) throws IOException {
    // Unlike dropObject, this leaves the object's folder and zip in place and tells no listener.
    Files.deleteIfExists(getSrc(myRoot, object, SrcType.ORIGINAL));
    Files.deleteIfExists(metaFile(object, false).toPath());
    putMetaDataToCache(object, null);
  }

  /** Drops the object with all it holds (the whole area for no object). */
  void dropObject(@Nullable ObjectPath object, boolean staging) throws IOException {
    try (Locker ignored = writeLock()) {
      if (object == null) {
        // With no object the whole area's folder goes. Only a drop of the original area also
        // clears both caches; a staging drop leaves them.
        deleteTree(getDir(myRoot, staging, null, null, null));
        if (!staging) {
          myMetaData.clear();
          myZipData.clear();
        }
      }
      else {
        deleteTree(getDir(myRoot, staging, object, null, null));
        for (SrcType type : staging ? new SrcType[]{SrcType.USER, SrcType.USER_BASE} : new SrcType[]{SrcType.ORIGINAL}) {
          Files.deleteIfExists(getSrc(myRoot, object, type));
        }
        Files.deleteIfExists(metaFile(object, staging).toPath());
        if (!staging) {
          // Only in the original area: the object's zip is deleted, and its cached stamps and zip
          // entries under the object are forgotten.
          Files.deleteIfExists(getDir(myRoot, false, object, null, ".zip"));
          removeCachedMetaDataRec(object);
          myZipData.keySet().removeIf(p -> object.isAncestorOf(p, false));
        }
      }
    }
    // Called after the lock is released; the true flag goes with every drop, and a whole-area drop
    // passes a null parent.
    myListener.dirChanged(object == null ? null : object.parent, true, staging);
  }

  /** Moves the object's files, and what it holds, to the other path. */
  void moveAll(@NotNull ObjectPath from, @NotNull ObjectPath to, boolean staging) throws IOException {
    // Set only when something was actually moved, so a move of nothing tells the listener nothing.
    boolean moved = false;
    try (Locker ignored = writeLock()) {
      if (!staging) {
        // Writers of zips under the old path are closed and their entries dropped before the files
        // move, so a later getZipData builds the zip anew from its new path.
        myZipData.forEach((p, data) -> {
          if (from.isAncestorOf(p, false)) data.closeWriter();
        });
        myZipData.keySet().removeIf(p -> from.isAncestorOf(p, false));
      }
      // Moves every file sharing the object's base name, then its folder (the empty suffix); for
      // an object "t1" that is t1.sql, t1.base.sql, t1.meta, t1.zip and t1/. REPLACE_EXISTING
      // overwrites what is at the target.
      for (String ext : new String[]{".sql", ".base.sql", ".meta", ".zip", ""}) {
        Path source = getDir(myRoot, staging, from, null, ext.isEmpty() ? null : ext);
        if (!Files.exists(source)) continue;
        Path target = getDir(myRoot, staging, to, null, ext.isEmpty() ? null : ext);
        Files.createDirectories(target.getParent());
        Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
        moved = true;
      }
      if (!staging) {
        removeCachedMetaDataRec(from);
        // The moved stamp is written back through putMetaData, which stores the new path's name
        // and identity in it. The meta file exists by then, so no folder change is reported.
        MetaData metaData = readMetaData(to);
        if (metaData != null) putMetaData(to, false, metaData);
      }
    }
    if (moved) myListener.fileMoved(from, to);
  }

  void resetCaches() {
    myMetaData.clear();
    myZipData.clear();
  }

  /** Writes the zips that are open. */
  void finish() {
    for (DbSrcBackendZipData data : myZipData.values()) data.closeWriter();
  }

  /** Drops every stored source. */
  void drop() {
    // Writers are closed before the tree is deleted under the write lock. A failed delete is only
    // logged, and the caches are then left as they were.
    finish();
    try (Locker ignored = writeLock()) {
      deleteTree(Path.of(myRoot));
      resetCaches();
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  private @NotNull File metaFile(@NotNull ObjectPath object, boolean staging) {
    return getDir(myRoot, staging, object, null, ".meta").toFile();
  }

  /**
   * The name and identity are read from the meta file's bytes; null if they can't be extracted or
   * the file can't be read.
   */
  private static @Nullable ObjectPath readPath(@Nullable ObjectPath parent, @NotNull ObjectKind kind, @NotNull File meta) {
    try {
      var nameAndIdentity = DbSrcBackendUtils.extractNameAndIdentity(Files.readAllBytes(meta.toPath()));
      return nameAndIdentity == null ? null : DbSrcBackendUtils.createPath(parent, nameAndIdentity.first, kind, nameAndIdentity.second);
    }
    catch (IOException e) {
      LOG.warn(e);
      return null;
    }
  }

  private static void deleteTree(@NotNull Path path) throws IOException {
    if (!Files.exists(path)) return;
    try (Stream<Path> walk = Files.walk(path)) {
      // Reverse order puts children before their parents, so each folder is empty when deleted:
      // root/a/b.sql, then root/a, then root. A missing path is a no-op.
      for (Path p : (Iterable<Path>)walk.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
    }
  }
}
