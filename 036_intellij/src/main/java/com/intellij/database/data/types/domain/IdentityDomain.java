package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.SizeProvider;
import org.jetbrains.annotations.NotNull;

/** A domain whose values the database generates (an identity column): it takes what the wrapped domain takes. */
public class IdentityDomain extends Domain {
  private final Domain myDomain;

  public IdentityDomain(@NotNull Domain domain) {
    super(domain.getPoint(), domain.getPhysicalType(), domain.simpleName(), domain.getOperationSupport());
    myDomain = domain;
  }

  public @NotNull Domain unwrap() {
    return myDomain;
  }

  /** The type as a definition writes it: the wrapped type, generated. */
  @Override
  public @NotNull String name() {
    return myDomain.name() + " identity";
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain another) {
    return myDomain.getCompatibility(another);
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myDomain.cardinality();
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain another) {
    Domain narrowed = myDomain.narrow(another);
    return narrowed == myDomain ? this : createDomain(narrowed);
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider sizeProvider) {
    Domain narrowed = myDomain.narrow(sizeProvider);
    return narrowed == myDomain ? this : createDomain(narrowed);
  }

  /** The identity domain over another wrapped domain (a narrowed one). */
  protected @NotNull IdentityDomain createDomain(@NotNull Domain domain) {
    return new IdentityDomain(domain);
  }
}
