// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui.tree;

public interface NodeDescriptor {
}
