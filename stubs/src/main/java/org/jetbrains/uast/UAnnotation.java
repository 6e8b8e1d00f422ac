// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import com.intellij.psi.PsiAnnotation;

public interface UAnnotation extends UElement {
  /** The annotation's class, through its Java annotation's name reference. */
  default com.intellij.psi.PsiClass resolve() {
    PsiAnnotation annotation = getJavaPsi();
    com.intellij.psi.PsiJavaCodeReferenceElement reference = annotation == null ? null : annotation.getNameReferenceElement();
    return reference != null && reference.resolve() instanceof com.intellij.psi.PsiClass psiClass ? psiClass : null;
  }

  default PsiAnnotation getJavaPsi() {
    return null;
  }

  default String getQualifiedName() {
    PsiAnnotation annotation = getJavaPsi();
    return annotation == null ? null : annotation.getQualifiedName();
  }

  default UExpression findAttributeValue(String name) {
    return null;
  }

  default UElement getUastAnchor() {
    return null;
  }
}
