// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;

/** A description element of a Java EE descriptor. */
public interface Description extends GenericDomValue<String> {
  default void setValue(String value) {
  }
}
