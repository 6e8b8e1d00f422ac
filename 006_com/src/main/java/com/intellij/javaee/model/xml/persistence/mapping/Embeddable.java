package com.intellij.javaee.model.xml.persistence.mapping;

/** An embeddable of a mapping file. */
public interface Embeddable extends PersistentObjectBase, com.intellij.persistence.model.PersistentEmbeddable {
  Attributes getAttributes();
}
