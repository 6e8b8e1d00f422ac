// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A message-driven bean. */
public interface MessageDrivenBean extends NonEntityBean {
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getMessageListenerInterface() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default java.util.List<? extends ActivationConfigProperty> getActivationConfigProperties() {
    return java.util.List.of();
  }
}
