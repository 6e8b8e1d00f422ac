// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;

/** A resource-ref. */
public interface ResourceRef extends ResourceReference, DescriptionOwner {
  default GenericDomValue<String> getResRefName() {
    return null;
  }

  default GenericDomValue<com.intellij.psi.PsiClass> getResType() {
    return null;
  }

  default GenericDomValue<com.intellij.javaee.model.enums.ResAuth> getResAuth() {
    return null;
  }

  default GenericDomValue<com.intellij.javaee.model.enums.ResSharingScope> getResSharingScope() {
    return null;
  }
}
