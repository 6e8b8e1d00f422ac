// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;

public class PsiBuilderFactory {
  public static PsiBuilderFactory getInstance() {
    return new PsiBuilderFactory();
  }

  public PsiBuilder createBuilder(Project project, ASTNode chameleon, Lexer lexer, Language lang, CharSequence seq) {
    return null;
  }
}
