/*
 * Gives a method reference inside a chunk's nested element the class of the bean that the
 * enclosing group declares, either inline or through a ref child, and accepts any parameter list.
 */
package com.intellij.spring.batch.model.xml.dom.tasklet.chunk;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.batch.model.xml.dom.BeanElementGroup;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanMethodConverter;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomUtil;

import org.jetbrains.annotations.Nullable;

public class ChunkTaskletNestedElementMethodConverter extends SpringBeanMethodConverter {

  @Override
  @Nullable
  protected PsiClass getPsiClass(ConvertContext context) {
    // The non-strict lookup lets the invocation element itself be the group; with no enclosing
    // group, null is returned and the method stays unresolved.
    final BeanElementGroup beanElementGroup = DomUtil.getParentOfType(context.getInvocationElement(), BeanElementGroup.class, false);
    if (beanElementGroup == null) return null;

    // When both forms are written, the inline bean wins; unlike the tasklet converter, there is no
    // ref attribute to try first.
    if (DomUtil.hasXml(beanElementGroup.getBean())) {
      final SpringBean nestedBean = beanElementGroup.getBean();
      return PsiTypesUtil.getPsiClass(nestedBean.getBeanType());
    }

    final SpringBeanPointer springBeanPointer = beanElementGroup.getRef().getBean().getValue();

    return springBeanPointer != null ? springBeanPointer.getBeanClass() : null;
  }

  @Override
  protected boolean checkParameterList(PsiMethod method) {
    // for tasklet everything is possible
    return true;
  }
}
