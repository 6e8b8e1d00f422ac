// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.psi.PsiMember;
import com.intellij.util.xml.GenericValue;

public interface PersistentAttribute {
  default PsiMember getPsiMember() {
    return null;
  }

  default GenericValue<String> getName() {
    return null;
  }
}
