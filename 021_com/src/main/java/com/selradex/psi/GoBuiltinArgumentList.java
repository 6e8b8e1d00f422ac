/*
 * A builtin call's argument list that also exposes a type, null by default.
 */
package com.selradex.psi;

public interface GoBuiltinArgumentList extends GoArgumentList {
  default GoType getType() {
    return null;
  }
}
