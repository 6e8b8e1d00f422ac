package com.intellij.database.model.basic;

/** An element with the database's own object id ({@code Long.MIN_VALUE} for none). */
public interface BasicIdentifiedElement extends BasicElement {
  long getObjectId();
}
