// Stand-in for the host platform: only what the parts call.
package com.jetbrains.recommenders.java.commons.names;

/** A name is its identifier: two names with one identifier are equal. */
public class VmName implements IName {
  private final String identifier;

  protected VmName(String identifier) {
    this.identifier = identifier;
  }

  @Override
  public String getIdentifier() {
    return identifier;
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && identifier.equals(((VmName)o).identifier);
  }

  @Override
  public int hashCode() {
    return identifier.hashCode();
  }

  @Override
  public String toString() {
    return identifier;
  }
}
