// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

public class HtmlLinkUtil {

  public static void processLinks(com.intellij.psi.xml.XmlFile p0, com.intellij.util.Processor<? super com.intellij.psi.xml.XmlTag> p1) {
  }

}
