// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class JavaElementVisitor extends PsiElementVisitor {
  public void visitClass(PsiClass aClass) {
    visitElement(aClass);
  }

  /**
   * Here a field goes straight to visitElement, whereas the platform's visitor passes it through
   * visitVariable, so overrides of visitVariable never see fields.
   */
  public void visitField(PsiField field) {
    visitElement(field);
  }

  public void visitMethod(PsiMethod method) {
    visitElement(method);
  }

  public void visitStatement(PsiStatement statement) {
    visitElement(statement);
  }

  public void visitMethodCallExpression(PsiMethodCallExpression expression) {
    visitElement(expression);
  }

  public void visitExpression(PsiExpression expression) {
    visitElement(expression);
  }

  public void visitClassObjectAccessExpression(PsiClassObjectAccessExpression expression) {
    visitExpression(expression);
  }

  public void visitLiteralExpression(PsiLiteralExpression expression) {
    visitExpression(expression);
  }

  public void visitWhileStatement(PsiWhileStatement statement) {
    visitStatement(statement);
  }

  public void visitIdentifier(PsiIdentifier identifier) {
    visitElement(identifier);
  }

  public void visitReferenceElement(PsiJavaCodeReferenceElement reference) {
    visitElement(reference);
  }

  public void visitReferenceExpression(PsiReferenceExpression expression) {
    visitElement(expression);
  }

  public void visitThisExpression(PsiThisExpression expression) {
    visitExpression(expression);
  }
}
