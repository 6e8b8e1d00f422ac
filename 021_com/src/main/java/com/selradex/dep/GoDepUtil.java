/*
 * Recognizes dep's manifest and lock files by exact name, decides whether a folder in a module's
 * content is a dep project root, and runs dep ensure for such a root. depEnsure returns at once.
 * The command runs on a pooled thread that waits for it, logs a failure or a non-zero exit and
 * then refreshes the root, so the IDE sees the files dep changed.
 */
package com.selradex.dep;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** dep's files: a dep project's root holds its manifest, Gopkg.toml, and its lock, Gopkg.lock. */
public final class GoDepUtil {
  private static final Logger LOG = Logger.getInstance(GoDepUtil.class);
  public static final String MANIFEST_FILE_NAME = "Gopkg.toml";
  public static final String LOCK_FILE_NAME = "Gopkg.lock";

  private GoDepUtil() {
  }

  public static boolean isTomlFile(@Nullable VirtualFile file) {
    // Only the name is compared, so such a file in any folder counts; null never does.
    return file != null && MANIFEST_FILE_NAME.equals(file.getName());
  }

  public static boolean isLockFile(@Nullable VirtualFile file) {
    return file != null && LOCK_FILE_NAME.equals(file.getName());
  }

  /** A folder of the module's content that holds both Gopkg.toml and Gopkg.lock. */
  public static boolean isDepProjectRoot(@NotNull Module module, @Nullable VirtualFile directory) {
    // All four checks must hold: a folder with Gopkg.toml but no Gopkg.lock is not a root. The
    // checks on the folder itself run before the module index lookup.
    return directory != null && directory.isDirectory() &&
           isTomlFile(directory.findChild(MANIFEST_FILE_NAME)) && isLockFile(directory.findChild(LOCK_FILE_NAME)) &&
           ModuleRootManager.getInstance(module).getFileIndex().isInContent(directory);
  }

  /** Runs "dep ensure" in the dep project's root, off the UI thread, and refreshes the root when it ends. */
  public static void depEnsure(@NotNull Project project, @NotNull VirtualFile depProjectRoot) {
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        // The working directory is the root, so dep works on that project's Gopkg files.
        OSProcessHandler handler = new OSProcessHandler(new GeneralCommandLine("dep", "ensure").withWorkDirectory(depProjectRoot.getPath()));
        // Starts the handler reading the process output before this thread blocks on it.
        handler.startNotify();
        // Blocks this pooled thread, not the UI thread, until dep exits.
        int exitCode = handler.getProcess().waitFor();
        if (exitCode != 0) LOG.warn("dep ensure in " + depProjectRoot.getPath() + " exited with " + exitCode);
      }
      catch (ExecutionException e) {
        LOG.warn("cannot run dep ensure in " + depProjectRoot.getPath(), e);
      }
      catch (InterruptedException e) {
        // Restores the interrupt flag; the refresh below still runs.
        Thread.currentThread().interrupt();
      }
      // Runs after success, failure or interruption alike, but is skipped once the project is
      // disposed; the refresh is asynchronous and recursive.
      if (!project.isDisposed()) depProjectRoot.refresh(true, true);
    });
  }
}
