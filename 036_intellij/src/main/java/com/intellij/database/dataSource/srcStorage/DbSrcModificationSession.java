/*
 * Keeps the stored SQL sources of database objects in step with model changes during one
 * modification session. Callers queue deletes and renames and request saves under the session
 * lock, and each request becomes a task on one static worker shared by every session. The worker
 * runs tasks in submission order and does the storage writes, editor saves and file-system
 * flushes, moving onto the event dispatch thread with invokeAndWait where that is needed. Renames
 * mark their targets dirty, so regenSources can later re-save those objects through save. A queued
 * batch is sent whenever the other kind of change, a save or endWrite arrives, which keeps their
 * relative order on the worker.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.DbSrcMigration;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.util.BasicPaths;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.ObjectIntHashMap;

import gnu.trove.TIntObjectHashMap;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class DbSrcModificationSession {
  private static final Logger LOG = Logger.getInstance(DbSrcModificationSession.class);
  /**
   * One worker serves all sessions, and its pooled thread exits after 10 idle seconds. Tasks from
   * different sessions therefore interleave, but each runs to completion before the next starts.
   */
  private static final CountedThreadExecutor ourStorageWriter = new CountedThreadExecutor(10);

  @Nullable
  private final Project myContextProject;
  /**
   * Paths waiting to be dropped. They are sent as one batch, reduced to roots by collectRoots, on
   * the next flush.
   */
  private final List<ObjectPath> myRemoveQueue = new ArrayList<>();
  /**
   * Pending (old path, new path) pairs. They are sent together so processGroupRename can resolve
   * chains and cycles between them.
   */
  private final List<Couple<ObjectPath>> myRenameQueue = new ArrayList<>();
  /**
   * Schemas already passed to DbSrcValidator in this session, so each schema is invalidated at
   * most once.
   */
  private final Set<ObjectPath> myInvalidatedSchemas = new LinkedHashSet<>();
  /**
   * Rename targets whose stored text was moved. regenSources re-saves their objects, and a target
   * whose move failed is never added.
   */
  private final Set<ObjectPath> myDirtySrc = new LinkedHashSet<>();
  /**
   * Set only while generate runs, so that getTmpSource, which takes no lock, can return the raw
   * text of the object being generated.
   */
  private volatile Pair<BasicSourceAware, CompositeText> myCurrentSource = null;
  private final boolean myGlobal;
  private final boolean myFormatOnSync;
  private final @NotNull DbSrcStorage myStorage;
  private final @NotNull ModalityState myModality;

  DbSrcModificationSession(@Nullable Project contextProject,
                                  boolean global,
                                  @NotNull DbSrcStorage storage,
                                  @NotNull ModalityState modality) {
    // Without a project the session must be global, because runWriteAction and submitTransaction
    // dereference myContextProject for non-global sessions.
    assert contextProject != null || global;
    myContextProject = contextProject;
    myGlobal = global;
    myStorage = storage;
    myModality = modality;

    // The format-on-sync option is read once here. A missing data source or driver leaves
    // formatting off for the whole session.
    LocalDataSource dataSource = DbSrcUtils.findDataSource(contextProject, myStorage.getDataSourceId());
    DatabaseDriver driver = dataSource != null ? dataSource.getDatabaseDriver() : null;
    myFormatOnSync = driver != null &&
                     DatabaseDriver.OPTION_FORMAT_SOURCES_ON_SYNC.get(driver);
  }

  /**
   * Flushing deletes and then renames first puts those tasks ahead of this save in the FIFO
   * worker. Script generation and the version lookups happen on the calling thread while the lock
   * is held, and only the write is deferred. A null text schedules removal of the stored content
   * rather than a drop of the object.
   */
  synchronized public void save(@NotNull BasicSourceAware object, @Nullable CompositeText text) {
    flushDeleteQueue();
    flushRenameQueue();
    ObjectPath srcPath = ObjectPaths.of(object, object.getModel());

    if (text == null) {
      ourStorageWriter.execute(() -> processDelete(srcPath));
    }
    else {
      CompositeText generated = generate(object, text);
      Dbms dbms = getDbms(object);
      // Both versions are recorded with the saved text. processSave invalidates the schema when
      // either differs from what is already stored.
      int genVersion = ScriptGenerators.INSTANCE.forDbms(dbms).capabilities(object).getCreateVersion();
      int introVersion = DBIntrospectorFactory.getCurrentSrcIntrospectionVersion(dbms, object.getKind());
      ourStorageWriter.execute(() -> processSave(srcPath, dbms, generated, introVersion, genVersion));
    }
  }

  private static @NotNull Dbms getDbms(@NotNull BasicSourceAware object) {
    BasicModel model = object.getModel();
    // An object not attached to a model still gets a dialect, taken from its meta-object's model.
    Dbms dbms = model == null ? object.getMetaObject().getModel().dbms : model.getDbms();
    return dbms;
  }

  /**
   * Only the delete queue is flushed, so consecutive renames accumulate into one group. The old
   * path reuses the new path's kind, identity and parent with the old name. A rename that yields
   * an equal path is not queued.
   */
  synchronized public void queueRename(@NotNull BasicElement object, @NotNull String oldName) {
    flushDeleteQueue();
    ObjectPath srcPath = ObjectPaths.of(object, object.getModel());
    ObjectPath oldPath = ObjectPath.create(oldName, srcPath.kind, true, srcPath.getIdentity(), srcPath.parent);
    if (!oldPath.equals(srcPath)) {
      myRenameQueue.add(Couple.of(oldPath, srcPath));
    }
  }

  /**
   * Flushing pending renames first keeps them ahead of this delete, while consecutive deletes keep
   * batching. Because each queue method flushes the other queue, at most one of the two queues
   * holds entries between calls.
   */
  synchronized public void queueDelete(@NotNull BasicElement object) {
    ObjectPath srcPath = ObjectPaths.of(object, object.getModel());
    flushRenameQueue();
    myRemoveQueue.add(srcPath);
  }

  /**
   * Builds a CREATE_DEFINITION script for this single object, using the object's search-path
   * namespace when that is a BasicNamespace and null otherwise. With no model, no live project, or
   * any failure, the caller's text is returned unchanged. The finally clause clears
   * myCurrentSource on every path.
   */
  private @NotNull CompositeText generate(@NotNull BasicSourceAware object, @NotNull CompositeText text) {
    myCurrentSource = Pair.create(object, text);
    try {
      BasicModel model = object.getModel();
      if (model == null || myContextProject == null || myContextProject.isDisposed()) return text;
      ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_DEFINITION);
      task.getElements().add(object);
      BasicNamespace namespace = ObjectUtils.tryCast(DbImplUtil.getSearchPathObject(DbImplUtil.getDatabaseDialect(model.getDbms()), object),
                                                     BasicNamespace.class);
      task.setCurrentNamespace(namespace);
      return ScriptGenerators.INSTANCE.makeScript(myContextProject, task.build()).getScript();
    }
    catch (Throwable e) {
      LOG.warn("Code generation failed", e);
      return text;
    }
    finally {
      myCurrentSource = null;
    }
  }

  private void flushDeleteQueue() {
    if (myRemoveQueue.isEmpty()) return;
    // collectRoots sorts the queue in place and is given the live queue list, so its result is
    // captured before the queue is cleared.
    List<ObjectPath> toRemove = collectRoots(myRemoveQueue);
    myRemoveQueue.clear();
    ourStorageWriter.execute(() -> runWriteAction(() -> {
      // Each drop is caught separately, so one failing path does not stop the rest. All drops in
      // the batch run inside a single write action.
      for (ObjectPath path : toRemove) {
        try {
          processDrop(path);
        }
        catch (Throwable e) {
          LOG.warn(e);
        }
      }
    }));
  }

  /**
   * Dirty paths are reduced to roots and each root is resolved in the model, where a path may
   * match several elements. Every source-aware element in those subtrees is then traversed and
   * saved again. The dirty set is cleared before saving, and the saves may queue further work.
   */
  synchronized void regenSources(@NotNull BasicModModel model) {
    if (myDirtySrc.isEmpty()) return;
    List<ObjectPath> regenRoots = collectRoots(new ArrayList<>(myDirtySrc));
    myDirtySrc.clear();

    for (BasicModSourceAware obj : model.basicTraverser().withRoots(
      JBIterable.from(regenRoots).flatten(path -> QNameUtil.findByPath(model, path)).filter(BasicElement.class)
    ).filter(BasicModSourceAware.class)) {
      regenSource(obj);
    }
  }

  /**
   * Returns the paths that have no other listed path among their ancestors, in order of
   * ObjectPaths.getLength. For example, a.b.c, a, a.b, d with lengths 3, 1, 2, 1 are stable-sorted
   * to a, d, a.b, a.b.c. Then a and d are kept, and a.b and a.b.c are skipped because a is already
   * processed. Duplicates, compared with equals, are kept only once.
   */
  private static @NotNull List<ObjectPath> collectRoots(List<ObjectPath> paths) {
    // Lengths are cached per instance, using identity, so the comparator does not recompute them.
    ObjectIntHashMap<ObjectPath> lens = new ObjectIntHashMap<>(paths.size(), ContainerUtil.identityStrategy());
    for (ObjectPath path : paths) {
      lens.put(path, ObjectPaths.getLength(path));
    }
    paths.sort((p1, p2) -> Comparing.compare(lens.get(p1), lens.get(p2)));
    Set<ObjectPath> processed = new LinkedHashSet<>();

    List<ObjectPath> regenRoots = new ArrayList<>();
    nextRoot:
    for (ObjectPath cur : paths) {
      // A path is marked processed even when it is then skipped, which still lets its descendants
      // find it as an ancestor.
      if (!processed.add(cur)) continue;
      for (ObjectPath p = cur.parent; p != null; p = p.parent) {
        if (processed.contains(p)) continue nextRoot;
      }
      regenRoots.add(cur);
    }
    return regenRoots;
  }

  /**
   * Re-saves an element from its stored original text, rebuilding the fragment markup from stored
   * metadata when there is any and otherwise treating the whole text as original. save then runs
   * it through generate again.
   */
  private void regenSource(@NotNull BasicModSourceAware element) {
    ObjectPath path = BasicPaths.of(element, ((BasicModMixinElement)element).getModel());

    byte[] content = new byte[0];
    try {
      content = myStorage.getContent(path, DbSrcFileSystem.ItemType.ORIG);
    }
    catch (IOException e) {
      LOG.warn("Failed to get sources of " + path.getDisplayName(), e);
    }
    // Null content means nothing is stored for this path. A read failure instead keeps the empty
    // array assigned above.
    if (content == null) return;

    DbSrcStorageDsMetadata.MetaData metaData = myStorage.getMetaData(path);
    String text = new String(content, CharsetToolkit.UTF8_CHARSET);
    CompositeText markup =
      metaData == null ?
      new SimpleCompositeText(text, CompositeText.Kind.ORIGINAL_TEXT) :
      new PersistentMarkup(text, metaData.offsets, metaData.kinds, null);
    save(element, markup);
  }

  private void flushRenameQueue() {
    if (myRenameQueue.isEmpty()) return;
    // A LinkedHashMap keeps queue order. If the same old path was queued twice, the later target
    // replaces the earlier one but keeps the first position.
    Map<ObjectPath, ObjectPath> toHandle = new LinkedHashMap<>();
    for (Couple<ObjectPath> couple : myRenameQueue) {
      toHandle.put(couple.first, couple.second);
    }
    myRenameQueue.clear();
    ourStorageWriter.execute(() -> runWriteAction(() -> {
      try {
        processGroupRename(toHandle);
      }
      catch (Throwable e) {
        LOG.warn(e);
      }
    }));
  }

  /**
   * Simple renames are applied first. Whatever remains blocks itself, such as a→b with b→a. Each
   * pass removes one entry, moves its source to a temporary path that differs only in identity,
   * and applies the renames that became possible. It then moves the temporary path to the real
   * target. For a→b, b→a this moves a to the temporary path, then b to a, then the temporary path
   * to b.
   */
  private void processGroupRename(Map<ObjectPath, ObjectPath> renames) {
    Set<ObjectPath> targets = new HashSet<>(renames.values());
    processSimpleRenames(renames, targets);

    while (!renames.isEmpty()) {
      Iterator<Map.Entry<ObjectPath, ObjectPath>> it = renames.entrySet().iterator();
      Map.Entry<ObjectPath, ObjectPath> breaker = it.next();
      it.remove();
      ObjectPath tmp = ObjectPath.create(
        breaker.getKey().name, breaker.getKey().kind, breaker.getKey().isQuoted(), "cycle-rename-temporary", breaker.getKey().parent
      );
      processRename(breaker.getKey(), tmp);
      processSimpleRenames(renames, targets);
      processRename(tmp, breaker.getValue());
    }
  }

  /**
   * Repeatedly applies renames whose target is not itself pending a rename and whose parents are not rename targets,
   * until no more progress is made.
   */
  private void processSimpleRenames(Map<ObjectPath, ObjectPath> renames, Set<ObjectPath> targets) {
    while (!renames.isEmpty()) {
      int before = renames.size();
      nextEntry:
      for (Iterator<Map.Entry<ObjectPath, ObjectPath>> it = renames.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry<ObjectPath, ObjectPath> entry = it.next();
        // The target is still a pending source, so its own content has not moved away yet.
        if (renames.containsKey(entry.getValue()))
          continue;
        // If any ancestor of the source path is itself a rename target, this entry waits.
        for (ObjectPath tmp = entry.getKey().parent; tmp != null; tmp = tmp.parent) {
          if (targets.contains(tmp)) {
            continue nextEntry;
          }
        }
        it.remove();
        processRename(entry.getKey(), entry.getValue());
      }
      // A full pass applied nothing, so every remaining entry is blocked and the caller must break
      // the deadlock.
      if (before == renames.size()) {
        break;
      }
    }
  }

  private void processRename(@NotNull ObjectPath from, @NotNull ObjectPath to) {
    try {
      // Once content is at its new path, the target is recorded for regeneration. A failed move is
      // only logged.
      myStorage.moveAll(from, to);
      myDirtySrc.add(to);
    }
    catch (Throwable e) {
      LOG.warn(e);
    }
  }

  synchronized public void beginWrite() { }

  /**
   * Sends whichever queued batch is pending, deletes before renames.
   */
  synchronized public void endWrite() {
    flushDeleteQueue();
    flushRenameQueue();
  }

  @Nullable
  public CompositeText getTmpSource(@NotNull BasicSourceAware object) {
    Pair<BasicSourceAware, CompositeText> src = myCurrentSource;
    // Compares by identity, and the volatile field is read once so the pair cannot change between
    // the check and the return.
    return src != null && src.first == object ? src.second : null;
  }

  private void processDelete(@NotNull ObjectPath srcPath) {
    try {
      // Stores null content with empty metadata. The schema is invalidated even when this write
      // throws.
      myStorage.putOriginalContent(srcPath, null, DbSrcStorageDsMetadata.MetaData.EMPTY);
    }
    catch (Exception e) {
      LOG.warn(e);
    }
    invalidateSchema(srcPath);
  }

  private void processDrop(@NotNull ObjectPath srcPath) {
    try {
      // As with processDelete, a failed drop is logged and the schema is still invalidated.
      myStorage.dropObject(srcPath, true);
    }
    catch (Exception e) {
      LOG.warn(e);
    }
    invalidateSchema(srcPath);
  }

  private @NotNull PersistentMarkup format(@NotNull ObjectPath srcPath, @NotNull Dbms dbms, @NotNull CompositeText text) {
    // Without a live project there is nothing to format with, so the text is only converted. A
    // formatter failure also falls back to the unformatted conversion.
    if (myContextProject == null || myContextProject.isDisposed()) return asPersistent(text);
    try {
      return DbSrcMigration.formatCompositeText(myContextProject, DbSqlUtil.getSqlDialect(dbms), srcPath.getDisplayName(), text);
    }
    catch (Throwable e) {
      LOG.warn("Formatting for " + srcPath + " failed, passing unformatted", e);
      return asPersistent(text);
    }
  }

  private static @NotNull PersistentMarkup asPersistent(@NotNull CompositeText text) {
    PersistentMarkup.Builder builder = new PersistentMarkup.Builder();
    // Copies each fragment's kind, range and error in order, then attaches the full text.
    for (CompositeText.Fragment f : text.getFragments()) {
      builder.add(f.getKind(), f.getBegin(), f.getEnd(), f.getError());
    }
    return builder.build(text.getText());
  }

  private void synchronizeFs(boolean async) {
    // Runs flushToFs on the event dispatch thread, waiting for it to finish when called from
    // elsewhere.
    submitTransaction(() -> myStorage.flushToFs(async));
  }

  /**
   * Runs on the worker. It produces the final markup, optionally formatted, with the compact
   * definition marked when a project exists, and works out the expected metadata from the stored
   * metadata and both versions. It then writes the text as UTF-8 and invalidates the schema when
   * no metadata existed or either version changed.
   */
  private void processSave(@NotNull ObjectPath srcPath,
                           @NotNull Dbms dbms,
                           @NotNull CompositeText text,
                           int introVersion,
                           int genVersion
  ) {
    PersistentMarkup sql;
    if (myFormatOnSync) {
      sql = format(srcPath, dbms, text);
    }
    else {
      sql = asPersistent(text);
    }
    if (myContextProject != null) {
      sql = markCompactDefinition(myContextProject, dbms, srcPath, sql);
    }

    DbSrcStorageDsMetadata.MetaData data = myStorage.getMetaData(srcPath);
    DbSrcStorageDsMetadata.MetaData expected = sql.getExpectedMetaData(data, introVersion, genVersion);

    Project objProject = getObjectProject();
    // Only a virtual file already cached for this object is considered. For a global session the
    // project is null, and a disposed project skips the lookup.
    VirtualFile dbFile = objProject != null && objProject.isDisposed() ? null :
                         DbSrcFileSystem.getInstance().findFileByPathIfCached(DbSrcFileSystem.getPathFromNormalized(
                           objProject, myStorage.getDataSourceId(), srcPath, DbSrcFileSystem.ItemType.SRC));
    if (dbFile != null) {
      runWriteAction(() -> {
        FileDocumentManager manager = FileDocumentManager.getInstance();
        Document document = manager.getCachedDocument(dbFile);
        // An open document with unsaved edits is saved before the original content below is
        // replaced.
        if (document != null && manager.isDocumentUnsaved(document)) {
          manager.saveDocument(document);
        }
      });
    }

    try {
      myStorage.putOriginalContent(srcPath, sql.getText().toString().getBytes(StandardCharsets.UTF_8), expected);
    }
    catch (Exception e) {
      LOG.warn(e);
    }
    if (data == null ||
        data.introContentVersion != expected.introContentVersion ||
        data.genContentVersion != expected.genContentVersion) {
      invalidateSchema(srcPath);
    }
  }

  /**
   * Splits the fragment that contains the compact-definition range into three parts. Each array
   * entry records a fragment's end offset and kind. For fragments ending at 10 and 50 with kinds O
   * and X and a range of 12–30, the result is offsets 10, 12, 30, 50 with kinds O, X,
   * COMPACT_DEFINITION, X. Errors are re-keyed to the new indexes, and all three parts inherit the
   * fragment's error. Two extra slots cover the one split.
   */
  public static PersistentMarkup markCompactDefinition(
    @NotNull Project project,
    Dbms dbms,
    ObjectPath path,
    PersistentMarkup sql
  ) {
    TextRange rg = DbSrcMigration.findCompactDefinitionRange(project, dbms, path, sql, Functions.id());
    if (rg == null) return sql;

    List<CompositeText.Fragment> fragments = sql.getFragments();
    int sz = fragments.size() + 2;
    int[] offsets = new int[sz];
    char[] kinds = new char[sz];
    TIntObjectHashMap<String> errors = new TIntObjectHashMap<>();
    int i = 0;
    int rgs = rg.getStartOffset();
    int rge = rg.getEndOffset();

    for (CompositeText.Fragment fragment : fragments) {
      int end = fragment.getEnd();
      char kind = fragment.getKind().getCode();
      String error = fragment.getError();
      if (fragment.getBegin() <= rgs && end >= rge) {
        offsets[i] = rgs;
        kinds[i] = kind;
        if (error != null) {
          errors.put(i, error);
        }
        i++;
        offsets[i] = rge;
        kinds[i] = CompositeText.Kind.COMPACT_DEFINITION.getCode();
        if (error != null) {
          errors.put(i, error);
        }
        i++;
      }
      offsets[i] = end;
      kinds[i] = kind;
      if (error != null) {
        errors.put(i, error);
      }
      i++;
    }
    return new PersistentMarkup(sql.getText(), offsets, kinds, errors);
  }

  private @Nullable Project getObjectProject() {
    return myGlobal ? null : myContextProject;
  }

  /**
   * Inside the dispatched runnable, the disposal of the application (global) or the project is
   * checked again right before the write action, because it may have happened while waiting.
   */
  private void runWriteAction(@NotNull Runnable runnable) {
    submitTransaction(() -> {
      Application app = ApplicationManager.getApplication();
      if (!Objects.requireNonNull(myGlobal ? app : myContextProject).isDisposed()) {
        app.runWriteAction(runnable);
      }
    });
  }

  /**
   * On the event dispatch thread the runnable runs immediately. From other threads the caller
   * blocks until it has run under this session's modality, and it is skipped if the owner was
   * disposed in the meantime.
   */
  private void submitTransaction(@NotNull Runnable runnable) {
    Application app = ApplicationManager.getApplication();
    if (app.isDispatchThread()) {
      runnable.run();
    }
    else {
      app.invokeAndWait(
        () -> {
          if (!Objects.requireNonNull(myGlobal ? app : myContextProject).isDisposed()) {
            runnable.run();
          }
        },
        myModality
      );
    }
  }

  /**
   * The flush task is queued after everything already submitted to the FIFO worker, so returning
   * means all earlier writes have finished. execute rejects calls from the event dispatch thread.
   * If interrupted, this method stops waiting and restores the interrupt flag.
   */
  public void waitForWriteFinished(boolean asyncRefresh) {
    CountDownLatch latch = new CountDownLatch(1);

    ourStorageWriter.execute(() -> {
      try {
        synchronizeFs(asyncRefresh);
      } finally {
        latch.countDown();
      }
    });
    try {
      latch.await();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public void invalidateSchema(@NotNull ObjectPath path) {
    // Only objects inside a schema cause invalidation, and each schema is passed to the validator
    // once per session.
    ObjectPath schema = path.findParent(ObjectKind.SCHEMA, false);
    if (schema != null && !myInvalidatedSchemas.contains(schema)) {
      myInvalidatedSchemas.add(schema);
      DbSrcValidator.invalidate(myStorage, schema);
    }
  }

  /**
   * Runs tasks one at a time on a lazily started pooled thread and stops after myTimeoutSec idle
   * seconds. The bounded queue of 100 makes put block submitters when it is full, and myQueue also
   * serves as the lock for the reference count and the running flag.
   */
  private static final class CountedThreadExecutor implements Executor {
    private final Logger LOG = Logger.getInstance(CountedThreadExecutor.class);

    private final BlockingQueue<Runnable> myQueue = new LinkedBlockingQueue<>(100);
    private final int myTimeoutSec;
    private volatile int myRefCount = 0;
    private volatile boolean myRunning = false;

    private CountedThreadExecutor(int timeoutSec) {
      myTimeoutSec = timeoutSec;
    }

    public boolean isRunning() {
      return myRunning;
    }

    /**
     * Starts a worker only when none is running, under the lock, so at most one worker drains the
     * queue.
     */
    public void acquire() {
      synchronized (myQueue) {
        myRefCount++;
        if (!myRunning) {
          myRunning = true;
          ApplicationManager.getApplication().executeOnPooledThread(this::processQueue);
        }
      }
    }

    public void release() {
      synchronized (myQueue) {
        assert myRefCount > 0;
        assert myRunning;
        myRefCount--;
      }
    }

    @Override
    public void execute(@NotNull Runnable command) {
      // put may block on a full queue while a queued task waits in invokeAndWait for the dispatch
      // thread, so a dispatch-thread caller could deadlock.
      if (ApplicationManager.getApplication().isDispatchThread()) {
        throw new AssertionError("Operation not allowed from EDT");
      }

      // Every submitter takes a reference, so the worker cannot time out and
      // clear myRunning between acquire() and put(). The reference is released after the put.
      acquire();
      assert myRunning;
      try {
        myQueue.put(command);
      }
      catch (InterruptedException e) {
        // If interrupted while waiting for space, the command is not queued.
        Thread.currentThread().interrupt();
      }
      finally {
        release();
      }
    }

    private void processQueue() {
      boolean running = true;
      try {
        while (true) {
          // A null result means the timeout passed with nothing to run. The worker exits only
          // under the lock when the queue is empty and no submitter holds a reference, otherwise
          // it polls again.
          Runnable runnable = myQueue.poll(myTimeoutSec, TimeUnit.SECONDS);
          if (runnable == null) {
            // stop only when idle and nobody is about to submit
            synchronized (myQueue) {
              if (myQueue.isEmpty() && myRefCount == 0) {
                running = false;
                myRunning = false;
                return;
              }
            }
          }
          else {
            try {
              // A failing task is logged and the worker moves on to the next one.
              runnable.run();
            }
            catch (Throwable e) {
              LOG.warn(e);
            }
          }
        }
      }
      catch (InterruptedException e) {
        synchronized (myQueue) {
          running = false;
          myRunning = false;
        }
        Thread.currentThread().interrupt();
      }
      finally {
        // The local flag is still true only if something other than a normal stop or an interrupt
        // ended the loop. If myRunning is still set, a replacement worker is started later, unless
        // the application has been disposed.
        if (running) {
          synchronized (myQueue) {
            Application app = ApplicationManager.getApplication();
            if (myRunning) {
              LOG.warn("DbSrcWriter accidentally stopped, rescheduling...");
              app.invokeLater(() -> app.executeOnPooledThread(this::processQueue), app.getDisposed());
            }
          }
        }
        LOG.info("DbSrcWriter stopped");
      }
    }
  }
}
