/*
 * Reuses the JavaScript parser definition, swapping in the Flow dialect options, Flow's parser and
 * the Flow file node type.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSFileElementTypes;
import com.intellij.lang.javascript.JavascriptParserDefinition;
import com.intellij.lang.javascript.flow.psi.FlowJSParser;
import com.intellij.lang.javascript.parsing.JavaScriptParser;
import com.intellij.psi.tree.IFileElementType;

/**
 * Flow's lexer, parser and file.
 */
public class FlowJSParserDefinition extends JavascriptParserDefinition {
  @Override
  public DialectOptionHolder getDialectOptionHolder() {
    return DialectOptionHolder.FLOW;
  }

  @Override
  public JavaScriptParser<?, ?, ?, ?> createJSParser(PsiBuilder builder) {
    // A new parser is made for each builder; parsers are not shared.
    return new FlowJSParser(builder);
  }

  @Override
  public IFileElementType getFileNodeType() {
    // A distinct file node type keeps Flow trees apart from plain JavaScript ones.
    return JSFileElementTypes.FLOW_FILE;
  }
}
