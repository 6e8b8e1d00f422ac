// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.dnd;

/** A target that takes drops from outside the program too (files). */
public interface DnDNativeTarget extends DnDTarget {
}
