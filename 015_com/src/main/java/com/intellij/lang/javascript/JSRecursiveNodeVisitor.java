/*
 * Walks a JavaScript syntax tree depth first and lets subclasses act on chosen node kinds. visit
 * tests the node's type against a fixed chain of checks and calls the first matching hook, or
 * visitElement when none matches. Every hook by default passes the node to visitElement, which
 * visits each child in order. A subclass overrides a hook to act on a node and calls the super
 * method only where the walk should continue below that node.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.flow.FlowJSElementTypes;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/**
 * Walks JavaScript's nodes: {@link #visit} hands a node to the method of its kind, and each method by default walks on
 * into the node's children.
 */
public class JSRecursiveNodeVisitor {
  /**
   * Each nesting level adds frames for visit, the hook and visitElement to the Java stack.
   */
  public void visit(@NotNull ASTNode node) {
    IElementType type = node.getElementType();
    // The first matching test wins and only one hook runs per node, so the order matters where
    // sets overlap: a destructuring parameter goes to visitDestructuringParameter even if
    // PARAMETERS also holds its type.
    if (type == JSStubElementTypes.ATTRIBUTE_LIST || type == JSStubElementTypes.ACTION_SCRIPT_ATTRIBUTE_LIST) visitAttributeList(node);
    else if (type == JSTokenTypes.DOC_COMMENT) visitDocComment(node);
    else if (type == JSStubElementTypes.DESTRUCTURING_PARAMETER) visitDestructuringParameter(node);
    else if (JSExtendedLanguagesTokenSetProvider.PARAMETERS.contains(type)) visitParameter(node);
    else if (JSExtendedLanguagesTokenSetProvider.VARIABLES.contains(type)) visitVariable(node);
    else if (type == JSElementTypes.REFERENCE_EXPRESSION) visitReferenceExpression(node);
    else if (type == JSElementTypes.THIS_EXPRESSION) visitThisExpression(node);
    else if (JSElementTypes.FUNCTION_EXPRESSIONS.contains(type) || type == FlowJSElementTypes.FLOW_JS_FUNCTION_EXPRESSION) visitFunctionExpression(node);
    else if (JSElementTypes.FUNCTION_DECLARATIONS.contains(type)) visitFunctionDeclaration(node);
    else if (type == JSStubElementTypes.FUNCTION_PROPERTY || type == JSStubElementTypes.TYPESCRIPT_FUNCTION_PROPERTY) visitFunctionProperty(node);
    else if (type == JSElementTypes.BINARY_EXPRESSION) visitBinaryExpression(node);
    else if (type == JSElementTypes.PREFIX_EXPRESSION) visitPrefixExpression(node);
    else if (type == JSElementTypes.IF_STATEMENT) visitIfStatement(node);
    else if (type == JSStubElementTypes.PROPERTY) visitProperty(node);
    else if (JSExtendedLanguagesTokenSetProvider.ARGUMENT_LISTS.contains(type)) visitArgumentList(node);
    else if (type == JSElementTypes.YIELD_EXPRESSION) visitYieldExpression(node);
    else if (type == JSStubElementTypes.RETURN_STATEMENT) visitReturnStatement(node);
    else visitElement(node);
  }

  /** Walks into the node's children. */
  public void visitElement(@NotNull ASTNode node) {
    // Children come from getFirstChildNode and getTreeNext, so leaf tokens are visited too; a leaf
    // falls through to visitElement, which finds no children and returns.
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) visit(child);
  }

  /**
   * Reached for both the JavaScript and the ActionScript attribute list types.
   */
  public void visitAttributeList(ASTNode node) { visitElement(node); }

  public void visitDocComment(ASTNode node) { visitElement(node); }

  /**
   * Protected, unlike most hooks, so only subclasses and classes in this package call it directly.
   */
  protected void visitDestructuringParameter(ASTNode node) { visitElement(node); }

  public void visitParameter(ASTNode node) { visitElement(node); }

  public void visitVariable(ASTNode node) { visitElement(node); }

  public void visitReferenceExpression(ASTNode node) { visitElement(node); }

  public void visitThisExpression(ASTNode node) { visitElement(node); }

  /**
   * Also receives Flow's function expression, which is not in FUNCTION_EXPRESSIONS.
   */
  public void visitFunctionExpression(ASTNode node) { visitElement(node); }

  public void visitFunctionDeclaration(ASTNode node) { visitElement(node); }

  /**
   * Reached for JavaScript's and TypeScript's function properties alike.
   */
  public void visitFunctionProperty(ASTNode node) { visitElement(node); }

  public void visitBinaryExpression(ASTNode node) { visitElement(node); }

  public void visitPrefixExpression(ASTNode node) { visitElement(node); }

  public void visitIfStatement(ASTNode node) { visitElement(node); }

  public void visitProperty(ASTNode node) { visitElement(node); }

  public void visitArgumentList(ASTNode node) { visitElement(node); }

  protected void visitYieldExpression(ASTNode node) { visitElement(node); }

  /**
   * By default a return statement's children, such as its returned expression, are still walked.
   */
  public void visitReturnStatement(ASTNode node) { visitElement(node); }
}
