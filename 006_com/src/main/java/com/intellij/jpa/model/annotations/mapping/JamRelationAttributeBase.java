package com.intellij.jpa.model.annotations.mapping;

import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;

/** A relationship attribute of the annotated JPA model (one-to-one, one-to-many, many-to-one, many-to-many). */
public interface JamRelationAttributeBase extends JamAttributeBase, RelationAttributeBase {
}
