/*
 * DOM model of a step listener declared as a bean. Its bean type is not fixed; it is taken from
 * the bean that its ref attribute points to.
 */
package com.intellij.spring.batch.model.xml.dom;

import com.intellij.ide.presentation.Presentation;
import com.intellij.psi.PsiClass;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.xml.BeanType;
import com.intellij.spring.model.xml.BeanTypeProvider;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(typeName = "Step Listener")
@BeanType(provider = StepListenerBean.StepListenerBeanBeanTypeProvider.class)
public interface StepListenerBean extends StepListenerType, DomSpringBean {


  /**
   * Declares no candidate types up front, so a type is known only per element.
   */
  class StepListenerBeanBeanTypeProvider implements BeanTypeProvider<StepListenerBean> {
    @NotNull
    @Override
    public String[] getBeanTypeCandidates() {
      return ArrayUtil.EMPTY_STRING_ARRAY;
    }

    @Nullable
    @Override
    public String getBeanType(StepListenerBean bean) {
      // An unresolved ref, or a referenced bean whose class is missing, yields null, and the
      // listener then has no type.
      final SpringBeanPointer value = bean.getRefAttribute().getValue();
      if (value == null) {
        return null;
      }
      final PsiClass beanClass = value.getBeanClass();
      return beanClass != null ? beanClass.getQualifiedName() : null;
    }
  }
}
