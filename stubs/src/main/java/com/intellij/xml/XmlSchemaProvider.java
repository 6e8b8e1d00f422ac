// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;

import java.util.HashSet;
import java.util.Set;

public class XmlSchemaProvider {
  /**
   * Abstract in the platform; this stub never resolves a schema.
   */
  public XmlFile getSchema(String url, Module module, PsiFile baseFile) {
    return null;
  }

  public boolean isAvailable(XmlFile file) {
    return false;
  }

  public Set<String> getAvailableNamespaces(XmlFile file, String tagName) {
    return new HashSet<>();
  }

  public String getDefaultPrefix(String namespace, XmlFile context) {
    return null;
  }
}
