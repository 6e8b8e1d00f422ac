/*
 * Builds display names, icons, sort weights and reference text for database model objects in the
 * IDE. Provider connects the platform's presentation hooks to the static helpers. Names come from
 * a node's display name or the object's own name. Icons and kind names come from the per-dialect
 * ModelHelper, and a fixed kind-to-icon table supplies an immediate placeholder. Sort weights
 * follow a fixed kind order scaled by 1000, adjusted for primary keys and element positions.
 */
package com.intellij.database.psi;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasPositioned;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNode;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.icons.AllIcons;
import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.ide.util.treeView.WeighedItem;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.IconManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import gnu.trove.TObjectIntHashMap;

import icons.DatabaseIcons;

import java.util.Comparator;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbPresentation {
  /**
   * Orders names ignoring case, because StringUtil.compare is called with ignoreCase set to true.
   */
  public static final Comparator<String> NAMES_COMPARATOR = (s1, s2) -> StringUtil.compare(s1, s2, true);
  /**
   * Fallback label that getPresentableName returns when a name is empty and the caller asks for
   * substitution.
   */
  public static final @NlsContexts.Label String UNNAMED = DatabaseBundle.message("label.unnamed1");

  public static class Provider extends PresentationProvider<DasObject> {

    @Override
    public @Nullable String getName(@Nullable DasObject object) {
      // Passing true makes an object with an empty name show as UNNAMED rather than as blank text.
      return object == null ? null : getPresentableName(object, true);
    }

    @Override
    public @Nullable Icon getIcon(@Nullable DasObject object) {
      if (object == null) return null;
      // The kind-only icon is available at once and stands in while the object-specific icon is
      // computed. Kinds missing from ourIcons give a null base icon.
      Icon baseIcon = DbPresentation.getIcon(object.getKind());
      // The deferred icon is later resolved through getIcon(DasObject), which asks the dialect's
      // ModelHelper and so can differ per object.
      return IconManager.getInstance().createDeferredIcon(baseIcon, object, DbPresentation::getIcon);
    }

    @Override
    public @Nullable String getTypeName(DasObject object) {
      if (object == null) return null;
      // The kind label is resolved per dialect, so the same kind can read differently for
      // different database systems.
      final Dbms dbms = DbImplUtil.getDbms(object);
      return getPresentableName(object.getKind(), dbms);
    }
  }

  /**
   * Immutable table read only by getIcon(ObjectKind). Several kinds share an icon, for example
   * TABLE and VIRTUAL_TABLE, or USER and LOGIN.
   */
  private static final Map<ObjectKind, Icon> ourIcons = ContainerUtil.<ObjectKind, Icon>immutableMapBuilder()
    .put(ObjectKind.DATABASE, DatabaseIcons.Database)
    .put(ObjectKind.SCHEMA, DatabaseIcons.Schema)
    .put(ObjectKind.SEQUENCE, DatabaseIcons.Sequence)
    .put(ObjectKind.CLUSTER, DatabaseIcons.UnspecifiedCluster)
    .put(ObjectKind.TABLE, DatabaseIcons.Table)
    .put(ObjectKind.COLUMN, DatabaseIcons.Col)
    .put(ObjectKind.INDEX, DatabaseIcons.Index)
    .put(ObjectKind.KEY, DatabaseIcons.GoldKeyAlt)
    .put(ObjectKind.FOREIGN_KEY, DatabaseIcons.BlueKey)
    .put(ObjectKind.MAT_LOG, DatabaseIcons.MaterializedLog)
    .put(ObjectKind.MAT_VIEW, DatabaseIcons.MaterializedView)
    .put(ObjectKind.VIEW, AllIcons.Nodes.DataSchema)
    .put(ObjectKind.CHECK, DatabaseIcons.CheckConstraint)
    .put(ObjectKind.DEFAULT, DatabaseIcons.DefaultConstraint)
    .put(ObjectKind.RULE, DatabaseIcons.Rule)
    .put(ObjectKind.TRIGGER, DatabaseIcons.Trigger)
    .put(ObjectKind.PACKAGE, DatabaseIcons.Package)
    .put(ObjectKind.ALIAS_TYPE, AllIcons.Nodes.Type)
    .put(ObjectKind.TABLE_TYPE, AllIcons.Nodes.Type)
    .put(ObjectKind.OBJECT_TYPE, AllIcons.Nodes.Type)
    .put(ObjectKind.OBJECT_ATTRIBUTE, AllIcons.Nodes.ObjectTypeAttribute)
    .put(ObjectKind.COLLECTION_TYPE, DatabaseIcons.CollectionType)
    .put(ObjectKind.BODY, DatabaseIcons.Body)
    .put(ObjectKind.ROUTINE, DatabaseIcons.Routine)
    .put(ObjectKind.ARGUMENT, DatabaseIcons.Argument)
    .put(ObjectKind.OPERATOR, DatabaseIcons.Operator)
    .put(ObjectKind.OPERATOR_FAMILY, DatabaseIcons.OperatorFamily)
    .put(ObjectKind.OPERATOR_CLASS, DatabaseIcons.OperatorClass)
    .put(ObjectKind.VARIABLE, AllIcons.Nodes.Variable)
    .put(ObjectKind.SYNONYM, DatabaseIcons.Synonym)
    .put(ObjectKind.VIRTUAL_TABLE, DatabaseIcons.Table)
    .put(ObjectKind.SCRIPT, DatabaseIcons.Scripting_script)
    .put(ObjectKind.COLLATION, DatabaseIcons.Collation)
    .put(ObjectKind.CONNECTION, DatabaseIcons.Connector)
    .put(ObjectKind.USER, AllIcons.General.User)
    .put(ObjectKind.ROLE, DatabaseIcons.Role)
    .put(ObjectKind.LOGIN, AllIcons.General.User)
    .put(ObjectKind.FOREIGN_DATA_WRAPPER, DatabaseIcons.Foreign_datawrapper)
    .put(ObjectKind.FOREIGN_TABLE, DatabaseIcons.Foreign_table)
    .put(ObjectKind.SERVER, DatabaseIcons.Foreign_server)
    .put(ObjectKind.USER_MAPPING, DatabaseIcons.User_mapping)
    .put(ObjectKind.DB_LINK, DatabaseIcons.DatabaseLink)
    .put(ObjectKind.EXTERNAL_SCHEMA, DatabaseIcons.External_schema_object)
    .put(ObjectKind.SCHEDULED_EVENT, DatabaseIcons.ScheduledEvent)
    .put(ObjectKind.ACCESS_METHOD, DatabaseIcons.Access_method)
    .put(ObjectKind.AGGREGATE, DatabaseIcons.Aggregate)
    .put(ObjectKind.EXCEPTION, AllIcons.Nodes.ExceptionClass)
    .put(ObjectKind.EXTENSION, DatabaseIcons.Extension)
    .put(ObjectKind.LANGUAGE, DatabaseIcons.Extension)
    .put(ObjectKind.TABLESPACE, DatabaseIcons.Tablespace)
    .put(ObjectKind.MACRO, DatabaseIcons.Macro)
    .put(ObjectKind.PROJECTION, DatabaseIcons.Projection)
    .put(ObjectKind.DATA_FILE, DatabaseIcons.DataFile)
    .put(ObjectKind.PARTITION, DatabaseIcons.Partition)
    .put(ObjectKind.METHOD, AllIcons.Nodes.Method)
    .put(ObjectKind.WAREHOUSE, DatabaseIcons.Warehouse)
    .put(ObjectKind.FORMAT, DatabaseIcons.FileFormat)
    .put(ObjectKind.INDEX_EXTENSION, DatabaseIcons.IndexFun)
    .put(ObjectKind.INDEX_SEARCH_METHOD, DatabaseIcons.Access_method)
    .put(ObjectKind.CONSTANT, DatabaseIcons.Constant)
    .build();

  @Nullable
  public static Icon getIcon(@Nullable ObjectKind kind) {
    // Returns null for any kind that has no entry in the table.
    return ourIcons.get(kind);
  }

  @Nullable
  public static Icon getIcon(@NotNull Dbms dbms, @Nullable ObjectKind kind) {
    ModelHelper helper = ModelFacade.forDbms(dbms).getModelHelper();
    // The helper is looked up before the null check, so a null kind still resolves the dialect's
    // facade and then returns null.
    return kind == null ? null : helper.getIcon(kind);
  }

  @Nullable
  public static Icon getIcon(@NotNull BasicMetaObject<?> meta) {
    // The dialect comes from the model that owns the meta object.
    return getIcon(meta.getModel().dbms, meta.kind);
  }

  @Nullable
  public static Icon getIcon(@NotNull DasObject c) {
    // Unlike the kind-only overload, the object itself is passed to the dialect helper.
    Dbms dbms = DbImplUtil.getDbms(c);
    ModelHelper helper = ModelFacade.forDbms(dbms).getModelHelper();
    return helper.getIcon(c);
  }

  public static @NotNull @NlsContexts.Label String getPresentableName(@NotNull DasObject o, boolean unnamed) {
    // A DbElement is unwrapped first so that a BasicNode delegate supplies its display name. Other
    // objects fall back to getName().
    final Object d = o instanceof DbElement ? ((DbElement)o).getDelegate() : o;
    final String name = d instanceof BasicNode ? ((BasicNode)d).getDisplayName() : o.getName();
    // With unnamed true, an empty or null name becomes UNNAMED. With false, the raw name is
    // returned unchanged, even if it is empty.
    return StringUtil.isEmpty(name) && unnamed ? UNNAMED : name;
  }

  public static boolean isUnnamed(@NotNull DasObject o) {
    // Any non-empty name counts as named.
    if (StringUtil.isNotEmpty(o.getName())) return false;
    // A nameless object counts as unnamed unless it is a routine directly inside a package. Such a
    // routine, or one with no parent, is handled by the next line.
    if (o.getKind() != ObjectKind.ROUTINE) return true;
    final DasObject parent = o.getDasParent();
    return parent == null || parent.getKind() != ObjectKind.PACKAGE;
  }

  @Nls
  public static @NotNull String getPresentableName(@NotNull ObjectKind o, @NotNull Dbms dbms) {
    return ModelFacade.forDbms(dbms).getModelHelper().getName(o);
  }

  @Nls
  public static @NotNull String getPresentableName(@NotNull BasicMetaObject<?> meta) {
    return getPresentableName(meta.kind, meta.getModel().dbms);
  }

  /**
   * Each kind's weight is its list position times 1000: DATABASE 1000, SCHEMA 3000, TABLE 5000,
   * COLUMN 26000, KEY 27000, PARTITION 34000. The 1000-wide gaps leave room for position offsets
   * and the primary-key decrement.
   */
  private static final TObjectIntHashMap<ObjectKind> KIND_WEIGHTS = buildWeights(
    ObjectKind.DATABASE, ObjectKind.DB_LINK, ObjectKind.SCHEMA, ObjectKind.EXTERNAL_SCHEMA,
    ObjectKind.TABLE, ObjectKind.FOREIGN_TABLE, ObjectKind.VIRTUAL_TABLE,
    ObjectKind.MAT_VIEW, ObjectKind.VIEW,
    ObjectKind.CLUSTER,
    ObjectKind.BODY, ObjectKind.ROUTINE, ObjectKind.AGGREGATE, ObjectKind.PACKAGE, ObjectKind.OPERATOR,
    ObjectKind.SEQUENCE, ObjectKind.ALIAS_TYPE, ObjectKind.OBJECT_TYPE, ObjectKind.TABLE_TYPE, ObjectKind.COLLECTION_TYPE,
    ObjectKind.COLLATION, ObjectKind.SYNONYM, ObjectKind.EXCEPTION, ObjectKind.VARIABLE,
    ObjectKind.OBJECT_ATTRIBUTE,
    ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.INDEX, ObjectKind.CHECK, ObjectKind.DEFAULT, ObjectKind.RULE, ObjectKind.TRIGGER,
    ObjectKind.PARTITION);

  private static @NotNull TObjectIntHashMap<ObjectKind> buildWeights(ObjectKind... kinds) {
    final TObjectIntHashMap<ObjectKind> res = new TObjectIntHashMap<>();
    for (int i = 0; i < kinds.length; i++) {
      // Numbering starts at 1 because Trove's get returns 0 for absent keys, so 0 can mean
      // "unlisted". A kind listed twice keeps its later weight.
      res.put(kinds[i], (i + 1) * 1000);
    }
    // Trims spare capacity, since the map is never modified after construction.
    res.compact();
    return res;
  }

  public static int getWeight(@NotNull ObjectKind kind, int groupCount) {
    final int w = KIND_WEIGHTS.get(kind);
    // Unlisted kinds sort after every listed kind. For example, getOrder() 5 with groupCount 2
    // gives 1_000_000 + 5000 + 2 = 1_005_002.
    return w != 0 ? w : 1_000_000 + kind.getOrder() * 1000 + groupCount;
  }

  public static int getWeight(@NotNull Object o, boolean sortPositioned) {
    if (o instanceof BasicElement) {
      BasicElement element = (BasicElement)o;
      Dbms dbms = DbImplUtil.getDbms(element);
      // The dialect's structure provider can override the weight. A result of -1 means it has no
      // opinion, and the generic rules below apply.
      int weight = DatabaseStructure.Provider.forDbms(dbms).getWeight(element);
      if (weight != -1) return weight;
    }
    // Objects that are not DasObject get NONE, which is not in KIND_WEIGHTS.
    final ObjectKind kind = o instanceof DasObject? ((DasObject)o).getKind() : ObjectKind.NONE;
    // A WeighedItem's own weight takes precedence. Otherwise an unlisted kind yields 0 here, with
    // no million-based fallback.
    int weight = o instanceof WeighedItem ? ((WeighedItem)o).getWeight() : KIND_WEIGHTS.get(kind);
    // A primary key gets 26999, so it sorts just before other keys at 27000.
    if (kind == ObjectKind.KEY && o instanceof DasTableKey && ((DasTableKey)o).isPrimary()) {
      weight --;
    }
    // When positions are not sorted separately, the position is added so same-kind items keep
    // their declared order. A column at position 3 gets 26003.
    if (!sortPositioned && o instanceof DasPositioned) {
      weight += ((DasPositioned)o).getPosition();
    }
    return weight;
  }

  public static String arrowToColumns(@Nullable String schemaName,
                                      @Nullable String tableName,
                                      @NotNull MultiRef<? extends DasTypedObject> columnsRef) {
    // A null schema adds no prefix. An empty or null table name makes the whole result empty,
    // whatever the schema and columns are.
    final String prefix = schemaName != null ? schemaName + "." : "";
    // Schema "s", table "t" and columns a and b give arrow() + " s.t (a, b)".
    return StringUtil.isEmpty(tableName) ? "" : arrow() + " " + prefix + tableName + " " + multiRef(columnsRef);
  }

  public static @NotNull String multiRef(@NotNull MultiRef<? extends DasTypedObject> ref) {
    // An empty reference gives "". Null names are dropped, so names [a, null, b] give "(a, b)",
    // and all-null names give "()".
    return ref.size() == 0? "" :
               "(" + StringUtil.join(JBIterable.from(ref.names()).filter(n -> n != null), ", ") + ")";
  }

  /**
   * Returns a string representing an arrowhead: plain ASCII "->" in unit test mode, the UI right arrow otherwise.
   *
   * @return a string containing an arrowhead
   */
  public static @NlsSafe @NotNull String arrow() {
    return ApplicationManager.getApplication().isUnitTestMode() ? "->" : UIUtil.rightArrow();
  }
}
