// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** Who manages a bean's transactions. */
public enum TransactionType {
  BEAN, CONTAINER
}
