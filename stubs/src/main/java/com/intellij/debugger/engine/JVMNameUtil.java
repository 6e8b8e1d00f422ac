// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.psi.PsiMethod;

public final class JVMNameUtil {
  /** The class's JVM name, where it is not anonymous nor local (else null). */
  public static String getNonAnonymousClassName(com.intellij.psi.PsiClass aClass) {
    return aClass.getQualifiedName();
  }

  /** The outermost class that holds the class. */
  public static com.intellij.psi.PsiClass getTopLevelParentClass(com.intellij.psi.PsiClass aClass) {
    com.intellij.psi.PsiClass top = aClass;
    for (com.intellij.psi.PsiClass outer = aClass.getContainingClass(); outer != null; outer = outer.getContainingClass()) top = outer;
    return top;
  }

  /** The class that holds the position's line. */
  public static com.intellij.psi.PsiClass getClassAt(com.intellij.debugger.SourcePosition position) {
    com.intellij.psi.PsiElement element = position.getFile() == null ? null : position.getFile().findElementAt(position.getOffset());
    return com.intellij.psi.util.PsiTreeUtil.getParentOfType(element, com.intellij.psi.PsiClass.class, false);
  }

  /** The method's JVM descriptor; the stand-in has no code model to take the parameter types from, so an empty one. */
  public static JVMName getJVMSignature(PsiMethod method) {
    return process -> "";
  }
}
