package com.intellij.database.dialects.sqlite.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {

  /** @noinspection UnusedDeclaration*/
  public static final com.intellij.database.model.meta.BasicMetaModel META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {

    /**
     * Root properties, matched by position with _DEFAULTS: DBMS is SQLITE, OUTDATED is false,
     * SERVER_VERSION is null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{Dbms.SQLITE, false, null};
    @SuppressWarnings("all") static final BasicMetaReference<SqliteRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements SqliteSchema {

      /**
       * Schema defaults. Nine values are listed here, and their order has to match the schema's
       * property array.
       */
      static final Object[] _DEFAULTS = new Object[]{false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      @SuppressWarnings("all") static final BasicMetaReference<SqliteSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements SqliteTable {

        /**
         * Table property list. _DEFAULTS on the next line is matched to it by position: NAME
         * defaults to NO_NAME and every flag defaults to false.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY, WITHOUT_ROW_ID};
        static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false, false, false, false};
        @SuppressWarnings("all") static final BasicMetaReference<SqliteTable, ?>[] _REFERENCES = null;

        static final class LightCheck extends LightBaseRegularNamedElement implements SqliteCheck {

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.CHECK;
          }

          @Override
          @Nullable
          public Table getParent() {
            // Returns null here, so this element has no parent table through this accessor. The
            // same holds for the parent family, database and schema below.
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<SqliteCheck> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            // Checks own no child families, so both the kinds list and the family list are empty.
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @Nullable
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            // Equivalent to identity(true), meaning surrogate parts are included in the identity.
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors((BasicColumniation)this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder((SqliteCheck)this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDisabled() {
            return SqliteGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            SqliteGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return SqliteGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            // The getter here is named isAutoCreated, while the util method it calls is named
            // getAutoCreated.
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          @NotNull
          private List<String> myColNames = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // Stores an immutable copy so later changes to the caller's list cannot reach the
            // model. A null argument becomes the empty list, so getColNames never returns null.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          /**
           * Varargs convenience overload. With no arguments it stores an empty list.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @Nullable
          private SqliteOnConflictAlgorithm myOnConflict = null;

          @Override
          @Nullable
          public SqliteOnConflictAlgorithm getOnConflict() {
            return myOnConflict;
          }

          @Override
          public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {
            myOnConflict = onConflict;
          }

          @Nullable
          private String myPredicate = null;

          @Override
          @Nullable
          public String getPredicate() {
            return myPredicate;
          }

          @Override
          public void setPredicate(@Nullable String predicate) {
            // nullize turns an empty predicate into null, so an empty string is never stored and
            // exportProperties has no empty value to write.
            myPredicate = StringUtil.nullize(predicate);
          }

          /**
           * Always false, which agrees with the empty family lists above.
           */
          public boolean hasChildren() {
            return false;
          }

          // Only properties that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // A name equal to NO_NAME counts as unset and is left out, the same way false flags
            // and empty or null values are skipped below.
            String name = getName();
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            List<String> colNames = myColNames;
            // An empty column list is the default, so it is not written.
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            SqliteOnConflictAlgorithm onConflict = myOnConflict;
            if (onConflict != null) {
              consumer.accept("OnConflict", PropertyConverter.export(onConflict));
            }
            String predicate = myPredicate;
            if (predicate != null) {
              consumer.accept("Predicate", PropertyConverter.export(predicate));
            }
          }

          // Missing properties are reset to their defaults.
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String onConflict = _properties.get("OnConflict");
            String predicate = _properties.get("Predicate");
            // Every key is looked up before any setter runs. A missing key sets the property back
            // to its default from _DEFAULTS instead of keeping the current value, so importing a
            // partial map also clears the properties it leaves out.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // A missing ColNames key sets an empty list, which setColNames then keeps as empty.
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            setOnConflict(onConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(onConflict) : null);
            // An imported empty string still becomes null through setPredicate.
            setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
          }

          /**
           * Property metadata for checks, listed in alphabetical order. _DEFAULTS below is matched
           * to this array by position, so reordering or adding an entry here needs the same change
           * there.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, ON_CONFLICT, OUTDATED, PREDICATE};
          /**
           * Defaults aligned index by index with _PROPERTIES: empty column list, NO_NAME, three
           * false name flags, null conflict algorithm, false outdated, null predicate.
           * exportProperties skips a value equal to its default, and importProperties restores it
           * when the key is missing.
           */
          static final Object[] _DEFAULTS = new Object[]{Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, null, false, null};
          /**
           * Bit flags passed to the meta object next to the defaults; the value 2 is kept as given
           * and must stay in step with what BasicMetaObject expects for checks.
           */
          static final long _INTERNAL = 2;
          @SuppressWarnings("all") static final BasicMetaReference<SqliteCheck, ?>[] _REFERENCES = null;

          /**
           * Meta object for checks. LightCheck::new is the factory, and null means checks have no
           * child kinds, which matches hasChildren returning false.
           */
          static BasicMetaObject<SqliteCheck> META = new BasicMetaObject<>(ObjectKind.CHECK,
                                                                                  SqliteCheck.class, LightCheck::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);

          @Override
          @NotNull
          public BasicMetaObject<SqliteCheck> getMetaObject() {
            return META;
          }

        }


        /**
         * Child meta objects in the order they are given: triggers, columns, indices, keys,
         * foreign keys, checks. 0b1100 is a flags value passed through as is. The checks entry
         * reads LightCheck.META, so LightCheck has to be initialized before this field.
         */
        static BasicMetaObject<SqliteTable> META = new BasicMetaObject<>(ObjectKind.TABLE, SqliteTable.class, LightTable::new, _PROPERTIES, _REFERENCES
                                                                                , _DEFAULTS, 0b1100, new BasicMetaObject<?>[]{LightTrigger.META, LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightCheck.META});

        @Override
        @NotNull
        public BasicMetaObject<SqliteTable> getMetaObject() {
          return META;
        }

      }

      static final class LightVirtualTable extends LightBaseRegularNamedElement implements SqliteVirtualTable {

        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.VIRTUAL_TABLE;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<SqliteVirtualTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // The only family kind reported is COLUMN, but getFamilies returns an empty list and
          // getColumns returns the null family, so the columns collection is always empty.
          return Collections.singletonList(ObjectKind.COLUMN);
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        @NotNull
        @SuppressWarnings("unchecked")
        public ModFamily<BasicModIndex> getIndices() {
          // Virtual tables have no indices. NullFamily stands in for every family here, and the
          // raw cast is needed because one shared instance is returned for several element types.
          return (ModFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        @SuppressWarnings("unchecked")
        public ModNamingFamily<BasicModKey> getKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        @SuppressWarnings("unchecked")
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        @SuppressWarnings("unchecked")
        public ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        @SuppressWarnings("unchecked")
        public ModPositioningNamingFamily<SqliteVirtualTableColumn> getColumns() {
          return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

      }

    }

  }
}
