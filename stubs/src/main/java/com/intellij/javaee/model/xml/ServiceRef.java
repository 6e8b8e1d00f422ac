// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;

/** A service-ref. */
public interface ServiceRef extends com.intellij.javaee.model.xml.JavaeeDomModelElement, DescriptionOwner {
  /**
   * Null here; the platform's DOM getters give an element, never null.
   */
  default GenericDomValue<String> getServiceRefName() {
    return null;
  }

  default GenericDomValue<com.intellij.psi.PsiClass> getServiceInterface() {
    return null;
  }

  default GenericDomValue<com.intellij.psi.PsiClass> getServiceRefType() {
    return null;
  }

  default GenericDomValue<String> getWsdlFile() {
    return null;
  }

  default GenericDomValue<String> getJaxrpcMappingFile() {
    return null;
  }

  default GenericDomValue<String> getServiceQname() {
    return null;
  }
}
