// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A binding of an interceptor to a bean or a method. */
public interface InterceptorBinding {
  String getEjbName();

  com.intellij.psi.PsiMember getTargetMember();

  void delete();
}
