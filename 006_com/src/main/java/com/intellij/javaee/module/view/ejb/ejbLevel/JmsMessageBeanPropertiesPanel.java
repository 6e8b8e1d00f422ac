package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.javaee.model.xml.ejb.MessageDrivenDestination;

/**
 * The specifics of a message-driven bean written in the old JMS-only style: transaction type, acknowledge mode and the
 * message-driven destination's type and subscription durability.
 */
public class JmsMessageBeanPropertiesPanel extends BeanPropertiesPanel {
  public JmsMessageBeanPropertiesPanel(MessageDrivenBean bean) {
    addRow("label.ejb.transaction.type", bean.getTransactionType());
    addRow("label.ejb.acknowledge.mode", bean.getAcknowledgeMode());
    MessageDrivenDestination destination = bean.getMessageDrivenDestination();
    if (destination != null) {
      addRow("label.ejb.destination.type", destination.getDestinationType());
      addRow("label.ejb.subscription.durability", destination.getSubscriptionDurability());
    }
  }
}
