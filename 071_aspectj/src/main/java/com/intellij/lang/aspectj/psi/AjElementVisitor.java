package com.intellij.lang.aspectj.psi;

import com.intellij.psi.JavaElementVisitor;

/**
 * A Java visitor that also visits the AspectJ elements: an aspect and the inter-type members are visited as the
 * class, field or method they are, the other AspectJ elements as elements.
 */
public class AjElementVisitor extends JavaElementVisitor {
  public void visitAspect(PsiAspect aspect) {
    visitClass(aspect);
  }

  public void visitInterTypeClass(PsiInterTypeClass aClass) {
    visitClass(aClass);
  }

  public void visitInterTypeField(PsiInterTypeField field) {
    visitField(field);
  }

  public void visitInterTypeMethod(PsiInterTypeMethod method) {
    visitMethod(method);
  }

  public void visitInterTypeReference(PsiInterTypeReference reference) {
    visitElement(reference);
  }

  public void visitInterTypeTypeAnnotation(PsiInterTypeTypeAnnotation annotation) {
    visitElement(annotation);
  }

  public void visitAdvice(AjAdvice advice) {
    visitElement(advice);
  }
}
