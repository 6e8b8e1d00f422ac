package com.intellij.javaee.model.xml.persistence.mapping;

/** A relationship's cascade setting in a mapping file. */
public interface CascadeType extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.CascadeType {
}
