package com.intellij.database.dialects.h2.model;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class H2ImplModel extends BaseModel implements H2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  final static class LightRoot extends LightBaseRoot implements H2Root {
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Positional defaults for DBMS, OUTDATED and SERVER_VERSION; the root defaults to the H2 dbms.
     */
    static final Object[] _DEFAULTS = {Dbms.H2, false, null};
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements H2Database {

      static final BasicMetaProperty<?>[] _PROPERTIES = {CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      /**
       * Positional defaults for the properties above, in the same order; NAME defaults to NO_NAME.
       */
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements H2Schema {

        static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularNamedElement implements H2Table {

          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, false};

          static final BasicMetaReference<H2Table, ?>[] _REFERENCES = null;

          static final class LightTrigger extends LightBaseRegularNamedElement implements H2Trigger {

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.TRIGGER;
            }

            /**
             * This light element keeps no parent link, so navigation upward through parent,
             * database or schema yields null here.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingIdentifyingFamily<H2Trigger> getParentFamily() {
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
              return Collections.emptyList();
            }

            /**
             * A trigger owns no child families; paired with getFamilyKinds returning an empty
             * list.
             */
            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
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
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return H2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return H2GeneratedModelUtil.isElementSurrogate(this);
            }

            /**
             * Display order, display name and the flag-style properties below are computed or
             * stored by H2GeneratedModelUtil rather than by fields of this class.
             */
            public @NotNull String calculateDisplayOrder() {
              return H2GeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return H2GeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return H2GeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              H2GeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public @NotNull List<String> getColNames() {
              return H2GeneratedModelUtil.getColNames(this);
            }

            @Override
            public void setColNames(@NotNull List<String> colNames) {
              H2GeneratedModelUtil.setColNames(this, colNames);
            }

            /**
             * Varargs convenience; wraps the array in a fixed-size list view before handing it to
             * the list setter.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            @Override
            public @Nullable String getCondition() {
              return H2GeneratedModelUtil.getCondition((BasicTrigger) this);
            }

            @Override
            public void setCondition(@Nullable String condition) {
              H2GeneratedModelUtil.setCondition(this, condition);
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
             * Varargs convenience for errors; the array is wrapped, not copied, before delegating.
             */
            public void setErrors(SourceError... errors) {
              setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isAutoCreated() {
              return H2GeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Long.MIN_VALUE marks an object id that has not been assigned.
             */
            private long myObjectId = Long.MIN_VALUE;

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              myObjectId = objectId;
            }

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // nullize turns an empty comment into null, so "" and null are stored and exported
              // alike (no "Comment" entry).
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

            private @Nullable TrigTurn myTurn = null;

            @Override
            public @Nullable TrigTurn getTurn() {
              return myTurn;
            }

            @Override
            public void setTurn(@Nullable TrigTurn turn) {
              myTurn = turn;
            }

            private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

            @Override
            public @NotNull Set<TrigEvent> getEvents() {
              return myEvents;
            }

            @Override
            public void setEvents(@Nullable Set<TrigEvent> events) {
              // Copies into an immutable set so later changes to the caller's set do not reach
              // this element, and getEvents can hand out the stored set directly. Null becomes the
              // empty set, so getEvents never returns null.
              Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();
              myEvents = x;
            }

            private @Nullable String mySchemaName = null;

            @Override
            public @Nullable String getSchemaName() {
              return mySchemaName;
            }

            @Override
            public void setSchemaName(@Nullable String schemaName) {
              // Same as the comment: an empty schema name is stored as null and therefore not
              // exported.
              mySchemaName = StringUtil.nullize(schemaName);
            }

            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId;
              // Long.MIN_VALUE is the "not set" sentinel, matching the field initializer, the
              // import fallback and the ObjectId entry in _DEFAULTS; only other values are
              // exported.
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }
              String name = getName();
              // NO_NAME is the default name, so it is left out like every other default; import
              // restores it when the "Name" key is absent.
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
              // Zero is the default length and is not exported.
              if (sourceTextLength != 0) {
                consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
              }
              TrigTurn turn = myTurn;
              if (turn != null) {
                consumer.accept("Turn", PropertyConverter.export(turn));
              }
              Set<TrigEvent> events = myEvents;
              // The empty set is the default, so no "Events" entry is written for it.
              if (!events.isEmpty()) {
                consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
              }
              String schemaName = mySchemaName;
              if (schemaName != null) {
                consumer.accept("SchemaName", PropertyConverter.export(schemaName));
              }
            }

            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String objectId = _properties.get("ObjectId");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String sourceTextLength = _properties.get("SourceTextLength");
              String turn = _properties.get("Turn");
              String events = _properties.get("Events");
              String schemaName = _properties.get("SchemaName");
              // Every property is set, even when its key is missing, so importing onto a reused
              // element resets stale values to the defaults that export skips. Each fallback here
              // must stay equal to the value export treats as default, or a round trip changes the
              // element.
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : null);
              setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
              setSchemaName(schemaName != null ? PropertyConverter.importString(schemaName) : null);
            }

            /**
             * Properties are listed alphabetically, and _DEFAULTS below is positional: entry i is
             * the default for property i, e.g. index 6 is OBJECT_ID with Long.MIN_VALUE.
             * Reordering one array without the other mismatches defaults.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {LightTrigger.COMMENT, LightTrigger.EVENTS, LightTrigger.NAME, LightTrigger.NAME_QUOTED, LightTrigger.NAME_SCRIPTED, LightTrigger.NAME_SURROGATE, LightTrigger.OBJECT_ID, LightTrigger.OUTDATED, LightTrigger.SCHEMA_NAME, LightTrigger.SOURCE_TEXT_LENGTH, LightTrigger.TURN};
            static final Object[] _DEFAULTS = {null, Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, 0, null};
            /**
             * Internal flags value passed to the meta object for triggers; the table meta uses
             * 14L.
             */
            static final long _INTERNAL = 26L;
            static final BasicMetaReference<H2Trigger, ?>[] _REFERENCES = null;
            /**
             * No child meta objects are passed, consistent with hasChildren returning false and
             * getFamilies being empty.
             */
            static BasicMetaObject<H2Trigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, H2Trigger.class, LightTrigger::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

            @Override
            public @NotNull BasicMetaObject<H2Trigger> getMetaObject() {
              return META;
            }
          }

          /**
           * LightTrigger.META is listed among the table's child kinds, so it must be initialized
           * before this field; being a static of a nested class, it is loaded when first
           * referenced here.
           */
          static BasicMetaObject<H2Table> META = new BasicMetaObject<>(ObjectKind.TABLE, H2Table.class, LightTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 14L, new BasicMetaObject[]{LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightCheck.META, LightTrigger.META});

          @Override
          public @NotNull BasicMetaObject<H2Table> getMetaObject() {
            return META;
          }
        }

      }
    }
  }

}
