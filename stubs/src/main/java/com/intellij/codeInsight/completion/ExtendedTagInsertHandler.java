// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

public class ExtendedTagInsertHandler {
  /** The prefix the file binds the namespace to at its root; null where it binds none. */
  public static String suggestPrefix(XmlFile file, String namespace) {
    XmlDocument document = file.getDocument();
    XmlTag root = document != null ? document.getRootTag() : null;
    return root == null ? null : root.getPrefixByNamespace(namespace);
  }
}
