package com.intellij.spring.ws.jam;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.spring.ws.util.SpringWebServicesUtil;

import java.util.Map;

/** The value of an {@code @Address}: the WSDL SOAP address locations of the module. */
public class AddressReferenceConverter extends WsdlValueReferenceConverter {
  @Override
  protected Map<String, PsiElement> collect(Module module) {
    return SpringWebServicesUtil.collectWebServiceAddresses(module);
  }
}
