package com.intellij.database.dialects.generic.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.UNKNOWN, LightRoot.META, GenericModel.class);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {

    /**
     * These four properties pair by index with the four _DEFAULTS entries on the next line.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, DEFAULT_CASING, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.UNKNOWN, UNKNOWN_CASING, false, null};
    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {

      static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {

        static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightPackage extends LightBaseRegularNamedElement implements GenericPackage {

          /**
           * The seven properties pair by index with _DEFAULTS below. COMMENT's default is null and
           * SOURCE_TEXT_LENGTH's default is 0.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH};
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, 0};
          static final BasicMetaReference<GenericPackage, ?>[] _REFERENCES = null;

          static final class LightPackageRoutine extends LightBaseRegularNamedElement implements GenericPackageRoutine {

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.ROUTINE;
            }

            @Nullable
            @Override
            public Package getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingFamily<GenericPackageRoutine> getParentFamily() {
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
              return Collections.singletonList(ObjectKind.ARGUMENT);
            }

            @NotNull
            @Override
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @NotNull
            @Override
            public ModPositioningNamingFamily<GenericArgument> getArguments() {
              // This is an unchecked raw cast of the shared empty family. The same instance is
              // returned for every routine, so callers must not expect to add arguments through
              // it.
              return (ModPositioningNamingFamily) NullFamily.INSTANCE;
            }

            @Nullable
            @Override
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @NotNull
            @Override
            public String identity() {
              // This is the same as identity(true), so the surrogate part of the name is included
              // in the identity.
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
            }

            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getComment() {
              return GenericGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              GenericGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isDeterministic() {
              return GenericGeneratedModelUtil.isDeterministic(this);
            }

            @Override
            public void setDeterministic(boolean deterministic) {
              GenericGeneratedModelUtil.setDeterministic(this, deterministic);
            }

            @Override
            public boolean isInvalid() {
              return GenericGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
              GenericGeneratedModelUtil.setInvalid(this, invalid);
            }

            @Override
            public boolean isObfuscated() {
              return GenericGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
              GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public boolean isWithDebugInfo() {
              return GenericGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
              GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @NotNull
            @Override
            public List<SourceError> getErrors() {
              return GenericGeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
              GenericGeneratedModelUtil.setErrors(this, errors);
            }

            /**
             * Arrays.asList produces a fixed-size list backed by the varargs array, which is then
             * handed to setErrors(List). Calling with no arguments passes an empty list, not null.
             */
            public void setErrors(SourceError... errors) {
              setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * The initial 0 matches the default in _DEFAULTS and the value used when
             * "SourceTextLength" is missing on import.
             */
            private int mySourceTextLength = 0;

            @Override
            public int getSourceTextLength() {
              return mySourceTextLength;
            }

            @Override
            public void setSourceTextLength(int sourceTextLength) {
              mySourceTextLength = sourceTextLength;
            }

            /**
             * The field starts at NONE, which is the same value listed in _DEFAULTS and restored
             * by importProperties when the key is absent.
             */
            @NotNull
            private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

            @NotNull
            @Override
            public DasRoutine.Kind getRoutineKind() {
              return myRoutineKind;
            }

            @Override
            public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
              myRoutineKind = routineKind;
            }

            /**
             * This always returns false, even though ARGUMENT is listed as a family kind.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * Any value equal to its default in _DEFAULTS is skipped, so a fresh routine exports
             * nothing at all. importProperties relies on this, because it puts the same default
             * back for every missing key. The key strings here must stay identical to the ones
             * read in importProperties, or the value is lost on a round trip.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              // NO_NAME counts as "no value" and is never written out. A missing "Name" key is
              // read back as NO_NAME.
              if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              int sourceTextLength = mySourceTextLength;
              // A length of 0 is the default and is not written. A routine whose text is really
              // empty therefore reads back the same as one with no recorded length.
              if (sourceTextLength != 0) {
                consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
              }
              DasRoutine.Kind routineKind = myRoutineKind;
              // The null check guards the export even though the field is declared @NotNull. NONE
              // is the default and is omitted.
              if (routineKind != null && !GenericImplModel.eq(routineKind, DasRoutine.Kind.NONE)) {
                consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
              }
            }

            /**
             * Every setter runs whether or not its key is present. Importing into an existing
             * element therefore resets all absent properties to their defaults rather than keeping
             * their current values. Unknown keys in the map are ignored.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String outdated = _properties.get("Outdated");
              String sourceTextLength = _properties.get("SourceTextLength");
              String routineKind = _properties.get("RoutineKind");
              // Parsing goes through PropertyConverter, so a malformed value fails or converts
              // however that converter handles it. No fallback to the default is applied here.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            }

            /**
             * The _PROPERTIES and _DEFAULTS arrays are read in parallel, so index i of _DEFAULTS
             * is the default for property i. Both hold seven entries, and ROUTINE_KIND at index 5
             * pairs with DasRoutine.Kind.NONE. Reordering one array without the other silently
             * gives a property the wrong default.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND, SOURCE_TEXT_LENGTH};
            static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0};
            static final long _INTERNAL = 5L;
            static final BasicMetaReference<GenericPackageRoutine, ?>[] _REFERENCES = null;

            static final class LightArgument extends LightArgumentBase implements GenericArgument {

              /**
               * The argument reuses LightArgumentBase and only supplies its own meta object.
               * LightArgument::new is the factory the model uses to create arguments.
               */
              static BasicMetaObject<GenericArgument> META = new BasicMetaObject<GenericArgument>(ObjectKind.ARGUMENT, GenericArgument.class, LightArgument::new, LightArgument._PROPERTIES, LightArgument._REFERENCES, LightArgument._DEFAULTS, 3L, null);

              @NotNull
              @Override
              public BasicMetaObject<GenericArgument> getMetaObject() {
                return META;
              }
            }
            /**
             * The child array lists LightArgument.META, matching the single ARGUMENT kind in
             * getFamilyKinds. The property, reference and default arrays passed here are the
             * static ones declared above.
             */
            static BasicMetaObject<GenericPackageRoutine> META = new BasicMetaObject<GenericPackageRoutine>(ObjectKind.ROUTINE, GenericPackageRoutine.class, LightPackageRoutine::new, LightPackageRoutine._PROPERTIES, LightPackageRoutine._REFERENCES, LightPackageRoutine._DEFAULTS, 5L, new BasicMetaObject<?>[]{LightArgument.META});

            @NotNull
            @Override
            public BasicMetaObject<GenericPackageRoutine> getMetaObject() {
              return META;
            }
          }
          /**
           * LightPackageRoutine.META is the package's only child meta object.
           */
          static BasicMetaObject<GenericPackage> META = new BasicMetaObject<GenericPackage>(ObjectKind.PACKAGE, GenericPackage.class, LightPackage::new, LightPackage._PROPERTIES, LightPackage._REFERENCES, LightPackage._DEFAULTS, 3L, new BasicMetaObject<?>[]{LightPackageRoutine.META});

          @NotNull
          @Override
          public BasicMetaObject<GenericPackage> getMetaObject() {
            return META;
          }
        }
        /**
         * The order of child meta objects in this array is the order of the schema's child kinds.
         * Adding a kind means adding its META here as well.
         */
        static BasicMetaObject<GenericSchema> META = new BasicMetaObject<GenericSchema>(ObjectKind.SCHEMA, GenericSchema.class, LightSchema::new, LightSchema._PROPERTIES, LightSchema._REFERENCES, LightSchema._DEFAULTS, 451L, new BasicMetaObject<?>[]{LightSequence.META, LightTable.META, LightView.META, LightRoutine.META, LightPackage.META});
      }
    }
  }
}
