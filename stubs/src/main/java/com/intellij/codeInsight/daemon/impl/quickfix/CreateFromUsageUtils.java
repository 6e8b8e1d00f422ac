// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.psi.PsiFile;

import java.util.Set;

/** Helpers of create-from-usage fixes. */
public class CreateFromUsageUtils {
  /** Fills the new method's body from the code template; the stand-in writes no Java code. */
  public static void setupMethodBody(com.intellij.psi.PsiMethod method, com.intellij.psi.PsiClass aClass,
                                     com.intellij.ide.fileTemplates.FileTemplate template) {
  }

  /** The editor of the method's file, its caret in the body; the stand-in opens none. */
  public static com.intellij.openapi.editor.Editor setupEditor(com.intellij.psi.PsiMethod method, com.intellij.openapi.editor.Editor editor) {
    return editor;
  }

  /** Adds the names of the classes that have a member of that name; the stand-in knows no Java classes, so none. */
  public static void addClassesWithMember(String memberName, PsiFile file, Set<String> possibleClassNames, boolean method, boolean staticAccess) {
  }

  public static void addClassesWithMember(String memberName, PsiFile file, Set<String> possibleClassNames, boolean method, boolean staticAccess,
                                          boolean addObjectInheritors) {
    addClassesWithMember(memberName, file, possibleClassNames, method, staticAccess);
  }
}
