// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.psi.PsiElement;

import javax.swing.Icon;

/** An icon for an element; null leaves it to the other providers. */
public abstract class IconProvider {
  public Icon getIcon(PsiElement element, int flags) {
    return null;
  }
}
