/*
 * Turns file changes in one project into watcher task runs, and saves unsaved documents for tasks
 * that need immediate sync. VFS events arrive from the application message bus through
 * FwVirtualFileListener. Content changes, renames and creations are queued on one QueueProcessor
 * backed by pooled threads, and each queued job calls FwTaskRunner.tryFindTasksAndRun. Separately,
 * a scheduled job runs every two seconds, picks out unsaved documents whose tasks want immediate
 * sync, and saves them later on the dispatch thread. The start and stop methods must run on the
 * dispatch thread. The first successful start registers a disposable that clears the queue and
 * stops both kinds of tracking.
 */
package com.intellij.plugins.watcher;

import com.google.common.collect.ImmutableList;
import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.concurrency.JobScheduler;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathMacros;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.util.Consumer;
import com.intellij.util.PairProcessor;
import com.intellij.util.PsiErrorElementUtil;
import com.intellij.util.concurrency.QueueProcessor;
import com.intellij.util.containers.ComparatorUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class FwProjectChangeTracker {

  private static final Logger LOG = Logger.getInstance(FwProjectChangeTracker.class);

  /**
   * Shared by every listener callback; cleared on disposal so pending task lookups are dropped.
   */
  private final QueueProcessor<Runnable> myQueueProcessor = QueueProcessor.createRunnableQueueProcessor(QueueProcessor.ThreadToUse.POOLED);
  /**
   * Extensions return true for a file they handle themselves; such a file is never auto-saved by
   * UnsavedDocumentsTracker.
   */
  private static final ExtensionPointName<PairProcessor<VirtualFile, Project>> IS_CUSTOM_HANDLER_EP_NAME
    = ExtensionPointName.create("com.intellij.plugins.watcher.isCustomCondition");
  private static final String VFS_CHANGES_PREFIX = "[tracking vfs changes] ";
  private static final String UNSAVED_DOCUMENTS_PREFIX = "[tracking unsaved documents] ";

  private final Project myProject;
  /**
   * Non-null exactly while VFS tracking is active; it doubles as the "running" flag checked by
   * start and stop.
   */
  private MessageBusConnection myConnection;
  /**
   * Non-null exactly while the unsaved-document job is scheduled.
   */
  private ScheduledFuture<?> myUnsavedDocumentsTrackerFuture;
  /**
   * Keeps the dispose hook to a single registration, even when both kinds of tracking start or a
   * start follows a stop.
   */
  private boolean myDisposeHookRegistered;

  public FwProjectChangeTracker(@NotNull Project project) {
    myProject = project;
  }

  public void startTrackingVfsChanges() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // The listener is subscribed on the application-wide bus, not the project's, and at most once;
    // default or disposed projects are refused.
    if (myConnection == null && !myProject.isDefault() && !myProject.isDisposed()) {
      PathMacros.getInstance().addIgnoredMacro("MESSAGE");
      PathMacros.getInstance().addIgnoredMacro("FILE_PATH");
      PathMacros.getInstance().addIgnoredMacro("LINE");
      PathMacros.getInstance().addIgnoredMacro("COLUMN");
      MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
      connection.subscribe(VirtualFileManager.VFS_CHANGES, new FwVirtualFileListener());
      // The field is set only after subscribing, so a non-null connection always has a live
      // listener.
      myConnection = connection;
      LOG.info(VFS_CHANGES_PREFIX + "started");
      registerProjectDisposeHook();
    }
    else {
      // The ": already running" suffix appears only for a second start; a default or disposed
      // project logs the bare abort message.
      String message = VFS_CHANGES_PREFIX + "start aborted";
      if (myConnection != null) {
        message += ": already running";
      }
      LOG.info(message);
    }
  }

  public void stopTrackingVfsChanges() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    if (myConnection != null) {
      LOG.info(VFS_CHANGES_PREFIX + "stopped");
      myConnection.disconnect();
      // Nulling the field makes stop idempotent and lets a later start reconnect.
      myConnection = null;
    }
  }

  public void startTrackingUnsavedDocuments() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // Also skipped in unit-test mode, so tests never get periodic background saves.
    if (myUnsavedDocumentsTrackerFuture == null && !myProject.isDefault() && !myProject.isDisposed() &&
        !ApplicationManager.getApplication().isUnitTestMode()) {
      // With a fixed delay, the first run comes after 2 s and each later run 2 s after the
      // previous one ends, so runs never overlap.
      myUnsavedDocumentsTrackerFuture = JobScheduler.getScheduler().scheduleWithFixedDelay(new UnsavedDocumentsTracker(), 2, 2, TimeUnit.SECONDS);
      LOG.info(UNSAVED_DOCUMENTS_PREFIX + "started");
      registerProjectDisposeHook();
    }
    else {
      String message = UNSAVED_DOCUMENTS_PREFIX + "start aborted";
      if (myUnsavedDocumentsTrackerFuture != null) {
        message += ": already running";
      }
      LOG.info(message);
    }
  }

  private void registerProjectDisposeHook() {
    // dispose of listener for the proper cleanup
    if (!myDisposeHookRegistered) {
      myDisposeHookRegistered = true;
      // The hook is tied to the project's ProjectTasksOptions instance, so tracking ends when that
      // object is disposed; the stop methods assert the dispatch thread, so disposal is expected
      // there.
      Disposer.register(ProjectTasksOptions.getInstance(myProject), new Disposable() {
        @Override
        public void dispose() {
          myQueueProcessor.clear();
          stopTrackingVfsChanges();
          stopTrackingUnsavedDocuments();
        }
      });
    }
  }

  public void stopTrackingUnsavedDocuments() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    if (myUnsavedDocumentsTrackerFuture != null) {
      LOG.info(UNSAVED_DOCUMENTS_PREFIX + "stopped");
      // Passing false lets a run already in progress finish; its saves are still posted with the
      // project-disposed condition.
      myUnsavedDocumentsTrackerFuture.cancel(false);
      myUnsavedDocumentsTrackerFuture = null;
    }
  }

  /**
   * Bulk before/after event lists are replayed one event at a time into the VirtualFileListener
   * callbacks below.
   */
  private class FwVirtualFileListener implements BulkFileListener, VirtualFileListener {
    @Override
    public void beforeContentsChange(@NotNull VirtualFileEvent event) {
      // Unlike the other callbacks, this works directly in the event callback instead of going
      // through the queue.
      VirtualFile file = event.getFile();
      FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
      if (fileDocumentManager.isFileModified(file) && TaskUtils.isGenerated(file)) {
        // A generated file is about to be rewritten on disk; drop its unsaved editor changes
        // and reload it without asking.
        fileDocumentManager.reloadFiles(file);
      }
    }

    @Override
    public void contentsChanged(@NotNull VirtualFileEvent event) {
      // A task runs if it accepts external changes or the event is not from a refresh; for
      // example, a save made inside the IDE triggers every matching task, while a refresh after an
      // outside write triggers only tasks with isRunOnExternalChanges.
      scheduleTask(myProject, event.getFile(), file ->
        FwTaskRunner.tryFindTasksAndRun(myProject, file,
                                        task -> task.isRunOnExternalChanges() || !event.isFromRefresh()));
    }

    @Override
    public void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
      String propertyName = event.getPropertyName();
      // Only renames whose name actually changed count; other property changes are ignored.
      if (VirtualFile.PROP_NAME.equals(propertyName) && !ComparatorUtil.equalsNullable(event.getOldValue(), event.getNewValue())) {
        scheduleTask(myProject, event.getFile(), file -> {
          // The generated-file check happens inside the queued job, when it runs rather than when
          // the event arrives.
          if (!TaskUtils.isGenerated(file)) {
            FwTaskRunner.tryFindTasksAndRun(myProject, file,
                                            task -> task.isRunOnExternalChanges() || !event.isFromRefresh());
          }
        });
      }
    }

    @Override
    public void fileCreated(@NotNull VirtualFileEvent event) {
      scheduleTask(myProject, event.getFile(), file -> {
        if (file.isDirectory()) {
          // a created directory may already contain files, so run tasks for all its content;
          // this can take a long time
          ProjectFileIndex index = ProjectFileIndex.SERVICE.getInstance(myProject);
          index.iterateContentUnderDirectory(file, s -> {
            if (!s.isDirectory()) {
              tryFindTaskAndRunForCreatedFile(s, event.isFromRefresh());
            }
            // Returning false stops the walk as soon as the project is disposed.
            return !myProject.isDisposed();
          });
        }
        else {
          tryFindTaskAndRunForCreatedFile(file, event.isFromRefresh());
        }
      });
    }

    private void scheduleTask(@NotNull Project project, @NotNull VirtualFile file, @NotNull Consumer<VirtualFile> task) {
      myQueueProcessor.add(() -> {
        // Validity is checked when the job runs, since the file may be deleted or the project
        // closed while the job waits in the queue.
        if (file.isValid() && !project.isDisposed()) {
          task.consume(file);
        }
      });
    }

    private void tryFindTaskAndRunForCreatedFile(@NotNull VirtualFile file, boolean fromRefresh) {
      String url = file.getUrl();
      // Files whose URL TaskRunner reports as in refresh state, invalid files and generated files
      // are skipped; the task filter is the same rule as in contentsChanged.
      if (!TaskRunner.getInstance(myProject).inRefreshState(url) && file.isValid() && !TaskUtils.isGenerated(file)) {
        FwTaskRunner.tryFindTasksAndRun(myProject, file, task -> !fromRefresh || task.isRunOnExternalChanges());
      }
    }

    @Override
    public void before(@NotNull List<? extends VFileEvent> events) {
      for (VFileEvent event : events) {
        BulkVirtualFileListenerAdapter.fireBefore(this, event);
      }
    }

    @Override
    public void after(@NotNull List<? extends VFileEvent> events) {
      for (VFileEvent event : events) {
        BulkVirtualFileListenerAdapter.fireAfter(this, event);
      }
    }
  }

  /**
   * Detects unsaved documents which require immediate sync and saves them.
   */
  private class UnsavedDocumentsTracker implements Runnable {

    @Override
    public void run() {
      // Runs on the scheduler thread, not the dispatch thread; the list is created only when a
      // first document qualifies, so the usual empty case allocates nothing.
      FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
      Document[] documents = fileDocumentManager.getUnsavedDocuments();
      List<Document> documentsToSave = null;

      for (Document document : documents) {
        if (shouldSave(document, fileDocumentManager)) {
          if (documentsToSave == null) {
            documentsToSave = new ArrayList<>(documents.length);
          }
          documentsToSave.add(document);
        }
      }
      if (documentsToSave != null) {
        // An immutable copy is handed to the dispatch thread, so the later save loop sees a fixed
        // set of documents.
        batchSave(ImmutableList.copyOf(documentsToSave), fileDocumentManager);
      }
    }

    private void batchSave(@NotNull ImmutableList<Document> documentsToSave, @NotNull FileDocumentManager fileDocumentManager) {
      // Saving is posted to the dispatch thread and is skipped if the project is disposed before
      // it runs.
      ApplicationManager.getApplication().invokeLater(() -> {
        for (Document document : documentsToSave) {
          fileDocumentManager.saveDocument(document);
        }
      }, myProject.getDisposed());
    }

    private boolean shouldSave(@NotNull Document document, @NotNull FileDocumentManager fileDocumentManager) {
      // Checks run in this order: no backing file, outside project content and not a scratch file,
      // claimed by a custom handler, completion popup open, dumb mode; only if all pass does
      // needImmediateSync decide.
      VirtualFile file = fileDocumentManager.getFile(document);
      if (file == null) {
        return false;
      }
      // The index is queried inside a read action because this runs off the dispatch thread.
      boolean inContent = ReadAction.compute(
        () -> ProjectFileIndex.getInstance(myProject).isInContent(file) || ScratchUtil.isScratch(file));
      if (!inContent) {
        return false;
      }
      for (PairProcessor<VirtualFile, Project> processor : IS_CUSTOM_HANDLER_EP_NAME.getExtensions()) {
        if (processor.process(file, myProject)) {
          return false;
        }
      }

      LookupEx lookup = LookupManager.getInstance(myProject).getActiveLookup();
      if (lookup != null && lookup.isCompletion()) {
        // don't auto-save during in-progress autocomplete suggestions
        return false;
      }

      // While indexing is in progress, tasks are not looked up at all, so nothing is saved until
      // it ends.
      if (!DumbService.isDumb(myProject)) {
        List<TaskOptions> options = ProjectTasksOptions.getInstance(myProject).findTasksForFile(file);
        if (needImmediateSync(options, file)) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Checks whether any of the task options which configure the given file can be executed immediately without syntax errors in it.
   */
  private boolean needImmediateSync(@NotNull List<TaskOptions> options, @NotNull VirtualFile virtualFile) {
    // The error check runs lazily, at most once, and is shared across options. For example, two
    // immediate-sync options that both check syntax, on a file with errors, parse the file once
    // and return false. Options [not immediate, immediate without check] return true without
    // parsing.
    Boolean syntaxErrors = null;

    for (TaskOptions option : options) {
      if (option.isImmediateSync()) {
        if (!option.isCheckSyntaxErrors()) {
          return true;
        }
        if (syntaxErrors == null) {
          syntaxErrors = PsiErrorElementUtil.hasErrors(myProject, virtualFile);
        }
        if (!syntaxErrors.booleanValue()) {
          return true;
        }
      }
    }
    return false;
  }
}
