package com.intellij.database.dialects.hive.model;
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

public final class HiveImplModel extends BaseModel implements HiveModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);

  static final class LightRoot extends LightBaseRoot implements HiveRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      OUTDATED,
      SERVER_VERSION,
    };
    /**
     * Parallel to _PROPERTIES above: DBMS defaults to Dbms.HIVE, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {
      Dbms.HIVE,
      false,
      null,
    };
    static final BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements HiveSchema {
      /**
       * One default per entry of LightSchema._PROPERTIES, in the same order; the two arrays are
       * handed to META together.
       */
      static final Object[] _DEFAULTS = {
        null,
        false,
        null,
        0,
        null,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        null,
        Collections.emptyList(),
        false,
      };
      static final BasicMetaReference<HiveSchema, ?>[] _REFERENCES = null;

      static final class LightMatView extends LightBaseRegularNamedElement implements HiveMatView {
      }

      static final class LightPersistentFunction extends LightBaseRegularNamedElement implements HivePersistentFunction {
        static final class LightArgument extends LightArgumentBase implements HiveArgument {
          static BasicMetaObject<HiveArgument> META = new BasicMetaObject(
            ObjectKind.ARGUMENT,
            HiveArgument.class,
            LightArgument::new,
            LightArgument._PROPERTIES,
            LightArgument._REFERENCES,
            LightArgument._DEFAULTS,
            3L,
            null
          );

          public @NotNull BasicMetaObject<HiveArgument> getMetaObject() {
            return LightArgument.META;
          }
        }

        /**
         * Defaults here match the null and 0 entries in _DEFAULTS, so a new function exports none
         * of these fields.
         */
        private @Nullable String myComment = null;
        private int mySourceTextLength = 0;
        private @Nullable String myClassName = null;

        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // An empty comment becomes null, so "" and null are one state and an empty comment is
          // never exported.
          myComment = StringUtil.nullize(comment);
        }

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          // Any int is stored as given; only 0 is left out of the export.
          mySourceTextLength = sourceTextLength;
        }

        @Override
        @Nullable
        public String getClassName() {
          return myClassName;
        }

        @Override
        public void setClassName(@Nullable String className) {
          // As with the comment, an empty class name is stored as null and then not exported.
          myClassName = StringUtil.nullize(className);
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from the defaults: Name is skipped when null or NO_NAME,
         * booleans only when true, SourceTextLength only when non-zero. With importProperties
         * restoring those defaults for missing keys, an export followed by an import gives back
         * the same state.
         */
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          final String $Name$ = getName();
          if ($Name$ != null && !HiveImplModel.eq($Name$, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export($Name$));
          }
          final boolean $NameSurrogate$ = isNameSurrogate();
          if ($NameSurrogate$) {
            consumer.accept("NameSurrogate", PropertyConverter.export($NameSurrogate$));
          }
          final boolean $NameScripted$ = isNameScripted();
          if ($NameScripted$) {
            consumer.accept("NameScripted", PropertyConverter.export($NameScripted$));
          }
          final boolean $NameQuoted$ = isNameQuoted();
          if ($NameQuoted$) {
            consumer.accept("NameQuoted", PropertyConverter.export($NameQuoted$));
          }
          final String $Comment$ = myComment;
          if ($Comment$ != null) {
            consumer.accept("Comment", PropertyConverter.export($Comment$));
          }
          final boolean $Outdated$ = isOutdated();
          if ($Outdated$) {
            consumer.accept("Outdated", PropertyConverter.export($Outdated$));
          }
          final int $SourceTextLength$ = mySourceTextLength;
          if ($SourceTextLength$ != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export($SourceTextLength$));
          }
          final String $ClassName$ = myClassName;
          if ($ClassName$ != null) {
            consumer.accept("ClassName", PropertyConverter.export($ClassName$));
          }
        }

        /**
         * Every property is set, so a key absent from the map resets that property to its default
         * instead of leaving the current value; keys not listed here are ignored. The key strings
         * must match those written by exportProperties.
         */
        public void importProperties(@NotNull Map<String, String> _properties) {
          final String $Name$ = _properties.get("Name");
          final String $NameSurrogate$ = _properties.get("NameSurrogate");
          final String $NameScripted$ = _properties.get("NameScripted");
          final String $NameQuoted$ = _properties.get("NameQuoted");
          final String $Comment$ = _properties.get("Comment");
          final String $Outdated$ = _properties.get("Outdated");
          final String $SourceTextLength$ = _properties.get("SourceTextLength");
          final String $ClassName$ = _properties.get("ClassName");
          // A missing name becomes NO_NAME, the same value export skips, rather than null.
          this.setName($Name$ != null ? PropertyConverter.importString($Name$) : ModelConsts.NO_NAME);
          this.setNameSurrogate($NameSurrogate$ != null ? PropertyConverter.importBoolean($NameSurrogate$) : false);
          this.setNameScripted($NameScripted$ != null ? PropertyConverter.importBoolean($NameScripted$) : false);
          this.setNameQuoted($NameQuoted$ != null ? PropertyConverter.importBoolean($NameQuoted$) : false);
          // Passes through setComment, so an imported empty string also ends up null.
          this.setComment($Comment$ != null ? PropertyConverter.importString($Comment$) : null);
          this.setOutdated($Outdated$ != null ? PropertyConverter.importBoolean($Outdated$) : false);
          this.setSourceTextLength($SourceTextLength$ != null ? PropertyConverter.importInt($SourceTextLength$) : 0);
          this.setClassName($ClassName$ != null ? PropertyConverter.importString($ClassName$) : null);
        }

        /**
         * Parallel to _DEFAULTS below: entry i of one belongs to entry i of the other, so
         * CLASS_NAME pairs with null, NAME with NO_NAME and SOURCE_TEXT_LENGTH with 0. Adding,
         * removing or reordering an entry in only one array misaligns every later default.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          CLASS_NAME,
          COMMENT,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          SOURCE_TEXT_LENGTH,
        };
        /**
         * Same length and order as _PROPERTIES; each value must also equal what importProperties
         * sets for a missing key and what exportProperties treats as "not worth writing".
         */
        static final Object[] _DEFAULTS = {
          null,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          0,
        };
        static final long _INTERNAL = 3;
        static final BasicMetaReference<HivePersistentFunction, ?>[] _REFERENCES = null;

        public @NotNull ObjectKind getKind() {
          // Must agree with the ObjectKind given to META below.
          return ObjectKind.ROUTINE;
        }

        public @NotNull BasicMetaObject<HivePersistentFunction> getMetaObject() {
          return LightPersistentFunction.META;
        }

        public BasicDatabase getDatabase() {
          return null;
        }

        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          return Collections.singletonList(ObjectKind.ARGUMENT);
        }

        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @NotNull
        public ModPositioningNamingFamily<HiveArgument> getArguments() {
          // A raw cast is needed because the shared instance is not typed for HiveArgument.
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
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
        public void setInvalid(boolean invalid) {
          HiveGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return HiveGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return HiveGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return HiveGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          HiveGeneratedModelUtil.setErrors(this, errors);
        }

        public void setErrors(SourceError... errors) {
          // Arrays.asList gives a fixed-size list backed by the passed array rather than a new
          // collection.
          setErrors(Arrays.asList(errors));
        }

        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind() {
          return DasRoutine.Kind.FUNCTION;
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          // the routine kind is always FUNCTION, so the value is ignored
        }

        @Override
        public boolean isDeterministic() {
          return HiveGeneratedModelUtil.isDeterministic(this);
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          HiveGeneratedModelUtil.setDeterministic(this, deterministic);
        }

        @Override
        public boolean isAutoCreated() {
          return HiveGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        @Nullable
        public ModNamingFamily<HivePersistentFunction> getParentFamily() {
          return null;
        }

        @Override
        public HiveSchema getSchema() {
          return null;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        /**
         * Static fields initialise in textual order, so _PROPERTIES, _DEFAULTS and _REFERENCES
         * must stay declared above this field, or null arrays would be passed in; naming
         * LightArgument.META here also initialises LightArgument first.
         */
        static BasicMetaObject<HivePersistentFunction> META = new BasicMetaObject(
          ObjectKind.ROUTINE,
          HivePersistentFunction.class,
          LightPersistentFunction::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS,
          _INTERNAL,
          new BasicMetaObject[]{
            LightArgument.META
          }
        );
      }

      /**
       * Built from LightSchema's own arrays; the child meta objects listed here are initialised
       * before this field is assigned.
       */
      static BasicMetaObject<HiveSchema> META = new BasicMetaObject(
        ObjectKind.SCHEMA,
        HiveSchema.class,
        LightSchema::new,
        LightSchema._PROPERTIES,
        LightSchema._REFERENCES,
        LightSchema._DEFAULTS,
        3593L,
        new BasicMetaObject[]{
          LightTable.META,
          LightView.META,
          LightMatView.META,
          LightPersistentFunction.META
        }
      );

      public @NotNull BasicMetaObject<HiveSchema> getMetaObject() {
        return LightSchema.META;
      }
    }
  }
}
