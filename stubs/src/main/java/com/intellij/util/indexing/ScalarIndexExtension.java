// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

/** An index that keeps keys only, each with the files that hold it. */
public class ScalarIndexExtension<K> extends FileBasedIndexExtension<K, Void> {
}
