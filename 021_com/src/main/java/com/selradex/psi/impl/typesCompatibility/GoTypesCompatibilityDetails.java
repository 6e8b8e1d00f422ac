/*
 * Common supertype with no members, letting a result hold any kind of detail.
 */
package com.selradex.psi.impl.typesCompatibility;

public interface GoTypesCompatibilityDetails {}
