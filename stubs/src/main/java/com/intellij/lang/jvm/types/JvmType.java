// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.types;

/** A type of the JVM model. */
public interface JvmType {
}
