package com.intellij.database.dialects.maria.model;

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

public final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements MariaSchema {
      /**
       * One default per schema property in the order of its property array; the array itself is
       * not shown here, so check that list before changing positions.
       */
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements MariaTable {
        static final BasicMetaProperty<?>[] _PROPERTIES = {COLLATION, COMMENT, ENGINE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM};
        /**
         * Paired by position with _PROPERTIES on the line above, e.g. COLLATION, COMMENT and
         * ENGINE default to null and NAME to ModelConsts.NO_NAME.
         */
        static final Object[] _DEFAULTS = {null, null, null, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<MariaTable, ?>[] _REFERENCES = null;

        static final class LightTrigger extends BaseModel.LightBaseRegularNamedElement implements MariaTrigger {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.TRIGGER;
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<MariaTrigger> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @Nullable
          public String getRealName() {
            // Cast selects the BasicNamedElement overload in MariaGeneratedModelUtil.
            return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // Cast selects the BasicColumniation overload.
            return MariaGeneratedModelUtil.getPredecessors((BasicColumniation)this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // Cast selects the BasicTrigger overload.
            return MariaGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return MariaGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String value) {
            MariaGeneratedModelUtil.setComment(this, value);
          }

          @Override
          public boolean isDisabled() {
            return MariaGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean value) {
            MariaGeneratedModelUtil.setDisabled(this, value);
          }

          @Override
          @NotNull
          public List<String> getColNames() {
            return MariaGeneratedModelUtil.getColNames(this);
          }

          @Override
          public void setColNames(@NotNull List<String> value) {
            MariaGeneratedModelUtil.setColNames(this, value);
          }

          /**
           * Varargs convenience form; Arrays.asList wraps the array as a fixed-size view and does
           * not copy it.
           */
          public void setColNames(String... value) {
            setColNames(Arrays.asList(value));
          }

          @Override
          @Nullable
          public String getCondition() {
            return MariaGeneratedModelUtil.getCondition((BasicTrigger)this);
          }

          @Override
          public void setCondition(@Nullable String value) {
            MariaGeneratedModelUtil.setCondition(this, value);
          }

          @Override
          public boolean isInvalid() {
            return MariaGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean value) {
            MariaGeneratedModelUtil.setInvalid(this, value);
          }

          @Override
          public boolean isObfuscated() {
            return MariaGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean value) {
            MariaGeneratedModelUtil.setObfuscated(this, value);
          }

          @Override
          public boolean isWithDebugInfo() {
            return MariaGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean value) {
            MariaGeneratedModelUtil.setWithDebugInfo(this, value);
          }

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            return MariaGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> value) {
            MariaGeneratedModelUtil.setErrors(this, value);
          }

          /**
           * Varargs convenience form that delegates to the List setter.
           */
          public void setErrors(SourceError... value) {
            setErrors(Arrays.asList(value));
          }

          @Override
          public boolean isAutoCreated() {
            // Forwards to the getter named getAutoCreated in the util class.
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Kept in this class, not in the shared element data; its default of 0 is what
           * exportProperties skips.
           */
          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int value) {
            mySourceTextLength = value;
          }

          // definer
          @Nullable private String myDefiner = null;

          @Override
          @Nullable
          public String getDefiner() {
            return myDefiner;
          }

          @Override
          public void setDefiner(@Nullable String value) {
            // StringUtil.nullize turns an empty string into null, so export never writes an empty
            // definer and reads it back the same way.
            myDefiner = StringUtil.nullize(value);
          }

          // turn
          @Nullable private TrigTurn myTurn = null;

          @Override
          @Nullable
          public TrigTurn getTurn() {
            return myTurn;
          }

          @Override
          public void setTurn(@Nullable TrigTurn value) {
            myTurn = value;
          }

          // events
          @NotNull private Set<TrigEvent> myEvents = Collections.emptySet();

          @Override
          @NotNull
          public Set<TrigEvent> getEvents() {
            return myEvents;
          }

          @Override
          public void setEvents(@Nullable Set<TrigEvent> value) {
            // Stores an immutable copy, so later changes to the caller's set do not reach this
            // trigger; null becomes an empty set, which keeps getEvents non-null.
            Set<TrigEvent> x = value != null ? ImmutableSet.copyOf(value) : Collections.emptySet();
            myEvents = x;
          }

          // precedes trigger name
          @Nullable private String myPrecedesTriggerName = null;

          @Override
          @Nullable
          public String getPrecedesTriggerName() {
            return myPrecedesTriggerName;
          }

          @Override
          public void setPrecedesTriggerName(@Nullable String value) {
            // Empty names become null here too, which keeps the null check in exportProperties the
            // only test needed.
            myPrecedesTriggerName = StringUtil.nullize(value);
          }

          // follows trigger name
          @Nullable private String myFollowsTriggerName = null;

          @Override
          @Nullable
          public String getFollowsTriggerName() {
            return myFollowsTriggerName;
          }

          @Override
          public void setFollowsTriggerName(@Nullable String value) {
            // Empty input is stored as null, the same as no following trigger.
            myFollowsTriggerName = StringUtil.nullize(value);
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            String _name = getName();
            // A name equal to ModelConsts.NO_NAME is treated as unset and is not written, because
            // importProperties restores NO_NAME when "Name" is missing.
            if (_name != null && !MariaImplModel.eq(_name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(_name));
            }
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            boolean _outdated = isOutdated();
            if (_outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            int _sourceTextLength = mySourceTextLength;
            if (_sourceTextLength != 0) {
              _consumer.accept("SourceTextLength", PropertyConverter.export(_sourceTextLength));
            }
            String _definer = myDefiner;
            if (_definer != null) {
              _consumer.accept("Definer", PropertyConverter.export(_definer));
            }
            TrigTurn _turn = myTurn;
            if (_turn != null) {
              _consumer.accept("Turn", PropertyConverter.export(_turn));
            }
            Set<TrigEvent> _events = myEvents;
            if (!_events.isEmpty()) {
              _consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(_events));
            }
            String _precedesTriggerName = myPrecedesTriggerName;
            if (_precedesTriggerName != null) {
              _consumer.accept("PrecedesTriggerName", PropertyConverter.export(_precedesTriggerName));
            }
            String _followsTriggerName = myFollowsTriggerName;
            if (_followsTriggerName != null) {
              _consumer.accept("FollowsTriggerName", PropertyConverter.export(_followsTriggerName));
            }
          }

          @Override
          @NotNull
          public BasicMetaObject<MariaTrigger> getMetaObject() {
            return META;
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _outdated = _properties.get("Outdated");
            String _sourceTextLength = _properties.get("SourceTextLength");
            String _definer = _properties.get("Definer");
            String _turn = _properties.get("Turn");
            String _events = _properties.get("Events");
            String _precedesTriggerName = _properties.get("PrecedesTriggerName");
            String _followsTriggerName = _properties.get("FollowsTriggerName");
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            // A missing length becomes 0, matching the export rule that omits a zero length.
            setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
            setDefiner(_definer != null ? PropertyConverter.importString(_definer) : null);
            setTurn(_turn != null ? PropertyConverter.importTrigTurn(_turn) : null);
            // A missing events entry gives an empty set, the same value exportProperties omits.
            setEvents(_events != null ? PropertyConverter.importSetOfTrigEvent(_events) : Collections.emptySet());
            setPrecedesTriggerName(_precedesTriggerName != null ? PropertyConverter.importString(_precedesTriggerName) : null);
            setFollowsTriggerName(_followsTriggerName != null ? PropertyConverter.importString(_followsTriggerName) : null);
          }

          /**
           * Order must match _DEFAULTS element for element, e.g. EVENTS pairs with an empty set
           * and SOURCE_TEXT_LENGTH with 0; these defaults mirror the ones importProperties falls
           * back to and the ones exportProperties skips.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {DEFINER, EVENTS, FOLLOWS_TRIGGER_NAME, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PRECEDES_TRIGGER_NAME, SOURCE_TEXT_LENGTH, TURN};
          /**
           * Each entry is the value a trigger holds when its property is absent, so a shift here
           * assigns a wrong default to every later property.
           */
          static final Object[] _DEFAULTS = {null, Collections.emptySet(), null, ModelConsts.NO_NAME, false, false, false, false, null, 0, null};
          static final long _INTERNAL = 10L;

          static final BasicMetaReference<MariaTrigger, ?>[] _REFERENCES = null;
          /**
           * Built from the static arrays declared above it in this class, so those arrays must be
           * initialised first in textual order or null would be passed.
           */
          static BasicMetaObject<MariaTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, MariaTrigger.class, LightTrigger::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
        }

        /**
         * The array of child meta objects lists the kinds a table may hold, with LightTrigger.META
         * among them; the trigger's own META passes null, which matches hasChildren returning
         * false.
         */
        static BasicMetaObject<MariaTable> META = new BasicMetaObject<>(ObjectKind.TABLE, MariaTable.class, LightTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, new BasicMetaObject[]{LightCheck.META, LightPeriod.META, LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightTrigger.META});

        @Override
        @NotNull
        public BasicMetaObject<MariaTable> getMetaObject() {
          return META;
        }

      }

      static final class LightView extends BaseModel.LightBaseRegularNamedElement implements MariaView {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.VIEW;
        }

      }

    } // LightSchema

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, DEFAULT_CASING, DEFAULT_ENGINE, DEFAULT_TMP_ENGINE, OUTDATED, SERVER_VERSION};
    /**
     * Paired by position with _PROPERTIES above; a new root defaults to Dbms.MARIA with
     * UNKNOWN_CASING.
     */
    static final Object[] _DEFAULTS = {Dbms.MARIA, UNKNOWN_CASING, null, null, false, null};

    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;

  } // LightRoot

} // MariaImplModel
