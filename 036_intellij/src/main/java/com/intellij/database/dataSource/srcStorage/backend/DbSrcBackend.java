/*
 * Routes source-storage operations for database objects either to the archive-backed data of the
 * nearest enclosing zip-root object or, when there is none, to the plain file store. Staging
 * operations always go to the file store. Each method resolves its target through getZipData or
 * getZipRoot and then delegates, so the same ObjectPath call ends up in one of two backends.
 * Metadata is read through a cache kept by the file store. Writing metadata first makes sure the
 * parent chain has metadata, which is how parent objects come into being before content is stored.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata.MetaData;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.SrcType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.io.BufferExposingByteArrayInputStream;
import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemDependent;

import static com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.isStaging;

class DbSrcBackend {
  private final DbSrcBackendFiles myFiles;

  DbSrcBackend(@NotNull String root, @NotNull Listener listener) {
    myFiles = new DbSrcBackendFiles(root, listener);
  }

  public @NotNull @SystemDependent String getRoot() {
    return myFiles.getRoot();
  }

  public void list(@Nullable ObjectPath object, @NotNull ObjectKind group, boolean staging, @NotNull DbSrcStorage.ListingConsumer consumer) {
    // Listing passes acceptRoot, so the children of a zip root itself are read from its archive.
    DbSrcBackendZipData data = getZipData(object, staging, true);
    if (data != null) data.list(object, group, consumer);
    else myFiles.list(object, group, staging, consumer);
  }

  public void listGroups(@Nullable ObjectPath object, boolean staging, @NotNull Consumer<? super ObjectKind> consumer) {
    DbSrcBackendZipData data = getZipData(object, staging, true);
    if (data != null) data.listGroups(object, consumer);
    else myFiles.listGroups(object, staging, consumer);
  }

  public boolean hasChildren(@Nullable ObjectPath object, boolean staging) {
    DbSrcBackendZipData data = getZipData(object, staging, true);
    if (data != null) return data.hasChildren(object);
    else return myFiles.hasChildren(object, staging);
  }

  public boolean hasGroup(@Nullable ObjectPath object, @NotNull ObjectKind group, boolean staging) {
    DbSrcBackendZipData data = getZipData(object, staging, true);
    if (data != null) return data.hasGroup(object, group);
    else return myFiles.hasGroup(object, group, staging);
  }

  public void dropObject(@Nullable ObjectPath object, boolean staging) throws IOException {
    ObjectPath zipRoot = staging ? null : getZipRoot(object);
    // The zip root itself is looked up with getCachedZipData and deeper objects with getZipData; a
    // null from either sends the drop to the file store.
    DbSrcBackendZipData data = zipRoot == null ? null : zipRoot == object ? myFiles.getCachedZipData(zipRoot) : myFiles.getZipData(zipRoot);
    if (data != null) data.dropObject(object);
    else myFiles.dropObject(object, staging);
  }

  public byte @Nullable [] getContent(@NotNull ObjectPath object, @NotNull SrcType type) throws IOException {
    // Content of the zip root itself comes from the file store, since acceptRoot is false.
    DbSrcBackendZipData data = getZipData(object, isStaging(type), false);
    if (data != null) return data.getContent(object);
    else return myFiles.getContent(object, type);
  }

  public @Nullable InputStream getContentInputStream(@NotNull ObjectPath object, @NotNull SrcType type) throws IOException {
    DbSrcBackendZipData data = getZipData(object, isStaging(type), false);
    if (data != null) {
      byte[] content = data.getContent(object);
      return content == null ? null : new BufferExposingByteArrayInputStream(content);
    }
    else return myFiles.getContentInputStream(object, type);
  }

  public @Nullable FileAttributes getSrcAttributes(@NotNull ObjectPath object, @NotNull SrcType type) {
    DbSrcBackendZipData data = getZipData(object, isStaging(type), false);
    if (data != null) return data.getSrcAttributes(object);
    else return myFiles.getSrcAttributes(object, type);
  }

  public void putContent(@NotNull ObjectPath object, @NotNull SrcType type, byte @Nullable [] content,
                         @Nullable MetaData metaData) throws IOException {
    // Without given metadata, a non-staging write keeps the object's current metadata, and
    // otherwise the empty one is used. Metadata is stored before content so the parent chain
    // exists first.
    if (metaData == null && !isStaging(type)) metaData = getMetaData(object);
    if (metaData == null) metaData = MetaData.EMPTY;
    putMetaData(object, isStaging(type), metaData);
    DbSrcBackendZipData data = getZipData(object, isStaging(type), false);
    if (data != null) data.putContent(object, content);
    else myFiles.putContent(object, type, content);
  }

  public void setTimestamp(@NotNull ObjectPath object, @NotNull SrcType type, long timestamp) throws IOException {
    DbSrcBackendZipData data = getZipData(object, isStaging(type), false);
    if (data != null) data.setTimestamp(object, timestamp);
    else myFiles.setTimestamp(object, type, timestamp);
  }

  private void cascadeObjectCreation(@NotNull ObjectPath object, boolean staging) throws IOException {
    // Staging parents get empty metadata; other parents keep their current metadata, or get the
    // empty one if they have none, so existing metadata is never replaced here.
    putMetaData(object, staging, staging ? MetaData.EMPTY : ObjectUtils.notNull(getMetaData(object), MetaData.EMPTY));
  }

  public void moveAll(@NotNull ObjectPath from, @NotNull ObjectPath to) throws IOException {
    // The file store is always called first with true; the call with false below runs only when
    // the source is not inside a zip root.
    myFiles.moveAll(from, to, true);
    DbSrcBackendZipData fromData = getZipData(from, false, false);
    if (fromData != null) {
      DbSrcBackendZipData toData = getZipData(to, false, false);
      // A source inside a zip root requires the target to be inside one too.
      if (toData == null) throw new AssertionError("Moving from zip to non-zip?!");
      fromData.moveAll(from, toData, to);
    }
    else {
      myFiles.moveAll(from, to, false);
    }
  }

  public void putMetaData(@NotNull ObjectPath object, boolean staging, @NotNull MetaData metaData) throws IOException {
    MetaData existing = staging ? myFiles.getStagingMetaData(object) : getMetaData(object);
    // Equal metadata ends the call, which also stops the upward cascade at the first parent whose
    // metadata already exists.
    if (Comparing.equal(existing, metaData)) return; // metaData is up-to-date
    ObjectPath parent = object.parent;
    if (parent != null) cascadeObjectCreation(parent, staging);
    DbSrcBackendZipData data = getZipData(object, staging, false);
    if (data != null) data.putMetaData(object, metaData);
    else myFiles.putMetaData(object, staging, metaData);
    // Only non-staging metadata is cached, matching what getMetaData reads.
    if (!staging) myFiles.putMetaDataToCache(object, metaData);
  }

  public @Nullable MetaData getMetaData(@NotNull ObjectPath object) {
    // Cache first; only non-null results are cached, so metadata that is absent is read again on
    // each call.
    MetaData res = myFiles.getCachedMetaData(object);
    if (res != null) return res;
    DbSrcBackendZipData data = getZipData(object, false, false);
    if (data != null) res = data.readMetaData(object);
    else res = myFiles.readMetaData(object);
    if (res != null) myFiles.putMetaDataToCache(object, res);
    return res;
  }

  private @Nullable DbSrcBackendZipData getZipData(@Nullable ObjectPath object, boolean staging, boolean acceptRoot) {
    ObjectPath zipRoot = staging ? null : getZipRoot(object);
    // With acceptRoot false, an object that is itself the zip root gets null and goes to the file
    // store, while its descendants get the root's zip data.
    return zipRoot == null || object == zipRoot && !acceptRoot ? null : myFiles.getZipData(zipRoot);
  }

  public @NotNull DbSrcBackendFiles.Locker writeLock() {
    return myFiles.writeLock();
  }

  /**
   * Walks from the object itself up through its parents and returns the first one whose kind is a
   * zip root, or null when there is none.
   */
  @Contract("null->null")
  private static ObjectPath getZipRoot(@Nullable ObjectPath object) {
    ObjectPath tmp = object;
    while (tmp != null) {
      if (DbSrcBackendFiles.isZipRoot(tmp.kind)) return tmp;
      tmp = tmp.parent;
    }
    return null;
  }

  public void resetCaches() {
    myFiles.resetCaches();
  }

  public void finish() {
    myFiles.finish();
  }

  public void drop() {
    myFiles.drop();
  }

  /**
   * Callbacks handed to the file store at construction.
   */
  interface Listener {
    void fileMoved(@NotNull ObjectPath from, @NotNull ObjectPath to);

    void fileChanged(@NotNull ObjectPath path, @NotNull SrcType srcType);

    void dirChanged(@Nullable ObjectPath parent, boolean recursive, boolean allBranches);
  }
}
