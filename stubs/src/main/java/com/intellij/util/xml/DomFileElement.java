// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public interface DomFileElement<T extends DomElement> extends DomElement {
  default T getRootElement() {
    return null;
  }

  default com.intellij.psi.xml.XmlFile getFile() {
    return null;
  }

  default DomFileDescription<T> getFileDescription() {
    return new DomFileDescription<>();
  }
}
