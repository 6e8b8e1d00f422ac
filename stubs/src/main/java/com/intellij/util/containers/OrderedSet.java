// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

/** A set that keeps the order in which its items were added. */
public class OrderedSet<T> extends java.util.LinkedHashSet<T> {
}
