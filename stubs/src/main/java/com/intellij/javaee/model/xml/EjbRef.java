// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/** An ejb-ref, its interfaces named in home and remote. */
public interface EjbRef extends EjbReference {
  @Override
  @SubTag("home")
  default GenericDomValue<com.intellij.psi.PsiClass> getHomeInterface() {
    return null;
  }

  @Override
  @SubTag("remote")
  default GenericDomValue<com.intellij.psi.PsiClass> getComponentInterface() {
    return null;
  }
}
