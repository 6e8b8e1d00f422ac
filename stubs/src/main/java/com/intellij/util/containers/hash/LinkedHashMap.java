// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers.hash;

/** A map that keeps its entries in the order they were put. */
public class LinkedHashMap<K, V> extends java.util.LinkedHashMap<K, V> {
}
