// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;

public class ClassUtil {
  /** The package part of a qualified class name ("" for none). */
  public static String extractPackageName(String qualifiedName) {
    int dot = qualifiedName == null ? -1 : qualifiedName.lastIndexOf('.');
    return dot < 0 ? "" : qualifiedName.substring(0, dot);
  }

  /** The class's short name in the package. */
  public static String createNewClassQualifiedName(String packageName, String className) {
    if (className == null) return null;
    String shortName = className.substring(className.lastIndexOf('.') + 1);
    return packageName == null || packageName.isEmpty() ? shortName : packageName + "." + shortName;
  }

  /** The source root that holds the folder, else null. */
  public static com.intellij.psi.PsiDirectory sourceRoot(com.intellij.psi.PsiDirectory directory) {
    return null;
  }

  /** The class's binary name: a nested class follows its outer class's after a '$'; null for a local or anonymous class. */
  public static String getJVMClassName(PsiClass aClass) {
    if (!(aClass.getParent() instanceof PsiClass outer)) return aClass.getQualifiedName();
    String outerName = getJVMClassName(outer);
    return outerName == null || aClass.getName() == null ? null : outerName + "$" + aClass.getName();
  }

  public static PsiClass findPsiClassByJVMName(PsiManager manager, String jvmClassName) {
    return null;
  }

  public static PsiClass findPsiClass(PsiManager manager, String qualifiedName) {
    return findPsiClass(manager, qualifiedName, null, false);
  }

  /** The stand-in has no code model, so no class is found. */
  public static PsiClass findPsiClass(PsiManager manager, String qualifiedName, PsiClass context, boolean jvmCompatible) {
    return null;
  }
}
