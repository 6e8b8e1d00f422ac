// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView.smartTree;

import java.util.Collection;
import java.util.List;

/** A structure model whose nodes may get more children from its node providers (the structure view's toggles). */
public interface ProvidingTreeModel {
  default Collection<NodeProvider<?>> getNodeProviders() {
    return List.of();
  }
}
