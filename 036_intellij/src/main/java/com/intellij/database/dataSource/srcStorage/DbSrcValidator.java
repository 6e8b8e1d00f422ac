/*
 * Checks whether the cached source text of database objects, kept per data source in a
 * DbSrcStorage, still matches the current script generator and source introspection versions, and
 * prunes cached files whose objects are gone. collect and the isValid methods compare version
 * stamps in each object's MetaData. When a schema's children had to be scanned, the verdict is
 * stored on the schema as signed stamps, so later calls can answer from the schema alone. The
 * resulting lists feed suggestRegenerating and suggestIntrospecting, whose links start
 * regenerateSources or a sync. checkOutdatedFiles walks the source file system under a read
 * action, drops objects with no model element, and clears stamps on their parent schema and
 * database.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.codeInspection.InspectionsBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata.MetaData;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.generator.ScriptGenerator;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingCapabilities;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.TreePattern;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.openapi.vfs.newvfs.RefreshQueue;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dataSource.srcStorage.DbSrcValidator.Result.*;

public class DbSrcValidator {
  private static final Logger LOG = Logger.getInstance(DbSrcValidator.class);

  /**
   * Validation is offered only when the application runs in internal mode.
   */
  public static boolean isEnabled() {
    return ApplicationManager.getApplication().isInternal();
  }

  /**
   * Declaration order matters: isValid ranks verdicts with compareTo, so INTROSPECT outranks
   * GENERATE and VALID is the lowest.
   */
  public enum Result {
    VALID, GENERATE, INTROSPECT, GENERATE_AND_INTROSPECT;
  }

  public DbSrcValidator() {
  }

  /**
   * Returns a pair of lists: first holds data sources whose sources need regenerating, second
   * those that need introspecting. A source with GENERATE_AND_INTROSPECT lands in both, and a
   * VALID one lands in neither.
   */
  public @NotNull Couple<List<LocalDataSource>> collect(@NotNull Project project,
                                                        @NotNull Iterable<LocalDataSource> dataSources) {
    Couple<List<LocalDataSource>> res = Couple.of(new ArrayList<>(), new ArrayList<>());
    for (LocalDataSource source : dataSources) {
      // Stops early once the project is closed, returning whatever was gathered so far.
      if (project.isDisposed()) break;
      // Global data sources keep their storage under a null project, and project ones under the
      // project.
      DbSrcStorage storage = DbSrcStorageManager.getInstance(source.isGlobal() ? null : project).getStorage(source.getUniqueId(), true);
      BasicModel model = ObjectUtils.tryCast(source.getModel(), BasicModel.class);
      // Data sources whose model is not a BasicModel are skipped and count as valid.
      if (model == null) continue;
      Result result = isValid(storage, model, source.getIntrospectionScope());
      if (result == VALID) continue;
      if (result == GENERATE || result == GENERATE_AND_INTROSPECT) {
        res.first.add(source);
      }
      if (result == INTROSPECT || result == GENERATE_AND_INTROSPECT) {
        res.second.add(source);
      }
    }
    return res;
  }

  /**
   * Folds the per-schema verdicts into one by keeping the highest. The one exception is a GENERATE
   * seen alongside an INTROSPECT, in either order, which returns GENERATE_AND_INTROSPECT at once;
   * schemas after that point are not checked, so their stamps are not updated.
   */
  public @NotNull Result isValid(@NotNull DbSrcStorage storage, @NotNull BasicModel model, @NotNull TreePattern scope) {
    Result result = VALID;
    for (BasicSchema schema : getSchemas(model, scope)) {
      Result cur = isValid(storage, scope, model, schema);
      // Example: schemas rated GENERATE, then INTROSPECT. After the first, result is GENERATE; the
      // second makes this test true, so GENERATE_AND_INTROSPECT is returned.
      if ((result == GENERATE && cur == INTROSPECT) || (result == INTROSPECT && cur == GENERATE)) {
        return GENERATE_AND_INTROSPECT;
      }
      if (cur.compareTo(result) > 0) {
        result = cur;
      }
    }
    return result;
  }

  /**
   * A schema's own stamp answers first. A null means it gives no verdict, so every source-aware
   * object under the schema is compared instead, and the highest verdict found is written back as
   * the schema's stamp.
   */
  public @NotNull Result isValid(@NotNull DbSrcStorage storage,
                                 @NotNull TreePattern scope,
                                 @NotNull BasicModel model,
                                 @NotNull BasicSchema schema) {
    Result result = checkVersions(storage, model, schema);
    if (result != null) return result;
    result = VALID;
    for (BasicSourceAware object : getSources(scope, model, schema)) {
      // Objects without metadata count as valid.
      Result cur = ObjectUtils.chooseNotNull(checkVersions(storage, model, object), VALID);
      if (cur.compareTo(result) > 0) result = cur;
      // INTROSPECT is the highest verdict checkVersions can give, so the scan can stop here.
      if (result == INTROSPECT) break;
    }
    updateSchemaValidness(storage, model, schema, result);
    return result;
  }

  /**
   * Descends from the model roots but not below schema nodes, then keeps only the schemas that the
   * introspection scope matches.
   */
  private static @NotNull JBIterable<BasicSchema> getSchemas(@NotNull BasicModel model, @NotNull TreePattern scope) {
    return model.traverser().withRoots(model.getModelRoots())
      .expand(n -> n.getKind() != ObjectKind.SCHEMA).filter(BasicSchema.class).filter(s -> DataSourceSchemaMapping.matches(scope, s));
  }

  /**
   * With a schema, walks its whole subtree. With null, walks from the model root and descends only
   * into nodes the scope marks as introspected.
   */
  private static JBIterable<BasicSourceAware> getSources(@NotNull TreePattern scope, @NotNull BasicModel model,
                                                         @Nullable BasicSchema schema) {
    JBTreeTraverser<DasObject> traverser = model.traverser();
    if (schema != null) {
      traverser = traverser.withRoot(schema).expand(Conditions.alwaysTrue());
    }
    else {
      traverser = traverser.withRoot(model.getRoot()).expand(o -> DataSourceSchemaMapping.isIntrospected(scope, o));
    }
    return traverser.filter(BasicSourceAware.class);
  }

  /**
   * Returns null when the object has no metadata. For schemas it also returns null when the stored
   * stamps do not equal the current versions, telling the caller to scan the children. Non-schema
   * objects always get a verdict, and an introspection mismatch is reported before a generator
   * mismatch.
   */
  private @Nullable Result checkVersions(@NotNull DbSrcStorage storage,
                                         @NotNull BasicModel model,
                                         @NotNull BasicElement object) {
    ObjectPath path = ObjectPaths.of(object);
    Dbms dbms = model.getDbms();
    ScriptGenerator service = ScriptGenerators.INSTANCE.forDbms(dbms);
    MetaData metaData = storage.getMetaData(path);
    if (metaData == null) return null;
    ScriptingCapabilities caps = service.capabilities(object);
    if (object.getKind() == ObjectKind.SCHEMA) {
      // A negative stamp is a verdict stored by updateSchemaValidness. Values equal to the EMPTY
      // stamps are excluded here, so a reset made by invalidate is not read as a verdict.
      if (metaData.introContentVersion < 0 && metaData.introContentVersion != MetaData.EMPTY.introContentVersion) return INTROSPECT;
      if (metaData.genContentVersion < 0 && metaData.genContentVersion != MetaData.EMPTY.genContentVersion) return GENERATE;
      int genVersion = caps.getCreateVersion();
      int introVersion = DBIntrospectorFactory.getCurrentSrcIntrospectionVersion(dbms, object.getKind());
      boolean match = introVersion == metaData.introContentVersion && genVersion == metaData.genContentVersion;
      // Example: stored intro 3 and gen 5, current intro 3 and gen 5, gives VALID. If the current
      // gen were 6, the result is null and the children are rescanned.
      return match ? VALID : null;
    }
    else {
      int genVersion = caps.getCreateVersion();
      int introVersion = DBIntrospectorFactory.getCurrentSrcIntrospectionVersion(dbms, object.getKind());
      if (introVersion != metaData.introContentVersion) return INTROSPECT;
      if (genVersion != metaData.genContentVersion) return GENERATE;
      return VALID;
    }
  }

  /**
   * Encodes the verdict in the signs of the current versions. INTROSPECT negates both, GENERATE
   * negates only gen, and VALID stores both as they are. For example, intro 3 and gen 5 with
   * GENERATE store (3, -5), which checkVersions later reads back as GENERATE.
   */
  private static void updateSchemaValidness(@NotNull DbSrcStorage storage,
                                            @NotNull BasicModel model,
                                            @NotNull BasicSchema object,
                                            @NotNull Result result) {
    ObjectPath path = ObjectPaths.of(object);
    Dbms dbms = model.getDbms();
    ScriptingCapabilities caps = ScriptGenerators.INSTANCE.forDbms(dbms).capabilities(object);
    MetaData metaData = ObjectUtils.chooseNotNull(storage.getMetaData(path), MetaData.EMPTY);
    int introVersion = DBIntrospectorFactory.getCurrentSrcIntrospectionVersion(dbms, object.getKind());
    int genVersion = caps.getCreateVersion();
    metaData = MetaData.modContentVersion(
      metaData,
      result == INTROSPECT ? -introVersion : introVersion,
      result != VALID ? -genVersion : genVersion);
    try {
      storage.putMetaData(path, metaData);
    }
    catch (IOException e) {
      // The IOException is wrapped unchecked so the validation callers do not have to declare it.
      throw new RuntimeException(e);
    }
  }

  /**
   * Resets both content versions of the object to the EMPTY stamps, keeping its other metadata
   * fields.
   */
  public static void invalidate(@NotNull DbSrcStorage storage, @NotNull ObjectPath path) {
    MetaData metaData = ObjectUtils.chooseNotNull(storage.getMetaData(path), MetaData.EMPTY);
    if (metaData == null) return;
    try {
      storage.putMetaData(path, MetaData.modContentVersion(
        metaData, MetaData.EMPTY.introContentVersion, MetaData.EMPTY.genContentVersion));
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Shows a warning listing the data source names, joined with commas. Only an activated link
   * whose description is "introspect" starts a manual sync, which loads everything for each listed
   * data source.
   */
  public static void suggestIntrospecting(@NotNull Project project,
                                          @NotNull List<LocalDataSource> dataSources) {
    String names = StringUtil.join(dataSources, dataSource -> dataSource.getName(), ", ");
    DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(
      DatabaseBundle.message("notification.title.invalid.source.code.database.objects"),
      DatabaseBundle.message("notification.content.must.be.href.introspect.synchronized", names),
      NotificationType.WARNING,
      (notification, event) -> {
        if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
        if (!event.getDescription().equals("introspect")) return;

        for (LocalDataSource dataSource : dataSources) {
          DataSourceUiUtil.performManualSyncTask(LoaderContext.loadAll(project, dataSource));
        }
      }).notify(project);
  }

  /**
   * Works like suggestIntrospecting, but the "regenerate" link queues a cancellable background
   * task that runs regenerateSources on the listed data sources.
   */
  public static void suggestRegenerating(@NotNull Project project,
                                         @NotNull List<LocalDataSource> dataSources) {
    String names = StringUtil.join(dataSources, dataSource -> dataSource.getName(), ", ");
    DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(
      DatabaseBundle.message("notification.title.invalid.source.code.database.objects"),
      DatabaseBundle.message("notification.content.must.be.href.regenerate.regenerated", names),
      NotificationType.WARNING,
      (notification, event) -> {
        if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
        if (!event.getDescription().equals("regenerate")) return;
        new Task.Backgroundable(project, DatabaseBundle.message("progress.title.regenerating.db.objects.source.code"), true) {
          @Override
          public void run(@NotNull ProgressIndicator indicator) {
            DbSrcValidator.regenerateSources(project, dataSources);
          }
        }.queue();
      }).notify(project);
  }

  public static void regenerateSources(@NotNull Project project, @NotNull List<LocalDataSource> dataSources) {
    // The global indicator is null when no progress is running, so text is set only when there is
    // one.
    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    if (indicator != null) {
      indicator.setText(DatabaseBundle.message("progress.text.regenerating.db.objects.source.code"));
    }
    for (LocalDataSource dataSource : dataSources) {
      regenerateSources(project, dataSource);
    }
  }

  /**
   * Only models that are BasicModModel and whose text storage is a DbSrcModelStorage can be
   * regenerated; other data sources are skipped silently.
   */
  public static void regenerateSources(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    BasicModModel model = ObjectUtils.tryCast(dataSource.getModel(), BasicModModel.class);
    DbSrcModelStorage modelStorage = model == null ? null : ObjectUtils.tryCast(model.getTextStorage(), DbSrcModelStorage.class);
    if (modelStorage == null) return;

    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    if (indicator != null) {
      indicator.setText2(InspectionsBundle.message("processing.progress.text", dataSource.getName()));
    }

    ScriptGenerator service = ScriptGenerators.INSTANCE.byModel(model);
    DbSrcStorage storage = DbSrcStorageManager.getInstance(dataSource.isGlobal() ? null : project).getStorage(dataSource.getUniqueId(), true);
    // All rewrites happen inside a single write session of the model storage, run through
    // performSrcOperation.
    DbImplUtil.performSrcOperation(project, model, ModalityState.defaultModalityState(), true, () ->
      modelStorage.writeSession(model, () -> {
        // A null schema walks every introspected object in the data source's scope, not a single
        // schema.
        for (BasicSourceAware aware : getSources(dataSource.getIntrospectionScope(), model, null)) {
          int version = service.capabilities(aware).getCreateVersion();
          MetaData metaData = storage.getMetaData(ObjectPaths.of(aware));
          // Objects without metadata, or whose stored generator version already equals the current
          // one, are left unchanged.
          if (metaData == null || metaData.genContentVersion == version) continue;
          CompositeText compositeText = modelStorage.load(aware);
          if (compositeText == null) continue;
          // Loading the text and saving it back rewrites the stored copy of this object.
          modelStorage.save(aware, compositeText);
        }
      }));
  }

  /**
   * A null project means the global storage root; a project is then still needed for lookups, so
   * one is guessed. Each child directory of the root is named after a data source. The names of
   * the directories that were pruned are reported in one notification.
   */
  public static void checkOutdatedFiles(@Nullable Project project) {
    VirtualFile root = DbSrcFileSystem.getInstance().findFileByPath(DbSrcFileSystem.getPath(project, null, null, null, null));
    if (root == null) return;
    Project anyProject = project != null ? project : getAnyProject();
    if (anyProject == null) return;
    List<String> pruned = new ArrayList<>();
    for (VirtualFile dsRoot : root.getChildren()) {
      if (checkOutdatedFiles(anyProject, project == null, dsRoot)) {
        pruned.add(dsRoot.getName());
      }
    }
    if (!pruned.isEmpty()) {
      notifyPruned(anyProject, project == null, pruned);
    }
  }

  /**
   * Prefers the guessed current project. If that is the default project, falls back to DbImplUtil,
   * which may return null.
   */
  private static @Nullable Project getAnyProject() {
    Project project = ProjectUtil.guessCurrentProject(null);
    if (!project.isDefault()) return project;
    else return DbImplUtil.getAnyProject();
  }

  private static void notifyPruned(Project project, boolean global, List<String> pruned) {
    // Names that no longer resolve to a data source are dropped from the list the notification
    // shows and syncs.
    List<LocalDataSource> dataSources = JBIterable.from(pruned)
      .filterMap(name -> DbSrcUtils.findDataSource(global ? null : project, name)).toList();
    DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(
      DatabaseBundle.message("notification.title.stale.cached.sources.removed"),
      DatabaseBundle.message("notification.content.href.sync.refresh.may.be.required.for",
                             StringUtil.join(dataSources, DasDataSource::getName, ", ")),
      NotificationType.WARNING,
      new NotificationListener.Adapter() {
        @Override
        protected void hyperlinkActivated(@NotNull Notification notification, @NotNull HyperlinkEvent e) {
          for (LocalDataSource dataSource : dataSources) {
            // Unlike suggestIntrospecting, the link here starts an automatic sync rather than a
            // manual one.
            DataSourceUiUtil.performAutoSyncTask(LoaderContext.loadAll(project, dataSource));
          }
        }
      }).notify(project);
  }

  /**
   * Returns true only when left-over objects were found. It still returns true if dropping them
   * failed with an IOException, which is only logged.
   */
  private static boolean checkOutdatedFiles(@NotNull Project project, boolean global, @NotNull VirtualFile root) {
    LocalDataSource localDs = DbSrcUtils.findDataSource(global ? null : project, root.getName());
    if (localDs == null) return false;

    Set<ObjectPath> leftOvers = new LinkedHashSet<>();
    List<VirtualFile> leftOverFiles = new ArrayList<>();
    collectLeftOvers(project, localDs, root, leftOvers, leftOverFiles);
    if (leftOvers.isEmpty()) return false;

    DbSrcStorage storage = DbSrcStorageManager.getInstance(global ? null : project).getStorage(Objects.requireNonNull(localDs.getUniqueId()), true);
    // The log names at most five objects and appends "..." when more were found.
    LOG.warn(
      "Found " + leftOvers.size() + " left over files in storage of " + localDs.getName() + ":\n" +
      StringUtil.join(JBIterable.from(leftOvers).take(5), ObjectPath::getDisplayName, "\n") +
      (leftOvers.size() > 5 ? "\n..." : "") +
      "\nPruning."
    );
    try {
      // The loop is inside the try, so an IOException stops the remaining drops.
      for (ObjectPath path : leftOvers) {
        storage.dropObject(path, true);
        // Dropping an object also clears the source-version stamps of its schema and database
        // parents.
        cleanupDatabaseAndSchemaStamps(storage, path);
      }
    }
    catch (IOException e) {
      LOG.error(e);
    }
    // An asynchronous recursive refresh makes the file system notice the dropped files.
    RefreshQueue.getInstance().refresh(true, true, null, leftOverFiles);
    return true;
  }

  /**
   * Repeats the scan until a read action finishes without being cancelled by a pending write
   * action. Each try uses a new indicator, and the collections are shared across tries.
   */
  private static void collectLeftOvers(@NotNull Project project, LocalDataSource localDs, @NotNull VirtualFile root,
                                       Set<ObjectPath> leftOvers,
                                       List<VirtualFile> leftOverFiles) {
    while (true) {
      try {
        EmptyProgressIndicator indicator = new EmptyProgressIndicator();
        if (ProgressManager.getInstance().runInReadActionWithWriteActionPriority(
          () -> collectLeftOvers(project, localDs, root, leftOvers, leftOverFiles, indicator), indicator)) {
          break;
        }
      }
      catch (ProcessCanceledException ignored) {
      }
    }
  }

  /**
   * Returns without collecting anything if the data source has no PSI counterpart; the caller then
   * treats the scan as finished.
   */
  private static void collectLeftOvers(@NotNull Project project, LocalDataSource localDs, @NotNull VirtualFile root,
                                       Set<ObjectPath> leftOvers,
                                       List<VirtualFile> leftOverFiles, ProgressIndicator indicator) {
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(localDs.getUniqueId());
    if (dataSource == null) return;

    VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor<Void>(VirtualFileVisitor.SKIP_ROOT) {
      @Override
      public boolean visitFile(@NotNull VirtualFile file) {
        // Lets a waiting write action cancel the scan, which makes the retry loop start again.
        indicator.checkCanceled();
        ObjectPath path = DbSrcUtils.getFullPath(file.getPath());
        // Files that map to no object path are descended into.
        if (path == null) return true;

        // A path recorded by an earlier try skips the element lookup, but its file is still added
        // to the list.
        if (!leftOvers.contains(path)) {
          DbElement element = DbSqlUtil.findElement(dataSource, path);
          if (element != null) return true;
          // Orphaned files are neither recorded nor descended into.
          if (DbSrcFileSystem.getInstance().isOrphaned(file)) return false;
          leftOvers.add(path);
        }
        leftOverFiles.add(file);
        // Returning false skips the subtree, since the whole object under this file is already
        // recorded as left over.
        VfsUtil.markDirty(true, false, file);
        return false;
      }
    });
  }

  private static void cleanupDatabaseAndSchemaStamps(@NotNull DbSrcStorage storage, @NotNull ObjectPath obj) throws IOException {
    cleanupStamps(storage, obj.findParent(ObjectKind.SCHEMA, true));
    cleanupStamps(storage, obj.findParent(ObjectKind.DATABASE, true));
  }

  /**
   * Only metadata that exists and has a non-null srcVersion is rewritten. Its srcVersion is
   * cleared and the other fields are kept.
   */
  private static void cleanupStamps(@NotNull DbSrcStorage storage, @Nullable ObjectPath obj) throws IOException {
    if (obj == null) return;
    MetaData md = storage.getMetaData(obj);
    if (md == null || md.srcVersion == null) return;
    storage.putMetaData(obj, MetaData.modSrcVersion(md, null));
  }
}
