// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

import com.intellij.psi.xml.XmlFile;

import java.util.Set;

public class DefaultXmlExtension {
  public static Set<String> filterNamespaces(Set<String> namespaces, String tagName, XmlFile context) {
    return namespaces;
  }
}
