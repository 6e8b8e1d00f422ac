// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

/** The multiplicity of a relationship attribute. */
public enum RelationshipType {
  ONE_TO_ONE, ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY;

  /** The same relationship seen from its other side. */
  public RelationshipType getInverseType() {
    return this == ONE_TO_MANY ? MANY_TO_ONE : this == MANY_TO_ONE ? ONE_TO_MANY : this;
  }

  /** Whether the relationship is the other side of this one. */
  public boolean corresponds(RelationshipType other) {
    return other == getInverseType();
  }

  /** Whether the source side (else the target side) is many. */
  public boolean isMany(boolean sourceSide) {
    return sourceSide ? this == MANY_TO_ONE || this == MANY_TO_MANY : this == ONE_TO_MANY || this == MANY_TO_MANY;
  }

  /** The relationship whose source and target sides are many or one. */
  public static RelationshipType getRelationshipType(boolean sourceMany, boolean targetMany) {
    return sourceMany ? targetMany ? MANY_TO_MANY : ONE_TO_MANY : targetMany ? MANY_TO_ONE : ONE_TO_ONE;
  }
}
