// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.dom;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.XmlName;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;

/** Registers the DOM classes of one namespace's elements (by tag name) as children of Spring's beans element. */
public class CustomNamespaceRegistrar {
  private final DomExtensionsRegistrar myRegistrar;
  private final String myNamespaceKey;

  private CustomNamespaceRegistrar(DomExtensionsRegistrar registrar, String namespaceKey) {
    myRegistrar = registrar;
    myNamespaceKey = namespaceKey;
  }

  public static CustomNamespaceRegistrar create(DomExtensionsRegistrar registrar, String namespaceKey) {
    return new CustomNamespaceRegistrar(registrar, namespaceKey);
  }

  public CustomNamespaceRegistrar add(String tagName, Class<? extends DomElement> clazz) {
    myRegistrar.registerCollectionChildrenExtension(new XmlName(tagName, myNamespaceKey), clazz);
    return this;
  }
}
