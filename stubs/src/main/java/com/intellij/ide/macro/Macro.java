// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.macro;

public class Macro {
  public static class ExecutionCancelledException extends Exception {
  }

  public String getName() {
    return "";
  }

  public String getDescription() {
    return "";
  }

  public String expand(com.intellij.openapi.actionSystem.DataContext dataContext) throws ExecutionCancelledException {
    return null;
  }
}
