package com.intellij.psi.impl.cache.impl.idCache;

import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.CacheUtil;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.java.IJavaDocElementType;
import com.intellij.psi.tree.java.IJavaElementType;
import com.intellij.psi.xml.XmlTokenType;

public class JspxFilterLexer extends JavaFilterLexer {
  private final Language myJavaLanguage = JavaLanguage.INSTANCE;
  private final Language myXmlLanguage = XMLLanguage.INSTANCE;
  private final Language myELLanguage = ELLanguage.INSTANCE;
  private final Language myAnyLanguage = Language.ANY;

  public JspxFilterLexer(final Lexer originalLexer, final OccurrenceConsumer table) {
    super(originalLexer, table);
  }

  @Override
  public void advance() {
    final IElementType tokenType = getDelegate().getTokenType();

    // Returns early, so the shared getDelegate().advance() at the end is not reached for Java and
    // Javadoc tokens.
    if (tokenType instanceof IJavaElementType || tokenType instanceof IJavaDocElementType) {
      super.advance();
      return;
    }
    if (tokenType == XmlTokenType.XML_COMMENT_CHARACTERS) {
      scanWordsInToken(2, false, false);
      advanceTodoItemCountsInToken();
    }
    else if (tokenType == XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN) {
      scanWordsInToken(24, true, false);
    }
    else if (tokenType != XmlTokenType.XML_NAME && tokenType != XmlTokenType.XML_TAG_NAME && tokenType != ELTokenType.JSP_EL_IDENTIFIER &&
             (tokenType.getLanguage() == myJavaLanguage ||
              tokenType.getLanguage() == myXmlLanguage ||
              tokenType.getLanguage() == myELLanguage ||
              tokenType.getLanguage() == myAnyLanguage)) {
      // not comment
      scanWordsInToken(16, false, false);
    }
    else {
      // we should find a way to distinguish plain text from strings in another language fragments
      final boolean comment = CacheUtil.isInComments(tokenType);
      final short context = comment ? (short)2 : (short)24;
      scanWordsInToken(context, false, false);
      if (comment) advanceTodoItemCountsInToken();
    }
    // Each non-Java branch ends by advancing the delegate exactly once.
    getDelegate().advance();
  }
}
