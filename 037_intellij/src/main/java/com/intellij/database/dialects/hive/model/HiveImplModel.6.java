package com.intellij.database.dialects.hive.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {
  /**
   * Meta model for the Hive dialect, rooted at LightRoot.META and exposed through the HiveModel
   * interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);

  static final class LightRoot extends LightBaseRoot implements HiveRoot {

    /**
     * Root properties line up by index with _DEFAULTS: DBMS defaults to Dbms.HIVE, OUTDATED to
     * false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION
    };

    static final Object[] _DEFAULTS = new Object [] {
      Dbms.HIVE,
      false,
      null
    };

    static final BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements HiveSchema {
      static final Object[] _DEFAULTS = new Object [] {
        null,
        false,
        null,
        0,
        null,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        null,
        Collections.emptyList(),
        false
      };

      static final BasicMetaReference<HiveSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements HiveTable {
        static final Object[] _DEFAULTS = new Object [] {
          0,
          null,
          false,
          null,
          null,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          null,
          null,
          Collections.emptyList(),
          null,
          Collections.emptyList(),
          Collections.emptyList(),
          null,
          false,
          false
        };

        static final BasicMetaReference<HiveTable, ?>[] _REFERENCES = null;

        static final class LightForeignKey extends LightBaseRegularNamedElement implements HiveForeignKey {
          /**
           * This kind declares no meta references; the array is null rather than empty and is
           * passed to the meta object as is.
           */
          static final BasicMetaReference<HiveForeignKey, ?>[] _REFERENCES = null;

          @Override
          @NotNull
          public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.FOREIGN_KEY;
            if(kind == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getKind must not return null");
            } else {
              return kind;
            }
          }

          /**
           * This element is not attached to a table. Parent, parent family, database and schema
           * are always null here, so callers must handle null for each.
           */
          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<HiveForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HiveSchema getSchema() {
            return null;
          }

          /**
           * No child kinds and no families, consistent with hasChildren() returning false.
           */
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            List kinds = Collections.emptyList();
            if(kinds == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getFamilyKinds must not return null");
            } else {
              return kinds;
            }
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List families = Collections.emptyList();
            if(families == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getFamilies must not return null");
            } else {
              return families;
            }
          }

          @Override
          @Nullable
          public String getRealName() {
            return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * Delegates with includingSurrogate set to true; call identity(false) for the other
           * form.
           */
          @Override
          @NotNull
          public String identity() {
            String id = identity(true);
            if(id == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.identity must not return null");
            } else {
              return id;
            }
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // The cast requires this element to be a BasicForeignKey, otherwise a
            // ClassCastException is thrown. The same holds for the BasicColumniation cast in
            // calculateDisplayOrder and the BasicNamedElement casts in the name getters.
            Iterable predecessors = HiveGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
            if(predecessors == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getPredecessors must not return null");
            } else {
              return predecessors;
            }
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HiveGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            String order = HiveGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
            if(order == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.calculateDisplayOrder must not return null");
            } else {
              return order;
            }
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            String id = HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            if(id == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.identity must not return null");
            } else {
              return id;
            }
          }

          @NotNull
          public String getDisplayName() {
            String displayName = HiveGeneratedModelUtil.getDisplayName(this);
            if(displayName == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getDisplayName must not return null");
            } else {
              return displayName;
            }
          }

          @Override
          @Nullable
          public String getComment() {
            return HiveGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            HiveGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          @NotNull
          public CascadeRule getOnUpdate() {
            CascadeRule onUpdate = HiveGeneratedModelUtil.getOnUpdate(this);
            if(onUpdate == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getOnUpdate must not return null");
            } else {
              return onUpdate;
            }
          }

          /**
           * Null is rejected with IllegalArgumentException before the rule reaches
           * HiveGeneratedModelUtil. getOnUpdate likewise throws IllegalStateException if the
           * utility returns null.
           */
          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            if(onUpdate == null) throw new IllegalArgumentException("Argument for @NotNull parameter 'onUpdate' of com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.setOnUpdate must not be null");
            HiveGeneratedModelUtil.setOnUpdate(this, onUpdate);
          }

          @Override
          @NotNull
          public CascadeRule getOnDelete() {
            CascadeRule onDelete = HiveGeneratedModelUtil.getOnDelete(this);
            if(onDelete == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getOnDelete must not return null");
            } else {
              return onDelete;
            }
          }

          /**
           * Same null rule as setOnUpdate.
           */
          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            if(onDelete == null) throw new IllegalArgumentException("Argument for @NotNull parameter 'onDelete' of com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.setOnDelete must not be null");
            HiveGeneratedModelUtil.setOnDelete(this, onDelete);
          }

          @Override
          public boolean isDisabled() {
            return HiveGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            HiveGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return HiveGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            HiveGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return HiveGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            HiveGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          /**
           * Read-only in this class: the flag comes from HiveGeneratedModelUtil.getAutoCreated and
           * no setter is offered.
           */
          @Override
          public boolean isAutoCreated() {
            return HiveGeneratedModelUtil.getAutoCreated(this);
          }

          @Nullable
          private String myRefKeyName = null;

          @Override
          @Nullable
          public String getRefKeyName() {
            return myRefKeyName;
          }

          @Override
          public void setRefKeyName(@Nullable String refKeyName) {
            // StringUtil.nullize turns an empty string into null, so the field is either null or
            // non-empty. An empty name is therefore never exported as RefKeyName.
            myRefKeyName = StringUtil.nullize(refKeyName);
          }

          @NotNull
          private List<String> myColNames = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getColNames() {
            // The field starts as an empty list and both setters replace null with an empty list,
            // so this check does not fire for values set through them.
            List myColNames = this.myColNames;
            if(myColNames == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getColNames must not return null");
            } else {
              return myColNames;
            }
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied into an ImmutableList, so later changes to the caller's list do
            // not reach this element, and the getter hands out an unmodifiable list. Null becomes
            // an empty list. Guava's copyOf rejects null elements with a NullPointerException.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
          }

          /**
           * Called with no arguments, this stores an empty list; a null array fails inside
           * Arrays.asList.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @Nullable
          private String myRefSchemaName = null;

          @Override
          @Nullable
          public String getRefSchemaName() {
            return myRefSchemaName;
          }

          @Override
          public void setRefSchemaName(@Nullable String refSchemaName) {
            myRefSchemaName = StringUtil.nullize(refSchemaName);
          }

          @Nullable
          private String myRefTableName = null;

          @Override
          @Nullable
          public String getRefTableName() {
            return myRefTableName;
          }

          @Override
          public void setRefTableName(@Nullable String refTableName) {
            myRefTableName = StringUtil.nullize(refTableName);
          }

          @NotNull
          private List<String> myRefColNames = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getRefColNames() {
            List myRefColNames = this.myRefColNames;
            if(myRefColNames == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getRefColNames must not return null");
            } else {
              return myRefColNames;
            }
          }

          @Override
          public void setRefColNames(@Nullable List<String> refColNames) {
            // Same rule as setColNames: the list is copied, unmodifiable, and null is treated as
            // empty.
            myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.<String>emptyList();
          }

          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Properties are listed in alphabetical order of their constant names; _DEFAULTS follows
           * the same order.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
            COL_NAMES,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OUTDATED,
            REF_COL_NAMES,
            REF_KEY_NAME,
            REF_SCHEMA_NAME,
            REF_TABLE_NAME
          };

          /**
           * Defaults are positional: entry i is the default for _PROPERTIES[i], so both arrays
           * hold ten entries in the same order. For example, index 0 is COL_NAMES with an empty
           * list and index 1 is NAME with ModelConsts.NO_NAME. A new property must go in at the
           * same index in both arrays. Its default must also match what exportProperties skips and
           * what importProperties falls back to.
           */
          static final Object[] _DEFAULTS = new Object [] {
            Collections.emptyList(),
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            Collections.emptyList(),
            null,
            null,
            null
          };

          static final long _INTERNAL = 16L;

          /**
           * The foreign key meta object has no child meta objects, which matches hasChildren()
           * returning false and the empty family lists. LightForeignKey::new is the factory, so
           * the class must keep a no-argument constructor.
           */
          static BasicMetaObject<HiveForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, HiveForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<HiveForeignKey> getMetaObject() {
            BasicMetaObject meta = META;
            if(meta == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getMetaObject must not return null");
            } else {
              return meta;
            }
          }

          /**
           * Only values that differ from their defaults are written: a ModelConsts.NO_NAME name,
           * false flags, null strings and empty lists are left out. importProperties restores
           * exactly those defaults for missing keys, so an export followed by an import reproduces
           * the element. The key strings here must stay identical to the ones read in
           * importProperties.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if(consumer == null) throw new IllegalArgumentException("Argument for @NotNull parameter 'consumer' of com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.exportProperties must not be null");
            Object value;
            value = getName();
            // The NO_NAME placeholder is never exported; on import a missing Name becomes NO_NAME
            // again.
            if(value != null && !HiveImplModel.eq((String) value, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export((String) value));
            value = isNameSurrogate();
            if((boolean)value) consumer.accept("NameSurrogate", PropertyConverter.export((boolean)value));
            value = isNameScripted();
            if((boolean)value) consumer.accept("NameScripted", PropertyConverter.export((boolean)value));
            value = isNameQuoted();
            if((boolean)value) consumer.accept("NameQuoted", PropertyConverter.export((boolean)value));
            value = isOutdated();
            if((boolean)value) consumer.accept("Outdated", PropertyConverter.export((boolean)value));
            // Fields are read directly rather than through getters, so the exported values are
            // exactly what the setters stored.
            value = myRefKeyName;
            if(value != null) consumer.accept("RefKeyName", PropertyConverter.export((String) value));
            value = myColNames;
            if(!((List<?>)value).isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString((List<String>) value));
            value = myRefSchemaName;
            if(value != null) consumer.accept("RefSchemaName", PropertyConverter.export((String) value));
            value = myRefTableName;
            if(value != null) consumer.accept("RefTableName", PropertyConverter.export((String) value));
            value = myRefColNames;
            if(!((List<?>)value).isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString((List<String>) value));
          }

          /**
           * Every property is assigned, including those missing from the map, which are reset to
           * their defaults. Importing into an element that already has values therefore replaces
           * all ten of them instead of merging. An empty map yields an element whose values equal
           * the _DEFAULTS row.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if(_properties == null) throw new IllegalArgumentException("Argument for @NotNull parameter '_properties' of com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.importProperties must not be null");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String refKeyName = _properties.get("RefKeyName");
            String colNames = _properties.get("ColNames");
            String refSchemaName = _properties.get("RefSchemaName");
            String refTableName = _properties.get("RefTableName");
            String refColNames = _properties.get("RefColNames");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.<String>emptyList());
            setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
            setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
            setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.<String>emptyList());
          }
        }

        /**
         * The child meta objects follow the flags value: keys, columns, indexes and foreign keys.
         * Reading LightForeignKey.META here initializes the LightForeignKey class first, so its
         * META is already built when the table meta is constructed.
         */
        static BasicMetaObject<HiveTable> META = new BasicMetaObject<>(ObjectKind.TABLE, HiveTable.class, LightTable::new, LightTable._PROPERTIES, _REFERENCES, _DEFAULTS, 512L, LightKey.META, LightTableColumn.META, LightIndex.META, LightForeignKey.META);

        @Override
        @NotNull
        public BasicMetaObject<HiveTable> getMetaObject() {
          BasicMetaObject meta = META;
          if(meta == null) {
            throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable.getMetaObject must not return null");
          } else {
            return meta;
          }
        }
      }

      static final class LightView extends LightBaseRegularNamedElement implements HiveView {

        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.VIEW;
          if(kind == null) {
            throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightView.getKind must not return null");
          } else {
            return kind;
          }
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<HiveView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public HiveSchema getSchema() {
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          List kinds = Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
          if(kinds == null) {
            throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightView.getFamilyKinds must not return null");
          } else {
            return kinds;
          }
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List families = Collections.emptyList();
          if(families == null) {
            throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightView.getFamilies must not return null");
          } else {
            return families;
          }
        }
      }
    }
  }
}
