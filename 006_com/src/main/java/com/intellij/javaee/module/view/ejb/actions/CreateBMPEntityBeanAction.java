/*
 * Creates an entity bean with bean-managed persistence. createEjbInfo seeds the shared creation
 * flow with an Entity holder whose persistence type is BEAN, and the action is active only when
 * the facet has an XML root.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class CreateBMPEntityBeanAction extends AbstractCreateEjbAction {

  public CreateBMPEntityBeanAction() {
    super(J2EEBundle.message("action.name.create.bmp.entity.bean"), JavaeeIcons.ENTITY_BEAN);
  }

  public CreateBMPEntityBeanAction(EjbFacet ejbFacet) {
    super(J2EEBundle.message("ejb.type.bmp.entity.bean"), ejbFacet, JavaeeIcons.ENTITY_BEAN);
  }

  protected EjbDataHolder createEjbInfo(EjbRootElement ejbModel) {
    EjbDataHolder ejbInfo = new EjbDataHolder(ejbModel, EjbType.Entity);
    ejbInfo.setPersistenceType(PersistenceType.BEAN);
    return ejbInfo;
  }

  protected boolean isActive(@NotNull final AnActionEvent e) {
    // The && checks getXmlRoot only after the base action already reports itself active.
    return super.isActive(e) && getFacet(e).getXmlRoot() != null;

  }
}
