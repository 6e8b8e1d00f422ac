// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.psi.GoImportSpec;

/** Makes Go elements from text; the stand-in makes the single tokens. */
public class GoElementFactory {
  public static PsiElement createNewLine(Project project) {
    return new WhiteSpace("\n");
  }

  public static PsiElement createComma(Project project) {
    return new LeafPsiElement(GoTypes.COMMA, ",");
  }

  public static PsiElement createLineCommentFromText(Project project, String text) {
    return new Comment(text);
  }

  public static GoImportSpec createImportSpec(com.intellij.psi.PsiFile context, String importPath, String alias) {
    return null;
  }

  /** An expression of the given text, as one element. */
  public static com.selradex.psi.GoExpression createExpression(Project project, String text) {
    return new Expression(text);
  }

  /** "return" with the values, as one element. */
  public static com.selradex.psi.GoReturnStatement createReturnStatement(Project project, String values) {
    return new Return(values.isEmpty() ? "return" : "return " + values);
  }

  private static class Return extends LeafPsiElement implements com.selradex.psi.GoReturnStatement {
    Return(String text) {
      super(EXPRESSION, text);
    }
  }

  /** A statement of the given text, as one element. */
  public static com.selradex.psi.GoStatement createStatement(Project project, String text) {
    return new Statement(text);
  }

  private static class Statement extends LeafPsiElement implements com.selradex.psi.GoStatement {
    Statement(String text) {
      super(EXPRESSION, text);
    }
  }

  public static PsiElement createIdentifierFromText(Project project, String text) {
    return new LeafPsiElement(GoTypes.IDENTIFIER, text);
  }

  public static com.selradex.psi.GoReferenceExpression createReferenceExpression(Project project, String name) {
    return new Expression(name);
  }

  public static com.selradex.psi.GoTypeReferenceExpression createTypeReferenceExpression(Project project, String name) {
    return new TypeReference(name);
  }

  private static class Expression extends LeafPsiElement implements com.selradex.psi.GoReferenceExpression {
    Expression(String text) {
      super(EXPRESSION, text);
    }
  }

  private static class TypeReference extends LeafPsiElement implements com.selradex.psi.GoTypeReferenceExpression {
    TypeReference(String text) {
      super(EXPRESSION, text);
    }
  }

  private static final com.intellij.psi.tree.IElementType EXPRESSION = new com.intellij.psi.tree.IElementType("GO_EXPRESSION", com.selradex.GoLanguage.INSTANCE);

  private static class WhiteSpace extends LeafPsiElement implements com.intellij.psi.PsiWhiteSpace {
    WhiteSpace(String text) {
      super(GoParserDefinition.Lazy.NLS, text);
    }
  }

  private static class Comment extends LeafPsiElement implements com.intellij.psi.PsiComment {
    Comment(String text) {
      super(GoParserDefinition.Lazy.LINE_COMMENT, text);
    }
  }

  /** The element of the class at the end of the parsed text; the stand-in parses no text into a tree, so there is none. */
  public static <T extends PsiElement> T createElement(Project project, String text, Class<T> aClass, PsiElement context) {
    return null;
  }

  /** A type from its text, parsed without resolving; the stand-in parses none (see createElement). */
  public static com.selradex.psi.GoType createTypeCheap(Project project, String text) {
    return createElement(project, "type _ " + text, com.selradex.psi.GoType.class, null);
  }

  /** A Go file made from the text. */
  public static com.selradex.psi.GoFile createFileFromText(Project project, String text) {
    return (com.selradex.psi.GoFile)com.intellij.psi.PsiFileFactory.getInstance(project).createFileFromText("a.go", com.selradex.GoLanguage.INSTANCE, text);
  }

  /** That many line breaks. */
  public static PsiElement createNewLine(Project project, int count) {
    return new WhiteSpace("\n".repeat(count));
  }

  /** An import declaration of the text after "import"; the stand-in parses none (see createElement). */
  public static com.selradex.psi.GoImportDeclaration createImportDeclaration(Project project, String text) {
    return createElement(project, "package main\nimport " + text, com.selradex.psi.GoImportDeclaration.class, null);
  }

  /** An import declaration of the path with its alias, in parentheses where asked; the stand-in parses none. */
  public static com.selradex.psi.GoImportDeclaration createImportDeclaration(com.intellij.psi.PsiFile context, String importPath, String alias, boolean withParens) {
    String spec = (alias == null ? "" : alias + " ") + "\"" + importPath + "\"";
    return createImportDeclaration(context.getProject(), withParens ? "(\n" + spec + "\n)" : spec);
  }
}
