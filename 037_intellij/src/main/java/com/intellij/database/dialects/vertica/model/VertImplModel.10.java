package com.intellij.database.dialects.vertica.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {
  /**
   * Meta model for Vertica, rooted at LightRoot's meta object.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  static final class LightRoot extends LightBaseRoot implements VertRoot {
    /**
     * This array is parallel to _DEFAULTS below: DBMS defaults to VERTICA, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      OUTDATED,
      SERVER_VERSION,
    };

    static final Object[] _DEFAULTS = {
      (Dbms)Dbms.VERTICA,
      (java.lang.Boolean)false,
      (java.lang.String)null,
    };

    /**
     * Root elements declare no references.
     */
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    final static class LightDatabase extends LightBaseRegularNamedElement implements VertDatabase {
      /**
       * Defaults are matched by index to the database property list, so their order must follow
       * it.
       */
      static final Object[] _DEFAULTS = {
        (java.lang.Boolean)false,
        ModelConsts.NO_NAME,
        (java.lang.Boolean)false,
        (java.lang.Boolean)false,
        (java.lang.Boolean)false,
        Long.MIN_VALUE,
        (java.lang.Boolean)false,
        (java.lang.Boolean)false,
      };

      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      final static class LightSchema extends LightBaseRegularNamedElement implements VertSchema {
        /**
         * Defaults are matched by index to the schema property list, so their order must follow
         * it.
         */
        static final Object[] _DEFAULTS = {
          null,
          (java.lang.Boolean)false,
          (java.lang.Boolean)false,
          null,
          0,
          ModelConsts.NO_NAME,
          (java.lang.Boolean)false,
          (java.lang.Boolean)false,
          (java.lang.Boolean)false,
          Long.MIN_VALUE,
          (java.lang.Boolean)false,
          null,
          (java.lang.Boolean)false,
          (java.lang.Boolean)false,
        };

        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;

        final static class LightView extends LightBaseRegularNamedElement implements VertView {
          /**
           * Defaults are matched by index to the view property list, so their order must follow
           * it.
           */
          static final Object[] _DEFAULTS = {
            null,
            (java.lang.Boolean)false,
            ModelConsts.NO_NAME,
            (java.lang.Boolean)false,
            (java.lang.Boolean)false,
            (java.lang.Boolean)false,
            Long.MIN_VALUE,
            (java.lang.Boolean)false,
            0,
            (java.lang.Boolean)false,
          };

          static final BasicMetaReference<VertView, ?>[] _REFERENCES = null;

          final static class LightViewColumn extends LightBaseRegularNamedElement implements VertViewColumn {
            /**
             * The default 0 matches the POSITION default in _DEFAULTS.
             */
            private short myPosition = 0;
            /**
             * This starts at the same value as the DATA_TYPE default, so a fresh column exports no
             * DataType.
             */
            @NotNull private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            /**
             * This array and _DEFAULTS are parallel: the default at index i belongs to the
             * property at index i. For example, index 0 pairs DATA_TYPE with NO_DATA_TYPE, and
             * index 6 pairs POSITION with a short 0. Reordering one without the other gives
             * properties the wrong defaults.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              DATA_TYPE,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OUTDATED,
              POSITION,
            };

            /**
             * Position's default is boxed as a Short, matching the short field, rather than as an
             * Integer 0.
             */
            static final Object[] _DEFAULTS = {
              ModelConsts.NO_DATA_TYPE,
              ModelConsts.NO_NAME,
              (java.lang.Boolean)false,
              (java.lang.Boolean)false,
              (java.lang.Boolean)false,
              (java.lang.Boolean)false,
              (java.lang.Short)(short)0,
            };

            static final long _INTERNAL = 3L;

            static final BasicMetaReference<VertViewColumn, ?>[] _REFERENCES = null;

            /**
             * No child meta objects are given, which matches hasChildren returning false and the
             * empty family lists.
             */
            static BasicMetaObject<VertViewColumn> META = new BasicMetaObject<VertViewColumn>(ObjectKind.COLUMN,
              VertViewColumn.class,
              LightViewColumn::new,
              _PROPERTIES,
              _REFERENCES,
              _DEFAULTS,
              _INTERNAL, (BasicMetaObject[])null);

            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            /**
             * A light column reports no parent, database or schema, so callers must handle null
             * for all three.
             */
            @Override
            @Nullable
            public View getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<VertViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public VertSchema getSchema_2() {
              return null;
            }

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
              return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            /**
             * The no-argument identity always includes the surrogate part.
             */
            @Override
            @NotNull
            public String identity() {
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            /**
             * Columns are ordered as arranged elements, while routines below use the plain element
             * ordering.
             */
            @NotNull
            public String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return VertGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              VertGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isNotNull() {
              return VertGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              VertGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Override
            @Nullable
            public String getDefaultExpression() {
              return VertGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              VertGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isComputed() {
              return VertGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              VertGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public short getPosition() {
              return myPosition;
            }

            /**
             * Stored as given with no range check. Positions are shorts, so values above 32767
             * cannot be held.
             */
            @Override
            public void setPosition(short position) {
              myPosition = position;
            }

            @Override
            @NotNull
            public DataType getDataType() {
              return myDataType;
            }

            /**
             * The caller must pass a non-null type. Use NO_DATA_TYPE to mean none.
             */
            @Override
            public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from the defaults in _DEFAULTS are emitted. A property left
             * out here comes back as its default on import, so the skip tests and the import
             * fallbacks must agree.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              // A position of 0 is the default and is not exported.
              short position = myPosition;
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }

              String name = getName();
              // A name equal to NO_NAME counts as unset and is skipped.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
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
              // A data type equal to NO_DATA_TYPE counts as unset and is skipped.
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(dataType));
              }
            }

            /**
             * Each property absent from the map is reset to its default rather than left alone, so
             * importing a partial map also clears values set earlier. Keys not listed here are
             * ignored. This is the inverse of exportProperties, so the two sets of key strings
             * must stay identical.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // All keys are read before any setter runs, so a setter that touches another
              // property cannot change what is read from the map.
              String position = _properties.get("Position");

              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String outdated = _properties.get("Outdated");

              String dataType = _properties.get("DataType");

              // A missing Position falls back to 0, matching the export skip.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);

              // A missing Name falls back to NO_NAME rather than null.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);

              // A missing DataType falls back to NO_DATA_TYPE, so the non-null field never holds
              // null.
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            }

            @Override
            @NotNull
            public BasicMetaObject<VertViewColumn> getMetaObject() {
              return META;
            }

            /**
             * The schema is taken from getSchema_2, which returns null here, so this is always
             * null too.
             */
            @Override
            public BasicSchema getSchema() {
              return getSchema_2();
            }
          }

          /**
           * The view's only child kind is the view column, whose META is read here and so must be
           * initialized by the time this runs.
           */
          static BasicMetaObject<VertView> META = new BasicMetaObject<VertView>(ObjectKind.VIEW,
            VertView.class,
            LightView::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            14L,
            new BasicMetaObject[]{
            LightViewColumn.META,
          });

          @Override
          @NotNull
          public BasicMetaObject<VertView> getMetaObject() {
            return META;
          }
        }

        final static class LightRoutine extends LightBaseRegularNamedElement implements VertRoutine {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.ROUTINE;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<VertRoutine> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public VertSchema getSchema() {
            return null;
          }

          /**
           * ARGUMENT is reported as a family kind even though getFamilies is empty.
           */
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          /**
           * There is no typed argument family, so the shared NullFamily instance is returned
           * through a raw, unchecked cast.
           */
          @Override
          @NotNull
          @SuppressWarnings("unchecked")
          public ModPositioningNamingFamily<VertRoutineArgument> getArguments() {
            return (ModPositioningNamingFamily)NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return VertGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return VertGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @NotNull
          public DasRoutine.Kind getRoutineKind() {
            return VertGeneratedModelUtil.getRoutineKind(this);
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            VertGeneratedModelUtil.setRoutineKind(this, routineKind);
          }

          @Override
          public boolean isDeterministic() {
            return VertGeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            VertGeneratedModelUtil.setDeterministic(this, deterministic);
          }

          @Override
          public boolean isInvalid() {
            return VertGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            VertGeneratedModelUtil.setInvalid(this, invalid);
          }
        }
      }
    }
  }
}
