package com.intellij.database.dialects.cassandra.model;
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
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CASSANDRA, LightRoot.META, CassModel.class);

  static final class LightRoot extends LightBaseRoot implements CassRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    /**
     * Matched by index with _PROPERTIES: DBMS defaults to CASSANDRA, OUTDATED to false, and
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.CASSANDRA, false, null};
    static final BasicMetaReference<CassRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements CassSchema {
      static final Object[] _DEFAULTS = new Object[]{false, true, null, 0, ModelConsts.NO_NAME, false, false, false, false, null, false};
      static final BasicMetaReference<CassSchema, ?>[] _REFERENCES = null;

      static final class LightDefType extends LightBaseRegularNamedElement implements CassDefType {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.OBJECT_TYPE;
        }

        /**
         * This light element keeps no parent link; parent, family, database and schema are all
         * null, so callers must not rely on navigating up from it.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<CassDefType> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public CassSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // Names the attribute kind as the only child kind, while getFamilies returns an empty
          // list and getAttributes a null family, so this light element never holds attributes
          // itself.
          return Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModPositioningNamingFamily<CassDefTypeAttribute> getAttributes() {
          // The raw cast lets the shared NullFamily instance stand in for any typed family;
          // callers get an empty family instead of null.
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          // Surrogate names are included by default; use identity(false) to leave them out.
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = CassGeneratedModelUtil.getPredecessors((BasicElement) this);
          return predecessors;
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return CassGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return CassGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String v) {
          CassGeneratedModelUtil.setComment(this, v);
        }
        @Override
        public boolean isAutoCreated() {
          return CassGeneratedModelUtil.getAutoCreated(this);
        }
        public boolean hasChildren() {
          return false;
        }
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> opts) {
          // Export writes only values that differ from their defaults (a name other than NO_NAME,
          // flags that are true), so a freshly created type exports nothing and importProperties
          // restores the same state from an empty map.
          String name = getName();
          if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) opts.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) opts.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) opts.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) opts.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated();
          if (outdated) opts.accept("Outdated", PropertyConverter.export(outdated));
        }
        @Override
        public void importProperties(@NotNull Map<String, String> opts) {
          // Import is the inverse of exportProperties: an absent key resets the property to its
          // default rather than leaving the current value, so a partial map always overwrites
          // every property.
          String name = opts.get("Name");
          String nameSurrogate = opts.get("NameSurrogate");
          String nameScripted = opts.get("NameScripted");
          String nameQuoted = opts.get("NameQuoted");
          String outdated = opts.get("Outdated");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{LightRoot.LightSchema.LightDefType.NAME, LightRoot.LightSchema.LightDefType.NAME_QUOTED, LightRoot.LightSchema.LightDefType.NAME_SCRIPTED, LightRoot.LightSchema.LightDefType.NAME_SURROGATE, LightRoot.LightSchema.LightDefType.OUTDATED};
        /**
         * Defaults are matched to _PROPERTIES by index: NAME gets NO_NAME, then NAME_QUOTED,
         * NAME_SCRIPTED, NAME_SURROGATE and OUTDATED each get false. Reordering one array without
         * the other pairs a property with the wrong default.
         */
        static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false};
        /**
         * _INTERNAL values differ between the two meta objects: 1 here and 3 for attributes. They
         * are passed unchanged to BasicMetaObject.
         */
        static final long _INTERNAL = 1;
        static final BasicMetaReference<CassDefType, ?>[] _REFERENCES = null;
        static final class LightDefTypeAttribute extends LightBaseRegularNamedElement implements CassDefTypeAttribute {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.OBJECT_ATTRIBUTE;
          }

          /**
           * Like the type, the light attribute keeps no link to its parent, family, database or
           * schema.
           */
          @Override
          public @Nullable DefType getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<CassDefTypeAttribute> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public CassSchema getSchema() {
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
            return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = CassGeneratedModelUtil.getPredecessors((BasicElement) this);
            return predecessors;
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return CassGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            // Attributes are ordered elements, so display order is computed through the
            // BasicArrangedElement overload, unlike the type above, which uses the BasicElement
            // one.
            return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return CassGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return CassGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String v) {
            CassGeneratedModelUtil.setComment(this, v);
          }
          @Override
          public boolean isNotNull() {
            return CassGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean v) {
            CassGeneratedModelUtil.setNotNull(this, v);
          }

          @Override
          public @Nullable String getDefaultExpression() {
            return CassGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String v) {
            CassGeneratedModelUtil.setDefaultExpression(this, v);
          }
          @Override
          public boolean isAutoCreated() {
            return CassGeneratedModelUtil.getAutoCreated(this);
          }
          private short myPosition;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            myPosition = position;
          }

          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType()  {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }
          public boolean hasChildren() {
            return false;
          }
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> opts) {
            // Position 0 is the default and is not written; a first attribute at position 0
            // therefore round-trips only because import falls back to 0 as well.
            short position = myPosition;
            if (position != 0) opts.accept("Position", PropertyConverter.export(position));
            String name = getName();
            if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) opts.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) opts.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) opts.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) opts.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated = isOutdated();
            if (outdated) opts.accept("Outdated", PropertyConverter.export(outdated));
            DataType dataType = myDataType;
            // The data type is written only when it is not NO_DATA_TYPE, matching the fallback
            // used by importProperties.
            if (dataType != null && !CassImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) opts.accept("DataType", PropertyConverter.export(dataType));
          }
          @Override
          public void importProperties(@NotNull Map<String, String> opts) {
            // As in the type above, every absent key resets to its default: position 0, NO_NAME,
            // false flags and NO_DATA_TYPE, so import always replaces the whole state.
            String position = opts.get("Position");
            String name = opts.get("Name");
            String nameSurrogate = opts.get("NameSurrogate");
            String nameScripted = opts.get("NameScripted");
            String nameQuoted = opts.get("NameQuoted");
            String outdated = opts.get("Outdated");
            String dataType = opts.get("DataType");
            setPosition(position != null ? PropertyConverter.importShort(position) : 0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          }
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.DATA_TYPE, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.NAME, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.NAME_QUOTED, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.NAME_SCRIPTED, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.NAME_SURROGATE, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.OUTDATED, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.POSITION};
          /**
           * Same index pairing as _PROPERTIES: DATA_TYPE gets NO_DATA_TYPE, NAME gets NO_NAME,
           * four flags get false, and POSITION gets (short)0, boxed as Short so it matches the
           * short property type.
           */
          static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
          static final long _INTERNAL = 3;
          static final BasicMetaReference<CassDefTypeAttribute, ?>[] _REFERENCES = null;

          /**
           * Built from the static arrays above, so it must stay after them in the class body:
           * static fields initialise in textual order, and moving it earlier would pass null
           * arrays.
           */
          static BasicMetaObject<CassDefTypeAttribute> META = new BasicMetaObject(
            ObjectKind.OBJECT_ATTRIBUTE,
            CassDefTypeAttribute.class,
            LightDefTypeAttribute::new,
            (BasicMetaProperty[]) _PROPERTIES,
            (BasicMetaReference[]) _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            (BasicMetaObject[]) null
          );
          @Override
          public @NotNull BasicMetaObject<CassDefTypeAttribute> getMetaObject() {
            return META;
          }
        }

        /**
         * Reads LightDefTypeAttribute.META, so the nested class's static initialisation runs first
         * and its META is set by the time this array is built.
         */
        static BasicMetaObject<CassDefType> META = new BasicMetaObject(
          ObjectKind.OBJECT_TYPE,
          CassDefType.class,
          LightDefType::new,
          (BasicMetaProperty[]) _PROPERTIES,
          (BasicMetaReference[]) _REFERENCES,
          _DEFAULTS,
          _INTERNAL,
          new BasicMetaObject[]{LightDefTypeAttribute.META}
        );
        @Override
        public @NotNull BasicMetaObject<CassDefType> getMetaObject() {
          return META;
        }
      }
    }
  }
}
