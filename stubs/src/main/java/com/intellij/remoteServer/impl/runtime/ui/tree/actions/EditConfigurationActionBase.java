// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui.tree.actions;

import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeNode;

public abstract class EditConfigurationActionBase<T extends ServersTreeNode> extends ServersTreeAction<T> {
  protected EditConfigurationActionBase(String description) {
    super("Edit Configuration", description, null);
  }
}
