// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

import java.util.List;

/** An EJB that ejb-jar.xml declares. */
public interface EjbBase extends com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup, com.intellij.javaee.model.common.ejb.EnterpriseBean {
  @NameValue
  @Override
  GenericDomValue<String> getEjbName();

  /** The bean's class, named by its `ejb-class`. */
  @Override
  default GenericDomValue<com.intellij.psi.PsiClass> getEjbClass() {
    return null;
  }

  /** The module of the bean's file. */
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return com.intellij.javaee.model.common.ejb.EnterpriseBean.super.getModule();
  }
}
