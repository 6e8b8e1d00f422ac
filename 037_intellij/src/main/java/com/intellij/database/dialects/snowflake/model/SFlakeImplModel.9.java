package com.intellij.database.dialects.snowflake.model;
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

/**
 * The nested Light classes follow the object tree: the root holds databases, a database holds
 * schemas, and a schema holds materialized views and routines.
 */
public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, SFlakeImplModel.LightRoot.META, SFlakeModel.class);
  static final class LightRoot extends LightBaseRoot implements SFlakeRoot {
    /**
     * This array is paired by position with _DEFAULTS below, so DBMS defaults to SNOWFLAKE,
     * OUTDATED to false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{Dbms.SNOWFLAKE, false, null};
    /**
     * This is null rather than an empty array; the root declares no reference properties.
     */
    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;
    static final class LightDatabase extends LightBaseRegularNamedElement implements SFlakeDatabase {
      @Nullable private String myComment = null;
      static final Object[] _DEFAULTS = new Object[]{(String)null, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;
      static final class LightSchema extends LightBaseRegularNamedElement implements SFlakeSchema {
        @Nullable private String myComment = null;
        static final Object[] _DEFAULTS = new Object[]{(String)null, false, null, 0, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};
        static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;
        static final class LightMatView extends LightBaseRegularNamedElement implements SFlakeMatView {
          static final Object[] _DEFAULTS = new Object[]{(String)null, null, false, ModelConsts.NO_NAME, false, false, false, false, false, 0};
          static final BasicMetaReference<SFlakeMatView, ?>[] _REFERENCES = null;
          /**
           * A materialized view's meta object lists LightMatViewColumn.META as its only child
           * type.
           */
          static BasicMetaObject<SFlakeMatView> META = new BasicMetaObject(
            ObjectKind.MAT_VIEW,
            SFlakeMatView.class,
            LightMatView::new,
            (BasicMetaProperty[]) LightMatView._PROPERTIES,
            (BasicMetaReference[]) LightMatView._REFERENCES,
            LightMatView._DEFAULTS,
            133L,
            new BasicMetaObject[]{
              LightMatViewColumn.META
            }
          );
          @Override
          public @NotNull BasicMetaObject<SFlakeMatView> getMetaObject() {
            return META;
          }
        }
        /**
         * This routine keeps its own properties in plain fields. Naming, identity, surrogate state
         * and the flags from Deterministic to AutoCreated are delegated to
         * SFlakeGeneratedModelUtil.
         */
        static final class LightRoutine extends LightBaseRegularNamedElement implements SFlakeRoutine {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.ROUTINE;
          }
          /**
           * This light routine stands detached. Its parent, parent family, database and schema are
           * all null, so callers cannot walk up to a containing schema from here.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }
          @Override
          public @Nullable ModNamingFamily<SFlakeRoutine> getParentFamily() {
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
          /**
           * ARGUMENT is declared as the only child kind, but no family is held. getFamilies is
           * empty, getArguments returns the shared NullFamily, and hasChildren reports false.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }
          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }
          @Override
          public @NotNull ModPositioningNamingFamily<SFlakeRoutineArgument> getArguments() {
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
          }
          @Override
          public @Nullable String getRealName() {
            return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }
          @Override
          public @Nullable String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }
          /**
           * The no-argument form includes the surrogate part; identity(false) leaves it out.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SFlakeGeneratedModelUtil.getPredecessors((BasicElement) this);
          }
          @Override
          public @NotNull boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }
          public @NotNull String calculateDisplayOrder() {
            return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }
          public @NotNull String identity(boolean includingSurrogate) {
            return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
          }
          public @NotNull String getDisplayName() {
            return SFlakeGeneratedModelUtil.getDisplayName(this);
          }
          @Override
          public boolean isDeterministic() {
            return SFlakeGeneratedModelUtil.isDeterministic(this);
          }
          @Override
          public void setDeterministic(boolean deterministic) {
            SFlakeGeneratedModelUtil.setDeterministic(this, deterministic);
          }
          @Override
          public boolean isInvalid() {
            return SFlakeGeneratedModelUtil.isInvalid(this);
          }
          @Override
          public void setInvalid(boolean invalid) {
            SFlakeGeneratedModelUtil.setInvalid(this, invalid);
          }
          @Override
          public boolean isObfuscated() {
            return SFlakeGeneratedModelUtil.isObfuscated(this);
          }
          @Override
          public void setObfuscated(boolean obfuscated) {
            SFlakeGeneratedModelUtil.setObfuscated(this, obfuscated);
          }
          @Override
          public boolean isWithDebugInfo() {
            return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
          }
          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            SFlakeGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }
          @Override
          public @NotNull List<SourceError> getErrors() {
            return SFlakeGeneratedModelUtil.getErrors(this);
          }
          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            SFlakeGeneratedModelUtil.setErrors(this, errors);
          }
          /**
           * Arrays.asList wraps the caller's array without copying it, so the list passed on is
           * fixed-size and backed by that array.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }
          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }
          @Nullable private String myComment = null;
          @Override
          public @Nullable String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            // nullize stores an empty comment as null, so "" is never exported and reads back as
            // null.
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
          private DasRoutine.@NotNull Kind myRoutineKind = DasRoutine.Kind.NONE;
          @Override
          public DasRoutine.@NotNull Kind getRoutineKind() {
            return myRoutineKind;
          }
          @Override
          public void setRoutineKind(DasRoutine.@NotNull Kind routineKind) {
            myRoutineKind = routineKind;
          }
          @Nullable private String myLanguage = null;
          @Override
          public @Nullable String getLanguage() {
            return myLanguage;
          }
          @Override
          public void setLanguage(@Nullable String language) {
            // As with the comment, an empty language is stored as null.
            myLanguage = StringUtil.nullize(language);
          }
          private boolean mySecure = false;
          @Override
          public boolean isSecure() {
            return mySecure;
          }
          @Override
          public void setSecure(boolean secure) {
            mySecure = secure;
          }
          /**
           * This is the only flag here whose default is true. Export writes it only when it is
           * false, and import falls back to true when the key is missing.
           */
          private boolean myImmutable = true;
          @Override
          public boolean isImmutable() {
            return myImmutable;
          }
          @Override
          public void setImmutable(boolean immutable) {
            myImmutable = immutable;
          }
          private boolean myCalledOnNull = false;
          @Override
          public boolean isCalledOnNull() {
            return myCalledOnNull;
          }
          @Override
          public void setCalledOnNull(boolean calledOnNull) {
            myCalledOnNull = calledOnNull;
          }
          private boolean myExecuteAsOwner = false;
          @Override
          public boolean isExecuteAsOwner() {
            return myExecuteAsOwner;
          }
          @Override
          public void setExecuteAsOwner(boolean executeAsOwner) {
            myExecuteAsOwner = executeAsOwner;
          }
          public boolean hasChildren() {
            return false;
          }
          /**
           * Only values that differ from their defaults are written. importProperties must
           * therefore restore exactly those defaults for absent keys, or a round trip would change
           * the routine.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // NO_NAME marks an unnamed routine. It is left out here, and import restores it when
            // "Name" is missing.
            String name = getName();
            if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean isNameSurrogate = isNameSurrogate();
            if (isNameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate));
            }
            boolean isNameScripted = isNameScripted();
            if (isNameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(isNameScripted));
            }
            boolean isNameQuoted = isNameQuoted();
            if (isNameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted));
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
            // Any non-zero length is written, negative values included.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            DasRoutine.Kind routineKind = myRoutineKind;
            // A null kind is guarded even though the field is declared not-null. NONE is the
            // default and is omitted.
            if (routineKind != null && !SFlakeImplModel.eq(routineKind, DasRoutine.Kind.NONE)) {
              consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
            }
            String language = myLanguage;
            if (language != null) {
              consumer.accept("Language", PropertyConverter.export(language));
            }
            boolean secure = mySecure;
            if (secure) {
              consumer.accept("Secure", PropertyConverter.export(secure));
            }
            boolean immutable = myImmutable;
            if (!immutable) {
              consumer.accept("Immutable", PropertyConverter.export(immutable));
            }
            boolean calledOnNull = myCalledOnNull;
            if (calledOnNull) {
              consumer.accept("CalledOnNull", PropertyConverter.export(calledOnNull));
            }
            boolean executeAsOwner = myExecuteAsOwner;
            if (executeAsOwner) {
              consumer.accept("ExecuteAsOwner", PropertyConverter.export(executeAsOwner));
            }
          }
          /**
           * Every property is assigned, so this fully overwrites the routine rather than merging
           * into it. For example, a routine with SourceTextLength 120 ends with 0 after importing
           * a map that has no SourceTextLength key.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String Name = _properties.get("Name");
            String NameSurrogate = _properties.get("NameSurrogate");
            String NameScripted = _properties.get("NameScripted");
            String NameQuoted = _properties.get("NameQuoted");
            String Comment = _properties.get("Comment");
            String Outdated = _properties.get("Outdated");
            String SourceTextLength = _properties.get("SourceTextLength");
            String RoutineKind = _properties.get("RoutineKind");
            String Language = _properties.get("Language");
            String Secure = _properties.get("Secure");
            String Immutable = _properties.get("Immutable");
            String CalledOnNull = _properties.get("CalledOnNull");
            String ExecuteAsOwner = _properties.get("ExecuteAsOwner");
            setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
            setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
            setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
            setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
            setComment(Comment != null ? PropertyConverter.importString(Comment) : null);
            setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
            setSourceTextLength(SourceTextLength != null ? PropertyConverter.importInt(SourceTextLength) : 0);
            setRoutineKind(RoutineKind != null ? PropertyConverter.importDasRoutineKind(RoutineKind) : DasRoutine.Kind.NONE);
            setLanguage(Language != null ? PropertyConverter.importString(Language) : null);
            setSecure(Secure != null ? PropertyConverter.importBoolean(Secure) : false);
            setImmutable(Immutable != null ? PropertyConverter.importBoolean(Immutable) : true);
            setCalledOnNull(CalledOnNull != null ? PropertyConverter.importBoolean(CalledOnNull) : false);
            setExecuteAsOwner(ExecuteAsOwner != null ? PropertyConverter.importBoolean(ExecuteAsOwner) : false);
          }
          /**
           * This array is in alphabetical order, not export order, and _DEFAULTS is indexed in
           * step with it.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
            LightRoutine.CALLED_ON_NULL, 
            LightRoutine.COMMENT, 
            LightRoutine.EXECUTE_AS_OWNER, 
            LightRoutine.IMMUTABLE, 
            LightRoutine.LANGUAGE, 
            LightRoutine.NAME, 
            LightRoutine.NAME_QUOTED, 
            LightRoutine.NAME_SCRIPTED, 
            LightRoutine.NAME_SURROGATE, 
            LightRoutine.OUTDATED, 
            LightRoutine.ROUTINE_KIND, 
            LightRoutine.SECURE, 
            LightRoutine.SOURCE_TEXT_LENGTH
          };
          /**
           * Each slot holds the default of the property at the same index in _PROPERTIES. In order
           * these are CALLED_ON_NULL false, COMMENT null, EXECUTE_AS_OWNER false, IMMUTABLE true,
           * LANGUAGE null, NAME NO_NAME, the three name flags and OUTDATED false, ROUTINE_KIND
           * NONE, SECURE false and SOURCE_TEXT_LENGTH 0. Adding or reordering a property means
           * placing its default at the matching index. That default must also agree with the field
           * initializer, the skip test in exportProperties and the fallback in importProperties.
           */
          static final Object[] _DEFAULTS = new Object[]{
            false, 
            null, 
            false, 
            true, 
            null, 
            ModelConsts.NO_NAME, 
            false, 
            false, 
            false, 
            false, 
            DasRoutine.Kind.NONE, 
            false, 
            0
          };
          /**
           * This is null rather than an empty array; a routine declares no reference properties.
           */
          static final BasicMetaReference<SFlakeRoutine, ?>[] _REFERENCES = null;
          static final long _INTERNAL = 9L;
        }
      }
    }
  }
}
