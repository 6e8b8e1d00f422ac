/*
 * Fully qualified names of Spring Web Services, Spring OXM, Spring JMS and remoting classes and
 * annotations, plus one XMLBeans class. They are kept as plain strings and matched by name against
 * user code and configuration, for example compared with a servlet's class value or used in class
 * and annotation lookups. @NonNls marks them as text that must not be localized.
 */
package com.intellij.spring.ws.constants;

import org.jetbrains.annotations.NonNls;

public interface SpringWebServicesClassesConstants {
  /**
   * The gutter annotator compares this name exactly with the servlet-class value in web.xml.
   */
  @NonNls String MESSAGE_DISPATCHER_SERVLET = "org.springframework.ws.transport.http.MessageDispatcherServlet";

  /**
   * Names of schema and WSDL definition classes and of the interceptors that validate or transform
   * message payloads.
   */
  @NonNls String SIMPLE_WSDL_DEFINITION = "org.springframework.ws.wsdl.wsdl11.SimpleWsdl11Definition";
  @NonNls String SIMPLE_XSD_SCHEMA = "org.springframework.xml.xsd.SimpleXsdSchema";
  @NonNls String COMMONS_XSD_SCHEMA = "org.springframework.xml.xsd.commons.CommonsXsdSchema";
  @NonNls String PAYLOAD_VALIDATING_INTERCEPTOR = "org.springframework.ws.soap.server.endpoint.interceptor.PayloadValidatingInterceptor";
  @NonNls String PAYLOAD_TRANSFORMING_INTERCEPTOR = "org.springframework.ws.server.endpoint.interceptor.PayloadTransformingInterceptor";
  @NonNls String WSDL_DEFINITION = "org.springframework.ws.wsdl.WsdlDefinition";

  /**
   * EndpointValueConverter uses this as the required bean type for endpoint references, but only
   * when the class can be found in the project or its libraries.
   */
  @NonNls String PAYLOAD_ENDPOINT = "org.springframework.ws.server.endpoint.PayloadEndpoint";

  /**
   * Names of the endpoint-mapping classes and of the HTTP handler adapter that hands requests to a
   * message receiver. ABSTRACT_ENDPOINT_MAPPING names the map-based base class, not a concrete
   * mapping.
   */
  @NonNls String PAYLOAD_ROOT_ENDPOINT_MAPPING = "org.springframework.ws.server.endpoint.mapping.PayloadRootAnnotationMethodEndpointMapping";
  @NonNls String PAYLOAD_ROOT_QNAME_ENDPOINT_MAPPING = "org.springframework.ws.server.endpoint.mapping.PayloadRootQNameEndpointMapping";
  @NonNls String ABSTRACT_ENDPOINT_MAPPING = "org.springframework.ws.server.endpoint.mapping.AbstractMapBasedEndpointMapping";
  @NonNls String MESSAGE_RECEIVER_HANDLER_ADAPTER = "org.springframework.ws.transport.http.WebServiceMessageReceiverHandlerAdapter";

  /**
   * Names of transport classes. The JMS listening container and the HTTP server factory bean sit
   * outside the org.springframework.ws packages, in Spring JMS and Spring remoting.
   */
  @NonNls String ABSTRACT_MESSAGE_LISTENER_CONTAINER = "org.springframework.jms.listener.AbstractJmsListeningContainer";
  @NonNls String MAIL_MESSAGE_RECEIVER = "org.springframework.ws.transport.mail.MailMessageReceiver";
  @NonNls String MESSAGE_RECEIVER_HTTP_HANDLER = "org.springframework.ws.transport.http.WebServiceMessageReceiverHttpHandler";
  @NonNls String WSDL_DEFINITION_HTTP_HANDLER = "org.springframework.ws.transport.http.WsdlDefinitionHttpHandler";
  @NonNls String HTTP_SERVER_FACTORY_BEAN = "org.springframework.remoting.support.SimpleHttpServerFactoryBean";

  /**
   * Annotation names. ENDPOINT_ANNOTATION is the one SpringWebServicesImplicitUsageProvider checks
   * to keep endpoint classes from being reported as unused.
   */
  @NonNls String ENDPOINT_ANNOTATION = "org.springframework.ws.server.endpoint.annotation.Endpoint";
  @NonNls String PAYLOAD_ROOT_ANNOTATION = "org.springframework.ws.server.endpoint.annotation.PayloadRoot";
  @NonNls String XPATH_ANNOTATION = "org.springframework.ws.server.endpoint.annotation.XPathParam";
  @NonNls String ADDRESS_ANNOTATION = "org.springframework.ws.soap.addressing.server.annotation.Address";
  @NonNls String ACTION_ANNOTATION = "org.springframework.ws.soap.addressing.server.annotation.Action";
  @NonNls String SOAP_ACTION_ANNOTATION = "org.springframework.ws.soap.server.endpoint.annotation.SoapAction";

  @NonNls String XPATH_PARAM_ENDPOINT_ADAPTER = "org.springframework.ws.server.endpoint.adapter.XPathParamAnnotationMethodEndpointAdapter";

  /**
   * SOAP_FAULT_EXCEPTION_RESOLVER is the bean class whose exceptionMappings and defaultFault
   * properties ExceptionMappingsValueConverter handles.
   */
  @NonNls String EXCEPTION_BASE_CLASS = "org.springframework.core.NestedRuntimeException";
  @NonNls String SOAP_FAULT_EXCEPTION_RESOLVER = "org.springframework.ws.soap.server.endpoint.SoapFaultMappingExceptionResolver";
  @NonNls String FAULT_CODE = "org.springframework.ws.soap.server.endpoint.annotation.FaultCode";

  @NonNls String XWS_SECURITY_INTERCEPTOR = "org.springframework.ws.soap.security.xwss.XwsSecurityInterceptor";

  @NonNls String MARSHALLING_METHOD_ENDPOINT_ADAPTER = "org.springframework.ws.server.endpoint.adapter.MarshallingMethodEndpointAdapter";

  /**
   * The Spring OXM marshalling and unmarshalling interfaces; the concrete marshaller
   * implementations follow.
   */
  @NonNls String MARSHALLER = "org.springframework.oxm.Marshaller";
  @NonNls String UNMARSHALLER = "org.springframework.oxm.Unmarshaller";

  @NonNls String JIBX_MARSHALLER = "org.springframework.oxm.jibx.JibxMarshaller";
  @NonNls String XMLBEANS_MARSHALLER = "org.springframework.oxm.xmlbeans.XmlBeansMarshaller";
  @NonNls String JAXB2_MARSHALLER = "org.springframework.oxm.jaxb.Jaxb2Marshaller";
  /**
   * Class name of the JAXB 1 marshaller.
   */
  @NonNls String JAXB1_MARSHALLER = "org.springframework.oxm.jaxb.Jaxb1Marshaller";

  /**
   * An Apache XMLBeans class, not a Spring one.
   */
  @NonNls String XML_OPTIONS = "org.apache.xmlbeans.XmlOptions";
}
