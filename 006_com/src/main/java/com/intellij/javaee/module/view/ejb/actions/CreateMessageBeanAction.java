/*
 * Defines the message-driven bean variant of AbstractCreateEjbAction. The base class runs the
 * shared creation flow, and this subclass supplies an EjbDataHolder of type Message through
 * createEjbInfo. It also limits availability to EJB 2.0 or later. The default constructor uses the
 * action name; the facet-bound one uses the bean type label for a fixed facet.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class CreateMessageBeanAction extends AbstractCreateEjbAction {

  public CreateMessageBeanAction() {
    super(J2EEBundle.message("action.name.create.message.bean"), JavaeeIcons.MESSAGE_BEAN);
  }

  public CreateMessageBeanAction(EjbFacet ejbFacet) {
    super(J2EEBundle.message("ejb.type.message.bean"), ejbFacet, JavaeeIcons.MESSAGE_BEAN);
  }

  @Override
  protected EjbDataHolder createEjbInfo(EjbRootElement ejbModel) {
    return new EjbDataHolder(ejbModel, EjbType.Message);
  }

  @Override
  protected boolean isActive(@NotNull AnActionEvent e) {
    // Requires the base checks to pass and the facet's version to be at least 2.0.
    return super.isActive(e) && EjbUtil.getVersion(getFacet(e)).compareTo(EjbDescriptorVersion.EJB_VERSION_2_0) >= 0;
  }
}
