package com.intellij.database.dialects.spark.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.hivebase.model.properties.HiveBasePropertyConverter;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnSortingOrder;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SparkImplModel extends BaseModel implements SparkModel {

  /**
   * The model's meta is rooted at LightRoot.META and tagged with Dbms.SPARK.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SPARK, LightRoot.META, SparkModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements SparkRoot {

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements SparkSchema {

      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements SparkTable {

        static final class LightTableColumn extends BaseModel.LightBaseRegularNamedElement implements SparkTableColumn {

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<SparkTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          /**
           * A column has no child families, so both family accessors return empty lists rather
           * than null.
           */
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

          @Override
          @Nullable
          public String getRealName() {
            return SparkGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SparkGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * This is the same as identity(true), so a surrogate element still gets an identity.
           */
          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return SparkGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SparkGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SparkGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SparkGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SparkGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoInc() {
            return SparkGeneratedModelUtil.isAutoInc(this);
          }
          @Override
          public void setAutoInc(boolean autoInc) {
            SparkGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          @Nullable
          public SequenceIdentity getSequenceIdentity() {
            return SparkGeneratedModelUtil.getSequenceIdentity(this);
          }
          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            SparkGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          @Override
          public boolean isNotNull() {
            return SparkGeneratedModelUtil.isNotNull(this);
          }
          @Override
          public void setNotNull(boolean notNull) {
            SparkGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          @Nullable
          public String getDefaultExpression() {
            return SparkGeneratedModelUtil.getDefaultExpression(this);
          }
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            SparkGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return SparkGeneratedModelUtil.isComputed(this);
          }
          @Override
          public void setComputed(boolean computed) {
            SparkGeneratedModelUtil.setComputed(this, computed);
          }

          /**
           * This delegates to the getter named getAutoCreated; the column has no setter of its own
           * for it.
           */
          @Override
          public boolean isAutoCreated() {
            return SparkGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero is both the initial value and the value that exportProperties skips. The position
           * is a short, so it cannot exceed 32767.
           */
          private short myPosition = (short) 0;
          @Override
          public short getPosition() {
            return myPosition;
          }
          @Override
          public void setPosition(short position) {
            this.myPosition = position;
          }

          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            // Empty strings are stored as null, which gives an absent comment a single
            // representation for export and for the null check there.
            this.myComment = StringUtil.nullize(comment);
          }

          @NotNull
          private HiveTableColumnType myType = HiveTableColumnType.REGULAR;
          @Override
          @NotNull
          public HiveTableColumnType getType() {
            return myType;
          }
          @Override
          public void setType(@NotNull HiveTableColumnType type) {
            this.myType = type;
          }

          @NotNull
          private HiveTableColumnSortingOrder mySorting = HiveTableColumnSortingOrder.NONE;
          @Override
          @NotNull
          public HiveTableColumnSortingOrder getSorting() {
            return mySorting;
          }
          @Override
          public void setSorting(@NotNull HiveTableColumnSortingOrder sorting) {
            this.mySorting = sorting;
          }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;
          @Override
          @NotNull
          public DataType getDataType() {
            return myDataType;
          }
          @Override
          public void setDataType(@NotNull DataType dataType) {
            this.myDataType = dataType;
          }

          /**
           * Only values that differ from the defaults used by importProperties are written. A
           * column at position 0 with no name, no comment, REGULAR type, NONE sorting and
           * NO_DATA_TYPE exports nothing. Importing that empty map rebuilds the same column, so
           * the skip checks here and the fallbacks there must stay equal.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            final short position = this.myPosition;
            // Zero is the default position, so position 0 is never written and importProperties
            // restores it as 0.
            if (position != (short) 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }

            final String name = getName();
            // NO_NAME is the default name and is left out. The null check keeps eq from seeing a
            // missing name.
            if (name != null && !(SparkImplModel.eq(name, ModelConsts.NO_NAME))) {
              consumer.accept("Name", PropertyConverter.export(name));
            }

            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }

            final boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }

            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }

            final String comment = this.myComment;
            // setComment turns an empty string into null, so an empty comment is never exported
            // and comes back as null.
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }

            final boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            final HiveTableColumnType type = this.myType;
            // The enum and data type fields start non-null and their setters take only non-null
            // values. The null checks still guard against a null that bypassed the annotation.
            if (type != null && !(SparkImplModel.eq(type, HiveTableColumnType.REGULAR))) {
              consumer.accept("Type", PropertyConverter.export(type));
            }

            final HiveTableColumnSortingOrder sorting = this.mySorting;
            if (sorting != null && !(SparkImplModel.eq(sorting, HiveTableColumnSortingOrder.NONE))) {
              consumer.accept("Sorting", PropertyConverter.export(sorting));
            }

            final DataType dataType = this.myDataType;
            if (dataType != null && !(SparkImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE))) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
          }

          /**
           * All keys are read before any setter runs. Every property is then assigned, so a key
           * missing from the map resets that property to its default instead of keeping the
           * current value. Importing an empty map fully resets the column.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String position = _properties.get("Position");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String comment = _properties.get("Comment");
            final String outdated = _properties.get("Outdated");
            final String type = _properties.get("Type");
            final String sorting = _properties.get("Sorting");
            final String dataType = _properties.get("DataType");

            // Each fallback must equal the value that exportProperties skips and the matching
            // entry in _DEFAULTS. Otherwise a round trip through export and import changes the
            // column.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // A null or empty imported comment both end up as null, because setComment applies
            // nullize.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setType(type != null ? HiveBasePropertyConverter.importHiveTableColumnType(type) : HiveTableColumnType.REGULAR);
            setSorting(sorting != null ? HiveBasePropertyConverter.importHiveTableColumnSortingOrder(sorting) : HiveTableColumnSortingOrder.NONE);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          }

          /**
           * A column is a leaf, so it reports no children. This matches the empty family lists
           * above.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          public SparkSchema getSchema() {
            return null;
          }

          /**
           * Properties are listed in alphabetical order of their constant names, and _DEFAULTS
           * follows the same order. A new property must go into both arrays at the matching index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION, SORTING, TYPE};

          /**
           * Each default sits at the same index as its property in _PROPERTIES: COMMENT is null,
           * DATA_TYPE is NO_DATA_TYPE, NAME is NO_NAME, and so on through TYPE as REGULAR.
           * Reordering either array without the other pairs a property with the wrong default.
           */
          static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short) 0, HiveTableColumnSortingOrder.NONE, HiveTableColumnType.REGULAR};

          static final long _INTERNAL = 12;

          /**
           * A null array here means columns carry no meta references; the meta object receives it
           * as null.
           */
          static final BasicMetaReference<SparkTableColumn, ?> @Nullable [] _REFERENCES = null;

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * The 12L passed here repeats _INTERNAL, and the property, reference and default arrays
           * are the ones declared above. Changing _INTERNAL alone leaves this meta object with the
           * old value.
           */
          static BasicMetaObject<SparkTableColumn> META = new BasicMetaObject(ObjectKind.COLUMN, SparkTableColumn.class, LightTableColumn::new, (BasicMetaProperty[]) LightTableColumn._PROPERTIES, (BasicMetaReference[]) LightTableColumn._REFERENCES, LightTableColumn._DEFAULTS, 12L, (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<SparkTableColumn> getMetaObject() {
            return META;
          }
        }

        static final class LightKey extends LightKeyBase implements SparkKey {

          static BasicMetaObject<SparkKey> META = new BasicMetaObject(ObjectKind.KEY, SparkKey.class, LightKey::new, (BasicMetaProperty[]) LightKey._PROPERTIES, (BasicMetaReference[]) LightKey._REFERENCES, LightKey._DEFAULTS, 2L, (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<SparkKey> getMetaObject() {
            return META;
          }
        }

        /**
         * Like the column import, this sets every table property. Missing keys fall back to their
         * defaults: zero buckets, null strings, and empty name-value lists for SerdeProperties and
         * Properties.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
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

          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // A missing BucketsNum becomes 0, which matches the first entry of the table's
          // _DEFAULTS.
          setBucketsNum(bucketsNum != null ? PropertyConverter.importInt(bucketsNum) : 0);
          setRowFormatSerde(rowFormatSerde != null ? PropertyConverter.importString(rowFormatSerde) : null);
          // An absent list imports as an empty list rather than null, which matches the emptyList
          // entries in _DEFAULTS.
          setSerdeProperties(serdeProperties != null ? PropertyConverter.importListOfNameValue(serdeProperties) : Collections.emptyList());
          setInputFormat(inputFormat != null ? PropertyConverter.importString(inputFormat) : null);
          setOutputFormat(outputFormat != null ? PropertyConverter.importString(outputFormat) : null);
          setInputDriver(inputDriver != null ? PropertyConverter.importString(inputDriver) : null);
          setOutputDriver(outputDriver != null ? PropertyConverter.importString(outputDriver) : null);
          setLocation(location != null ? PropertyConverter.importString(location) : null);
          setProperties(properties != null ? PropertyConverter.importListOfNameValue(properties) : Collections.emptyList());
        }

        /**
         * These are sorted alphabetically by constant name, with _DEFAULTS in the same order. For
         * example, BUCKETS_NUM maps to 0 and PROPERTIES maps to an empty list.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{BUCKETS_NUM, COMMENT, INPUT_DRIVER, INPUT_FORMAT, LOCATION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, OUTPUT_DRIVER, OUTPUT_FORMAT, PROPERTIES, ROW_FORMAT_SERDE, SERDE_PROPERTIES};

        /**
         * There is one default per entry in _PROPERTIES, index for index. The two emptyList
         * entries match PROPERTIES and SERDE_PROPERTIES.
         */
        static final Object[] _DEFAULTS = new Object[]{0, null, null, null, null, ModelConsts.NO_NAME, false, false, false, false, null, null, Collections.emptyList(), null, Collections.emptyList()};

        static final long _INTERNAL = 32;

        static final BasicMetaReference<SparkTable, ?> @Nullable [] _REFERENCES = null;
      }

      /**
       * The schema defaults are positional, like the table and column arrays. Their order must
       * follow the schema's property list.
       */
      static final Object[] _DEFAULTS = new Object[]{false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false};

      static final BasicMetaReference<SparkSchema, ?> @Nullable [] _REFERENCES = null;
    }

    /**
     * The root has three properties in alphabetical order. _DEFAULTS below gives SPARK, false and
     * null for them at the same positions.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};

    /**
     * The default DBMS is SPARK, the same Dbms that the model-level META is built with.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.SPARK, false, null};

    static final BasicMetaReference<SparkRoot, ?> @Nullable [] _REFERENCES = null;
  }
}
