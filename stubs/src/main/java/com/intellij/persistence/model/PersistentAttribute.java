// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.psi.PsiMember;
import com.intellij.util.xml.GenericValue;

public interface PersistentAttribute extends com.intellij.jam.model.common.CommonModelElement {
  /** The persistent object that declares the attribute. */
  default PersistentObject getPersistentObject() {
    return null;
  }

  default PsiMember getPsiMember() {
    return null;
  }

  default GenericValue<String> getName() {
    return null;
  }

  default com.intellij.persistence.model.helpers.PersistentAttributeModelHelper getAttributeModelHelper() {
    return null;
  }

  /** The attribute's Java type. */
  default com.intellij.psi.PsiType getPsiType() {
    return null;
  }

  default com.intellij.psi.PsiFile getContainingFile() {
    return null;
  }
}
