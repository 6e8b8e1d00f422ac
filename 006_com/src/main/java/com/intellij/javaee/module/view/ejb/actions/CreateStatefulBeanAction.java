/*
 * Defines a create-EJB action, shown with the session-bean icon, whose createEjbInfo override
 * builds a session-type data holder marked stateful for the given EJB root element.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.util.JavaeeIcons;

public class CreateStatefulBeanAction extends AbstractCreateEjbAction {

  public CreateStatefulBeanAction() {
    super(J2EEBundle.messagePointer("action.name.create.stateful.bean"), JavaeeIcons.SESSION_BEAN);
  }

  /**
   * This constructor takes a facet and passes it to the superclass; it uses the "ejb.type" message
   * key rather than the "action.name" key of the no-argument form.
   */
  public CreateStatefulBeanAction(final EjbFacet ejbFacet) {
    super(J2EEBundle.messagePointer("ejb.type.stateful.bean"), ejbFacet, JavaeeIcons.SESSION_BEAN);
  }

  @Override
  protected EjbDataHolder createEjbInfo(final EjbRootElement ejbModel) {
    final EjbDataHolder ejbInfo = new EjbDataHolder(ejbModel, EjbType.Session);
    // The holder is built with only EjbType.Session, so setting STATEFUL here is the sole
    // difference from the stateless action's createEjbInfo.
    ejbInfo.setSessionType(SessionType.STATEFUL);
    return ejbInfo;
  }
}
