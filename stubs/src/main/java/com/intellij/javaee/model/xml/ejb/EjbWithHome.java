// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

/** An EJB of ejb-jar.xml with home and component interfaces. */
public interface EjbWithHome extends EjbBase, com.intellij.javaee.model.common.ejb.EjbWithHome {
  @Override
  default GenericDomValue<PsiClass> getHome() {
    return null;
  }

  @Override
  default GenericDomValue<PsiClass> getRemote() {
    return null;
  }

  @Override
  default GenericDomValue<PsiClass> getLocalHome() {
    return null;
  }

  @Override
  default GenericDomValue<PsiClass> getLocal() {
    return null;
  }
}
