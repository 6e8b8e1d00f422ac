package com.intellij.database.dialects.h2.model;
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

public final class H2ImplModel extends BaseModel implements H2Model {
  /**
   * The model-wide meta is rooted at LightRoot.META, so every nested meta object is reached from
   * there.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  static final class LightRoot extends LightBaseRoot implements H2Root {
    static final class LightDatabase extends LightBaseRegularNamedElement implements H2Database {
      static final class LightSchema extends LightBaseRegularNamedElement implements H2Schema {
        static final class LightAggregate extends LightBaseRegularNamedElement implements H2Aggregate {
          static final class LightArgument extends LightArgumentBase implements H2Argument {
            /**
             * References and defaults come from LightArgument's own _PROPERTIES, _REFERENCES and
             * _DEFAULTS. No child meta objects are passed, so arguments are leaves.
             */
            static BasicMetaObject<H2Argument> META = new BasicMetaObject(ObjectKind.ARGUMENT, H2Argument.class, LightArgument::new,
                                                                          LightArgument._PROPERTIES, LightArgument._REFERENCES,
                                                                          LightArgument._DEFAULTS, 3L, (BasicMetaObject[]) null);

            @Override
            public @NotNull BasicMetaObject<H2Argument> getMetaObject() {
              return META;
            }
          }

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.AGGREGATE;
          }

          /**
           * This light element keeps no parent link, so the parent, its family, the database and
           * the schema are all null. Callers must handle null here.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<H2Aggregate> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public H2Schema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // Empty even though getFamilyKinds lists ARGUMENT, because this light element stores
            // no child families. hasChildren agrees and returns false.
            return Collections.emptyList();
          }

          /**
           * Returns the shared NullFamily cast to the positioning type. The raw cast avoids a
           * generic mismatch, and the result always holds no arguments.
           */
          @Override
          public @NotNull ModPositioningNamingFamily<H2Argument> getArguments() {
            //noinspection unchecked
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // Includes the surrogate part of the identity by default. Use identity(false) to leave
            // it out.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return H2GeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            H2GeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return H2GeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            H2GeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return H2GeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return H2GeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            H2GeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Varargs convenience form. Arrays.asList wraps the array without copying it before
           * passing it to the list setter.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isDeterministic() {
            return H2GeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            H2GeneratedModelUtil.setDeterministic(this, deterministic);
          }

          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Kept nullized by setComment, so this is either null or non-empty, which is why export
           * checks only for null.
           */
          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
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
           * Kept nullized by setJavaClass, the same rule as myComment.
           */
          private @Nullable String myJavaClass = null;

          @Override
          public @Nullable String getJavaClass() {
            return myJavaClass;
          }

          @Override
          public void setJavaClass(@Nullable String javaClass) {
            myJavaClass = StringUtil.nullize(javaClass);
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults in _DEFAULTS, so an element left at
           * defaults exports nothing. importProperties restores every missing key to that same
           * default, which keeps the round trip lossless.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              String v = getName();
              // The name is left out when it equals NO_NAME, since import fills NO_NAME back in
              // when the key is absent.
              if (v != null && !H2ImplModel.eq(v, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameSurrogate();
              if (v) {
                consumer.accept("NameSurrogate", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameScripted();
              if (v) {
                consumer.accept("NameScripted", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameQuoted();
              if (v) {
                consumer.accept("NameQuoted", PropertyConverter.export(v));
              }
            }
            {
              String v = myComment;
              if (v != null) {
                consumer.accept("Comment", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isOutdated();
              if (v) {
                consumer.accept("Outdated", PropertyConverter.export(v));
              }
            }
            {
              int v = mySourceTextLength;
              // Zero is the default length and is left out. Negative values are still exported.
              if (v != 0) {
                consumer.accept("SourceTextLength", PropertyConverter.export(v));
              }
            }
            {
              DasRoutine.Kind v = myRoutineKind;
              // The null check only guards the field, which the setter contract declares non-null.
              // NONE is the default and is not written.
              if (v != null && !H2ImplModel.eq(v, DasRoutine.Kind.NONE)) {
                consumer.accept("RoutineKind", PropertyConverter.export(v));
              }
            }
            {
              String v = myJavaClass;
              if (v != null) {
                consumer.accept("JavaClass", PropertyConverter.export(v));
              }
            }
          }

          /**
           * Every setter runs whatever keys are present, so a missing key resets that property to
           * its default instead of keeping the current value. An empty map returns the element to
           * its default state.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> properties) {
            String name = properties.get("Name");
            String nameSurrogate = properties.get("NameSurrogate");
            String nameScripted = properties.get("NameScripted");
            String nameQuoted = properties.get("NameQuoted");
            String comment = properties.get("Comment");
            String outdated = properties.get("Outdated");
            String sourceTextLength = properties.get("SourceTextLength");
            String routineKind = properties.get("RoutineKind");
            String javaClass = properties.get("JavaClass");

            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // setComment nullizes again, so an imported empty comment is stored as null and is not
            // exported back.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            setJavaClass(javaClass != null ? PropertyConverter.importString(javaClass) : null);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COMMENT, JAVA_CLASS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND,
            SOURCE_TEXT_LENGTH
          };
          /**
           * Defaults follow _PROPERTIES position by position: COMMENT null, JAVA_CLASS null, NAME
           * NO_NAME, the four booleans false, ROUTINE_KIND NONE, SOURCE_TEXT_LENGTH 0. Adding or
           * reordering a property means editing both arrays together.
           */
          static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0};
          /**
           * Passed as the internal mask to the meta object. Argument META passes 3L in the same
           * position.
           */
          static final long _INTERNAL = 0b111;
          static final BasicMetaReference<H2Aggregate, ?>[] _REFERENCES = null;

          /**
           * Aggregates declare ARGUMENT as their only child kind, matching getFamilyKinds.
           * getArguments still returns the shared empty family, so nothing is stored.
           */
          static BasicMetaObject<H2Aggregate> META = new BasicMetaObject(ObjectKind.AGGREGATE, H2Aggregate.class, LightAggregate::new,
                                                                         _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
                                                                         new BasicMetaObject[] {LightArgument.META});

          @Override
          public @NotNull BasicMetaObject<H2Aggregate> getMetaObject() {
            return META;
          }
        }

        /**
         * Schema-level defaults, in the order of the schema's property table, which lives outside
         * this class.
         */
        static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;
      }

      static final BasicMetaProperty<?>[] _PROPERTIES = {CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      /**
       * Positional match to _PROPERTIES above: CURRENT is false, NAME is NO_NAME, and the
       * remaining flags are false.
       */
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;
    }

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Matches DBMS, OUTDATED and SERVER_VERSION in order, so the root defaults to H2, not
     * outdated, and no server version.
     */
    static final Object[] _DEFAULTS = {Dbms.H2, false, null};
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;
  }
}
