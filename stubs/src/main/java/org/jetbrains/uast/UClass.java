// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import com.intellij.psi.PsiClass;

public interface UClass extends UDeclaration {
  default UElement getUastAnchor() {
    return null;
  }

  default PsiClass getJavaPsi() {
    return null;
  }

  default String getQualifiedName() {
    return null;
  }

  default UAnnotation findAnnotation(String fqName) {
    return null;
  }
}
