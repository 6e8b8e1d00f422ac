package com.intellij.database.util;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Walks and asks the database model: an object's parents, a table's columns and keys, a column's part in them. */
public final class DasUtil {
  public static final String NO_NAME = ModelConsts.NO_NAME;
  /** Names as a database keeps them where nothing else is known: in any case, quoted or not. */
  public static final Casing CASING_MIXED = Casing.create(Case.MIXED, Case.MIXED);
  /** The casing where no dialect or model tells one: names compared without case. */
  public static final CasingProvider NO_CASING_PROVIDER = (kind, context) -> CASING_MIXED;
  public static final Function<DasObject, String> TO_NAME = DasObject::getName;
  public static final Function<DasObject, ObjectKind> TO_KIND = DasObject::getKind;

  /** The object's kind, {@link ObjectKind#NONE} for none. */
  public static @NotNull ObjectKind getKind(@Nullable DasObject object) {
    return object == null ? ObjectKind.NONE : object.getKind();
  }

  private static final DasModel EMPTY_MODEL = new DasModel() {
    @Override
    public @NotNull JBIterable<? extends DasObject> getModelRoots() {
      return JBIterable.empty();
    }

    @Override
    public @Nullable DasNamespace getCurrentRootNamespace() {
      return null;
    }

    @Override
    public @NotNull JBTreeTraverser<DasObject> traverser() {
      return dasTraverser();
    }

    @Override
    public @NotNull MetaModel getMetaModel() {
      return Set::of;
    }

    @Override
    public boolean contains(@NotNull DasObject object) {
      return false;
    }
  };

  private DasUtil() {
  }

  /** The model with nothing in it. */
  public static @NotNull DasModel emptyModel() {
    return EMPTY_MODEL;
  }

  /** Walks objects down through their children. */
  public static @NotNull JBTreeTraverser<DasObject> dasTraverser() {
    return JBTreeTraverser.from(o -> o.getDasChildren(null));
  }

  /** The tables (and views) below the object, a data source's all. */
  public static @NotNull JBIterable<DasTable> getTables(@Nullable DasObject root) {
    return root == null ? JBIterable.empty() : dasTraverser().withRoot(root).traverse().filter(DasTable.class);
  }

  /** The schemas below the object, a data source's all. */
  public static @NotNull JBIterable<DasObject> getSchemas(@Nullable DasObject root) {
    return root == null ? JBIterable.empty() : dasTraverser().withRoot(root).traverse().filter(byKind(ObjectKind.SCHEMA));
  }

  /** The child of the object of that kind and class whose name is the given one; null where it has none. */
  public static <T extends DasObject> @Nullable T findChild(@Nullable DasObject parent, @NotNull Class<T> type, @NotNull ObjectKind kind,
                                                            @Nullable String name) {
    if (parent == null || name == null) return null;
    return parent.getDasChildren(kind).filter(type).find(o -> name.equals(o.getName()));
  }

  public static @NotNull Condition<DasObject> byKind(@NotNull ObjectKind kind) {
    return o -> o != null && o.getKind() == kind;
  }

  public static @NotNull Condition<DasObject> byName(@NotNull String name) {
    return o -> o != null && name.equals(o.getName());
  }

  /** Objects of the name, compared with the casing that the provider gives for each object's kind. */
  public static @NotNull Condition<DasObject> byName(@NotNull String name, @NotNull CasingProvider casing) {
    return o -> o != null && nameEqual(o, name, casing);
  }

  /** Whether an object is of the class. */
  public static @NotNull Condition<Object> byClass(@NotNull Class<?> cls) {
    return cls::isInstance;
  }

  /** The object and its parents up to the root. */
  public static @NotNull JBIterable<DasObject> dasParents(@Nullable DasObject object) {
    return JBIterable.generate(object, DasObject::getDasParent);
  }

  public static @NotNull String getName(@Nullable DasObject object) {
    return object == null ? "" : object.getName();
  }

  /** The nearest of the object's parents (from the object itself, unless {@code strict}) that is of the class. */
  public static <T> @Nullable T getParentOfClass(@Nullable DasObject object, @NotNull Class<T> type, boolean strict) {
    for (DasObject o = object == null ? null : strict ? object.getDasParent() : object; o != null; o = o.getDasParent()) {
      if (type.isInstance(o)) return type.cast(o);
    }
    return null;
  }

  /** The nearest of the object's parents (from the object itself, unless {@code strict}) that is of the kind. */
  public static @Nullable DasObject getParentOfKind(@Nullable DasObject object, @NotNull ObjectKind kind, boolean strict) {
    for (DasObject o = object == null ? null : strict ? object.getDasParent() : object; o != null; o = o.getDasParent()) {
      if (o.getKind() == kind) return o;
    }
    return null;
  }

  /** The schema or database the object is in (the object itself where it is one). */
  public static @Nullable DasNamespace getNamespace(@Nullable DasObject object) {
    return getParentOfClass(object, DasNamespace.class, false);
  }

  /** The schema the object is in (itself where it is one), else its database. */
  public static @Nullable DasObject getSchemaObject(@Nullable DasObject object) {
    DasObject schema = getParentOfKind(object, ObjectKind.SCHEMA, false);
    return schema != null ? schema : getParentOfKind(object, ObjectKind.DATABASE, false);
  }

  /** The database (catalog) the object is in, itself where it is one. */
  public static @Nullable DasObject getCatalogObject(@Nullable DasObject object) {
    return getParentOfKind(object, ObjectKind.DATABASE, false);
  }

  /** A routine's parameters: its arguments but the one that stands for its return value. */
  public static @NotNull JBIterable<? extends DasArgument> getParameters(@NotNull DasRoutine routine) {
    return routine.getArguments().filter(a -> a.getArgumentDirection() != ArgumentDirection.RETURN);
  }

  /** The name of the schema the object is in; empty where it is in none. */
  public static @NotNull String getSchema(@Nullable DasObject object) {
    return getName(getParentOfKind(object, ObjectKind.SCHEMA, false));
  }

  /** The name of the database the object is in; empty where it is in none. */
  public static @NotNull String getCatalog(@Nullable DasObject object) {
    return getName(getParentOfKind(object, ObjectKind.DATABASE, false));
  }

  public static @NotNull JBIterable<? extends DasColumn> getColumns(@Nullable DasObject table) {
    return table == null ? JBIterable.empty() : table.getDasChildren(ObjectKind.COLUMN).filter(DasColumn.class);
  }

  public static @Nullable DasTableKey getPrimaryKey(@Nullable DasTable table) {
    return table == null ? null : table.getDasChildren(ObjectKind.KEY).filter(DasTableKey.class).find(DasTableKey::isPrimary);
  }

  public static @NotNull JBIterable<? extends DasTableKey> getTableKeys(@Nullable DasTable table) {
    return table == null ? JBIterable.empty() : table.getDasChildren(ObjectKind.KEY).filter(DasTableKey.class);
  }

  public static @NotNull JBIterable<? extends DasIndex> getIndices(@Nullable DasTable table) {
    return table == null ? JBIterable.empty() : table.getDasChildren(ObjectKind.INDEX).filter(DasIndex.class);
  }

  public static @NotNull JBIterable<? extends DasForeignKey> getForeignKeys(@Nullable DasTable table) {
    return table == null ? JBIterable.empty() : table.getDasChildren(ObjectKind.FOREIGN_KEY).filter(DasForeignKey.class);
  }

  /** References to objects by the items' names, each resolved by the resolver when asked. */
  public static <E, T extends DasObject> @NotNull MultiRef<T> asRef(@NotNull List<? extends E> items,
                                                                    @NotNull Function<? super E, String> namer,
                                                                    @NotNull Function<? super String, ? extends T> resolver) {
    List<String> names = new ArrayList<>(items.size());
    for (E item : items) names.add(namer.fun(item));
    return new MultiRef<>() {
      @Override
      public @NotNull JBIterable<String> names() {
        return JBIterable.from(names);
      }

      @Override
      public @NotNull JBIterable<T> resolveObjects() {
        return names().map(resolver::fun).filter(java.util.Objects::nonNull).map(o -> o);
      }

      @Override
      public @NotNull It<T> iterate() {
        java.util.Iterator<String> it = names.iterator();
        return new It<>() {
          private String myCurrent;

          @Override
          public boolean hasNext() {
            return it.hasNext();
          }

          @Override
          public String next() {
            return myCurrent = it.next();
          }

          @Override
          public @Nullable T resolve() {
            return myCurrent == null ? null : resolver.fun(myCurrent);
          }
        };
      }
    };
  }

  /** References to the objects by their names, each resolved to the object of that name. */
  public static <T extends DasObject> @NotNull MultiRef<T> asRef(@NotNull List<? extends T> items) {
    return asRef(items, DasObject::getName, name -> JBIterable.<T>from(items).find(o -> name.equals(o.getName())));
  }

  /** References to nothing. */
  public static <T extends DasObject> @NotNull MultiRef<T> emptyMultiRef() {
    return asRef(List.<T>of());
  }

  public static boolean containsName(@Nullable String name, @NotNull MultiRef<?> ref) {
    return name != null && ref.names().find(name::equals) != null;
  }

  private static boolean hasAttribute(@NotNull DasColumn column, @NotNull DasColumn.Attribute attribute) {
    DasTable table = column.getTable();
    return table != null && table.getColumnAttrs(column).contains(attribute);
  }

  public static boolean isPrimary(@NotNull DasColumn column) {
    return hasAttribute(column, DasColumn.Attribute.PRIMARY_KEY);
  }

  public static boolean isForeign(@NotNull DasColumn column) {
    return hasAttribute(column, DasColumn.Attribute.FOREIGN_KEY);
  }

  /** Whether the database gives the column's values (an identity or auto-increment column). */
  public static boolean isAutoGenerated(@NotNull DasColumn column) {
    return hasAttribute(column, DasColumn.Attribute.AUTO_GENERATED);
  }

  /** Whether the column's value comes without being given: generated, or computed from the row. */
  public static boolean isAuto(@NotNull DasColumn column) {
    return isAutoGenerated(column) || isComputed(column);
  }

  /** Whether the column's value is computed from the row's others (a generated column). */
  public static boolean isComputed(@NotNull DasColumn column) {
    return hasAttribute(column, DasColumn.Attribute.COMPUTED);
  }

  /** Whether names under the casing differ by case alone (see {@link #equal}). */
  public static boolean isCaseSensitive(@NotNull Casing casing) {
    return casing.quoted != Case.MIXED;
  }

  /** No column attributes. */
  public static final Set<DasColumn.Attribute> NO_ATTRS = java.util.Collections.emptySet();

  /** A map by name that tells names apart by case, or not. */
  public static <T> @NotNull java.util.Map<String, T> newCaseAwareMap(boolean caseSensitive) {
    return caseSensitive ? new java.util.HashMap<>() : new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
  }

  /** The object a synonym names in the end, through synonyms of synonyms; null where one does not resolve (or they loop). */
  public static @Nullable DasObject resolveFinalTarget(@NotNull com.intellij.database.model.DasSynonym synonym) {
    java.util.Set<DasObject> seen = new java.util.HashSet<>();
    DasObject target = synonym;
    while (target instanceof com.intellij.database.model.DasSynonym s) {
      if (!seen.add(s)) return null;
      target = s.resolveTarget();
    }
    return target;
  }

  /** A set of names that tells names apart by case, or not. */
  public static @NotNull java.util.Set<String> newCaseAwareSet(boolean caseSensitive) {
    return caseSensitive ? new java.util.HashSet<>() : new java.util.TreeSet<>(String.CASE_INSENSITIVE_ORDER);
  }

  /** Whether the object has the name, by the casing of its kind. */
  public static boolean nameEqual(@NotNull DasObject object, @Nullable String name, @NotNull CasingProvider casing) {
    return equal(object.getName(), name, casing.getCasing(object.getKind(), object));
  }

  /** Whether two names of the model name the same object: ignoring case where the casing keeps names in mixed case. */
  public static boolean equal(@Nullable String name1, @Nullable String name2, @NotNull Casing casing) {
    if (name1 == null || name2 == null) return name1 == name2;
    return casing.quoted == Case.MIXED ? name1.equalsIgnoreCase(name2) : name1.equals(name2);
  }
}
