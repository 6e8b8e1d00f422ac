// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;

/** A message-destination-ref. */
public interface MessageDestinationRef extends ResourceReference, DescriptionOwner {
  /**
   * Null here; platform DOM getters return an element, never null.
   */
  default GenericDomValue<String> getMessageDestinationRefName() {
    return null;
  }

  default GenericDomValue<com.intellij.psi.PsiClass> getMessageDestinationType() {
    return null;
  }

  default GenericDomValue<com.intellij.javaee.model.enums.MessageDestinationUsage> getMessageDestinationUsage() {
    return null;
  }

  default GenericDomValue<String> getMessageDestinationLink() {
    return null;
  }
}
