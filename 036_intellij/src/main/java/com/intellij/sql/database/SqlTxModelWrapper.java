package com.intellij.sql.database;

import com.intellij.database.Dbms;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.ObjectPath;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A staging model over the live one: the objects that SQL files define are built in a model of the live one's DBMS,
 * and {@link #apply()} merges what was built into the live model, each staging element into its twin there (the live
 * element last built from the same source object, else the one of its kind and name under the twin of its parent,
 * else a new one). The staging model stays, so the live model can be paired with it after each apply.
 */
final class SqlTxModelWrapper {
  private final BasicModModel myLive;
  private final Map<DasObject, BasicElement> mySources;
  private final boolean myWithSources;
  private final BasicModModel myStaging;
  /** The "no element" mark, an element of no model in use. */
  private final BasicModElement myNull;
  private final Set<BasicModElement> myDirty = new LinkedHashSet<>();
  private final Map<BasicElement, DasObject> myOrigins = new IdentityHashMap<>();

  /**
   * @param sources the live elements built before from each source object
   * @param withSources whether the objects' source texts are kept
   */
  SqlTxModelWrapper(@NotNull BasicModModel live, @NotNull Map<DasObject, BasicElement> sources, boolean withSources) {
    myLive = live;
    mySources = sources;
    myWithSources = withSources;
    Dbms dbms = live.getDbms();
    myStaging = new ModelFactory(new MemoryTextStorage()).createModel(dbms);
    myNull = ModelFactory.BLACK_HOLE.createModel(dbms).getRoot();
  }

  /** Runs the changes of the staging model. */
  void modify(@NotNull Runnable runnable) {
    myStaging.modify(BasicModRoot.class, root -> runnable.run());
  }

  boolean withSources() {
    return myWithSources;
  }

  @NotNull Dbms getDbms() {
    return myLive.getDbms();
  }

  @NotNull BasicMetaModel getMetaModel() {
    return myStaging.getMetaModel();
  }

  @NotNull BasicModRoot getRoot() {
    return myStaging.getRoot();
  }

  /**
   * The staging element of the object under the parent: the one of its kind and name already there, else a new one
   * named as its path; none where the parent holds no such kind.
   */
  @Nullable BasicModElement createOrGet(@NotNull DasObject obj, @Nullable BasicModElement parent, @NotNull ObjectPath path,
                                        @NotNull ObjectKind kind) {
    if (parent == null) return null;
    ModFamily<? extends BasicModElement> family = ((BasicModMixinElement)parent).familyOf(kind);
    if (family == null) return null;
    BasicModElement element = findNamed(family, path.name, null);
    if (element == null) {
      element = family.createNewOne();
      if (element instanceof BasicModNamedElement named) {
        named.setName(path.name);
        named.setNameQuoted(path.isQuoted());
      }
    }
    myOrigins.put(element, obj);
    myDirty.add(element);
    return element;
  }

  /**
   * The staging parent of a top object of the kind, one that names no database or schema: the kind's first place
   * in the tree, its parents made with empty names (the root where the kind is right under it).
   */
  @Nullable BasicModElement getEmptyParent(@NotNull ObjectKind kind) {
    List<ObjectKind> path = getMetaModel().getPathsToRoot(kind).first();
    if (path == null) return null;
    BasicModElement parent = myStaging.getRoot();
    // the path runs from the kind up to the root: its parents are made from the top down
    for (int i = path.size() - 2; i >= 1; i--) {
      ModFamily<? extends BasicModElement> family = ((BasicModMixinElement)parent).familyOf(path.get(i));
      if (family == null) return null;
      BasicModElement next = findNamed(family, "", null);
      if (next == null) {
        next = family.createNewOne();
        if (next instanceof BasicModNamedElement named) named.setName("");
        myDirty.add(next);
      }
      parent = next;
    }
    return parent;
  }

  /** The element, or null for the "no element" mark. */
  @Nullable BasicModElement nullize(@Nullable BasicModElement element) {
    return element == myNull ? null : element;
  }

  /** The element, or the "no element" mark for null. */
  @NotNull BasicModElement notNullize(@Nullable BasicModElement element) {
    return element == null ? myNull : element;
  }

  /** The staging elements made or taken since the last apply. */
  @NotNull List<BasicElement> getDirty() {
    return new ArrayList<>(myDirty);
  }

  /** Merges the staging model into the live one (the caller holds the live model's write). */
  void apply() {
    merge(myStaging.getRoot(), myLive.getRoot());
    myDirty.clear();
  }

  private void merge(@NotNull BasicModElement staged, @NotNull BasicModElement live) {
    for (ModFamily<? extends BasicModElement> family : ((BasicModMixinElement)staged).getFamilies()) {
      if (family.isEmpty()) continue;
      ModFamily<? extends BasicModElement> liveFamily = ((BasicModMixinElement)live).familyOf(family.getMetaObject().kind);
      if (liveFamily == null) continue;
      Set<BasicElement> taken = new HashSet<>();
      for (BasicModElement child : family) {
        BasicModElement twin = findTwin(child, liveFamily, taken);
        if (twin == null) twin = liveFamily.createNewOne();
        taken.add(twin);
        BasicMetaUtils.copyProperties(child, twin, myWithSources);
        if (myWithSources && child instanceof BasicSourceAware && twin instanceof BasicModSourceAware) {
          myLive.saveSourceText((BasicSourceAware)twin, myStaging.loadSourceText((BasicSourceAware)child));
        }
        twin.resetSyncPending();
        merge(child, twin);
      }
    }
  }

  private @Nullable BasicModElement findTwin(@NotNull BasicModElement staged, @NotNull Family<? extends BasicModElement> liveFamily,
                                             @NotNull Set<BasicElement> taken) {
    DasObject origin = myOrigins.get(staged);
    BasicElement built = origin == null ? null : mySources.get(origin);
    if (built instanceof BasicModElement && !taken.contains(built) && !built.isDropped() && liveFamily.indexOf(built) >= 0) {
      return (BasicModElement)built;
    }
    return findNamed(liveFamily, staged.getName(), taken);
  }

  private static <E extends BasicModElement> @Nullable E findNamed(@NotNull Family<E> family, @NotNull String name,
                                                                 @Nullable Set<BasicElement> taken) {
    for (E e : family) {
      if (e.getName().equals(name) && (taken == null || !taken.contains(e))) return e;
    }
    return null;
  }

  /**
   * Walks two models side by side: each child of the guided element is paired with the guide's child of its kind and
   * name (in order where names repeat), and the pair is visited in turn; a child with no twin is left out.
   */
  static class TwoModelVisitor {
    public void visit(@NotNull BasicElement guide, @NotNull BasicElement guided) {
      for (Family<?> family : guided.getFamilies()) {
        Family<?> guideFamily = guide.familyOf(family.getMetaObject().kind);
        if (guideFamily == null) continue;
        Set<BasicElement> taken = new HashSet<>();
        for (BasicElement child : family) {
          BasicElement twin = null;
          for (BasicElement candidate : guideFamily) {
            if (!taken.contains(candidate) && candidate.getName().equals(child.getName())) {
              twin = candidate;
              break;
            }
          }
          if (twin == null) continue;
          taken.add(twin);
          visit(twin, child);
        }
      }
    }
  }
}
