/*
 * Adds two Spring XML namespaces to the DOM model. getNamespacePolicies maps each key string to
 * its schema URI. registerExtensions then uses the same key strings to bind tag names under each
 * namespace to model classes.
 */
package com.intellij.spring.ws.model;

import com.intellij.spring.dom.CustomNamespaceRegistrar;
import com.intellij.spring.dom.SpringCustomNamespaces;
import com.intellij.spring.ws.model.oxm.CastorMarshaller;
import com.intellij.spring.ws.model.oxm.Jaxb1Marshaller;
import com.intellij.spring.ws.model.oxm.Jaxb2Marshaller;
import com.intellij.spring.ws.model.oxm.JibxMarshaller;
import com.intellij.spring.ws.model.oxm.XmlbeansMarshaller;
import com.intellij.spring.ws.model.ws.MarshallingEndpoints;
import com.intellij.spring.ws.model.ws.XpathEndpoints;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;

public class SpringWebServicesCustomNamespaces extends SpringCustomNamespaces {
  public NamespacePolicies getNamespacePolicies() {
    return new NamespacePolicies()
      .add("Spring WS OXM namespace key", "http://www.springframework.org/schema/oxm")
      .add("Spring WS namespace key", "http://www.springframework.org/schema/web-services");
  }

  public void registerExtensions(DomExtensionsRegistrar registrar) {
    // Each registrar is created from a key defined in getNamespacePolicies, so the key strings
    // must stay identical in both methods. The OXM namespace binds one tag per marshaller kind.
    CustomNamespaceRegistrar.create(registrar, "Spring WS OXM namespace key")
      .add("castor-marshaller", CastorMarshaller.class)
      .add("jaxb2-marshaller", Jaxb2Marshaller.class)
      .add("jaxb1-marshaller", Jaxb1Marshaller.class)
      .add("jibx-marshaller", JibxMarshaller.class)
      .add("xmlbeans-marshaller", XmlbeansMarshaller.class);

    // The web-services namespace binds the XPath and marshalling endpoint tags.
    CustomNamespaceRegistrar.create(registrar, "Spring WS namespace key")
      .add("xpath-endpoints", XpathEndpoints.class)
      .add("marshalling-endpoints", MarshallingEndpoints.class);
  }
}
