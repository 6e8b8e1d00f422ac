// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

/** Makes code-model elements from text. */
public class PsiParserFacade {
  public static final Service SERVICE = new Service();

  /** How the facade is looked up for a project. */
  public static final class Service {
    public PsiParserFacade getInstance(Project project) {
      return new PsiParserFacade();
    }
  }

  /** White space of that text. */
  public PsiElement createWhiteSpaceFromText(String text) {
    return new PsiWhiteSpace() {
      @Override
      public String getText() {
        return text;
      }

      @Override
      public int getTextLength() {
        return text.length();
      }
    };
  }
}
