// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui.tree;

public class TreeBuilderBase extends com.intellij.ide.util.treeView.AbstractTreeBuilder {
}
