// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

public interface PersistentEmbeddedAttribute extends PersistentAttribute {
  /** The embeddable class the attribute embeds. */
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getTargetEmbeddableClass() {
    return null;
  }
}
