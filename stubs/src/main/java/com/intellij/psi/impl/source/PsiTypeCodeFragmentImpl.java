// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

/** A Java type written as text, as a code fragment. */
public class PsiTypeCodeFragmentImpl extends com.intellij.psi.PsiTypeCodeFragment implements com.intellij.psi.JavaCodeFragment {
  public PsiTypeCodeFragmentImpl(String text) {
    super(text);
  }
}
