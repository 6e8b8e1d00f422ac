// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

public class StubIndexKey<T, U> extends com.intellij.util.indexing.ID<T, U> {
}
