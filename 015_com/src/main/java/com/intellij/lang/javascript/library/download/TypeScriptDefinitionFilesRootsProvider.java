/*
 * Downloads a set of typings files on a pooled thread into javascript/typings/<name> under the
 * config path. Then, on the UI thread and inside a write action, it registers those files as a
 * global library and associates the library with the project. A failed download is logged and
 * reported in an error dialog, parented to the given component where one is passed. Each UI-thread
 * step returns early if the project was disposed in the meantime.
 */
package com.intellij.lang.javascript.library.download;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileService;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import com.intellij.webcore.libraries.ui.download.DownloadableFileSetDescriptionWithUrl;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The TypeScript definition files downloaded as global libraries named {@code @types/<module>}. */
public final class TypeScriptDefinitionFilesRootsProvider {
  private static final Logger LOG = Logger.getInstance(TypeScriptDefinitionFilesRootsProvider.class);

  public static final class LibraryCreator {
    /**
     * Downloads the set's files in the background, then makes them the global library {@code @types/<name>} (where there is
     * none yet), gives it to the whole project and runs the callback.
     */
    public static void downloadTypesLibrary(@NotNull Project project,
                                            @NotNull DownloadableFileSetDescriptionWithUrl description,
                                            @Nullable Component notificationAreaComponent,
                                            @Nullable Runnable onLibraryCreated) {
      // The download blocks, so it runs off the UI thread. Dialogs and library changes are posted
      // back with invokeLater.
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        // Each set gets its own directory, so downloading the same name again writes into the same
        // place.
        final File dir = new File(PathManager.getConfigPath(), "javascript" + File.separator + "typings" + File.separator + description.getName());
        final List<Pair<File, DownloadableFileDescription>> files;
        try {
          // Each pair holds a downloaded local file and its description; only the file is used
          // later.
          files = DownloadableFileService.getInstance().createDownloader(description).download(dir);
        }
        catch (IOException e) {
          LOG.warn(e.getMessage(), e);
          final String message = JavaScriptBundle.message("dialog.message.failed.to.download.0.1", "@types/" + description.getName(), e.getMessage());
          final String title = JavaScriptBundle.message("dialog.title.download.error");
          ApplicationManager.getApplication().invokeLater(() -> {
            // The project may close before the posted task runs; no dialog is shown then.
            if (project.isDisposed()) return;
            if (notificationAreaComponent != null) {
              Messages.showErrorDialog(notificationAreaComponent, message, title);
            }
            else {
              Messages.showErrorDialog(project, message, title);
            }
          });
          return;
        }
        ApplicationManager.getApplication().invokeLater(() -> {
          if (project.isDisposed()) return;
          // refreshAndFindFileByIoFile makes the virtual file system see the files just written. A
          // file it cannot find is left out of the roots.
          final List<VirtualFile> roots = ContainerUtil.mapNotNull(files, p -> LocalFileSystem.getInstance().refreshAndFindFileByIoFile(p.first));
          final String libraryName = "@types/" + description.getName();
          WriteAction.run(() -> {
            final JSLibraryManager manager = JSLibraryManager.getInstance(project);
            // An existing global library of that name is kept as it is, and its roots are not
            // replaced by the new download. The project is still associated with it.
            if (manager.getLibraryTable(ScriptingLibraryModel.LibraryLevel.GLOBAL).getLibraryByName(libraryName) == null) {
              manager.createLibrary(libraryName, VfsUtilCore.toVirtualFileArray(roots), VirtualFile.EMPTY_ARRAY, ArrayUtilRt.EMPTY_STRING_ARRAY,
                                    ScriptingLibraryModel.LibraryLevel.GLOBAL, false);
            }
            manager.getLibraryMappings().associateWithProject(libraryName);
            // Runs after both the create and the association, inside the same write action.
            manager.commitChanges();
          });
          // Runs on the UI thread after the write action, also when the library already existed.
          // It never runs after a failed download.
          if (onLibraryCreated != null) onLibraryCreated.run();
        });
      });
    }
  }
}
