/*
 * Names QL value types through a fixed set of shared basic instances that compare by identity,
 * since equals isn't overridden here. Subclasses add class and collection types with their own
 * equality, and the name serves as the type's text form.
 */
package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The type of a QL expression: one of the basic kinds, a class, or a collection. */
public class QlType {
  public static final QlType STRING = new QlType("String");
  public static final QlType NUMBER = new QlType("Number");
  public static final QlType BOOLEAN = new QlType("Boolean");
  public static final QlType DATETIME = new QlType("Date/Time");
  public static final QlType ENTITY = new QlType("Entity");
  /**
   * A collection type with no known element type, since the plain collection class returns null
   * from getComponentType.
   */
  public static final QlType COLLECTION = new QlCollectionType("Collection");
  public static final QlType PACKAGE = new QlType("Package");

  private final String myName;

  /**
   * Protected, so new kinds come only from subclasses or the constants above.
   */
  protected QlType(@NotNull @NonNls String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
