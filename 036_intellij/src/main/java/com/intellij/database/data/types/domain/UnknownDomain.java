/*
 * Models a database type with no conversion point and the UNKNOWN physical type, whose values
 * match fully only those of another unknown domain.
 */
package com.intellij.database.data.types.domain;

import org.jetbrains.annotations.NotNull;

/** A type whose values the conversion does not know: only its own type's values are taken. */
public class UnknownDomain extends Domain {
  public UnknownDomain(@NotNull String name) {
    this(name, OperationSupport.SUPPORTS_NOTHING);
  }

  public UnknownDomain(@NotNull String name, @NotNull OperationSupport operationSupport) {
    super(null, PhysicalDomainType.UNKNOWN, name, operationSupport);
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain another) {
    // Simple names compare ignoring case: unknown domains "money" and "MONEY" match fully, while
    // any other domain, even of the same logic type, is incompatible and lossy.
    return another instanceof UnknownDomain && another.simpleName().equalsIgnoreCase(simpleName())
           ? Compatibility.full(cardinality(), another.getLogicType(), getLogicType())
           : Compatibility.incompatibleLossy(cardinality(), another.getLogicType(), getLogicType());
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return new Cardinality.TextCardinality(0);
  }
}
