// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.util.IncorrectOperationException;

/** A method of an interceptor or bean that intercepts an invocation or a lifecycle callback, with what declares it. */
public interface InterceptorMethod {
  PsiMethod getMethod();

  InterceptorMethodType getType();

  void delete() throws IncorrectOperationException;

  /** The annotation or descriptor element that makes the method an interceptor method. */
  Object getDefiningElement();

  PsiFile getContainingFile();
}
