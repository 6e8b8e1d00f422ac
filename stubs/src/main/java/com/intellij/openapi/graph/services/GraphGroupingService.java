// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.services;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.NodeGroupDescriptor;
import com.intellij.openapi.graph.view.hierarchy.GroupNodeRealizer;

import java.awt.Color;
import java.util.Collection;
import javax.swing.Icon;

/** Groups the nodes of a graph builder; the registered service does the work. */
public interface GraphGroupingService {
  static GraphGroupingService getInstance() {
    return ApplicationManager.getApplication().getService(GraphGroupingService.class);
  }

  default NodeGroupDescriptor getGroupDescriptor(GraphBuilder<?, ?> builder, Node groupNode) {
    return null;
  }

  default Node getGroupNode(GraphBuilder<?, ?> builder, NodeGroupDescriptor groupDescriptor) {
    return null;
  }

  default boolean isGroupNode(GraphBuilder<?, ?> builder, Node node) {
    return false;
  }

  default void updateGroups(GraphBuilder<?, ?> builder) {
  }

  default void toggleGroup(GraphBuilder<?, ?> builder, Node groupNode) {
  }

  default GroupNodeRealizer createDefaultGroupNodeRealizer(GraphBuilder<?, ?> builder, String groupName, Color borderColor, Icon labelIcon) {
    // The group name, border colour and icon are ignored here, and a bare realizer is returned;
    // the platform's service builds the group's look from them.
    return new GroupNodeRealizer();
  }

  default Node groupNodesExternally(GraphBuilder<?, ?> builder, Collection<Node> nodesToGroup, NodeGroupDescriptor groupDescriptor) {
    return null;
  }

  default void ungroupNodesExternally(GraphBuilder<?, ?> builder, NodeGroupDescriptor groupDescriptor) {
  }
}
