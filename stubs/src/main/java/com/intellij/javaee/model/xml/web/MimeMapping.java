// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

/** A mime-mapping of web.xml. */
public interface MimeMapping extends DomElement {
  GenericDomValue<String> getMimeType();
}
