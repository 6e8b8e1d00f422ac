// Stand-in for the host platform: only what the parts call.
package com.intellij.velocity.psi;

/** A variable of a Velocity template. */
public interface VtlVariable {
}
