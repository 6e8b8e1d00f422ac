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

  /** Adds the markers that take longer to work out, for the elements of a file's part at once. */
  public void collectSlowLineMarkers(java.util.List<? extends com.intellij.psi.PsiElement> elements,
                                     java.util.Collection<? super LineMarkerInfo<?>> result) {
  }

  public boolean isEnabledByDefault() {
    return true;
  }
}
