// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.psi;

import com.intellij.lang.properties.IProperty;
import com.intellij.psi.PsiElement;

public interface Property extends IProperty, PsiElement {
  default PropertiesFile getPropertiesFile() {
    return null;
  }
}
