package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** A JPA mapping: a mapping file or the annotated classes of a unit. */
public interface EntityMappings extends CommonModelElement, com.intellij.persistence.model.PersistenceMappings {
}
