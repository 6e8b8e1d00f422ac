package com.intellij.profiler.ultimate.jfr.jmc;

import org.openjdk.jmc.common.item.IItemCollection;
import org.openjdk.jmc.common.item.ItemCollectionToolkit;
import org.openjdk.jmc.common.item.ItemIterableToolkit;
import org.openjdk.jmc.flightrecorder.internal.EventArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The events of a read recording: one array per event type, seen as an item collection and as a tree of the types
 * by their categories.
 */
public final class StreamModel {
  private final EventArray[] arrays;
  private final IItemCollection items;
  private final Map<String, Long> realEventCounts = new HashMap<>();

  public StreamModel(EventArray[] arrays) {
    this.arrays = arrays;
    this.items = ItemCollectionToolkit.build(() -> Arrays.stream(arrays)
      .map(array -> ItemIterableToolkit.build(() -> Arrays.stream(array.getEvents()), array.getType())));
  }

  public IItemCollection getItems() {
    return items;
  }

  /**
   * The number of events of a type that the recording held, where fewer of them were kept in the model.
   */
  public void setRealEventCount(String identifier, long count) {
    realEventCounts.put(identifier, count);
  }

  public EventTypeFolderNode getTypeTree() {
    EventTypeFolderNode root = new EventTypeFolderNode("");
    for (EventArray array : arrays) {
      long count = array.getEvents().length;
      Long realCount = realEventCounts.get(array.getType().getIdentifier());
      root.folder(array.getTypeCategory())
        .add(new EventTypeFolderNode.EventTypeNode(array.getType(), new EventCountInfo(count, realCount == null ? count : realCount)));
    }
    return root;
  }
}
