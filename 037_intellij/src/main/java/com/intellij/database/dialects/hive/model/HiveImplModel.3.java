package com.intellij.database.dialects.hive.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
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

/**
 * Hive model implementation; the nested Light classes hold per-element state for the root, schema,
 * table and key kinds.
 */
public final class HiveImplModel extends BaseModel implements HiveModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);

  static final class LightRoot extends LightBaseRoot implements HiveRoot {

    /**
     * Read index for index with _DEFAULTS below: DBMS defaults to Dbms.HIVE, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
      DBMS
      , OUTDATED
      , SERVER_VERSION
      };
    static final Object[] _DEFAULTS = new Object[] {
      Dbms.HIVE
      , false
      , null
      };
    /**
     * This element kind declares no references.
     */
    static final BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements HiveSchema {

      @Nullable private String myComment = null;

      @NotNull private List<NameValue> myProperties = Collections.emptyList();

      @Nullable private String myLocation = null;

      static final Object[] _DEFAULTS = new Object[] {
        null
        , false
        , null
        , 0
        , null
        , ModelConsts.NO_NAME
        , false
        , false
        , false
        , false
        , null
        , Collections.emptyList()
        , false
        };
      static final BasicMetaReference<HiveSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements HiveTable {
        @Nullable
        @Override
        public String getNaturalName() {
          return HiveGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public String identity() {
          // Shorthand for identity(true), so surrogate parts are included.
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return HiveGeneratedModelUtil.getPredecessors(this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return HiveGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return HiveGeneratedModelUtil.calculateDisplayOrder(this);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate) {
          return HiveGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return HiveGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isSystem() {
          return HiveGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean value) {
          HiveGeneratedModelUtil.setSystem(this, value);
        }

        @Override
        public boolean isAutoCreated() {
          return HiveGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable private String myComment = null;

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        /**
         * Empty strings are stored as null, so an empty comment reads back as null and is not
         * exported.
         */
        @Override
        public void setComment(@Nullable String value) {
          myComment = StringUtil.nullize(value);
        }

        private int myBucketsNum = 0;

        @Override
        public int getBucketsNum() {
          return myBucketsNum;
        }

        @Override
        public void setBucketsNum(int value) {
          myBucketsNum = value;
        }

        @Nullable private String myRowFormatSerde = null;

        @Nullable
        @Override
        public String getRowFormatSerde() {
          return myRowFormatSerde;
        }

        @Override
        public void setRowFormatSerde(@Nullable String value) {
          // Follows the same empty-to-null rule as setComment; the other string setters below do
          // too.
          myRowFormatSerde = StringUtil.nullize(value);
        }

        @NotNull private List<NameValue> mySerdeProperties = Collections.emptyList();

        @NotNull
        @Override
        public List<NameValue> getSerdeProperties() {
          return mySerdeProperties;
        }

        /**
         * Stores a copy, so later changes to the caller's list do not reach the table, and the
         * getter hands out an immutable list. Null becomes an empty list, so getSerdeProperties
         * never returns null. A null element inside the list makes ImmutableList.copyOf throw.
         */
        @Override
        public void setSerdeProperties(@Nullable List<NameValue> value) {
          mySerdeProperties = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();
        }

        /**
         * Wraps the array and goes through the list setter, so the same copy and null rules apply.
         */
        @Override
        public void setSerdeProperties(NameValue... value) {
          setSerdeProperties(Arrays.asList(value));
        }

        @Nullable private String myInputFormat = null;

        @Nullable
        @Override
        public String getInputFormat() {
          return myInputFormat;
        }

        @Override
        public void setInputFormat(@Nullable String value) {
          myInputFormat = StringUtil.nullize(value);
        }

        @Nullable private String myOutputFormat = null;

        @Nullable
        @Override
        public String getOutputFormat() {
          return myOutputFormat;
        }

        @Override
        public void setOutputFormat(@Nullable String value) {
          myOutputFormat = StringUtil.nullize(value);
        }

        @Nullable private String myInputDriver = null;

        @Nullable
        @Override
        public String getInputDriver() {
          return myInputDriver;
        }

        @Override
        public void setInputDriver(@Nullable String value) {
          myInputDriver = StringUtil.nullize(value);
        }

        @Nullable private String myOutputDriver = null;

        @Nullable
        @Override
        public String getOutputDriver() {
          return myOutputDriver;
        }

        @Override
        public void setOutputDriver(@Nullable String value) {
          myOutputDriver = StringUtil.nullize(value);
        }

        @Nullable private String myLocation = null;

        @Nullable
        @Override
        public String getLocation() {
          return myLocation;
        }

        @Override
        public void setLocation(@Nullable String value) {
          myLocation = StringUtil.nullize(value);
        }

        @NotNull private List<NameValue> myProperties = Collections.emptyList();

        @NotNull
        @Override
        public List<NameValue> getProperties() {
          return myProperties;
        }

        @Override
        public void setProperties(@Nullable List<NameValue> value) {
          // Uses the same copy and null handling as setSerdeProperties.
          myProperties = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();
        }

        @Override
        public void setProperties(NameValue... value) {
          setProperties(Arrays.asList(value));
        }

        @NotNull private List<String> mySkewedByColumns = Collections.emptyList();

        @NotNull
        @Override
        public List<String> getSkewedByColumns() {
          return mySkewedByColumns;
        }

        @Override
        public void setSkewedByColumns(@Nullable List<String> value) {
          // Uses the same copy and null handling as setSerdeProperties. The column order given by
          // the caller is kept.
          mySkewedByColumns = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();
        }

        @Override
        public void setSkewedByColumns(String... value) {
          setSkewedByColumns(Arrays.asList(value));
        }

        @Nullable private String mySkewedByValues = null;

        @Nullable
        @Override
        public String getSkewedByValues() {
          return mySkewedByValues;
        }

        @Override
        public void setSkewedByValues(@Nullable String value) {
          mySkewedByValues = StringUtil.nullize(value);
        }

        private boolean myStoredAsDirictories = false;

        @Override
        public boolean isStoredAsDirictories() {
          return myStoredAsDirictories;
        }

        @Override
        public void setStoredAsDirictories(boolean value) {
          myStoredAsDirictories = value;
        }

        private boolean myExternal = false;

        @Override
        public boolean isExternal() {
          return myExternal;
        }

        @Override
        public void setExternal(boolean value) {
          myExternal = value;
        }

        private boolean myTemporary = false;

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean value) {
          myTemporary = value;
        }

        /**
         * Tables in this model report no child elements.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only properties that differ from their defaults. A name equal to NO_NAME, false
         * flags, a zero bucket count, null strings and empty lists are all skipped. For a table
         * named "t" with 4 buckets and External set, the consumer receives exactly Name,
         * BucketsNum and External. The key strings must match the ones read in importProperties,
         * including the spelling of StoredAsDirictories.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          final Object _name_ = getName();
          // NO_NAME is the default name, so it is left out like any other default.
          if (_name_ != null && !eq((String)_name_, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export((String)_name_));
          }
          final boolean _nameSurrogate_ = isNameSurrogate();
          if (_nameSurrogate_) {
            consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate_));
          }
          final boolean _nameScripted_ = isNameScripted();
          if (_nameScripted_) {
            consumer.accept("NameScripted", PropertyConverter.export(_nameScripted_));
          }
          final boolean _nameQuoted_ = isNameQuoted();
          if (_nameQuoted_) {
            consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted_));
          }
          // The string setters turn empty strings into null, so an empty value is never exported.
          final Object _comment_ = myComment;
          if (_comment_ != null) {
            consumer.accept("Comment", PropertyConverter.export((String)_comment_));
          }
          final boolean _outdated_ = isOutdated();
          if (_outdated_) {
            consumer.accept("Outdated", PropertyConverter.export(_outdated_));
          }
          // Zero is the default and is not written. Negative counts are not filtered and are
          // exported as given.
          final int _bucketsNum_ = myBucketsNum;
          if (_bucketsNum_ != 0) {
            consumer.accept("BucketsNum", PropertyConverter.export(_bucketsNum_));
          }
          final Object _rowFormatSerde_ = myRowFormatSerde;
          if (_rowFormatSerde_ != null) {
            consumer.accept("RowFormatSerde", PropertyConverter.export((String)_rowFormatSerde_));
          }
          final List<NameValue> _serdeProperties_ = mySerdeProperties;
          if (!_serdeProperties_.isEmpty()) {
            consumer.accept("SerdeProperties", PropertyConverter.exportListOfNameValue(_serdeProperties_));
          }
          final Object _inputFormat_ = myInputFormat;
          if (_inputFormat_ != null) {
            consumer.accept("InputFormat", PropertyConverter.export((String)_inputFormat_));
          }
          final Object _outputFormat_ = myOutputFormat;
          if (_outputFormat_ != null) {
            consumer.accept("OutputFormat", PropertyConverter.export((String)_outputFormat_));
          }
          final Object _inputDriver_ = myInputDriver;
          if (_inputDriver_ != null) {
            consumer.accept("InputDriver", PropertyConverter.export((String)_inputDriver_));
          }
          final Object _outputDriver_ = myOutputDriver;
          if (_outputDriver_ != null) {
            consumer.accept("OutputDriver", PropertyConverter.export((String)_outputDriver_));
          }
          final Object _location_ = myLocation;
          if (_location_ != null) {
            consumer.accept("Location", PropertyConverter.export((String)_location_));
          }
          final List<NameValue> _properties_ = myProperties;
          if (!_properties_.isEmpty()) {
            consumer.accept("Properties", PropertyConverter.exportListOfNameValue(_properties_));
          }
          final List<java.lang.String> _skewedByColumns_ = mySkewedByColumns;
          if (!_skewedByColumns_.isEmpty()) {
            consumer.accept("SkewedByColumns", PropertyConverter.exportListOfString(_skewedByColumns_));
          }
          final Object _skewedByValues_ = mySkewedByValues;
          if (_skewedByValues_ != null) {
            consumer.accept("SkewedByValues", PropertyConverter.export((String)_skewedByValues_));
          }
          final boolean _storedAsDirictories_ = myStoredAsDirictories;
          if (_storedAsDirictories_) {
            consumer.accept("StoredAsDirictories", PropertyConverter.export(_storedAsDirictories_));
          }
          final boolean _external_ = myExternal;
          if (_external_) {
            consumer.accept("External", PropertyConverter.export(_external_));
          }
          final boolean _temporary_ = myTemporary;
          if (_temporary_) {
            consumer.accept("Temporary", PropertyConverter.export(_temporary_));
          }
        }

        /**
         * Replaces every property, not only the ones present in the map. A missing key resets its
         * property to the value that exportProperties omits, so an export followed by an import
         * restores the table. If the map holds only "BucketsNum", the name becomes NO_NAME, all
         * flags false, strings null and lists empty.
         */
        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
          final String name = _properties.get("Name");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String nameScripted = _properties.get("NameScripted");
          final String nameQuoted = _properties.get("NameQuoted");
          final String comment = _properties.get("Comment");
          final String outdated = _properties.get("Outdated");
          final String bucketsNum = _properties.get("BucketsNum");
          final String rowFormatSerde = _properties.get("RowFormatSerde");
          final String serdeProperties = _properties.get("SerdeProperties");
          final String inputFormat = _properties.get("InputFormat");
          final String outputFormat = _properties.get("OutputFormat");
          final String inputDriver = _properties.get("InputDriver");
          final String outputDriver = _properties.get("OutputDriver");
          final String location = _properties.get("Location");
          final String properties = _properties.get("Properties");
          final String skewedByColumns = _properties.get("SkewedByColumns");
          final String skewedByValues = _properties.get("SkewedByValues");
          final String storedAsDirictories = _properties.get("StoredAsDirictories");
          final String external = _properties.get("External");
          final String temporary = _properties.get("Temporary");
          // Each fallback must equal the matching entry in _DEFAULTS and the value skipped in
          // exportProperties. If they differed, an export and import round trip would change the
          // table.
          setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment((comment != null) ? PropertyConverter.importString(comment) : null);
          setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
          setBucketsNum((bucketsNum != null) ? PropertyConverter.importInt(bucketsNum) : 0);
          setRowFormatSerde((rowFormatSerde != null) ? PropertyConverter.importString(rowFormatSerde) : null);
          setSerdeProperties((serdeProperties != null) ? PropertyConverter.importListOfNameValue(serdeProperties) : Collections.emptyList());
          setInputFormat((inputFormat != null) ? PropertyConverter.importString(inputFormat) : null);
          setOutputFormat((outputFormat != null) ? PropertyConverter.importString(outputFormat) : null);
          setInputDriver((inputDriver != null) ? PropertyConverter.importString(inputDriver) : null);
          setOutputDriver((outputDriver != null) ? PropertyConverter.importString(outputDriver) : null);
          setLocation((location != null) ? PropertyConverter.importString(location) : null);
          setProperties((properties != null) ? PropertyConverter.importListOfNameValue(properties) : Collections.emptyList());
          setSkewedByColumns((skewedByColumns != null) ? PropertyConverter.importListOfString(skewedByColumns) : Collections.emptyList());
          setSkewedByValues((skewedByValues != null) ? PropertyConverter.importString(skewedByValues) : null);
          setStoredAsDirictories((storedAsDirictories != null) ? PropertyConverter.importBoolean(storedAsDirictories) : false);
          setExternal((external != null) ? PropertyConverter.importBoolean(external) : false);
          setTemporary((temporary != null) ? PropertyConverter.importBoolean(temporary) : false);
        }

        /**
         * Listed in name order and paired by index with _DEFAULTS. BUCKETS_NUM at index 0 pairs
         * with 0, and PROPERTIES at index 13 pairs with an empty list. Adding or reordering a
         * property means editing both arrays together.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
          BUCKETS_NUM
          , COMMENT
          , EXTERNAL
          , INPUT_DRIVER
          , INPUT_FORMAT
          , LOCATION
          , NAME
          , NAME_QUOTED
          , NAME_SCRIPTED
          , NAME_SURROGATE
          , OUTDATED
          , OUTPUT_DRIVER
          , OUTPUT_FORMAT
          , PROPERTIES
          , ROW_FORMAT_SERDE
          , SERDE_PROPERTIES
          , SKEWED_BY_COLUMNS
          , SKEWED_BY_VALUES
          , STORED_AS_DIRICTORIES
          , TEMPORARY
          };
        /**
         * Has the same length and order as _PROPERTIES. Each value here equals the fallback used
         * in importProperties and the value exportProperties leaves out.
         */
        static final Object[] _DEFAULTS = new Object[] {
          0
          , null
          , false
          , null
          , null
          , null
          , ModelConsts.NO_NAME
          , false
          , false
          , false
          , false
          , null
          , null
          , Collections.emptyList()
          , null
          , Collections.emptyList()
          , Collections.emptyList()
          , null
          , false
          , false
          };
        static final long _INTERNAL = 1L << 9;
        static final BasicMetaReference<HiveTable, ?>[] _REFERENCES = null;

        static final class LightKey extends LightKeyBase implements HiveKey {
          static BasicMetaObject<HiveKey> META = new BasicMetaObject<HiveKey>(ObjectKind.KEY, HiveKey.class,LightKey::new, LightKey._PROPERTIES, LightKey._REFERENCES, LightKey._DEFAULTS, 2L << 0, null);

          @NotNull
          @Override
          public BasicMetaObject<HiveKey> getMetaObject() {
            // Every LightKey instance returns the same static META descriptor.
            return META;
          }
        }
      }
    }
  }
}
