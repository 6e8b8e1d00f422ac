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

  default com.intellij.util.xml.GenericValue<Boolean> getCascadeDelete() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  /** Whether the field's role is the relation's first. */
  default boolean isRelationshipSource() {
    return false;
  }

  default EntityBean getEntityBean() {
    return null;
  }

  default String getEntityBeanName() {
    return null;
  }
}
