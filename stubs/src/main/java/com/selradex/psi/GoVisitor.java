// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

/** Visits Go elements; each visit goes on to the visit of the element's more general kind. */
public class GoVisitor extends com.intellij.psi.PsiElementVisitor {
  public void visitCompositeElement(GoCompositeElement o) {
    visitElement(o);
  }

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
}
