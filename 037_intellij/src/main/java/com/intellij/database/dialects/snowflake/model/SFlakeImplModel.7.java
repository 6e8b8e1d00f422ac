package com.intellij.database.dialects.snowflake.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  /**
   * The model's meta hierarchy starts from the root meta object and is tagged with the Snowflake
   * dialect.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  static final class LightRoot extends LightBaseRoot implements SFlakeRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    /**
     * Defaults pair with _PROPERTIES by index: DBMS defaults to SNOWFLAKE, OUTDATED to false,
     * SERVER_VERSION to null. Reordering one array without the other shifts every default.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.SNOWFLAKE, false, null};
    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements SFlakeDatabase {

      /**
       * Defaults are positional and follow the order of the properties registered for this type. A
       * new property needs its default inserted at the matching index.
       */
      static final Object[] _DEFAULTS = new Object[]{null, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements SFlakeSchema {

        /**
         * Same positional rule as the database defaults; the schema has thirteen entries.
         */
        static final Object[] _DEFAULTS = new Object[]{null, false, null, 0, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
        static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;

        static final class LightView extends LightBaseRegularNamedElement implements SFlakeView {

          /**
           * Properties are sorted by name, and _DEFAULTS below follows the same order.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            LightView.COMMENT, LightView.NAME, LightView.NAME_QUOTED, LightView.NAME_SCRIPTED, LightView.NAME_SURROGATE, LightView.OUTDATED, LightView.SECURE, LightView.SOURCE_TEXT_LENGTH};
          /**
           * Index-aligned with _PROPERTIES: COMMENT null, NAME NO_NAME, five flags false through
           * SECURE, SOURCE_TEXT_LENGTH 0.
           */
          static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_NAME, false, false, false, false, false, 0};
          static final BasicMetaReference<SFlakeView, ?>[] _REFERENCES = null;

          // A light column is detached from the model: it reports no parent, database or schema.
          static final class LightViewColumn extends LightBaseRegularNamedElement implements SFlakeViewColumn {

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            @Nullable
            @Override
            public View getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<SFlakeViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public SFlakeSchema getSchema() {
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
              return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @NotNull
            @Override
            public String identity() {
              // The no-argument identity includes the surrogate part.
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return SFlakeGeneratedModelUtil.getPredecessors((BasicElement) this);
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return SFlakeGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return SFlakeGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isNotNull() {
              return SFlakeGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              SFlakeGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Nullable
            @Override
            public String getDefaultExpression() {
              return SFlakeGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              SFlakeGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isComputed() {
              return SFlakeGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              SFlakeGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Position 0 is the default and is left out of exported properties.
             */
            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              myPosition = position;
            }

            @Nullable
            private String myComment = null;

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // nullize makes an empty comment null, so "" and null are one state. Export skips
              // both, and import restores null.
              myComment = StringUtil.nullize(comment);
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @NotNull
            @Override
            public DataType getDataType() {
              return myDataType;
            }

            @Override
            public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }

            /**
             * Always false, consistent with the empty getFamilies list.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from their defaults, under the keys importProperties
             * reads. A column at position 3 named ID, with every flag false and no comment or
             * type, exports just Position and Name.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              String name = getName();
              // NO_NAME is the default and is never written; import maps a missing Name back to
              // it.
              if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              String comment = myComment;
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              DataType dataType = myDataType;
              // NO_DATA_TYPE is the default and is skipped, like NO_NAME above.
              if (dataType != null && !SFlakeImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(dataType));
              }
            }

            /**
             * Every property is assigned. A key missing from the map resets that property to its
             * default instead of keeping the current value, so a map produced by exportProperties
             * rebuilds the column exactly.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String position = _properties.get("Position");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String dataType = _properties.get("DataType");
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
              LightViewColumn.COMMENT, LightViewColumn.DATA_TYPE, LightViewColumn.NAME, LightViewColumn.NAME_QUOTED, LightViewColumn.NAME_SCRIPTED, LightViewColumn.NAME_SURROGATE, LightViewColumn.OUTDATED, LightViewColumn.POSITION};
            /**
             * Same order as _PROPERTIES. The (short)0 boxes to Short; a plain 0 would store an
             * Integer as the default of a short property.
             */
            static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
            static final long _INTERNAL = 3L;
            static final BasicMetaReference<SFlakeViewColumn, ?>[] _REFERENCES = null;
            /**
             * A column meta has no child meta objects and no references. The flags argument
             * repeats _INTERNAL.
             */
            @SuppressWarnings("unchecked") static BasicMetaObject<SFlakeViewColumn> META = new BasicMetaObject(
              ObjectKind.COLUMN,
              SFlakeViewColumn.class,
              LightViewColumn::new,
              (BasicMetaProperty[])LightViewColumn._PROPERTIES,
              (BasicMetaReference[])LightViewColumn._REFERENCES,
              LightViewColumn._DEFAULTS,
              3L,
              (BasicMetaObject[])null);

            @NotNull
            @Override
            public BasicMetaObject<SFlakeViewColumn> getMetaObject() {
              return META;
            }
          }

          /**
           * The view's only child meta is the column meta. Reading LightViewColumn.META
           * initializes that nested class first, so the array never holds null.
           */
          @SuppressWarnings("unchecked") static BasicMetaObject<SFlakeView> META = new BasicMetaObject(
            ObjectKind.VIEW,
            SFlakeView.class,
            LightView::new,
            (BasicMetaProperty[])LightView._PROPERTIES,
            (BasicMetaReference[])LightView._REFERENCES,
            LightView._DEFAULTS,
            5L,
            new BasicMetaObject[]{LightViewColumn.META});

          @NotNull
          @Override
          public BasicMetaObject<SFlakeView> getMetaObject() {
            return META;
          }
        }

        /**
         * Like the view column, this material view is detached: no parent, database or schema. Its
         * family accessors return the shared NullFamily, so it never stores children.
         */
        static final class LightMatView extends LightBaseRegularNamedElement implements SFlakeMatView {

          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.MAT_VIEW;
          }

          @Nullable
          @Override
          public Schema getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<SFlakeMatView> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SFlakeSchema getSchema() {
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.COLUMN);
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public ModFamily<BasicModIndex> getIndices() {
            // NullFamily is one shared instance for every element type, so a raw cast is needed to
            // fit each typed return signature.
            return (ModFamily)BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModKey> getKeys() {
            return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModCheck> getChecks() {
            return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<SFlakeMatViewColumn> getColumns() {
            return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Nullable
          @Override
          public String getRealName() {
            return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return SFlakeGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }
        }
      }
    }
  }
}
