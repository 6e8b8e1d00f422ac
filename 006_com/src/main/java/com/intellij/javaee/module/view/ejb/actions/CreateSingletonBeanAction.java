/*
 * Defines the singleton session bean variant of AbstractCreateEjbAction. createEjbInfo builds a
 * Session-type holder and marks it SINGLETON, so the base class's creation flow produces a
 * singleton. isActive restricts the action to facets at EJB 3.1 or later. Both constructors use
 * the session bean icon.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class CreateSingletonBeanAction extends AbstractCreateEjbAction {

  public CreateSingletonBeanAction() {
    super(J2EEBundle.message("action.name.create.singleton.bean"), JavaeeIcons.SESSION_BEAN);
  }

  public CreateSingletonBeanAction(final EjbFacet ejbFacet) {
    super(J2EEBundle.message("ejb.type.singleton.bean"), ejbFacet, JavaeeIcons.SESSION_BEAN);
  }

  @Override
  protected EjbDataHolder createEjbInfo(final EjbRootElement ejbModel) {
    EjbDataHolder info = new EjbDataHolder(ejbModel, EjbType.Session);
    // The Session type by itself does not say singleton, so the session type must be set
    // explicitly here.
    info.setSessionType(SessionType.SINGLETON);
    return info;
  }

  @Override
  protected boolean isActive(@NotNull final AnActionEvent e) {
    // The 3.1 constant compared to the facet version giving <= 0 means the version is 3.1 or
    // newer. The base checks run first.
    return super.isActive(e) && EjbDescriptorVersion.EJB_VERSION_3_1.compareTo(EjbUtil.getVersion(getFacet(e))) <= 0;
  }
}
