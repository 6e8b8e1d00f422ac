// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.presentation;

/** How a persistent attribute is shown: by its name. */
public class PersistentAttributePresentation extends com.intellij.ide.presentation.PresentationProvider<com.intellij.persistence.model.PersistentAttribute> {
  @Override
  public String getName(com.intellij.persistence.model.PersistentAttribute attribute) {
    return attribute.getName() == null ? null : attribute.getName().getStringValue();
  }
}
