package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;

/** A type made of the properties declared on its element (a module's exports, a class expression's members), kept as it is by evaluation. */
public interface JSPropertiesOwnerType extends JSType {
}
