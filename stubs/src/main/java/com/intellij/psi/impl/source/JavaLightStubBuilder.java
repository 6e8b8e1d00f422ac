// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.psi.stubs.LightStubBuilder;

/** Builds a Java file's stubs from its light tree. */
public class JavaLightStubBuilder extends LightStubBuilder {
}
