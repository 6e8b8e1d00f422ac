/*
 * Resolves a tasklet's method attribute to a method on the tasklet bean's class, with any
 * parameter list accepted.
 */
package com.intellij.spring.batch.model.xml.dom.tasklet;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanMethodConverter;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomUtil;

import org.jetbrains.annotations.Nullable;

public class TaskletTypeMethodConverter extends SpringBeanMethodConverter {

  @Override
  @Nullable
  protected PsiClass getPsiClass(ConvertContext context) {
    // The non-strict lookup lets the invocation element itself count as the tasklet; with no
    // enclosing tasklet there is no class, so no method can resolve.
    final TaskletType taskletType = DomUtil.getParentOfType(context.getInvocationElement(), TaskletType.class, false);
    if (taskletType == null) return null;

    // A ref attribute that is written but does not resolve falls through to the later checks; for
    // example, ref="missing" next to an inline bean uses the inline bean's class.
    if (DomUtil.hasXml(taskletType.getRefAttribute())) {
      final SpringBeanPointer refAttribute = taskletType.getRefAttribute().getValue();
      if (refAttribute != null) {
        return refAttribute.getBeanClass();
      }
    }

    if (DomUtil.hasXml(taskletType.getBean())) {
      final SpringBean value = taskletType.getBean();
      return PsiTypesUtil.getPsiClass(value.getBeanType());
    }

    final SpringBeanPointer springBeanPointer = taskletType.getRef().getBean().getValue();

    return springBeanPointer != null ? springBeanPointer.getBeanClass() : null;
  }

  @Override
  protected boolean checkParameterList(PsiMethod method) {
    // for tasklet everything is possible
    return true;
  }
}
