// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public interface JDOMExternalizable {
  default void readExternal(org.jdom.Element element) throws InvalidDataException {
  }

  default void writeExternal(org.jdom.Element element) throws WriteExternalException {
  }
}
