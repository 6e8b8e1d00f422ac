// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface NullableFunction<Param, Result> extends Function<Param, Result> {
}
