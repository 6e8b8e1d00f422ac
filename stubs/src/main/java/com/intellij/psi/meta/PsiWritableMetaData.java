// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.meta;

public interface PsiWritableMetaData extends PsiMetaData {
  default void setName(String name) throws com.intellij.util.IncorrectOperationException {
  }
}
