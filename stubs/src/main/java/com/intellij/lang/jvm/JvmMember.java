// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm;

/** A member of a JVM class (or a class itself). */
public interface JvmMember extends JvmModifiersOwner {
}
