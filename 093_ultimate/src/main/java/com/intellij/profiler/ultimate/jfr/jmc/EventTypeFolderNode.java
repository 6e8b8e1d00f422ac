/*
 * Builds a tree of event-type categories whose folders hold sub-folders and leaf nodes pairing an
 * event type with its count info. Callers call folder on a root with a category path, which finds
 * or creates each level, then add a type node there. Folder counts are never stored; getCount
 * re-sums the subtree on each call.
 */
package com.intellij.profiler.ultimate.jfr.jmc;

import org.openjdk.jmc.common.item.IItem;
import org.openjdk.jmc.common.item.IType;
import org.openjdk.jmc.common.unit.IQuantity;
import org.openjdk.jmc.common.unit.UnitLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of event types: its sub-categories first, then its types, and the number of events under it.
 */
public final class EventTypeFolderNode {
  private final String name;
  private final List<EventTypeFolderNode> folders = new ArrayList<>();
  private final List<EventTypeNode> types = new ArrayList<>();

  EventTypeFolderNode(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * A fresh list each call, sub-folders before types, so changing it leaves the node untouched.
   */
  public List<Object> getChildren() {
    List<Object> children = new ArrayList<>(folders);
    children.addAll(types);
    return children;
  }

  public IQuantity getCount() {
    return UnitLookup.NUMBER_UNITY.quantity(countEvents());
  }

  private long countEvents() {
    long count = 0;
    // Recursive sum: a folder with its own type of 2 events and a sub-folder holding types of 3
    // and 5 returns 10.
    for (EventTypeFolderNode folder : folders) count += folder.countEvents();
    for (EventTypeNode type : types) count += type.eventCountInfo.getCount();
    return count;
  }

  EventTypeFolderNode folder(String[] path) {
    EventTypeFolderNode node = this;
    // A null or empty path returns this folder; a missing name becomes a new folder, so repeating
    // a path reuses it.
    for (String name : path == null ? new String[0] : path) {
      EventTypeFolderNode next = null;
      for (EventTypeFolderNode folder : node.folders) {
        if (folder.name.equals(name)) next = folder;
      }
      if (next == null) {
        next = new EventTypeFolderNode(name);
        node.folders.add(next);
      }
      node = next;
    }
    return node;
  }

  void add(EventTypeNode type) {
    types.add(type);
  }

  @Override
  public String toString() {
    return name;
  }

  public static final class EventTypeNode {
    private final IType<IItem> type;
    private final EventCountInfo eventCountInfo;

    EventTypeNode(IType<IItem> type, EventCountInfo eventCountInfo) {
      this.type = type;
      this.eventCountInfo = eventCountInfo;
    }

    public IType<IItem> getType() {
      return type;
    }

    public IQuantity getCount() {
      return UnitLookup.NUMBER_UNITY.quantity(eventCountInfo.getCount());
    }

    public EventCountInfo getEventCountInfo() {
      return eventCountInfo;
    }

    @Override
    public String toString() {
      return type.getName();
    }
  }
}
