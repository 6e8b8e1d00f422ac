package com.intellij.database.dialects.hsql.model;

import com.intellij.database.Dbms;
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

public final class HsqlImplModel extends BaseModel implements HsqlModel {

  public final static BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  static final class LightRoot extends LightBaseRoot implements HsqlRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Defaults line up with _PROPERTIES by index: DBMS is HSQL, OUTDATED is false, SERVER_VERSION
     * is null.
     */
    static final Object[] _DEFAULTS = {Dbms.HSQL, false, null};

    static final BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements HsqlDatabase {

      static final BasicMetaProperty<?>[] _PROPERTIES = {CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, false};

      static final BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements HsqlSchema {

        /**
         * Nine positional defaults; they must stay aligned with the schema's property list in
         * index order.
         */
        static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

        static final BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularNamedElement implements HsqlTable {

          static final long _INTERNAL = 6L;
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY};
          /**
           * Positional defaults for _PROPERTIES, in the same order; each must equal the fallback
           * used in importProperties.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, false, false};

          static final BasicMetaReference<HsqlTable, ?>[] _REFERENCES = null;

          /**
           * Absent keys fall back to the same defaults as _DEFAULTS, so the table's properties are
           * fully reset on each import.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String system = _properties.get("System");
            String temporary = _properties.get("Temporary");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          }

          static final class LightTableColumn extends LightBaseRegularNamedElement implements HsqlTableColumn {

            static final long _INTERNAL = 6L;
            static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION, SEQUENCE_IDENTITY};
            /**
             * Entries line up by index with _PROPERTIES: COMMENT maps to null, DATA_TYPE to
             * NO_DATA_TYPE, POSITION to (short)0, and so on; reordering one array without the
             * other mismatches defaults.
             */
            static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, null};

            static final BasicMetaReference<HsqlTableColumn, ?>[] _REFERENCES = null;
            /**
             * Built from the arrays above, so they must be initialized first; moving this line
             * above them would capture null arrays during static initialization.
             */
            static BasicMetaObject<HsqlTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, HsqlTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

            @Override
            @NotNull
            public BasicMetaObject<HsqlTableColumn> getMetaObject() {
              return META;
            }

            @Override
            @NotNull
            public ObjectKind getKind() { return ObjectKind.COLUMN;}

            /**
             * This column reports no parent, parent family, database or schema, so callers must
             * handle null for all four.
             */
            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<HsqlTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
                return null;
            }

            @Override
            public HsqlSchema getSchema() {
              return null;
            }

            /**
             * A column has no child families; hasChildren likewise always returns false.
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
            public String getRealName() { return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this); }

            @Override
            @Nullable
            public String getNaturalName() { return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }

            /**
             * Equivalent to identity(true), which includes surrogate names.
             */
            @Override
            @NotNull
            public String identity() { return identity(true); }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() { return HsqlGeneratedModelUtil.getPredecessors((BasicElement) this); }

            @Override
            @NotNull
            public boolean isElementSurrogate() { return HsqlGeneratedModelUtil.isElementSurrogate(this); }

            @NotNull
            public String calculateDisplayOrder() { return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this); }

            @NotNull
            public String identity(boolean includingSurrogate) { return HsqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }

            @NotNull
            public String getDisplayName() { return HsqlGeneratedModelUtil.getDisplayName(this); }

            @Override
            public boolean isAutoInc() { return HsqlGeneratedModelUtil.isAutoInc(this); }

            @Override
            public void setAutoInc(boolean autoInc) { HsqlGeneratedModelUtil.setAutoInc(this, autoInc); }

            @Override
            public boolean isComputed() { return HsqlGeneratedModelUtil.isComputed(this); }

            @Override
            public void setComputed(boolean computed) { HsqlGeneratedModelUtil.setComputed(this, computed); }

            /**
             * Reads through getAutoCreated in the utility; there is no matching setter here.
             */
            @Override
            public boolean isAutoCreated() { return HsqlGeneratedModelUtil.getAutoCreated(this); }

            /**
             * Stored as a short, so positions above 32767 cannot be represented; 0 is the default
             * and is not exported.
             */
            private short myPosition = (short) 0;
            @Override
            public short getPosition() { return myPosition; }
            @Override
            public void setPosition(short Position) { myPosition = Position; }
            @Nullable
            private String myComment = null;
            @Override
            @Nullable
            public String getComment() { return myComment; }
            /**
             * Empty strings are stored as null, so getComment never returns an empty string.
             */
            @Override
            public void setComment(@Nullable String Comment) { myComment = StringUtil.nullize(Comment); }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;
            @Override
            @NotNull
            public DataType getDataType() { return myDataType; }
            @Override
            public void setDataType(@NotNull DataType DataType) { myDataType = DataType; }

            private boolean myNotNull = false;
            @Override
            public boolean isNotNull() { return myNotNull; }
            @Override
            public void setNotNull(boolean NotNull) { myNotNull = NotNull; }

            @Nullable
            private SequenceIdentity mySequenceIdentity = null;
            @Override
            @Nullable
            public SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }
            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity SequenceIdentity) { mySequenceIdentity = SequenceIdentity; }

            @Nullable
            private String myDefaultExpression = null;
            @Override
            @Nullable
            public String getDefaultExpression() { return myDefaultExpression; }
            @Override
            public void setDefaultExpression(@Nullable String DefaultExpression) { myDefaultExpression = StringUtil.nullize(DefaultExpression); }

            public boolean hasChildren() { return false;}

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short _property_Position = myPosition;
              if (_property_Position != 0) {
                consumer.accept("Position", PropertyConverter.export(_property_Position));
              }
              String _property_Name = getName();
              // Name is left out when it equals ModelConsts.NO_NAME, the same value import falls
              // back to when the key is absent.
              if (_property_Name != null && !HsqlImplModel.eq(_property_Name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(_property_Name));
              }
              boolean _property_NameSurrogate = isNameSurrogate();
              if (_property_NameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(_property_NameSurrogate));
              }
              boolean _property_NameScripted = isNameScripted();
              if (_property_NameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(_property_NameScripted));
              }
              boolean _property_NameQuoted = isNameQuoted();
              if (_property_NameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(_property_NameQuoted));
              }
              String _property_Comment = myComment;
              if (_property_Comment != null) {
                consumer.accept("Comment", PropertyConverter.export(_property_Comment));
              }
              boolean _property_Outdated = isOutdated();
              if (_property_Outdated) {
                consumer.accept("Outdated", PropertyConverter.export(_property_Outdated));
              }
              DataType _property_DataType = myDataType;
              // DataType is skipped when it equals ModelConsts.NO_DATA_TYPE, the value import uses
              // for a missing key, so the two sides agree.
              if (_property_DataType != null && !HsqlImplModel.eq(_property_DataType, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(_property_DataType));
              }
              boolean _property_NotNull = myNotNull;
              if (_property_NotNull) {
                consumer.accept("NotNull", PropertyConverter.export(_property_NotNull));
              }
              SequenceIdentity _property_SequenceIdentity = mySequenceIdentity;
              if (_property_SequenceIdentity != null) {
                consumer.accept("SequenceIdentity", PropertyConverter.export(_property_SequenceIdentity));
              }
              String _property_DefaultExpression = myDefaultExpression;
              if (_property_DefaultExpression != null) {
                consumer.accept("DefaultExpression", PropertyConverter.export(_property_DefaultExpression));
              }
            }

            /**
             * Every property is reset, not just those present in the map: a missing key restores
             * the default from _DEFAULTS, so importing into a reused column clears stale values.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String Position = _properties.get("Position");
              String Name = _properties.get("Name");
              String NameSurrogate = _properties.get("NameSurrogate");
              String NameScripted = _properties.get("NameScripted");
              String NameQuoted = _properties.get("NameQuoted");
              String Comment = _properties.get("Comment");
              String Outdated = _properties.get("Outdated");
              String DataType = _properties.get("DataType");
              String NotNull = _properties.get("NotNull");
              String SequenceIdentity = _properties.get("SequenceIdentity");
              String DefaultExpression = _properties.get("DefaultExpression");
              // A missing Position becomes 0, matching the export side, which skips Position when
              // it is 0.
              setPosition(Position != null ? PropertyConverter.importShort(Position) : (short)0);
              setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
              setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
              setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
              setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
              // setComment passes the value through StringUtil.nullize, so an imported empty
              // comment is stored as null and is not exported again.
              setComment(Comment != null ? PropertyConverter.importString(Comment) : null);
              setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
              setDataType(DataType != null ? PropertyConverter.importDataType(DataType) : ModelConsts.NO_DATA_TYPE);
              setNotNull(NotNull != null ? PropertyConverter.importBoolean(NotNull) : false);
              setSequenceIdentity(SequenceIdentity != null ? PropertyConverter.importSequenceIdentity(SequenceIdentity) : null);
              // Like Comment, an empty default expression is nullized and therefore omitted on the
              // next export.
              setDefaultExpression(DefaultExpression != null ? PropertyConverter.importString(DefaultExpression) : null);
            }
          }
        }
      }
    }
  }
}
