package com.intellij.javascript.nodejs.interpreter;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A kind of Node.js interpreter (local, remote, WSL, downloadable) and how its reference names resolve. */
public abstract class NodeJsInterpreterType<T extends NodeJsInterpreter> {
  private volatile List<T> myInterpreters = List.of();

  /** The name the add action shows, as in "Add local...". */
  public abstract @NotNull String getName();

  /** The interpreters of this type the user keeps in the interpreters list. */
  public @NotNull List<T> getInterpreters() {
    return myInterpreters;
  }

  public void setInterpreters(@NotNull List<T> interpreters) {
    myInterpreters = List.copyOf(interpreters);
  }

  /** A new interpreter the user gives; null where none is given or the type offers no way to give one. */
  public @Nullable T showAddDialog(@NotNull Project project) {
    return null;
  }

  /** The interpreter as the user edited it; null where it cannot be edited. */
  public @Nullable T edit(@NotNull Project project, @NotNull T interpreter) {
    return null;
  }

  public boolean isAvailable() {
    return true;
  }

  /** The interpreter of that name; null where the name is none of this type's. */
  @Nullable
  public abstract NodeInterpreterRefResolveResult resolveReference(@Nullable Project project, @NotNull String referenceName);
}
