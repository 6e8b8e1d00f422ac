/*
 * Keeps a builder's graph in step with node grouping: each graph node is placed inside the group
 * node its descriptor names. updateGroups asks the data model for each node's descriptor, and
 * falls back to an external grouping map kept as user data on the builder. It then passes the
 * nodes to createGroupsFor, which detaches ungrouped nodes, gets or creates one group node per
 * descriptor, fills the groups and closes those flagged closed. Group or folder nodes no longer
 * referenced are removed afterwards. The external methods edit that map and move nodes in or out
 * of a group, and toggleGroup flips a group between open and folded.
 */
package com.intellij.openapi.graph.impl;

import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.NodeCursor;
import com.intellij.openapi.graph.base.NodeList;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.builder.GraphIdentifiable.Node.Identity;
import com.intellij.openapi.graph.builder.NodeGroupDescriptor;
import com.intellij.openapi.graph.builder.NodesGroup;
import com.intellij.openapi.graph.impl.builder.GraphBuilderImpl;
import com.intellij.openapi.graph.impl.builder.GraphDataMaps;
import com.intellij.openapi.graph.impl.builder.GraphImplUtil;
import com.intellij.openapi.graph.layout.DiscreteNodeLabelModel;
import com.intellij.openapi.graph.services.GraphGroupingService;
import com.intellij.openapi.graph.view.LineType;
import com.intellij.openapi.graph.view.NodeLabel;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.YLabel;
import com.intellij.openapi.graph.view.hierarchy.GenericGroupNodeRealizer;
import com.intellij.openapi.graph.view.hierarchy.GroupFeature;
import com.intellij.openapi.graph.view.hierarchy.GroupNodeRealizer;
import com.intellij.openapi.graph.view.hierarchy.HierarchyManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StartupUiUtil;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GraphGroupingServiceImpl implements GraphGroupingService {
  /**
   * User-data key for the external grouping, which maps node identity to descriptor; it lives on
   * the builder, so external groups are rebuilt by every later updateGroups.
   */
  private static final @NotNull Key<Map<Identity, NodeGroupDescriptor>> EXTERNAL_GROUPING_KEY =
    Key.create(GraphGroupingServiceImpl.class.getName()+".EXTERNAL_GROUPING_KEY");

  @Override
  public @Nullable NodeGroupDescriptor getGroupDescriptor(final @NotNull GraphBuilder<?, ?> builder, final @Nullable Node groupNode) {
    // The lookup goes through GraphBuilderImpl data maps; a null node gives null without a lookup.
    return groupNode == null ? null : GraphImplUtil.getGroup(((GraphBuilderImpl) builder).getDataMaps(), groupNode);
  }

  @Override
  public @Nullable Node getGroupNode(@NotNull GraphBuilder<?, ?> builder, @Nullable NodeGroupDescriptor groupDescriptor) {
    return groupDescriptor == null ? null : GraphImplUtil.getGroupNode(((GraphBuilderImpl) builder).getDataMaps(), groupDescriptor);
  }

  @Override
  public boolean isGroupNode(@NotNull GraphBuilder<?, ?> builder, @NotNull Node node) {
    // Open groups (group nodes) and folded groups (folder nodes) both count, but only when they
    // are in the hierarchy's root graph.
    return isExactGroupNode(builder, node) || isRootFolderNode(builder, node);
  }

  /**
   * Moves a node out of its parent, using the hierarchy call that matches the parent's state; a
   * parent that is neither an exact group nor a root folder is left untouched.
   */
  private static void detachFromParentGroup(@NotNull GraphBuilder<?, ?> builder, @NotNull Node node) {
    Node parentNode = builder.getHierarchyManager().getParentNode(node);
    if (parentNode == null) {
      // node does not have a parent, nothing to detach from
      return;
    }

    if (isRootFolderNode(builder, parentNode)) {
      // A folded parent is handled with unfoldSubgraph on the graph the node currently belongs to;
      // ungroupSubgraph below serves open groups.
      builder.getHierarchyManager().unfoldSubgraph(node.getGraph(), GraphManager.getGraphManager().createNodeList(node));
    } else if (isExactGroupNode(builder, parentNode)) {
      builder.getHierarchyManager().ungroupSubgraph(GraphManager.getGraphManager().createNodeList(node));
    }
  }

  @Override
  public void updateGroups(@NotNull GraphBuilder<?, ?> builder) {
    GraphDataModel graphDataModel = builder.getGraphDataModel();

    // Optional.map also turns a null getGroup result into empty, so the external map is consulted
    // both when the node has no object and when the data model gives it no group.
    Map<NodeGroupDescriptor, Node> newGroups = createGroupsFor(builder, Arrays.asList(builder.getGraph().getNodeArray()),
                                                               node -> Optional.ofNullable(builder.getNodeObject(node))
                                                                 .<NodeGroupDescriptor>map(o -> graphDataModel.getGroup(o))
                                                                 .orElseGet(() -> getExternalGrouping(builder).get(builder.getNodeIdentity(node)))
    );

    // and now we should first get rid of those node groups which are not needed anymore

    HashSet<Node> groupNodesToPreserve = new HashSet<>(newGroups.values());
    // Runs after regrouping, so groupNodesToPreserve holds every group node still in use; e.g. a
    // group node left from a descriptor no node refers to any more is removed here. getNodeArray
    // is a snapshot, so removing nodes while streaming over it is fine.
    Arrays.stream(builder.getGraph().getNodeArray())
      .filter(node -> (isExactGroupNode(builder, node) || isRootFolderNode(builder, node)) && !groupNodesToPreserve.contains(node))
      .forEach(node -> builder.getGraph().removeNode(node));
  }

  /**
   * @return an assignment map of which new group node each corresponding group descriptor refers to
   */
  @NotNull
  private static Map<NodeGroupDescriptor, Node> createGroupsFor(
    @NotNull GraphBuilder<?, ?> builder, @NotNull Collection<Node> nodesToGroup, @NotNull Function<Node, @Nullable NodeGroupDescriptor> nodeToGroupDescriptor) {
    // Other builder types have no data maps, so nothing is grouped and an empty map comes back.
    if (!(builder instanceof GraphBuilderImpl)) return Collections.emptyMap();

    final HierarchyManager hierarchyManager = builder.getHierarchyManager();
    final GraphDataMaps dataMaps = ((GraphBuilderImpl)builder).getDataMaps();

    // generate new node groups, that is completely over this graph implementation

    final Map<Optional<NodeGroupDescriptor>, List<Node>> allNodesByGroup =
      nodesToGroup.stream().collect(Collectors.groupingBy(node -> Optional.ofNullable(nodeToGroupDescriptor.apply(node))));

    // node that previously belonged to a group but now do not should be taken from the group and attached to the root graph
    allNodesByGroup.getOrDefault(Optional.empty(), Collections.emptyList())
      .stream()
      .filter(node -> hierarchyManager.getParentNode(node) != null)
      .forEach(node -> detachFromParentGroup(builder, node));

    // and now, let there be groups

    final Map<NodeGroupDescriptor, Node> newGroups = allNodesByGroup.keySet()
      .stream().flatMap(optionalDescriptor -> optionalDescriptor.stream())
      .collect(Collectors.toMap(
        descriptor -> descriptor,
        descriptor -> GraphImplUtil.getOrCreateGroupNode(builder.getGraph(), hierarchyManager, descriptor, dataMaps)
      ));

    // Whether to close is decided once all group nodes exist. A NodesGroup recorded for the group
    // node overrides the descriptor's own closed flag.
    final List<Entry<NodeGroupDescriptor, Node>> closingGroups =
      ContainerUtil.filter(newGroups.entrySet(), entry -> isClosedGroupEntry(dataMaps, builder, entry));

    // we should first create all required groups and then fill them one by one, so we do not step over each other's toes
    newGroups.entrySet()
      .stream()
      .map(entry -> Pair.<Node, NodeList>create(
        entry.getValue(), // graph node corresponding to a group
        GraphManager.getGraphManager().createNodeList( // group node content list
          allNodesByGroup.get(Optional.of(entry.getKey())).toArray(Node[]::new)
        )
      ))
      .filter(nodeWithContent -> hierarchyManager.isGroupNode(nodeWithContent.getFirst()) && !nodeWithContent.getSecond().isEmpty())
      .forEach(nodeWithContent -> hierarchyManager.groupSubgraph(nodeWithContent.getSecond(), nodeWithContent.getFirst()));

    // The filling step skips empty content and group nodes that the hierarchy reports as folders
    // rather than open groups. Closing runs only after every group holds its nodes, so each fold
    // takes in the content just added.
    closingGroups.forEach(p -> closeGroupNode(builder, p.getValue()));

    // Keys are exactly the distinct non-null descriptors seen, so toMap meets no duplicates; e.g.
    // A and B mapped to G1 and C to null give {G1: its group node}, and C is detached if it had a
    // parent.
    return newGroups;
  }

  /**
   * A folder is opened and an open group is closed; any other node is left as it is. The realizer
   * and descriptor flags are updated only when they exist, so display state and model state stay
   * aligned.
   */
  @Override
  public void toggleGroup(@NotNull GraphBuilder<?, ?> builder, @NotNull Node groupNode) {
    final NodeGroupDescriptor groupDescriptor = getGroupDescriptor(builder, groupNode);
    // Null when the realizer does not implement GroupFeature.
    GroupFeature feature = ObjectUtils.tryCast(builder.getGraph().getRealizer(groupNode), GroupFeature.class);
    if (builder.getHierarchyManager().isFolderNode(groupNode)) {
      builder.getHierarchyManager().openFolder(groupNode);
      if (feature != null) {
        feature.setGroupClosed(false);
      }
      if (groupDescriptor != null) {
        groupDescriptor.setClosed(false);
      }
    } else if (builder.getHierarchyManager().isGroupNode(groupNode)) {
      // toggle state
      builder.getHierarchyManager().closeGroup(groupNode);
      if (feature != null) {
        feature.setGroupClosed(true);
      }
      if (groupDescriptor != null) {
        groupDescriptor.setClosed(true);
      }
    }
  }

  /**
   * Builds an unfilled group realizer that grows to fit its children, has a thin border in
   * borderColor, no open or closed icons, and a top label in the same color with an optional icon
   * beside the text.
   */
  @Override
  public @NotNull GroupNodeRealizer createDefaultGroupNodeRealizer(
    final @NotNull GraphBuilder<?, ?> builder, final @NotNull @NlsContexts.Label String groupName, final @NotNull Color borderColor, final @Nullable Icon labelIcon) {
    final GroupNodeRealizer groupNodeRealizer = GraphManager.getGraphManager().createGroupNodeRealizer();
    groupNodeRealizer.setAutoBoundsEnabled(true);
    groupNodeRealizer.setInnerGraphDisplayEnabled(false);
    groupNodeRealizer.setConsiderNodeLabelSize(true);
    groupNodeRealizer.setMinimalInsets(GraphManager.getGraphManager().createYInsets(10, 7, 10, 10));
    groupNodeRealizer.setOpenGroupIcon(null);
    groupNodeRealizer.setClosedGroupIcon(null);
    groupNodeRealizer.setFillColor(null);
    groupNodeRealizer.setLineColor(borderColor);
    groupNodeRealizer.setLineType(LineType.LINE_1);

    groupNodeRealizer.setLabelText(groupName);
    final NodeLabel label = groupNodeRealizer.getLabel();

    // Pins the label to the TOP position of a discrete label model.
    label.setLabelModel(GraphManager.getGraphManager().createDiscreteNodeLabelModel(DiscreteNodeLabelModel.TOP));

    label.setAutoSizePolicy(YLabel.AUTOSIZE_CONTENT);
    label.setInsets(JBUI.insets(5, 7, 0, 10));
    // The background is read from the global editor scheme once, when the realizer is created.
    label.setBackgroundColor(EditorColorsManager.getInstance().getGlobalScheme().getDefaultBackground());
    label.setTextColor(borderColor);
    label.setFont(StartupUiUtil.getLabelFont());
    label.setHorizontalTextPosition(YLabel.RIGHT_TEXT_POSITION);
    label.setVerticalTextPosition(YLabel.CENTER_TEXT_POSITION);
    label.setUnderlinedTextEnabled(true);

    label.setIcon(labelIcon);
    label.setIconTextGap((byte)5);

    return groupNodeRealizer;
  }

  /**
   * Unlike isGroupNode on the hierarchy, this also requires the node to be in the root graph.
   */
  private static boolean isExactGroupNode(@NotNull GraphBuilder<?, ?> builder, @NotNull Node node) {
    final HierarchyManager hierarchyManager = builder.getHierarchyManager();
    return hierarchyManager.getRootGraph().contains(node) && hierarchyManager.isGroupNode(node);
  }

  /**
   * Does nothing unless the node is an open group in the root graph. After folding, the closed
   * flag is set on either group realizer type; other realizers are left as they are.
   */
  private static void closeGroupNode(@NotNull GraphBuilder<?, ?> builder, @NotNull Node node) {
    if (!isExactGroupNode(builder, node)) return;

    builder.getHierarchyManager().closeGroup(node);
    final NodeRealizer realizer = builder.getGraph().getRealizer(node);
    if (realizer instanceof GroupNodeRealizer) {
      ((GroupNodeRealizer)realizer).setGroupClosed(true);
    } else if (realizer instanceof GenericGroupNodeRealizer) {
      ((GenericGroupNodeRealizer)realizer).setGroupClosed(true);
    }
  }

  private static boolean isRootFolderNode(@NotNull GraphBuilder<?, ?> builder, @NotNull Node node) {
    final HierarchyManager hierarchyManager = builder.getHierarchyManager();
    return hierarchyManager.getRootGraph().contains(node) && hierarchyManager.isFolderNode(node);
  }

  /**
   * Identities are recorded before grouping so that later updateGroups calls keep these nodes
   * together. Every node gets the same descriptor, so createGroupsFor finds no ungrouped nodes to
   * detach.
   */
  @Override
  public @NotNull
  Node groupNodesExternally(
    @NotNull GraphBuilder<?, ?> builder, @NotNull Collection<Node> nodesToGroup, @NotNull NodeGroupDescriptor groupDescriptor) {
    Map<Identity, NodeGroupDescriptor> externalGrouping = getExternalGrouping(builder);
    for (Node node : nodesToGroup) {
      externalGrouping.put(builder.getNodeIdentity(node), groupDescriptor);
    }

    return createGroupsFor(builder, nodesToGroup, node -> groupDescriptor).get(groupDescriptor);
  }

  @Override
  public void ungroupNodesExternally(@NotNull GraphBuilder<?, ?> builder, @NotNull NodeGroupDescriptor groupDescriptor) {
    // Looked up through the data maps; a missing group node ends the call with the external map
    // unchanged.
    Node groupNode = getGroupNode(builder, groupDescriptor);
    if (groupNode == null) {
      // group node is most likely already gone
      return;
    }

    // Copies the children first, because the detach calls below change the group's child set.
    List<Node> children = NodeCursor.toList(builder.getHierarchyManager().getChildren(groupNode));

    Map<Identity, NodeGroupDescriptor> externalGrouping = getExternalGrouping(builder);
    for (Node node : children) {
      // Dropping the identity stops the next updateGroups from putting the node back, unless the
      // data model gives it a group of its own.
      externalGrouping.remove(builder.getNodeIdentity(node));
      detachFromParentGroup(builder, node);
    }
  }

  private static @NotNull
  Map<Identity, NodeGroupDescriptor> getExternalGrouping(@NotNull GraphBuilder<?, ?> builder) {
    Map<Identity, NodeGroupDescriptor> groupNotDefaultImplFunction;
    // Created lazily and stored on the builder, so each builder keeps one map shared by every call
    // made with it.
    if ((groupNotDefaultImplFunction = builder.getUserData(EXTERNAL_GROUPING_KEY)) == null) {
      builder.putUserData(EXTERNAL_GROUPING_KEY, groupNotDefaultImplFunction = new HashMap<>());
    }
    return groupNotDefaultImplFunction;
  }

  /**
   * An entry counts as closed when the recorded NodesGroup, or else the descriptor, says so, and
   * the node is still an open root-graph group, so folded groups are not closed again.
   */
  private static boolean isClosedGroupEntry(
    final GraphDataMaps dataMaps, final GraphBuilder builder, final @NotNull Entry<NodeGroupDescriptor, Node> entry) {
    final NodesGroup group = GraphImplUtil.getGroup(dataMaps, entry.getValue());
    return (group != null ? group.isClosed() : entry.getKey().isClosed()) &&
           isExactGroupNode(builder, entry.getValue());
  }
}
