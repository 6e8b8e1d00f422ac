// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

/** The equality the kinds of signature share: two signatures of the same name and parameter types are equal. */
public class MethodSignatureBase implements MethodSignature {
  @Override
  public boolean equals(Object o) {
    return o instanceof MethodSignature other && java.util.Objects.equals(getName(), other.getName())
           && java.util.Arrays.equals(getParameterTypes(), other.getParameterTypes());
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(getName());
  }
}
