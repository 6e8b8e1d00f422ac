// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import java.util.Map;

public class PropertyUtilBase {
  public static Map<String, PsiMethod> getAllProperties(PsiClass psiClass, boolean acceptSetters, boolean acceptGetters) {
    return Map.of();
  }

  public static String getPropertyName(String methodName) {
    return null;
  }

  public static String getPropertyName(PsiMember member) {
    return null;
  }

  public static PsiMethod findPropertyGetter(PsiClass psiClass, String propertyName, boolean isStatic, boolean checkSuperClasses) {
    return null;
  }
}
