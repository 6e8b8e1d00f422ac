// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java.beans;

/** The kinds of a bean property's accessors, with their name prefixes. */
public enum PropertyKind {
  GETTER("get"), BOOLEAN_GETTER("is"), SETTER("set");

  public final String prefix;

  PropertyKind(String prefix) {
    this.prefix = prefix;
  }
}
