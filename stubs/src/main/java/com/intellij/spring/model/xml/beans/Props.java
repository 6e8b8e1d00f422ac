// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.DomElement;

import java.util.List;

public interface Props extends DomElement {
  default List<Prop> getProps() {
    return List.of();
  }
}
