/*
 * Builds dotted qualified names for database model objects, matches such names back against
 * objects, and resolves objects in a model from a name string or an ObjectPath. Names are
 * assembled and compared segment by segment along an object's ancestor chain, outermost first,
 * with each segment's case sensitivity taken from the provider's quoted casing for that object.
 * Path lookup recurses through parent paths and falls back to every possible parent kind when a
 * parent's kind is unknown.
 */
package com.intellij.database.util;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.generator.NamingService;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QNameUtil {
  private QNameUtil() { }

  /**
   * A data source is named by its own name alone; any other element, including null, goes through
   * the DasObject overload.
   */
  @NlsSafe
  public static @NotNull String getQualifiedName(@Nullable DbElement element) {
    if (element instanceof DasDataSource) {
      return element.getName();
    }
    return getQualifiedName((DasObject)element);
  }

  @NlsSafe
  public static @NotNull String getQualifiedName(@Nullable DasObject element) {
    return getQualifiedName(element, DasUtil.TO_NAME);
  }

  @NlsSafe
  public static @NotNull String getQualifiedName(@Nullable ObjectPath element) {
    return element == null ? "" : element.getDisplayName();
  }

  @NlsSafe
  public static @NotNull String getQualifiedName(@Nullable DasObject element, @NotNull NamingService namingService) {
    return getQualifiedName(element, o -> namingService.nameToScript(o.getName(), true));
  }

  @NlsSafe
  public static @NotNull String getQualifiedName(@Nullable DasObject element, @NotNull Function<? super DasObject, String> namer) {
    // The parents list runs from the element outward, so it is reversed to print the outermost
    // name first, joined with dots, e.g. a database "db", schema "s", table "t" give "db.s.t".
    List<DasObject> parents = DasUtil.dasParents(element).toList();
    StringBuilder sb = new StringBuilder();
    for (DasObject o : ContainerUtil.reverse(parents)) {
      if (sb.length() != 0) sb.append(".");
      sb.append(namer.fun(o));
    }
    return sb.toString();
  }

  /**
   * True when fqn begins with the object's full name, either ending there or followed by a dot,
   * e.g. "a.b" starts "a.b.c" and "a.b" but not "a.bc"; an object whose names are all empty starts any fqn.
   */
  public static boolean fqnStartsWith(@NotNull String fqn,
                                      @NotNull DasObject object,
                                      @NotNull Function<? super DasObject, String> namer,
                                      @NotNull CasingProvider provider) {
    int to = fqnMatch(fqn, object, namer, provider);
    // A result of -1 fails all three checks: it is neither 0 nor the length, and isDot rejects it.
    return to == 0 || to == fqn.length() || isDot(fqn, to);
  }

  public static boolean fqnEquals(@NotNull String fqn,
                                  @NotNull DasObject object,
                                  @NotNull Function<? super DasObject, String> namer,
                                  @NotNull CasingProvider provider) {
    return fqnMatch(fqn, object, namer, provider) == fqn.length();
  }

  /**
   * Returns the fqn index just past the object's own name, or -1 on a mismatch; e.g. "db.s.t"
   * against db, s, t consumes "db" up to 2, needs the dot at 2, then "s" from 3 to 4, dot, then
   * "t" from 5, returning 6.
   */
  private static int fqnMatch(@NotNull String fqn,
                              @NotNull DasObject object,
                              @NotNull Function<? super DasObject, String> namer,
                              @NotNull CasingProvider provider) {
    List<DasObject> parents = ContainerUtil.newArrayList(DasUtil.dasParents(object));
    Collections.reverse(parents);
    int from = 0;
    for (DasObject parent : parents) {
      int to = fqnCmpStep(from, fqn, parent, namer, provider);
      if (parent == object) {
        return to;
      }
      // An ancestor with an empty name consumes nothing, so no separating dot is required after
      // it.
      if (from == to) {
        continue;
      }
      if (!isDot(fqn, to)) {
        return -1;
      }
      from = to + 1;
    }
    return -1;
  }

  private static boolean isDot(@NotNull String fqn, int from) {
    return from != -1 && from < fqn.length() && fqn.charAt(from) == '.';
  }

  /**
   * Returns from plus the name length when the name occurs at from, else -1; a name running past
   * the end of fqn fails early.
   */
  public static int fqnCmpStep(int from,
                               @NotNull String fqn,
                               @NotNull DasObject object,
                               @NotNull Function<? super DasObject, String> namer,
                               @NotNull CasingProvider provider) {
    String name = namer.fun(object);
    int end = from + name.length();
    if (end > fqn.length()) return -1;
    Case casing = provider.getCasing(object.getKind(), object).quoted;
    // regionMatches ignores case exactly when the quoted casing for this object's kind is
    // case-insensitive.
    boolean matches = fqn.regionMatches(!casing.sensitive, from, name, 0, name.length());
    return matches ? end : -1;
  }

  public static @NotNull JBIterable<DasObject> findByQName(@NotNull DasModel model,
                                                           @NotNull String fqn,
                                                           @NotNull Function<? super DasObject, String> namer) {
    // The traversal only descends into objects whose full name is a prefix of fqn, pruning other
    // subtrees, and then keeps the exact matches; the model itself serves as the casing provider.
    return model.traverser()
      .expand(o -> fqnStartsWith(fqn, o, namer, model))
      .filter(o -> fqnEquals(fqn, o, namer, model)).traverse();
  }

  public static @NotNull JBIterable<DasObject> findByPath(@NotNull DasModel model,
                                                          @Nullable ObjectPath path) {
    if (path == null) return JBIterable.empty();
    // Each parent path is resolved by calling this same method again, so the lookup recurses up to
    // the root.
    return findByPath(model, path, (p) -> findByPath(model, p));
  }

  public static @NotNull JBIterable<DasObject> findByPath(@NotNull DasModel model,
                                                          @NotNull ObjectPath path,
                                                          @NotNull Function<? super ObjectPath, ? extends JBIterable<DasObject>> findParent) {
    Condition<DasObject> byName = DbSqlUtil.byName(path.name, path.isQuoted(), path.getIdentity(), model);
    ObjectPath parent = path.parent;
    ObjectKind kind = path.kind;
    // With no parent, or a parent of kind NONE, every kind the meta model allows as a parent of
    // this kind is tried, keeping the parent's name, quoting, identity and grandparent.
    if (parent == null || parent.kind == ObjectKind.NONE) {
      String name = parent == null ? "" : parent.name;
      // A missing parent is treated as an empty, quoted name.
      boolean quoted = parent == null || parent.isQuoted();
      String id = parent == null ? null : parent.getIdentity();
      ObjectPath grandpa = parent == null ? null : parent.parent;
      return model.getMetaModel().getParentKinds(kind)
        .flatten(k -> findChildren(model, findParent, ObjectPath.create(name, k, quoted, id, grandpa), kind))
        .filter(byName);
    }
    else {
      return findChildren(model, findParent, parent, kind).filter(byName);
    }
  }

  public static JBIterable<DasObject> findChildren(@NotNull DasModel model,
                                                   @NotNull Function<? super ObjectPath, ? extends JBIterable<DasObject>> findParent,
                                                   @NotNull ObjectPath parentPath,
                                                   @NotNull ObjectKind kind) {
    // A ROOT parent has no objects of its own to look up, so the children are taken straight from
    // the model roots.
    if (parentPath.kind == ObjectKind.ROOT) {
      return getModelRoots(model, kind);
    }
    else {
      return findParent.fun(parentPath).flatten(o -> o.getDasChildren(kind));
    }
  }

  public static @NotNull JBIterable<DasObject> getModelRoots(@NotNull DasModel model, ObjectKind kind) {
    // A BasicModel with a concrete kind is queried through its root's family of that kind;
    // otherwise all model roots are filtered by kind.
    if (model instanceof BasicModel && kind != ObjectKind.NONE) {
      return JBIterable.from(((BasicModel) model).getRoot().familyOf(kind));
    }
    return JBIterable.<DasObject>from(model.getModelRoots()).filter(DasUtil.byKind(kind));
  }

  @Contract("null->false")
  public static boolean isFakeName(@Nullable String name) {
    // Only the fixed "#FAKE_" prefix is checked; null is never fake.
    return name != null && StringUtil.startsWith(name, "#FAKE_");
  }
}
