// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.light;

import com.intellij.psi.PsiTypeParameter;

/** A type parameter that no file's text holds, over another one. */
public class LightTypeParameter extends LightClass implements PsiTypeParameter {
  public LightTypeParameter(PsiTypeParameter delegate) {
    super(delegate);
  }

  @Override
  public PsiTypeParameter getDelegate() {
    return (PsiTypeParameter)super.getDelegate();
  }
}
