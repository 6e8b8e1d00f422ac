// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class ConstantFunction<Param, Result> implements Function<Param, Result> {
  private final Result myValue;

  public ConstantFunction(Result value) {
    myValue = value;
  }

  @Override
  public Result fun(Param param) {
    return myValue;
  }
}
