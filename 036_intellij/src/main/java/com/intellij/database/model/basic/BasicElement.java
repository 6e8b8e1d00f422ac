package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;

/** An element of a database model, described by its kind's meta object. */
public interface BasicElement extends BasicMixinElement, DasObject {
}
