package com.intellij.javaee.model.xml.persistence.mapping;

/** An attribute of a mapping file. */
public interface AttributeBase extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.AttributeBase {
}
