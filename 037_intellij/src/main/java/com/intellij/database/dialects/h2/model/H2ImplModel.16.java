package com.intellij.database.dialects.h2.model;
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

public final class H2ImplModel extends BaseModel implements H2Model {
  static final class LightRoot extends BaseModel.LightBaseRoot implements H2Root {
    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements H2Database {
      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements H2Schema {
        static final class LightSynonym extends BaseModel.LightBaseRegularNamedElement implements H2Synonym {
          @Override
          @NotNull public ObjectKind getKind() {
            return ObjectKind.SYNONYM;
          }

          /**
           * This light synonym keeps no link to its owner, so parent, parent family, database and
           * schema all return null. Code walking upward from it must handle null.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<H2Synonym> getParentFamily() {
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
          @NotNull public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          @NotNull public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }


          @Override
          public @Nullable String getRealName() {return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);}
          @Override
          @Nullable public String getNaturalName() {return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);}
          @Override
          @NotNull public String identity() {return identity(true);}
          @Override
          @NotNull public Iterable<? extends BasicElement> getPredecessors() {return H2GeneratedModelUtil.getPredecessors((BasicSynonym) this);}
          @Override
          @NotNull public boolean isElementSurrogate() {return H2GeneratedModelUtil.isElementSurrogate(this);}

          public @NotNull String calculateDisplayOrder() {return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);}
          public @NotNull String identity(boolean includingSurrogate) {return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);}
          public @NotNull String getDisplayName() {return H2GeneratedModelUtil.getDisplayName(this);}
          @Override
          public @Nullable String getComment() {return H2GeneratedModelUtil.getComment(this);}
          @Override
          public void setComment(@Nullable String comment) {H2GeneratedModelUtil.setComment(this, comment);}
          /**
           * A synonym here always reports TABLE as its target kind. The setter below ignores any
           * other kind passed to it.
           */
          @Override
          @NotNull public ObjectKind getTargetObjectKind() {
            return ObjectKind.TABLE;
          }
          @Override
          public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
            // the target kind is fixed, the value is ignored
          }
          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }

          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() {return myObjectId;}
          @Override
          public void setObjectId(final long objectId) {myObjectId = objectId;}

          private @Nullable String myTargetDbLinkName = null;
          @Override
          public @Nullable String getTargetDbLinkName() {return myTargetDbLinkName;}
          @Override
          public void setTargetDbLinkName(final @Nullable String targetDbLinkName) {myTargetDbLinkName = StringUtil.nullize(targetDbLinkName);}

          private @Nullable String myTargetSchemaName = null;
          @Override
          public @Nullable String getTargetSchemaName() {return myTargetSchemaName;}
          @Override
          public void setTargetSchemaName(final @Nullable String targetSchemaName) {myTargetSchemaName = StringUtil.nullize(targetSchemaName);}

          private @Nullable String myTargetObjectName = null;
          @Override
          public @Nullable String getTargetObjectName() {return myTargetObjectName;}
          @Override
          public void setTargetObjectName(final @Nullable String targetObjectName) {myTargetObjectName = StringUtil.nullize(targetObjectName);}

          public boolean hasChildren() {return false;}

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            final long objectId = myObjectId;
            // Long.MIN_VALUE is the "unset" sentinel, the same value as the field initializer, the
            // OBJECT_ID entry in _DEFAULTS and the import fallback. A real id equal to it would be
            // dropped on export and still come back as MIN_VALUE.
            if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
            final String name = getName();
            // The NO_NAME placeholder is never written, and a missing "Name" imports back as
            // NO_NAME, so an unnamed synonym round-trips unchanged.
            if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            // Boolean flags are written only when true. On import an absent key falls back to
            // false, so omitting false values loses nothing.
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            final boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            final boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            // Target names are exported only when non-null. The setters nullize empty strings, so
            // an empty name is never written and comes back as null.
            final String targetDbLinkName = myTargetDbLinkName;
            if (targetDbLinkName != null) consumer.accept("TargetDbLinkName", PropertyConverter.export(targetDbLinkName));
            final String targetSchemaName = myTargetSchemaName;
            if (targetSchemaName != null) consumer.accept("TargetSchemaName", PropertyConverter.export(targetSchemaName));
            final String targetObjectName = myTargetObjectName;
            if (targetObjectName != null) consumer.accept("TargetObjectName", PropertyConverter.export(targetObjectName));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // All keys are read before any setter runs. This keeps the reads apart from the
            // writes, which go through setters that may normalize values.
            final String objectId = _properties.get("ObjectId");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String targetDbLinkName = _properties.get("TargetDbLinkName");
            final String targetSchemaName = _properties.get("TargetSchemaName");
            final String targetObjectName = _properties.get("TargetObjectName");
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setTargetDbLinkName(targetDbLinkName != null ? PropertyConverter.importString(targetDbLinkName) : null);
            setTargetSchemaName(targetSchemaName != null ? PropertyConverter.importString(targetSchemaName) : null);
            setTargetObjectName(targetObjectName != null ? PropertyConverter.importString(targetObjectName) : null);
          }
          /**
           * This order is alphabetical by property name. _DEFAULTS must follow the same order
           * entry by entry, for example OBJECT_ID at index 4 pairs with Long.MIN_VALUE and the
           * three target names at 6 to 8 pair with null.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, TARGET_DB_LINK_NAME, TARGET_OBJECT_NAME, TARGET_SCHEMA_NAME};
          /**
           * These defaults have to match the fallbacks used in importProperties and the skip
           * conditions in exportProperties. Otherwise a default value would be exported, or would
           * import differently.
           */
          static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, null, null};
          /**
           * This mask is the bitwise OR of two flag bits, 16|8 == 24, and is passed to
           * BasicMetaObject as it stands.
           */
          static final long _INTERNAL = 16|8;
          static final BasicMetaReference<H2Synonym, ?>[] _REFERENCES = null;
          /**
           * The trailing null means a synonym has no child meta objects. This is consistent with
           * hasChildren returning false and with getFamilies returning an empty list.
           */
          @NotNull static BasicMetaObject<H2Synonym> META = new BasicMetaObject<>(ObjectKind.SYNONYM, H2Synonym.class, LightSynonym::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);
          @Override
          @NotNull public BasicMetaObject<H2Synonym> getMetaObject() {
            return META;
          }
        }

        /**
         * These are the schema defaults, matched position by position with the schema's
         * _PROPERTIES, which are not part of this class body.
         */
        static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;
        /**
         * The child metas listed here give a schema its families of sequences, domains, tables,
         * views, routines, aggregates, constants and synonyms. Each child META must already be
         * initialized when this field is built.
         */
        @NotNull static BasicMetaObject<H2Schema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, H2Schema.class, LightSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 451L, LightSequence.META, LightDomain.META, LightTable.META, LightView.META, LightRoutine.META, LightAggregate.META, LightConstant.META, LightSynonym.META);
        @Override
        @NotNull public BasicMetaObject<H2Schema> getMetaObject() {
          return META;
        }
      }
      /**
       * This is the database property order. _DEFAULTS on the next line pairs with it by index,
       * for example CURRENT with false and NAME with NO_NAME.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;
    }
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * A root defaults to the H2 dbms, is not outdated and has no known server version.
     */
    static final Object[] _DEFAULTS = {Dbms.H2, false, null};
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;
  }
  /**
   * This is the model-wide entry point, built from the root meta, which in turn reaches database,
   * schema and synonym metas.
   */
  @NotNull public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);
}
