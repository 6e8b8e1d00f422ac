package com.intellij.database.dialects.derby.model;

import com.google.common.collect.ImmutableSet;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements DerbyRoot {
    /**
     * Each property here pairs by position with _DEFAULTS: DBMS with Dbms.DERBY, OUTDATED with
     * false and SERVER_VERSION with null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{Dbms.DERBY, false, null};
    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements DerbySchema {
      /**
       * Positional defaults for the schema's meta properties; the order must match the property
       * array used for schemas.
       */
      static final Object[] _DEFAULTS =
        new Object[]{false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<DerbySchema, ?>[] _REFERENCES = null;

      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements DerbyTable {
        /**
         * Pairs by position with _DEFAULTS below: NAME with NO_NAME and every flag with false.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY
        };
        static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false, false, false};
        static final BasicMetaReference<DerbyTable, ?>[] _REFERENCES = null;

        static final class LightTrigger extends BaseModel.LightBaseRegularNamedElement implements DerbyTrigger {

          /**
           * Every lightweight trigger reports the TRIGGER kind no matter what state it holds.
           */
          @Override
          @NotNull
          public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.TRIGGER;
            return kind;
          }

          /**
           * This light element keeps no parent link, so navigating upward from it always yields
           * null.
           */
          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<DerbyTrigger> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public DerbySchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            List kinds = Collections.emptyList();
            return kinds;
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List families = Collections.emptyList();
            return families;
          }


          @java.lang.Override
          @Nullable
          public java.lang.String getRealName() {
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @java.lang.Override
          @Nullable
          public java.lang.String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @java.lang.Override
          @NotNull
          public java.lang.String identity() {
            java.lang.String id = identity(true);
            return id;
          }

          @java.lang.Override
          @NotNull
          public java.lang.Iterable<? extends com.intellij.database.model.basic.BasicElement> getPredecessors() {
            java.lang.Iterable predecessors = DerbyGeneratedModelUtil.getPredecessors((BasicColumniation) this);
            return predecessors;
          }

          @java.lang.Override
          @NotNull
          public boolean isElementSurrogate() {
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public java.lang.String calculateDisplayOrder() {
            java.lang.String order = DerbyGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
            return order;
          }

          /**
           * Passing false leaves out surrogate parts of the identity; identity() always passes
           * true.
           */
          @NotNull
          public java.lang.String identity(boolean includingSurrogate) {
            java.lang.String id = DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            return id;
          }

          @NotNull
          public java.lang.String getDisplayName() {
            java.lang.String displayName = DerbyGeneratedModelUtil.getDisplayName(this);
            return displayName;
          }
          
          @java.lang.Override
          @Nullable
          public java.lang.String getComment() {
            return DerbyGeneratedModelUtil.getComment(this);
          }
          
          @java.lang.Override
          public void setComment(@Nullable java.lang.String comment) {
            DerbyGeneratedModelUtil.setComment(this, comment);
          }
          
          @java.lang.Override
          public boolean isDisabled() {
            return DerbyGeneratedModelUtil.isDisabled(this);
          }
          
          @java.lang.Override
          public void setDisabled(boolean disabled) {
            DerbyGeneratedModelUtil.setDisabled(this, disabled);
          }
          
          @java.lang.Override
          @NotNull
          public java.util.List<java.lang.String> getColNames() {
            java.util.List colNames = DerbyGeneratedModelUtil.getColNames(this);
            return colNames;
          }
          
          @java.lang.Override
          public void setColNames(@NotNull java.util.List<java.lang.String> colNames) {
            DerbyGeneratedModelUtil.setColNames(this, colNames);
          }

          /**
           * Varargs convenience that wraps the array in a fixed-size list backed by it before
           * delegating.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }
          
          @java.lang.Override
          @Nullable
          public java.lang.String getCondition() {
            return DerbyGeneratedModelUtil.getCondition((BasicTrigger) this);
          }
          
          @java.lang.Override
          public void setCondition(@Nullable java.lang.String condition) {
            DerbyGeneratedModelUtil.setCondition(this, condition);
          }
          
          @java.lang.Override
          public boolean isInvalid() {
            return DerbyGeneratedModelUtil.isInvalid(this);
          }
          
          @java.lang.Override
          public void setInvalid(boolean invalid) {
            DerbyGeneratedModelUtil.setInvalid(this, invalid);
          }
          
          @java.lang.Override
          public boolean isObfuscated() {
            return DerbyGeneratedModelUtil.isObfuscated(this);
          }
          
          @java.lang.Override
          public void setObfuscated(boolean obfuscated) {
            DerbyGeneratedModelUtil.setObfuscated(this, obfuscated);
          }
          
          @java.lang.Override
          public boolean isWithDebugInfo() {
            return DerbyGeneratedModelUtil.isWithDebugInfo(this);
          }
          
          @java.lang.Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            DerbyGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }
          
          @java.lang.Override
          @NotNull
          public java.util.List<com.intellij.database.model.properties.SourceError> getErrors() {
            java.util.List errors = DerbyGeneratedModelUtil.getErrors(this);
            return errors;
          }
          
          @java.lang.Override
          public void setErrors(@NotNull java.util.List<com.intellij.database.model.properties.SourceError> errors) {
            DerbyGeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Varargs convenience; same wrapping as setColNames(String...).
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @java.lang.Override
          public boolean isAutoCreated() {
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }
          

          /**
           * Plain field instead of a delegated property; 0 is the default and is left out of the
           * export.
           */
          private int mySourceTextLength = 0;
          
          @java.lang.Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }
          
          @java.lang.Override
          public void setSourceTextLength(int sourceTextLength) {
            mySourceTextLength = sourceTextLength;
          }
          

          /**
           * Null means the turn is not set; it is exported only when non-null.
           */
          @Nullable
          private com.intellij.database.model.TrigTurn myTurn = null;
          
          @java.lang.Override
          @Nullable
          public com.intellij.database.model.TrigTurn getTurn() {
            return myTurn;
          }
          
          @java.lang.Override
          public void setTurn(@Nullable com.intellij.database.model.TrigTurn turn) {
            myTurn = turn;
          }
          

          @NotNull
          private java.util.Set<com.intellij.database.model.TrigEvent> myEvents = Collections.emptySet();
          
          @java.lang.Override
          @NotNull
          public java.util.Set<com.intellij.database.model.TrigEvent> getEvents() {
            java.util.Set events = myEvents;
            return events;
          }
          
          @java.lang.Override
          public void setEvents(@Nullable java.util.Set<com.intellij.database.model.TrigEvent> events) {
            // Stores an immutable copy, so later changes to the caller's set never reach this
            // trigger and callers of getEvents cannot modify it; null is normalized to the empty
            // set, which keeps the @NotNull contract of getEvents.
            java.util.Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();
            myEvents = x;
          }
          

          /**
           * Triggers hold no child elements in this model.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            java.lang.String name = getName();
            // The NO_NAME placeholder counts as "no name" and is not exported; on import an absent
            // "Name" key becomes NO_NAME again.
            if (name != null && !DerbyImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            com.intellij.database.model.TrigTurn turn = myTurn;
            if (turn != null) {
              consumer.accept("Turn", PropertyConverter.export(turn));
            }
            java.util.Set<com.intellij.database.model.TrigEvent> events = myEvents;
            if (!events.isEmpty()) {
              consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> properties) {
            java.lang.String name = properties.get("Name");
            java.lang.String nameSurrogate = properties.get("NameSurrogate");
            java.lang.String nameScripted = properties.get("NameScripted");
            java.lang.String nameQuoted = properties.get("NameQuoted");
            java.lang.String outdated = properties.get("Outdated");
            java.lang.String sourceTextLength = properties.get("SourceTextLength");
            java.lang.String turn = properties.get("Turn");
            java.lang.String events = properties.get("Events");
            // Missing keys fall back to the same values listed in _DEFAULTS, so importing what
            // exportProperties wrote restores the element exactly, even though export skipped
            // every default-valued property.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : null);
            setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
          }

          /**
           * Order must line up entry for entry with _DEFAULTS below: EVENTS takes the empty set,
           * NAME takes NO_NAME, SOURCE_TEXT_LENGTH takes 0 and TURN takes null.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            EVENTS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, TURN
          };
          /**
           * Positional defaults for _PROPERTIES; reordering either array without the other pairs a
           * property with the wrong default.
           */
          static final Object[] _DEFAULTS = new Object[]{Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, false, 0, null};
          /**
           * Matches the mask passed to the trigger meta object below; keep the two in sync.
           */
          static final long _INTERNAL = 6L;
          static final BasicMetaReference<DerbyTrigger, ?>[] _REFERENCES = null;

          @Override
          @NotNull
          public BasicMetaObject<DerbyTrigger> getMetaObject() {
            BasicMetaObject meta = META;
            return meta;
          }

          /**
           * Trigger metadata registered with no child meta objects, consistent with hasChildren
           * returning false and both family getters returning empty lists.
           */
          static BasicMetaObject<DerbyTrigger> META = new BasicMetaObject(
            ObjectKind.TRIGGER,
            DerbyTrigger.class,
            LightTrigger::new,
            (BasicMetaProperty[]) _PROPERTIES,
            (BasicMetaReference[]) _REFERENCES,
            _DEFAULTS,
            6L,
            (BasicMetaObject[]) null
          );
        }


        /**
         * Child meta objects listed here define which element kinds a table may contain, and
         * LightTrigger.META is among them; each must be initialized before this field, which the
         * nested-class initialization of those META fields provides.
         */
        static BasicMetaObject<DerbyTable> META = new BasicMetaObject(
          ObjectKind.TABLE,
          DerbyTable.class,
          LightTable::new,
          (BasicMetaProperty[]) _PROPERTIES,
          (BasicMetaReference[]) _REFERENCES,
          _DEFAULTS,
          6L, // internal mask
          new BasicMetaObject[]{
            LightTableColumn.META,
            LightIndex.META,
            LightKey.META,
            LightForeignKey.META,
            LightCheck.META,
            LightTrigger.META
          }
        );

        @Override
        @NotNull
        public BasicMetaObject<DerbyTable> getMetaObject() {
          BasicMetaObject meta = META;
          return meta;
        }
      }

      /**
       * Views expose only columns as children; indices, keys, foreign keys and checks return the
       * shared NullFamily, so callers get an empty family instead of null.
       */
      static final class LightView extends BaseModel.LightBaseRegularNamedElement implements DerbyView {
        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.VIEW;
          return kind;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<DerbyView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public DerbySchema getSchema() {
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // Lists COLUMN as the single kind, while getFamilies below still returns an empty list.
          List kinds = Collections.singletonList(ObjectKind.COLUMN);
          return kinds;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List families = Collections.emptyList();
          return families;
        }

        @Override
        @NotNull
        public ModFamily<BasicModIndex> getIndices() {
          // Shared empty instance cast to the expected family type; it holds no elements, so the
          // unchecked cast does not lead to mistyped reads.
          BaseModel.NullFamily nullFamily = BaseModel.NullFamily.INSTANCE;
          return (ModFamily) nullFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModKey> getKeys() {
          BaseModel.NullFamily nullFamily = BaseModel.NullFamily.INSTANCE;
          return (ModNamingFamily) nullFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          BaseModel.NullFamily nullFamily = BaseModel.NullFamily.INSTANCE;
          return (ModNamingFamily) nullFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModCheck> getChecks() {
          BaseModel.NullFamily nullFamily = BaseModel.NullFamily.INSTANCE;
          return (ModNamingFamily) nullFamily;
        }

      }
    }
  }
}
