/*
 * Supplies the Go lexer, the whitespace and comment token sets and the PSI file; the parser and
 * element creation come from the subclasses. The token types sit in the nested Lazy holder, so
 * they are created only when that holder is first used. The token sets match only tokens that are
 * these same element type instances.
 */
package com.selradex;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/** Makes Go files (names ending in ".go") with the Go lexer; the Go parser and its elements are the Go code's own, in the definition that extends this one. */
public abstract class GoParserDefinition implements com.intellij.lang.ParserDefinition {
  @Override
  public com.intellij.lexer.Lexer createLexer(com.intellij.openapi.project.Project project) {
    return new com.selradex.lexer.GoLexer();
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return Lazy.WHITESPACES;
  }

  @Override
  public TokenSet getCommentTokens() {
    return Lazy.COMMENTS;
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    com.intellij.openapi.vfs.VirtualFile file = viewProvider.getVirtualFile();
    // Only a name ending in a dot plus the file type's default extension gets a GoFile; any other
    // name, or a provider with no virtual file, yields null.
    return file != null && file.getName().endsWith("." + GoFileType.INSTANCE.getDefaultExtension()) ? new com.selradex.psi.GoFile(viewProvider) : null;
  }

  /**
   * Holder class: its element types and token sets are built on first access to it, not when the
   * parser definition loads.
   */
  public static class Lazy {
    public static final IElementType LINE_COMMENT = new IElementType("GO_LINE_COMMENT", GoLanguage.INSTANCE);
    public static final IElementType MULTILINE_COMMENT = new IElementType("GO_MULTILINE_COMMENT", GoLanguage.INSTANCE);
    public static final IElementType WS = new IElementType("GO_WHITESPACE", GoLanguage.INSTANCE);
    public static final IElementType NLS = new IElementType("GO_WS_NEW_LINES", GoLanguage.INSTANCE);
    public static final TokenSet COMMENTS = TokenSet.create(LINE_COMMENT, MULTILINE_COMMENT);
    public static final TokenSet WHITESPACES = TokenSet.create(WS, NLS);
  }
}
