package com.intellij.spring.ws.jam;

import com.intellij.jam.JamElement;
import com.intellij.psi.PsiMethod;

/** A handler method of an endpoint (a payload root or a WS-Addressing action), as the endpoints view lists it. */
public interface SpringWebServiceEndpointMethod extends JamElement {
  PsiMethod getPsiElement();

  boolean isPsiValid();
}
