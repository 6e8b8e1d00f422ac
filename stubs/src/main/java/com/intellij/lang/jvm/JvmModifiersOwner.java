// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm;

/** A JVM element that carries modifiers and annotations. */
public interface JvmModifiersOwner extends JvmElement {
}
