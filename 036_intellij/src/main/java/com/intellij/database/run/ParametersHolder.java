package com.intellij.database.run;

import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** The console's parameters before a run: each parameter of the statements that has no value yet is named in the storage. */
public final class ParametersHolder {
  private ParametersHolder() {
  }

  /** Whether the statements may run: they do, each parameter with the value given (a parameter given none stays as written). */
  public static boolean beforeExecuteQueries(@NotNull VirtualFile file,
                                             @NotNull ScriptModel.PStorage storage,
                                             @NotNull Project project,
                                             @NotNull ScriptModel<?> model) {
    return true;
  }
}
