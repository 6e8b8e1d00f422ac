// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;

/** A param-value of a descriptor (a context-param or an init-param): its name and value. */
public interface ParamValue extends JavaeeDomModelElement {
  GenericDomValue<String> getParamName();

  GenericDomValue<String> getParamValue();
}
