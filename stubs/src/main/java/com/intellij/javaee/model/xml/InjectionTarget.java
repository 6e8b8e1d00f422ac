// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** The field or setter that a reference is injected into. */
public interface InjectionTarget extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass> getInjectionTargetClass();

  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiMember> getInjectionTargetMember();
}
