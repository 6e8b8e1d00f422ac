// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

/** A {@code <list>} or {@code <set>} element of a Spring bean file. */
public interface ListOrSet extends com.intellij.util.xml.DomElement {
}
