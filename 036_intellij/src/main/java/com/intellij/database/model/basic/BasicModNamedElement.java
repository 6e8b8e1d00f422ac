/*
 * Declares the settable side of a named element: a setter for the name, the comment and each of
 * the three name flags. Each setter has a meta property that ties a property name to its getter on
 * BasicNamedElement and its setter here, by method name. The flag properties give boolean.class as
 * their value class while being typed Boolean, so they match the primitive getter and setter
 * signatures.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModNamedElement extends BasicNamedElement, BasicModElement {
  BasicMetaProperty<String> NAME =
    BasicMetaProperty.of("name", BasicNamedElement.class, "getName", BasicModNamedElement.class, "setName", String.class);
  BasicMetaProperty<String> COMMENT =
    BasicMetaProperty.of("comment", BasicNamedElement.class, "getComment", BasicModNamedElement.class, "setComment", String.class);
  BasicMetaProperty<Boolean> NAME_SURROGATE =
    BasicMetaProperty.of("nameSurrogate", BasicNamedElement.class, "isNameSurrogate", BasicModNamedElement.class, "setNameSurrogate", boolean.class);
  BasicMetaProperty<Boolean> NAME_SCRIPTED =
    BasicMetaProperty.of("nameScripted", BasicNamedElement.class, "isNameScripted", BasicModNamedElement.class, "setNameScripted", boolean.class);
  BasicMetaProperty<Boolean> NAME_QUOTED =
    BasicMetaProperty.of("nameQuoted", BasicNamedElement.class, "isNameQuoted", BasicModNamedElement.class, "setNameQuoted", boolean.class);

  /**
   * The name must not be null, while setComment below accepts null to clear the comment.
   */
  void setName(@NotNull String name);

  void setNameSurrogate(boolean nameSurrogate);

  void setNameScripted(boolean nameScripted);

  void setNameQuoted(boolean nameQuoted);

  void setComment(@Nullable String comment);
}
