// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.meta;

/** Meta data that a view shows: the kind's name and an icon. */
public interface PsiPresentableMetaData extends PsiMetaData {
  default String getTypeName() {
    return null;
  }

  default javax.swing.Icon getIcon() {
    return null;
  }
}
