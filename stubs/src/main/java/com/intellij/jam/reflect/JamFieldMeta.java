// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiField;
import com.intellij.semantic.SemKey;

public class JamFieldMeta<T> extends JamMemberMeta<PsiField, T> {
  public JamFieldMeta(JamMemberMeta<? super PsiField, ? super T> parent, Class<? extends T> jamClass, SemKey<T> jamKey) {
    init(jamClass, jamKey);
  }

  /** The element over the field where the meta was registered for fields that a pattern takes, else null. */
  @Override
  public T getJamElement(PsiField field) {
    return isRegistered() ? super.getJamElement(field) : null;
  }
}
