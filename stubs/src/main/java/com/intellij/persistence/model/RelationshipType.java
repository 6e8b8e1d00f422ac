// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

/** The multiplicity of a relationship attribute. */
public enum RelationshipType {
  ONE_TO_ONE, ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY;

  /** The same relationship seen from its other side. */
  public RelationshipType getInverseType() {
    return this == ONE_TO_MANY ? MANY_TO_ONE : this == MANY_TO_ONE ? ONE_TO_MANY : this;
  }

  /** The relationship whose source and target sides are many or one. */
  public static RelationshipType getRelationshipType(boolean sourceMany, boolean targetMany) {
    return sourceMany ? targetMany ? MANY_TO_MANY : ONE_TO_MANY : targetMany ? MANY_TO_ONE : ONE_TO_ONE;
  }
}
