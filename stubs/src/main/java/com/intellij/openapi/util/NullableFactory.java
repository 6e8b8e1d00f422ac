// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public interface NullableFactory<T> extends Factory<T> {
  T create();
}
