/*
 * Fixed incompatibility reasons that need no extra data, shared as enum constants.
 */
package com.selradex.psi.impl.typesCompatibility;

public enum GoSimpleIncompatibilityDetails implements GoTypesCompatibilityDetails {
  INVALID_USE_OF_TRIPLE_DOT, CANNOT_BE_NIL
}
