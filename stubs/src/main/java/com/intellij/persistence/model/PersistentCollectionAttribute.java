// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

/** An element collection attribute: its element type. */
public interface PersistentCollectionAttribute extends PersistentAttribute {
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiType> getComponentType() {
    return null;
  }
}
