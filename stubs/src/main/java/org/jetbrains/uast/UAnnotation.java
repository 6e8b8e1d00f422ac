// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import com.intellij.psi.PsiAnnotation;

public interface UAnnotation extends UElement {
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
