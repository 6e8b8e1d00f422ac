// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import com.intellij.psi.PsiClass;

/**
 * Defaults here give null or empty results, even the NotNull getJavaPsi, unlike UAST, whose UClass
 * returns its PsiClass.
 */
public interface UClass extends UDeclaration, com.intellij.lang.jvm.JvmClass {
  default UElement getUastAnchor() {
    return null;
  }

  @org.jetbrains.annotations.NotNull
  default PsiClass getJavaPsi() {
    return null;
  }

  default String getQualifiedName() {
    return null;
  }

  default UAnnotation findAnnotation(String fqName) {
    return null;
  }

  default java.util.List<UTypeReferenceExpression> getUastSuperTypes() {
    return java.util.List.of();
  }

  default PsiClass getPsi() {
    return getJavaPsi();
  }

  default java.util.List<UElement> getInitializers() {
    return java.util.List.of();
  }

  default UMethod[] getMethods() {
    return new UMethod[0];
  }

  default java.util.List<UDeclaration> getUastDeclarations() {
    return java.util.List.of();
  }

  default UField[] getFields() {
    return new UField[0];
  }
}
