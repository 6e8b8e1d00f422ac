// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

/** A file's stubs; the stand-in host keeps none. */
public class StubTree {
}
