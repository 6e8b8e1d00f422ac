// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface NotNullFunction<Param, Result> extends Function<Param, Result> {
  @Override
  Result fun(Param param);
}
