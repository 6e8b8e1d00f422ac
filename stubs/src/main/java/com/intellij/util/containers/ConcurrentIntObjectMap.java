// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

/** A concurrent map keyed by int. */
public class ConcurrentIntObjectMap<V> extends java.util.concurrent.ConcurrentHashMap<Integer, V> {
}
