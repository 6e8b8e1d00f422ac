package com.intellij.database.dialects.snowflake.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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
 * Meta model for Snowflake: a root holding databases, which hold schemas, which hold tables,
 * views, materialized views, routines, sequences, formats and tasks, each described by a
 * BasicMetaObject.
 */
public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  static final class LightRoot extends BaseModel.LightBaseRoot implements SFlakeRoot {

    // ---- Root ----
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
    };
    /**
     * Pairs by position with _PROPERTIES: DBMS defaults to SNOWFLAKE, OUTDATED to false and
     * SERVER_VERSION to null, so adding a property means adding its default at the same index.
     */
    static final Object[] _DEFAULTS = {
      Dbms.SNOWFLAKE,
      false,
      null,
    };
    /**
     * A null array here means the root declares no reference properties.
     */
    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements SFlakeDatabase {

      // ---- Database ----
      static final Object[] _DEFAULTS = {
        null,
        false,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        -1,
        false,
        false,
      };
      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;

      /**
       * Schema element; its META below lists the kinds of object a schema may contain.
       */
      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements SFlakeSchema {

        // ---- Schema ----
        static final Object[] _DEFAULTS = {
          null,
          false,
          null,
          0,
          false,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          -1,
          false,
          false,
        };
        static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;

        /**
         * A task is a leaf of the schema: it reports no parent, database, schema or child
         * families, and hasChildren is always false.
         */
        static final class LightTask extends BaseModel.LightBaseRegularNamedElement implements SFlakeTask {

          // ---- Task ----
          @Override
          public @NotNull ObjectKind getKind() {
            // Must match the kind passed to META, or lookups by kind and by meta object would
            // disagree.
            return ObjectKind.SCHEDULED_EVENT;
          }

          /**
           * Always null, so callers walking upward from a task stop here rather than reaching the
           * schema.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SFlakeTask> getParentFamily() {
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
            return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * The plain identity includes the surrogate part; call identity(false) to leave it out.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SFlakeGeneratedModelUtil.getPredecessors((SFlakeTask) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return SFlakeGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SFlakeGeneratedModelUtil.getDisplayName(this);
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
           * Arrays.asList gives a fixed-size view of the varargs array, so this overload replaces
           * the whole error list.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;
          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          /**
           * StringUtil.nullize turns an empty string into null, so an empty comment is stored, and
           * exported, the same as no comment.
           */
          @Override
          public void setComment(@Nullable String comment) {
            myComment = StringUtil.nullize(comment);
          }

          // ---- sourceTextLength="SourceTextLength"; ----
          private int mySourceTextLength = 0;
          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          /**
           * Taken as given, with no range check; only the value 0 is treated as the default on
           * export.
           */
          @Override
          public void setSourceTextLength(int sourceTextLength) {
            mySourceTextLength = sourceTextLength;
          }

          // ---- warehouseRef="WarehouseRef"; ----
          private @Nullable String myWarehouseRef = null;
          @Override
          public @Nullable String getWarehouseRef() {
            return myWarehouseRef;
          }

          /**
           * Like the other text setters, an empty string is stored as null.
           */
          @Override
          public void setWarehouseRef(@Nullable String warehouseRef) {
            myWarehouseRef = StringUtil.nullize(warehouseRef);
          }

          // ---- schedule="Schedule"; ----
          private @Nullable String mySchedule = null;
          @Override
          public @Nullable String getSchedule() {
            return mySchedule;
          }

          @Override
          public void setSchedule(@Nullable String schedule) {
            mySchedule = StringUtil.nullize(schedule);
          }

          // ---- predecessorRef="PredecessorRef"; ----
          private @Nullable String myPredecessorRef = null;
          @Override
          public @Nullable String getPredecessorRef() {
            return myPredecessorRef;
          }

          @Override
          public void setPredecessorRef(@Nullable String predecessorRef) {
            myPredecessorRef = StringUtil.nullize(predecessorRef);
          }

          // ---- condition="Condition"; ----
          private @Nullable String myCondition = null;
          @Override
          public @Nullable String getCondition() {
            return myCondition;
          }

          @Override
          public void setCondition(@Nullable String condition) {
            myCondition = StringUtil.nullize(condition);
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from their defaults: a NO_NAME or null name, false
           * flags, null strings and a length of 0 are skipped, which keeps the output short.
           * importProperties puts these same defaults back for any missing key, so a round trip
           * restores the element.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // NO_NAME is the default name and is never written; importProperties restores it when
            // "Name" is absent.
            if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME))
              consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate)
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted)
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted)
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            // Reads the field directly; the other text fields below follow the same pattern.
            String comment = myComment;
            if (comment != null)
              consumer.accept("Comment", PropertyConverter.export(comment));
            boolean outdated = isOutdated();
            if (outdated)
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            int sourceTextLength = mySourceTextLength;
            if (sourceTextLength != 0)
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            String warehouseRef = myWarehouseRef;
            if (warehouseRef != null)
              consumer.accept("WarehouseRef", PropertyConverter.export(warehouseRef));
            String schedule = mySchedule;
            if (schedule != null)
              consumer.accept("Schedule", PropertyConverter.export(schedule));
            String predecessorRef = myPredecessorRef;
            if (predecessorRef != null)
              consumer.accept("PredecessorRef", PropertyConverter.export(predecessorRef));
            String condition = myCondition;
            if (condition != null)
              consumer.accept("Condition", PropertyConverter.export(condition));
          }

          /**
           * Every property is set, including those whose key is absent, which reset to their
           * defaults. The current value is never kept, so a partial map wipes whatever it leaves
           * out.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String warehouseRef = _properties.get("WarehouseRef");
            String schedule = _properties.get("Schedule");
            String predecessorRef = _properties.get("PredecessorRef");
            String condition = _properties.get("Condition");
            // The name is set before the flags that describe it, following the order of export.
            setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment((comment != null) ? PropertyConverter.importString(comment) : null);
            setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength((sourceTextLength != null) ? PropertyConverter.importInt(sourceTextLength) : 0);
            setWarehouseRef((warehouseRef != null) ? PropertyConverter.importString(warehouseRef) : null);
            setSchedule((schedule != null) ? PropertyConverter.importString(schedule) : null);
            setPredecessorRef((predecessorRef != null) ? PropertyConverter.importString(predecessorRef) : null);
            setCondition((condition != null) ? PropertyConverter.importString(condition) : null);
          }

          /**
           * Kept in alphabetical order; _DEFAULTS must list each property's default at the same
           * index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightTask.COMMENT,
            LightTask.CONDITION,
            LightTask.NAME,
            LightTask.NAME_QUOTED,
            LightTask.NAME_SCRIPTED,
            LightTask.NAME_SURROGATE,
            LightTask.OUTDATED,
            LightTask.PREDECESSOR_REF,
            LightTask.SCHEDULE,
            LightTask.SOURCE_TEXT_LENGTH,
            LightTask.WAREHOUSE_REF,
          };
          /**
           * Example pairing: index 2 is NAME with NO_NAME, index 9 is SOURCE_TEXT_LENGTH with 0.
           * These match the field initializers and the fallbacks in importProperties, and all
           * three must change together.
           */
          static final Object[] _DEFAULTS = {
            null,
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            null,
            null,
            0,
            null,
          };
          static final long _INTERNAL = 18L;
          static final BasicMetaReference<SFlakeTask, ?>[] _REFERENCES = null;
          /**
           * Ties the task kind, interface, factory, property tables and defaults together. The
           * final null gives a task no child meta objects, matching the empty families above.
           */
          static BasicMetaObject<SFlakeTask> META = new BasicMetaObject<>(
            ObjectKind.SCHEDULED_EVENT,
            SFlakeTask.class,
            LightTask::new,
            LightTask._PROPERTIES,
            LightTask._REFERENCES,
            LightTask._DEFAULTS,
            LightTask._INTERNAL,
            null
          );

          @Override
          public @NotNull BasicMetaObject<SFlakeTask> getMetaObject() {
            return META;
          }
        }

        /**
         * Referencing LightTask.META and the other child metas here initializes their classes
         * first, so the array never holds a null for a nested kind.
         */
        static BasicMetaObject<SFlakeSchema> META = new BasicMetaObject<>(
          ObjectKind.SCHEMA,
          SFlakeSchema.class,
          LightSchema::new,
          LightSchema._PROPERTIES,
          LightSchema._REFERENCES,
          LightSchema._DEFAULTS,
          3594L,
          new BasicMetaObject[] {
            LightTable.META,
            LightView.META,
            LightMatView.META,
            LightRoutine.META,
            LightSequence.META,
            LightFormat.META,
            LightTask.META,
          }
        );

        @Override
        public @NotNull BasicMetaObject<SFlakeSchema> getMetaObject() {
          return META;
        }
      }

      /**
       * A database contains only schemas.
       */
      static BasicMetaObject<SFlakeDatabase> META = new BasicMetaObject<>(
        ObjectKind.DATABASE,
        SFlakeDatabase.class,
        LightDatabase::new,
        LightDatabase._PROPERTIES,
        LightDatabase._REFERENCES,
        LightDatabase._DEFAULTS,
        266L,
        new BasicMetaObject[] {
          LightSchema.META,
        }
      );

      @Override
      public @NotNull BasicMetaObject<SFlakeDatabase> getMetaObject() {
        return META;
      }
    }
  }

  /**
   * Entry point of the model: the Snowflake DBMS, the root meta object and the SFlakeModel
   * interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);
}
