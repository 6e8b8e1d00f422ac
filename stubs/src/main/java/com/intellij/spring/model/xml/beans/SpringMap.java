// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.DomElement;

import java.util.List;

public interface SpringMap extends DomElement {
  default List<SpringEntry> getEntries() {
    return List.of();
  }
}
