// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

/** Builds a file's stubs from its light tree. */
public class LightStubBuilder implements com.intellij.psi.StubBuilder {
}
