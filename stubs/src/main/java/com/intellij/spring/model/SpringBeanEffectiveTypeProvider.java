// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

import com.intellij.psi.PsiType;
import com.intellij.util.Processor;

/** Gives the types a bean has besides its class. */
public abstract class SpringBeanEffectiveTypeProvider {
  public abstract boolean processEffectiveTypes(CommonSpringBean bean, Processor<PsiType> processor);
}
