// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiClassInitializer extends PsiMember {
  PsiClassInitializer[] EMPTY_ARRAY = new PsiClassInitializer[0];
}
