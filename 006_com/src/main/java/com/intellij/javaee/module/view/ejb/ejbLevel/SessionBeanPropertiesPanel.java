package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.SessionBean;

/** The specifics of a session bean: its session type and transaction type. */
public class SessionBeanPropertiesPanel extends BeanPropertiesPanel {
  public SessionBeanPropertiesPanel(SessionBean bean) {
    addRow("label.ejb.session.type", bean.getSessionType());
    addRow("label.ejb.transaction.type", bean.getTransactionType());
  }
}
