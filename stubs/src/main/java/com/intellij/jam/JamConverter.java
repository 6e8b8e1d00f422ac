// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

import java.util.Collection;
import java.util.List;

public class JamConverter<T> {
  public T fromString(String s, JamStringAttributeElement<T> context) {
    return null;
  }

  public Collection<T> getVariants(JamStringAttributeElement<T> context) {
    return List.of();
  }

  /** The references that the converter makes for the attribute's value (none unless it makes some). */
  public com.intellij.psi.PsiReference[] createReferences(JamStringAttributeElement<T> context) {
    return com.intellij.psi.PsiReference.EMPTY_ARRAY;
  }
}
