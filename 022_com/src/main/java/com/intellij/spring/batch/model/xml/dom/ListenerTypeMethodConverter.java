/*
 * Resolves listener method names against the class of the enclosing listener's bean. It tries, in
 * order, the ref attribute, a nested bean element that exists in XML, and the bean named by the
 * nested ref element. The first one found wins; null means there is no class to search.
 */
package com.intellij.spring.batch.model.xml.dom;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanMethodConverter;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomUtil;

import org.jetbrains.annotations.Nullable;

public class ListenerTypeMethodConverter extends SpringBeanMethodConverter {

  @Nullable
  @Override
  protected PsiClass getPsiClass(ConvertContext context) {
    // strict is false, so the invocation element itself counts if it is a ListenerType.
    final ListenerType listenerType = DomUtil.getParentOfType(context.getInvocationElement(), ListenerType.class, false);
    if (listenerType == null) {
      return null;
    }

    final SpringBeanPointer refSpringBean = listenerType.getRefAttribute().getValue();
    if (refSpringBean != null) {
      return refSpringBean.getBeanClass();
    }

    // hasXml skips a bean child that has no XML tag, so its type is never read from an absent
    // element.
    if (DomUtil.hasXml(listenerType.getBean())) {
      final SpringBean nestedBean = listenerType.getBean();
      return PsiTypesUtil.getPsiClass(nestedBean.getBeanType());
    }

    final SpringBeanPointer springBeanPointer = listenerType.getRef().getBean().getValue();
    return springBeanPointer != null ? springBeanPointer.getBeanClass() : null;
  }

  /**
   * Any parameter list is accepted, so candidate methods are matched on other criteria only.
   */
  @Override
  protected boolean checkParameterList(PsiMethod method) {
    return true;
  }
}
