package com.intellij.lang.typescript.settings.exclude;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.EmptyRunnable;
import org.jetbrains.annotations.NotNull;

/** Brings the project's roots in line with the TypeScript output files that the exclude manager holds. */
public final class TypeScriptStartupActivity {
  /** The files the compiler writes beside a TypeScript source: its script and its declarations. */
  public static final String[] JS_AND_DTS_EXTENSIONS = {".js", TypeScriptUtil.TYPESCRIPT_DECLARATIONS_FILE_EXTENSION};

  private TypeScriptStartupActivity() {
  }

  /** Tells the project that the manager's excluded files changed. */
  public static void updateProject(@NotNull Project project, @NotNull TypeScriptExcludeManager manager) {
    if (project.isDisposed()) return;
    WriteAction.run(() -> ProjectRootManagerEx.getInstanceEx(project).makeRootsChange(EmptyRunnable.getInstance(), false, true));
  }
}
