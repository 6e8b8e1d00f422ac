// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.types;

/** Maps a generic declaration's type parameters to types. */
public interface JvmSubstitutor {
}
