/*
 * Configures TypeScript parsing by overriding three hooks of the JavaScript parser definition: the
 * dialect options, the parser built from them and the file's root node type. The nested TSX
 * variant overrides only the options and the file type, so its parser still comes from the
 * inherited factory below.
 */
package com.intellij.lang.typescript;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSFileElementTypes;
import com.intellij.lang.javascript.JavascriptParserDefinition;
import com.intellij.lang.javascript.ecmascript6.parsing.TypeScriptParser;
import com.intellij.lang.javascript.parsing.JavaScriptParser;
import com.intellij.psi.tree.IFileElementType;

/**
 * TypeScript's lexer, parser and file.
 */
public class TypeScriptParserDefinition extends JavascriptParserDefinition {
  @Override
  public DialectOptionHolder getDialectOptionHolder() {
    return DialectOptionHolder.TS;
  }

  @Override
  public JavaScriptParser<?, ?, ?, ?> createJSParser(PsiBuilder builder) {
    // Reads the options through the overridable getter, so the TSX subclass gets a
    // TypeScriptParser with TSX options without overriding this method.
    return new TypeScriptParser(getDialectOptionHolder(), builder);
  }

  @Override
  public IFileElementType getFileNodeType() {
    return JSFileElementTypes.TYPESCRIPT_FILE;
  }

  /** TypeScript with JSX ({@code .tsx}): the TSX lexer and TypeScript's parser. */
  public static class TSX extends TypeScriptParserDefinition {
    @Override
    public DialectOptionHolder getDialectOptionHolder() {
      return DialectOptionHolder.TSX;
    }

    @Override
    public IFileElementType getFileNodeType() {
      return JSFileElementTypes.TYPESCRIPT_JSX_FILE;
    }
  }
}
