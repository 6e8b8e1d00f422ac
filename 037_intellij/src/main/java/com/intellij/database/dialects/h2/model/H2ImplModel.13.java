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
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  static final class LightRoot extends LightBaseRoot implements H2Root {

    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
      DBMS, OUTDATED, SERVER_VERSION
    };
    static final Object[] _DEFAULTS = new Object[] {
      Dbms.H2, false, null
    };
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements H2Database {

      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
        CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED
      };
      static final Object[] _DEFAULTS = new Object[] {
        false, ModelConsts.NO_NAME, false, false, false, false, false
      };
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements H2Schema {
        static final Object[] _DEFAULTS = new Object[] {
          null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false
        };
        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;

        static final class LightRoutine extends LightBaseRegularNamedElement implements H2Routine {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.ROUTINE;
          }

          @Override
          public @Nullable Schema getParent() {
            // Parent, parent family, database and schema all return null, so this element carries
            // no back links to its container.
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<H2Routine> getParentFamily() {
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
            // This lists ARGUMENT as a child kind even though getFamilies is empty and hasChildren
            // is false.
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull ModPositioningNamingFamily<H2Argument> getArguments() {
            // Every routine shares one empty family instance, so arguments are never stored on
            // this element; the raw cast is needed because the shared instance is not typed per
            // element.
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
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
            // The surrogate part of the name is included in the identity by default.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            // The result is a primitive boolean, so it can never be null whatever the annotation
            // says.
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

          public void setErrors(SourceError... errors) {
            // Wraps the varargs in a fixed-size list backed by the array, then delegates to the
            // list overload.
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

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Blank strings are stored as null, so export and import treat an empty comment as
            // absent.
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

          private @Nullable String myJavaClass = null;

          @Override
          public @Nullable String getJavaClass() {
            return myJavaClass;
          }

          @Override
          public void setJavaClass(@Nullable String javaClass) {
            // Nullizing here keeps export from writing empty JavaClass values, since the export
            // check only skips null.
            myJavaClass = StringUtil.nullize(javaClass);
          }

          private @Nullable String myJavaMethod = null;

          @Override
          public @Nullable String getJavaMethod() {
            return myJavaMethod;
          }

          @Override
          public void setJavaMethod(@Nullable String javaMethod) {
            myJavaMethod = StringUtil.nullize(javaMethod);
          }

          private @Nullable String mySource = null;

          @Override
          public @Nullable String getSource() {
            return mySource;
          }

          @Override
          public void setSource(@Nullable String source) {
            mySource = StringUtil.nullize(source);
          }

          /**
           * Always false, consistent with the empty family list above.
           */
          public boolean hasChildren() {
            return false;
          }

          // Only values that differ from the defaults are exported
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // NO_NAME is the default name, so it is skipped; import restores it when "Name" is
            // missing.
            if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            String comment = myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            int sourceTextLength = mySourceTextLength;
            // Zero is the default length, so it is never written; import turns a missing key back
            // into 0.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            DasRoutine.Kind routineKind = myRoutineKind;
            // Kind.NONE matches the default set in importProperties, so it is left out to keep the
            // export minimal.
            if (routineKind != null && !H2ImplModel.eq(routineKind, DasRoutine.Kind.NONE)) {
              consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
            }
            String javaClass = myJavaClass;
            if (javaClass != null) {
              consumer.accept("JavaClass", PropertyConverter.export(javaClass));
            }
            String javaMethod = myJavaMethod;
            if (javaMethod != null) {
              consumer.accept("JavaMethod", PropertyConverter.export(javaMethod));
            }
            String source = mySource;
            if (source != null) {
              consumer.accept("Source", PropertyConverter.export(source));
            }
          }

          // Missing properties fall back to their defaults
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String routineKind = _properties.get("RoutineKind");
            String javaClass = _properties.get("JavaClass");
            String javaMethod = _properties.get("JavaMethod");
            String source = _properties.get("Source");
            // Each property is reset even when its key is absent, so importing replaces all
            // earlier state instead of merging with it.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // A missing "Comment" clears any existing comment instead of keeping it.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // A malformed number here fails through PropertyConverter.importInt; the setters below
            // it do not run.
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            setJavaClass(javaClass != null ? PropertyConverter.importString(javaClass) : null);
            setJavaMethod(javaMethod != null ? PropertyConverter.importString(javaMethod) : null);
            setSource(source != null ? PropertyConverter.importString(source) : null);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
            COMMENT, JAVA_CLASS, JAVA_METHOD, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND, SOURCE, SOURCE_TEXT_LENGTH
          };
          /**
           * Positional defaults for _PROPERTIES: each index matches the property at the same
           * index, e.g. index 3 (NAME) defaults to ModelConsts.NO_NAME and index 10
           * (SOURCE_TEXT_LENGTH) to 0. These must agree with the fallbacks in importProperties and
           * the skip tests in exportProperties, or a round trip changes values.
           */
          static final Object[] _DEFAULTS = new Object[] {
            null, null, null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, null, 0
          };
          /**
           * Bit mask over _PROPERTIES indices: bits 0, 2 and 3 give 1 + 4 + 8 = 13 and select
           * COMMENT, JAVA_METHOD and NAME. Reordering _PROPERTIES shifts which properties the mask
           * selects.
           */
          static final long _INTERNAL = 1 << 0L | 1 << 2L | 1 << 3L;
          static final BasicMetaReference<H2Routine, ?>[] _REFERENCES = null;

          static final class LightArgument extends LightArgumentBase implements H2Argument {
            /**
             * The value 3L sets bits 0 and 1 of this metadata's property mask; an argument has no
             * child metadata, hence the null array.
             */
            static BasicMetaObject<H2Argument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, H2Argument.class, LightArgument::new, LightArgument._PROPERTIES, LightArgument._REFERENCES, LightArgument._DEFAULTS, 3L, (BasicMetaObject<?>[])null);
            @Override
            public @NotNull BasicMetaObject<H2Argument> getMetaObject() {
              return META;
            }
          }

          /**
           * LightArgument.META is declared above, so it is already set when this array is built;
           * listing it here makes arguments the only child kind, matching getFamilyKinds.
           */
          static BasicMetaObject<H2Routine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, H2Routine.class, LightRoutine::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, new BasicMetaObject<?>[] { LightArgument.META });
          @Override
          public @NotNull BasicMetaObject<H2Routine> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
