package com.intellij.database.dialects.mysql.model;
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
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlImplModel extends BaseModel implements MysqlModel {

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL, LightRoot.META, MysqlModel.class);

  static final class LightRoot extends LightBaseRoot implements MysqlRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS, LightRoot.DEFAULT_CASING, LightRoot.DEFAULT_ENGINE, LightRoot.DEFAULT_TMP_ENGINE, LightRoot.OUTDATED, LightRoot.SERVER_VERSION
    };
    /**
     * Positions match _PROPERTIES: DBMS is MYSQL, DEFAULT_CASING is UNKNOWN_CASING, both engines
     * null, OUTDATED false, SERVER_VERSION null.
     */
    static final Object[] _DEFAULTS = {Dbms.MYSQL, LightRoot.UNKNOWN_CASING, null, null, false, null};
    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements MysqlSchema {
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<MysqlSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements MysqlTable {
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          LightTable.COLLATION, LightTable.COMMENT, LightTable.ENGINE, LightTable.NAME, LightTable.NAME_QUOTED, LightTable.NAME_SCRIPTED,
          LightTable.NAME_SURROGATE, LightTable.OUTDATED, LightTable.SYSTEM
        };
        /**
         * Positions match _PROPERTIES of LightTable: COLLATION, COMMENT and ENGINE null, NAME
         * NO_NAME, the five flags false.
         */
        static final Object[] _DEFAULTS = {null, null, null, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<MysqlTable, ?>[] _REFERENCES = null;

        static final class LightTrigger extends LightBaseRegularNamedElement implements MysqlTrigger {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.TRIGGER;
          }

          /**
           * This light trigger keeps no parent links: table, family, database and schema are
           * always null here.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MysqlTrigger> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          /**
           * No child families: a trigger holds no nested objects, matching hasChildren returning
           * false.
           */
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
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDisabled() {
            return MysqlGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MysqlGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public @NotNull List<String> getColNames() {
            return MysqlGeneratedModelUtil.getColNames(this);
          }

          @Override
          public void setColNames(@NotNull List<String> colNames) {
            MysqlGeneratedModelUtil.setColNames(this, colNames);
          }

          /**
           * Varargs convenience; Arrays.asList wraps the array without copying, and the
           * list-taking setter decides what is stored.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @Override
          public @Nullable String getCondition() {
            return MysqlGeneratedModelUtil.getCondition((BasicTrigger) this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            MysqlGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isInvalid() {
            return MysqlGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            MysqlGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return MysqlGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return MysqlGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return MysqlGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            MysqlGeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Varargs convenience that delegates to the list-taking setter.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }
          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() { return mySourceTextLength;}
          @Override
          public void setSourceTextLength(int sourceTextLength) { mySourceTextLength = sourceTextLength;}
          private @Nullable String myDefiner = null;

          @Override
          public @Nullable String getDefiner() { return myDefiner;}
          @Override
          public void setDefiner(@Nullable String definer) { myDefiner = StringUtil.nullize(definer);}
          private @Nullable TrigTurn myTurn = null;

          @Override
          public @Nullable TrigTurn getTurn() { return myTurn;}
          @Override
          public void setTurn(@Nullable TrigTurn turn) { myTurn = turn;}
          /**
           * Never null: both the initializer and setEvents substitute an empty set, which
           * exportProperties relies on when it calls isEmpty without a null check.
           */
          private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

          @Override
          public @NotNull Set<TrigEvent> getEvents() { return myEvents;}
          /**
           * The set is copied into an ImmutableSet, so later changes to the caller's set do not
           * reach this trigger and getEvents never returns a mutable view; null becomes the empty
           * set, keeping the field non-null.
           */
          @Override
          public void setEvents(@Nullable Set<TrigEvent> events) { myEvents = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();}
          private @Nullable String myPrecedesTriggerName = null;

          @Override
          public @Nullable String getPrecedesTriggerName() { return myPrecedesTriggerName;}
          /**
           * Empty names are stored as null, so export never writes an empty PrecedesTriggerName.
           */
          @Override
          public void setPrecedesTriggerName(@Nullable String precedesTriggerName) { myPrecedesTriggerName = StringUtil.nullize(precedesTriggerName);}
          private @Nullable String myFollowsTriggerName = null;

          @Override
          public @Nullable String getFollowsTriggerName() { return myFollowsTriggerName;}
          /**
           * Empty names are stored as null, so export never writes an empty FollowsTriggerName.
           */
          @Override
          public void setFollowsTriggerName(@Nullable String followsTriggerName) { myFollowsTriggerName = StringUtil.nullize(followsTriggerName);}

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // Name is compared against NO_NAME with MysqlImplModel.eq rather than ==, so a name
            // equal in value to NO_NAME is also omitted and comes back as NO_NAME on import.
            if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            int sourceTextLength = mySourceTextLength;
            // Zero is the default and is not exported; importProperties restores 0 for an absent
            // key.
            if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            String definer = myDefiner;
            if (definer != null) consumer.accept("Definer", PropertyConverter.export(definer));
            TrigTurn turn = myTurn;
            if (turn != null) consumer.accept("Turn", PropertyConverter.export(turn));
            Set<TrigEvent> events = myEvents;
            if (!events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
            String precedesTriggerName = myPrecedesTriggerName;
            if (precedesTriggerName != null) consumer.accept("PrecedesTriggerName", PropertyConverter.export(precedesTriggerName));
            String followsTriggerName = myFollowsTriggerName;
            if (followsTriggerName != null) consumer.accept("FollowsTriggerName", PropertyConverter.export(followsTriggerName));
          }

          @Override
          public void importProperties(final @NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String definer = _properties.get("Definer");
            String turn = _properties.get("Turn");
            String events = _properties.get("Events");
            String precedesTriggerName = _properties.get("PrecedesTriggerName");
            String followsTriggerName = _properties.get("FollowsTriggerName");
            // Every setter runs even when its key is absent, so an import fully replaces the
            // state; a missing name becomes ModelConsts.NO_NAME, the same value export skips, so
            // the two round-trip.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            // A missing key resets the field to its default instead of keeping the old value, so
            // importing a partial map clears every property not listed.
            setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
            setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : null);
            setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
            setPrecedesTriggerName(precedesTriggerName != null ? PropertyConverter.importString(precedesTriggerName) : null);
            setFollowsTriggerName(followsTriggerName != null ? PropertyConverter.importString(followsTriggerName) : null);
          }
          /**
           * Order here must match _DEFAULTS entry for entry; both are passed side by side to the
           * BasicMetaObject below.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightTrigger.DEFINER, LightTrigger.EVENTS, LightTrigger.FOLLOWS_TRIGGER_NAME, LightTrigger.NAME, LightTrigger.NAME_QUOTED, LightTrigger.NAME_SCRIPTED,
            LightTrigger.NAME_SURROGATE, LightTrigger.OUTDATED, LightTrigger.PRECEDES_TRIGGER_NAME, LightTrigger.SOURCE_TEXT_LENGTH, LightTrigger.TURN
          };
          /**
           * Entries line up by position with _PROPERTIES: DEFINER null, EVENTS empty set,
           * FOLLOWS_TRIGGER_NAME null, NAME NO_NAME, the four flags false, PRECEDES_TRIGGER_NAME
           * null, SOURCE_TEXT_LENGTH 0, TURN null. Reordering either array without the other pairs
           * a property with the wrong default.
           */
          static final Object[] _DEFAULTS = {null, Collections.emptySet(), null, ModelConsts.NO_NAME, false, false, false, false, null, 0, null};
          static final long _INTERNAL = 10;
          static final BasicMetaReference<MysqlTrigger, ?>[] _REFERENCES = null;
          /**
           * The metaobject is built from the static arrays above, so those arrays must already be
           * initialized; they are declared earlier in this class, which Java static initialization
           * order requires.
           */
          static BasicMetaObject<MysqlTrigger> META = new BasicMetaObject(ObjectKind.TRIGGER, MysqlTrigger.class, LightTrigger::new,
            (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          @Override
          public @NotNull BasicMetaObject<MysqlTrigger> getMetaObject() { return META;}
        }
        /**
         * LightTrigger.META is listed as a child kind of tables here, so LightTrigger must finish
         * static initialization first; referencing it triggers that initialization.
         */
        static BasicMetaObject<MysqlTable> META = new BasicMetaObject(
          ObjectKind.TABLE, MysqlTable.class, LightTable::new,
          (BasicMetaProperty[]) LightTable._PROPERTIES, (BasicMetaReference[]) LightTable._REFERENCES, LightTable._DEFAULTS, 3L,
          new BasicMetaObject[] {LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightTrigger.META});

        @Override
        public @NotNull BasicMetaObject<MysqlTable> getMetaObject() { return META; }
      }
    }
  }
}
