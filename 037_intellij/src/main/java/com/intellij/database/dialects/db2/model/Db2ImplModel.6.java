package com.intellij.database.dialects.db2.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.db2.model.properties.Db2IndexXmlTypeModel;
import com.intellij.database.dialects.db2.model.properties.Db2PropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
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

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * This is the DB2 LUW meta model, rooted at LightRoot.META and typed by Db2Model.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  static final class LightRoot extends LightBaseRoot implements Db2Root {

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {

      static final class LightTable extends LightBaseRegularNamedElement implements Db2Table {

        static final class LightTableColumn extends LightBaseRegularNamedElement implements Db2TableColumn {

        }

        static final class LightIndex extends LightBaseRegularNamedElement implements Db2Index {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.INDEX;
          }

          /**
           * This index reports no parent table. The database, schema and families below are
           * likewise null or empty, so callers must not walk upward from it.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<Db2Index> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public Db2Schema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The identity includes the surrogate part by default; use identity(false) to leave it
            // out.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getCondition() {
            return Db2GeneratedModelUtil.getCondition((BasicIndex) this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            Db2GeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isClustering() {
            return Db2GeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            Db2GeneratedModelUtil.setClustering(this, clustering);
          }

          public boolean isFunctionBased() {
            return Db2GeneratedModelUtil.isFunctionBased(this);
          }

          public void setFunctionBased(boolean functionBased) {
            Db2GeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return Db2GeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // StringUtil.nullize turns an empty string into null, so an empty comment is never
            // exported.
            myComment = StringUtil.nullize(comment);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied into an immutable list, so later changes to the caller's list do
            // not show here, and getColNames cannot be modified. Guava's copyOf rejects null
            // elements with a NullPointerException. A null argument stores the empty list.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
          }

          /**
           * The varargs array is wrapped and then copied by the list overload, so changing the
           * array afterwards has no effect.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          private @NotNull Set<String> myReverseColNames = Collections.emptySet();

          @Override
          public @NotNull Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            // ImmutableSet.copyOf drops duplicates, keeping the first occurrence's iteration
            // order, and rejects null elements. A null argument stores the empty set.
            myReverseColNames = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.<String>emptySet();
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

          private @Nullable String mySchemaName = null;

          @Override
          public @Nullable String getSchemaName() {
            return mySchemaName;
          }

          @Override
          public void setSchemaName(@Nullable String schemaName) {
            // An empty schema name is stored as null and is therefore left out of export.
            mySchemaName = StringUtil.nullize(schemaName);
          }

          private @NotNull List<String> myColExpressions = Collections.emptyList();

          @Override
          public @NotNull List<String> getColExpressions() {
            return myColExpressions;
          }

          @Override
          public void setColExpressions(@Nullable List<String> colExpressions) {
            // This follows the same rule as setColNames: the list is copied, made immutable, may
            // not hold null elements, and null becomes the empty list.
            myColExpressions = colExpressions != null ? ImmutableList.copyOf(colExpressions) : Collections.<String>emptyList();
          }

          @Override
          public void setColExpressions(String... colExpressions) {
            setColExpressions(Arrays.asList(colExpressions));
          }

          private @Nullable String myColViewName = null;

          @Override
          public @Nullable String getColViewName() {
            return myColViewName;
          }

          @Override
          public void setColViewName(@Nullable String colViewName) {
            // An empty view name is stored as null, which export skips.
            myColViewName = StringUtil.nullize(colViewName);
          }

          private @Nullable Db2IndexXmlTypeModel myXmlTypeMode = null;

          @Override
          public @Nullable Db2IndexXmlTypeModel getXmlTypeMode() {
            return myXmlTypeMode;
          }

          @Override
          public void setXmlTypeMode(@Nullable Db2IndexXmlTypeModel xmlTypeMode) {
            myXmlTypeMode = xmlTypeMode;
          }

          private @NotNull DataType myXmlDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getXmlDataType() {
            return myXmlDataType;
          }

          @Override
          public void setXmlDataType(@NotNull DataType xmlDataType) {
            myXmlDataType = xmlDataType;
          }

          private boolean myXmlDataTypeHashed = false;

          @Override
          public boolean isXmlDataTypeHashed() {
            return myXmlDataTypeHashed;
          }

          @Override
          public void setXmlDataTypeHashed(boolean xmlDataTypeHashed) {
            myXmlDataTypeHashed = xmlDataTypeHashed;
          }

          private @Nullable String myXmlPattern = null;

          @Override
          public @Nullable String getXmlPattern() {
            return myXmlPattern;
          }

          @Override
          public void setXmlPattern(@Nullable String xmlPattern) {
            // An empty pattern is stored as null, which export skips.
            myXmlPattern = StringUtil.nullize(xmlPattern);
          }

          /**
           * An index has no child elements, matching the empty family lists above.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only non-default values are written. Name equal to NO_NAME, false flags, null strings,
           * empty collections and NO_DATA_TYPE are all left out, and importProperties restores
           * exactly those values for absent keys. An index with every property at its default
           * exports nothing.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              String _value = getName();
              if (_value != null && !eq(_value, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameSurrogate();
              if (_value) consumer.accept("NameSurrogate", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameScripted();
              if (_value) consumer.accept("NameScripted", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameQuoted();
              if (_value) consumer.accept("NameQuoted", PropertyConverter.export(_value));
            }
            {
              String _value = myComment;
              if (_value != null) consumer.accept("Comment", PropertyConverter.export(_value));
            }
            {
              boolean _value = isOutdated();
              if (_value) consumer.accept("Outdated", PropertyConverter.export(_value));
            }
            {
              List<String> _value = myColNames;
              if (!_value.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(_value));
            }
            {
              Set<String> _value = myReverseColNames;
              if (!_value.isEmpty()) consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(_value));
            }
            {
              boolean _value = myUnique;
              if (_value) consumer.accept("Unique", PropertyConverter.export(_value));
            }
            {
              String _value = mySchemaName;
              if (_value != null) consumer.accept("SchemaName", PropertyConverter.export(_value));
            }
            {
              List<String> _value = myColExpressions;
              if (!_value.isEmpty()) consumer.accept("ColExpressions", PropertyConverter.exportListOfString(_value));
            }
            {
              String _value = myColViewName;
              if (_value != null) consumer.accept("ColViewName", PropertyConverter.export(_value));
            }
            {
              Db2IndexXmlTypeModel _value = myXmlTypeMode;
              if (_value != null) consumer.accept("XmlTypeMode", PropertyConverter.export(_value));
            }
            {
              DataType _value = myXmlDataType;
              if (_value != null && !eq(_value, ModelConsts.NO_DATA_TYPE)) consumer.accept("XmlDataType", PropertyConverter.export(_value));
            }
            {
              boolean _value = myXmlDataTypeHashed;
              if (_value) consumer.accept("XmlDataTypeHashed", PropertyConverter.export(_value));
            }
            {
              String _value = myXmlPattern;
              if (_value != null) consumer.accept("XmlPattern", PropertyConverter.export(_value));
            }
          }

          /**
           * Every property is reset, not only the keys present in the map. A missing key sets that
           * property back to its default, so importing an empty map clears any earlier state.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _Name = _properties.get("Name");
            String _NameSurrogate = _properties.get("NameSurrogate");
            String _NameScripted = _properties.get("NameScripted");
            String _NameQuoted = _properties.get("NameQuoted");
            String _Comment = _properties.get("Comment");
            String _Outdated = _properties.get("Outdated");
            String _ColNames = _properties.get("ColNames");
            String _ReverseColNames = _properties.get("ReverseColNames");
            String _Unique = _properties.get("Unique");
            String _SchemaName = _properties.get("SchemaName");
            String _ColExpressions = _properties.get("ColExpressions");
            String _ColViewName = _properties.get("ColViewName");
            String _XmlTypeMode = _properties.get("XmlTypeMode");
            String _XmlDataType = _properties.get("XmlDataType");
            String _XmlDataTypeHashed = _properties.get("XmlDataTypeHashed");
            String _XmlPattern = _properties.get("XmlPattern");
            // A name equal to NO_NAME is never exported, so a missing Name key comes back as
            // NO_NAME.
            setName(_Name != null ? PropertyConverter.importString(_Name) : ModelConsts.NO_NAME);
            setNameSurrogate(_NameSurrogate != null ? PropertyConverter.importBoolean(_NameSurrogate) : false);
            setNameScripted(_NameScripted != null ? PropertyConverter.importBoolean(_NameScripted) : false);
            setNameQuoted(_NameQuoted != null ? PropertyConverter.importBoolean(_NameQuoted) : false);
            setComment(_Comment != null ? PropertyConverter.importString(_Comment) : null);
            setOutdated(_Outdated != null ? PropertyConverter.importBoolean(_Outdated) : false);
            setColNames(_ColNames != null ? PropertyConverter.importListOfString(_ColNames) : Collections.<String>emptyList());
            setReverseColNames(_ReverseColNames != null ? PropertyConverter.importSetOfString(_ReverseColNames) : Collections.<String>emptySet());
            setUnique(_Unique != null ? PropertyConverter.importBoolean(_Unique) : false);
            setSchemaName(_SchemaName != null ? PropertyConverter.importString(_SchemaName) : null);
            setColExpressions(_ColExpressions != null ? PropertyConverter.importListOfString(_ColExpressions) : Collections.<String>emptyList());
            setColViewName(_ColViewName != null ? PropertyConverter.importString(_ColViewName) : null);
            setXmlTypeMode(_XmlTypeMode != null ? Db2PropertyConverter.importDb2IndexXmlTypeModel(_XmlTypeMode) : null);
            setXmlDataType(_XmlDataType != null ? PropertyConverter.importDataType(_XmlDataType) : ModelConsts.NO_DATA_TYPE);
            setXmlDataTypeHashed(_XmlDataTypeHashed != null ? PropertyConverter.importBoolean(_XmlDataTypeHashed) : false);
            setXmlPattern(_XmlPattern != null ? PropertyConverter.importString(_XmlPattern) : null);
          }

          /**
           * Property metadata for the index, sorted by property name. Entries in _DEFAULTS line up
           * by position, so COL_EXPRESSIONS (first) defaults to an empty list, NAME (fifth) to
           * ModelConsts.NO_NAME, and XML_DATA_TYPE (thirteenth) to ModelConsts.NO_DATA_TYPE.
           * Adding or reordering a property here means the same change in _DEFAULTS.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = { COL_EXPRESSIONS, COL_NAMES, COL_VIEW_NAME, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, SCHEMA_NAME, UNIQUE, XML_DATA_TYPE, XML_DATA_TYPE_HASHED, XML_PATTERN, XML_TYPE_MODE };
          /**
           * Each entry must equal what importProperties sets when that key is missing, and what
           * exportProperties skips. Otherwise an index exported and imported again would not match
           * its defaults.
           */
          static final Object[] _DEFAULTS = { Collections.emptyList(), Collections.emptyList(), null, null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptySet(), null, false, ModelConsts.NO_DATA_TYPE, false, null, null };
          static final long _INTERNAL = 128L;
          static final BasicMetaReference<Db2Index, ?>[] _REFERENCES = null;

          /**
           * LightIndex::new is the factory this meta object uses to create blank indexes. Those
           * start at the field initializers, which match _DEFAULTS.
           */
          static BasicMetaObject<Db2Index> META = new BasicMetaObject<Db2Index>(ObjectKind.INDEX, Db2Index.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);

          @Override
          public @NotNull BasicMetaObject<Db2Index> getMetaObject() {
            return META;
          }
        }

        private @Nullable String myComment = null;

        static final Object[] _DEFAULTS = { null, Collections.emptyList(), false, null, ModelConsts.NO_NAME, false, false, false, false, -1, null, null, false, false };
        static final BasicMetaReference<Db2Table, ?>[] _REFERENCES = null;
      }

      private @Nullable String myComment = null;

      static final Object[] _DEFAULTS = { null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false };
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;
    }

    /**
     * Root properties pair by position with _DEFAULTS below: DBMS defaults to DB2_LUW, OUTDATED to
     * false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = { DBMS, OUTDATED, SERVER_VERSION };
    static final Object[] _DEFAULTS = { Dbms.DB2_LUW, false, null };
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;
  }
}
