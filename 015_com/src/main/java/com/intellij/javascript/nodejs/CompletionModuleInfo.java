package com.intellij.javascript.nodejs;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A module offered in completion: its name, its file or folder (none for a Yarn PnP dependency) and where it was found. */
public class CompletionModuleInfo {
  private final String myName;
  private final VirtualFile myVirtualFile;
  private final ModuleType myType;

  public CompletionModuleInfo(@NotNull String name, @Nullable VirtualFile virtualFile, @NotNull ModuleType type) {
    myName = name;
    myVirtualFile = virtualFile;
    myType = type;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  public @NotNull ModuleType getType() {
    return myType;
  }
}
