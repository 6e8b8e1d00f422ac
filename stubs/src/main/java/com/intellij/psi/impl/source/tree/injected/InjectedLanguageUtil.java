// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.injected.editor.DocumentWindow;

public class InjectedLanguageUtil {

  public static DocumentWindow getDocumentWindow(com.intellij.psi.xml.XmlTag p0) {
    return null;
  }
}
