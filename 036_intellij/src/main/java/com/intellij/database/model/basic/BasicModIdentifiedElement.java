/*
 * Modifiable identified element whose database object id can be set.
 */
package com.intellij.database.model.basic;

public interface BasicModIdentifiedElement extends BasicIdentifiedElement, BasicModElement {
  void setObjectId(long objectId);
}
