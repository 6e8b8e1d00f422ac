// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.dom;

import com.intellij.util.xml.reflect.DomExtensionsRegistrar;

/** Adds the XML namespaces of a Spring extension to Spring bean files: their keys and URIs, and the DOM classes of their elements. */
public abstract class SpringCustomNamespaces {
  public abstract NamespacePolicies getNamespacePolicies();

  public void registerExtensions(DomExtensionsRegistrar registrar) {
  }

  /** The namespace URI of each namespace key. */
  public static class NamespacePolicies extends java.util.LinkedHashMap<String, String> {
    public NamespacePolicies add(String key, String namespace) {
      put(key, namespace);
      return this;
    }
  }
}
