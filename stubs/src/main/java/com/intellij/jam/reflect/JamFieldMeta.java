// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiField;
import com.intellij.semantic.SemKey;

public class JamFieldMeta<T> extends JamMemberMeta<PsiField, T> {
  public JamFieldMeta(JamMemberMeta<? super PsiField, ? super T> parent, Class<? extends T> jamClass, SemKey<T> jamKey) {
  }
}
