// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.converters;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

/** Converts a method name to a method of the bean class that the subclass gives. */
public abstract class SpringBeanMethodConverter extends Converter<PsiMethod> {
  protected abstract PsiClass getPsiClass(ConvertContext context);

  protected boolean checkParameterList(PsiMethod method) {
    return true;
  }
}
