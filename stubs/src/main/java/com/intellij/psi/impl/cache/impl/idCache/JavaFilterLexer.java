// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.cache.impl.idCache;

import com.intellij.lexer.Lexer;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.cache.impl.BaseFilterLexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.tree.IElementType;

/** The index filter of Java: names are words in code, literals' words in strings, comments' words in comments. */
public class JavaFilterLexer extends BaseFilterLexer {
  public JavaFilterLexer(Lexer originalLexer, OccurrenceConsumer table) {
    super(originalLexer, table);
  }

  @Override
  public void advance() {
    IElementType tokenType = getDelegate().getTokenType();
    if (tokenType == JavaTokenType.IDENTIFIER) {
      scanWordsInToken(UsageSearchContext.IN_CODE, false, false);
    }
    else if (tokenType == JavaTokenType.STRING_LITERAL) {
      scanWordsInToken(UsageSearchContext.IN_FOREIGN_LANGUAGES | 16, true, false);
    }
    else if (tokenType == JavaTokenType.END_OF_LINE_COMMENT || tokenType == JavaTokenType.C_STYLE_COMMENT) {
      scanWordsInToken(2, false, false);
      advanceTodoItemCountsInToken();
    }
    getDelegate().advance();
  }
}
