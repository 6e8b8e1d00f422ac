package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.CatchingConsumer;
import com.intellij.util.ThrowableConvertor;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The build files a build tool's tasks are shown for, the last structure fetched of each, and the order of the tasks;
 * listeners are told of each change.
 */
public final class JsbtFileManager {
  private final ThrowableConvertor<VirtualFile, ? extends JsbtFileStructure, JsbtTaskFetchException> myFetcher;
  private final Set<VirtualFile> myBuildfiles = new LinkedHashSet<>();
  private final Map<VirtualFile, JsbtFileStructure> myStructures = new ConcurrentHashMap<>();
  private final List<JsbtFileListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  private JsbtSortingMode mySortingMode = JsbtSortingMode.DEFINITION_ORDER;

  /** @param fetcher lists a build file's tasks */
  public JsbtFileManager(@NotNull ThrowableConvertor<VirtualFile, ? extends JsbtFileStructure, JsbtTaskFetchException> fetcher) {
    myFetcher = fetcher;
  }

  /** Adds the build file, or selects it where it is there already. */
  public void addBuildfile(@NotNull VirtualFile buildfile) {
    boolean added;
    synchronized (myBuildfiles) {
      added = myBuildfiles.add(buildfile);
    }
    for (JsbtFileListener listener : myListeners) {
      if (added) listener.onBuildfileAdded(buildfile);
      else listener.onBuildfileSelected(buildfile);
    }
  }

  public void removeBuildfile(@NotNull VirtualFile buildfile) {
    boolean removed;
    synchronized (myBuildfiles) {
      removed = myBuildfiles.remove(buildfile);
    }
    myStructures.remove(buildfile);
    if (removed) for (JsbtFileListener listener : myListeners) listener.onBuildfileRemoved(buildfile);
  }

  public @NotNull List<VirtualFile> getBuildfiles() {
    synchronized (myBuildfiles) {
      return new ArrayList<>(myBuildfiles);
    }
  }

  /** The listener is told until it is removed or the parent is disposed. */
  public void addListener(@NotNull JsbtFileListener listener, @Nullable Disposable parentDisposable) {
    myListeners.add(listener);
    if (parentDisposable != null) Disposer.register(parentDisposable, () -> removeListener(listener));
  }

  public void removeListener(@NotNull JsbtFileListener listener) {
    myListeners.remove(listener);
  }

  public @Nullable JsbtFileStructure getCachedStructure(@NotNull VirtualFile buildfile) {
    return myStructures.get(buildfile);
  }

  /** Lists the build file's tasks on a pooled thread, keeps the structure and hands it (or the failure) to the consumer on the UI thread. */
  public void fetchStructure(@NotNull VirtualFile buildfile, @NotNull CatchingConsumer<JsbtFileStructure, JsbtTaskFetchException> consumer) {
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      JsbtFileStructure structure;
      try {
        structure = myFetcher.convert(buildfile);
      }
      catch (JsbtTaskFetchException e) {
        ApplicationManager.getApplication().invokeLater(() -> consumer.consume(e));
        return;
      }
      myStructures.put(buildfile, structure);
      ApplicationManager.getApplication().invokeLater(() -> consumer.consume(structure));
    });
  }

  public @NotNull JsbtSortingMode getSortingMode() {
    return mySortingMode;
  }

  public void setSortingMode(@NotNull JsbtSortingMode sortingMode) {
    if (sortingMode == mySortingMode) return;
    mySortingMode = sortingMode;
    for (JsbtFileListener listener : myListeners) listener.onSortingModeChanged(sortingMode);
  }
}
