// Stand-in for the host platform: only what the parts call.
package com.intellij.embedding;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;

public interface EmbeddedLazyParseableElementType {
  default Lexer createLexer(ASTNode chameleon, Project project, Language parentLanguage) {
    return null;
  }

  default PsiBuilder getBuilder(ASTNode chameleon, Project project, ParserDefinition parserDefinition, Lexer lexer, CharSequence chars) {
    return null;
  }
}
