package com.intellij.database.dialects.hsql.model;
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
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements HsqlRoot {

    /**
     * DBMS defaults to HSQL, OUTDATED to false and SERVER_VERSION to null, matched by position in
     * _DEFAULTS.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.HSQL, false, null};
    static final BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements HsqlDatabase {

      /**
       * There are seven properties, and each pairs by position with _DEFAULTS. CURRENT is false,
       * NAME is NO_NAME, and the remaining flags are false.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightDatabase.CURRENT, LightDatabase.NAME,
        LightDatabase.NAME_QUOTED, LightDatabase.NAME_SCRIPTED, LightDatabase.NAME_SURROGATE,
        LightDatabase.OUTDATED, LightDatabase.SUBSTITUTED};
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements HsqlSchema {

        /**
         * These nine defaults are read by position against the schema's property list, so they
         * must stay in that list's order.
         */
        static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements HsqlTable {

          /**
           * Each entry pairs by position with _DEFAULTS. COMMENT pairs with null, NAME with
           * NO_NAME, and the six flags with false, giving eight entries in each array.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightTable.COMMENT, LightTable.NAME,
            LightTable.NAME_QUOTED, LightTable.NAME_SCRIPTED, LightTable.NAME_SURROGATE,
            LightTable.OUTDATED, LightTable.SYSTEM, LightTable.TEMPORARY};
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, false, false};
          static final BasicMetaReference<HsqlTable, ?>[] _REFERENCES = null;

          /**
           * The child meta objects are, in order, columns, indices, keys, foreign keys, checks and
           * triggers.
           */
          static BasicMetaObject<HsqlTable> META = new BasicMetaObject(ObjectKind.TABLE, HsqlTable.class, LightTable::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, 6L, new BasicMetaObject[]{LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightCheck.META, LightTrigger.META});

          @Override
          @NotNull
          public BasicMetaObject<HsqlTable> getMetaObject() {
            // META is assigned once in its static initializer. This check only fires if that field
            // has been cleared.
            if (META == null) {
              $$$reportNull$$$0(16);
            }

            return META;
          }

          static final class LightTrigger extends BaseModel.LightBaseRegularNamedElement implements HsqlTrigger {


            @Override
            @NotNull
            public ObjectKind getKind() {
              ObjectKind kind = ObjectKind.TRIGGER;
              // The constant is never null, so the report call here is only a guard for the
              // @NotNull contract.
              if (kind == null) {
                $$$reportNull$$$0(0);
              }

              return kind;
            }

            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<HsqlTrigger> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public HsqlSchema getSchema() {
              return null;
            }

            @Override
            @NotNull
            public List<ObjectKind> getFamilyKinds() {
              List list = Collections.emptyList();
              if (list == null) {
                $$$reportNull$$$0(1);
              }

              return list;
            }

            @Override
            @NotNull
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              List list = Collections.emptyList();
              if (list == null) {
                $$$reportNull$$$0(2);
              }

              return list;
            }


            @Override
            @Nullable
            public String getRealName() {
              // The name handling and the other properties below are delegated to
              // HsqlGeneratedModelUtil. Only source text length, turn and events are kept in this
              // class's own fields.
              return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            @NotNull
            public String identity() {
              // This form includes surrogate names. Use identity(false) to leave them out.
              String identity = identity(true);
              if (identity == null) {
                $$$reportNull$$$0(3);
              }

              return identity;
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              Iterable predecessors = HsqlGeneratedModelUtil.getPredecessors((BasicColumniation) this);
              if (predecessors == null) {
                $$$reportNull$$$0(4);
              }

              return predecessors;
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return HsqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              String displayOrder = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
              if (displayOrder == null) {
                $$$reportNull$$$0(5);
              }

              return displayOrder;
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              String identity = HsqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
              if (identity == null) {
                $$$reportNull$$$0(6);
              }

              return identity;
            }

            @NotNull
            public String getDisplayName() {
              String displayName = HsqlGeneratedModelUtil.getDisplayName(this);
              if (displayName == null) {
                $$$reportNull$$$0(7);
              }

              return displayName;
            }

            @Override
            @Nullable
            public String getComment() {
              return HsqlGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String value) {
              HsqlGeneratedModelUtil.setComment(this, value);
            }

            @Override
            public boolean isDisabled() {
              return HsqlGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean value) {
              HsqlGeneratedModelUtil.setDisabled(this, value);
            }

            @Override
            @NotNull
            public List<String> getColNames() {
              List colNames = HsqlGeneratedModelUtil.getColNames(this);
              if (colNames == null) {
                $$$reportNull$$$0(8);
              }

              return colNames;
            }

            /**
             * A null list fails with IllegalArgumentException before anything is stored.
             */
            @Override
            public void setColNames(@NotNull List<String> list) {
              if (list == null) {
                $$$reportNull$$$0(9);
              }

              HsqlGeneratedModelUtil.setColNames(this, list);
            }

            /**
             * Arrays.asList gives a fixed-size list that is backed by the varargs array, and that
             * list is passed on to the List overload.
             */
            public void setColNames(String... list) {
              this.setColNames(Arrays.asList(list));
            }

            @Override
            @Nullable
            public String getCondition() {
              return HsqlGeneratedModelUtil.getCondition((BasicTrigger) this);
            }

            @Override
            public void setCondition(@Nullable String value) {
              HsqlGeneratedModelUtil.setCondition(this, value);
            }

            @Override
            public boolean isInvalid() {
              return HsqlGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean value) {
              HsqlGeneratedModelUtil.setInvalid(this, value);
            }

            @Override
            public boolean isObfuscated() {
              return HsqlGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean value) {
              HsqlGeneratedModelUtil.setObfuscated(this, value);
            }

            @Override
            public boolean isWithDebugInfo() {
              return HsqlGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean value) {
              HsqlGeneratedModelUtil.setWithDebugInfo(this, value);
            }

            @Override
            @NotNull
            public List<SourceError> getErrors() {
              List errors = HsqlGeneratedModelUtil.getErrors(this);
              if (errors == null) {
                $$$reportNull$$$0(10);
              }

              return errors;
            }

            /**
             * A null list fails with IllegalArgumentException before anything is stored.
             */
            @Override
            public void setErrors(@NotNull List<SourceError> list) {
              if (list == null) {
                $$$reportNull$$$0(11);
              }

              HsqlGeneratedModelUtil.setErrors(this, list);
            }

            /**
             * As with setColNames, the varargs array is wrapped as a fixed-size list and handed to
             * the List overload.
             */
            public void setErrors(SourceError... list) {
              this.setErrors(Arrays.asList(list));
            }
            @Override public boolean isAutoCreated() {return HsqlGeneratedModelUtil.getAutoCreated(this);}
            
            @Override
            public int getSourceTextLength() {
              return mySourceTextLength;
            }

            @Override
            public void setSourceTextLength(final int sourceTextLength) {
              mySourceTextLength = sourceTextLength;
            }

            /**
             * Zero is both the start value and the default that exportProperties leaves out.
             */
            private int mySourceTextLength = 0;

            @Override
            @Nullable
            public TrigTurn getTurn() {
              return myTurn;
            }

            @Override
            public void setTurn(@Nullable final TrigTurn turn) {
              myTurn = turn;
            }

            /**
             * Null means no turn is set, and exportProperties leaves it out.
             */
            @Nullable
            private TrigTurn myTurn = null;

            /**
             * myEvents starts as an empty set and setEvents never stores null, so the check here
             * does not fire through these paths.
             */
            @Override
            @NotNull
            public Set<TrigEvent> getEvents() {
              if (myEvents == null) {
                $$$reportNull$$$0(12);
              }

              return myEvents;
            }

            /**
             * The incoming set is copied into an immutable set, so later changes to the caller's
             * set do not reach this trigger. The set returned by getEvents cannot be modified.
             * Null is stored as an empty set, so the field is never null.
             */
            @Override
            public void setEvents(@Nullable Set<TrigEvent> events) {
              if (events != null) {
                myEvents = ImmutableSet.copyOf(events);
              } else {
                myEvents = Collections.emptySet();
              }

            }

            @NotNull
            private Set<TrigEvent> myEvents = Collections.emptySet();

            public boolean hasChildren() { return false;}

            /**
             * Only values that differ from the matching _DEFAULTS entry are written. A name equal
             * to NO_NAME, false flags, a zero length, a null turn and an empty event set are left
             * out, which keeps the output short.
             */
            @Override
            public void exportProperties(@NotNull final NameValueConsumer<String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(13);
              }
              
              final String name = getName();
              // NO_NAME is the default name, so it is skipped in the same way as the other default
              // values.
              if (name!=null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)){
                _properties.accept("Name", PropertyConverter.export(name));
              }
              final boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate){
                _properties.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              final boolean nameScripted = isNameScripted();
              if (nameScripted){
                _properties.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              final boolean nameQuoted = isNameQuoted();
              if (nameQuoted){
                _properties.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              final boolean outdated = isOutdated();
              if (outdated){
                _properties.accept("Outdated", PropertyConverter.export(outdated));
              }
              final int sourceTextLength = getSourceTextLength();
              if (sourceTextLength!=0){
                _properties.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
              }
              final TrigTurn turn = getTurn();
              if (turn!=null){
                _properties.accept("Turn", PropertyConverter.export(turn));
              }
              final Set<TrigEvent> events = getEvents();
              if (!events.isEmpty()){
                _properties.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
              }
            }

            /**
             * Every known key is read, and a missing key sets its default rather than keeping the
             * current value. Importing what exportProperties wrote therefore rebuilds the same
             * state even when the map has fewer keys. For example, a map holding only "Name"
             * resets Turn to null and Events to empty.
             */
            @Override
            public void importProperties(@NotNull final Map<String, String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(14);
              }
              
              final String name = _properties.get("Name");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String nameScripted = _properties.get("NameScripted");
              final String nameQuoted = _properties.get("NameQuoted");
              final String outdated = _properties.get("Outdated");
              final String sourceTextLength = _properties.get("SourceTextLength");
              final String turn = _properties.get("Turn");
              final String events = _properties.get("Events");
              // The fallbacks here must match _DEFAULTS and the skip tests in exportProperties. If
              // they differ, a default value that was left out on export would come back as
              // something else.
              setName(name!=null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate!=null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted!=null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted!=null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated!=null ? PropertyConverter.importBoolean(outdated) : false);
              setSourceTextLength(sourceTextLength!=null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setTurn(turn!=null ? PropertyConverter.importTrigTurn(turn) : null);
              // A missing "Events" key gives an empty set, and setEvents also turns null into an
              // empty set, so getEvents does not return null after import.
              setEvents(events!=null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
            }
            /**
             * This array and _DEFAULTS are read in parallel by position. SOURCE_TEXT_LENGTH is at
             * index 6 and pairs with default 0, and TURN is at index 7 and pairs with null.
             * Reordering one array without the other gives properties the wrong defaults.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {LightTrigger.EVENTS, LightTrigger.NAME, LightTrigger.NAME_QUOTED, LightTrigger.NAME_SCRIPTED, LightTrigger.NAME_SURROGATE, LightTrigger.OUTDATED, LightTrigger.SOURCE_TEXT_LENGTH, LightTrigger.TURN};
            static final Object[] _DEFAULTS = {Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, false, 0, null};
            static final long _INTERNAL = 6L;
            static final BasicMetaReference<HsqlTrigger, ?>[] _REFERENCES = null;
            /**
             * The trigger's meta object lists no child kinds. That fits hasChildren returning
             * false.
             */
            static BasicMetaObject<HsqlTrigger> META = new BasicMetaObject(ObjectKind.TRIGGER, HsqlTrigger.class, LightTrigger::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @NotNull
            @Override
            public BasicMetaObject<HsqlTrigger> getMetaObject() {
              if (META == null) {
                $$$reportNull$$$0(15);
              }

              return META;
            }

            private static void $$$reportNull$$$0(int i) {
              String format;
              switch (i) {
                case 9:
                case 11:
                case 13:
                case 14:
                  format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                  break;
                default:
                  format = "@NotNull method %s.%s must not return null";
                  break;
              }
              int argCount;
              switch (i) {
                case 9:
                case 11:
                case 13:
                case 14:
                  argCount = 3;
                  break;
                default:
                  argCount = 2;
                  break;
              }
              Object[] args = new Object[argCount];
              switch (i) {
                case 9:
                  args[0] = "colNames";
                  break;
                case 11:
                  args[0] = "errors";
                  break;
                case 13:
                  args[0] = "consumer";
                  break;
                case 14:
                  args[0] = "_properties";
                  break;
                default:
                  // Argument slot 0 holds the parameter name for argument failures and the owning
                  // class for return failures, so the format's %s placeholders line up either way.
                  args[0] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$LightRoot$LightDatabase$LightSchema$LightTable$LightTrigger";
                  break;
              }
              switch (i) {
                case 1:
                  args[1] = "getFamilyKinds";
                  break;
                case 2:
                  args[1] = "getFamilies";
                  break;
                case 3:
                case 6:
                  args[1] = "identity";
                  break;
                case 4:
                  args[1] = "getPredecessors";
                  break;
                case 5:
                  args[1] = "calculateDisplayOrder";
                  break;
                case 7:
                  args[1] = "getDisplayName";
                  break;
                case 8:
                  args[1] = "getColNames";
                  break;
                case 9:
                case 11:
                case 13:
                case 14:
                  args[1] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$LightRoot$LightDatabase$LightSchema$LightTable$LightTrigger";
                  break;
                case 10:
                  args[1] = "getErrors";
                  break;
                case 12:
                  args[1] = "getEvents";
                  break;
                case 15:
                  args[1] = "getMetaObject";
                  break;
                default:
                  // Number 0 falls through to "getKind". Any new return check given a number with
                  // no case of its own would be reported under that name.
                  args[1] = "getKind";
                  break;
              }
              switch (i) {
                case 9:
                  args[2] = "setColNames";
                  break;
                case 11:
                  args[2] = "setErrors";
                  break;
                case 13:
                  args[2] = "exportProperties";
                  break;
                case 14:
                  args[2] = "importProperties";
                  break;
                default:
                  // Return failures fill only two slots, which matches argCount = 2 and the
                  // two-placeholder format.
                  break;
              }
              String message = String.format(format, args);
              RuntimeException exception;
              switch (i) {
                case 9:
                case 11:
                case 13:
                case 14:
                  exception = new IllegalArgumentException(message);
                  break;
                default:
                  exception = new IllegalStateException(message);
                  break;
              }
              throw exception;
            }
          } // LightTrigger

          private static void $$$reportNull$$$0(int i) {
            String format;
            switch (i) {
              case 14:
              case 15:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
              default:
                format = "@NotNull method %s.%s must not return null";
                break;
            }
            int argCount;
            switch (i) {
              case 14:
              case 15:
                argCount = 3;
                break;
              default:
                argCount = 2;
                break;
            }
            Object[] args = new Object[argCount];
            switch (i) {
              case 14:
                args[0] = "consumer";
                break;
              case 15:
                args[0] = "_properties";
                break;
              default:
                args[0] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$LightRoot$LightDatabase$LightSchema$LightTable";
                break;
            }
            switch (i) {
              case 1:
                args[1] = "getFamilyKinds";
                break;
              case 2:
                args[1] = "getFamilies";
                break;
              case 3:
                args[1] = "getColumns";
                break;
              case 4:
                args[1] = "getIndices";
                break;
              case 5:
                args[1] = "getKeys";
                break;
              case 6:
                args[1] = "getForeignKeys";
                break;
              case 7:
                args[1] = "getChecks";
                break;
              case 8:
                args[1] = "getTriggers";
                break;
              case 9:
              case 12:
                args[1] = "identity";
                break;
              case 10:
                args[1] = "getPredecessors";
                break;
              case 11:
                args[1] = "calculateDisplayOrder";
                break;
              case 13:
                args[1] = "getDisplayName";
                break;
              case 14:
              case 15:
                args[1] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$LightRoot$LightDatabase$LightSchema$LightTable";
                break;
              case 16:
                args[1] = "getMetaObject";
                break;
              default:
                args[1] = "getKind";
                break;
            }
            switch (i) {
              case 14:
                args[2] = "exportProperties";
                break;
              case 15:
                args[2] = "importProperties";
                break;
              default:
                break;
            }
            String message = String.format(format, args);
            RuntimeException exception;
            switch (i) {
              case 14:
              case 15:
                exception = new IllegalArgumentException(message);
                break;
              default:
                exception = new IllegalStateException(message);
                break;
            }
            throw exception;
          }

        } // LightTable

        static final class LightView extends BaseModel.LightBaseRegularNamedElement implements HsqlView {


          @Override
          @NotNull
          public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.VIEW;
            if (kind == null) {
              $$$reportNull$$$0(0);
            }

            return kind;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<HsqlView> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HsqlSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            // Views report COLUMN as a family kind, while getFamilies returns an empty list.
            List list = Collections.singletonList(ObjectKind.COLUMN);
            if (list == null) {
              $$$reportNull$$$0(1);
            }

            return list;
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List list = Collections.emptyList();
            if (list == null) {
              $$$reportNull$$$0(2);
            }

            return list;
          }

          @Override
          @NotNull
          public ModFamily<BasicModIndex> getIndices() {
            // Views return the shared NullFamily instance, and the cast fits it to the declared
            // family type.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(3);
            }

            return (ModFamily) family;
          }
        } // LightView

      } // LightSchema

    } // LightDatabase

  } // LightRoot

}
