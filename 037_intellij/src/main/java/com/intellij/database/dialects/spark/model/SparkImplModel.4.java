package com.intellij.database.dialects.spark.model;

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

@SuppressWarnings("Duplicates")
public final class SparkImplModel extends BaseModel implements SparkModel {
  /**
   * The root meta object for the Spark model. It is tied to Dbms.SPARK and the SparkModel
   * interface, and LightRoot.META is the top of the element tree.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SPARK, LightRoot.META, SparkModel.class);

  static final class LightRoot extends LightBaseRoot implements SparkRoot {
    /**
     * Matched by position with _DEFAULTS: DBMS defaults to SPARK, OUTDATED to false,
     * SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION,};

    static final Object[] _DEFAULTS = {Dbms.SPARK, false, null,};

    static final BasicMetaReference<SparkRoot, ?>[] _REFERENCES = null;


    static final class LightSchema extends LightBaseRegularNamedElement implements SparkSchema {
      /**
       * The defaults are matched by position to the schema's property list in the shared metadata,
       * so their order must follow that list.
       */
      static final Object[] _DEFAULTS = {false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false,};

      static final BasicMetaReference<SparkSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements SparkTable {
        /**
         * As with the schema, these defaults are matched by position to the table's property list.
         * The NO_NAME entry is the table's name default.
         */
        static final Object[] _DEFAULTS = {0, null, null, null, null, ModelConsts.NO_NAME, false, false, false, false, null, null, Collections.<String>emptyList(), null, Collections.emptyList(),};

        static final BasicMetaReference<SparkTable, ?>[] _REFERENCES = null;

        static final class LightForeignKey extends LightBaseRegularNamedElement implements SparkForeignKey {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.FOREIGN_KEY;
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<SparkForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SparkSchema getSchema() {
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
            return SparkGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SparkGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            // The no-argument identity includes the surrogate part. Use identity(false) to leave
            // it out.
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return SparkGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SparkGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SparkGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SparkGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SparkGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return SparkGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SparkGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          @NotNull
          public List<String> getRefColNames() {
            return SparkGeneratedModelUtil.getRefColNames(this);
          }

          @Override
          public void setRefColNames(@NotNull List<String> refColNames) {
            SparkGeneratedModelUtil.setRefColNames(this, refColNames);
          }

          /**
           * Varargs convenience that wraps the array as a list and goes through the list setter.
           */
          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          @Override
          @NotNull
          public CascadeRule getOnUpdate() {
            return SparkGeneratedModelUtil.getOnUpdate(this);
          }

          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            SparkGeneratedModelUtil.setOnUpdate(this, onUpdate);
          }

          @Override
          @NotNull
          public CascadeRule getOnDelete() {
            return SparkGeneratedModelUtil.getOnDelete(this);
          }

          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            SparkGeneratedModelUtil.setOnDelete(this, onDelete);
          }

          @Override
          public boolean isDisabled() {
            return SparkGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            SparkGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return SparkGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            SparkGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return SparkGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            SparkGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            // The getter is named isAutoCreated, but the value comes from the utility's
            // getAutoCreated.
            return SparkGeneratedModelUtil.getAutoCreated(this);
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
            // nullize stores an empty string as null. Export then skips it, and a later import
            // gives back null, so "" and null cannot be told apart after a round trip.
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
            // Same normalization as setRefSchemaName: an empty table name becomes null and is not
            // exported.
            myRefTableName = StringUtil.nullize(refTableName);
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
            // Same normalization: an empty key name becomes null and is not exported.
            myRefKeyName = StringUtil.nullize(refKeyName);
          }


          @NotNull
          private List<String> myColNames = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied into an ImmutableList, so later changes to the caller's list are
            // not seen, and getColNames hands out a list that cannot be modified. Guava's copyOf
            // rejects null elements, so a list holding a null throws here. A null list becomes an
            // empty list, which export then skips.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          /**
           * Varargs form. The list setter copies the wrapped array, so changing the array
           * afterwards has no effect on the stored names.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }


          /**
           * Foreign keys never hold child elements, which matches the null child array passed to
           * META below.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              final String value = getName();
              // Values equal to their defaults are not written, so exported maps stay short.
              // importProperties puts every missing key back to the same default, which keeps an
              // export/import round trip lossless.
              if (value != null && !eq(value, ModelConsts.NO_NAME))
                consumer.accept("Name", PropertyConverter.export(value));
            }
            {
              final boolean value = isNameSurrogate();
              if (value)
                consumer.accept("NameSurrogate", PropertyConverter.export(value));
            }
            {
              final boolean value = isNameScripted();
              if (value)
                consumer.accept("NameScripted", PropertyConverter.export(value));
            }
            {
              final boolean value = isNameQuoted();
              if (value)
                consumer.accept("NameQuoted", PropertyConverter.export(value));
            }
            {
              final boolean value = isOutdated();
              if (value)
                consumer.accept("Outdated", PropertyConverter.export(value));
            }
            // Reads the backing fields directly instead of the getters. Each one is copied to a
            // local once, so the null check and the export use the same value.
            final String REF_SCHEMA_NAME = myRefSchemaName;
            if (REF_SCHEMA_NAME != null)
              consumer.accept("RefSchemaName", PropertyConverter.export(REF_SCHEMA_NAME));
            final String REF_TABLE_NAME = myRefTableName;
            if (REF_TABLE_NAME != null)
              consumer.accept("RefTableName", PropertyConverter.export(REF_TABLE_NAME));
            final String REF_KEY_NAME = myRefKeyName;
            if (REF_KEY_NAME != null)
              consumer.accept("RefKeyName", PropertyConverter.export(REF_KEY_NAME));
            final List<String> COL_NAMES = myColNames;
            // An empty column list is the default, so it is not exported. Import restores it as
            // empty.
            if (!COL_NAMES.isEmpty())
              consumer.accept("ColNames", PropertyConverter.exportListOfString(COL_NAMES));
          }

          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            // All keys are read before any setter runs, so no setter's side effects can change
            // what is read.
            final String nameValue = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String REF_SCHEMA_NAME = _properties.get("RefSchemaName");
            final String REF_TABLE_NAME = _properties.get("RefTableName");
            final String REF_KEY_NAME = _properties.get("RefKeyName");
            final String COL_NAMES = _properties.get("ColNames");
            // Every property is assigned, even when its key is absent. A missing key resets the
            // value to its default rather than keeping the current one, so importing a partial map
            // on an existing element clears anything it leaves out.
            setName(nameValue != null ? PropertyConverter.importString(nameValue) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setRefSchemaName(REF_SCHEMA_NAME != null ? PropertyConverter.importString(REF_SCHEMA_NAME) : null);
            setRefTableName(REF_TABLE_NAME != null ? PropertyConverter.importString(REF_TABLE_NAME) : null);
            setRefKeyName(REF_KEY_NAME != null ? PropertyConverter.importString(REF_KEY_NAME) : null);
            setColNames(COL_NAMES != null ? PropertyConverter.importListOfString(COL_NAMES) : Collections.emptyList());
          }

          /**
           * Properties are listed alphabetically, and _DEFAULTS below is matched to them by
           * position. Adding or reordering an entry here means making the same change there.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REF_KEY_NAME, REF_SCHEMA_NAME, REF_TABLE_NAME,};

          /**
           * Each position matches _PROPERTIES: COL_NAMES has an empty list, NAME has NO_NAME, the
           * four flags are false, and the three ref names are null. These must agree with the
           * fallbacks in importProperties and the skip checks in exportProperties.
           */
          static final Object[] _DEFAULTS = {Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, null, null, null,};

          static final long _INTERNAL = 8L;

          static final BasicMetaReference<SparkForeignKey, ?>[] _REFERENCES = null;

          /**
           * Registers the foreign-key kind. LightForeignKey::new is the factory for new instances,
           * and the property, reference and default arrays above are passed in by position.
           */
          static BasicMetaObject<SparkForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, SparkForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);


          @Override
          @NotNull
          public BasicMetaObject<SparkForeignKey> getMetaObject() {
            return META;
          }
        }

        /**
         * The array lists the child kinds a table can hold: keys, columns and foreign keys, in
         * that order.
         */
        static BasicMetaObject<SparkTable> META = new BasicMetaObject<>(ObjectKind.TABLE, SparkTable.class, LightTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 32L, new BasicMetaObject[] {
          LightKey.META,
          LightTableColumn.META,
          LightForeignKey.META,
        });


        @Override
        @NotNull
        public BasicMetaObject<SparkTable> getMetaObject() {
          return META;
        }
      }

      static final class LightView extends LightBaseRegularNamedElement implements SparkView {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.VIEW;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<SparkView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SparkSchema getSchema() {
          return null;
        }
      }

    }

  }
}
