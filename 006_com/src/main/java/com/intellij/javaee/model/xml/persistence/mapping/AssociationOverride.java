package com.intellij.javaee.model.xml.persistence.mapping;

/** An association override of a mapping file. */
public interface AssociationOverride extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.AssociationOverride {
  java.util.List<JoinColumn> getJoinColumns();
}
