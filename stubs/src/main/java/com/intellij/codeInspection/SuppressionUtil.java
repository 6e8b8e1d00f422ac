// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;

import java.util.Arrays;

/** Helpers of suppression comments. */
public class SuppressionUtil {
  /** True where the comma-separated ids name the inspection (or "ALL"). */
  public static boolean isInspectionToolIdMentioned(String idsText, String inspectionId) {
    return Arrays.stream(idsText.split("[, ]")).anyMatch(id -> id.equals(inspectionId) || id.equals("ALL"));
  }

  /** A comment of the language holding the text; the stand-in knows no language's comment marks and keeps the text as it is. */
  public static PsiComment createComment(Project project, String commentText, Language language) {
    return new PsiComment() {
      @Override
      public String getText() {
        return commentText;
      }
    };
  }
}
