// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.beanProperties;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;

public class CreateBeanPropertyFixes {
  /** The fixes that add the property to the class; the stand-in writes no Java code and offers none. */
  public static LocalQuickFix[] createFixes(String propertyName, PsiClass psiClass, PsiType type, boolean createSetter) {
    return LocalQuickFix.EMPTY_ARRAY;
  }
}
