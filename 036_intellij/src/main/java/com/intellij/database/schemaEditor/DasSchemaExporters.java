/*
 * Registers exporters that copy database model elements into the schema editor's objects and write
 * edited objects back onto modifiable elements. Each create builds an editor object from a model
 * element under its parent, and each apply writes its fields, starting with the name and comment
 * common to all kinds. Tables export children in two passes, so keys, indexes and foreign keys can
 * look up their columns by name on a table whose columns are already filled.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.script.generator.NamingService;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The exporters of the objects the schema editor edits: databases and schemas, tables with their columns, keys,
 * indexes and foreign keys.
 */
public final class DasSchemaExporters {
  private DasSchemaExporters() {
  }

  /**
   * One exporter per kind: namespaces, tables, columns, keys, indexes and foreign keys; each call
   * returns a new registry.
   */
  public static @NotNull SchemaExporters createDefaultExporters() {
    SchemaExporters res = new SchemaExporters();
    res.register(new NamespaceExporter());
    res.register(new TableExporter());
    res.register(new ColumnExporter());
    res.register(new KeyExporter());
    res.register(new IndexExporter());
    res.register(new ForeignKeyExporter());
    return res;
  }

  /**
   * Whether a name is written in scripts as it is (a plain identifier whose case the database decides): an unquoted
   * name, unless the element it names was quoted and not scripted.
   */
  public static boolean treatAsPlainIdentifier(@NotNull String name, boolean quoted, @Nullable BasicNamedElement element) {
    // A name typed with quotes is never plain; an unquoted one is plain with no element, or when
    // the element's name is scripted or was not quoted. Editing an element whose name was quoted
    // and not scripted gives false, so it stays quoted.
    return !quoted && (element == null || element.isNameScripted() || !element.isNameQuoted());
  }

  private static void applyName(@NotNull DeObject from, @NotNull BasicModElement to) {
    // Only named targets receive the name and comment; other kinds are left untouched.
    if (to instanceof BasicModNamedElement named) {
      named.setName(from.name);
      named.setComment(from.comment);
    }
  }

  private static @NotNull List<String> names(@NotNull List<DeColumn> columns) {
    List<String> res = new ArrayList<>(columns.size());
    // Keeps the columns' order, so key column names come back in the order the key lists them.
    for (DeColumn column : columns) res.add(column.name);
    return res;
  }

  private static @Nullable DeColumn column(@Nullable DeTable table, @NotNull String name) {
    // Exact, case-sensitive match on the column name; a null table or no match gives null.
    return table == null ? null : JBIterable.from(table.columns).find(c -> c.name.equals(name));
  }

  /** The name and comment of any object. */
  public abstract static class DeObjectExporter<D extends DeObject, B extends BasicElement> extends SchemaExporters.Exporter<D, B> {
    protected DeObjectExporter(@NotNull Class<D> deClass, @NotNull Class<B> basicClass) {
      super(deClass, basicClass);
    }

    /** The element's name as the user writes it: quoted where the name is quoted. */
    public static @NotNull String getIdentifier(@NotNull NamingService service, @NotNull BasicElement element) {
      String name = element.getName();
      // The reverse of treatAsPlainIdentifier: only a name quoted and not scripted is written with
      // quotes.
      boolean quoted = element instanceof BasicNamedElement named && named.isNameQuoted() && !named.isNameScripted();
      return quoted ? service.enquoteName(name) : name;
    }

    /** Sets the name that the user wrote: a quoted one without its quotes, and whether it is a plain identifier. */
    public static void setNameFromText(@NotNull NamingService service,
                                       @NotNull BasicModNamedElement element,
                                       @Nullable BasicNamedElement edited,
                                       @NotNull String text) {
      boolean quoted = service.isQuoted(text);
      // The stored name never keeps its quotes; whether it had them goes into the quoted flag.
      String name = quoted ? service.unquoteIdentifier(text) : text;
      element.setName(name);
      element.setNameQuoted(quoted);
      // edited is the element as it was, so typing a formerly quoted, unscripted name without
      // quotes still does not count as plain.
      element.setNameScripted(treatAsPlainIdentifier(name, quoted, edited));
    }

    protected static <T extends DeObject> @NotNull T init(@NotNull T object, @NotNull BasicElement from) {
      // Only the comment is copied here; each constructor takes the name.
      object.comment = from.getComment();
      return object;
    }

    @Override
    public void apply(@NotNull SchemaApplyHelper helper, @NotNull D from, @NotNull BasicModElement to) {
      applyName(from, to);
    }
  }

  static final class NamespaceExporter extends DeObjectExporter<DeNamespace, BasicNamespace> {
    NamespaceExporter() {
      super(DeNamespace.class, BasicNamespace.class);
    }

    @Override
    protected boolean accepts(@NotNull ObjectKind kind) {
      return kind == ObjectKind.DATABASE || kind == ObjectKind.SCHEMA;
    }

    @Override
    protected @NotNull DeNamespace create(@NotNull SchemaExporters.BasicSchemaExportHelper helper, @NotNull BasicNamespace from, @Nullable DeObject parent) {
      DeNamespace res = init(new DeNamespace(from.getName(), from.getKind(), helper.getModel()), from);
      res.parent = parent;
      // A null parent leaves a top-level namespace not attached to any object.
      if (parent != null) parent.addLightChild(res);
      return res;
    }

    /**
     * Left empty, so applying a namespace writes no children through this exporter.
     */
    @Override
    public void applyChildren(@NotNull SchemaApplyHelper helper, @NotNull DeNamespace from, @NotNull BasicModElement to) {
    }
  }

  static final class TableExporter extends DeObjectExporter<DeTable, BasicTable> {
    TableExporter() {
      super(DeTable.class, BasicTable.class);
    }

    @Override
    protected @NotNull DeTable create(@NotNull SchemaExporters.BasicSchemaExportHelper helper, @NotNull BasicTable from, @Nullable DeObject parent) {
      // The parent must be a DeNamespace or null; any other kind fails the cast.
      DeTable res = init(new DeTable(from.getName(), (DeNamespace)parent, helper.getModel()), from);
      if (parent != null) parent.addLightChild(res);
      return res;
    }

    @Override
    protected void exportChildren(@NotNull SchemaExporters.BasicSchemaExportHelper helper, @NotNull BasicTable from, @NotNull DeTable to) {
      // First pass: only columns are exported and added, so second-pass lookups of key and index
      // columns by name find them.
      for (BasicElement child : from.getChildren()) {
        DeObject de = child instanceof BasicTableColumn ? helper.export(child, true) : null;
        if (de instanceof DeColumn column) to.columns.add(column);
      }
      for (BasicElement child : from.getChildren()) {
        // Second pass: keys, indexes and foreign keys; children of other kinds are not exported.
        DeObject de = child instanceof BasicKey || child instanceof BasicIndex || child instanceof BasicForeignKey ? helper.export(child, true) : null;
        if (de instanceof DeTableKey key) {
          to.keys.add(key);
          // Primary status comes from the model key, not from the exported object.
          if (((BasicKey)child).isPrimary()) to.keys.setPrimaryKey(key);
        }
        else if (de instanceof DeIndex index) to.indices.add(index);
        else if (de instanceof DeForeignKey fk) to.foreignKeys.add(fk);
      }
    }
  }

  static final class ColumnExporter extends DeObjectExporter<DeColumn, BasicTableColumn> {
    ColumnExporter() {
      super(DeColumn.class, BasicTableColumn.class);
    }

    @Override
    protected @NotNull DeColumn create(@NotNull SchemaExporters.BasicSchemaExportHelper helper, @NotNull BasicTableColumn from, @Nullable DeObject parent) {
      // The parent must be the DeTable being filled by the table's first pass.
      DeColumn res = init(new DeColumn(from.getName(), (DeTable)parent, helper.getModel()), from);
      // The type is kept as its specification text, and a not-null column becomes the NOT_NULL
      // flag.
      res.dataType = from.getDataType().getSpecification();
      res.defaultValue = from.getDefaultExpression();
      if (from.isNotNull()) res.flags.add(DeColumn.Flag.NOT_NULL);
      // Fields particular to the model's DBMS are then filled by that DBMS's model helper.
      ModelFacade.forDbms(helper.getModel().getDbms()).getModelHelper().exportLightExport(helper, res, from);
      return res;
    }

    @Override
    public void apply(@NotNull SchemaApplyHelper helper, @NotNull DeColumn from, @NotNull BasicModElement to) {
      super.apply(helper, from, to);
      // Type, default and not-null are written only to typed elements; super.apply has already set
      // name and comment.
      if (to instanceof BasicModTypedElement typed) {
        typed.setDataType(from.getDataType());
        typed.setDefaultExpression(from.defaultValue);
        typed.setNotNull(from.flags.contains(DeColumn.Flag.NOT_NULL));
      }
    }
  }

  static final class KeyExporter extends DeObjectExporter<DeTableKey, BasicKey> {
    KeyExporter() {
      super(DeTableKey.class, BasicKey.class);
    }

    @Override
    protected @NotNull DeTableKey create(@NotNull SchemaExporters.BasicSchemaExportHelper helper, @NotNull BasicKey from, @Nullable DeObject parent) {
      DeTableKey res = init(new DeTableKey(from.getName(), (DeTable)parent, helper.getModel()), from);
      for (String name : from.getColNames()) {
        DeColumn column = column((DeTable)parent, name);
        // Key columns missing from the parent table are dropped: a key over (a, x) on a table
        // holding only a keeps just a.
        if (column != null) res.columns.add(column);
      }
      return res;
    }

    @Override
    public void apply(@NotNull SchemaApplyHelper helper, @NotNull DeTableKey from, @NotNull BasicModElement to) {
      super.apply(helper, from, to);
      if (to instanceof BasicModKey key) {
        // Written back in the current column order, with the primary flag from the editor object.
        key.setColNames(names(from.columns).toArray(new String[0]));
        key.setPrimary(from.isPrimary());
      }
    }
  }

  static final class IndexExporter extends DeObjectExporter<DeIndex, BasicIndex> {
    IndexExporter() {
      super(DeIndex.class, BasicIndex.class);
    }

    @Override
    protected @NotNull DeIndex create(@NotNull SchemaExporters.BasicSchemaExportHelper helper, @NotNull BasicIndex from, @Nullable DeObject parent) {
      DeIndex res = init(new DeIndex(from.getName(), (DeTable)parent, helper.getModel()), from);
      res.unique = from.isUnique();
      for (String name : from.getColNames()) {
        DeColumn column = column((DeTable)parent, name);
        // A column listed among the reverse names sorts descending; every other one ascending.
        DasIndex.Sorting sorting = from.getReverseColNames().contains(name) ? DasIndex.Sorting.DESC : DasIndex.Sorting.ASC;
        // A name matching no table column still becomes an item, built from the bare name.
        res.items.add(column != null ? new DeIndex.Item(column, sorting) : new DeIndex.Item(name, sorting));
      }
      return res;
    }

    @Override
    public void apply(@NotNull SchemaApplyHelper helper, @NotNull DeIndex from, @NotNull BasicModElement to) {
      super.apply(helper, from, to);
      if (to instanceof BasicModIndex index) {
        List<String> names = new ArrayList<>();
        java.util.Set<String> reverse = new java.util.HashSet<>();
        for (DeIndex.Item item : from.items) {
          // Each item gives its column's name, else its expression; items with neither are skipped
          // and appear in neither array.
          String name = item.column != null ? item.column.name : item.expression;
          if (name == null) continue;
          names.add(name);
          if (item.sorting == DasIndex.Sorting.DESC) reverse.add(name);
        }
        index.setColNames(names.toArray(new String[0]));
        // The reverse set holds only the DESC names, so ascending is the default that create reads
        // back.
        index.setReverseColNames(reverse);
        index.setUnique(from.unique);
      }
    }
  }

  static final class ForeignKeyExporter extends DeObjectExporter<DeForeignKey, BasicForeignKey> {
    ForeignKeyExporter() {
      super(DeForeignKey.class, BasicForeignKey.class);
    }

    @Override
    protected @NotNull DeForeignKey create(@NotNull SchemaExporters.BasicSchemaExportHelper helper, @NotNull BasicForeignKey from, @Nullable DeObject parent) {
      DeForeignKey res = init(new DeForeignKey(from.getName(), (DeTable)parent, helper.getModel()), from);
      BasicKey refKey = from.getRefKey();
      BasicLikeTable refTable = refKey == null ? null : refKey.getLikeTable();
      // Without a referenced key, or when it lies on something other than a BasicTable, target
      // stays null.
      res.target = refTable instanceof BasicTable ? (DeTable)helper.export(refTable, false) : null;
      List<String> cols = from.getColNames();
      List<String> refCols = from.getRefColNames();
      // Columns pair by position: for cols (a, b) and refCols (x), a pairs with x's column if
      // found and b gets a null target; local names not in the table are skipped.
      for (int i = 0; i < cols.size(); i++) {
        DeColumn column = column((DeTable)parent, cols.get(i));
        if (column == null) continue;
        DeColumn target = i < refCols.size() ? column(res.target, refCols.get(i)) : null;
        res.refs.add(new DeForeignKey.Ref(column, target));
      }
      return res;
    }

    @Override
    public void apply(@NotNull SchemaApplyHelper helper, @NotNull DeForeignKey from, @NotNull BasicModElement to) {
      super.apply(helper, from, to);
      if (to instanceof BasicModForeignKey fk) {
        List<String> cols = new ArrayList<>();
        List<String> refCols = new ArrayList<>();
        for (DeForeignKey.Ref ref : from.refs) {
          cols.add(ref.column.name);
          if (ref.target != null) refCols.add(ref.target.name);
        }
        ((BasicModConstraint)fk).setColNames(cols.toArray(new String[0]));
        // Referenced names are written only when every ref has a target; with refs a to x and b to
        // none, two names against one leave them unchanged.
        if (refCols.size() == cols.size()) fk.setRefColNames(refCols);
        if (from.target != null) {
          fk.setRefTableName(from.target.name);
          DeObject schema = from.target.getParent();
          // The referenced schema is the target table's parent, by name, or null when it has none.
          fk.setRefSchemaName(schema == null ? null : schema.name);
        }
      }
    }
  }
}
