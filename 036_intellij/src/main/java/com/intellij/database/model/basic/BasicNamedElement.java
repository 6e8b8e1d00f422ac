package com.intellij.database.model.basic;

/** An element with a name, which may be quoted, scripted or a surrogate (made up where the database gives none). */
public interface BasicNamedElement extends BasicElement {
  boolean isNameSurrogate();

  boolean isNameScripted();

  boolean isNameQuoted();
}
