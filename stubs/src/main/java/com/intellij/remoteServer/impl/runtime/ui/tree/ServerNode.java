// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui.tree;

/** A server's node in the servers tree. */
public interface ServerNode extends ServersTreeNode {
}
