// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

import com.intellij.psi.PsiTarget;

public class JamPomTarget implements PsiTarget {
  public JamPomTarget(JamElement element, JamStringAttributeElement<?> attributeElement) {
  }
}
