package com.intellij.database.model.meta;

/** A property of a model element kind that refers to another element. */
public class BasicMetaReference<E, T> {
}
