// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

/** The state of an item that tells whether it changed since the last build. */
public interface ValidityState {
}
