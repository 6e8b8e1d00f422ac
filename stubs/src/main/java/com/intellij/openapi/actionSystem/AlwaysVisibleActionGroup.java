// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

/** A group shown even when it is empty. */
public interface AlwaysVisibleActionGroup {
}
