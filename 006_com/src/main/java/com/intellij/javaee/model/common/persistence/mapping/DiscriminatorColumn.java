package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** An entity hierarchy's discriminator column. */
public interface DiscriminatorColumn extends CommonModelElement {
}
