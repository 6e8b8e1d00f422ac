/*
 * Modifiable arranged element; its position among its siblings is the POSITION meta property.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

public interface BasicModArrangedElement extends BasicArrangedElement, BasicModElement {
  /**
   * Typed as short.class to match the primitive getter and setter.
   */
  BasicMetaProperty<Short> POSITION =
    BasicMetaProperty.of("position", BasicArrangedElement.class, "getPosition", BasicModArrangedElement.class, "setPosition", short.class);

  void setPosition(short position);
}
