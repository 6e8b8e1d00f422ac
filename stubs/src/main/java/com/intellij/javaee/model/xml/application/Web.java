// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.application;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;

/** The web part of an application.xml module entry: its archive and context root. */
public interface Web extends JavaeeDomModelElement {
  GenericDomValue<String> getWebUri();

  GenericDomValue<String> getContextRoot();
}
