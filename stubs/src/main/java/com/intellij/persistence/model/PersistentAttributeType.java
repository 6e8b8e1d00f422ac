// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

/** An attribute kind (id, basic, one-to-many...): which components it has and what their types may be. */
public interface PersistentAttributeType {
  /** The part of an attribute's value a check is about: a single value, a collection's value or a map's key. */
  enum AttributeComponent {
    SINGLE, COLLECTION_VALUE, COLLECTION_VALUE_KEY
  }

  /** What a component's type may be. */
  enum ComponentType {
    ANY, BASIC, ENTITY, EMBEDDABLE
  }

  default boolean accepts(AttributeComponent component, ComponentType targetType) {
    return false;
  }

  default String getTypeName() {
    return null;
  }

  default boolean isIdAttribute() {
    return false;
  }

  default RelationshipType getRelationshipType() {
    return null;
  }
}
