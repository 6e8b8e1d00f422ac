// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** The older name of a condition; it is the one of com.intellij.openapi.util. */
public interface Condition<T> extends com.intellij.openapi.util.Condition<T> {
}
