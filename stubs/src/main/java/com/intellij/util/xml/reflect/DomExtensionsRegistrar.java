// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.XmlName;

import java.lang.reflect.Type;

/** Takes the children that a DOM extender adds to an element. */
public interface DomExtensionsRegistrar {
  default void registerCollectionChildrenExtension(XmlName name, Type type) {
  }
}
