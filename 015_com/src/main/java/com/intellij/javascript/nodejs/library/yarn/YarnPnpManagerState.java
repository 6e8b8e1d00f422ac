/*
 * Converts between tracked PnP files and a storable list of their paths: convertFileListToState
 * records each file's path, and convertStateToFileList rebuilds the files for a given project from
 * those paths.
 */
package com.intellij.javascript.nodejs.library.yarn;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The stored state of the PnP manager: the paths of the .pnp.js files it tracks. */
public class YarnPnpManagerState {
  /**
   * Public and mutable so the stored state can be read and written directly; its order follows the
   * collection it was built from.
   */
  public List<String> paths = new ArrayList<>();

  @NotNull
  public static YarnPnpManagerState convertFileListToState(@NotNull Collection<YarnPnpFile> files) {
    YarnPnpManagerState state = new YarnPnpManagerState();
    for (YarnPnpFile file : files) {
      state.paths.add(file.getPnpFile().getPath());
    }
    return state;
  }

  @NotNull
  public List<YarnPnpFile> convertStateToFileList(@NotNull Project project) {
    List<YarnPnpFile> files = new ArrayList<>();
    for (String path : paths) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
      // Paths with no local file are dropped, so the rebuilt list can be shorter than paths.
      if (file != null) files.add(new YarnPnpFile(file, project));
    }
    return files;
  }
}
