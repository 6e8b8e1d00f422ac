// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlFileNSInfoProvider {
  default String[][] getDefaultNamespaces(XmlFile file) {
    return null;
  }

  default boolean overrideNamespaceFromDocType(XmlFile file) {
    return false;
  }
}
