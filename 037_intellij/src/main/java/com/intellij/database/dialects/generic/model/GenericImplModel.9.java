package com.intellij.database.dialects.generic.model;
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

public final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * Root meta model for the generic dialect, tied to Dbms.UNKNOWN and built from LightRoot.META.
   */
  public final static BasicMetaModel META = new BasicMetaModel(Dbms.UNKNOWN, LightRoot.META, GenericModel.class);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS,
      LightRoot.DEFAULT_CASING,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
    };
    /**
     * Positional defaults for _PROPERTIES: DBMS UNKNOWN, casing UNKNOWN_CASING, outdated false, no
     * server version.
     */
    static final Object[] _DEFAULTS = {
      Dbms.UNKNOWN, LightRoot.UNKNOWN_CASING, false, null,
    };
    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {

      static final Object[] _DEFAULTS = {
        null, false, ModelConsts.NO_NAME, false, false, false, false, false,
      };
      static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {

        static final Object[] _DEFAULTS = {
          null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false,
        };
        static final BasicMetaReference<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularNamedElement implements GenericTable {

          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightTable.COMMENT,
            LightTable.NAME,
            LightTable.NAME_QUOTED,
            LightTable.NAME_SCRIPTED,
            LightTable.NAME_SURROGATE,
            LightTable.OUTDATED,
            LightTable.TEMPORARY,
          };
          /**
           * Positional defaults for the alphabetical _PROPERTIES above: no comment, NO_NAME, then
           * five false flags.
           */
          static final Object[] _DEFAULTS = {
            null, ModelConsts.NO_NAME, false, false, false, false, false,
          };
          static final BasicMetaReference<GenericTable, ?>[] _REFERENCES = null;

          static final class LightTrigger extends LightBaseRegularNamedElement implements GenericTrigger {

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.TRIGGER;
            }

            /**
             * Returns null rather than the owning table, and the accessors below do likewise, so
             * callers cannot walk up the tree from this element.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<GenericTrigger> getParentFamily() {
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

            /**
             * A trigger has no child families; hasChildren likewise always answers false.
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
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            /**
             * Same as identity(true), so surrogate names are included in the identity string.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public @NotNull List<String> getColNames() {
              return GenericGeneratedModelUtil.getColNames(this);
            }

            @Override
            public void setColNames(@NotNull List<String> colNames) {
              GenericGeneratedModelUtil.setColNames(this, colNames);
            }

            /**
             * Varargs convenience that wraps the arguments in a fixed-size list before the List
             * overload stores them.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            @Override
            public @Nullable String getCondition() {
              return GenericGeneratedModelUtil.getCondition((BasicTrigger) this);
            }

            @Override
            public void setCondition(@Nullable String condition) {
              GenericGeneratedModelUtil.setCondition(this, condition);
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

            /**
             * Varargs convenience that wraps the arguments in a fixed-size list and hands them to
             * the List overload.
             */
            public void setErrors(SourceError... errors) {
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

            /**
             * An empty comment is stored as null, so empty and absent comments behave the same in
             * export and comparison.
             */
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

            /**
             * Stores an immutable copy, so later changes to the caller's set are not seen and the
             * returned set cannot be modified. Null is accepted and stored as the empty set,
             * keeping getEvents non-null.
             */
            @Override
            public void setEvents(@Nullable Set<TrigEvent> events) {
              Set<TrigEvent> copy = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();
              myEvents = copy;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written, so a freshly created
             * trigger exports nothing; importProperties restores each omitted key to that same
             * default.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              // NO_NAME is the default name and is left out, in the same way a false flag or zero
              // length is.
              if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              // Reads the field directly; setComment has already turned an empty string into null,
              // so an empty comment is never exported.
              String comment = myComment;
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              int sourceTextLength = mySourceTextLength;
              if (sourceTextLength != 0) {
                consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
              }
              TrigTurn turn = myTurn;
              if (turn != null) {
                consumer.accept("Turn", PropertyConverter.export(turn));
              }
              Set<TrigEvent> events = myEvents;
              if (!events.isEmpty()) {
                consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
              }
            }

            /**
             * Reads all keys before calling any setter, then applies them in the same order
             * exportProperties writes them.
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
              String turn = _properties.get("Turn");
              String events = _properties.get("Events");
              // Every property is set, present or not, so an import fully replaces prior state; a
              // missing key falls back to the same value listed in _DEFAULTS.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : null);
              // A missing "Events" key yields an empty set, which setEvents stores as an immutable
              // copy, matching the empty-set default export skips.
              setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
            }

            /**
             * Kept in alphabetical order; _DEFAULTS and the _INTERNAL bit positions are indexed
             * against this order, so an insertion shifts all three together.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              LightTrigger.COMMENT,
              LightTrigger.EVENTS,
              LightTrigger.NAME,
              LightTrigger.NAME_QUOTED,
              LightTrigger.NAME_SCRIPTED,
              LightTrigger.NAME_SURROGATE,
              LightTrigger.OUTDATED,
              LightTrigger.SOURCE_TEXT_LENGTH,
              LightTrigger.TURN,
            };
            /**
             * Each default lines up by position with _PROPERTIES above: COMMENT null, EVENTS empty
             * set, NAME NO_NAME, the four flags false, SOURCE_TEXT_LENGTH 0, TURN null. Reordering
             * either array without the other pairs a property with the wrong default.
             */
            static final Object[] _DEFAULTS = {
              null, Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, false, 0, null,
            };
            /**
             * Bits 1 and 2 are set, giving 6; read against _PROPERTIES, they mark EVENTS and NAME,
             * so the bit index is the position in that array.
             */
            static final long _INTERNAL = 0 | (1 << 1) | (1 << 2);
            static final BasicMetaReference<GenericTrigger, ?>[] _REFERENCES = null;

            /**
             * The constructor reference lets the meta model create blank triggers; their initial
             * state must agree with _DEFAULTS, since export omits defaulted values.
             */
            static BasicMetaObject<GenericTrigger> META = new BasicMetaObject(ObjectKind.TRIGGER, GenericTrigger.class,
                                                                              LightTrigger::new,
                                                                              _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

            @Override
            public @NotNull BasicMetaObject<GenericTrigger> getMetaObject() {
              return META;
            }
          }

          /**
           * The 2L flag mask sets bit 1, which is NAME in the table's alphabetical _PROPERTIES.
           * The child array lists the element kinds a table may hold, with triggers last.
           */
          static BasicMetaObject<GenericTable> META = new BasicMetaObject(ObjectKind.TABLE, GenericTable.class,
                                                                          LightTable::new,
                                                                          _PROPERTIES, _REFERENCES, _DEFAULTS, 2L, new BasicMetaObject[]{
                                                                            LightTableColumn.META,
                                                                            LightIndex.META,
                                                                            LightKey.META,
                                                                            LightForeignKey.META,
                                                                            LightCheck.META,
                                                                            LightTrigger.META,
                                                                          });

          @Override
          public @NotNull BasicMetaObject<GenericTable> getMetaObject() {
            return META;
          }
        }

        static final class LightView extends LightBaseRegularNamedElement implements GenericView {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.VIEW;
          }
        }
      }
    }
  }
}
