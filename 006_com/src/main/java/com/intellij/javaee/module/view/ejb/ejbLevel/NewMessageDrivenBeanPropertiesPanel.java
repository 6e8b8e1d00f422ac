package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;

/** The specifics of a message-driven bean: transaction type, messaging type and message destination type. */
public class NewMessageDrivenBeanPropertiesPanel extends BeanPropertiesPanel {
  public NewMessageDrivenBeanPropertiesPanel(MessageDrivenBean bean) {
    addRow("label.ejb.transaction.type", bean.getTransactionType());
    addRow("label.ejb.messaging.type", bean.getMessagingType());
    addRow("label.ejb.message.destination.type", bean.getMessageDestinationType());
  }
}
