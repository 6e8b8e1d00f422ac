// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui.impl.watch;

import com.intellij.debugger.ui.tree.NodeDescriptor;

public class ValueDescriptorImpl implements NodeDescriptor {
}
