/*
 * Builds and caches a lookup from object names to the database model objects that carry them, with
 * a case-insensitive lookup on top. The first query after construction or after clear() walks the
 * model breadth-first, fills a fresh NameIndex and publishes it through an atomic reference. Later
 * queries reuse that index until clear() is called again. Several threads may build at once: the
 * first compareAndSet wins. The others either see the published index during their walk, or lose
 * the swap and return the winner on the next pass of the loop.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.FastUtilHashingStrategies;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.SmartHashSet;

import gnu.trove.THashSet;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenCustomHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ModelNameIndex {
  /**
   * Null means no index is built yet. It is set only by compareAndSet from null and is reset by
   * clear().
   */
  private final AtomicReference<NameIndex> myNameIndex = new AtomicReference<>();

  @NotNull
  protected abstract DasModel getModel();

  /**
   * Optional extra object indexed under its own name. When it is a DasDataSource, it also decides
   * the introspection scope that limits the walk.
   */
  protected @Nullable DasObject getRoot() {
    return null;
  }

  public void clear() {
    myNameIndex.set(null);
  }

  public @NotNull Collection<String> getAllNames() {
    // Keys are exact-case names, so names that differ only in case appear as separate entries.
    return getNameIndex().objects.keySet();
  }

  public @NotNull Collection<DasObject> getObjectsByName(@NotNull String name) {
    return getNameIndex().getObjects(name);
  }

  public @NotNull Iterable<DasObject> getObjectsByNameInsensitive(@NotNull String name) {
    NameIndex index = getNameIndex();
    // The case-insensitive map yields every exact spelling seen, so "Users" finds the objects
    // stored under both "users" and "USERS".
    Set<String> set = index.insensitive.get(name);
    return set == null ? JBIterable.empty() : JBIterable.from(set).flatten(index::getObjects);
  }

  private @NotNull NameIndex getNameIndex() {
    DasObject root = getRoot();
    DasModel model = getModel();
    while (true) {
      NameIndex result = myNameIndex.get();
      if (result != null) return result;

      NameIndex res = new NameIndex();
      if (root != null) {
        res.put(root.getName(), root);
      }
      int i = 0;
      TreePattern scope = DbImplUtil.getIntrospectionScope(ObjectUtils.tryCast(root, DasDataSource.class));
      // Children of routines are never visited, and neither are children of objects outside the
      // scope. The routines themselves are still indexed.
      JBTreeTraverser<DasObject> traverser = model.traverser().expand(
        o -> o.getKind() != ObjectKind.ROUTINE && DbImplUtil.isExpandable(o, scope)
      );
      for (DasObject o : traverser.bfsTraversal()) {
        i++;
        // another thread may have finished building the index meanwhile
        if (i % 1000 == 0 && (result = myNameIndex.get()) != null) {
          return result;
        }
        String name = o.getName();
        res.put(name, o);
      }
      res.compact();
      // Losing the race loops back. The next get() normally returns the winner, unless clear() ran
      // in between, which starts a fresh build.
      if (myNameIndex.compareAndSet(null, res)) return res;
    }
  }

  private static final class NameIndex {
    /**
     * Objects with the same name share one list in traversal order, and duplicates are kept.
     */
    final Object2ObjectOpenHashMap<String, List<DasObject>> objects = new Object2ObjectOpenHashMap<>();
    /**
     * Hashes and compares keys ignoring case, so each bucket groups all spellings of one name.
     */
    private final Object2ObjectOpenCustomHashMap<String, THashSet<String>> insensitive =
      new Object2ObjectOpenCustomHashMap<>(FastUtilHashingStrategies.getCaseInsensitiveStringStrategy());

    void put(@NotNull String name, @NotNull DasObject object) {
      List<DasObject> objectsBucket = objects.get(name);
      if (objectsBucket == null) objects.put(name, objectsBucket = new SmartList<>());
      objectsBucket.add(object);

      THashSet<String> o = insensitive.get(name);
      if (o == null) insensitive.put(name, o = new SmartHashSet<>());
      o.add(name);
    }

    /**
     * Called once after the walk and before publication, since nothing is added to the index
     * afterwards.
     */
    void compact() {
      objects.trim();
      //noinspection UseBulkOperation
      for (THashSet<String> value : insensitive.values()) {
        value.compact();
      }
      insensitive.trim();
    }

    @NotNull
    Collection<DasObject> getObjects(@NotNull String name) {
      // A missing name gives an empty list, never null.
      return ObjectUtils.chooseNotNull(objects.get(name), Collections.emptyList());
    }
  }
}
