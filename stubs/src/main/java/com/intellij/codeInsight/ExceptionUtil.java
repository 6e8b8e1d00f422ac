// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.psi.PsiClassType;

/** Java exception helpers. */
public class ExceptionUtil {
  /** A RuntimeException or Error, or a class that extends one, by the names the type's class and its supers give. */
  public static boolean isUncheckedException(PsiClassType type) {
    if (type == null) return false;
    String name = type.getCanonicalText();
    if ("java.lang.RuntimeException".equals(name) || "java.lang.Error".equals(name)) return true;
    com.intellij.psi.PsiClass aClass = type.resolve();
    return aClass != null && (com.intellij.psi.util.InheritanceUtil.isInheritor(aClass, "java.lang.RuntimeException")
                              || com.intellij.psi.util.InheritanceUtil.isInheritor(aClass, "java.lang.Error"));
  }
}
