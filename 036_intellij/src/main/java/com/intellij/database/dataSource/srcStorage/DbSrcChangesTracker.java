/*
 * Tracks which database source files in the DbSrcFileSystem differ from their originals and
 * exposes them as VCS-style change lists, one per data source, with a three-way diff for
 * conflicts. The application-level App tracker collects dirty files from VFS events and document
 * edits and debounces them with a one-second alarm. It then groups the files by owning project on
 * a pooled thread and calls updateFiles on itself and on the per-project Prj trackers. updateFiles
 * groups files by data source, asks each DbSrcChangeList to rebuild its change map from the shared
 * DbSrcFileStatus, and then fires file-status and modification notifications. MyDataSourceListener
 * creates and removes change lists as data sources come and go.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.util.ObjectPath;
import com.intellij.diff.chains.DiffRequestProducerException;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.diff.requests.SimpleDiffRequest;
import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbModeTask;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.project.impl.ProjectManagerImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vcs.FileStatusManager;
import com.intellij.openapi.vcs.LocalFilePath;
import com.intellij.openapi.vcs.VcsException;
import com.intellij.openapi.vcs.changes.ByteBackedContentRevision;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vcs.changes.ContentRevision;
import com.intellij.openapi.vcs.changes.CurrentContentRevision;
import com.intellij.openapi.vcs.changes.TextRevisionNumber;
import com.intellij.openapi.vcs.changes.actions.diff.ChangeDiffRequestProducer;
import com.intellij.openapi.vcs.changes.actions.diff.ChangeDiffRequestProvider;
import com.intellij.openapi.vcs.history.VcsRevisionNumber;
import com.intellij.openapi.vcs.merge.MergeData;
import com.intellij.openapi.vcs.merge.MergeUtils;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.util.Alarm;
import com.intellij.util.ArrayUtil;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.UnindexedFilesUpdater;
import com.intellij.util.messages.MessageBusConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public abstract class DbSrcChangesTracker implements Disposable {
  /**
   * These numbers tag the DbContentRevision objects built in updateChanges: LOCAL marks the
   * current editable file, REMOTE the file at the status entry's original URL, and BEFORE the file
   * at its base URL.
   */
  public static final VcsRevisionNumber LOCAL = VcsRevisionNumber.NULL;
  public static final VcsRevisionNumber REMOTE = new TextRevisionNumber("Remote");
  public static final VcsRevisionNumber BEFORE = new TextRevisionNumber("Before");

  /**
   * Keyed by data source unique id. Every access synchronizes on the map itself, because data
   * source listeners and pooled-thread updates reach it from different threads.
   */
  protected final Map<String, DbSrcChangeList> myChangeLists = new HashMap<>();
  private final EventDispatcher<ModificationTrackerListener<DbSrcChangesTracker>> myDispatcher = DataSourceUiUtil.eventDispatcher(ModificationTrackerListener.class);
  protected final Project myProject;

  @NotNull
  public static DbSrcChangesTracker getInstance(@Nullable Project project) {
    // A null project selects the shared App service, so callers with no project context still get
    // a tracker; otherwise the per-project Prj service is returned.
    return project == null ? ApplicationManager.getApplication().getService(App.class)
                           : ServiceManager.getService(project, Prj.class);
  }

  public DbSrcChangesTracker(@Nullable Project project) {
    myProject = project;
  }

  @Override
  public void dispose() {
  }

  @NotNull
  public abstract DbSrcFileStatus getFileStatus();

  public boolean isDisposed() {
    // Follows the owning project's lifetime, or the application's for the App tracker; the data
    // source listener checks it to ignore events after shutdown.
    return myProject != null ? myProject.isDisposed() : ApplicationManager.getApplication().isDisposed();
  }

  public void addListener(@NotNull ModificationTrackerListener<DbSrcChangesTracker> listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  protected void invokeLater(@NotNull Runnable r) {
    Application app = ApplicationManager.getApplication();
    // The runnable is dropped if the project, or the application for App, is disposed before it
    // runs.
    app.invokeLater(r, myProject == null ? app.getDisposed() : myProject.getDisposed());
  }

  @NotNull
  public List<DbSrcChangeList> getChangeLists() {
    final List<DbSrcChangeList> changeLists;
    synchronized (myChangeLists) {
      // The values are copied under the lock so callers can iterate without holding it.
      changeLists = new ArrayList<>(myChangeLists.values());
    }
    // Project trackers append the application-level lists, so their result covers both project and
    // global data sources; App returns only its own lists.
    if (myProject != null) {
      changeLists.addAll(getInstance(null).getChangeLists());
    }
    return changeLists;
  }

  @Nullable
  public DbSrcChangeList getChangeList(@NotNull String dataSource) {
    synchronized (myChangeLists) {
      return myChangeLists.get(dataSource);
    }
  }

  @Nullable
  public static Change getChange(@NotNull VirtualFile file) {
    // Non-database files return null at once. processPath yields a list only for SRC items, and
    // the list's changes are then scanned linearly for one whose after revision wraps this exact
    // file.
    if (!DbSrcUtils.isDbSrcFile(file)) return null;
    DbSrcChangeList list = DbSrcFileSystem.processPath(file, new DbSrcFileSystem.ItemProcessor<DbSrcChangeList>() {
      @Override
      public DbSrcChangeList processFile(@Nullable Project project, @NotNull String dataSourceId,
                                         @NotNull ObjectPath path, @NotNull DbSrcFileSystem.ItemType type) {
        return type == DbSrcFileSystem.ItemType.SRC ? getInstance(project).getChangeList(dataSourceId) : null;
      }
    });
    if (list == null) return null;
    for (Change change : list.getChanges()) {
      DbContentRevision rev = ObjectUtils.tryCast(change.getAfterRevision(), DbContentRevision.class);
      if (rev != null && file.equals(rev.getVirtualFile())) return change;
    }
    return null;
  }

  @TestOnly
  public static boolean isChanged(@NotNull VirtualFile file) {
    // Runs distributeUpdates on the calling thread instead of waiting for the debounced alarm, so
    // the result reflects the file's current state.
    ApplicationManager.getApplication().getService(App.class).distributeUpdates(Collections.singletonList(file));
    return getChange(file) != null;
  }

  public static void flushAndUpdateFiles(@NotNull List<VirtualFile> files) {
    // Unsaved documents are written out first, so the update below sees the edited content;
    // getBaseFile is called for each file inside the same write action.
    ApplicationManager.getApplication().runWriteAction(() -> {
      FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
      for (VirtualFile file : files) {
        Document document = fileDocumentManager.getDocument(file);
        if (document != null) fileDocumentManager.saveDocument(document);
        DbSrcFileSystem.getInstance().getBaseFile(file, false, true);
      }
    });
    // Distributes synchronously on the caller's thread, bypassing the one-second alarm that
    // fileDirty uses.
    ApplicationManager.getApplication().getService(App.class).distributeUpdates(files);
  }

  public void updateFiles(@NotNull Collection<VirtualFile> files) {
    if (!files.isEmpty()) {
      Map<String, DbSrcChangeList> changeLists = new HashMap<>();
      MultiMap<String, VirtualFile> byDataSource = MultiMap.createLinkedSet();
      // Snapshot taken under the lock so the slower per-list updates below run without holding it.
      synchronized (myChangeLists) {
        myChangeLists.forEach((dataSource, changeList) -> changeLists.put(dataSource, changeList));
      }

      DbSrcFileSystem dbFs = DbSrcFileSystem.getInstance();
      for (VirtualFile file : files) {
        // A file with no data source is expanded one level to its children; deeper descendants are
        // not examined here.
        if (!addByDataSource(byDataSource, dbFs, file)) {
          for (VirtualFile child : file.getChildren()) {
            addByDataSource(byDataSource, dbFs, child);
          }
        }
      }

      for (Map.Entry<String, Collection<VirtualFile>> entry : byDataSource.entrySet()) {
        DbSrcChangeList list = changeLists.get(entry.getKey());
        // Files of a data source that has no change list in this tracker are ignored.
        if (list == null) continue;
        list.updateChanges(entry.getValue());
      }
    }
    // The notifications run even when files is empty; distributeUpdates relies on this when it
    // passes an open project that has no files of its own.
    if (myProject != null) FileStatusManager.getInstance(myProject).fileStatusesChanged();
    myDispatcher.getMulticaster().modificationCountChanged(this);
  }

  /**
   * Returns false when the file has no data source. Otherwise the file's base file is recorded,
   * falling back to the file itself. Because the MultiMap uses linked sets, two files sharing one
   * base file produce a single entry.
   */
  private static boolean addByDataSource(MultiMap<String, VirtualFile> byDataSource, DbSrcFileSystem dbFs, VirtualFile file) {
    String ds = DbSrcUtils.getDataSource(file);
    if (ds == null) return false;
    VirtualFile base = dbFs.getBaseFile(file, true, false, true);
    byDataSource.putValue(ds, base == null ? file : base);
    return true;
  }

  public static void updateIndexLater(@NotNull Set<Project> projects, @Nullable Runnable extra) {
    Application app = ApplicationManager.getApplication();
    app.invokeLater(() -> {
      // A null entry in the set stands for an application-level change, which reindexes every open
      // project. Disposed and light projects are skipped.
      for (Project p : projects.contains(null) ? Arrays.asList(ProjectUtil.getOpenProjects()) : projects) {
        if (p.isDisposed() || ProjectManagerImpl.isLight(p)) continue;
        ServiceManager.<Prj>getService(p, Prj.class).updateIndex();
      }
      // Runs on the event thread after every project has been asked to reindex.
      if (extra != null) extra.run();
    }, app.getDisposed());
  }


  public static class DbSrcChangeList implements ChangeList {
    private final String myDataSourceId;
    private final Project myProject;
    /**
     * Never mutated in place. updateChanges builds a new immutable map and publishes it with this
     * volatile write, so getChanges readers see either the whole old map or the whole new one.
     */
    private volatile Map<VirtualFile, Change> myChanges = Collections.emptyMap();
    private String myName;

    public DbSrcChangeList(@Nullable Project project, @NotNull String dataSourceId) {
      myProject = project;
      myDataSourceId = dataSourceId;
      updateName();
    }

    @Nullable
    @Override
    public String getComment() {
      return null;
    }

    public Collection<Change> getChanges() {
      return myChanges == null ? Collections.emptyList() : myChanges.values();
    }

    @Override
    @NotNull
    public String getName() {
      return myName;
    }

    private void updateName() {
      LocalDataSource source = getDataSource();
      // Falls back to "invalid" when the data source can no longer be found for this project and
      // id.
      myName = source == null ? "invalid" : source.getName();
    }

    @Nullable
    public LocalDataSource getDataSource() {
      return DbSrcUtils.findDataSource(myProject, myDataSourceId);
    }

    /**
     * Old entries for files not passed in are carried over while they still have a status, so a
     * partial update does not drop changes elsewhere. The given files are then walked recursively,
     * and every non-directory with a status gets a freshly built Change.
     */
    public void updateChanges(@NotNull Iterable<VirtualFile> files) {
      final DbSrcFileStatus fileStatus = DbSrcChangesTracker.getInstance(null).getFileStatus();
      final Map<VirtualFile, Change> old = myChanges;
      final ContainerUtil.ImmutableMapBuilder<VirtualFile, Change> newChanges = ContainerUtil.immutableMapBuilder();
      for (Map.Entry<VirtualFile, Change> entry : old.entrySet()) {
        // A null status means the file is no longer changed, so its old entry is dropped.
        if (fileStatus.getStatus(entry.getKey()).getStatus() == null) continue;
        newChanges.put(entry.getKey(), entry.getValue());
      }

      for (VirtualFile file : files) {
        VfsUtilCore.visitChildrenRecursively(file, new VirtualFileVisitor<Void>(new VirtualFileVisitor.Option[0]) {
          @Override
          public boolean visitFile(@NotNull VirtualFile file) {
            if (file.isDirectory()) return true;
            DbSrcFileStatus.StatusEntry status = fileStatus.getStatus(file);
            FileStatus fileStatus = status.getStatus();
            if (fileStatus != null) {
              DbFilePath path = new DbFilePath(file);
              ContentRevision originalRevision = getContentRevision(path, status.getOriginalFileUrl(), REMOTE);
              // When the base and original URLs are equal, including both null, there is no
              // separate base. The result is then a plain Change from original to local; otherwise
              // it is a DbConflictChange with base before, local after and the original kept as
              // the third revision.
              ContentRevision baseRevision =
                Objects.equals(status.getBaseFileUrl(), status.getOriginalFileUrl())
                ? null :
                getContentRevision(path, status.getBaseFileUrl(), BEFORE);
              DbContentRevision modifiedRevision = new DbContentRevision(file, path, LOCAL);
              Change change = baseRevision == null
                              ? new Change(originalRevision, modifiedRevision, fileStatus)
                              : new DbConflictChange(baseRevision, modifiedRevision, originalRevision, fileStatus);
              newChanges.put(file, change);
            }
            return true;
          }

          @Nullable
          private ContentRevision getContentRevision(@NotNull DbFilePath path, @Nullable String url, @NotNull VcsRevisionNumber revision) {
            // A missing URL, or one the VFS cannot resolve, yields a null revision. For the
            // original, that becomes a Change with no before revision.
            VirtualFile file = url == null ? null : VirtualFileManager.getInstance().findFileByUrl(url);
            return file == null ? null : new DbContentRevision(file, path, revision);
          }
        });
      }
      // The name is refreshed here so a renamed data source shows its new name; the new map is
      // published last.
      updateName();
      myChanges = newChanges.build();
    }
  }

  /**
   * A change with three sides. The before revision is the base, the after revision is the local
   * file, and myDbRevision is the original file, which DbSrcDiffRequestProvider shows in the
   * right-hand pane.
   */
  public static class DbConflictChange extends Change {
    private final ContentRevision myDbRevision;

    public DbConflictChange(@Nullable ContentRevision beforeRevision, @Nullable ContentRevision afterRevision,
                            @Nullable ContentRevision dbRevision, @Nullable FileStatus fileStatus) {
      super(beforeRevision, afterRevision, fileStatus);
      myDbRevision = dbRevision;
    }
  }

  /**
   * Keeps the VirtualFile so getVirtualFile returns it directly instead of resolving the path
   * again.
   */
  public static class DbFilePath extends LocalFilePath {
    private final VirtualFile myFile;

    public DbFilePath(@NotNull VirtualFile file) {
      super(file.getPath(), file.isDirectory());
      myFile = file;
    }

    @Nullable
    @Override
    public VirtualFile getVirtualFile() {
      return myFile;
    }
  }

  /**
   * All three revisions of a change share the local file's DbFilePath, but getVirtualFile returns
   * myContent. REMOTE and BEFORE revisions therefore point at their own files while appearing
   * under the local path.
   */
  public static final class DbContentRevision extends CurrentContentRevision {
    private final VirtualFile myContent;
    private final VcsRevisionNumber myRevision;

    public DbContentRevision(@NotNull VirtualFile content, @NotNull DbFilePath file, @NotNull VcsRevisionNumber revision) {
      super(file);
      myContent = content;
      myRevision = revision;
    }

    @Nullable
    @Override
    public VirtualFile getVirtualFile() {
      return myContent;
    }

    @NotNull
    @Override
    public VcsRevisionNumber getRevisionNumber() {
      return myRevision;
    }
  }

  public static final class App extends DbSrcChangesTracker {
    /**
     * The only DbSrcFileStatus instance; Prj trackers and getFileStatuses delegate to it.
     */
    private final DbSrcFileStatus myFileStatus = new DbSrcFileStatus();

    /**
     * Guarded by synchronizing on itself. fileDirty fills it from VFS and document events, and
     * update drains it.
     */
    private final Set<VirtualFile> myDirtyFiles = new HashSet<>();
    private final Alarm myAlarm = new Alarm();
    /**
     * Holds the disposable of the current document-listener registration, or null when none
     * exists; compareAndSet stops two threads from registering twice.
     */
    private final AtomicReference<Disposable> myAdded = new AtomicReference<>();
    private final DocumentListener myListener = new DocumentListener() {
      private final FileDocumentManager documentManager = FileDocumentManager.getInstance();

      @Override
      public void documentChanged(@NotNull DocumentEvent event) {
        VirtualFile file = documentManager.getFile(event.getDocument());
        // Only edits to documents backed by database source files mark anything dirty.
        if (DbSrcUtils.isDbSrcFile(file)) fileDirty(file);
      }
    };

    public App() {
      super(null);
      MessageBusConnection appConnection = ApplicationManager.getApplication().getMessageBus().connect();
      appConnection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
        @Override
        public void after(@NotNull List<? extends VFileEvent> events) {
          Set<Project> projects = new HashSet<>();
          for (VFileEvent event : events) {
            if (!(event.getFileSystem() instanceof DbSrcFileSystem)) continue;
            fileDirty(event.getFile());
            // Create, move and content-change events also need reindexing; other events only mark
            // the file dirty. A Ref holding null adds null, which updateIndexLater treats as every
            // open project.
            if (event instanceof VFileCreateEvent || event instanceof VFileMoveEvent || event instanceof VFileContentChangeEvent) {
              Ref<Project> project = DbSrcUtils.getProject(event.getPath());
              if (project != null) projects.add(project.get());
            }
          }
          if (!projects.isEmpty()) {
            DbSrcChangesTracker.updateIndexLater(projects, null);
          }
        }
      });
      appConnection.subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
        @Override
        public void projectOpened(@NotNull Project project) {
          ensureListenerAdded();
        }

        @Override
        public void projectClosed(@NotNull Project project) {
          // The document listener stays registered only while at least one project is open; the
          // next projectOpened adds it again.
          if (ProjectManager.getInstance().getOpenProjects().length == 0) {
            ensureListenerRemoved();
          }
        }
      });
      // Projects already open when this service is constructed never fire projectOpened, so the
      // listener is added here.
      if (ProjectUtil.getOpenProjects().length > 0) {
        ensureListenerAdded();
      }
      appConnection.subscribe(DataSourceStorage.TOPIC, new MyDataSourceListener(this));
      // Marks the application root dirty so the initial change state is computed when the first
      // alarm fires.
      validate(null);
    }

    private void validate(@Nullable Project project) {
      // Finds the root folder for the given project, or the application root for null, and queues
      // it as dirty.
      VirtualFile root = DbSrcFileSystem.getInstance().findFileByPath(DbSrcFileSystem.getPath(project, null, null, null, null));
      fileDirty(root);
    }

    public void ensureListenerAdded() {
      if (myAdded.get() != null) return;
      Disposable disposable = Disposer.newDisposable();
      if (myAdded.compareAndSet(null, disposable)) {
        Disposer.register(this, disposable);
        EditorFactory.getInstance().getEventMulticaster().addDocumentListener(myListener, disposable);
      }
    }

    public void ensureListenerRemoved() {
      Disposable disposable = myAdded.getAndSet(null);
      if (disposable != null) {
        Disposer.dispose(disposable);
      }
    }

    /**
     * Debounced: each call cancels the pending request, so update runs one second after the last
     * mark. For example, edits every 200 ms produce a single update one second after they stop.
     */
    private void fileDirty(@Nullable VirtualFile file) {
      if (!DbSrcUtils.isDbSrcFile(file)) return;
      synchronized (myDirtyFiles) {
        myDirtyFiles.add(file);
      }
      myAlarm.cancelAllRequests();
      myAlarm.addRequest(this::update, 1000, ModalityState.defaultModalityState());
    }

    private void update() {
      final List<VirtualFile> files;
      // Drains the set under the lock, then hands the work to a pooled thread so the alarm thread
      // is not blocked.
      synchronized (myDirtyFiles) {
        files = new ArrayList<>(myDirtyFiles);
        myDirtyFiles.clear();
      }
      ApplicationManager.getApplication().executeOnPooledThread(() -> distributeUpdates(files));
    }

    private void distributeUpdates(List<VirtualFile> files) {
      final MultiMap<Project, VirtualFile> byProject = MultiMap.create();
      for (VirtualFile file : files) {
        Ref<Project> p = DbSrcUtils.getProject(file.getPath());
        // A null Ref means the path maps to no owner and the file is dropped; a Ref holding null
        // marks an application-level file.
        if (p != null) byProject.putValue(p.get(), file);
      }
      // application-level files affect every open project as well
      if (byProject.containsKey(null)) {
        updateFiles(byProject.get(null));
        for (Project project : ProjectManager.getInstance().getOpenProjects()) {
          // byProject.get(project) may be empty, but updateFiles still fires notifications, so
          // each open project refreshes for application-level changes.
          getInstance(project).updateFiles(byProject.get(project));
        }
      }
      else {
        for (Map.Entry<Project, Collection<VirtualFile>> entry : byProject.entrySet()) {
          // Project-only updates skip projects that are closed.
          if (!entry.getKey().isOpen()) continue;
          getInstance(entry.getKey()).updateFiles(entry.getValue());
        }
      }
    }

    @Override
    @NotNull
    public DbSrcFileStatus getFileStatus() {
      return myFileStatus;
    }
  }


  public static final class Prj extends DbSrcChangesTracker {
    private final Alarm myAlarm;

    public Prj(@NotNull Project project) {
      super(project);
      // Marks this project's root dirty in the App tracker so the project's changes are computed
      // on the next update.
      ApplicationManager.getApplication().getService(App.class).validate(project);
      // Parented to this tracker, so pending reindex requests are cancelled when it is disposed.
      myAlarm = new Alarm(this);
      project.getMessageBus().connect().subscribe(DataSourceStorage.TOPIC, new MyDataSourceListener(this));
    }

    private void updateIndex() {
      // Debounced like fileDirty but with five seconds; repeated calls keep pushing the reindex
      // back.
      myAlarm.cancelAllRequests();
      myAlarm.addRequest(() -> {
        if (myProject.isDisposed()) return;
        DumbService.getInstance(myProject).queueTask(new DumbModeTask(myProject) {
          @Override
          public void performInDumbMode(@NotNull ProgressIndicator indicator) {
            // The project is checked again because it may close while the task waits in the
            // dumb-mode queue.
            if (myProject.isDisposed()) return;
            UnindexedFilesUpdater updater = new UnindexedFilesUpdater(myProject);
            // The updater is disposed together with the dumb-mode task.
            Disposer.register(this, updater);
            updater.performInDumbMode(indicator);
          }
        });
      }, 5000, ModalityState.NON_MODAL);
    }

    @Override
    @NotNull
    public DbSrcFileStatus getFileStatus() {
      return ApplicationManager.getApplication().getService(App.class).getFileStatus();
    }
  }


  /**
   * Keeps a tracker's change lists in step with its data sources. The constructor registers lists
   * for the sources that already exist, and later add and remove events update the map.
   */
  private static class MyDataSourceListener implements DataSourceStorage.Listener {
    private final DbSrcChangesTracker myTracker;

    MyDataSourceListener(@NotNull DbSrcChangesTracker tracker) {
      myTracker = tracker;
      for (LocalDataSource source : getDataSources()) dataSourceAdded(source);
    }

    @Override
    public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
      // Reads as (project tracker and global source) or disposed. Global data sources belong only
      // to the App tracker, and a repeated add keeps the existing list with its changes.
      if (!isGlobalAccepted() && dataSource.isGlobal() || myTracker.isDisposed()) return;
      synchronized (myTracker.myChangeLists) {
        String id = dataSource.getUniqueId();
        if (!myTracker.myChangeLists.containsKey(id)) {
          myTracker.myChangeLists.put(id, new DbSrcChangeList(myTracker.myProject, id));
        }
      }
    }

    private boolean isGlobalAccepted() {
      return myTracker.myProject == null;
    }

    @Override
    public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
      if (!isGlobalAccepted() && dataSource.isGlobal() || myTracker.isDisposed()) return;
      synchronized (myTracker.myChangeLists) {
        String id = dataSource.getUniqueId();
        myTracker.myChangeLists.remove(id);
      }
    }

    @NotNull
    private List<? extends LocalDataSource> getDataSources() {
      // Project trackers read the project's storage, and the App tracker reads the application
      // storage.
      if (myTracker.myProject != null) {
        return DataSourceStorage.getProjectStorage(myTracker.myProject).getDataSources();
      }
      return DataSourceStorage.getStorage().getDataSources();
    }
  }


  /**
   * Provides diffs only for DbConflictChange. It builds a three-way request with the base on the
   * left, the local file in the center and the original on the right.
   */
  public static class DbSrcDiffRequestProvider implements ChangeDiffRequestProvider {
    @NotNull
    @Override
    public ThreeState isEquals(@NotNull Change change1, @NotNull Change change2) {
      return ThreeState.UNSURE;
    }

    @Override
    public boolean canCreate(@Nullable Project project, @NotNull Change change) {
      return change instanceof DbConflictChange;
    }

    @NotNull
    @Override
    public DiffRequest process(@NotNull ChangeDiffRequestProducer presentable, @NotNull UserDataHolder context,
                               @NotNull ProgressIndicator indicator) throws ProcessCanceledException, DiffRequestProducerException {
      Project project = presentable.getProject();
      DbConflictChange change = (DbConflictChange)presentable.getChange();

      FilePath file = change.getAfterRevision() == null ? null : change.getAfterRevision().getFile();
      ContentRevision centerRevision = change.getAfterRevision();
      ContentRevision leftRevision = change.getBeforeRevision();
      ContentRevision rightRevision = change.myDbRevision;

      SimpleDiffRequest res = new SimpleDiffRequest(
        ChangeDiffRequestProducer.getRequestTitle(change),
        ChangeDiffRequestProducer.createContent(project, leftRevision, context, indicator),
        ChangeDiffRequestProducer.createContent(project, centerRevision, context, indicator),
        ChangeDiffRequestProducer.createContent(project, rightRevision, context, indicator),
        ChangeDiffRequestProducer.getBaseVersion(),
        ChangeDiffRequestProducer.getYourVersion(),
        ChangeDiffRequestProducer.getServerVersion()
      );

      // Attaches the three sides' bytes and revision numbers to the request through
      // putRevisionInfos. Only LAST gets a file path, taken from the after revision.
      MergeData data = new MergeData();
      data.ORIGINAL = getBytes(centerRevision);
      data.ORIGINAL_REVISION_NUMBER = centerRevision == null ? null : centerRevision.getRevisionNumber();
      data.ORIGINAL_FILE_PATH = null;
      data.LAST = getBytes(rightRevision);
      data.LAST_REVISION_NUMBER = rightRevision == null ? null : rightRevision.getRevisionNumber();
      data.LAST_FILE_PATH = file;
      data.CURRENT = getBytes(leftRevision);
      data.CURRENT_REVISION_NUMBER = leftRevision == null ? null : leftRevision.getRevisionNumber();
      data.CURRENT_FILE_PATH = null;
      MergeUtils.putRevisionInfos(res, data);
      return res;
    }

    /**
     * Assumes every revision is byte-backed, which holds for DbContentRevision. A null revision or
     * a read failure gives an empty array instead of null.
     */
    private static byte[] getBytes(@Nullable ContentRevision revision) {
      byte[] bytes = null;
      if (revision != null) {
        try {
          bytes = ((ByteBackedContentRevision)revision).getContentAsBytes();
        } catch (VcsException e) {
          e.printStackTrace();
        }
      }
      return ObjectUtils.notNull(bytes, ArrayUtil.EMPTY_BYTE_ARRAY);
    }
  }

  /**
   * Shortcut to the App tracker's shared status, used whatever the project context.
   */
  public static DbSrcFileStatus getFileStatuses() {
    return getInstance(null).getFileStatus();
  }
}
