package com.intellij.database.dialects.sqlite.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("MethodOverridesInaccessibleMethodOfSuper")
public final class SqliteImplModel extends BaseModel implements SqliteModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {
    /**
     * Root properties and their defaults, matched by position. DBMS defaults to SQLITE, OUTDATED
     * to false, and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};

    static final Object[] _DEFAULTS = {Dbms.SQLITE, false, null};

    static final BasicMetaReference<SqliteRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements SqliteSchema {
      /**
       * Positional defaults for the schema's properties. NO_NAME takes the name slot, matching the
       * convention the nested element classes use.
       */
      static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

      static final BasicMetaReference<SqliteSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements SqliteTable {
        static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY, WITHOUT_ROW_ID};

        /**
         * One default for each entry of _PROPERTIES above, in the same order. NAME is first with
         * NO_NAME, and every flag after it is false.
         */
        static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false, false, false, false};

        static final BasicMetaReference<SqliteTable, ?>[] _REFERENCES = null;

        static final class LightIndex extends LightBaseRegularNamedElement implements SqliteIndex {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.INDEX;
          }

          /**
           * A LightIndex has no parent link. getParent, getParentFamily, getDatabase and getSchema
           * all return null, so callers must handle null instead of walking up the tree.
           */
          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<SqliteIndex> getParentFamily() {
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
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          /**
           * An index has no child families, so this always reports false.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          @Nullable
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // The no-argument form includes the surrogate part of the identity.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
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
          public boolean isClustering() {
            return SqliteGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            SqliteGeneratedModelUtil.setClustering(this, clustering);
          }

          public boolean isFunctionBased() {
            return SqliteGeneratedModelUtil.isFunctionBased(this);
          }

          public void setFunctionBased(boolean functionBased) {
            SqliteGeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Column names of the index, kept as an immutable copy. A null argument becomes an empty
           * list, so the getter never returns null.
           */
          @NotNull
          private List<String> myColNames = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // ImmutableList.copyOf keeps later changes to the caller's list out of this element.
            // It throws on null entries, so a list holding a null name fails here.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          /**
           * Varargs overload. Arrays.asList only wraps the array, but the copy made in setColNames
           * detaches it. A null array passed directly would throw in Arrays.asList.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @NotNull
          private Set<String> myReverseColNames = Collections.emptySet();

          @Override
          @NotNull
          public Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            // ImmutableSet.copyOf drops duplicate names, keeping the first occurrence and its
            // position. Null entries throw.
            myReverseColNames = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.emptySet();
          }

          @NotNull
          private List<String> myColumnCollations = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getColumnCollations() {
            return myColumnCollations;
          }

          @Override
          public void setColumnCollations(@Nullable List<String> columnCollations) {
            // Collations are kept in a list apart from the column names. This class never checks
            // that the two lists have the same length.
            myColumnCollations = columnCollations != null ? ImmutableList.copyOf(columnCollations) : Collections.emptyList();
          }

          @Override
          public void setColumnCollations(String... columnCollations) {
            setColumnCollations(Arrays.asList(columnCollations));
          }

          private boolean myUnique = false;

          @Override
          public boolean isUnique() {
            return myUnique;
          }

          @Override
          public void setUnique(boolean unique) {
            myUnique = unique;
          }

          @Nullable
          private String myCondition = null;

          @Override
          @Nullable
          public String getCondition() {
            return myCondition;
          }

          @Override
          public void setCondition(@Nullable String condition) {
            // StringUtil.nullize turns an empty string into null, so "" and null are stored the
            // same way. exportProperties then skips the Condition entry in both cases.
            myCondition = StringUtil.nullize(condition);
          }

          /**
           * Writes only the properties that differ from their defaults. A false flag, an empty
           * collection, a null condition or a NO_NAME name adds no entry, which keeps the exported
           * map short.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

            final String _name = getName();
            // The NO_NAME check mirrors importProperties, which restores NO_NAME when "Name" is
            // absent. Exporting it would be redundant.
            if (_name != null && !SqliteImplModel.eq(_name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(_name));
            }
            final boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            final boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            final boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            final boolean _outdated = isOutdated();
            if (_outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            // These read the fields directly rather than the getters. Every field is non-null by
            // construction except myCondition, which is checked below.
            final List<String> _colNames = myColNames;
            if (!_colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(_colNames));
            }
            final Set<String> _reverseColNames = myReverseColNames;
            if (!_reverseColNames.isEmpty()) {
              consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(_reverseColNames));
            }
            final List<String> _columnCollations = myColumnCollations;
            if (!_columnCollations.isEmpty()) {
              consumer.accept("ColumnCollations", PropertyConverter.exportListOfString(_columnCollations));
            }
            final boolean _unique = myUnique;
            if (_unique) {
              consumer.accept("Unique", PropertyConverter.export(_unique));
            }
            final String _condition = myCondition;
            if (_condition != null) {
              consumer.accept("Condition", PropertyConverter.export(_condition));
            }
          }

          /**
           * Every property is set from the map, including absent ones, which are reset to their
           * default. Importing into an element that already has data therefore clears anything the
           * map does not mention, and does not merge. The defaults here must stay in line with
           * those in exportProperties and _DEFAULTS.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {

            final String _name = _properties.get("Name");
            final String _nameSurrogate = _properties.get("NameSurrogate");
            final String _nameScripted = _properties.get("NameScripted");
            final String _nameQuoted = _properties.get("NameQuoted");
            final String _outdated = _properties.get("Outdated");
            final String _colNames = _properties.get("ColNames");
            final String _reverseColNames = _properties.get("ReverseColNames");
            final String _columnCollations = _properties.get("ColumnCollations");
            final String _unique = _properties.get("Unique");
            final String _condition = _properties.get("Condition");
            // The property keys read here must match the keys written in exportProperties exactly.
            // A renamed key would make round-tripped data fall back silently to its default.
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            setColNames(_colNames != null ? PropertyConverter.importListOfString(_colNames) : Collections.emptyList());
            setReverseColNames(_reverseColNames != null ? PropertyConverter.importSetOfString(_reverseColNames) : Collections.emptySet());
            setColumnCollations(_columnCollations != null ? PropertyConverter.importListOfString(_columnCollations) : Collections.emptyList());
            setUnique(_unique != null ? PropertyConverter.importBoolean(_unique) : false);
            // The imported condition passes through setCondition, so an empty string read back
            // still becomes null.
            setCondition(_condition != null ? PropertyConverter.importString(_condition) : null);
          }

          /**
           * _PROPERTIES and _DEFAULTS are parallel arrays: the entry at position i in _DEFAULTS is
           * the default for the property at position i in _PROPERTIES. For example, position 2
           * pairs CONDITION with null and position 3 pairs NAME with NO_NAME. Reordering one array
           * without the other mismatches every default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COLUMN_COLLATIONS, CONDITION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, UNIQUE};

          /**
           * These values must agree with the initial field values and with the fallbacks used in
           * importProperties.
           */
          static final Object[] _DEFAULTS = {Collections.emptyList(), Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptySet(), false};

          /**
           * Passed to BasicMetaObject as its internal flags value.
           */
          static final long _INTERNAL = 4L;

          static final BasicMetaReference<SqliteIndex, ?>[] _REFERENCES = null;

          /**
           * LightIndex::new is the factory this meta object uses to create instances. The final
           * null argument gives this kind no child meta objects, which is consistent with
           * hasChildren returning false and getFamilies being empty.
           */
          static BasicMetaObject<SqliteIndex> META = new BasicMetaObject<SqliteIndex>(ObjectKind.INDEX, SqliteIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);

          @NotNull
          @Override
          public BasicMetaObject<SqliteIndex> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
