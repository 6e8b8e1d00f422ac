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

  /**
   * The version of the bean's descriptor: as its root tag's version attribute writes it ("3.1"), else as its DTD names it
   * ({@code ejb-jar_2_0.dtd}: 2.0, {@code ejb-jar_1_1.dtd}: 1.x), or null.
   */
  @Override
  default com.intellij.javaee.model.common.ejb.EjbDescriptorVersion getEjbVersion() {
    com.intellij.psi.xml.XmlTag tag = getXmlTag();
    while (tag != null && tag.getParentTag() != null) tag = tag.getParentTag();
    if (tag == null) return null;
    if (tag.getAttributeValue("version") != null) {
      return com.intellij.javaee.model.common.ejb.EjbDescriptorVersion.getEjbDescriptorVersion(tag.getAttributeValue("version"));
    }
    String text = tag.getContainingFile() == null ? "" : tag.getContainingFile().getText();
    return text.contains("ejb-jar_2_0.dtd") ? com.intellij.javaee.model.common.ejb.EjbDescriptorVersion.EJB_VERSION_2_0
         : text.contains("ejb-jar_1_1.dtd") || text.contains("ejb-jar_1_0.dtd") ? com.intellij.javaee.model.common.ejb.EjbDescriptorVersion.EJB_VERSION_1_X
         : null;
  }
}
