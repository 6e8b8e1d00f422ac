// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.managedbean;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/** A managed bean: a class annotated or declared as one, with its name. */
public interface ManagedBean extends CommonModelElement {
  default GenericValue<String> getBeanName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default GenericValue<PsiClass> getBeanClass() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
