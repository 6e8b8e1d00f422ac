package com.intellij.database.dialects.db2.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.db2.model.properties.Db2GeneratedColumnKind;
import com.intellij.database.dialects.db2.model.properties.Db2PropertyConverter;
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

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  /**
   * Model metadata for DB2 LUW, rooted at LightRoot.META.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  static final class LightRoot extends LightBaseRoot implements Db2Root {
    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {
      static final class LightTable extends LightBaseRegularNamedElement implements Db2Table {
        /**
         * A standalone column: it carries its own property values but has no parent, database,
         * schema, families or children. Navigation methods return null or empty lists.
         */
        static final class LightTableColumn extends LightBaseRegularNamedElement implements Db2TableColumn {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * Always null here, so callers that walk upward must handle a missing parent.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<Db2TableColumn> getParentFamily() {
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

          /**
           * Identity includes surrogate elements by default; call identity(false) to exclude them.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoInc() {
            return Db2GeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean _autoInc) {
            Db2GeneratedModelUtil.setAutoInc(this, _autoInc);
          }

          @Override
          public boolean isComputed() {
            return Db2GeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean _computed) {
            Db2GeneratedModelUtil.setComputed(this, _computed);
          }

          @Override
          public boolean isAutoCreated() {
            return Db2GeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero is the default position and is not exported.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short _position) {
            this.myPosition = _position;
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          /**
           * Empty strings are stored as null, so getComment never returns "" and export's null
           * check is enough to skip it.
           */
          @Override
          public void setComment(@Nullable String _comment) {
            this.myComment = StringUtil.nullize(_comment);
          }

          /**
           * Starts as NO_DATA_TYPE rather than null, so getDataType can stay non-null. Export
           * skips this default value.
           */
          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType _dataType) {
            this.myDataType = _dataType;
          }

          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean _notNull) {
            this.myNotNull = _notNull;
          }

          private @Nullable SequenceIdentity mySequenceIdentity = null;

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity _sequenceIdentity) {
            this.mySequenceIdentity = _sequenceIdentity;
          }

          /**
           * Long.MIN_VALUE is the unset sentinel that export and import both test for.
           */
          private long mySequenceId = Long.MIN_VALUE;

          @Override
          public long getSequenceId() {
            return mySequenceId;
          }

          @Override
          public void setSequenceId(long _sequenceId) {
            this.mySequenceId = _sequenceId;
          }

          private @Nullable String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String _defaultExpression) {
            // Empty strings become null here too, keeping "no default" as a single state.
            this.myDefaultExpression = StringUtil.nullize(_defaultExpression);
          }

          private @Nullable Db2GeneratedColumnKind myGeneratedKind = null;

          @Override
          public @Nullable Db2GeneratedColumnKind getGeneratedKind() {
            return myGeneratedKind;
          }

          @Override
          public void setGeneratedKind(@Nullable Db2GeneratedColumnKind _generatedKind) {
            this.myGeneratedKind = _generatedKind;
          }

          private @Nullable String myGeneratedExpression = null;

          @Override
          public @Nullable String getGeneratedExpression() {
            return myGeneratedExpression;
          }

          @Override
          public void setGeneratedExpression(@Nullable String _generatedExpression) {
            // Empty strings become null here too, so export omits a blank generated expression.
            this.myGeneratedExpression = StringUtil.nullize(_generatedExpression);
          }

          /**
           * Zero is the default inline length and is not exported.
           */
          private int myInlineLength = 0;

          @Override
          public int getInlineLength() {
            return myInlineLength;
          }

          @Override
          public void setInlineLength(int _inlineLength) {
            this.myInlineLength = _inlineLength;
          }

          /**
           * -1 is the unset sentinel; export skips it and import restores it when the key is
           * absent.
           */
          private int myPartitionHashIndex = -1;

          @Override
          public int getPartitionHashIndex() {
            return myPartitionHashIndex;
          }

          @Override
          public void setPartitionHashIndex(int _partitionHashIndex) {
            this.myPartitionHashIndex = _partitionHashIndex;
          }

          /**
           * Lower and upper bounds are stored as given; nothing here compares one with the other.
           */
          private @Nullable BigInteger myRCTLowerBound = null;

          @Override
          public @Nullable BigInteger getRCTLowerBound() {
            return myRCTLowerBound;
          }

          @Override
          public void setRCTLowerBound(@Nullable BigInteger _RCTLowerBound) {
            this.myRCTLowerBound = _RCTLowerBound;
          }

          private @Nullable BigInteger myRCTUpperBound = null;

          @Override
          public @Nullable BigInteger getRCTUpperBound() {
            return myRCTUpperBound;
          }

          @Override
          public void setRCTUpperBound(@Nullable BigInteger _RCTUpperBound) {
            this.myRCTUpperBound = _RCTUpperBound;
          }

          /**
           * Always null, even though SEQUENCE_REF is listed in _REFERENCES.
           */
          @Override
          public @Nullable Db2Sequence getSequence() {
            return null;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Emits only properties that differ from their default, so a fresh column exports
           * nothing. importProperties restores every missing key to the same default, which makes
           * export followed by import a round trip.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            short _p_position = this.myPosition;
            if (_p_position != 0) _consumer.accept("Position", PropertyConverter.export(_p_position));
            String _p_name = getName();
            // A name equal to NO_NAME is treated as unset and is left out, matching the import
            // default.
            if (_p_name != null && !Db2ImplModel.eq(_p_name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_p_name));
            boolean _p_nameSurrogate = isNameSurrogate();
            if (_p_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_p_nameSurrogate));
            boolean _p_nameScripted = isNameScripted();
            if (_p_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_p_nameScripted));
            boolean _p_nameQuoted = isNameQuoted();
            if (_p_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_p_nameQuoted));
            String _p_comment = this.myComment;
            if (_p_comment != null) _consumer.accept("Comment", PropertyConverter.export(_p_comment));
            boolean _p_outdated = isOutdated();
            if (_p_outdated) _consumer.accept("Outdated", PropertyConverter.export(_p_outdated));
            DataType _p_dataType = this.myDataType;
            if (_p_dataType != null && !Db2ImplModel.eq(_p_dataType, ModelConsts.NO_DATA_TYPE)) _consumer.accept("DataType", PropertyConverter.export(_p_dataType));
            boolean _p_notNull = this.myNotNull;
            if (_p_notNull) _consumer.accept("NotNull", PropertyConverter.export(_p_notNull));
            SequenceIdentity _p_sequenceIdentity = this.mySequenceIdentity;
            if (_p_sequenceIdentity != null) _consumer.accept("SequenceIdentity", PropertyConverter.export(_p_sequenceIdentity));
            long _p_sequenceId = this.mySequenceId;
            // Long.MIN_VALUE marks an unset sequence id, so that value itself can never be
            // exported.
            if (_p_sequenceId != Long.MIN_VALUE) _consumer.accept("SequenceId", PropertyConverter.export(_p_sequenceId));
            String _p_defaultExpression = this.myDefaultExpression;
            if (_p_defaultExpression != null) _consumer.accept("DefaultExpression", PropertyConverter.export(_p_defaultExpression));
            Db2GeneratedColumnKind _p_generatedKind = this.myGeneratedKind;
            if (_p_generatedKind != null) _consumer.accept("GeneratedKind", PropertyConverter.export(_p_generatedKind));
            String _p_generatedExpression = this.myGeneratedExpression;
            if (_p_generatedExpression != null) _consumer.accept("GeneratedExpression", PropertyConverter.export(_p_generatedExpression));
            int _p_inlineLength = this.myInlineLength;
            if (_p_inlineLength != 0) _consumer.accept("InlineLength", PropertyConverter.export(_p_inlineLength));
            int _p_partitionHashIndex = this.myPartitionHashIndex;
            // -1 marks no partition hash index, which lets 0 be exported as a real index.
            if (_p_partitionHashIndex != -1) _consumer.accept("PartitionHashIndex", PropertyConverter.export(_p_partitionHashIndex));
            BigInteger _p_RCTLowerBound = this.myRCTLowerBound;
            if (_p_RCTLowerBound != null) _consumer.accept("RCTLowerBound", PropertyConverter.export(_p_RCTLowerBound));
            BigInteger _p_RCTUpperBound = this.myRCTUpperBound;
            if (_p_RCTUpperBound != null) _consumer.accept("RCTUpperBound", PropertyConverter.export(_p_RCTUpperBound));
          }

          /**
           * Replaces rather than merges: every property is set, and any key absent from the map
           * resets that property to its default. All raw values are read before the first setter
           * runs.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _raw_position = _properties.get("Position");
            String _raw_name = _properties.get("Name");
            String _raw_nameSurrogate = _properties.get("NameSurrogate");
            String _raw_nameScripted = _properties.get("NameScripted");
            String _raw_nameQuoted = _properties.get("NameQuoted");
            String _raw_comment = _properties.get("Comment");
            String _raw_outdated = _properties.get("Outdated");
            String _raw_dataType = _properties.get("DataType");
            String _raw_notNull = _properties.get("NotNull");
            String _raw_sequenceIdentity = _properties.get("SequenceIdentity");
            String _raw_sequenceId = _properties.get("SequenceId");
            String _raw_defaultExpression = _properties.get("DefaultExpression");
            String _raw_generatedKind = _properties.get("GeneratedKind");
            String _raw_generatedExpression = _properties.get("GeneratedExpression");
            String _raw_inlineLength = _properties.get("InlineLength");
            String _raw_partitionHashIndex = _properties.get("PartitionHashIndex");
            String _raw_RCTLowerBound = _properties.get("RCTLowerBound");
            String _raw_RCTUpperBound = _properties.get("RCTUpperBound");
            setPosition(_raw_position != null ? PropertyConverter.importShort(_raw_position) : (short) 0);
            setName(_raw_name != null ? PropertyConverter.importString(_raw_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_raw_nameSurrogate != null ? PropertyConverter.importBoolean(_raw_nameSurrogate) : false);
            setNameScripted(_raw_nameScripted != null ? PropertyConverter.importBoolean(_raw_nameScripted) : false);
            setNameQuoted(_raw_nameQuoted != null ? PropertyConverter.importBoolean(_raw_nameQuoted) : false);
            // The setter nullizes the value, so an empty stored comment comes back as null, and
            // export then omits it.
            setComment(_raw_comment != null ? PropertyConverter.importString(_raw_comment) : null);
            setOutdated(_raw_outdated != null ? PropertyConverter.importBoolean(_raw_outdated) : false);
            setDataType(_raw_dataType != null ? PropertyConverter.importDataType(_raw_dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(_raw_notNull != null ? PropertyConverter.importBoolean(_raw_notNull) : false);
            setSequenceIdentity(_raw_sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(_raw_sequenceIdentity) : null);
            // A missing key yields the Long.MIN_VALUE sentinel, not 0, to match exportProperties.
            setSequenceId(_raw_sequenceId != null ? PropertyConverter.importLong(_raw_sequenceId) : Long.MIN_VALUE);
            setDefaultExpression(_raw_defaultExpression != null ? PropertyConverter.importString(_raw_defaultExpression) : null);
            setGeneratedKind(_raw_generatedKind != null ? Db2PropertyConverter.importDb2GeneratedColumnKind(_raw_generatedKind) : null);
            setGeneratedExpression(_raw_generatedExpression != null ? PropertyConverter.importString(_raw_generatedExpression) : null);
            setInlineLength(_raw_inlineLength != null ? PropertyConverter.importInt(_raw_inlineLength) : 0);
            // A missing key yields -1, not 0, because 0 is a valid exported index.
            setPartitionHashIndex(_raw_partitionHashIndex != null ? PropertyConverter.importInt(_raw_partitionHashIndex) : -1);
            setRCTLowerBound(_raw_RCTLowerBound != null ? PropertyConverter.importBigInteger(_raw_RCTLowerBound) : null);
            setRCTUpperBound(_raw_RCTUpperBound != null ? PropertyConverter.importBigInteger(_raw_RCTUpperBound) : null);
          }

          /**
           * _PROPERTIES and _DEFAULTS are parallel arrays, sorted by property name, so entry i of
           * one belongs to entry i of the other. For example, index 12 pairs PARTITION_HASH_INDEX
           * with -1, and index 13 pairs POSITION with (short)0. Inserting a property means
           * inserting its default at the same index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DATA_TYPE, DEFAULT_EXPRESSION, GENERATED_EXPRESSION, GENERATED_KIND, INLINE_LENGTH, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, PARTITION_HASH_INDEX, POSITION, RCT_LOWER_BOUND, RCT_UPPER_BOUND, SEQUENCE_ID, SEQUENCE_IDENTITY};
          /**
           * Each default must match the literal used in exportProperties and importProperties and
           * the field initializer. It must also have the same boxed type, such as (short)0 for
           * Short and Long.MIN_VALUE for Long.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, null, null, null, 0, ModelConsts.NO_NAME, false, false, false, false, false, -1, (short)0, null, null, Long.MIN_VALUE, null};
          /**
           * 0x52 is 82 decimal, the same value passed to the BasicMetaObject constructor below, so
           * the two must change together.
           */
          static final long _INTERNAL = 0x0000000000000052L;
          static final BasicMetaReference<Db2TableColumn, ?>[] _REFERENCES = {SEQUENCE_REF};
          static BasicMetaObject<Db2TableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, Db2TableColumn.class,
            LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 82L, (BasicMetaObject<?>[]) null);

          @Override
          public @NotNull BasicMetaObject<Db2TableColumn> getMetaObject() {
            return META;
          }
        }

        /**
         * Reuses the property, reference and default tables from LightTriggerBase and only
         * supplies its own kind, interface and factory.
         */
        static final class LightTrigger extends LightTriggerBase implements Db2Trigger {
          static BasicMetaObject<Db2Trigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, Db2Trigger.class, LightTrigger::new, LightTrigger._PROPERTIES, LightTrigger._REFERENCES, LightTrigger._DEFAULTS, 10L, (BasicMetaObject<?>[]) null);

          @Override
          public @NotNull BasicMetaObject<Db2Trigger> getMetaObject() {
            return META;
          }
        }

        private @Nullable String myComment = null;

        /**
         * Table defaults run parallel to the table's property list in the same way as the column's
         * _DEFAULTS, so their order must match.
         */
        static final Object[] _DEFAULTS = {null, Collections.emptyList(), false, null, ModelConsts.NO_NAME, false, false, false, false, -1, null, null, false, false};
        static final BasicMetaReference<Db2Table, ?>[] _REFERENCES = null;
      }

      private @Nullable String myComment = null;

      /**
       * Schema defaults are parallel to the schema property list, index for index.
       */
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;
    }

    /**
     * Root properties and defaults pair up by index: DBMS with DB2_LUW, OUTDATED with false and
     * SERVER_VERSION with null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.DB2_LUW, false, null};
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;
  }
}
