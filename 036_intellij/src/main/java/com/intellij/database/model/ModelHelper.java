/*
 * Supplies overridable default behaviour for database model objects: display names and icons for
 * object kinds and objects, column rules used when exporting to and applying from the schema
 * editor, insert requirements, grid completion types, and sample property values for generated
 * object templates. Each method has a usable default body, so subclasses override only the hooks
 * they need. fillPropertiesWithExamples depends on getName through generateTemplateName and on
 * setTemplateName to build its sample names. getIcon delegates column icons to getColumnIcon.
 */
package com.intellij.database.model;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModLikeColumn;
import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSynonym;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.schemaEditor.DbObjectEditorFactory;
import com.intellij.database.schemaEditor.SchemaApplyHelper;
import com.intellij.database.schemaEditor.SchemaExporters;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseBundle.message;
import static com.intellij.database.DatabaseBundle.messagePointer;
import static com.intellij.database.datagrid.DataGridUtil.getDatabaseColumn;
import static com.intellij.database.run.ui.DataAccessType.DATABASE_DATA;
import static com.intellij.util.ObjectUtils.notNull;
import static com.intellij.util.ObjectUtils.tryCast;
import static icons.DatabaseIcons.*;

/**
 * Declared abstract although no member is abstract, so every method here is a default that a
 * subclass may replace.
 */
public abstract class ModelHelper {

  /**
   * Shared instance that uses only the defaults; it is an empty anonymous subclass because the
   * class itself cannot be instantiated.
   */
  public static final ModelHelper DUMMY = new ModelHelper() {};

  /**
   * Variants act as identity tokens: fillPropertiesWithExamples compares them with ==, so the
   * shared constants below must be passed, not new instances with equal text.
   */
  public static class ObjectKindVariant {
    /**
     * Held as a supplier so the localized text is resolved on each getText call, not when the
     * constant is created.
     */
    private final Supplier<@Nls String> myDisplayName;

    public ObjectKindVariant(Supplier<@Nls String> name) {
      myDisplayName = name;
    }

    public @Nls String getText() {
      return myDisplayName.get();
    }
  }

  /**
   * Single variant for every kind except routines, with empty display text.
   */
  public static final ObjectKindVariant DEFAULT = new ObjectKindVariant(() -> "");
  public static final ObjectKindVariant FUNCTION = new ObjectKindVariant(messagePointer("ObjectKindVariant.function"));
  public static final ObjectKindVariant PROCEDURE = new ObjectKindVariant(messagePointer("ObjectKindVariant.procedure"));

  /**
   * Only the ROOT kind is renamed, to the data source label; every other kind uses its own
   * presentable name.
   */
  public @Nls @NotNull String getName(@NotNull ObjectKind kind) {
    return kind == ObjectKind.ROOT ? message("ObjectKind.data.source") : kind.getPresentableName();
  }

  public @Nullable Icon getIcon(@NotNull ObjectKind kind) {
    return DbPresentation.getIcon(kind);
  }

  public @Nullable Icon getIcon(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    // An invalid PSI element gets the kind icon before any of its properties are read.
    if (object instanceof PsiElement && !((PsiElement)object).isValid()) return getIcon(kind);

    if (kind == ObjectKind.COLUMN && object instanceof DasColumn) return getColumnIcon((DasColumn)object);
    if (kind == ObjectKind.KEY && object instanceof DasTableKey) return ((DasTableKey)object).isPrimary() ? GoldKey : GoldKeyAlt;
    if (kind == ObjectKind.FOREIGN_KEY && object instanceof DasForeignKey) {
      DasForeignKey.RuleAction r1 = ((DasForeignKey)object).getUpdateRule();
      DasForeignKey.RuleAction r2 = ((DasForeignKey)object).getDeleteRule();
      // A null rule counts like NO_ACTION; for example, update CASCADE with a null delete rule
      // gives BlueKeyTrigger, while both rules null gives BlueKey.
      return r1 != null && r1 != DasForeignKey.RuleAction.NO_ACTION ||
             r2 != null && r2 != DasForeignKey.RuleAction.NO_ACTION ? BlueKeyTrigger : BlueKey;
    }
    if (kind == ObjectKind.INDEX && object instanceof DasIndex) {
      DasIndex index = (DasIndex)object;
      // Uniqueness picks the family and function-based picks the variant: unique and
      // function-based gives IndexUniqueFun, and neither gives Index.
      return index.isUnique() ? index.isFunctionBased() ? IndexUniqueFun : IndexUnique : index.isFunctionBased() ? IndexFun : Index;
    }
    // Scripts, aggregates and macros are excluded even when they implement DasRoutine, so they
    // fall through to the plain kind icon.
    if (kind != ObjectKind.SCRIPT && kind != ObjectKind.AGGREGATE && kind != ObjectKind.MACRO && object instanceof DasRoutine) {
      DasRoutine.Kind routineKind = ((DasRoutine)object).getRoutineKind();
      // A routine kind that is neither PROCEDURE nor FUNCTION, including null, shows the generic
      // Routine icon.
      return routineKind == DasRoutine.Kind.PROCEDURE ? Procedure : routineKind == DasRoutine.Kind.FUNCTION ? Function : Routine;
    }
    if (kind == ObjectKind.CLUSTER && object instanceof DasCluster) {
      ClusterType clusterType = ((DasCluster)object).getClusterType();
      // Any cluster type other than INDEX or HASH, including null, gets UnspecifiedCluster.
      return clusterType == ClusterType.INDEX ? IndexCluster : clusterType == ClusterType.HASH ? HashCluster : UnspecifiedCluster;
    }
    return getIcon(kind);
  }

  /**
   * Default gives no suffix for trigger or table nodes; subclasses return text to append.
   */
  public @Nullable @Nls String nodeTriggerSuffix(@NotNull BasicTrigger trigger) {
    return null;
  }

  public @Nullable String nodeTableSuffix(@NotNull BasicTable delegate) {
    return null;
  }

  /**
   * The default expression is always copied. A sequence identity is set only for AUTO_INC columns,
   * taken from the source table column when it has one and UNKNOWN otherwise; a column without the
   * flag has its identity cleared to null.
   */
  public void exportApplyColumn(@NotNull SchemaApplyHelper helper, @NotNull DeColumn from, @NotNull BasicModTableColumn to) {
    to.setDefaultExpression(from.defaultValue);
    boolean autoInc = from.flags.contains(DeColumn.Flag.AUTO_INC);
    BasicTableColumn tableColumn = tryCast(from.unwrap(), BasicTableColumn.class);
    SequenceIdentity se = tableColumn == null ? null : tableColumn.getSequenceIdentity();
    to.setSequenceIdentity(autoInc ? notNull(se, SequenceIdentity.UNKNOWN) : null);
  }
  
  public void exportLightExport(@NotNull SchemaExporters.BasicSchemaExportHelper helper, @NotNull DeColumn to, @NotNull BasicTableColumn from) {
    // Runs the other way from exportApplyColumn: AUTO_GENERATED on the source column adds
    // AUTO_INC, and an absent attribute leaves existing flags untouched.
    Set<DasColumn.Attribute> attrs = from.getTable().getColumnAttrs(from);
    if (attrs.contains(DasColumn.Attribute.AUTO_GENERATED)) to.flags.add(DeColumn.Flag.AUTO_INC);
  }

  public boolean gridColumnHasDefaultValue(BasicElement column) {
    return false;
  }

  public int getJdbcType(BasicTypedElement element) {
    // Reads the jdbcType stored on the element's data type, so the element must have a data type.
    return element.getDataType().jdbcType;
  }

  public DasTable sqlCreateFakeTable(String catalog, String schema, String tableName) {
    // No default exists; only a subclass that overrides this can be called safely.
    throw new UnsupportedOperationException();
  }

  public void ddlPreviewProcessCorrespondence(@NotNull Collection<ElementDelta<?>> correspondence, @NotNull ElementDelta<BasicElement> delta) {
  }

  /**
   * Appends extra details of a {@code delegate} to the documentation; does nothing by default
   */
  public void docAppendInfo(@NotNull BasicElement delegate, @NotNull StringBuilder sb) { }

  public boolean mustParticipateInInsert(@NotNull DasColumn column) {
    // A column must be given a value in an INSERT only when it is not auto, has no default and is
    // NOT NULL; for example, a NOT NULL column with no default is required, and giving it a
    // default makes it optional.
    return !DasUtil.isAuto(column) && column.getDefault() == null && column.isNotNull();
  }

  public @Nullable DataType getDataTypeForGridCompletion(@NotNull DataGrid grid, @NotNull ModelIndex<DataConsumer.Column> column) {
    // The grid column is mapped back to its database column; when no mapping exists the result is
    // null instead of failing.
    DasColumn dasColumn = getDatabaseColumn(grid, grid.getDataModel(DATABASE_DATA).getColumn(column));
    return dasColumn != null ? dasColumn.getDataType() : null;
  }

  public @NotNull String unquoteEnumValue(@NotNull String value) {
    // Default removes surrounding quotes with the platform string utility; dialects with other
    // quoting override this.
    return StringUtil.unquoteString(value);
  }

  public @NotNull JBIterable<ObjectKindVariant> generationVariants(@NotNull BasicMetaObject<?> meta) {
    // Routines offer two template variants, FUNCTION then PROCEDURE.
    if (meta.kind == ObjectKind.ROUTINE) {
      return JBIterable.of(FUNCTION, PROCEDURE);
    }
    return JBIterable.of(DEFAULT);
  }

  /**
   * Configures a new element with sample values and records each one in vars under its placeholder
   * key; for named elements the generated name is both key and value. The parent is also named,
   * and given an index column when the element is an index.
   */
  public void fillPropertiesWithExamples(@NotNull BasicModElement element, @NotNull ObjectKindVariant variant, @NotNull Map<String, String> vars) {
    String name = generateTemplateName(element.getKind());
    if (element instanceof BasicModNamedElement) {
      setTemplateName((BasicModNamedElement)element, name);
      vars.put(name, name);
    }
    if (element instanceof BasicModView) {
      String query = "select * from my_table";
      ((BasicModView)element).setSourceText(new SimpleCompositeText(query, CompositeText.Kind.COMPACT_DEFINITION));
      vars.put("src", query);
    }
    BasicElement parent = element.getParent();
    // A body takes the same generated name as its named parent, so both show one name, and no
    // separate vars entry is added.
    if (element.getKind() == ObjectKind.BODY) {
      BasicModNamedElement namedParent = tryCast(parent, BasicModNamedElement.class);
      if (namedParent != null) setTemplateName(namedParent, name);
    }
    if (parent instanceof BasicModLikeTable) {
      // A table-like parent gets a name built from its own kind, recorded under that name as key.
      String pName = generateTemplateName(parent.getKind());
      setTemplateName((BasicModLikeTable)parent, pName);
      vars.put(pName, pName);
    }
    if (element instanceof BasicModTrigger) {
      ((BasicModTrigger)element).setTurn(TrigTurn.AFTER_STMT);
      vars.put("turn", "after");
      ((BasicModTrigger)element).setEvents(Collections.singleton(TrigEvent.INSERT));
      vars.put("event", "insert");
      vars.put("for_each", "statement");
    }
    if (element instanceof BasicModIndex) {
      // The cast assumes an index's parent is a table-like element or null; when present, a column
      // named idx_column is created so the index's column name matches a real column.
      BasicModLikeTable tab = (BasicModLikeTable)element.getParent();
      if (tab != null) {
        BasicModLikeColumn col = tab.getColumns().createNewOne();
        setTemplateName(col, "idx_column");
      }
      ((BasicModIndex)element).setColNames("idx_column");
      vars.put("idx_columns", "idx_column");
    }
    if (element instanceof BasicModSynonym) {
      ((BasicModSynonym)element).setTargetObjectKind(ObjectKind.TABLE);
      vars.put("synonym_target_kind", "table");
      ((BasicModSynonym)element).setTargetObjectName("synonym_target");
      vars.put("synonym_target", "synonym_target");
    }
    if (element instanceof BasicModRoutine) {
      BasicModRoutine routine = (BasicModRoutine)element;
      // Identity check, so any variant other than FUNCTION, including DEFAULT, yields a procedure.
      boolean isFunc = variant == FUNCTION;
      routine.setRoutineKind(isFunc ? DasRoutine.Kind.FUNCTION : DasRoutine.Kind.PROCEDURE);
      // Every sample routine gets one int argument arg1; only functions also get a varchar return
      // argument.
      BasicModArgument arg = routine.getArguments().createNewOne();
      setTemplateName(arg, "arg1");
      arg.setDataType(DataTypeFactory.of("int"));
      vars.put("args", "arg1 int");
      if (isFunc) {
        routine.createOrGetReturnArgument().setDataType(DataTypeFactory.of("varchar"));
        vars.put("return", "varchar");
      }
    }
  }

  protected @NotNull String generateTemplateName(@NotNull ObjectKind expKind) {
    String kindName = getName(expKind);
    // Spaces become underscores before lowercasing and the suffix is appended; for example, a kind
    // named "Table Column" gives "table_column_name".
    return StringUtil.toLowerCase(kindName.replace(' ', '_')) + "_name";
  }

  protected void setTemplateName(BasicModNamedElement named, String name) {
    // Names are marked unquoted and scripted so the sample name appears as written in generated
    // text.
    named.setName(name);
    named.setNameQuoted(false);
    named.setNameScripted(true);
  }

  /**
   * Returns the comment unchanged by default
   */
  public @Nullable String handleRoutineComment(@NotNull BasicModNamedElement procedure, @Nullable String comment) {
    return comment;
  }

  protected Icon getColumnIcon(@NotNull DasColumn column) {
    DasTable table = column.getTable();
    // With no owning table the attribute set is empty, so only the NOT NULL state affects the
    // icon.
    Set<DasColumn.Attribute> attrs = table == null ? Collections.emptySet() : table.getColumnAttrs(column);
    boolean pinned = column.isNotNull();
    boolean inIndex = attrs.contains(DasColumn.Attribute.INDEX);
    boolean pk = attrs.contains(DasColumn.Attribute.PRIMARY_KEY);
    boolean fk = attrs.contains(DasColumn.Attribute.FOREIGN_KEY);
    // Key type picks the base icon (both keys gold-blue, primary gold, foreign blue, none plain);
    // NOT NULL adds Dot and index membership adds Index, so a NOT NULL indexed primary key gives
    // ColGoldKeyDotIndex.
    if (pk && fk) {
      if (pinned) {
        return inIndex ? ColGoldBlueKeyDotIndex : ColGoldBlueKeyDot;
      }
      else {
        return inIndex ? ColGoldBlueKeyIndex : ColGoldBlueKey;
      }
    }
    else if (pk) {
      if (pinned) {
        return inIndex ? ColGoldKeyDotIndex : ColGoldKeyDot;
      }
      else {
        return inIndex ? ColGoldKeyIndex : ColGoldKey;
      }
    }
    else if (fk) {
      if (pinned) {
        return inIndex ? ColBlueKeyDotIndex : ColBlueKeyDot;
      }
      else {
        return inIndex ? ColBlueKeyIndex : ColBlueKey;
      }
    }
    else if (pinned) {
      return inIndex ? ColDotIndex : ColDot;
    }
    else {
      return inIndex ? ColIndex : Col;
    }
  }

  public @Nullable Pair<@Nls String, String> getDocumentationLink(@NotNull BasicElement element) {
    // Default offers no documentation link; subclasses can build one with link, a name and URL
    // pair.
    return null;
  }

  protected static @NotNull Pair<@Nls String, String> link(@Nls String name, String url) {
    return Pair.create(name, url);
  }

  public @NotNull DbObjectEditorFactory getObjectEditorFactory() {
    // Default editor factory, replaceable by subclasses.
    return DbObjectEditorFactory.DEFAULT;
  }

  /**
   * Invalidates any cached introspection results
   */
  public void invalidateIntrospectionCache(@NotNull BasicModModel model) {
  }
}
