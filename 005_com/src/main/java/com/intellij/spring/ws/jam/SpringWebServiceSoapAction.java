/*
 * A JAM element for a handler method; METHOD_META is the JamMethodMeta built for this class, and
 * each element only holds and returns its method.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;

/** A handler method marked {@code @SoapAction}. */
public class SpringWebServiceSoapAction implements JamElement {
  public static final JamMethodMeta<SpringWebServiceSoapAction> METHOD_META = new JamMethodMeta<>(SpringWebServiceSoapAction.class);

  private final PsiMethod myMethod;

  public SpringWebServiceSoapAction(PsiMethod method) {
    myMethod = method;
  }

  public PsiMethod getPsiElement() {
    return myMethod;
  }
}
