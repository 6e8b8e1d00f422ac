/*
 * The base visitor for the Go PSI. An element's accept calls the most specific visit for its kind,
 * and the defaults pass the element along a fixed chain that ends in the platform's visitElement.
 * A subclass overrides only the visits it needs. An override of a general visit sees only the
 * kinds whose chain passes through it, and whatever is left ends in visitElement, where
 * GoRecursiveVisitor descends into children.
 */
package com.selradex.psi;

/** Visits Go elements; each visit goes on to the visit of the element's more general kind. */
public class GoVisitor extends com.intellij.psi.PsiElementVisitor {
  /**
   * Every chain except the file one passes here just before visitElement. Overriding this method
   * sees all Go composite elements that a more specific override does not stop, and calling super
   * keeps GoRecursiveVisitor's descent into children.
   */
  public void visitCompositeElement(GoCompositeElement o) {
    visitElement(o);
  }

  /**
   * A shared step for named kinds: type specs, receivers, label definitions, import specs,
   * var-or-const definitions and named signature owners all pass here before
   * visitCompositeElement.
   */
  public void visitNamedElement(GoNamedElement o) {
    visitCompositeElement(o);
  }

  public void visitTypeSpec(GoTypeSpec o) {
    visitNamedElement(o);
  }

  public void visitExprSwitchStatement(GoExprSwitchStatement o) {
    visitCompositeElement(o);
  }

  public void visitTypeSwitchStatement(GoTypeSwitchStatement o) {
    visitCompositeElement(o);
  }

  public void visitKey(GoKey o) {
    visitCompositeElement(o);
  }

  public void visitReferenceExpression(GoReferenceExpression o) {
    visitCompositeElement(o);
  }

  public void visitTypeReferenceExpression(GoTypeReferenceExpression o) {
    visitCompositeElement(o);
  }

  public void visitReceiver(GoReceiver o) {
    visitNamedElement(o);
  }

  public void visitIndexOrSliceExpr(GoIndexOrSliceExpr o) {
    visitCompositeElement(o);
  }

  public void visitCallExpr(GoCallExpr o) {
    visitCompositeElement(o);
  }

  /**
   * A Go file leaves the composite chain and goes to the platform's visitFile, so overrides of
   * visitCompositeElement never see files.
   */
  public void visitGoFile(GoFile o) {
    visitFile(o);
  }

  public void visitStructType(GoStructType o) {
    visitCompositeElement(o);
  }

  public void visitFunctionType(GoFunctionType o) {
    visitCompositeElement(o);
  }

  public void visitFunctionLit(GoFunctionLit o) {
    visitCompositeElement(o);
  }

  public void visitNamedSignatureOwner(GoNamedSignatureOwner o) {
    visitNamedElement(o);
  }

  public void visitBlock(GoBlock o) {
    visitCompositeElement(o);
  }

  public void visitShortVarDeclaration(GoShortVarDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitRecvStatement(GoRecvStatement o) {
    visitCompositeElement(o);
  }

  public void visitRangeClause(GoRangeClause o) {
    visitCompositeElement(o);
  }

  public void visitConversionExpr(GoConversionExpr o) {
    visitCompositeElement(o);
  }

  public void visitBuiltinCallExpr(GoBuiltinCallExpr o) {
    visitCompositeElement(o);
  }

  public void visitPackageClause(GoPackageClause o) {
    visitCompositeElement(o);
  }

  public void visitContinueStatement(GoContinueStatement o) {
    visitCompositeElement(o);
  }

  public void visitBreakStatement(GoBreakStatement o) {
    visitCompositeElement(o);
  }

  public void visitFieldName(GoFieldName o) {
    visitCompositeElement(o);
  }

  public void visitForStatement(GoForStatement o) {
    visitCompositeElement(o);
  }

  public void visitSelectStatement(GoSelectStatement o) {
    visitCompositeElement(o);
  }

  public void visitCompositeLit(GoCompositeLit o) {
    visitCompositeElement(o);
  }

  public void visitTypeAssertionExpr(GoTypeAssertionExpr o) {
    visitCompositeElement(o);
  }

  public void visitMapType(GoMapType o) {
    visitCompositeElement(o);
  }

  public void visitTypeDeclaration(GoTypeDeclaration o) {
    visitCompositeElement(o);
  }

  /**
   * Both const and var declarations meet here, so logic common to the two belongs in an override
   * of this method.
   */
  public void visitVarOrConstDeclaration(GoVarOrConstDeclaration<?> o) {
    visitCompositeElement(o);
  }

  public void visitConstDeclaration(GoConstDeclaration o) {
    visitVarOrConstDeclaration(o);
  }

  public void visitVarDeclaration(GoVarDeclaration o) {
    visitVarOrConstDeclaration(o);
  }

  public void visitFunctionOrMethodDeclaration(GoFunctionOrMethodDeclaration o) {
    visitNamedSignatureOwner(o);
  }

  /**
   * This is the longest chain in the class. A function declaration passes through
   * visitFunctionOrMethodDeclaration, visitNamedSignatureOwner, visitNamedElement and
   * visitCompositeElement, then reaches visitElement: five default steps in all.
   */
  public void visitFunctionDeclaration(GoFunctionDeclaration o) {
    visitFunctionOrMethodDeclaration(o);
  }

  public void visitLeftHandExprList(GoLeftHandExprList o) {
    visitCompositeElement(o);
  }

  public void visitIfStatement(GoIfStatement o) {
    visitCompositeElement(o);
  }

  public void visitIncDecStatement(GoIncDecStatement o) {
    visitCompositeElement(o);
  }

  public void visitAssignmentStatement(GoAssignmentStatement o) {
    visitCompositeElement(o);
  }

  public void visitFallthroughStatement(GoFallthroughStatement o) {
    visitCompositeElement(o);
  }

  public void visitArrayOrSliceType(GoArrayOrSliceType o) {
    visitCompositeElement(o);
  }

  public void visitLiteral(GoLiteral o) {
    visitCompositeElement(o);
  }

  public void visitStringLiteral(GoStringLiteral o) {
    visitCompositeElement(o);
  }

  public void visitInterfaceType(GoInterfaceType o) {
    visitCompositeElement(o);
  }

  public void visitGoStatement(GoGoStatement o) {
    visitCompositeElement(o);
  }

  public void visitDeferStatement(GoDeferStatement o) {
    visitCompositeElement(o);
  }

  public void visitUnaryExpr(GoUnaryExpr o) {
    visitCompositeElement(o);
  }

  public void visitLabelDefinition(GoLabelDefinition o) {
    visitNamedElement(o);
  }

  public void visitTypeArguments(GoTypeArguments o) {
    visitCompositeElement(o);
  }

  public void visitTypeConstraints(GoTypeConstraints o) {
    visitCompositeElement(o);
  }

  public void visitTypeParameters(GoTypeParameters o) {
    visitCompositeElement(o);
  }

  /**
   * Only binary expressions chain through here. The call, unary, reference and other expression
   * visits go straight to visitCompositeElement, so an override of this method does not see them.
   */
  public void visitExpression(GoExpression o) {
    visitCompositeElement(o);
  }

  public void visitBinaryExpr(GoBinaryExpr o) {
    visitExpression(o);
  }

  public void visitVarOrConstSpec(GoVarOrConstSpec o) {
    visitCompositeElement(o);
  }

  /**
   * Only the send, return and goto visits chain through here, besides elements whose accept calls
   * it directly, as GoStatement's default does. The if, for and switch visits skip it.
   */
  public void visitStatement(GoStatement o) {
    visitCompositeElement(o);
  }

  public void visitSendStatement(GoSendStatement o) {
    visitStatement(o);
  }

  public void visitReturnStatement(GoReturnStatement o) {
    visitStatement(o);
  }

  public void visitImportSpec(GoImportSpec o) {
    visitNamedElement(o);
  }

  public void visitGotoStatement(GoGotoStatement o) {
    visitStatement(o);
  }

  /**
   * Var-or-const definitions join the named chain, not the spec chain, so visitNamedElement
   * overrides see them.
   */
  public void visitVarOrConstDefinition(GoVarOrConstDefinition o) {
    visitNamedElement(o);
  }
}
