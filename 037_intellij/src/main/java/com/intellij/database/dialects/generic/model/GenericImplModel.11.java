package com.intellij.database.dialects.generic.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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

public final class GenericImplModel extends BaseModel implements GenericModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.UNKNOWN, LightRoot.META, GenericModel.class);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {

    /**
     * Parallel to _DEFAULTS below: DBMS defaults to Dbms.UNKNOWN, DEFAULT_CASING to
     * UNKNOWN_CASING, OUTDATED to false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{DBMS, DEFAULT_CASING, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{Dbms.UNKNOWN, UNKNOWN_CASING, false, null};
    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {

      static final Object[] _DEFAULTS = new Object[]{null, false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {

        static final Object[] _DEFAULTS = new Object[]{null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightView extends LightBaseRegularNamedElement implements GenericView {

          /**
           * Same parallel-array rule as the column: SOURCE_TEXT_LENGTH is last and pairs with the
           * trailing 0 in _DEFAULTS, NAME pairs with ModelConsts.NO_NAME.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH};
          static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_NAME, false, false, false, false, 0};
          static final BasicMetaReference<GenericView, ?>[] _REFERENCES = null;

          static final class LightViewColumn extends LightBaseRegularNamedElement implements GenericViewColumn {

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            /**
             * Parent, family, database and schema all return null, so code that walks upward from
             * a view column cannot rely on these accessors.
             */
            @Override
            @Nullable
            public View getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<GenericViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @NotNull
            @Override
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Nullable
            @Override
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @NotNull
            @Override
            public String identity() {
              // Equivalent to identity(true): surrogate parts are included by default.
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getDefaultExpression() {
              return GenericGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              GenericGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isComputed() {
              return GenericGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              GenericGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Position is a short and defaults to 0, which exportProperties treats as unset; a
             * column truly at position 0 is therefore not written out and comes back as 0 on
             * import anyway.
             */
            private short myPosition = (short)0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short value) {
              myPosition = value;
            }

            @Nullable
            private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String value) {
              // Empty strings collapse to null so that "no comment" has one representation, which
              // exportProperties relies on when it skips null.
              myComment = StringUtil.nullize(value);
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @NotNull
            @Override
            public DataType getDataType() {
              return myDataType;
            }

            @Override
            public void setDataType(@NotNull DataType value) {
              myDataType = value;
            }

            private boolean myNotNull = false;

            @Override
            public boolean isNotNull() {
              return myNotNull;
            }

            @Override
            public void setNotNull(boolean value) {
              myNotNull = value;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written, so an element left at
             * defaults exports nothing. This must mirror importProperties, which restores exactly
             * these defaults for absent keys; changing a default on one side only makes export
             * followed by import alter the element.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              if (myPosition != (short)0) consumer.accept("Position", PropertyConverter.export(myPosition));

              String name = getName();
              // A name equal to ModelConsts.NO_NAME is treated as unset and skipped, matching the
              // NO_NAME fallback on import.
              if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate != false) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

              boolean nameScripted = isNameScripted();
              if (nameScripted != false) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

              boolean nameQuoted = isNameQuoted();
              if (nameQuoted != false) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

              if (myComment != null) consumer.accept("Comment", PropertyConverter.export(myComment));

              boolean outdated = isOutdated();
              if (outdated != false) consumer.accept("Outdated", PropertyConverter.export(outdated));

              // NO_DATA_TYPE is the "no type" marker and is omitted for the same round-trip
              // reason.
              if (myDataType != null && !GenericImplModel.eq(myDataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(myDataType));

              if (myNotNull != false) consumer.accept("NotNull", PropertyConverter.export(myNotNull));

            }

            /**
             * Every known property is set, not just the keys present: a missing key resets the
             * field to its default, so importing an empty map returns the column to its initial
             * state rather than keeping earlier values. Unknown keys are ignored.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // All values are read first, then applied in one pass below; the key strings here
              // must stay identical to those written in exportProperties.
              final String Position = _properties.get("Position");

              final String Name = _properties.get("Name");

              final String NameSurrogate = _properties.get("NameSurrogate");

              final String NameScripted = _properties.get("NameScripted");

              final String NameQuoted = _properties.get("NameQuoted");

              final String Comment = _properties.get("Comment");

              final String Outdated = _properties.get("Outdated");

              final String DataType = _properties.get("DataType");

              final String NotNull = _properties.get("NotNull");

              setPosition(Position != null ? PropertyConverter.importShort(Position) : (short)0);

              setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);

              setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);

              setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);

              setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);

              // setComment passes the value through StringUtil.nullize, so an empty comment is
              // stored as null and is then not exported.
              setComment(Comment != null ? PropertyConverter.importString(Comment) : null);

              setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);

              setDataType(DataType != null ? PropertyConverter.importDataType(DataType) : ModelConsts.NO_DATA_TYPE);

              setNotNull(NotNull != null ? PropertyConverter.importBoolean(NotNull) : false);

            }

            /**
             * _PROPERTIES and _DEFAULTS are parallel arrays: the default at each index belongs to
             * the property at the same index, so COMMENT maps to null and POSITION to (short)0.
             * Adding, removing or reordering an entry in one array without the other shifts every
             * later default onto the wrong property.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
            static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
            static final long _INTERNAL = 3;

            static final BasicMetaReference<GenericViewColumn, ?>[] _REFERENCES = null;

            /**
             * The kind COLUMN and the factory LightViewColumn::new are what create view columns
             * from metadata; the null child array means a view column has no nested element kinds,
             * consistent with hasChildren returning false and empty families.
             */
            static BasicMetaObject<GenericViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, GenericViewColumn.class, LightViewColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, (BasicMetaObject[])null);

            @Override
            @NotNull
            public BasicMetaObject<GenericViewColumn> getMetaObject() {
              return META;
            }

          }

          /**
           * LightViewColumn.META is listed as the only child kind, which is how view columns are
           * attached under a view; it must be initialized before this field, which holds because
           * the nested class is initialized on first access.
           */
          static BasicMetaObject<GenericView> META = new BasicMetaObject<>(ObjectKind.VIEW, GenericView.class, LightView::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, new BasicMetaObject[]{LightViewColumn.META});

          @Override
          @NotNull
          public BasicMetaObject<GenericView> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
