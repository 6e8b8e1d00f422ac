package com.intellij.database.dialects.derby.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerbyImplModel extends BaseModel implements DerbyModel {

  /**
   * This is the model-wide meta for Derby, rooted at LightRoot.META and exposed through the
   * DerbyModel interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements DerbyRoot {

    /**
     * This list pairs by position with _DEFAULTS: DBMS is DERBY, OUTDATED is false and
     * SERVER_VERSION is null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = { LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION };

    static final Object[] _DEFAULTS = { Dbms.DERBY, false, null };

    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements DerbySchema {

      /**
       * These defaults pair by position with LightSchema._PROPERTIES, so both must keep the same
       * length and order.
       */
      static final Object[] _DEFAULTS = { false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false };

      static final BasicMetaReference<DerbySchema, ?>[] _REFERENCES = null;

      static final class LightSynonym extends BaseModel.LightBaseRegularNamedElement implements DerbySynonym {

        /**
         * A light synonym stands alone: it reports no parent, database, schema or families, and
         * its target kind is fixed at ObjectKind.NONE.
         */
        @NotNull
        @Override
        public ObjectKind getKind() { return ObjectKind.SYNONYM; }

        /**
         * Always null here, so code walking up from a light element stops at the element itself.
         */
        @Nullable
        @Override
        public Schema getParent() { return null; }

        @Nullable
        @Override
        public ModNamingFamily<DerbySynonym> getParentFamily() { return null; }

        @Override
        public BasicDatabase getDatabase() { return null; }

        @Override
        public DerbySchema getSchema() { return null; }

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

        @Nullable
        @Override
        public String getRealName() { return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this); }

        @Nullable
        @Override
        public String getNaturalName() { return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }

        @NotNull
        @Override
        public String identity() { return identity(true); }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() { return DerbyGeneratedModelUtil.getPredecessors((BasicSynonym) this); }

        @NotNull
        @Override
        public boolean isElementSurrogate() { return DerbyGeneratedModelUtil.isElementSurrogate(this); }

        @NotNull
        public String calculateDisplayOrder() { return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }

        @NotNull
        public String identity(boolean includingSurrogate) { return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }

        @NotNull
        public String getDisplayName() { return DerbyGeneratedModelUtil.getDisplayName(this); }

        @Nullable
        @Override
        public String getComment() { return DerbyGeneratedModelUtil.getComment(this); }

        @Override
        public void setComment(@Nullable String comment) { DerbyGeneratedModelUtil.setComment(this, comment); }

        @NotNull
        @Override
        public ObjectKind getTargetObjectKind() { return ObjectKind.NONE; }

        @Override
        public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
          // ignored: the target kind of a light synonym is always ObjectKind.NONE
        }

        @Override
        public boolean isAutoCreated() { return DerbyGeneratedModelUtil.getAutoCreated(this); }

        @Nullable
        private String myTargetDbLinkName = null;

        @Nullable
        @Override
        public String getTargetDbLinkName() { return myTargetDbLinkName; }

        /**
         * Empty input is stored as null, so getTargetDbLinkName never returns an empty string and
         * export treats the two cases alike.
         */
        @Override
        public void setTargetDbLinkName(@Nullable String targetDbLinkName) { myTargetDbLinkName = StringUtil.nullize(targetDbLinkName); }

        @Nullable
        private String myTargetSchemaName = null;

        @Nullable
        @Override
        public String getTargetSchemaName() { return myTargetSchemaName; }

        /**
         * Same as the db link name: an empty schema name is stored as null.
         */
        @Override
        public void setTargetSchemaName(@Nullable String targetSchemaName) { myTargetSchemaName = StringUtil.nullize(targetSchemaName); }

        @Nullable
        private String myTargetObjectName = null;

        @Nullable
        @Override
        public String getTargetObjectName() { return myTargetObjectName; }

        /**
         * Same as the db link name: an empty object name is stored as null.
         */
        @Override
        public void setTargetObjectName(@Nullable String targetObjectName) { myTargetObjectName = StringUtil.nullize(targetObjectName); }

        /**
         * Light synonyms never have children; this agrees with the empty families and the null
         * child metas.
         */
        public boolean hasChildren() { return false; }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

          // Only values that differ from their defaults are written: a name equal to
          // ModelConsts.NO_NAME and false flags are skipped, so a freshly built synonym exports
          // nothing.
          String name = getName(); if (name != null && !DerbyImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate(); if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted(); if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted(); if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated(); if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          // The target names are read from the fields directly. Their setters turn empty strings
          // into null, so an empty target name is never exported and comes back as null.
          String targetDbLinkName = myTargetDbLinkName; if (targetDbLinkName != null) consumer.accept("TargetDbLinkName", PropertyConverter.export(targetDbLinkName));
          String targetSchemaName = myTargetSchemaName; if (targetSchemaName != null) consumer.accept("TargetSchemaName", PropertyConverter.export(targetSchemaName));
          String targetObjectName = myTargetObjectName; if (targetObjectName != null) consumer.accept("TargetObjectName", PropertyConverter.export(targetObjectName));

        }

        @Override
        public void importProperties(@NotNull Map<String, String> properties) {

          // All keys are read before any setter runs. A missing key means the value was at its
          // default when exported.
          String name = properties.get("Name");
          String nameSurrogate = properties.get("NameSurrogate");
          String nameScripted = properties.get("NameScripted");
          String nameQuoted = properties.get("NameQuoted");
          String outdated = properties.get("Outdated");
          String targetDbLinkName = properties.get("TargetDbLinkName");
          String targetSchemaName = properties.get("TargetSchemaName");
          String targetObjectName = properties.get("TargetObjectName");

          // Each absent key falls back to the same value as in _DEFAULTS, which undoes the
          // skipping in exportProperties. If a default changes there, change it here and in the
          // export checks too, or values will not survive export and import.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // Values pass through setTargetDbLinkName and the other target setters, so an imported
          // empty string is stored as null, the same as a missing key.
          setTargetDbLinkName(targetDbLinkName != null ? PropertyConverter.importString(targetDbLinkName) : null);
          setTargetSchemaName(targetSchemaName != null ? PropertyConverter.importString(targetSchemaName) : null);
          setTargetObjectName(targetObjectName != null ? PropertyConverter.importString(targetObjectName) : null);
        }

        /**
         * This list and _DEFAULTS are matched by position. NAME pairs with NO_NAME, the four flags
         * with false and the three target names with null. Keep both arrays in the same order when
         * adding a property.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = { LightSynonym.NAME, LightSynonym.NAME_QUOTED, LightSynonym.NAME_SCRIPTED, LightSynonym.NAME_SURROGATE, LightSynonym.OUTDATED, LightSynonym.TARGET_DB_LINK_NAME, LightSynonym.TARGET_OBJECT_NAME, LightSynonym.TARGET_SCHEMA_NAME };

        /**
         * These must match what importProperties assigns when a key is missing, and what
         * exportProperties skips.
         */
        static final Object[] _DEFAULTS = { ModelConsts.NO_NAME, false, false, false, false, null, null, null };

        static final long _INTERNAL = 8L;

        static final BasicMetaReference<DerbySynonym, ?>[] _REFERENCES = null;

        /**
         * Built from the arrays above, so it needs _PROPERTIES and _DEFAULTS to line up index by
         * index. The null child array means a synonym holds no nested kinds, which fits
         * hasChildren returning false.
         */
        static BasicMetaObject<DerbySynonym> META = new BasicMetaObject<DerbySynonym>(ObjectKind.SYNONYM, DerbySynonym.class, LightSynonym::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

        @NotNull
        @Override
        public BasicMetaObject<DerbySynonym> getMetaObject() { return META; }

      }

      /**
       * A light alias type with the same standalone shape as LightSynonym. It keeps only the name,
       * the name flags and the outdated flag, with no target fields.
       */
      static final class LightDefType extends BaseModel.LightBaseRegularNamedElement implements DerbyDefType {

        @NotNull
        @Override
        public ObjectKind getKind() { return ObjectKind.ALIAS_TYPE; }

        @Nullable
        @Override
        public Schema getParent() { return null; }

        @Nullable
        @Override
        public ModNamingFamily<DerbyDefType> getParentFamily() { return null; }

        @Override
        public BasicDatabase getDatabase() { return null; }

        @Override
        public DerbySchema getSchema() { return null; }

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

        @Nullable
        @Override
        public String getRealName() { return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this); }

        @Nullable
        @Override
        public String getNaturalName() { return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }

        @NotNull
        @Override
        public String identity() { return identity(true); }

        /**
         * The argument is cast to BasicElement here, while LightSynonym passes BasicSynonym, so
         * the two may reach different overloads.
         */
        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() { return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this); }

        @NotNull
        @Override
        public boolean isElementSurrogate() { return DerbyGeneratedModelUtil.isElementSurrogate(this); }

        @NotNull
        public String calculateDisplayOrder() { return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }

        @NotNull
        public String identity(boolean includingSurrogate) { return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }

        @NotNull
        public String getDisplayName() { return DerbyGeneratedModelUtil.getDisplayName(this); }

        @Nullable
        @Override
        public String getComment() { return DerbyGeneratedModelUtil.getComment(this); }

        @Override
        public void setComment(@Nullable String comment) { DerbyGeneratedModelUtil.setComment(this, comment); }

        @Override
        public boolean isAutoCreated() { return DerbyGeneratedModelUtil.getAutoCreated(this); }

        public boolean hasChildren() { return false; }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

          // The same rule as the synonym export applies: defaults such as NO_NAME and false flags
          // are left out.
          String name = getName(); if (name != null && !DerbyImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate(); if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted(); if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted(); if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated(); if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));

        }

        @Override
        public void importProperties(@NotNull Map<String, String> properties) {

          String name = properties.get("Name");
          String nameSurrogate = properties.get("NameSurrogate");
          String nameScripted = properties.get("NameScripted");
          String nameQuoted = properties.get("NameQuoted");
          String outdated = properties.get("Outdated");

          // Missing keys restore the defaults listed in _DEFAULTS below, keeping export and import
          // symmetric.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }

        /**
         * This list pairs by position with _DEFAULTS: NAME with NO_NAME and the four flags with
         * false.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = { LightDefType.NAME, LightDefType.NAME_QUOTED, LightDefType.NAME_SCRIPTED, LightDefType.NAME_SURROGATE, LightDefType.OUTDATED };

        static final Object[] _DEFAULTS = { ModelConsts.NO_NAME, false, false, false, false };

        static final long _INTERNAL = 1L;

        static final BasicMetaReference<DerbyDefType, ?>[] _REFERENCES = null;

        static BasicMetaObject<DerbyDefType> META = new BasicMetaObject<DerbyDefType>(ObjectKind.ALIAS_TYPE, DerbyDefType.class, LightDefType::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

        @NotNull
        @Override
        public BasicMetaObject<DerbyDefType> getMetaObject() { return META; }

      }

      /**
       * The metas of the child kinds a schema can hold are passed after the flags. Each nested
       * META has to be initialized before this field; the two nested light classes here are
       * initialized when this line reads their META fields.
       */
      static BasicMetaObject<DerbySchema> META = new BasicMetaObject<DerbySchema>(ObjectKind.SCHEMA, DerbySchema.class, LightSchema::new, (BasicMetaProperty[]) LightSchema._PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 451L,
        LightSequence.META,
        LightTable.META,
        LightView.META,
        LightRoutine.META,
        LightSynonym.META,
        LightDefType.META
      );

      @NotNull
      @Override
      public BasicMetaObject<DerbySchema> getMetaObject() { return META; }

    }

  }

}
