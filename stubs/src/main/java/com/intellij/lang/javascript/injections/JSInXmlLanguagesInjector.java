// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.javascript.injections;

import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.psi.xml.XmlAttributeValue;

public class JSInXmlLanguagesInjector {
  /** Injects JavaScript into the attribute's value: the stand-in host has no JavaScript language, so nothing is injected. */
  public static void injectJSIntoAttributeValue(MultiHostRegistrar registrar, XmlAttributeValue host, boolean startsWithPrefix) {
  }
}
