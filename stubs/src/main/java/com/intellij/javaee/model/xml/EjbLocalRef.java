// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/** An ejb-local-ref, its interfaces named in local-home and local. */
public interface EjbLocalRef extends EjbReference {
  @Override
  @SubTag("local-home")
  default GenericDomValue<com.intellij.psi.PsiClass> getHomeInterface() {
    return null;
  }

  @Override
  @SubTag("local")
  default GenericDomValue<com.intellij.psi.PsiClass> getComponentInterface() {
    return null;
  }
}
