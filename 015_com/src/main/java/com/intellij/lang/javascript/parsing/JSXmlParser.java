package com.intellij.lang.javascript.parsing;

import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.Stack;

/**
 * Tags in expressions (E4X and JSX). Plain JavaScript has none.
 */
public class JSXmlParser extends JavaScriptParserBase<JavaScriptParser> {
  public JSXmlParser(JavaScriptParser parser) {
    super(parser);
  }

  public boolean isXmlTagStart(IElementType tokenType) {
    return false;
  }

  public void parseTag(Stack<String> openTags) {
  }
}
