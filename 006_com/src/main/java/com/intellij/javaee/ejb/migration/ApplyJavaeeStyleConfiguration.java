/*
 * Supplies the choices that JavaeeStyleEngine reads when it calculates usages and post-processes;
 * the bean list drives every annotation and every home-interface removal.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.openapi.module.Module;

/** What the Java EE style is applied to, and how (the choices of the dialog). */
public interface ApplyJavaeeStyleConfiguration {
  EnvironmentAccess getPreferredAccess();

  Module getModule();

  EjbFacet getEjbFacet();

  EnterpriseBean[] getEnterpriseBeans();

  Interceptor[] getInterceptors();

  /**
   * False drops the bean's home and local home interfaces from the descriptor, and their files are
   * deleted afterwards.
   */
  boolean isHomeInterfaceEnabled(EnterpriseBean ejb);

  boolean isEnlisted(EnvironmentGroup ejbEnvironment);

  boolean isReplaceJndiLookups();

  boolean isInlineInjectedFields();

  boolean isCopyFromXml();

  /**
   * Acts only together with isCopyFromXml.
   */
  boolean isDeleteCopiedXmlTags();

  boolean isCreatePersistenceUnit();
}
