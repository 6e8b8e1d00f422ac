package com.intellij.database.dialects.redshift.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModFamily;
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

public final class RsImplModel extends BaseModel implements RsModel {


  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, RsImplModel.LightRoot.META, RsModel.class);

  // light elements
  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DATE_STYLE,
      DBMS,
      OUTDATED,
      SERVER_VERSION,
      TIME_ZONES
    };
    /**
     * Positional defaults for _PROPERTIES above, in the same order, so DBMS defaults to
     * Dbms.REDSHIFT and TIME_ZONES to an empty map.
     */
    static final Object[] _DEFAULTS = {null, Dbms.REDSHIFT, false, null, Collections.emptyMap()};
    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;
    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements RsDatabase {
      static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, 0L, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false};
      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;
      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements RsSchema {
        static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, 0L, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, 0L, false};
        static final BasicMetaReference<RsSchema, ?>[] _REFERENCES = null;
        static final class LightAggregate extends BaseModel.LightBaseRegularNamedElement implements RsAggregate {
          static final Object[] _DEFAULTS = {null, null, 0L, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, 0L, null, ModelConsts.NO_DATA_TYPE, 0L};
          static final BasicMetaReference<RsAggregate, ?>[] _REFERENCES = {
            FINAL_REF_REF,
            TRANSITION_REF_REF
          };
          static final class LightAggregateArgument extends BaseModel.LightBaseRegularNamedElement implements RsAggregateArgument {
            @NotNull
            @Override
            public ObjectKind getKind() {
              // A light argument holds no link to its aggregate, database or schema, so the
              // navigation getters below always return null or empty lists.
              return ObjectKind.ARGUMENT;
            }
            @Nullable
            @Override
            public Aggregate getParent() {
              return null;
            }
            @Nullable
            @Override
            public ModPositioningNamingFamily<RsAggregateArgument> getParentFamily() { return null; }
            @Override
            public com.intellij.database.model.basic.BasicDatabase getDatabase() {
              return null;
            }
            @Override
            public RsSchema getSchema() {
              return null;
            }
            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }
            @NotNull
            @Override
            public List<? extends ModFamily<? extends com.intellij.database.model.basic.BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }
            @Override
            public String getRealName() {
              return RsGeneratedModelUtil.getRealName(this);
            }
            @Override
            public String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName(this);
            }
            @NotNull
            @Override
            public String identity() {
              // The plain identity includes the surrogate part of the name, the same as
              // identity(true).
              return identity(true);
            }
            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return RsGeneratedModelUtil.getPredecessors(this);
            }
            @Override
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }
            @NotNull
            public String calculateDisplayOrder() {
              return RsGeneratedModelUtil.calculateDisplayOrder(this);
            }
            @NotNull
            public String identity(boolean includingSurrogate) {
              return RsGeneratedModelUtil.identity(this, includingSurrogate);
            }
            @NotNull
            public String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }
            @Override
            public String getComment() {
              return RsGeneratedModelUtil.getComment(this);
            }
            @Override
            public void setComment(@Nullable String comment) {
              RsGeneratedModelUtil.setComment(this, comment);
            }
            @Override
            public boolean isNotNull() {
              return RsGeneratedModelUtil.isNotNull(this);
            }
            @Override
            public void setNotNull(boolean notNull) {
              RsGeneratedModelUtil.setNotNull(this, notNull);
            }
            @Override
            public String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }
            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }
            @Override
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }
            /**
             * Defaults to 0 to match _DEFAULTS and the import fallback. Position is exported only
             * when it is nonzero.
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
            @NotNull
            private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
            @NotNull
            @Override
            public ArgumentDirection getArgumentDirection() {
              return myArgumentDirection;
            }
            @Override
            public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
              myArgumentDirection = argumentDirection;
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
            public boolean hasChildren() {
              return false;
            }
            /**
             * Only values that differ from this kind's defaults are written, so a freshly created
             * argument exports nothing. importProperties must restore the same defaults, or an
             * export followed by an import would not give back the same element.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              final short position = myPosition;
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              final String name = getName();
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              // Flags are written only when true, and importProperties treats a missing flag as
              // false.
              if (isNameSurrogate()) consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
              if (isNameScripted()) consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
              if (isNameQuoted()) consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
              if (isOutdated()) consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
              final ArgumentDirection argumentDirection = myArgumentDirection;
              if (argumentDirection != null && !eq(argumentDirection, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
              final DataType dataType = myDataType;
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // These key strings must match the ones exportProperties writes exactly. A key
              // spelled differently reads as absent and quietly falls back to the default.
              final String position = _properties.get("Position");
              final String name = _properties.get("Name");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String nameScripted = _properties.get("NameScripted");
              final String nameQuoted = _properties.get("NameQuoted");
              final String outdated = _properties.get("Outdated");
              final String argumentDirection = _properties.get("ArgumentDirection");
              final String dataType = _properties.get("DataType");
              // The fallbacks here must match the field initializers and _DEFAULTS. Otherwise an
              // exported default, which is never written, would come back as a different value.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            }
            /**
             * Kept in name order, and _DEFAULTS uses the same order, so adding a property means
             * inserting its default at the matching index.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              ARGUMENT_DIRECTION,
              DATA_TYPE,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OUTDATED,
              POSITION
            };
            /**
             * The entries follow _PROPERTIES by index: ARGUMENT_DIRECTION to IN, DATA_TYPE to
             * NO_DATA_TYPE, and so on through POSITION. The (short) cast keeps the POSITION
             * default a boxed Short. A plain 0 would box to Integer, which never equals a Short
             * value.
             */
            static final Object[] _DEFAULTS = {ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short) 0};
            static final long _INTERNAL = 3L;
            static final BasicMetaReference<RsAggregateArgument, ?>[] _REFERENCES = null;
            @NotNull
            @Override
            public BasicMetaObject<RsAggregateArgument> getMetaObject() {
              return META;
            }
            /**
             * An argument has no child kinds, so the children array is null, which matches
             * hasChildren and getFamilies.
             */
            @SuppressWarnings({"unchecked", "ConstantConditions"})
            static BasicMetaObject<RsAggregateArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, RsAggregateArgument.class, LightRoot.LightDatabase.LightSchema.LightAggregate.LightAggregateArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          }
          /**
           * Reading LightAggregateArgument.META here loads that nested class first, so its META is
           * already set when it is put into this children array. It is the only child kind an
           * aggregate has.
           */
          static BasicMetaObject<RsAggregate> META = new BasicMetaObject<>(ObjectKind.AGGREGATE, RsAggregate.class, LightRoot.LightDatabase.LightSchema.LightAggregate::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 4217L, new BasicMetaObject[]{LightRoot.LightDatabase.LightSchema.LightAggregate.LightAggregateArgument.META});
          @NotNull
          @Override
          public BasicMetaObject<RsAggregate> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
