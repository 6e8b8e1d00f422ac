// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

public final class CreateClassUtil {
  private CreateClassUtil() {
  }

  /** The class made from the named file template in the folder; the stand-in host has no Java templates, so none. */
  public static com.intellij.psi.PsiClass createClassNamed(String qualifiedName, String templateName, PsiDirectory directory) {
    return createClassNamed(qualifiedName, null, templateName, directory);
  }

  public static com.intellij.psi.PsiClass createClassNamed(String qualifiedName, java.util.Properties attributes, String templateName, PsiDirectory directory) {
    return null;
  }

  /** The package part of a qualified class name ("" for none). */
  public static String extractPackage(String qualifiedName) {
    int dot = qualifiedName.lastIndexOf('.');
    return dot < 0 ? "" : qualifiedName.substring(0, dot);
  }

  /** The short name of a qualified class name. */
  public static String extractClassName(String qualifiedName) {
    return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
  }

  /** The qualified name of the class in the package ("" for the default package). */
  public static String makeFQName(String packageName, String className) {
    return packageName == null || packageName.isEmpty() ? className : packageName + "." + className;
  }
}
