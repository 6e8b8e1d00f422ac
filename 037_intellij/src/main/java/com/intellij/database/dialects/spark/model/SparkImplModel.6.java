package com.intellij.database.dialects.spark.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SparkImplModel extends BaseModel implements SparkModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SPARK, LightRoot.META, SparkModel.class);

  static final class LightRoot extends LightBaseRoot implements SparkRoot {

    /**
     * This array and _DEFAULTS below pair up by index: DBMS defaults to Dbms.SPARK, OUTDATED to
     * false, and SERVER_VERSION to null. Both arrays must keep the same length and order.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{Dbms.SPARK, false, null};
    static final BasicMetaReference<SparkRoot,?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements SparkSchema {

      /**
       * These are positional defaults for the schema's properties, one entry per property in meta
       * order. Adding or reordering a property means updating this array at the same index.
       */
      static final Object[] _DEFAULTS = new Object[]{false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false};
      static final BasicMetaReference<SparkSchema,?>[] _REFERENCES = null;

      static final class LightView extends LightBaseRegularNamedElement implements SparkView {

        /**
         * Properties are listed alphabetically, and _DEFAULTS on the next line follows the same
         * order. For example, COMMENT maps to null, NAME to NO_NAME, and SOURCE_TEXT_LENGTH to 0.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PROPERTIES, SOURCE_TEXT_LENGTH};
        static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptyList(), 0};
        static final BasicMetaReference<SparkView,?>[] _REFERENCES = null;

        static final class LightViewColumn extends LightBaseRegularNamedElement implements SparkViewColumn {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Override
          public @Nullable View getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<SparkViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SparkSchema getSchema() {
            return null;
          }

          /**
           * A view column has no child families, which matches hasChildren() returning false and
           * getFamilies() returning an empty list.
           */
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
            return SparkGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SparkGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument form always includes the surrogate part of the identity.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SparkGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SparkGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return SparkGeneratedModelUtil.calculateDisplayOrder(this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return SparkGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SparkGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return SparkGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SparkGeneratedModelUtil.setComment(this, comment);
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
          public @Nullable String getDefaultExpression() {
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

          @Override
          public boolean isAutoCreated() {
            return SparkGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero is the default position. It matches the (short)0 entry in _DEFAULTS and is the
           * value that exportProperties leaves out.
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

          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written. A column with just a name and
           * type exports two entries, Name and DataType, and importProperties restores every other
           * field from its default.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (myPosition != 0) {
              consumer.accept("Position", PropertyConverter.export(myPosition));
            }
            String name = getName();
            // NO_NAME is the placeholder for an unnamed element, so it is treated as "no value"
            // and not exported.
            if (name != null && !SparkImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            if (isNameSurrogate()) {
              consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
            }
            if (isNameScripted()) {
              consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
            }
            if (isNameQuoted()) {
              consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
            }
            if (isOutdated()) {
              consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
            }
            DataType dataType = myDataType;
            // NO_DATA_TYPE plays the same role for the type: a column whose type is still the
            // placeholder exports no DataType entry.
            if (dataType != null && !SparkImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
          }

          /**
           * Every property is reset, not merged. A key missing from the map sets that field back
           * to its default, so an empty map returns the column to its initial state.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            // The fallback values here must stay in step with the exported-if-not-default checks
            // in exportProperties. Otherwise a round trip would not return the same column.
            setPosition(position != null ? PropertyConverter.importShort(position) : 0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          }

          /**
           * The properties are in alphabetical order and pair up with _DEFAULTS by index.
           * POSITION's default is written as (short)0 so that the boxed value is a Short, matching
           * the short field, and not an Integer.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
          static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
          static final BasicMetaReference<SparkViewColumn,?>[] _REFERENCES = null;
          static final long _INTERNAL = 3;
          /**
           * The meta object creates instances through LightViewColumn::new, so the no-argument
           * constructor must remain available.
           */
          static BasicMetaObject<SparkViewColumn> META = new BasicMetaObject<SparkViewColumn>(ObjectKind.COLUMN, SparkViewColumn.class, LightViewColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,null);

          @Override
          public @NotNull BasicMetaObject<SparkViewColumn> getMetaObject() {
            return META;
          }
        }
        /**
         * A view declares two child kinds, keys and view columns. The order of this array is the
         * order in which the meta model sees the child metas.
         */
        static BasicMetaObject<SparkView> META = new BasicMetaObject<SparkView>(ObjectKind.VIEW, SparkView.class, LightView::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 5L,new BasicMetaObject<?>[]{ LightKey.META, LightViewColumn.META });

        @Override
        public @NotNull BasicMetaObject<SparkView> getMetaObject() {
          return META;
        }
      }

      static final class LightFunction extends LightBaseRegularNamedElement implements SparkFunction {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.ROUTINE;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<SparkFunction> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SparkSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // ARGUMENT is advertised as a family kind, but getFamilies() returns an empty list and
          // getArguments() returns the shared empty family. No arguments are ever held by this
          // element.
          return Collections.singletonList(ObjectKind.ARGUMENT);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModPositioningNamingFamily<SparkArgument> getArguments() {
          // The shared NullFamily singleton is reused for every function through a raw cast. It
          // stands in for an argument family that is always empty.
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return SparkGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SparkGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SparkGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SparkGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          // The cast to BasicElement selects the utility overload that takes a plain element.
          return SparkGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return SparkGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return SparkGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return SparkGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SparkGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isInvalid() {
          return SparkGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          SparkGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return SparkGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          SparkGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return SparkGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          SparkGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return SparkGeneratedModelUtil.getErrors(this);
        }
      }
    }
  }
}
