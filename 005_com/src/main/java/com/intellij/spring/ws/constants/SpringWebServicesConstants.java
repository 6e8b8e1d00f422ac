/*
 * XML namespace URIs for Spring WS, OXM, WSDL, SOAP binding and WS-Addressing documents, plus the
 * name parts used to locate a dispatcher servlet's context file under WEB-INF.
 */
package com.intellij.spring.ws.constants;

import org.jetbrains.annotations.NonNls;

public interface SpringWebServicesConstants {
  @NonNls String WS_NAMESPACE_KEY = "Spring WS namespace key";
  @NonNls String WS_NAMESPACE = "http://www.springframework.org/schema/web-services";
  
  @NonNls String OXM_NAMESPACE_KEY = "Spring WS OXM namespace key";
  @NonNls String OXM_NAMESPACE = "http://www.springframework.org/schema/oxm";

  @NonNls String WEB_INF = "WEB-INF";
  /**
   * The extension form is the suffix plus ".xml"; for example, a servlet named "orders" maps to
   * "orders-servlet.xml".
   */
  @NonNls String APP_CONTEXT_SUFFIX = "-servlet";
  @NonNls String APP_CONTEXT_SUFFIX_EXTENSION = "-servlet.xml";

  @NonNls String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/";
  @NonNls String WEB_SERVICE_ADDRESSING_NAMESPACE = "http://www.w3.org/2006/05/addressing/wsdl";
  @NonNls String SOAP_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/soap/";
}
