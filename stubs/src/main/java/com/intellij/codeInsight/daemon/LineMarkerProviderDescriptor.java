// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

public abstract class LineMarkerProviderDescriptor {
  public abstract LineMarkerInfo<?> getLineMarkerInfo(com.intellij.psi.PsiElement element);

  public String getName() {
    return null;
  }

  public javax.swing.Icon getIcon() {
    return null;
  }
}
