package com.intellij.freemarker.psi;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FtlParserTest {
  /** The parser's pieces that leave the file type (and its licence check) alone. */
  private static final ParserDefinition DEFINITION = new ParserDefinition() {
    private final IFileElementType myFile = new IFileElementType("FTL_FILE", FtlLanguage.INSTANCE);

    @Override
    public IFileElementType getFileNodeType() {
      return myFile;
    }

    @Override
    public Lexer createLexer(Project project) {
      return FtlLexer.createLexer();
    }

    @Override
    public PsiParser createParser(Project project) {
      return new FtlParser();
    }

    @Override
    public TokenSet getWhitespaceTokens() {
      return TokenSet.create(FtlElementTypes.WHITE_SPACE);
    }
  };

  /** The composite nodes, nested in brackets. */
  private static String shape(ASTNode node) {
    StringBuilder result = new StringBuilder();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getFirstChildNode() == null && !child.getText().isEmpty()) continue;
      result.append(result.length() == 0 ? "" : " ").append(child.getElementType());
      String inner = shape(child);
      if (!inner.isEmpty()) result.append('[').append(inner).append(']');
    }
    return result.toString();
  }

  @Test
  void templateParsesIntoDirectivesAndMarksTheUnclosedOne() {
    String text = "<#macro greet name>Hi ${name}!</#macro>" +
                  "<#if user??>${user.name}<#list items as item>${item}</#list></#if>" +
                  "<@greet name=\"x\"/><#if open>";
    ASTNode file = PsiBuilderImpl.parse(DEFINITION, text, null);
    assertEquals(text, file.getText());
    assertEquals("FtlRootTag[" +
                 "macro[ParameterDeclaration[AttributeName] Interpolation[ReferenceExpression]] " +
                 "if[ExistsExpression[ReferenceExpression] Interpolation[ReferenceExpression[ReferenceExpression]] " +
                 "list[ReferenceExpression Interpolation[ReferenceExpression]]] " +
                 "UserDirective[ReferenceExpression NamedParameterList[NameValuePair[ReferenceExpression StringLiteral]]] " +
                 "if[ReferenceExpression ERROR_ELEMENT]]", shape(file));
  }
}
