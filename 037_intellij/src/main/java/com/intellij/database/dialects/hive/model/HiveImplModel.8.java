package com.intellij.database.dialects.hive.model;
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
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {
  /**
   * Reading LightRoot.META here initialises LightRoot and its nested metadata first, so the
   * model-wide META sees fully built element descriptions.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);
  static final class LightRoot extends BaseModel.LightBaseRoot implements HiveRoot {
    /**
     * Parallel to _DEFAULTS: entry i of one array belongs to entry i of the other, so DBMS
     * defaults to Dbms.HIVE, OUTDATED to false and SERVER_VERSION to null. Reordering one array
     * without the other silently swaps defaults.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.HIVE, false, null};
    static final BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements HiveSchema {
      /**
       * Positional defaults: their order must match the schema's property list entry for entry,
       * and the count (13 here) must stay equal to it.
       */
      static final Object[] _DEFAULTS = {null, false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false};
      static final BasicMetaReference<HiveSchema, ?>[] _REFERENCES = null;
      static final class LightView extends BaseModel.LightBaseRegularNamedElement implements HiveView {
        /**
         * Alphabetical by property name, parallel to _DEFAULTS below: COMMENT null, NAME NO_NAME,
         * the four flags false, PROPERTIES empty list, SOURCE_TEXT_LENGTH 0.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PROPERTIES, SOURCE_TEXT_LENGTH};
        static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptyList(), 0};
        static final BasicMetaReference<HiveView, ?>[] _REFERENCES = null;
        /**
         * Leaf element that keeps only position and data type in its own fields; every other
         * attribute goes through HiveGeneratedModelUtil.
         */
        static final class LightViewColumn extends BaseModel.LightBaseRegularNamedElement implements HiveViewColumn {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }
          @Override
          @Nullable
          public View getParent() {
            return null;
          }
          @Override
          @Nullable
          public ModPositioningNamingFamily<HiveViewColumn> getParentFamily() {
            return null;
          }
          @Override
          public BasicDatabase getDatabase() {
            return null;
          }
          @Override
          public HiveSchema getSchema() {
            return null;
          }
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            // The raw List lets the untyped empty list be returned as List<ObjectKind>; a view
            // column has no child families, in line with hasChildren() returning false.
            List list = Collections.emptyList();
            return list;
          }
          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List list = Collections.emptyList();
            return list;
          }
          @Override
          @Nullable
          public String getRealName() {
            return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }
          @Override
          @Nullable
          public String getNaturalName() {
            return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }
          @Override
          @NotNull
          public String identity() {
            // The no-argument form always includes the surrogate part of the identity.
            return identity(true);
          }
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
          }
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HiveGeneratedModelUtil.isElementSurrogate(this);
          }
          @NotNull
          public String calculateDisplayOrder() {
            return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }
          @NotNull
          public String identity(boolean includingSurrogate) {
            return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }
          @NotNull
          public String getDisplayName() {
            return HiveGeneratedModelUtil.getDisplayName(this);
          }
          @Override
          @Nullable
          public String getComment() {
            return HiveGeneratedModelUtil.getComment(this);
          }
          @Override
          public void setComment(@Nullable final String comment) {
            HiveGeneratedModelUtil.setComment(this, comment);
          }
          @Override
          public boolean isNotNull() {
            return HiveGeneratedModelUtil.isNotNull(this);
          }
          @Override
          public void setNotNull(final boolean notNull) {
            HiveGeneratedModelUtil.setNotNull(this, notNull);
          }
          @Override
          @Nullable
          public String getDefaultExpression() {
            return HiveGeneratedModelUtil.getDefaultExpression(this);
          }
          @Override
          public void setDefaultExpression(@Nullable final String defaultExpression) {
            HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }
          @Override
          public boolean isComputed() {
            return HiveGeneratedModelUtil.isComputed(this);
          }
          @Override
          public void setComputed(final boolean computed) {
            HiveGeneratedModelUtil.setComputed(this, computed);
          }
          @Override
          public boolean isAutoCreated() {
            return HiveGeneratedModelUtil.getAutoCreated(this);
          }
          /**
           * The initial value 0 must stay equal to the POSITION default and to the import
           * fallback, or a fresh column and a reimported one would differ.
           */
          private short myPosition = 0;
          @Override
          public short getPosition() {
            return myPosition;
          }
          @Override
          public void setPosition(final short position) {
            myPosition = position;
          }
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;
          @Override
          @NotNull
          public DataType getDataType() {
            return myDataType;
          }
          @Override
          public void setDataType(@NotNull final DataType dataType) {
            myDataType = dataType;
          }
          public boolean hasChildren() {
            return false;
          }
          // Only values that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Each value equal to its default is skipped, so importProperties must fall back to
            // exactly those defaults. For example, position 0 is not written and reads back as 0.
            short position = myPosition;
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            // A null name is also skipped, so after a round trip it comes back as NO_NAME rather
            // than null.
            if (name != null && !HiveImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            DataType dataType = myDataType;
            // Same rule as for the name: null or NO_DATA_TYPE is not written and reads back as
            // NO_DATA_TYPE.
            if (dataType != null && !HiveImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
          }
          // Missing properties fall back to their defaults.
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Every property is assigned below, even when its key is absent, so an import fully
            // resets the element instead of merging into its current state.
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          }
          /**
           * Alphabetical by property name and parallel to _DEFAULTS: DATA_TYPE goes with
           * NO_DATA_TYPE and POSITION with (short)0. New properties need a matching default at the
           * same index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
          static final Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
          /**
           * The same value is passed as a literal to the BasicMetaObject below; the two must be
           * changed together.
           */
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<HiveViewColumn, ?>[] _REFERENCES = null;
          /**
           * No child metadata is passed (null), which matches the empty family kinds and
           * hasChildren() returning false.
           */
          static BasicMetaObject<HiveViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN, HiveViewColumn.class, LightViewColumn::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, 3L, (BasicMetaObject[])null);
          @Override
          @NotNull
          public BasicMetaObject<HiveViewColumn> getMetaObject() {
            return META;
          }
        }
        /**
         * LightKey.META and LightViewColumn.META are read during this initialiser, which triggers
         * their class initialisation first, so neither is null here. The order of this array is
         * the order of the view's child kinds.
         */
        static BasicMetaObject<HiveView> META = new BasicMetaObject(ObjectKind.VIEW, HiveView.class, LightView::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, 5L, new BasicMetaObject[] {LightKey.META, LightViewColumn.META});
        @Override
        @NotNull
        public BasicMetaObject<HiveView> getMetaObject() {
          return META;
        }
      }
      /**
       * Holds no state of its own: every flag accessor delegates to HiveGeneratedModelUtil.
       */
      static final class LightMatView extends BaseModel.LightBaseRegularNamedElement implements HiveMatView {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.MAT_VIEW;
        }
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }
        @Override
        @Nullable
        public ModNamingFamily<HiveMatView> getParentFamily() {
          return null;
        }
        @Override
        public BasicDatabase getDatabase() {
          return null;
        }
        @Override
        public HiveSchema getSchema() {
          return null;
        }
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // KEY comes before COLUMN, the same order as the child metadata declared for views.
          List list = Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
          return list;
        }
        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List list = Collections.emptyList();
          return list;
        }
        @Override
        @NotNull
        public ModFamily<BasicModIndex> getIndices() {
          // The raw cast lets the single shared NullFamily.INSTANCE stand in for every typed
          // family accessor below, so no per-element empty family is allocated.
          return (ModFamily)BaseModel.NullFamily.INSTANCE;
        }
        @Override
        @NotNull
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }
        @Override
        @NotNull
        public ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }
        @Override
        @NotNull
        public ModNamingFamily<HiveKey> getKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }
        @Override
        @NotNull
        public ModPositioningNamingFamily<HiveMatViewColumn> getColumns() {
          return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
        }
        @Override
        @Nullable
        public String getRealName() {
          return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }
        @Override
        @Nullable
        public String getNaturalName() {
          return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }
        @Override
        @NotNull
        public String identity() {
          return identity(true);
        }
        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
        }
        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return HiveGeneratedModelUtil.isElementSurrogate(this);
        }
        @NotNull
        public String calculateDisplayOrder() {
          return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }
        @NotNull
        public String identity(boolean includingSurrogate) {
          return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }
        @NotNull
        public String getDisplayName() {
          return HiveGeneratedModelUtil.getDisplayName(this);
        }
        @Override
        public boolean isInvalid() {
          return HiveGeneratedModelUtil.isInvalid(this);
        }
        @Override
        public void setInvalid(final boolean invalid) {
          HiveGeneratedModelUtil.setInvalid(this, invalid);
        }
        @Override
        public boolean isObfuscated() {
          return HiveGeneratedModelUtil.isObfuscated(this);
        }
        @Override
        public void setObfuscated(final boolean obfuscated) {
          HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
        }
        @Override
        public boolean isWithDebugInfo() {
          return HiveGeneratedModelUtil.isWithDebugInfo(this);
        }
        @Override
        public void setWithDebugInfo(final boolean withDebugInfo) {
          HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }
      }
    }
  }
}
