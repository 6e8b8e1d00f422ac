// Stand-in for the host platform: only what the parts call.
package com.intellij.html.impl.providers;

public class HtmlAttributeValueProvider {

  public String getCustomAttributeValues(com.intellij.psi.xml.XmlTag p0, java.lang.String p1) {
    return "";
  }

  public static final com.intellij.openapi.extensions.ExtensionPointName<HtmlAttributeValueProvider> EP_NAME = new com.intellij.openapi.extensions.ExtensionPointName<>("com.intellij.html.attributeValueProvider");
}
