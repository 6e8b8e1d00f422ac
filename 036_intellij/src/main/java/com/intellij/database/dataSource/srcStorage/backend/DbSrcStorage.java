/*
 * Stores per-object source text for one data source in a DbSrcBackend rooted at
 * rootPath/dataSourceId/storage_v2, in three layers: ORIGINAL, USER and USER_BASE. Reads of the
 * editable and base views fall back to ORIGINAL when their own layer is absent, and user writes
 * equal to the original are stored as no user content at all. The backend listener collects
 * changed objects and directories in three concurrent dirty sets and debounces a flush, which
 * swaps the sets out, marks the matching cached virtual files dirty and queues one VFS refresh.
 * Moves are turned at once into delete, rename and move events on the persistent file system.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcFileSystem;
import com.intellij.database.dataSource.srcStorage.DbSrcFileSystem.ItemType;
import com.intellij.database.dataSource.srcStorage.DbSrcFileSystem.ItemTypeOrFolder;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils.StringHashBuilder;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendFiles.Locker;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.SrcType;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.SrcTypeOrFolder;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.NewVirtualFile;
import com.intellij.openapi.vfs.newvfs.RefreshQueue;
import com.intellij.openapi.vfs.newvfs.VfsImplUtil;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.openapi.vfs.newvfs.persistent.PersistentFS;
import com.intellij.util.Alarm;
import com.intellij.util.AlarmFactory;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

import static com.intellij.database.dataSource.srcStorage.DbSrcUtils.contentDiffers;

public class DbSrcStorage {
  /**
   * Used in place of a null object in the dirty-directory sets, because ConcurrentHashMap-backed
   * sets reject null; flushToFs turns it back into null by identity comparison.
   */
  private static final ObjectPath ROOT_PATH = ObjectPath.create("", ObjectKind.ROOT);

  /**
   * Appended after the data source id to form the backend root; migrate trims it off to find where
   * the older storage lives.
   */
  public static final String STORAGE_SUBDIR = "storage_v2";

  private final String myProjectId;
  private final String myDataSourceId;
  private final DbSrcBackend myBackend;
  /**
   * Directories whose own listing changed. Each dirty set is replaced as a whole by flushToFs
   * through getAndSet, so an add that races with a flush lands in the fresh set and is handled by
   * the next flush.
   */
  private final AtomicReference<Set<ObjectPath>> myDirtyDirs = new AtomicReference<>(Collections.newSetFromMap(new ConcurrentHashMap<>()));
  /**
   * Directories whose whole subtree must be refreshed.
   */
  private final AtomicReference<Set<ObjectPath>> myDirtyDirsRec = new AtomicReference<>(Collections.newSetFromMap(new ConcurrentHashMap<>()));
  /**
   * Objects whose source files changed.
   */
  private final AtomicReference<Set<ObjectPath>> myDirtySrc = new AtomicReference<>(Collections.newSetFromMap(new ConcurrentHashMap<>()));
  /**
   * Pooled-thread alarm used to debounce flushes; it is parented to the project, or to the
   * application when there is no project.
   */
  private final Alarm myFlusher;
  /**
   * In unit-test mode putUserContent skips the hash shortcut and instead asserts that the stored
   * hash agrees with a full byte comparison.
   */
  private final boolean myCheckSanity = ApplicationManager.getApplication().isUnitTestMode();

  public DbSrcStorage(@Nullable Project project, @NotNull String rootPath, @NotNull String dataSourceId) {
    myProjectId = DbSrcUtils.getProjectId(project);
    myFlusher = AlarmFactory.getInstance().create(Alarm.ThreadToUse.POOLED_THREAD, (project == null ? ApplicationManager.getApplication() : project));
    myDataSourceId = dataSourceId;
    myBackend = new DbSrcBackend(rootPath + File.separator + dataSourceId + File.separator + STORAGE_SUBDIR, new DbSrcBackend.Listener() {
      @Override
      public void fileChanged(@NotNull ObjectPath object, @NotNull DbSrcBackendUtils.SrcType type) {
        // add returns false when the object is already pending, so a flush is rescheduled only
        // when the set actually grows.
        if (myDirtySrc.get().add(object)) {
          scheduleFlush();
        }
      }

      @Override
      public void dirChanged(@Nullable ObjectPath object, boolean staging, boolean recursive) {
        // A null object stands for the data source root.
        ObjectPath p = ObjectUtils.chooseNotNull(object, ROOT_PATH);
        if ((recursive ? myDirtyDirsRec : myDirtyDirs).get().add(p)) {
          scheduleFlush();
        }
      }

      @Override
      public void fileMoved(@NotNull ObjectPath from, @NotNull ObjectPath to) {
        DbSrcFileSystem fs = DbSrcFileSystem.getInstance();
        List<VFileEvent> events = new ArrayList<>();
        // Parents are compared by reference, so move is false only when both paths share the same
        // parent instance.
        boolean move = from.parent != to.parent;
        boolean rename = !from.matches(to);
        // Each of the four representations is handled separately; only those already cached in the
        // VFS need events, since uncached ones have nothing to update.
        for (ItemTypeOrFolder type : ContainerUtil.ar(ItemType.FOLDER, ItemType.SRC, ItemType.USER_BASE, ItemType.ORIG)) {
          VirtualFile cached = VfsImplUtil.findCachedFileByPath(fs, getPath(from, type)).first;
          VirtualFile cachedTarget = VfsImplUtil.findCachedFileByPath(fs, getPath(to, type)).first;
          if (cached != null) {
            // A cached file already at the target is deleted first so the rename or move does not
            // collide with it.
            if (cachedTarget != null) {
              events.add(new VFileDeleteEvent(fs, cachedTarget, false));
            }
            if (rename) {
              String fromName = DbSrcFileSystem.getFileName(from, type);
              String toName = DbSrcFileSystem.getFileName(to, type);
              events.add(new VFilePropertyChangeEvent(fs, cached, VirtualFile.PROP_NAME, fromName, toName, false));
            }
            if (move) {
              // The destination folder is the cached folder for the target's parent and the
              // target's kind as group.
              VirtualFile target = VfsImplUtil.findCachedFileByPath(fs, getPath(to.parent, to.kind)).first;
              events.add(new VFileMoveEvent(fs, cached, target));
            }
          }
        }
        // Events are applied in the order they were added: for each type, delete, then rename,
        // then move.
        if (!events.isEmpty()) {
          PersistentFS.getInstance().processEvents(events);
        }
      }

      // Cancelling before re-adding means a burst of changes yields one flush 800 ms after the
      // last scheduled change; after the alarm is disposed nothing is scheduled.
      private void scheduleFlush() {
        if (myFlusher.isDisposed()) {
          return;
        }
        myFlusher.cancelAllRequests();
        myFlusher.addRequest(() -> flushToFs(false), 800);
      }
    });
  }

  /**
   * Imports the older storage found at the parent of the storage_v2 directory, e.g. root
   * /x/ds/storage_v2 gives /x/ds. Returns false only when migration throws, after logging the
   * error; with nothing to migrate it returns true.
   */
  public boolean migrate(@NotNull DasModel model) {
    String v1Path = StringUtil.trimEnd(myBackend.getRoot(), File.separator + STORAGE_SUBDIR);
    if (DbSrcStorageV1.exists(v1Path)) {
      try {
        DbSrcStorageV1.migrate(this, v1Path, model);
        this.flushToFs(false);
        DbSrcStorageV1.LOG.info("Migrated storage for " + myDataSourceId);
        // Makes sure the new root directory exists even when migration wrote nothing into it.
        FileUtil.createDirectory(new File(myBackend.getRoot()));
      }
      catch (Throwable e) {
        DbSrcStorageV1.LOG.warn(e);
        return false;
      }
    }
    return true;
  }

  public @NotNull String getDataSourceId() {
    return myDataSourceId;
  }

  /**
   * The boolean passed to the backend selects the staging area, where user layers live, or the
   * non-staging area, where originals live; both are checked.
   */
  public boolean hasGroup(@Nullable ObjectPath object, @NotNull ObjectKind group) {
    return myBackend.hasGroup(object, group, false) || myBackend.hasGroup(object, group, true);
  }

  public boolean hasChildren(@Nullable ObjectPath object) {
    return myBackend.hasChildren(object, false) || myBackend.hasChildren(object, true);
  }

  /**
   * ORIG and USER_BASE attributes are reported only while user content exists, unless force is
   * set, and always as read-only. SRC returns the USER attributes when present, otherwise the
   * original's attributes forced writable, so an unedited object still appears editable.
   */
  public @Nullable FileAttributes getSrcAttributes(@NotNull ObjectPath object, @NotNull ItemType type, boolean force) {
    if (type == ItemType.ORIG) {
      if (!force && myBackend.getSrcAttributes(object, SrcType.USER) == null) return null;
      return overrideWritable(myBackend.getSrcAttributes(object, SrcType.ORIGINAL), false);
    } else if (type == ItemType.USER_BASE) {
      if (!force && myBackend.getSrcAttributes(object, SrcType.USER) == null) return null;
      return overrideWritable(myBackend.getSrcAttributes(object, SrcType.USER_BASE), false);
    } else if (type == ItemType.SRC) {
      FileAttributes baseAttrs = myBackend.getSrcAttributes(object, SrcType.ORIGINAL);
      FileAttributes attrs = myBackend.getSrcAttributes(object, SrcType.USER);
      if (attrs != null && baseAttrs != null) return attrs;
      return attrs == null ? overrideWritable(baseAttrs, true) : attrs;
    }
    return null;
  }

  /**
   * Both areas feed the same consumer, so a group present in both may be reported twice.
   */
  public void listGroups(@Nullable ObjectPath object, @NotNull Consumer<? super ObjectKind> consumer) {
    myBackend.listGroups(object, false, consumer);
    myBackend.listGroups(object, true, consumer);
  }

  /**
   * Lists the non-staging area first, then the staging area; an object present in both may be
   * reported twice.
   */
  public void list(@Nullable ObjectPath object, @NotNull ObjectKind group, @NotNull ListingConsumer consumer) {
    myBackend.list(object, group, false, consumer);
    myBackend.list(object, group, true, consumer);
  }

  /**
   * Saves edited text, or reverts to the original when content is null or equal to it. Example:
   * stored hash 42, new text hashing to 17: the texts differ without reading the original; a hash
   * of 42 instead forces a byte comparison with the original.
   */
  public void putUserContent(@NotNull ObjectPath object, byte @Nullable [] content) throws IOException {
    DbSrcStorageDsMetadata.MetaData metaData = myBackend.getMetaData(object);
    if (metaData == null) metaData = DbSrcStorageDsMetadata.MetaData.EMPTY;
    // A stored hash of 0 means no hash is known, so hc stays 0, the mismatch test is false and the
    // original is always read.
    int hc = metaData.contentHash == 0 ? 0 : StringHashBuilder.hashStep(0, content);

    boolean differs = content == null || !myCheckSanity && hc != metaData.contentHash;
    if (!differs) {
      try (InputStream stream = myBackend.getContentInputStream(object, SrcType.ORIGINAL)) {
        differs = stream == null;
        if (!differs) {
          differs = contentDiffers(stream, content);
          // Equal bytes with unequal hashes mean the stored hash does not describe the stored
          // original.
          if (myCheckSanity && hc != metaData.contentHash && !differs) {
            throw new AssertionError("wrong hash code stored");
          }
        }
      }
      catch (FileNotFoundException e) {
        differs = true;
      }
    }
    // Text equal to the original is stored as the absence of user content.
    if (!differs) content = null;

    // The user base is cleared before the user layer, while the USER content still exists.
    if (content == null) {
      putContentOrRemove(object, SrcType.USER_BASE, null, null);
    }
    putContentOrRemove(object, SrcType.USER, content, null);
  }

  /**
   * Writes content with metadata, or, when there is nothing to keep (no content, empty metadata,
   * no children in the type's area), drops the whole object from that area. For USER_BASE the drop
   * is taken only when no USER content exists; otherwise putContent is called with null content.
   */
  private void putContentOrRemove(@NotNull ObjectPath object,
                                  @NotNull SrcType type,
                                  byte @Nullable [] content,
                                  @Nullable DbSrcStorageDsMetadata.MetaData metaData) throws IOException {
    boolean remove = content == null &&
                     DbSrcStorageDsMetadata.MetaData.isEmpty(metaData) &&
                     !myBackend.hasChildren(object, DbSrcBackendUtils.isStaging(type));
    if (remove && (type != SrcType.USER_BASE || myBackend.getSrcAttributes(object, SrcType.USER) == null)) {
      myBackend.dropObject(object, DbSrcBackendUtils.isStaging(type));
    }
    else {
      myBackend.putContent(object, type, content, metaData);
    }
  }

  public void setTimestamp(@NotNull ObjectPath object, @NotNull SrcType type, long timestamp) throws IOException {
    myBackend.setTimestamp(object, type, timestamp);
  }

  /**
   * Dropping an original removes the object from the non-staging area; before that, the original
   * text of every user-edited object in its subtree is copied into its user base.
   */
  public void dropObject(@NotNull ObjectPath object, boolean original) throws IOException {
    if (original) introduceUserBases(object);
    myBackend.dropObject(object, !original);
  }

  /**
   * Recurses through the staging area, descending only into children listed as USER.
   */
  private void introduceUserBases(@NotNull ObjectPath object) {
    introduceUserBase(object);
    myBackend.listGroups(object, true, kind -> {
      myBackend.list(object, kind, true, (child, type) -> {
        if(type == SrcType.USER)  introduceUserBases(child);
      });
    });
  }

  /**
   * A read failure is logged rather than thrown, so one unreadable original does not stop the
   * drop.
   */
  private void introduceUserBase(@NotNull ObjectPath object) {
    boolean hasUserChanges = myBackend.getSrcAttributes(object, SrcType.USER) != null;
    if (hasUserChanges) {
      try {
        byte[] original = myBackend.getContent(object, SrcType.ORIGINAL);
        if (original != null) {
          myBackend.putContent(object, SrcType.USER_BASE, original, null);
        }
      }
      catch (IOException e) {
        DbSrcBackendFiles.LOG.warn("Backup removed user-modified object: " + object, e);
      }
    }
  }

  public void removeBaseContent(@NotNull ObjectPath object) throws IOException {
    putContentOrRemove(object, SrcType.USER_BASE, null, null);
  }

  /**
   * Replaces the original and reconciles the user layers inside the write lock. Example: user
   * edited A to B and the new original is B: USER matches and is removed, no USER remains so the
   * base is cleared, and ORIGINAL becomes B.
   */
  public void putOriginalContent(@NotNull ObjectPath object,
                                 byte @Nullable [] bytes,
                                 @NotNull DbSrcStorageDsMetadata.MetaData metaData) throws IOException {
    // The hash is kept in metadata so putUserContent can detect differences without reading the
    // original.
    int hash = bytes == null ? 0 : StringHashBuilder.hashStep(0, bytes);
    DbSrcStorageDsMetadata.MetaData curMetaData = myBackend.getMetaData(object);
    DbSrcStorageDsMetadata.MetaData newMetaData = new DbSrcStorageDsMetadata.MetaData(
      metaData.srcVersion, hash, metaData.offsets, metaData.kinds, metaData.introContentVersion, metaData.genContentVersion);
    // Equal metadata with unchanged existence is taken as no change and nothing is written.
    boolean looksSimilar = newMetaData.equals(curMetaData);
    boolean exists = myBackend.getSrcAttributes(object, SrcType.ORIGINAL) != null;
    boolean shouldExist = bytes != null;
    if (looksSimilar && exists == shouldExist) {
      return;
    }

    try (DbSrcBackendFiles.Locker lock = myBackend.writeLock()) {
      // User change equivalent to change it again with original will introduce equivalent state to ignoring that original change
      removeContentIfMatched(object, SrcType.USER, bytes);

      boolean addUserBase;
      if(myBackend.getSrcAttributes(object, SrcType.USER) != null) {
        // Computed before the matching removal below, so a base that existed and now equals the
        // new original is removed and not recreated.
        addUserBase = myBackend.getSrcAttributes(object, SrcType.USER_BASE) == null;
        removeContentIfMatched(object, SrcType.USER_BASE, bytes);
      } else {
        addUserBase = false;
        putContentOrRemove(object, SrcType.USER_BASE, null, null);
      }

      if (addUserBase) {
        // The current original is read here, before the write below overwrites it, so the base
        // holds the text the user edit started from.
        putContentOrRemove(object, SrcType.USER_BASE, myBackend.getContent(object, SrcType.ORIGINAL), null);
      }

      putContentOrRemove(object, SrcType.ORIGINAL, bytes, newMetaData);
    }
  }

  /**
   * Null bytes never match anything; a missing file or null stream counts as different.
   */
  private void removeContentIfMatched(@NotNull ObjectPath object, SrcType type, byte @Nullable [] bytes) throws IOException {
    if (bytes == null) {
      return;
    }

    boolean differs;
    try (InputStream stream = myBackend.getContentInputStream(object, type)) {
      differs = stream == null || contentDiffers(stream, bytes);
    }
    catch (FileNotFoundException ignore) {
      differs = true;
    }

    if (!differs) {
      putContentOrRemove(object, type, null, null);
    }
  }

  /**
   * Bytes are buffered in memory and saved through putUserContent only when the stream is closed;
   * the finally block saves them even if closing the buffer throws. The returned stream is never
   * null.
   */
  public @Nullable OutputStream getContentOutputStream(@NotNull ObjectPath object) throws IOException {
    return new ByteArrayOutputStream() {
      @Override
      public void close() throws IOException {
        try {
          super.close();
        }
        finally {
          putUserContent(object, toByteArray());
        }
      }
    };
  }

  public void moveAll(@NotNull ObjectPath from, @NotNull ObjectPath to) throws IOException {
    myBackend.moveAll(from, to);
  }

  public void putMetaData(@NotNull ObjectPath path, @NotNull DbSrcStorageDsMetadata.MetaData metaData) throws IOException {
    // Metadata is written to the non-staging area.
    myBackend.putMetaData(path, false, metaData);
  }

  public @Nullable DbSrcStorageDsMetadata.MetaData getMetaData(@NotNull ObjectPath path) {
    return myBackend.getMetaData(path);
  }

  public @NotNull String getRoot() {
    return myBackend.getRoot();
  }

  /**
   * USER_BASE and SRC fall back to ORIGINAL, so an unedited object returns the original bytes for
   * both; other types return null.
   */
  public byte @Nullable [] getContent(@NotNull ObjectPath object, @NotNull ItemType type) throws IOException {
    if (type == ItemType.ORIG) {
      return myBackend.getContent(object, SrcType.ORIGINAL);
    } else if (type == ItemType.USER_BASE) {
      byte[] content = myBackend.getContent(object, SrcType.USER_BASE);
      if (content == null) content = myBackend.getContent(object, SrcType.ORIGINAL);
      return content;
    } else if(type == ItemType.SRC) {
      byte[] content = myBackend.getContent(object, SrcType.USER);
      if (content == null) content = myBackend.getContent(object, SrcType.ORIGINAL);
      return content;
    }
    return null;
  }

  /**
   * Same fallbacks as getContent; a FileNotFoundException from the USER or USER_BASE layer is
   * treated as an absent layer.
   */
  public @Nullable InputStream getContentInputStream(@NotNull ObjectPath object, @NotNull ItemType type) throws IOException {
    if (type == ItemType.ORIG) {
      return myBackend.getContentInputStream(object, SrcType.ORIGINAL);
    } else if (type == ItemType.USER_BASE) {
      try {
        InputStream stream = myBackend.getContentInputStream(object, SrcType.USER_BASE);
        if (stream != null) return stream;
      }
      catch (FileNotFoundException ignore) {
      }
      return myBackend.getContentInputStream(object, SrcType.ORIGINAL);
    } else if(type == ItemType.SRC) {
      try {
        InputStream stream = myBackend.getContentInputStream(object, SrcType.USER);
        if (stream != null) return stream;
      }
      catch (FileNotFoundException ignore) {
      }
      return myBackend.getContentInputStream(object, SrcType.ORIGINAL);
    }
    return null;
  }

  public void finish() {
    myBackend.finish();
  }

  public void drop() {
    myBackend.drop();
  }

  /**
   * Test-only pass-through that resets the backend's caches.
   */
  @TestOnly
  public void resetCaches() {
    myBackend.resetCaches();
  }

  /**
   * Test-only access to the underlying backend.
   */
  @TestOnly
  public DbSrcBackend getBackend() {
    return myBackend;
  }

  /**
   * Swaps out all three dirty sets, marks the matching cached files dirty, then issues one refresh
   * of everything marked, asynchronously when async is set.
   */
  public void flushToFs(boolean async) {
    Set<ObjectPath> dirtySrc = myDirtySrc.getAndSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));
    Set<ObjectPath> dirtyDirs = myDirtyDirs.getAndSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));
    Set<ObjectPath> dirtyDirsRec = myDirtyDirsRec.getAndSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));

    DbSrcFileSystem fs = DbSrcFileSystem.getInstance();
    Set<VirtualFile> needSynchronise = new HashSet<>();
    for (ObjectPath path : dirtySrc) {
      // Each dirty object is checked as its SRC view and as its ORIG view.
      for (int i = 0; i < 2; i++) {
        Pair<NewVirtualFile, NewVirtualFile> cached = VfsImplUtil.findCachedFileByPath(fs, getPath(path, i == 0 ? ItemType.SRC : ItemType.ORIG));
        VirtualFile vfile = ObjectUtils.chooseNotNull(cached.first, cached.second);
        if (vfile != null && needSynchronise.add(vfile)) {
          // When the file itself is not cached, the fallback from the lookup is marked
          // recursively; when it is cached, its parent is also marked so the parent's listing is
          // refreshed.
          boolean recursive = cached.first == null;
          VfsUtil.markDirty(recursive, false, vfile);
          VirtualFile p = cached.first == null ? null : cached.first.getParent();
          if (p != null && needSynchronise.add(p)) {
            VfsUtil.markDirty(false, false, p);
          }
        }
      }
    }
    // The recursive set is handled first, so a folder present in both sets keeps the recursive
    // mark, since needSynchronise skips later duplicates.
    for (int i = 0; i < 2; i++) {
      boolean recursive = i == 0;
      for (ObjectPath path : recursive ? dirtyDirsRec : dirtyDirs) {
        if (path == ROOT_PATH) path = null;
        Pair<NewVirtualFile, NewVirtualFile> cached = VfsImplUtil.findCachedFileByPath(fs, getPath(path, ItemType.FOLDER));
        VirtualFile vfile = ObjectUtils.chooseNotNull(cached.first, cached.second);
        if (vfile != null && needSynchronise.add(vfile)) {
          // A folder is marked recursively only when it is itself cached; a fallback file is
          // marked non-recursively.
          VfsUtil.markDirty(recursive && cached.first != null, false, vfile);
        }
      }
    }
    if (!needSynchronise.isEmpty()) {
      RefreshQueue.getInstance().refresh(async, true, null, needSynchronise);
    }
  }

  /**
   * Builds the file-system path for an object in a given representation.
   */
  private @NotNull String getPath(@Nullable ObjectPath path, @NotNull ItemTypeOrFolder t) {
    return DbSrcFileSystem.getPathFromNormalized(myProjectId, myDataSourceId, path, t);
  }

  /**
   * Builds the file-system path for a group folder under an object.
   */
  private @NotNull String getPath(@Nullable ObjectPath path, @NotNull ObjectKind group) {
    return DbSrcFileSystem.getPathFromNormalized(myProjectId, myDataSourceId, path, group);
  }

  /**
   * Replaces this storage's content with src's and then drops src. Both write locks are held, this
   * one first; caches are reset because files changed beneath them.
   */
  public void consume(DbSrcStorage src) throws IOException {
    src.myBackend.finish();
    try (Locker lock1 = myBackend.writeLock(); Locker lock2 = src.myBackend.writeLock()) {
      moveArea(src, false);
      moveArea(src, true);
      myBackend.resetCaches();
      src.myBackend.drop();
    }
  }

  /**
   * For one area, clears this storage's area and copies src's directory over it; if src has no
   * such directory the area is left empty.
   */
  private void moveArea(DbSrcStorage src, boolean staging) throws IOException {
    myBackend.dropObject(null, staging);
    File srcDir = DbSrcBackendUtils.getDir(src.myBackend.getRoot(), staging, null, null, null).toFile();
    File dstDir = DbSrcBackendUtils.getDir(myBackend.getRoot(), staging, null, null, null).toFile();
    if (srcDir.exists()) {
      FileUtil.copyDir(srcDir, dstDir);
    }
  }

  /**
   * Returns the same instance when attrs is null or already has the wanted flag.
   */
  private static FileAttributes overrideWritable(@Nullable FileAttributes attrs, boolean writable) {
    if (attrs != null && attrs.isWritable() != writable) {
      return new FileAttributes(
        attrs.isDirectory(), attrs.isSpecial(), attrs.isSymLink(), attrs.isHidden(),
        attrs.length, attrs.lastModified, writable, attrs.areChildrenCaseSensitive()
      );
    }
    return attrs;
  }

  /**
   * Returns the non-empty list itself when the other is empty, keeping its order and duplicates;
   * only when both are non-empty are they merged into a HashSet, which drops duplicates and order.
   */
  private static @NotNull <T> Collection<T> cheapConcat(@Nullable List<T> l1, @Nullable List<T> l2) {
    boolean e1 = l1 == null || l1.isEmpty();
    boolean e2 = l2 == null || l2.isEmpty();
    if (e1 && e2) return Collections.emptySet();
    if (e1) return l2;
    if (e2) return l1;
    Set<T> res = new HashSet<>();
    res.addAll(l1);
    res.addAll(l2);
    return res;
  }

  /**
   * Test-only write of a single layer that skips the comparison and cleanup done by the public
   * methods.
   */
  @TestOnly
  void putContentDirect(@NotNull ObjectPath object, @NotNull SrcType type, byte @Nullable [] content) throws IOException {
    myBackend.putContent(object, type, content, null);
  }

  /**
   * Receives each listed child with either its layer type or its folder type.
   */
  public interface ListingConsumer {
    void consume(@NotNull ObjectPath object, @NotNull SrcTypeOrFolder type);
  }
}
