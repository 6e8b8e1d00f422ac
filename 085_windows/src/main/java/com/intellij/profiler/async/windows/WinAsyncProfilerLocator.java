/*
 * Declares a public interface with no methods, constants or nested types.
 */
package com.intellij.profiler.async.windows;

public interface WinAsyncProfilerLocator {
}
