// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

/** A lifecycle callback method. */
public interface LifecycleCallback extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass> getLifecycleCallbackClass();

  com.intellij.util.xml.GenericDomValue<String> getLifecycleCallbackMethod();
}
