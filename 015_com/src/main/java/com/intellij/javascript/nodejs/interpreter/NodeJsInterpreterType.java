package com.intellij.javascript.nodejs.interpreter;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A kind of Node.js interpreter (local, remote, WSL, downloadable) and how its reference names resolve. */
public abstract class NodeJsInterpreterType<T extends NodeJsInterpreter> {
  public boolean isAvailable() {
    return true;
  }

  /** The interpreter of that name; null where the name is none of this type's. */
  @Nullable
  public abstract NodeInterpreterRefResolveResult resolveReference(@Nullable Project project, @NotNull String referenceName);
}
