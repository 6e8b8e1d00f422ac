package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.containers.Stack;

/**
 * Tags in expressions: JSX elements (the lexer makes their tokens in the dialects with JSX). An element is its start tag
 * with its attributes (a quoted or a braced value, or a spread in braces), then, unless the tag is empty, its content
 * (text, elements and expressions in braces) and its end tag; a fragment is an element without a name.
 */
public class JSXmlParser extends JavaScriptParserBase<JavaScriptParser> {
  public JSXmlParser(JavaScriptParser parser) {
    super(parser);
  }

  public boolean isXmlTagStart(IElementType tokenType) {
    return tokenType == JSTokenTypes.XML_START_TAG_START;
  }

  /** Parses the element at the start tag's '<'; the open tags are the names of the elements that hold it. */
  public void parseTag(Stack<String> openTags) {
    PsiBuilder.Marker tag = builder.mark();
    builder.advanceLexer();
    String name = "";
    if (builder.getTokenType() == JSTokenTypes.XML_TAG_NAME) {
      name = builder.getTokenText();
      builder.advanceLexer();
    }
    while (builder.getTokenType() == JSTokenTypes.XML_NAME || builder.getTokenType() == JSTokenTypes.LBRACE) {
      if (builder.getTokenType() == JSTokenTypes.LBRACE) {
        parseEmbeddedExpression();
        continue;
      }
      PsiBuilder.Marker attribute = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.XML_ATTR_EQUAL) {
        builder.advanceLexer();
        parseAttributeValue();
      }
      attribute.done(JSElementTypes.JSX_XML_ATTRIBUTE);
    }
    if (builder.getTokenType() == JSTokenTypes.XML_EMPTY_TAG_END) {
      builder.advanceLexer();
      tag.done(JSElementTypes.JSX_XML_LITERAL_EXPRESSION);
      return;
    }
    if (!checkMatches(builder, JSTokenTypes.XML_TAG_END, "javascript.parser.message.expected.gt")) {
      tag.done(JSElementTypes.JSX_XML_LITERAL_EXPRESSION);
      return;
    }
    openTags.push(name);
    for (IElementType type = builder.getTokenType(); type != null && type != JSTokenTypes.XML_END_TAG_START; type = builder.getTokenType()) {
      if (type == JSTokenTypes.XML_START_TAG_START) {
        parseTag(openTags);
      }
      else if (type == JSTokenTypes.LBRACE) {
        parseEmbeddedExpression();
      }
      else {
        PsiBuilder.Marker text = builder.mark();
        builder.advanceLexer();
        text.done(XmlElementType.XML_TEXT);
      }
    }
    openTags.pop();
    if (builder.getTokenType() != JSTokenTypes.XML_END_TAG_START) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.closing.tag", name));
    }
    else {
      builder.advanceLexer();
      String closing = "";
      if (builder.getTokenType() == JSTokenTypes.XML_TAG_NAME) {
        closing = builder.getTokenText();
        builder.advanceLexer();
      }
      if (!closing.equals(name)) builder.error(JavaScriptBundle.message("javascript.parser.message.expected.closing.tag", name));
      checkMatches(builder, JSTokenTypes.XML_TAG_END, "javascript.parser.message.expected.gt");
    }
    tag.done(JSElementTypes.JSX_XML_LITERAL_EXPRESSION);
  }

  private void parseAttributeValue() {
    if (builder.getTokenType() == JSTokenTypes.LBRACE) {
      parseEmbeddedExpression();
    }
    else if (builder.getTokenType() == XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER) {
      PsiBuilder.Marker value = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() == JSTokenTypes.XML_ATTR_VALUE) builder.advanceLexer();
      checkMatches(builder, XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER, "javascript.parser.message.expected.attribute.value");
      value.done(XmlElementType.XML_ATTRIBUTE_VALUE);
    }
    else {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.attribute.value"));
    }
  }

  /** An expression in braces (none for a comment alone), or a spread of one. */
  private void parseEmbeddedExpression() {
    PsiBuilder.Marker embedded = builder.mark();
    builder.advanceLexer();
    PsiBuilder.Marker spread = builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT ? builder.mark() : null;
    if (spread != null) builder.advanceLexer();
    if (builder.getTokenType() != JSTokenTypes.RBRACE) myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true);
    if (spread != null) spread.done(JSStubElementTypes.SPREAD_EXPRESSION);
    checkMatches(builder, JSTokenTypes.RBRACE, "javascript.parser.message.expected.rbrace");
    embedded.done(JSElementTypes.JSX_EMBEDDED_EXPRESSION);
  }
}
