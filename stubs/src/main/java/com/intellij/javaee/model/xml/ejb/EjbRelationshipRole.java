// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

import java.util.List;

/** One side of an ejb-relation. */
public interface EjbRelationshipRole extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  CmrField getCmrField();

  com.intellij.util.xml.GenericDomValue<String> getEjbRelationshipRoleName();

  RelationshipRoleSource getRelationshipRoleSource();

  com.intellij.util.xml.GenericDomValue<com.intellij.javaee.model.enums.Multiplicity> getMultiplicity();

  com.intellij.util.xml.GenericDomValue<Boolean> getCascadeDelete();
}
