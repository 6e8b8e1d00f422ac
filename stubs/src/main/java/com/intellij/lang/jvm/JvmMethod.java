// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm;

/** A method of the JVM model. */
public interface JvmMethod extends JvmMember {
}
