// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring;

/** The refactorings' options that the user last chose. */
public class RefactoringSettings {
  private static final RefactoringSettings INSTANCE = new RefactoringSettings();

  public boolean SAFE_DELETE_SEARCH_IN_COMMENTS = true;
  public boolean SAFE_DELETE_SEARCH_IN_NON_JAVA = true;

  public static RefactoringSettings getInstance() {
    return INSTANCE;
  }
}
