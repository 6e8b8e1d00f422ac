// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml;

import com.intellij.util.xml.DomElement;

/** An XML element that holds bean declarations. */
public interface DomSpringBeanContainer extends DomElement {
}
