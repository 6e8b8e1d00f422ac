/*
 * Base type for strategies that update a running application server. Each subclass fixes its id
 * through the constructor and supplies a description and runUpdate. By default a policy is not
 * offered on frame deactivation, but is offered for every executor and every configuration.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UpdatingPolicy {
  private final String myId;

  protected UpdatingPolicy(final String id) {
    myId = id;
  }

  public abstract @NotNull String getDescription();

  public boolean isAvailableOnFrameDeactivation() {
    return false;
  }

  public boolean isAvailableForExecutor(@NotNull Executor executor) {
    return true;
  }

  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    return true;
  }

  public String getId() {
    return myId;
  }

  /**
   * onFrameDeactivation is passed through to subclasses; the resource-reloading policy forwards it
   * to startCompilation.
   */
  public abstract void runUpdate(@NotNull Project project,
                                 @Nullable Executor executor,
                                 @NotNull J2EEServerInstance serverInstance,
                                 @NotNull ProcessHandler processHandler, boolean onFrameDeactivation);

}
