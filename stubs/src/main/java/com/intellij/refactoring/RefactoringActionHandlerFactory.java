// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring;

public class RefactoringActionHandlerFactory {
  public static RefactoringActionHandlerFactory getInstance() {
    return new RefactoringActionHandlerFactory();
  }

  /** The platform's rename, which asks for the new name in a dialog; the stand-in host shows none. */
  public RefactoringActionHandler createRenameHandler() {
    return new RefactoringActionHandler() {};
  }
}
