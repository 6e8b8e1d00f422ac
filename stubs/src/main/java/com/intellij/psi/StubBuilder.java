// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Builds the stubs of a file. */
public interface StubBuilder {
}
