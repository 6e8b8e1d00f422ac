// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.application;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;

/** A module entry of an application.xml: a web module or an EJB module. */
public interface JavaeeModule extends JavaeeDomModelElement {
  Web getWeb();

  GenericDomValue<String> getEjb();

  GenericDomValue<String> getId();
}
