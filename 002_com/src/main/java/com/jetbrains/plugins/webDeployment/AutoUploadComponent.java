package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.autoupload.MuteFilter;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ContentRevision;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The project's automatic upload: paths that a running transfer writes are muted (not uploaded back) until it ends.
 */
public class AutoUploadComponent {
  public static final Logger LOG = Logger.getInstance(AutoUploadComponent.class);

  private final List<MuteLock> myLocks = new ArrayList<>();

  public static AutoUploadComponent getInstance(@NotNull Project project) {
    return project.getService(AutoUploadComponent.class);
  }

  /** What unmutes the paths again. */
  public static final class MuteLock {
    private final MuteFilter myFilter;

    private MuteLock(@NotNull MuteFilter filter) {
      myFilter = filter;
    }
  }

  private boolean myListening;

  /**
   * Listens for the project's file changes to upload them while its publish settings turn automatic upload on and name a
   * default server, else stops (the file listener itself is in no folder: this keeps whether it listens).
   */
  public synchronized void addOrRemoveListener(@NotNull Project project) {
    PublishConfig config = PublishConfig.getInstance(project);
    myListening = config.getAutoUploadState() != PublishConfig.AutoUploadState.NEVER && config.findDefaultServer() != null;
  }

  public synchronized @NotNull MuteLock mutePaths(@NotNull MuteFilter filter) {
    MuteLock lock = new MuteLock(filter);
    myLocks.add(lock);
    return lock;
  }

  public synchronized void unmutePaths(@NotNull MuteLock lock) {
    myLocks.remove(lock);
  }

  public synchronized boolean isMuted(@NotNull String path) {
    for (MuteLock lock : myLocks) {
      if (lock.myFilter.accepts(path)) return true;
    }
    return false;
  }

  /** Saves the open documents of the files under the roots, so a transfer reads what the editors show. */
  public static void saveDocumentsSilently(@NotNull Project project, @Nullable Collection<? extends VirtualFile> roots) {
    if (roots == null) return;
    FileDocumentManager manager = FileDocumentManager.getInstance();
    for (Document document : manager.getUnsavedDocuments()) {
      VirtualFile file = manager.getFile(document);
      if (file == null) continue;
      for (VirtualFile root : roots) {
        if (VfsUtilCore.isAncestor(root, file, false)) {
          manager.saveDocument(document);
          break;
        }
      }
    }
  }

  /** Saves the open documents of the changes' files. */
  public static void saveDocumentsSilently(@NotNull Project project, Change @NotNull [] changes) {
    List<VirtualFile> files = new ArrayList<>();
    for (Change change : changes) {
      ContentRevision after = change.getAfterRevision();
      VirtualFile file = after == null ? null : LocalFileSystem.getInstance().findFileByPath(after.getFile().getPath());
      if (file != null) files.add(file);
    }
    saveDocumentsSilently(project, files);
  }
}
