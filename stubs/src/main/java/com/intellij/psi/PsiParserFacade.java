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

  /** A comment of the text, marked as a line comment of the language (where its commenter has one, else kept as it is). */
  public PsiComment createLineOrBlockCommentFromText(com.intellij.lang.Language language, String text) {
    com.intellij.lang.Commenter commenter = com.intellij.lang.LanguageCommenters.INSTANCE.forLanguage(language);
    String prefix = commenter == null || commenter.getLineCommentPrefix() == null ? "" : commenter.getLineCommentPrefix();
    return new PsiComment() {
      @Override
      public String getText() {
        return prefix + text;
      }
    };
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
