// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;

/** A resource-env-ref. */
public interface ResourceEnvRef extends ResourceReference, DescriptionOwner {
  default GenericDomValue<String> getResourceEnvRefName() {
    return null;
  }

  default GenericDomValue<com.intellij.psi.PsiClass> getResourceEnvRefType() {
    return null;
  }
}
