package com.intellij.database.dialects.h2.model;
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
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class H2ImplModel extends BaseModel implements H2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements H2Root {

    /**
     * Index-aligned with _DEFAULTS: DBMS defaults to H2, OUTDATED to false, and SERVER_VERSION to
     * null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.H2, false, null};

    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements H2Database {

      /**
       * Each entry pairs with the _DEFAULTS entry at the same index. NAME defaults to NO_NAME, and
       * the flags default to false.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, false};

      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements H2Schema {
        static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;

        static final class LightView extends BaseModel.LightBaseRegularNamedElement implements H2View {
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, false};

          static final BasicMetaReference<H2View, ?>[] _REFERENCES = null;

          static final class LightViewColumn extends BaseModel.LightBaseRegularNamedElement implements H2ViewColumn {
            @Override
            @NotNull
            public ObjectKind getKind() {
              ObjectKind result = ObjectKind.COLUMN;
              return result;
            }

            /**
             * This column reports no parent, family, database or schema. Callers walking upward
             * from it get null.
             */
            @Override
            @Nullable
            public View getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<H2ViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public H2Schema getSchema() {
              return null;
            }

            /**
             * A view column has no child families, so both family lists are always empty and
             * hasChildren is false.
             */
            @Override
            @NotNull
            public List<ObjectKind> getFamilyKinds() {

              {
                final List<ObjectKind> list = Collections.emptyList();
                return list;
              }

            }

            @Override
            @NotNull
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {

              {
                final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
                return list;
              }

            }

            /**
             * Real name, natural name, display order and display name are delegated to the shared
             * generated util so that all H2 elements compute them the same way.
             */
            @Nullable
            @Override
            public String getRealName() {
              return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            @NotNull
            public String identity() {
              // The public identity includes surrogate names. Use identity(false) to leave them
              // out.
              String result = identity(true);
              return result;
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              JBIterable<? extends BasicElement> result = H2GeneratedModelUtil.getPredecessors((BasicElement)this);
              return result;
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return H2GeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              String result = H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
              return result;
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              String result = H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
              return result;
            }

            @NotNull
            public String getDisplayName() {
              String result = H2GeneratedModelUtil.getDisplayName(this);
              return result;
            }

            @Nullable
            @Override
            public String getDefaultExpression() {
              return H2GeneratedModelUtil.getDefaultExpression(this);
            }

            /**
             * The default expression and the computed flag are held by the util rather than in
             * fields of this class, so they are not part of _PROPERTIES and are neither exported
             * nor imported here.
             */
            @Override
            public void setDefaultExpression(@Nullable String value) {
              H2GeneratedModelUtil.setDefaultExpression(this, value);
            }

            @Override
            public boolean isComputed() {
              return H2GeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean value) {
              H2GeneratedModelUtil.setComputed(this, value);
            }

            @Override
            public boolean isAutoCreated() {
              return H2GeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Defaults to 0, matching the POSITION default in _DEFAULTS and the value omitted on
             * export.
             */
            private short myPosition = 0;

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

            /**
             * Empty strings are stored as null so that "no comment" has a single representation
             * for export and comparison.
             */
            @Override
            public void setComment(@Nullable String value) {
              myComment = StringUtil.nullize(value);
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @Override
            @NotNull
            public DataType getDataType() {
              DataType result = myDataType;
              return result;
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

            static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
            /**
             * Index-aligned with _PROPERTIES. For example, position 1 pairs DATA_TYPE with
             * NO_DATA_TYPE, and the last pairs POSITION with (short)0. Reordering one array
             * without the other assigns wrong defaults.
             */
            static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
            static final long _INTERNAL = 3;

            @Override
            @NotNull
            public BasicMetaObject<H2ViewColumn> getMetaObject() {
              BasicMetaObject<H2ViewColumn> result = META;
              return result;
            }


            /**
             * Writes only properties that differ from their defaults: zero position, NO_NAME,
             * NO_DATA_TYPE, null comment and false flags are skipped. A round trip through
             * importProperties restores those skipped values from the same defaults.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _out) {
              {
                short value = myPosition;

                // A position of 0 is the default and is omitted, so an explicit 0 and an absent
                // entry cannot be told apart after export.
                if (value != 0) _out.accept("Position", PropertyConverter.export(value));

              }
              {
                String value = getName();

                // NO_NAME is treated as "no name" and not exported. Import maps a missing Name
                // back to NO_NAME.
                if (value != null && !H2ImplModel.eq(value, ModelConsts.NO_NAME)) _out.accept("Name", PropertyConverter.export(value));

              }
              {
                boolean value = isNameSurrogate();

                if (value) _out.accept("NameSurrogate", PropertyConverter.export(value));

              }
              {
                boolean value = isNameScripted();

                if (value) _out.accept("NameScripted", PropertyConverter.export(value));

              }
              {
                boolean value = isNameQuoted();

                if (value) _out.accept("NameQuoted", PropertyConverter.export(value));

              }
              {
                String value = myComment;

                // The comment is already nullized on set, so an empty comment is never stored and
                // never exported.
                if (value != null) _out.accept("Comment", PropertyConverter.export(value));

              }
              {
                boolean value = isOutdated();

                if (value) _out.accept("Outdated", PropertyConverter.export(value));

              }
              {
                DataType value = myDataType;

                // The null check guards the comparison even though the field is declared not-null.
                if (value != null && !H2ImplModel.eq(value, ModelConsts.NO_DATA_TYPE)) _out.accept("DataType", PropertyConverter.export(value));

              }
              {
                boolean value = myNotNull;

                if (value) _out.accept("NotNull", PropertyConverter.export(value));

              }
            }

            /**
             * Every property is reset, not just those present. A key missing from the map sets
             * that property back to its default, so importing a partial map clears earlier values.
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

              // Each setter runs only after all keys have been read, so the order of the set calls
              // has no effect on which values are found.
              setPosition(Position != null ? PropertyConverter.importShort(Position) : (short)0);
              setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
              setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
              setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
              setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
              // setComment nullizes the converted string, so an imported empty comment ends up as
              // null, matching what export would omit.
              setComment(Comment != null ? PropertyConverter.importString(Comment) : null);
              setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
              // Absent DataType falls back to NO_DATA_TYPE, keeping the field non-null.
              setDataType(DataType != null ? PropertyConverter.importDataType(DataType) : ModelConsts.NO_DATA_TYPE);
              setNotNull(NotNull != null ? PropertyConverter.importBoolean(NotNull) : false);
            }

            static final BasicMetaReference<H2ViewColumn, ?>[] _REFERENCES = null;

            /**
             * Metadata for a view column: kind COLUMN, no child meta objects, and an internal mask
             * of 3. The arrays passed here must stay index-aligned, so each _DEFAULTS entry is the
             * default for the _PROPERTIES entry at the same position.
             */
            static BasicMetaObject<H2ViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, H2ViewColumn.class, LightViewColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
          }

          /**
           * The view's meta object lists LightViewColumn.META as its only child kind, so columns
           * are the only children a view declares here. The numeric 15 is passed through as given.
           */
          static BasicMetaObject<H2View> META = new BasicMetaObject<>(ObjectKind.VIEW, H2View.class, LightView::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 15, LightViewColumn.META);

          @Override
          @NotNull
          public BasicMetaObject<H2View> getMetaObject() {
            BasicMetaObject<H2View> result = META;
            return result;
          }
        }
      }
    }
  }
}
