// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm;

public interface JvmClass extends JvmMember {
  /** The kind of class: an annotation type, an interface, an enum, else a class. */
  default JvmClassKind getClassKind() {
    if (this instanceof com.intellij.psi.PsiClass psiClass) {
      if (psiClass.isAnnotationType()) return JvmClassKind.ANNOTATION;
      if (psiClass.isInterface()) return JvmClassKind.INTERFACE;
      if (psiClass.isEnum()) return JvmClassKind.ENUM;
    }
    return JvmClassKind.CLASS;
  }

  default String getQualifiedName() {
    return null;
  }
}
