// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);
}
