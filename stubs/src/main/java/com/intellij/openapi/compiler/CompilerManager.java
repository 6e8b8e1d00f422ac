// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

/** The project's compiler; the stand-in host compiles nothing, so no compilation is ever running. */
public class CompilerManager {
  public static CompilerManager getInstance(com.intellij.openapi.project.Project project) {
    return project.getService(CompilerManager.class);
  }

  private final com.intellij.openapi.project.Project myProject;

  public CompilerManager(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  /**
   * Compiles the scope: the stand-in compiles no code; it runs the registered compile tasks on a context of the project and the
   * scope (their messages printed), then tells the callback and the project's compilation listeners the error and warning counts.
   */
  public void compile(CompileScope scope, CompileStatusNotification callback) {
    int[] counts = new int[2];
    CompileContext context = new CompileContext() {
      @Override
      public com.intellij.openapi.project.Project getProject() {
        return myProject;
      }

      @Override
      public CompileScope getCompileScope() {
        return scope;
      }

      @Override
      public void addMessage(CompilerMessageCategory category, String message, String url, int lineNum, int columnNum) {
        if (category == CompilerMessageCategory.ERROR) counts[0]++;
        if (category == CompilerMessageCategory.WARNING) counts[1]++;
        System.out.println(category + ": " + message + (url != null ? " (" + url + ":" + lineNum + ")" : ""));
      }
    };
    boolean aborted = false;
    for (CompileTask task : new com.intellij.openapi.extensions.ExtensionPointName<CompileTask>(CompileTask.class.getName()).getExtensionList()) {
      if (!task.execute(context)) {
        aborted = true;
        break;
      }
    }
    if (callback != null) callback.finished(aborted, counts[0], counts[1], context);
    myProject.getMessageBus().syncPublisher(CompilerTopics.COMPILATION_STATUS).compilationFinished(aborted, counts[0], counts[1], context);
  }

  public boolean isCompilationActive() {
    return false;
  }

  /** Makes the scope; the stand-in compiles nothing and tells the callback it ended without errors. */
  public void make(CompileScope scope, CompileStatusNotification callback) {
    if (callback != null) callback.finished(false, 0, 0, null);
  }
}
