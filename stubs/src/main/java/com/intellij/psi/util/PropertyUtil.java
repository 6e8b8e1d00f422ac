// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.ArrayList;
import java.util.List;

public class PropertyUtil extends PropertyUtilBase {
  /** The class's setters of the property: its methods "setName" of one parameter. */
  public static List<PsiMethod> getSetters(PsiClass psiClass, String propertyName) {
    List<PsiMethod> setters = new ArrayList<>();
    if (propertyName == null || propertyName.isEmpty()) return setters;
    String name = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
    for (PsiMethod method : psiClass.getMethods()) {
      if (name.equals(method.getName()) && method.getParameterList().getParametersCount() == 1) setters.add(method);
    }
    return setters;
  }
}
