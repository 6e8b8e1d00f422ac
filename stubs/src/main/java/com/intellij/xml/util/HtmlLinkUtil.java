// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;

public class HtmlLinkUtil {

  /** Hands each link tag of the file, in document order, to the processor until it returns false. */
  public static void processLinks(XmlFile file, Processor<? super XmlTag> processor) {
    XmlDocument document = file.getDocument();
    XmlTag root = document == null ? null : document.getRootTag();
    if (root != null) processLinks(root, processor);
  }

  private static boolean processLinks(XmlTag tag, Processor<? super XmlTag> processor) {
    if ("link".equalsIgnoreCase(tag.getName()) && !processor.process(tag)) return false;
    for (XmlTag child : tag.getSubTags()) {
      if (!processLinks(child, processor)) return false;
    }
    return true;
  }
}
