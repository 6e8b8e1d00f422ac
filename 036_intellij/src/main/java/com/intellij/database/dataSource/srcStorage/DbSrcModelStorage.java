package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.script.CompositeText;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A model's source texts kept in the source storage of its data source (one storage a data source, in the project's
 * folder, or the application's for a global one). Writes go through a modification session; several users share the
 * session that is open, and the last one to close it ends it.
 */
public final class DbSrcModelStorage implements ModelTextStorage {
  private static final Logger LOG = Logger.getInstance(DbSrcModelStorage.class);

  private final @Nullable Project myProject;
  private final @NotNull String myDataSourceId;
  private DbSrcModificationSession mySession;
  private int mySessionUsers;

  public DbSrcModelStorage(@Nullable Project project, @NotNull String dataSourceId) {
    myProject = project;
    myDataSourceId = dataSourceId;
  }

  /** New models of the data source keep their source texts in its storage. */
  public static @NotNull ModelFactory createFactory(@Nullable Project project, @NotNull String dataSourceId) {
    return new ModelFactory(new DbSrcModelStorage(project, dataSourceId));
  }

  public @NotNull String getDataSourceId() {
    return myDataSourceId;
  }

  private @Nullable DbSrcStorage getStorage(boolean create) {
    return DbSrcStorageManager.getInstance(myProject).getStorage(myDataSourceId, create);
  }

  /** Opens (or joins) the write session; closing the reference leaves it, and the last to leave waits for its writes. */
  public @NotNull GuardedRef<?> startWriteSession(@Nullable Project contextProject,
                                                  @NotNull BasicModModel model,
                                                  @NotNull ModalityState modality,
                                                  boolean asyncRefresh) {
    DbSrcStorage storage = getStorage(true);
    DbSrcModificationSession session;
    synchronized (this) {
      if (mySession == null) {
        // a caller without a project of its own (the snapshot's apply) writes in the storage's project
        mySession = new DbSrcModificationSession(contextProject != null ? contextProject : myProject, myProject == null, storage, modality);
        mySession.beginWrite();
      }
      mySessionUsers++;
      session = mySession;
    }
    return new GuardedRef<>(session) {
      @Override
      protected void close(@NotNull DbSrcModificationSession resource) {
        synchronized (DbSrcModelStorage.this) {
          if (--mySessionUsers > 0) return;
          mySession = null;
        }
        resource.endWrite();
        resource.waitForWriteFinished(asyncRefresh);
      }
    };
  }

  @Override
  public void writeSession(@NotNull BasicModModel model, @NotNull Runnable r) {
    try (GuardedRef<?> ignored = startWriteSession(myProject, model, ModalityState.defaultModalityState(), false)) {
      r.run();
    }
  }

  private synchronized @Nullable DbSrcModificationSession currentSession() {
    return mySession;
  }

  @Override
  public void save(@NotNull BasicSourceAware object, @Nullable CompositeText text) {
    DbSrcModificationSession session = currentSession();
    if (session != null) {
      session.save(object, text);
      return;
    }
    BasicModModel model = (BasicModModel)object.getModel();
    try (GuardedRef<?> ref = startWriteSession(myProject, model, ModalityState.defaultModalityState(), false)) {
      ((DbSrcModificationSession)ref.get()).save(object, text);
    }
  }

  /** The text as the database last gave it (the one being saved, while it is), marked up as it was stored. */
  @Override
  public @Nullable CompositeText load(@NotNull BasicSourceAware object) {
    DbSrcModificationSession session = currentSession();
    CompositeText saving = session == null ? null : session.getTmpSource(object);
    if (saving != null) return saving;
    DbSrcStorage storage = getStorage(false);
    ObjectPath path = ObjectPaths.of(object);
    if (storage == null || path == null) return null;
    try {
      byte[] content = storage.getContent(path, DbSrcFileSystem.ItemType.ORIG);
      if (content == null) return null;
      String text = new String(content, StandardCharsets.UTF_8);
      DbSrcStorageDsMetadata.MetaData md = storage.getMetaData(path);
      int[] offsets = md == null ? new int[0] : md.offsets;
      char[] kinds = md == null ? new char[0] : md.kinds;
      return new PersistentMarkup(text, offsets, kinds, null);
    }
    catch (IOException e) {
      LOG.warn(e);
      return null;
    }
  }

  /** A schema's source version is kept in its stamp. */
  @Override
  public void setVersion(@NotNull BasicSchema schema, @Nullable Long version) {
    DbSrcStorage storage = getStorage(true);
    ObjectPath path = ObjectPaths.of(schema);
    if (storage == null || path == null) return;
    DbSrcStorageDsMetadata.MetaData md = storage.getMetaData(path);
    try {
      storage.putMetaData(path, DbSrcStorageDsMetadata.MetaData.modSrcVersion(
        md == null ? DbSrcStorageDsMetadata.MetaData.EMPTY : md, version));
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  @Override
  public @Nullable Long getVersion(@NotNull BasicSchema schema) {
    DbSrcStorage storage = getStorage(false);
    ObjectPath path = ObjectPaths.of(schema);
    DbSrcStorageDsMetadata.MetaData md = storage == null || path == null ? null : storage.getMetaData(path);
    return md == null ? null : md.srcVersion;
  }

  @Override
  public void queueDelete(@NotNull BasicElement element) {
    DbSrcModificationSession session = currentSession();
    if (session != null) session.queueDelete(element);
  }

  /** The session's queued deletes and renames are written when it ends. */
  @Override
  public void flushQueues() {
    DbSrcModificationSession session = currentSession();
    if (session != null) {
      session.endWrite();
      session.beginWrite();
    }
  }

  @Override
  public void handleRename(@NotNull BasicElement element, @NotNull String oldName) {
    DbSrcModificationSession session = currentSession();
    if (session != null) session.queueRename(element, oldName);
  }
}
