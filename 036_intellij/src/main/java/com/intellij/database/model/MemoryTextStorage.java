package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.script.CompositeText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a model's source texts in memory, with its elements (for models made for a while: an editor's, a migration's
 * target). A deleted element's texts, and those of what it holds, go at the next flush.
 */
public class MemoryTextStorage implements ModelTextStorage {
  private final Map<BasicSourceAware, CompositeText> myTexts = new IdentityHashMap<>();
  private final Map<BasicSchema, Long> myVersions = new IdentityHashMap<>();
  private final List<BasicElement> myDeleted = new ArrayList<>();

  @Override
  public void writeSession(@NotNull BasicModModel model, @NotNull Runnable r) {
    r.run();
  }

  @Override
  public synchronized void save(@NotNull BasicSourceAware object, @Nullable CompositeText text) {
    if (text == null) myTexts.remove(object); else myTexts.put(object, text);
  }

  @Override
  public synchronized @Nullable CompositeText load(@NotNull BasicSourceAware object) {
    return myTexts.get(object);
  }

  @Override
  public synchronized void setVersion(@NotNull BasicSchema schema, @Nullable Long version) {
    if (version == null) myVersions.remove(schema); else myVersions.put(schema, version);
  }

  @Override
  public synchronized @Nullable Long getVersion(@NotNull BasicSchema schema) {
    return myVersions.get(schema);
  }

  @Override
  public synchronized void queueDelete(@NotNull BasicElement element) {
    myDeleted.add(element);
  }

  @Override
  public synchronized void flushQueues() {
    for (BasicElement element : myDeleted) {
      myTexts.keySet().removeIf(o -> isUnder(o, element));
      myVersions.keySet().removeIf(o -> isUnder(o, element));
    }
    myDeleted.clear();
  }

  /** The texts are kept with the elements themselves, so a new name changes nothing here. */
  @Override
  public void handleRename(@NotNull BasicElement element, @NotNull String oldName) {
  }

  private static boolean isUnder(@NotNull BasicElement o, @NotNull BasicElement element) {
    for (BasicElement e = o; e != null; e = e.getParent()) {
      if (e == element) return true;
    }
    return false;
  }
}
