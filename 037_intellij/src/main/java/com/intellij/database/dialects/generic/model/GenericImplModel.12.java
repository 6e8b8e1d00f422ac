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
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.UNKNOWN, LightRoot.META, GenericModel.class);

  // Root
  static final class LightRoot extends LightBaseRoot implements GenericRoot {
    /**
     * The root defaults follow this array by position: DBMS with Dbms.UNKNOWN, DEFAULT_CASING with
     * UNKNOWN_CASING, OUTDATED with false and SERVER_VERSION with null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, DEFAULT_CASING, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.UNKNOWN, UNKNOWN_CASING, false, null};
    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;

    // Database
    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {

      /**
       * Database defaults are positional; NO_NAME is at index 2, and the property array they pair
       * with is inherited.
       */
      static final Object[] _DEFAULTS =
        {null, false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;

      // Schema
      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {
        /**
         * Schema defaults are positional, with 0 at index 3 and NO_NAME at index 4.
         */
        static final Object[] _DEFAULTS =
          {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<GenericSchema, ?>[] _REFERENCES = null;

        // Routine
        static final class LightRoutine extends LightBaseRegularNamedElement implements GenericRoutine {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.ROUTINE;
          }

          /**
           * The parent, database and schema all return null here, so code that walks upward from
           * this element gets no owner.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<GenericRoutine> getParentFamily() {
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

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // ARGUMENT is declared as the only child kind, although getFamilies returns no
            // families.
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull ModPositioningNamingFamily<GenericArgument> getArguments() {
            // The routine holds no real argument family; the shared NullFamily is cast raw to the
            // family type, so callers always get that shared instance.
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The plain identity includes the surrogate part and delegates to identity(true).
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            // Routines are cast to BasicOverloadable for the display order, whereas packages use
            // the BasicElement overload.
            return GenericGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return GenericGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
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

          @Override
          public @NotNull List<SourceError> getErrors() {
            return GenericGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            GenericGeneratedModelUtil.setErrors(this, errors);
          }

          public void setErrors(SourceError... errors) {
            // The varargs form wraps the array in a fixed-size list view backed by that array and
            // delegates to the list setter.
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Nullizing makes an empty comment become null, so getComment never returns an empty
            // string.
            myComment = StringUtil.nullize(comment);
          }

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
           * NONE is the initial kind, and both export and import treat it as the absent value.
           */
          private @NotNull DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            return myRoutineKind;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            myRoutineKind = routineKind;
          }

          /**
           * A routine reports no children, whatever getFamilyKinds declares.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // NO_NAME is the stored default for a missing name, so it is skipped like a null to
            // keep unnamed routines out of the exported properties.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            // Each boolean flag is written only when it is true; import treats a missing key as
            // false, so the round trip stays lossless.
            if (isNameSurrogate()) consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
            if (isNameScripted()) consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
            if (isNameQuoted()) consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
            // The comment is stored nullized by setComment, so it is either null or a non-empty
            // string, and an empty comment is never exported.
            if (getComment() != null) consumer.accept("Comment", PropertyConverter.export(getComment()));
            if (isOutdated()) consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
            // A zero length is omitted on export because import maps a missing "SourceTextLength"
            // back to 0; other lengths, negative ones included, are written out as they are.
            if (getSourceTextLength() != 0) consumer.accept("SourceTextLength", PropertyConverter.export(getSourceTextLength()));
            // The kind is exported only when it differs from NONE, and importProperties turns a
            // missing "RoutineKind" back into NONE, so an export followed by an import keeps the
            // value.
            DasRoutine.Kind routineKind = myRoutineKind;
            if (routineKind != null && !eq(routineKind, DasRoutine.Kind.NONE)) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // All keys are read before any setter runs, and every setter is called even when its
            // key is missing, so importing resets properties absent from the map to their defaults
            // instead of keeping earlier values.
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String routineKind = _properties.get("RoutineKind");
            // Absent keys map to the same values as _DEFAULTS: NO_NAME, false, null, 0 and NONE.
            setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
            setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
            setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
            setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
            setComment(comment == null ? null : PropertyConverter.importString(comment));
            setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
            setSourceTextLength(sourceTextLength == null ? 0 : PropertyConverter.importInt(sourceTextLength));
            setRoutineKind(routineKind == null ? DasRoutine.Kind.NONE : PropertyConverter.importDasRoutineKind(routineKind));
          }

          /**
           * The properties are listed alphabetically by constant name, not in the order
           * exportProperties writes them.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND, SOURCE_TEXT_LENGTH};
          /**
           * The defaults follow _PROPERTIES position for position, for example COMMENT with null,
           * NAME with NO_NAME and SOURCE_TEXT_LENGTH with 0; reordering one array without the
           * other breaks that pairing.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0};
          /**
           * This value equals the 5L flag given to the routine meta object below.
           */
          static final long _INTERNAL = 5L;
          static final BasicMetaReference<GenericRoutine, ?>[] _REFERENCES = null;

          // Argument
          static final class LightArgument extends LightArgumentBase implements GenericArgument {
            /**
             * Arguments have no child meta objects, so this passes null instead of an empty array.
             */
            static BasicMetaObject<GenericArgument> META = new BasicMetaObject(
              ObjectKind.ARGUMENT,
              GenericArgument.class,
              LightArgument::new,
              LightArgument._PROPERTIES,
              LightArgument._REFERENCES,
              LightArgument._DEFAULTS,
              3L,
              (BasicMetaObject[]) null
            );

            @Override
            public @NotNull BasicMetaObject<GenericArgument> getMetaObject() {
              return META;
            }
          }

          /**
           * The routine meta object lists the argument meta object as its only child kind,
           * matching getFamilyKinds, even though getFamilies returns an empty list.
           */
          static BasicMetaObject<GenericRoutine> META = new BasicMetaObject(
            ObjectKind.ROUTINE,
            GenericRoutine.class,
            LightRoutine::new,
            LightRoutine._PROPERTIES,
            LightRoutine._REFERENCES,
            LightRoutine._DEFAULTS,
            5L,
            new BasicMetaObject[]{LightArgument.META}
          );

          @Override
          public @NotNull BasicMetaObject<GenericRoutine> getMetaObject() {
            return META;
          }
        }

        // Package
        static final class LightPackage extends LightBaseRegularNamedElement implements GenericPackage {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.PACKAGE;
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<GenericPackage> getParentFamily() {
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

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // ROUTINE is declared as the only child kind of a package, although getFamilies
            // returns an empty list.
            return Collections.singletonList(ObjectKind.ROUTINE);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull ModNamingFamily<GenericPackageRoutine> getRoutines() {
            // As with routine arguments, the routine family is the shared NullFamily under a raw
            // cast instead of a live collection.
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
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

        }

      }
    }
  }

}
