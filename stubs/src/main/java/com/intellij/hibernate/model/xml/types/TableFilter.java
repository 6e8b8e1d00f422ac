// Stand-in for the host platform: only what the parts call.
package com.intellij.hibernate.model.xml.types;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface TableFilter extends DomElement {
  /**
   * These give a fresh value per call here, not the tag's attributes as the platform does.
   */
  default GenericAttributeValue<String> getMatchName() {
    return new GenericAttributeValue<>() {};
  }

  default GenericAttributeValue<String> getMatchSchema() {
    return new GenericAttributeValue<>() {};
  }

  default GenericAttributeValue<String> getMatchCatalog() {
    return new GenericAttributeValue<>() {};
  }

  default GenericAttributeValue<Boolean> getExclude() {
    return new GenericAttributeValue<>() {};
  }
}
