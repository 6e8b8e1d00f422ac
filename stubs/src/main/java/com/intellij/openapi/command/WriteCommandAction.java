// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command;

public class WriteCommandAction {

  public static WriteCommandAction.Builder writeCommandAction(com.intellij.openapi.project.Project p0, com.intellij.psi.PsiFile... p1) {
    return new Builder();
  }

  public static class Builder {
    public Builder withName(String name) {
      return this;
    }

    public Builder withUndoConfirmationPolicy(UndoConfirmationPolicy policy) {
      return this;
    }

    /**
     * Runs the action at once, dropping the name and policy, with no command or write lock as the
     * platform takes.
     */
    public void run(Runnable action) {
      action.run();
    }

    public <T, E extends Throwable> T compute(com.intellij.openapi.util.ThrowableComputable<T, E> action) throws E {
      return action.compute();
    }
  }

  public static WriteCommandAction.Builder writeCommandAction(com.intellij.openapi.project.Project project) {
    return new Builder();
  }

  public static <T> T runWriteCommandAction(com.intellij.openapi.project.Project project, com.intellij.openapi.util.Computable<T> computable) {
    return computable.compute();
  }

  public static void runWriteCommandAction(com.intellij.openapi.project.Project project, Runnable runnable) {
    runnable.run();
  }

  public static void runWriteCommandAction(com.intellij.openapi.project.Project project, String commandName, String groupId,
                                           Runnable runnable, com.intellij.psi.PsiFile... files) {
    runnable.run();
  }
}
