package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.TreePatternNode.Group;
import com.intellij.database.util.TreePatternNode.NegativeNaming;
import com.intellij.database.util.TreePatternNode.PositiveNaming;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree pattern in a data source's settings: its root as one {@code node} element. A node lists its names as
 * {@code name} elements (quoted ones marked) and is marked {@code negative} where it matches all but them; each of its
 * groups is a {@code group} element with the kind's code, holding the group's nodes.
 */
public final class TreePatternSerialization {
  private TreePatternSerialization() {
  }

  /** Writes the pattern's root; with {@code sorted}, its groups and names in their order. */
  public static void serialize(@NotNull HierarchicalStreamWriter writer, @NotNull TreePattern pattern, boolean sorted) {
    writeNode(writer, (sorted ? TreePatternUtils.sorted(pattern) : pattern).root);
  }

  private static void writeNode(@NotNull HierarchicalStreamWriter writer, @NotNull TreePatternNode<?> node) {
    writer.startNode("node");
    if (node.naming instanceof NegativeNaming) writer.addAttribute("negative", "true");
    for (ObjectName name : node.naming.names) {
      writer.startNode("name");
      if (name.quoted) writer.addAttribute("quoted", "true");
      writer.setValue(name.name);
      writer.endNode();
    }
    for (Group group : node.groups) {
      writer.startNode("group");
      writer.addAttribute("kind", group.kind.code());
      if (group.positiveChildren != null) {
        for (TreePatternNode<PositiveNaming> child : group.positiveChildren) writeNode(writer, child);
      }
      if (group.negativeChild != null) writeNode(writer, group.negativeChild);
      writer.endNode();
    }
    writer.endNode();
  }

  /** The pattern whose root the reader is at; null where the element is no node of a negative root. */
  public static @Nullable TreePattern deserialize(@NotNull HierarchicalStreamReader reader) {
    TreePatternNode<?> root = readNode(reader);
    TreePatternNode<NegativeNaming> negative = root == null ? null : root.tryCast(NegativeNaming.class);
    return negative == null ? null : new TreePattern(negative);
  }

  @SuppressWarnings("unchecked")
  private static @Nullable TreePatternNode<?> readNode(@NotNull HierarchicalStreamReader reader) {
    if (!"node".equals(reader.getNodeName())) return null;
    boolean negative = "true".equals(reader.getAttribute("negative"));
    List<ObjectName> names = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      if ("name".equals(reader.getNodeName())) {
        boolean quoted = "true".equals(reader.getAttribute("quoted"));
        names.add(ObjectName.create(reader.getValue(), quoted));
      }
      else if ("group".equals(reader.getNodeName())) {
        ObjectKind kind = ObjectKind.ourKinds.get(reader.getAttribute("kind"));
        List<TreePatternNode<PositiveNaming>> positive = new ArrayList<>();
        TreePatternNode<NegativeNaming> negativeChild = null;
        while (reader.hasMoreChildren()) {
          reader.moveDown();
          TreePatternNode<?> child = readNode(reader);
          if (child != null && child.naming instanceof NegativeNaming) negativeChild = (TreePatternNode<NegativeNaming>)child;
          else if (child != null) positive.add((TreePatternNode<PositiveNaming>)child);
          reader.moveUp();
        }
        if (kind != null) {
          groups.add(new Group(kind, positive.isEmpty() ? null : positive.toArray(new TreePatternNode[0]), negativeChild));
        }
      }
      reader.moveUp();
    }
    ObjectName[] nameArray = names.toArray(ObjectName.EMPTY_ARRAY);
    Group[] groupArray = groups.toArray(TreePatternNode.NO_GROUPS);
    return negative ? new TreePatternNode<>(new NegativeNaming(nameArray), groupArray)
                    : new TreePatternNode<>(new PositiveNaming(nameArray), groupArray);
  }
}
