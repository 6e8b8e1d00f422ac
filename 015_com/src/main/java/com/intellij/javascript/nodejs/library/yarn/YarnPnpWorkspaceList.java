package com.intellij.javascript.nodejs.library.yarn;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The workspaces of one .pnp.js file. */
public class YarnPnpWorkspaceList {
  private final List<YarnPnpWorkspace> myWorkspaces;

  public YarnPnpWorkspaceList(@NotNull List<YarnPnpWorkspace> workspaces) {
    myWorkspaces = workspaces;
  }

  /** The workspace whose folder holds the file (a package.json): the nearest one. */
  @Nullable
  public YarnPnpWorkspace findWorkspaceByFile(@NotNull VirtualFile file) {
    for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
      for (YarnPnpWorkspace workspace : myWorkspaces) {
        if (workspace.getRoot().equals(dir)) return workspace;
      }
    }
    return null;
  }
}
