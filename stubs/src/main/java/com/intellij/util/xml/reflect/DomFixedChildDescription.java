// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.reflect;

/** A kind of child element that a DOM element holds one of: its getter's. */
public interface DomFixedChildDescription {
  /** The child of the parent (one element). */
  java.util.List<? extends com.intellij.util.xml.DomElement> getValues(com.intellij.util.xml.DomElement parent);
}
