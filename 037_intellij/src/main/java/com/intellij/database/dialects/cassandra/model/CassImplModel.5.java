package com.intellij.database.dialects.cassandra.model;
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
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("rawtypes")
public final class CassImplModel extends BaseModel implements CassModel {

  /**
   * This is the dialect's metamodel, rooted at LightRoot's meta object and typed by CassModel.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CASSANDRA, LightRoot.META, CassModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements CassRoot {
    /**
     * Each property here lines up by position with the value at the same index in _DEFAULTS, so
     * the two arrays must keep the same length and order.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * The root defaults to the Cassandra dialect, is not outdated, and has no server version until
     * one is set.
     */
    static final Object[] _DEFAULTS = {Dbms.CASSANDRA, false, null};
    static final BasicMetaReference<CassRoot, ?>[] _REFERENCES = null;
    
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements CassSchema {
      /**
       * These defaults are matched to the schema's properties by index, so reordering one list
       * without the other gives properties the wrong defaults.
       */
      static final Object[] _DEFAULTS = {false, true, null, 0, ModelConsts.NO_NAME, false, false, false, false, null, false};
      static final BasicMetaReference<CassSchema, ?>[] _REFERENCES = null;
      
      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements CassTable {
        /**
         * These twenty defaults are matched by index to the table's properties, so adding or
         * removing an entry shifts every default after it.
         */
        static final Object[] _DEFAULTS = {0.01, null, false, null, null, null, 1.0, -1.0, 0, 864000, 2048, 0, 128, ModelConsts.NO_NAME, false, false, false, false,
          0.0D, "99PERCENTILE"};
        static final BasicMetaReference<CassTable, ?>[] _REFERENCES = null;
        
        static final class LightKey extends LightKeyBase implements CassKey {
          /**
           * Keys use the flag value 1L and have no child metas of their own.
           */
          static BasicMetaObject<CassKey> META = new BasicMetaObject(ObjectKind.KEY, CassKey.class, LightKey::new, LightKey._PROPERTIES, LightKey._REFERENCES, LightKey._DEFAULTS, 1L, (BasicMetaObject[]) null);
          @Override
          public @NotNull BasicMetaObject<CassKey> getMetaObject() {
            return META;
          }
        }
        
        static final class LightTrigger extends BaseModel.LightBaseRegularNamedElement implements CassTrigger {
          /**
           * The order here must match _DEFAULTS: CLASS_NAME defaults to null, NAME to NO_NAME, and
           * the quoted, scripted, surrogate and outdated flags to false.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {CLASS_NAME, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED};
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false};
          static final long _INTERNAL = 1L;
          static final BasicMetaReference<CassTrigger, ?>[] _REFERENCES = null;
          /**
           * The trigger has no child metas, which matches hasChildren returning false and the
           * empty family lists below.
           */
          static BasicMetaObject<CassTrigger> META = new BasicMetaObject(ObjectKind.TRIGGER, CassTrigger.class, LightTrigger::new, LightTrigger._PROPERTIES, LightTrigger._REFERENCES, LightTrigger._DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<CassTrigger> getMetaObject() {
            return META;
          }

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.TRIGGER;
          }

          /* ---------------------- Composites ---------------------- */
          
          public boolean hasChildren() {
            return false;
          }

          /* ---------------------- References ---------------------- */
          
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<CassTrigger> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public CassSchema getSchema() {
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

          /* ---------------------- Identification ---------------------- */
          
          @Override
          public @Nullable String getRealName() {
            return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * The no-argument identity is the surrogate-including form.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }
          
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return CassGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          /**
           * The boolean result of isElementSurrogate comes from the shared helper, the same one
           * that tables and views use.
           */
          @Override
          public @NotNull boolean isElementSurrogate() {
            return CassGeneratedModelUtil.isElementSurrogate(this);
          }
          
          public @NotNull String calculateDisplayOrder() {
            return CassGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
          }
          
          /**
           * The includingSurrogate argument decides whether surrogate naming is part of the
           * identity string. The no-argument identity() always passes true.
           */
          public @NotNull String identity(boolean includingSurrogate) {
            return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return CassGeneratedModelUtil.getDisplayName(this);
          }

          /* ---------------------- Property accessors ---------------------- */
          
          @Override public @Nullable String getComment() { return CassGeneratedModelUtil.getComment(this); }
          @Override public void setComment(@Nullable String comment) { CassGeneratedModelUtil.setComment(this, comment); }

          @Override public boolean isDisabled() { return CassGeneratedModelUtil.isDisabled(this); }
          @Override public void setDisabled(boolean disabled) { CassGeneratedModelUtil.setDisabled(this, disabled); }

          @Override public @NotNull List<String> getColNames() {
            return CassGeneratedModelUtil.getColNames(this);
          }

          @Override public void setColNames(@NotNull List<String> colNames) {
            CassGeneratedModelUtil.setColNames(this, colNames);
          }

          /**
           * Arrays.asList wraps the given array in a fixed-size list without copying it before
           * passing it on.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @Override
          public @NotNull Set<TrigEvent> getEvents() {
            return Collections.emptySet();
          }

          @Override
          public void setEvents(@NotNull Set<TrigEvent> events) {
            // events are not kept: getEvents() always reports none
          }

          @Override
          public @Nullable TrigTurn getTurn() {
            return null;
          }

          @Override
          public void setTurn(@Nullable TrigTurn turn) {
          }

          @Override
          public @Nullable String getCondition() {
            return CassGeneratedModelUtil.getCondition((BasicTrigger) this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            CassGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isAutoCreated() {
            return CassGeneratedModelUtil.getAutoCreated(this);
          }

          private String myClassName = null;
          @Override
          public @Nullable String getClassName() {
            return myClassName;
          }

          @Override
          public void setClassName(@Nullable String className) {
            // An empty string is kept as null, so "" and null count as the same unset class name.
            myClassName = StringUtil.nullize(className);
          }

          /* ---------------------- Properties iterator ---------------------- */

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> tree) {
            String name = getName();
            // NO_NAME is the default name, so it is left out of the export just as the false flags
            // are.
            if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
              tree.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              tree.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              tree.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              tree.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              tree.accept("Outdated", PropertyConverter.export(outdated));
            }
            // The field is read directly, and setClassName never stores an empty string, so an
            // empty class name is never exported.
            String className = myClassName;
            if (className != null) {
              tree.accept("ClassName", PropertyConverter.export(className));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String className = _properties.get("ClassName");

            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setClassName(className != null ? PropertyConverter.importString(className) : null);
          }
        }

        /**
         * The child kinds of a table are keys, columns, indices and triggers, in this order.
         */
        static BasicMetaObject<CassTable> META = new BasicMetaObject(ObjectKind.TABLE, CassTable.class, LightTable::new, LightTable._PROPERTIES, LightTable._REFERENCES, LightTable._DEFAULTS, 4L,
          new BasicMetaObject[]{LightKey.META, LightTableColumn.META, LightIndex.META, LightTrigger.META});

        @Override
        @NotNull
        public BasicMetaObject<CassTable> getMetaObject() {
          return META;
        }
      }

      /**
       * A materialized view here has no children of its own, and every family accessor returns the
       * shared empty family.
       */
      static final class LightMatView extends BaseModel.LightBaseRegularNamedElement implements CassMatView {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.MAT_VIEW;
        }

        /**
         * A view never reports a parent schema, parent family, database or schema at this level.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<CassMatView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public CassSchema getSchema() {
          return null;
        }

        /**
         * KEY and COLUMN are declared as family kinds, yet getFamilies is empty and getKeys and
         * getColumns return the empty family.
         */
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          // A single NullFamily instance serves every element type, so a raw cast is needed to fit
          // each declared generic return type.
          return (ModFamily) BaseModel.NullFamily.INSTANCE;
        }
        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }
        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<CassKey> getKeys() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<CassMatViewColumn> getColumns() {
          return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
        }
        
        @Override
        public @Nullable String getRealName() {
          return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        /**
         * The no-argument identity is the surrogate-including form, as for triggers.
         */
        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }
      }
    }
  }
}
