/*
 * Extends the Spring XML model with four extra XML namespaces: Spring OXM, Spring Web Services,
 * and the Apache CXF JAX-RS and JAX-WS schemas. getNamespacePolicies binds each namespace URI to a
 * string key. registerExtensions then uses those same keys to map element names within each
 * namespace to DOM interfaces. The two methods share the keys only by their literal text, so a key
 * renamed in one method must be renamed identically in the other, or its elements lose their
 * mapping.
 */
package com.intellij.spring.ws.model;

import com.intellij.spring.dom.CustomNamespaceRegistrar;
import com.intellij.spring.dom.SpringCustomNamespaces;
import com.intellij.spring.ws.model.jaxrs.JaxRsClient;
import com.intellij.spring.ws.model.jaxrs.JaxRsServer;
import com.intellij.spring.ws.model.jaxws.JaxWsClient;
import com.intellij.spring.ws.model.jaxws.JaxWsEndpoint;
import com.intellij.spring.ws.model.jaxws.JaxWsServer;
import com.intellij.spring.ws.model.oxm.CastorMarshaller;
import com.intellij.spring.ws.model.oxm.Jaxb1Marshaller;
import com.intellij.spring.ws.model.oxm.Jaxb2Marshaller;
import com.intellij.spring.ws.model.oxm.JibxMarshaller;
import com.intellij.spring.ws.model.oxm.XmlbeansMarshaller;
import com.intellij.spring.ws.model.ws.MarshallingEndpoints;
import com.intellij.spring.ws.model.ws.XpathEndpoints;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;

public class SpringWebServicesCustomNamespaces extends SpringCustomNamespaces {

  /**
   * Each key is paired with exactly one namespace URI, and these keys are the names
   * registerExtensions refers to.
   */
  public NamespacePolicies getNamespacePolicies() {
    return new NamespacePolicies()
      .add("Spring WS OXM namespace key",
           "http://www.springframework.org/schema/oxm")
      .add("Spring WS namespace key",
           "http://www.springframework.org/schema/web-services")
      .add("Apache CXF JAX RS namespace key",
           "http://cxf.apache.org/jaxrs")
      .add("Apache CXF JAX WS namespace key",
           "http://cxf.apache.org/jaxws");
  }

  public void registerExtensions(DomExtensionsRegistrar registrar) {

    CustomNamespaceRegistrar.create(registrar, "Spring WS OXM namespace key")
      .add("castor-marshaller", CastorMarshaller.class)
      .add("jaxb2-marshaller", Jaxb2Marshaller.class)
      .add("jaxb1-marshaller", Jaxb1Marshaller.class)
      .add("jibx-marshaller", JibxMarshaller.class)
      .add("xmlbeans-marshaller", XmlbeansMarshaller.class);

    CustomNamespaceRegistrar.create(registrar, "Spring WS namespace key")
      .add("xpath-endpoints", XpathEndpoints.class)
      .add("marshalling-endpoints", MarshallingEndpoints.class);

    // The tag names server and client occur in both CXF namespaces. They do not clash because each
    // registrar is scoped to its own namespace key, so server under the JAX-RS key maps to
    // JaxRsServer and server under the JAX-WS key maps to JaxWsServer.
    CustomNamespaceRegistrar.create(registrar, "Apache CXF JAX RS namespace key")
      .add("server", JaxRsServer.class)
      .add("client", JaxRsClient.class);

    CustomNamespaceRegistrar.create(registrar, "Apache CXF JAX WS namespace key")
      .add("server", JaxWsServer.class)
      .add("client", JaxWsClient.class)
      .add("endpoint", JaxWsEndpoint.class);
  }
}
