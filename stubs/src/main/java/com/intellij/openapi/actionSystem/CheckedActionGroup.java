// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

/** A group whose actions show check marks. */
public interface CheckedActionGroup {
}
