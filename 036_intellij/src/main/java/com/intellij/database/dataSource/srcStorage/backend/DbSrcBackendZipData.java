/*
 * Keeps an in-memory index of one zip archive that stores .sql source entries and .meta metadata
 * entries for database objects under a root path, and mirrors each change made to the archive in
 * that index. build reads the archive once: extractNamesMapping collects object names from .meta
 * entries, and fillStructure uses them to turn entry names into ObjectPaths and a
 * parent-to-children DirInfo tree. Writes and drops take the shared read/write Locker from
 * DbSrcBackendFiles, change the zip, update the index under the myStructure monitor, and then
 * notify the listener. Writer closes are debounced on a shared queue; a close that leaves the root
 * without children deletes the archive and resets the index.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata.MetaData;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendFiles.Locker;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.SrcType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Alarm;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;

import gnu.trove.THashMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

import static com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.appendPath;
import static com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.createPath;
import static com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.deserializeMetaData;
import static com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.extractNameAndIdentity;
import static com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.serializeMetaData;
import static com.intellij.openapi.util.text.StringUtil.countChars;
import static com.intellij.openapi.util.text.StringUtil.lastIndexOf;
import static com.intellij.openapi.util.text.StringUtil.startsWith;
import static java.util.Objects.requireNonNull;

public final class DbSrcBackendZipData {
  private static final Logger LOG = Logger.getInstance(DbSrcBackendZipData.class);
  /**
   * Maps each folder-like node to its children; its monitor also guards myFileStamps and the
   * myLoaded transitions in build and closeWriter.
   */
  private final THashMap<ObjectPath, DirInfo> myStructure;
  /**
   * One entry per object that has an .sql entry; findCascadeRemovalRootImpl treats a key here as
   * meaning the object owns source.
   */
  private final THashMap<ObjectPath, FileInfo> myFileStamps;
  private final ObjectPath myRoot;
  /**
   * Number of leading segments that appendPath skips, so entry names are relative to myRoot.
   */
  private final int myRootDepth;
  private final DbSrcBackendFiles myFiles;
  private final DbSrcBackendZipWriter myWriter;
  /**
   * Set once the index is built or when there is no archive to read; closeWriter clears it when it
   * empties the archive.
   */
  private volatile boolean myLoaded;

  /**
   * Holder class, so the queue is only created when scheduleClose or flushCloseQueue first touches
   * it.
   */
  private static class LazyData {
    /**
     * Merges close requests for 2000 ms and runs them on a pooled thread; the application is
     * passed as the queue's parent.
     */
    private static final MergingUpdateQueue ourCloseQueue = new MergingUpdateQueue(
      "Close DbSrcBackend zips", 2000, true, null, ApplicationManager.getApplication(), null, Alarm.ThreadToUse.POOLED_THREAD);

    static {
      // Each new request restarts the timer, so an archive that keeps being written stays open
      // until 2 s pass with no new request.
      ourCloseQueue.setRestartTimerOnAdd(true);
    }
  }

  /**
   * Children of one node: dirs holds nodes that have metadata or a folder entry, and files holds
   * nodes that have an .sql entry. The same path may sit in both sets; linked sets keep insertion
   * order for listing and ignore duplicates.
   */
  public static final class DirInfo {
    public final Set<ObjectPath> dirs = new LinkedHashSet<>();
    public final Set<ObjectPath> files = new LinkedHashSet<>();
  }

  public static final class FileInfo {
    public final long stamp;
    public final long size;

    /**
     * Worked example: stamp 1234567 becomes 1234567 - 567 = 1234000, and 5999 becomes 4000.
     */
    public FileInfo(long stamp, long size) {
      // round the stamp down to a 2-second granularity
      this.stamp = stamp - (stamp % 2000);
      this.size = size;
    }
  }

  public DbSrcBackendZipData(@NotNull String path, @NotNull ObjectPath root, @NotNull DbSrcBackendFiles files) {
    myStructure = new THashMap<>();
    myFileStamps = new THashMap<>();
    myWriter = new DbSrcBackendZipWriter(path, this::scheduleClose);
    myRoot = root;
    myRootDepth = ObjectPaths.getLength(root);
    myFiles = files;
    // With no archive on disk there is nothing to read, so the index counts as loaded and later
    // writes fill it directly.
    myLoaded = !myWriter.isExists();
  }

  private void scheduleClose() {
    // The update's identity is this instance, so close requests from the same data merge into one
    // pending run.
    LazyData.ourCloseQueue.queue(new Update(this, false) {
      @Override
      public void run() {
        // If the writer refuses to close now, this request is dropped; a later scheduleClose
        // queues a new one.
        if (myWriter.canClose()) {
          closeWriter();
        }
      }
    });
  }

  public @NotNull ObjectPath getRoot() {
    return myRoot;
  }

  /**
   * Synchronizing on myStructure lets a concurrent caller wait and then return early on myLoaded.
   * The names mapping has to be read before fillStructure, because it resolves every entry name
   * through it. An IOException is only logged and myLoaded is still set, so a failed read is not
   * retried and the index stays partial.
   */
  public void build() {
    synchronized(myStructure) {
      if (myLoaded) return;
      if (!myWriter.isExists()) {
        // building from non-existing zip has no sense
        myLoaded = true;
        return;
      }

      try (GuardedRef<DbSrcZipFile> zip = myWriter.openZip()) {
        fillStructure(zip.get(), extractNamesMapping(zip.get()));
      }
      catch (IOException e) {
        LOG.warn("ZipData build failed", e);
      }
      finally {
        myLoaded = true;
      }
    }
  }

  /**
   * Reports folder children first and then source children; a null group passes every kind. A null
   * or unknown object reports nothing.
   */
  public void list(final @Nullable ObjectPath object, final @Nullable ObjectKind group, @NotNull DbSrcStorage.ListingConsumer consumer) {
    synchronized (myStructure) {
      DirInfo info = getDirInfo(object);
      if (info == null) return;
      for(ObjectPath dir: info.dirs) {
        if (group == null || dir.kind == group) {
          consumer.consume(dir, SrcType.FOLDER);
        }
      }
      for(ObjectPath file: info.files) {
        if (group == null || file.kind == group) {
          consumer.consume(file, SrcType.ORIGINAL);
        }
      }
    }
  }

  /**
   * Emits one kind per child, so the same kind can arrive many times.
   */
  public void listGroups(final @Nullable ObjectPath object, @NotNull Consumer<? super ObjectKind> consumer) {
    synchronized (myStructure) {
      DirInfo info = getDirInfo(object);
      if (info == null) return;
      for (ObjectPath dir : info.dirs) {
        consumer.consume(dir.kind);
      }
      for (ObjectPath file : info.files) {
        consumer.consume(file.kind);
      }
    }
  }

  /**
   * False for a null or unknown node; true once it has any folder or source child.
   */
  public boolean hasChildren(final @Nullable ObjectPath object) {
    DirInfo info = getDirInfo(object);
    return info != null && (!info.dirs.isEmpty() || !info.files.isEmpty());
  }

  public boolean hasGroup(final @Nullable ObjectPath object, final @NotNull ObjectKind group) {
    synchronized (myStructure) {
      DirInfo info = getDirInfo(object);
      if (info == null) return false;
      for (ObjectPath dir : info.dirs) {
        if (dir.kind == group) return true;
      }
      for (ObjectPath file : info.files) {
        if (file.kind == group) return true;
      }
    }
    return false;
  }

  /**
   * The entry name is "/" plus the path relative to the root plus ".meta". The object is recorded
   * as a folder under its parent, and getOrCreateDirInfo also creates any missing ancestors. The
   * listener calls sit in finally, so they fire even when the write throws.
   */
  public void putMetaData(@NotNull ObjectPath object, @NotNull MetaData metaData) throws IOException {
    StringBuilder path = new StringBuilder("/");
    appendPath(path, object, myRootDepth, "/");
    path.append(".meta");

    try (Locker lock = myFiles.writeLock();
         GuardedRef<DbSrcZipFile> ref = myWriter.openZip()) {
      byte[] data = serializeMetaData(object, metaData);
      ref.get().putData(path.toString(), data, System.currentTimeMillis(), getDisplayName(object));
      myFiles.putMetaDataToCache(object, metaData); // before building dir info

      synchronized (myStructure) {
        DirInfo info = getOrCreateDirInfo(object.parent);
        if (info != null) {
          info.dirs.add(object);
        }
      }
    }
    finally {
      myFiles.getListener().dirChanged(object, false, false);
      myFiles.getListener().fileChanged(object, SrcType.ORIGINAL);
    }
  }

  /**
   * Checks the cache before reading the archive; a null result is not cached, so each later miss
   * reads the archive again.
   */
  private @Nullable MetaData getMetaData(@NotNull ObjectPath object) {
    MetaData metaData = myFiles.getCachedMetaData(object);
    if (metaData == null) {
      metaData = readMetaData(object);
      if (metaData != null) {
        myFiles.putMetaDataToCache(object, metaData);
      }
    }
    return metaData;
  }

  /**
   * Returns null when no archive exists, when the entry is absent, or when reading or
   * deserializing throws IOException.
   */
  public @Nullable MetaData readMetaData(@NotNull ObjectPath object) {
    if (!myWriter.isExists()) return null;
    StringBuilder path = new StringBuilder("/");
    appendPath(path, object, myRootDepth, "/");
    path.append(".meta");
    try (Locker lock = myFiles.readLock();
         GuardedRef<DbSrcZipFile> ref = myWriter.openZip()) {
      byte[] data = getEntryData(ref.get(), path.toString());
      if (data == null) return null;
      return deserializeMetaData(new ByteArrayInputStream(data));
    }
    catch (IOException e) {
      return null;
    }
  }

  /**
   * Synchronized on this instance, so reads through getEntryData from the shared zip handle run
   * one at a time.
   */
  private synchronized byte[] getEntryData(DbSrcZipFile file, String name) throws IOException {
    return file.getData(name);
  }

  /**
   * Non-null content writes the .sql entry and records its current time and byte length; null
   * content erases the entry and removes the object from its parent's files and from the stamps.
   */
  public void putContent(@NotNull ObjectPath object, @Nullable byte[] content) throws IOException {
    StringBuilder path = new StringBuilder("/");
    appendPath(path, object, myRootDepth, "/");
    path.append(".sql");

    try (Locker lock = myFiles.writeLock();
         GuardedRef<DbSrcZipFile> ref = myWriter.openZip()) {
      if (content != null) {
        String comment = getDisplayName(object);
        ref.get().putData(path.toString(), content, System.currentTimeMillis(), comment);
        synchronized (myStructure) {
          DirInfo info = getOrCreateDirInfo(object.parent);
          myFileStamps.put(object, new FileInfo(System.currentTimeMillis(), content.length));
          if (info != null) {
            info.files.add(object);
          }
        }
      } else {
        ref.get().eraseEntry(path.toString());
        synchronized (myStructure) {
          DirInfo info = getDirInfo(object.parent);
          if (info != null) {
            info.files.remove(object);
          }
          myFileStamps.remove(object);
        }
      }
    }
    finally {
      myFiles.getListener().fileChanged(object, SrcType.ORIGINAL);
    }
  }

  /**
   * Holds the write locks of both stores while it copies the object's own metadata and source,
   * then its subtree, and then removes the source side with the same cascade as dropObject.
   */
  public void moveAll(@NotNull ObjectPath from, @NotNull DbSrcBackendZipData toData, @NotNull ObjectPath to) throws IOException {
    try (Locker fromLock = myFiles.writeLock();
         Locker toLock = toData.myFiles.writeLock()) {
      copyFile(from, toData, to);
      // meta is false because copyFile has already copied the metadata of from.
      copyDir(from, toData, to, false);
      dropObjectInner(from);
    }
    finally {
      myFiles.getListener().fileMoved(from, to);
    }
  }

  /**
   * Takes a snapshot reference to the children under the lock and then copies them without it.
   * Failures are logged for each entry and not propagated, so a move can finish with some entries
   * missing.
   */
  private void copyDir(ObjectPath from, DbSrcBackendZipData toData, ObjectPath to, boolean meta) {
    if (meta) copyMeta(from, toData, to);
    DirInfo dirInfo;
    synchronized (myStructure) {
      dirInfo = myStructure.get(from);
    }
    if (dirInfo == null) return;

    for (ObjectPath file : dirInfo.files) {
      copyFile(file, toData, ObjectPath.copyUnder(file, to));
    }
    for (ObjectPath dir : dirInfo.dirs) {
      // A child that also has source was given its metadata by copyFile in the loop above. For
      // example, a child X in both sets is copied by copyFile(X), and then copyDir(X) runs with
      // meta false.
      copyDir(dir, toData, ObjectPath.copyUnder(dir, to), !dirInfo.files.contains(dir));
    }
  }

  private void copyFile(ObjectPath from, DbSrcBackendZipData toData, ObjectPath to) {
    copyMeta(from, toData, to);
    try {
      byte[] content = getContent(from);
      if (content != null) toData.putContent(to, content);
    } catch (IOException e) {
      LOG.warn("Failed to move content", e);
    }
  }

  private void copyMeta(ObjectPath from, DbSrcBackendZipData toData, ObjectPath to) {
    MetaData data = getMetaData(from);
    if (data != null) {
      try {
        toData.putMetaData(to, data);
      } catch (IOException e) {
        LOG.warn("Failed to move meta data", e);
      }
    }
  }

  /**
   * Used as the zip entry comment: name "foo" with identity "1" gives "foo.1", and a null identity
   * gives just "foo".
   */
  private static String getDisplayName(@NotNull ObjectPath object) {
    String d = object.getIdentity();
    return d != null ? object.getName() + '.' + d : object.getName();
  }

  public @NotNull ObjectPath findCascadeRemovalRoot(@NotNull ObjectPath object) {
    return findCascadeRemovalRootImpl(object);
  }

  /**
   * Climbs while removing the object would leave its parent empty. It stops at the object when the
   * parent has other children or its own source, or when the object has non-empty metadata, and it
   * stops at the parent when that parent is the root. Example: root/a/b, where b is a's only
   * child, a has no source and b has no metadata, recurses with a; if a is the root's only child,
   * the root is returned.
   */
  private @NotNull ObjectPath findCascadeRemovalRootImpl(@NotNull ObjectPath object) {
    if (object.equals(myRoot)) return object;
    ObjectPath parent = object.parent;
    if (parent == null) return object;
    // the idea is to remove all files starting with last node with
    // neither *.sql or *.meta
    synchronized (myStructure) {
      if (hasOtherChild(parent, object)) return object;
      if (parent.equals(myRoot)) return parent;
      if (myFileStamps.get(parent) != null) return object;
    }
    // Missing metadata counts as MetaData.EMPTY.
    return ObjectUtils.chooseNotNull(getMetaData(object), MetaData.EMPTY).equals(MetaData.EMPTY) ?
           findCascadeRemovalRootImpl(parent) : object;
  }

  /**
   * Must be called while holding myStructure. Example: dirs={object} and files={object} gives
   * false, dirs={x} gives true, and any set with two entries gives true.
   */
  private boolean hasOtherChild(@NotNull ObjectPath parent, @NotNull ObjectPath object) {
    DirInfo info = myStructure.get(parent);
    if (info == null) return false;
    if (info.dirs.size() > 1 || info.files.size() > 1) return true;
    if (!info.dirs.isEmpty() && !info.dirs.contains(object)) return true;
    if (!info.files.isEmpty() && !info.files.contains(object)) return true;
    return false;
  }

  /**
   * Reads "/relative-path.sql" under the read lock and returns whatever getData yields for it.
   */
  public @Nullable byte[] getContent(@NotNull ObjectPath object) throws IOException {
    StringBuilder path = new StringBuilder("/");
    appendPath(path, object, myRootDepth, "/");
    path.append(".sql");

    try (Locker lock = myFiles.readLock();
         GuardedRef<DbSrcZipFile> ref = myWriter.openZip()) {
      return getEntryData(ref.get(), path.toString());
    }
  }

  /**
   * Null unless the index records source for the object; the last argument marks the attributes
   * writable unless the writer is read-only.
   */
  public @Nullable FileAttributes getSrcAttributes(@NotNull ObjectPath object) {
    FileInfo info;
    synchronized(myStructure) {
      info = myFileStamps.get(object);
    }
    if (info == null) {
      return null;
    }

    return new FileAttributes(false, false, false, false, info.size, info.stamp, !myWriter.isReadOnly());
  }

  /**
   * Dropping the root first removes its separate source and metadata through myFiles. The listener
   * is given the cascade root, which may be an ancestor; if dropObjectInner throws, it is given
   * the object itself.
   */
  public void dropObject(@NotNull ObjectPath object) throws IOException {
    ObjectPath root = object;
    try (Locker lock = myFiles.writeLock()) {
      if (object.equals(myRoot)) {
        myFiles.dropSrcAndMeta(object);
      }
      root = dropObjectInner(object);
    }
    finally {
      myFiles.getListener().dirChanged(root, false, true);
      myFiles.getListener().fileChanged(root, SrcType.ORIGINAL);
    }
  }

  /**
   * Updates the index first, then deletes the zip entries, then clears cached metadata for the
   * whole subtree.
   */
  private ObjectPath dropObjectInner(@NotNull ObjectPath object) throws IOException {
    ObjectPath root = findCascadeRemovalRoot(object);
    dropFromStructure(root);
    clearSubEntries(root);
    myFiles.removeCachedMetaDataRec(root);
    return root;
  }

  /**
   * For the root every entry is dropped, because prefix stays null. Otherwise, with a built
   * relative path P, it drops entries under "P/" plus "P.sql" and "P.meta".
   */
  private void clearSubEntries(@NotNull ObjectPath object) throws IOException {
    String prefix = null;
    String src = null;
    String meta = null;
    if (!object.equals(myRoot)) {
      StringBuilder path = new StringBuilder("/");
      appendPath(path, object, myRootDepth, "/");
      int len = path.length();
      prefix = path.append("/").toString();
      path.setLength(len);
      src = path.append(".sql").toString();
      path.setLength(len);
      meta = path.append(".meta").toString();
    }
    try (GuardedRef<DbSrcZipFile> ref = myWriter.openZip()) {
      DbSrcZipFile.It it = ref.get().iterate();
      while (it.advance()) {
        String name = it.getName();
        if (prefix == null ||
            name.startsWith(prefix) ||
            name.equals(src) || name.equals(meta)) {
          it.drop();
        }
      }
    }
  }

  /**
   * Recurses into folder children; source children only lose their cached metadata and stamps. The
   * object is also removed from both of its parent's sets.
   */
  private void dropFromStructure(@NotNull ObjectPath object) {
    myFiles.putMetaDataToCache(object, null);
    synchronized(myStructure) {
      DirInfo children = myStructure.remove(object);
      myFileStamps.remove(object);
      DirInfo parentInfo = getDirInfo(object.parent);
      if (parentInfo != null) {
        parentInfo.dirs.remove(object);
        parentInfo.files.remove(object);
      }
      if (children != null) {
        for(ObjectPath file: children.files) {
          myFiles.putMetaDataToCache(file, null);
          myFileStamps.remove(file);
        }
        for(ObjectPath dir: children.dirs) {
          dropFromStructure(dir);
        }
      }
    }
  }

  /**
   * Runs under the write lock. Only when the writer actually closes, the archive exists, and the
   * root has no children does it clear the index, set myLoaded to false, and delete the file. It
   * then drops the root from myFiles unless the root still has separate source or metadata.
   */
  void closeWriter() {
    try (Locker lock = myFiles.writeLock()) {
      if (myWriter.close() && myWriter.isExists()) {
        boolean empty = false;
        synchronized(myStructure) {
          if (!hasChildren(myRoot)) {
            myStructure.clear();
            myFileStamps.clear();
            myLoaded = false;
            empty = true;
          }
        }
        if (empty) {
          try {
            myWriter.dropFile();
            if (!myFiles.hasSrcOrMeta(myRoot)) {
              myFiles.dropObject(myRoot, false);
            }
          }
          catch (IOException e) {
            LOG.warn(e);
          }
        }
      }
    }
  }

  /**
   * Only entries that start with "/" are indexed. Files count only when they end in .sql, since
   * .meta entries were handled by extractNamesMapping, and group-level directories are skipped.
   * The paths map caches ObjectPaths so that shared ancestors are built once.
   */
  private void fillStructure(@NotNull DbSrcZipFile file, @NotNull Map<CharSequence, Pair<String, String>> names) {
    Map<CharSequence, ObjectPath> paths = new HashMap<>();
    DbSrcZipFile.It it = file.iterate();
    while (it.advance()) {
      String name = it.getName();
      if (!name.isEmpty() && name.charAt(0) == '/') {
        boolean dir = it.isDirectory();
        if (!dir) {
          if (!name.endsWith(".sql")) continue;
          name = StringUtil.trimEnd(name, ".sql");
        }
        else {
          if (isGroup(name)) continue;
          name = StringUtil.trimEnd(name, "/");
        }
        ObjectPath path = createSrcPath(name, paths, names);
        if (path == null) {
          reportCorruptedEntry(name);
          continue;
        }
        // createSrcPath always builds the path under a parent, so parent is non-null here.
        DirInfo parentDir = getOrCreateDirInfo(requireNonNull(path.parent));
        if (dir) {
          parentDir.dirs.add(path);
        }
        else {
          myFileStamps.put(path, new FileInfo(it.getTimestamp(), it.getSize()));
          parentDir.files.add(path);
        }
        // Makes sure the root node exists once any entry has been indexed.
        getOrCreateDirInfo(myRoot);
      }
    }
  }

  /**
   * Must be called while holding myStructure. It creates missing nodes up to the root and links
   * each new node into its parent's dirs; a null path gives null.
   */
  private DirInfo getOrCreateDirInfo(@Nullable ObjectPath path) {
    if (path == null) return null;
    DirInfo info = myStructure.get(path);
    if (info == null) {
      if (!path.equals(myRoot)) {
        DirInfo parent = getOrCreateDirInfo(path.parent);
        if (parent != null) {
          parent.dirs.add(path);
        }
      }
      myStructure.put(path, info = new DirInfo());
    }
    return info;
  }

  private @Nullable DirInfo getDirInfo(@Nullable ObjectPath path) {
    if (path == null) return null;
    synchronized(myStructure) {
      return myStructure.get(path);
    }
  }

  /**
   * Names alternate between a kind code and an object name, as in "/K/a/K2/b". So "/K/" with two
   * slashes is a group, and "/K/a/" with three is an object folder.
   */
  private static boolean isGroup(String path) {
    return countChars(path, '/') % 2 == 0;
  }

  /**
   * Example: for "/K1/a/K2/b", ns is the last slash and gs the one before it, so the code is "K2";
   * the parent is resolved recursively from "/K1/a", whose gs is 0, giving myRoot. Returns null
   * when a name has no metadata mapping, the kind code is unknown, or a slash is missing, and
   * results are memoized in paths.
   */
  private @Nullable ObjectPath createSrcPath(@NotNull CharSequence name, @NotNull Map<CharSequence, ObjectPath> paths,
                                             @NotNull Map<CharSequence, Pair<String, String>> namesMapping) {
    ObjectPath path = paths.get(name);
    if (path != null) return path;

    assert startsWith(name, "/");
    Pair<String, String> realName = namesMapping.get(name);
    if (realName == null) return null;

    int ns = lastIndexOf(name, '/', 0, name.length());
    if (ns == -1) return null;

    int gs = StringUtil.lastIndexOf(name, '/', 0, ns);
    if (gs == -1) return null;
    String code = name.subSequence(gs + 1, ns).toString();
    ObjectKind kind = DbSrcUtils.findKind(code);
    if (kind == null) return null;

    ObjectPath parent = gs == 0 ? myRoot : createSrcPath(name.subSequence(0, gs), paths, namesMapping);
    if (parent == null) return null;

    paths.put(name, path = createPath(parent, realName.first, kind, realName.second));
    return path;
  }

  /**
   * Keys are entry names without ".meta"; the first entry for a key wins. An unreadable entry or a
   * null result is reported and skipped.
   */
  public @NotNull Map<CharSequence, Pair<String, String>> extractNamesMapping(DbSrcZipFile file) {
    Map<CharSequence, Pair<String, String>> names = new HashMap<>();
    DbSrcZipFile.It it = file.iterate();
    while (it.advance()) {
      String name = it.getName();
      if (it.isDirectory() || !name.endsWith(".meta")) continue;
      String id = StringUtil.trimEnd(name, ".meta");
      if (names.containsKey(id)) continue;

      Pair<String, String> fullName;
      try {
        fullName = extractNameAndIdentity(it.getData());
      }
      catch (IOException e) {
        LOG.warn("Failed to read " + name + " from " + getPath(), e);
        fullName = null;
      }
      if (fullName != null) {
        names.put(id, fullName);
      }
      else {
        reportCorruptedEntry(name);
      }
    }
    return names;
  }

  public @NotNull String getPath() {
    return myWriter.getPath();
  }

  private void reportCorruptedEntry(String name) {
    // TODO throw it away, register in messages
  }

  /**
   * Rewrites the existing .sql data with the given timestamp and keeps the recorded size. A
   * missing entry returns early, but the listener in finally still fires. The index is expected to
   * hold a stamp for any entry the archive has.
   */
  public void setTimestamp(@NotNull ObjectPath object, long timestamp) throws IOException {
    StringBuilder path = new StringBuilder("/");
    appendPath(path, object, myRootDepth, "/");
    path.append(".sql");
    try {
      try (Locker lock = myFiles.writeLock();
           GuardedRef<DbSrcZipFile> ref = myWriter.openZip()) {
        String name = path.toString();
        byte[] data = ref.get().getData(name);
        if (data == null) return;
        ref.get().putData(name, data, timestamp, getDisplayName(object));
        synchronized (myStructure) {
          FileInfo info = myFileStamps.get(object);
          assert info != null;
          myFileStamps.put(object, new FileInfo(timestamp, info.size));
        }
      }
    }
    finally {
      myFiles.getListener().fileChanged(object, SrcType.ORIGINAL);
    }
  }

  /**
   * Runs pending close requests right away instead of waiting for the 2 s timer.
   */
  @TestOnly
  public static void flushCloseQueue() {
    LazyData.ourCloseQueue.flush();
  }
}
