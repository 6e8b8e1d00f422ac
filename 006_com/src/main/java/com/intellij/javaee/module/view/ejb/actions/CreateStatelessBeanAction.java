/*
 * Defines a create-EJB action, shown with the session-bean icon, whose createEjbInfo override
 * builds a session-type data holder marked stateless for the given EJB root element.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.util.JavaeeIcons;

public class CreateStatelessBeanAction extends AbstractCreateEjbAction {

  public CreateStatelessBeanAction() {
    super(J2EEBundle.messagePointer("action.name.create.stateless.bean"), JavaeeIcons.SESSION_BEAN);
  }

  /**
   * This constructor passes the facet to the superclass and labels the action with the "ejb.type"
   * message key rather than the "action.name" key used without a facet.
   */
  public CreateStatelessBeanAction(final EjbFacet ejbFacet) {
    super(J2EEBundle.messagePointer("ejb.type.stateless.bean"), ejbFacet, JavaeeIcons.SESSION_BEAN);
  }

  @Override
  protected EjbDataHolder createEjbInfo(EjbRootElement ejbModel) {
    final EjbDataHolder ejbInfo = new EjbDataHolder(ejbModel, EjbType.Session);
    // Setting STATELESS on the Session-typed holder is the only difference from the stateful
    // action's createEjbInfo.
    ejbInfo.setSessionType(SessionType.STATELESS);
    return ejbInfo;
  }

}
