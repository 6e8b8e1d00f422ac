// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** A function that gives the same value, which may be null, for every input. */
public class NullableConstantFunction<Dom, Img> implements NullableFunction<Dom, Img> {
  private final Img myValue;

  public NullableConstantFunction(Img value) {
    myValue = value;
  }

  @Override
  public Img fun(Dom dom) {
    return myValue;
  }
}
