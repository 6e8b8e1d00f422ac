// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util;

/** The messages of refactorings. */
public class RefactoringMessageUtil {
  /** Why a class of that name cannot be created in the folder, or null: where one of its file's name is there already. */
  public static String checkCanCreateClass(com.intellij.psi.PsiDirectory directory, String name) {
    if (directory == null || name == null) return null;
    return directory.findFile(name + ".java") != null ? "Class " + name + " already exists in " + directory.getName() : null;
  }
}
