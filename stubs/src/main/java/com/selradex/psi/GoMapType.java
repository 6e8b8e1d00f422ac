// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoMapType extends GoType {
  default GoType getKeyType() {
    return null;
  }

  default GoType getValueType() {
    return null;
  }
}
