// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class CommonRefactoringUtil {
  /** Whether the element can be changed. */
  public static boolean checkReadOnlyStatus(Project project, PsiElement element) {
    return element.isWritable();
  }

  /** The stand-in shows no message box: it prints the title and the message. */
  public static void showErrorMessage(String title, String message, String helpId, Project project) {
    System.out.println(title + ": " + message);
  }

  /** The stand-in shows no hint: it prints the title and the message. */
  public static void showErrorHint(Project project, Editor editor, String message, String title, String helpId) {
    System.out.println(title + ": " + message);
  }

  /** The text in bold code markup, escaped. */
  public static String htmlEmphasize(String text) {
    return "<b><code>" + com.intellij.openapi.util.text.StringUtil.escapeXmlEntities(text) + "</code></b>";
  }

  /** A refactoring refused with a message for the editor's hint. */
  public static class RefactoringErrorHintException extends RuntimeException {
    public RefactoringErrorHintException(String message) {
      super(message);
    }
  }

  /** Whether the elements (and what they hold) may be changed, asking to make them writable (the stand-in's files are). */
  public static boolean checkReadOnlyStatusRecursively(Project project, java.util.Collection<? extends PsiElement> elements) {
    return true;
  }

  public static boolean checkReadOnlyStatusRecursively(Project project, java.util.Collection<? extends PsiElement> elements, boolean notifyOnFail) {
    return checkReadOnlyStatusRecursively(project, elements);
  }
}
