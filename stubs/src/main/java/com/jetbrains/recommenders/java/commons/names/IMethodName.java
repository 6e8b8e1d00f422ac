// Stand-in for the host platform: only what the parts call.
package com.jetbrains.recommenders.java.commons.names;

public interface IMethodName extends IMemberName {
  default boolean isVoid() {
    return false;
  }
}
