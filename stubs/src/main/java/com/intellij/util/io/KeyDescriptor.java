// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

public interface KeyDescriptor<T> extends com.intellij.util.containers.hash.EqualityPolicy<T>, DataExternalizer<T> {
}
