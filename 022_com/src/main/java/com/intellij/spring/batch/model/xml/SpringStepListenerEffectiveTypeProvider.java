/*
 * Supplies the effective type of a step listener bean as the class of the bean its ref attribute
 * points to. That class is turned into a PsiType and handed to the processor. Other beans, and
 * refs that do not resolve, add no type.
 */
package com.intellij.spring.batch.model.xml;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.spring.batch.model.xml.dom.StepListenerBean;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanEffectiveTypeProvider;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringStepListenerEffectiveTypeProvider extends SpringBeanEffectiveTypeProvider {
  @Override
  public boolean processEffectiveTypes(@NotNull CommonSpringBean bean, @NotNull Processor<PsiType> processor) {
    final PsiClass listenerBeanType = getStepListenerBeanType(bean);
    if (listenerBeanType != null) {
      // Returns the processor's answer, so a false result tells the caller to stop processing.
      return processor.process(JavaPsiFacade.getElementFactory(listenerBeanType.getProject()).createType(listenerBeanType));
    }
    // True lets processing continue even though no type was added.
    return true;
  }

  @Nullable
  public static PsiClass getStepListenerBeanType(@NotNull CommonSpringBean bean) {
    if (bean instanceof StepListenerBean) {
      final GenericAttributeValue<? extends SpringBeanPointer> refAttribute = ((StepListenerBean)bean).getRefAttribute();
      final SpringBeanPointer springBeanPointer = refAttribute.getValue();
      if (springBeanPointer != null) {
        // processEffectiveTypes checks this result for null before it builds a type.
        return springBeanPointer.getBeanClass();
      }
    }
    return null;
  }

}
