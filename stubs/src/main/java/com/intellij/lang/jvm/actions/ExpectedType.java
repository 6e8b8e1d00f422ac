// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions;

import com.intellij.lang.jvm.types.JvmType;

/** A type a created element is expected to have. */
public interface ExpectedType {
  JvmType getTheType();
}
