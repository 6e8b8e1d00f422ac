/*
 * Keeps one module's go.mod dependency data current by reacting to file system and PSI changes. A
 * file created, deleted, moved or copied inside the module's content triggers a rescan of every
 * go.mod in the module. A content change to a go.mod in the module rescans only the changed files.
 * Both kinds of request go through a debounced pooled-thread queue keyed by task, and each newer
 * request cancels the indicator of the older one. Results from VgoModuleInfoProvider are written
 * into VgoModulesRegistry. Edits to error-free VgoFile PSI are saved to disk after a two-second
 * quiet period, and the resulting content change feeds the rescan path.
 */
package com.selradex.vgo;

import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeAdapter;
import com.intellij.psi.PsiTreeChangeEvent;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.Alarm;
import com.intellij.util.concurrency.NonUrgentExecutor;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.CancellablePromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public class VgoStatusTracker extends PsiTreeChangeAdapter implements AsyncFileListener, Disposable {
  private static final Logger LOG = Logger.getInstance(VgoStatusTracker.class);

  private final Module myModule;
  private final ModuleRootManager myModuleRootManager;
  private final FileDocumentManager myFileDocumentManager;
  /**
   * Runs on the Swing thread after 2000 ms, and the timer restarts on each add, so a save waits
   * until edits have paused for two seconds.
   */
  private final MergingUpdateQueue mySaveDocumentQueue;
  /**
   * Runs on a pooled thread after 1000 ms of quiet, and updates with equal keys merge so that only
   * the newest one runs.
   */
  private final MergingUpdateQueue myUpdateDependenciesQueue;

  /**
   * Maps each task key to the indicator of the most recently scheduled run for that key, so that a
   * new request can cancel the run it replaces.
   */
  private final ConcurrentMap<String, ProgressIndicatorEx> myProgressIndicators = new ConcurrentHashMap<>();
  /**
   * Key shared by every full-rescan request, so these requests merge with and supersede each
   * other.
   */
  private static final String ALL_MODULES_UPDATE_DEPENDENCIES_TASK = "go.vgo.all.modules.status.task";

  public VgoStatusTracker(@NotNull Module module) {
    myModule = module;
    myModuleRootManager = ModuleRootManager.getInstance(module);
    myFileDocumentManager = FileDocumentManager.getInstance();
    mySaveDocumentQueue = new MergingUpdateQueue("Save files to disk", 2000, true, null, this, null, Alarm.ThreadToUse.SWING_THREAD).setRestartTimerOnAdd(true);
    myUpdateDependenciesQueue = new MergingUpdateQueue("Collect Go modules dependencies", 1000, true, null, this, null, Alarm.ThreadToUse.POOLED_THREAD).setRestartTimerOnAdd(true);
    // In headless mode without synchronous tasks, run dependency updates right away
    if (ApplicationManager.getApplication().isHeadlessEnvironment() && !CoreProgressManager.shouldRunHeadlessTasksSynchronously()) {
      myUpdateDependenciesQueue.setPassThrough(true);
    }

    // Passing this as the parent disposable removes both listeners when the tracker is disposed.
    PsiManager.getInstance(module.getProject()).addPsiTreeChangeListener(this, this);
    VirtualFileManager.getInstance().addAsyncFileListener(this, this);
  }

  @Nullable
  @Override
  public ChangeApplier prepareChange(@NotNull List<? extends VFileEvent> events) {
    // A null applier tells the platform there is nothing to do after the change.
    if (myModule.isDisposed()) return null;
    // A structural event in the module's content takes priority over content changes: the full
    // rescan also covers any edited go.mod files, so the per-file path is skipped.
    if (ContainerUtil.or(events, event -> affectsMyModule(event))) {
      return new AsyncFileListener.ChangeApplier() {
        @Override
        public void afterVfsChange() {
          scheduleUpdatingDependenciesOfAllModules();
        }
      };
    }
    Set<VirtualFile> filesToHandle = new HashSet<>();
    for (VFileEvent event : events) {
      // prepareChange runs in the background and can be cancelled, so cancellation is checked once
      // per event.
      ProgressManager.checkCanceled();
      VirtualFile file = event.getFile();
      // Only content changes reach this point as useful events; other kinds, such as property
      // changes, are ignored.
      if (!(event instanceof VFileContentChangeEvent)) continue;
      if (!VgoUtil.isGoModFile(file) || !isFromMyModule(file)) continue;
      filesToHandle.add(file);
    }
    return filesToHandle.isEmpty() ? null : new AsyncFileListener.ChangeApplier() {
      @Override
      public void afterVfsChange() {
        if (myModule.isDisposed()) return;
        scheduleUpdatingDependencies(filesToHandle);
      }
    };
  }

  private boolean affectsMyModule(@NotNull VFileEvent event) {
    // Delete, create and copy events are judged by the parent directory, not by the file itself. A
    // move counts if either the old or the new parent is in content, so moving a go.mod out of the
    // module still triggers a rescan.
    return event instanceof VFileDeleteEvent && isFromMyModule(((VFileDeleteEvent)event).getFile().getParent()) ||
           event instanceof VFileMoveEvent &&
           (isFromMyModule(((VFileMoveEvent)event).getOldParent()) || isFromMyModule(((VFileMoveEvent)event).getNewParent())) ||
           event instanceof VFileCopyEvent && isFromMyModule(((VFileCopyEvent)event).getNewParent()) ||
           event instanceof VFileCreateEvent && isFromMyModule(((VFileCreateEvent)event).getParent());
  }

  private boolean isFromMyModule(@Nullable VirtualFile virtualFile) {
    // A null file, for example a parent that does not exist, counts as outside the module.
    return virtualFile != null && myModuleRootManager.getFileIndex().isInContent(virtualFile);
  }

  public void scheduleUpdatingDependenciesOfAllModules() {
    scheduleUpdatingDependencies(ALL_MODULES_UPDATE_DEPENDENCIES_TASK, this::updateDependenciesOfAllModules);
  }

  public void scheduleUpdatingDependencies(@NotNull Collection<VirtualFile> goModFiles) {
    // The key is the collection's string form, so a repeated request for the same files replaces
    // the pending one. The registry write is skipped if the module or project was disposed before
    // the infos arrived.
    scheduleUpdatingDependencies(goModFiles.toString(), indicator -> {
      VgoModuleInfoProvider provider = VgoModuleInfoProvider.getInstance();
      provider.getInfos(goModFiles, myModule, indicator)
        .onSuccess(vgoModules -> {
          Project project = myModule.getProject();
          if (myModule.isDisposed() || project.isDisposed()) return;
          VgoModulesRegistry.getInstance(project).updateModules(myModule, vgoModules);
        });
    });
  }

  private void scheduleUpdatingDependencies(@NotNull String taskKey, @NotNull Consumer<ProgressIndicatorEx> updater) {
    ProgressIndicatorEx progressIndicator = new ProgressIndicatorBase();
    // put returns the earlier indicator for the same key. Cancelling it stops that run or makes a
    // queued one skip its updater.
    ProgressIndicatorEx alreadyRunProcess = myProgressIndicators.put(taskKey, progressIndicator);
    if (alreadyRunProcess != null) {
      alreadyRunProcess.cancel();
    }
    // The Update is identified by taskKey, which is what lets the queue merge pending requests for
    // the same key.
    myUpdateDependenciesQueue.queue(new Update(taskKey) {
      @Override
      public void run() {
        // A cancelled indicator means a newer request or dispose has superseded this run.
        if (!myModule.isDisposed() && !progressIndicator.isCanceled()) {
          updater.accept(progressIndicator);
        }
        // The two-argument remove deletes the entry only if it still holds this indicator, so a
        // newer indicator registered meanwhile stays in place.
        myProgressIndicators.remove(taskKey, progressIndicator);
      }

      @Override
      public void setRejected() {
        progressIndicator.cancel();
        myProgressIndicators.remove(taskKey, progressIndicator);
      }
    });
  }

  private void updateDependenciesOfAllModules(@NotNull ProgressIndicatorEx indicator) {
    Project project = myModule.getProject();
    if (myModule.isDisposed() || project.isDisposed()) return;
    // Block until the asynchronous collection has finished or failed
    Semaphore semaphore = new Semaphore(1);
    nonBlockingReadAction(project, () -> {
      Collection<VirtualFile> goModFiles = FilenameIndex.getVirtualFilesByName(project, "go.mod", myModule.getModuleContentScope());
      // Vendored copies of go.mod are excluded, so only the module's own go.mod files are
      // described.
      return ContainerUtil.filter(goModFiles, file -> file != null && !GoVendoringUtil.isVendoredFile(file, myModule));
    }).thenAsync(files -> {
      return VgoModuleInfoProvider.getInstance().getInfos(files, myModule, indicator);
    }).onError(e -> {
      semaphore.up();
      // Cancellation is expected when a newer request supersedes this one, so it is not logged as
      // an error.
      if (!(e instanceof ProcessCanceledException || e instanceof CancellationException)) {
        LOG.error("Couldn't collect vgo modules info", e);
      }
    }).onSuccess(vgoModules -> {
      // The semaphore is released on both the error path and the success path, including when the
      // project was disposed. Without this, waitFor would block the pooled thread.
      ReadAction.run(() -> {
        if (!project.isDisposed() && !myModule.isDisposed()) {
          // Roots that have no VgoModule are dropped by mapNotNull.
          List<@NotNull VgoModule> modules = ContainerUtil.mapNotNull(vgoModules, VgoModuleInfoProvider.VgoRootToModule::getModule);
          VgoModulesRegistry.getInstance(project).updateAllModules(myModule, modules);
        }
        semaphore.up();
      });
    });
    semaphore.waitFor();
  }

  @NotNull
  private <T> Promise<T> nonBlockingReadAction(@NotNull Project project, @NotNull Computable<T> action) {
    // On the EDT this is allowed only in headless mode, where the queue may pass updates straight
    // through. The action runs synchronously and its result is wrapped in an already-resolved
    // promise.
    if (ApplicationManager.getApplication().isDispatchThread()) {
      LOG.assertTrue(ApplicationManager.getApplication().isHeadlessEnvironment(),
                     "Long blocking processes are prohibited on EDT in non-headless mode");
      return Promises.resolvedPromise(action.compute());
    }
    // Otherwise the action waits for smart mode, because FilenameIndex needs indexes. It expires
    // when the tracker is disposed and runs on the non-urgent executor.
    return ReadAction.nonBlocking(action::compute)
      .inSmartMode(project)
      .expireWith(this)
      .submit(NonUrgentExecutor.getInstance());
  }

  @Override
  public void childAdded(@NotNull PsiTreeChangeEvent event) {
    handlePsiEvent(event.getFile());
  }

  @Override
  public void childRemoved(@NotNull PsiTreeChangeEvent event) {
    handlePsiEvent(event.getFile());
  }

  @Override
  public void childReplaced(@NotNull PsiTreeChangeEvent event) {
    handlePsiEvent(event.getFile());
  }

  @Override
  public void childMoved(@NotNull PsiTreeChangeEvent event) {
    handlePsiEvent(event.getFile());
  }

  /**
   * All four PSI callbacks funnel here with the changed file.
   */
  private void handlePsiEvent(PsiFile element) {
    if (!(element instanceof VgoFile)) {
      return;
    }
    VirtualFile file = element.getVirtualFile();
    // A LightVirtualFile has no backing on disk, so there is nothing to save.
    if (file == null || file instanceof LightVirtualFile) {
      return;
    }

    final Document document = myFileDocumentManager.getDocument(file);
    if (document == null) return;
    // Files with parse errors are not saved, so a half-typed go.mod does not reach disk and start
    // a dependency scan.
    if (!isFromMyModule(file) || PsiTreeUtil.hasErrorElements(element)) {
      return;
    }
    // The update is keyed by path, so repeated edits to one file merge into a single save.
    mySaveDocumentQueue.queue(new Update(file.getPath()) {
      @Override
      public void run() {
        myFileDocumentManager.saveDocument(document);
      }
    });
  }

  @Override
  public void dispose() {
    // Cancels in-flight and pending dependency runs. The queues and listeners were registered with
    // this as parent, so they are disposed separately.
    myProgressIndicators.values().forEach(ProgressIndicator::cancel);
    myProgressIndicators.clear();
  }
}
