/*
 * Holds the owner given at construction. On show, it passes that owner, the project and the flags
 * to the subclass's selectNode, and the caller receives that promise; each subclass decides how
 * the node is found.
 */
package com.intellij.database.console.session;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

/** Shows a log view's owner in the services view: selects its node there. */
public abstract class DatabaseServiceViewController<T> {
  private final T myOwner;

  protected DatabaseServiceViewController(@NotNull T owner) {
    myOwner = owner;
  }

  public @NotNull T getOwner() {
    return myOwner;
  }

  public @NotNull Promise<Void> show(@NotNull Project project, boolean activate, boolean requestFocus) {
    return selectNode(project, myOwner, activate, requestFocus);
  }

  protected abstract @NotNull Promise<Void> selectNode(@NotNull Project project, @NotNull T owner, boolean activate, boolean requestFocus);
}
