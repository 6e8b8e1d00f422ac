// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** A message-driven bean that ejb-jar.xml declares. */
public interface MessageDrivenBean extends EjbBase, com.intellij.javaee.model.common.ejb.MessageDrivenBean {
  default com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.enums.TransactionType> getTransactionType() {
    return null;
  }

  /** Its transaction-type tag. */
  @Override
  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.TransactionType> getTransactionManagementType() {
    return getTransactionType();
  }

  /** Whether the bean is written in the EJB 2.0 style (acknowledge mode and destination as elements). */
  default boolean usesOldJmsOnlyStyle() {
    return false;
  }

  default com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.xml.compatibility.AcknowledgeMode> getAcknowledgeMode() {
    return null;
  }

  default MessageDrivenDestination getMessageDrivenDestination() {
    return null;
  }

  default com.intellij.util.xml.GenericDomValue<String> getMessageDestinationType() {
    return null;
  }

  default com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass> getMessagingType() {
    return null;
  }

  /** The value of the activation config property of that name. */
  default String getActivationConfigProperty(String name) {
    return null;
  }

  default void setActivationConfigProperty(String name, String value) {
  }
}
