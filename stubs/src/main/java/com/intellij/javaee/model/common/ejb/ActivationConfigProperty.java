// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A property that configures how a message-driven bean is activated. */
public interface ActivationConfigProperty extends com.intellij.javaee.model.common.JavaeeModelElement {
  default com.intellij.util.xml.GenericValue<String> getPropertyName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
