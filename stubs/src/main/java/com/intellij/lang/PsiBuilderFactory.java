// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;

public class PsiBuilderFactory {
  public static PsiBuilderFactory getInstance() {
    return new PsiBuilderFactory();
  }

  /** A builder over the text with the language's parser definition (and its lexer where none is given). */
  public PsiBuilder createBuilder(Project project, ASTNode chameleon, Lexer lexer, Language lang, CharSequence seq) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
    return definition == null ? null : com.intellij.lang.impl.PsiBuilderImpl.create(definition, lexer, seq);
  }

  /** A builder over the node's text with the parser definition of its type's language. */
  public PsiBuilder createBuilder(Project project, ASTNode chameleon) {
    return createBuilder(project, chameleon, null, chameleon.getElementType().getLanguage(), chameleon.getText());
  }
}
