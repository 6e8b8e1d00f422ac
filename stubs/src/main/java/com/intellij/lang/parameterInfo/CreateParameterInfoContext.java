// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parameterInfo;

public interface CreateParameterInfoContext extends ParameterInfoContext {
  default void setItemsToShow(Object[] items) {
  }

  default Object[] getItemsToShow() {
    return new Object[0];
  }

  default void showHint(com.intellij.psi.PsiElement element, int offset, ParameterInfoHandler handler) {
  }
}
