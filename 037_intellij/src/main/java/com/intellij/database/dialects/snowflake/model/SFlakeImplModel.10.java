package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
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

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  /**
   * Root meta model for the Snowflake dialect; LightRoot.META is its root object description.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  static final class LightRoot extends LightBaseRoot implements SFlakeRoot {

    /**
     * Parallel to _DEFAULTS: DBMS defaults to SNOWFLAKE, OUTDATED to false and SERVER_VERSION to
     * null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.SNOWFLAKE, false, null};
    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements SFlakeDatabase {

      static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements SFlakeSchema {

        static final Object[] _DEFAULTS = {null, false, null, 0, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
        static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;

        static final class LightRoutine extends LightBaseRegularNamedElement implements SFlakeRoutine {

          static final Object[] _DEFAULTS = {false, null, false, true, null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, false, 0};
          static final BasicMetaReference<SFlakeRoutine, ?>[] _REFERENCES = null;

          static final class LightRoutineArgument extends LightBaseRegularNamedElement implements SFlakeRoutineArgument {
            @Override
            @NotNull
            public ObjectKind getKind() {
              // The kind is fixed and matches ObjectKind.ARGUMENT in META.
              return ObjectKind.ARGUMENT;
            }

            @Nullable
            @Override
            public Routine getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<SFlakeRoutineArgument> getParentFamily() {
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
            @Override public List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @NotNull
            @Override public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            @Nullable
            public String getRealName() {
              return SFlakeGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName(this);
            }

            @NotNull
            @Override public String identity() {
              // Equivalent to identity(true), so surrogate parts are included by default.
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return SFlakeGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return SFlakeGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return SFlakeGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              SFlakeGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isNotNull() {
              return SFlakeGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              SFlakeGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Defaults to 0, the same value used by _DEFAULTS and by the import fallback.
             */
            private short myPosition        = 0;

            @Override public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              myPosition = position;
            }

            @NotNull
            private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

            @NotNull
            @Override public ArgumentDirection getArgumentDirection() {
              return myArgumentDirection;
            }

            @Override public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
              myArgumentDirection = argumentDirection;
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @NotNull
            @Override public DataType getDataType() {
              return myDataType;
            }

            @Override public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }

            @Nullable
            private String            myDefaultExpression      = null;

            @Nullable
            @Override public String getDefaultExpression() {
              return myDefaultExpression;
            }

            @Override public void setDefaultExpression(@Nullable String defaultExpression) {
              // An empty string is stored as null, so exportProperties omits it and a later import
              // yields null, not "".
              myDefaultExpression = StringUtil.nullize(defaultExpression);
            }

            public boolean hasChildren() { return false; }

            /**
             * Writes only values that differ from the defaults in _DEFAULTS, so a fresh argument
             * exports nothing. Each skip test here must use the same default as the fallback in
             * importProperties, or a value would change after an export and import round trip.
             */
            @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              // Position 0 is the default and is not written; importProperties restores it when
              // the key is absent.
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              String name = getName();
              // NO_NAME is the default name and is omitted, matching the fallback in
              // importProperties.
              if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              ArgumentDirection argumentDirection = myArgumentDirection;
              // IN is the default direction, so only OUT-style directions appear in the exported
              // map.
              if (argumentDirection != null && !SFlakeImplModel.eq(argumentDirection, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
              DataType dataType = myDataType;
              // NO_DATA_TYPE is the default and is left out of the export.
              if (dataType != null && !SFlakeImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
              String defaultExpression = myDefaultExpression;
              // A null expression is never written; setDefaultExpression ensures an empty one is
              // stored as null too.
              if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }

            /**
             * Every property is assigned, including those whose key is missing from the map. A
             * missing key resets that property to its default rather than keeping the current
             * value, so a partial map does not merge into existing state.
             */
            @Override public void importProperties(@NotNull Map<String, String> _properties) {
              String position = _properties.get("Position");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String outdated = _properties.get("Outdated");
              String argumentDirection = _properties.get("ArgumentDirection");
              String dataType = _properties.get("DataType");
              String defaultExpression = _properties.get("DefaultExpression");
              // The fallbacks repeat the defaults in _DEFAULTS, e.g. an absent "Position" gives
              // (short)0 and an absent "ArgumentDirection" gives IN.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            }

            /**
             * Parallel to _DEFAULTS: the default at index i belongs to the property at index i.
             * For example, ARGUMENT_DIRECTION at 0 pairs with ArgumentDirection.IN, and POSITION
             * at 8 pairs with (short)0. Reordering or inserting in one array without the other
             * mismatches every default after that point.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{ARGUMENT_DIRECTION, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
            static final Object[] _DEFAULTS = {ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, (short)0};
            static final long _INTERNAL = 3;
            static final BasicMetaReference<SFlakeRoutineArgument, ?>[] _REFERENCES = null;
            /**
             * The child array is null, which matches hasChildren, getFamilies and getFamilyKinds:
             * an argument is a leaf.
             */
            static BasicMetaObject<SFlakeRoutineArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, SFlakeRoutineArgument.class, LightRoutineArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @NotNull
            @Override
            public BasicMetaObject<SFlakeRoutineArgument> getMetaObject() {
              return META;
            }
          }

          /**
           * Arguments are the only child kind registered for a routine.
           */
          static BasicMetaObject<SFlakeRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, SFlakeRoutine.class, LightRoutine::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 9L, new BasicMetaObject[]{ LightRoutineArgument.META});

          @NotNull
          @Override
          public BasicMetaObject<SFlakeRoutine> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
