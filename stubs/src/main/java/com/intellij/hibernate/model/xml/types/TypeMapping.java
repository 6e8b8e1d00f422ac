// Stand-in for the host platform: only what the parts call.
package com.intellij.hibernate.model.xml.types;

import com.intellij.util.xml.DomElement;

import java.util.List;

public interface TypeMapping extends DomElement {
  default List<SqlType> getSqlTypes() {
    return List.of();
  }
}
