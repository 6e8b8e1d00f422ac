/*
 * Models one implicit EL variable typed as java.util.Properties in the element's resolve scope. It
 * takes over resolution so that completion and lookup after the variable are fed every method of
 * that class, inherited ones included.
 */
package com.intellij.spring.batch.el;

import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.jsp.ELImplicitVariable;
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor;
import com.intellij.psi.impl.source.jsp.el.impl.JspImplicitVariableWithCustomResolve;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELLiteralExpression;

public class SpringBatchMapVariable extends ELImplicitVariable implements JspImplicitVariableWithCustomResolve {

  public SpringBatchMapVariable(PsiElement element,
                                String name) {
    // getType has to be static because it runs before the superclass constructor.
    super(element, name, getType(element), null, "NESTED");
  }

  private static PsiType getType(PsiElement element) {
    return JavaPsiFacade.getInstance(element.getProject())
      .getElementFactory()
      .createTypeByFQClassName(CommonClassNames.JAVA_UTIL_PROPERTIES, element.getResolveScope());
  }

  @Override
  public boolean process(ELExpression element, ELElementProcessor processor) {
    // A literal expression gets no methods, and false ends processing.
    if (element instanceof ELLiteralExpression) return false;
    // resolve returns null when Properties cannot be found in the resolve scope, and then nothing
    // is offered.
    PsiClass mapPsiClass = ((PsiClassType)getType()).resolve();
    if (mapPsiClass == null) return false;
    final PsiMethod[] methods = mapPsiClass.getAllMethods();
    // Stops as soon as the processor returns false and passes that false back; true means every
    // method was handed over.
    for (PsiMethod method : methods) {
      if (!processor.processMethod(method)) return false;
    }
    return true;
  }
}
