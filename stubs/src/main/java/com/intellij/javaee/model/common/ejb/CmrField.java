// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A container-managed relationship field of an entity bean. */
public interface CmrField extends com.intellij.javaee.model.common.JavaeeModelElement {
  default com.intellij.util.xml.GenericValue<String> getCmrFieldName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.CmrFieldType> getCmrFieldType() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default com.intellij.util.xml.GenericValue<com.intellij.javaee.model.enums.Multiplicity> getMultiplicity() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  default CmrField getOppositeField() {
    return null;
  }

  default EntityBean getOppositeEntity() {
    return null;
  }
}
