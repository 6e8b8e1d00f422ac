// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A session or message-driven bean. */
public interface NonEntityBean extends EnterpriseBean {
  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.TransactionType> getTransactionManagementType() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
