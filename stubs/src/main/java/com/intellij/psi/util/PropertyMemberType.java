// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

/** The kind of a bean property's member: its field, its getter or its setter. */
public enum PropertyMemberType {
  FIELD, GETTER, SETTER
}
