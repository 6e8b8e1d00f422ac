/*
 * Gives the classes in which a named method from an EJB XML descriptor is looked up, chosen by the
 * element's XML tag name. A "method" element inside an interceptor binding resolves against the
 * bound enterprise bean's class. Other cases use the enclosing EJB: the bean class for timeout and
 * bean methods, and the home and local home interfaces for create methods. Method parameters come
 * straight from the element.
 */
package com.intellij.javaee.model;

import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NamedMethodResolveConverterImpl extends NamedMethodResolveConverter {

  @Override
  @NotNull
  protected Collection<PsiClass> getPsiClasses(final NamedMethod parent, ConvertContext context) {
    final String xmlElementName = parent.getXmlElementName();
    // If the binding or its bean is missing, control falls through to the enclosing-EJB lookup
    // below rather than returning.
    if ("method".equals(xmlElementName)) {
      final InterceptorBinding binding = parent.getParentOfType(InterceptorBinding.class, true);
      if (binding != null) {
        final EnterpriseBean enterpriseBean = binding.getEnterpriseBean().getValue();
        if (enterpriseBean != null) {
          return Collections.singletonList(enterpriseBean.getEjbClass().getValue());
        }
      }
    }

    // When a module is known, the enclosing XML bean is swapped for the bean of the same name
    // among all EJBs of the module. If no name matches, enterpriseBean becomes null and the result
    // is empty.
    EnterpriseBean enterpriseBean = parent.getParentOfType(EjbBase.class, true);
    final Module module = parent.getModule();
    if (enterpriseBean != null && module != null) {
      enterpriseBean = ElementPresentationManager.findByName(EjbCommonModelUtil.getAllEjbs(module.getProject(), module, null),
                                                             enterpriseBean.getEjbName().getValue());
    }
    if (enterpriseBean != null) {
      if ("timeout-method".equals(xmlElementName) ||
          "bean-method".equals(xmlElementName)) {
        return Collections.singletonList(enterpriseBean.getEjbClass().getValue());
      }
      // Only beans with home interfaces have create methods. The list holds the home value first,
      // then the local home value.
      if ("create-method".equals(xmlElementName) && enterpriseBean instanceof EjbWithHome) {
        final EjbWithHome ejbWithHome = ((EjbWithHome)enterpriseBean);
        return Arrays.asList(ejbWithHome.getHome().getValue(), ejbWithHome.getLocalHome().getValue());
      }
    }
    // Any other tag name, or no bean, gives an empty collection.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  protected MethodParams getMethodParams(@NotNull final NamedMethod parent) {
    return parent.getMethodParams();
  }

}
