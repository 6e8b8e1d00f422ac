package com.intellij.spring.ws.jam;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.spring.ws.util.SpringWebServicesUtil;

import java.util.Map;

/** The value of an {@code @Action}'s output action: the WSDL output actions of the module. */
public class ActionOutputReferenceConverter extends WsdlValueReferenceConverter {
  @Override
  protected Map<String, PsiElement> collect(Module module) {
    return SpringWebServicesUtil.collectWebServiceAddressingOutputActions(module);
  }
}
