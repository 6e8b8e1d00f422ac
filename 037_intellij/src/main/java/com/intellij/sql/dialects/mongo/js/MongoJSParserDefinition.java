/*
 * Connects the Mongo shell's JavaScript to the IntelliJ parsing pipeline: it supplies MongoJSLexer
 * for tokens, wraps MongoJSParser as the PsiParser and names the file node type and the
 * whitespace, comment and string token sets the platform uses. createElement maps use statements,
 * calls and references to their own PSI classes and wraps every other node in a generic element,
 * while createFile makes a MongoJSFile the root.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.database.script.MongoJSLanguage;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.mongo.js.psi.MongoJSCallExpression;
import com.intellij.sql.dialects.mongo.js.psi.MongoJSFile;
import com.intellij.sql.dialects.mongo.js.psi.MongoJSReference;
import com.intellij.sql.dialects.mongo.js.psi.MongoJSUseStatement;

/**
 * The parser definition of {@link MongoJSLanguage}, the Mongo shell's JavaScript of a MongoDB data source's consoles and
 * scripts: {@link MongoJSLexer} and {@link MongoJSParser}; the shell's use statements, calls and references have PSI of their
 * own, the other nodes plain elements.
 */
public class MongoJSParserDefinition implements ParserDefinition {
  /**
   * Holds only the lexer's whitespace type; comments are reported through their own set.
   */
  private static final TokenSet WHITE_SPACES = TokenSet.create(JSElementTypes.WHITE_SPACE);

  @Override
  public Lexer createLexer(Project project) {
    // A fresh lexer per call, since MongoJSLexer keeps per-run state such as template nesting and
    // the last significant token.
    return new MongoJSLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      // A new parser is built around each builder; parseJS fills the tree under the root node, and
      // getTreeBuilt then returns that tree.
      new MongoJSParser(builder).parseJS(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return JSElementTypes.FILE;
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return WHITE_SPACES;
  }

  @Override
  public TokenSet getCommentTokens() {
    // The same set the lexer leaves out when tracking the last significant token, so comments are
    // skipped both there and by the builder.
    return JSElementTypes.COMMENTS;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return JSElementTypes.STRING_LITERALS;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == JSElementTypes.USE_STATEMENT) return new MongoJSUseStatement(node);
    if (type == JSElementTypes.CALL_EXPRESSION) return new MongoJSCallExpression(node);
    if (type == JSElementTypes.REFERENCE_EXPRESSION) return new MongoJSReference(node);
    // Every node type without a class of its own gets this generic element.
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new MongoJSFile(viewProvider);
  }
}
