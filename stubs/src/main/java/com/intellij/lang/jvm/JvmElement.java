// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm;

/** An element of the JVM model (a class, method, field...). */
public interface JvmElement {
}
