package com.intellij.database.dialects.hsql.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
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

public final class HsqlImplModel extends BaseModel implements HsqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  static final class LightRoot extends LightBaseRoot implements HsqlRoot {

    /**
     * Each entry pairs by index with the entry at the same position in _DEFAULTS, so the two
     * arrays must keep the same length and order: DBMS defaults to Dbms.HSQL, OUTDATED to false
     * and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
      DBMS, 
      OUTDATED, 
      SERVER_VERSION
    };

    static final Object[] _DEFAULTS = new Object[]{
      Dbms.HSQL, 
      false, 
      null
    };

    static final BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;

    /**
     * Database element of the HSQL model; its schemas are nested inside it.
     */
    static final class LightDatabase extends LightBaseRegularNamedElement implements HsqlDatabase {

      /**
       * Paired by index with _DEFAULTS below, so CURRENT defaults to false and NAME to
       * ModelConsts.NO_NAME; reordering one array without the other shifts every default.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
        CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED
      };

      static final Object[] _DEFAULTS = new Object[]{
        false, ModelConsts.NO_NAME, false, false, false, false, false
      };

      static final BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements HsqlSchema {

        static final Object[] _DEFAULTS = new Object[]{
          false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false
        };

        static final BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;

        /**
         * Routine element of a schema; its META lists LightArgument.META as its only child kind.
         */
        static final class LightRoutine extends LightBaseRegularNamedElement implements HsqlRoutine {

          static final Object[] _DEFAULTS = new Object[]{
            null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0, null
          };

          static final BasicMetaReference<HsqlRoutine, ?>[] _REFERENCES = null;

          static BasicMetaObject<HsqlRoutine> META = new BasicMetaObject(
            com.intellij.database.model.ObjectKind.ROUTINE,
            HsqlRoutine.class,
            LightRoutine::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS, 11L,
            new BasicMetaObject[]{LightArgument.META});

          @Override
          @NotNull
          public BasicMetaObject<HsqlRoutine> getMetaObject() {
            return META;
          }
        }

        /**
         * Synonym element of a schema. It has no child kinds: its META passes null for children,
         * hasChildren is false and both family lists are empty.
         */
        static final class LightSynonym extends LightBaseRegularNamedElement implements HsqlSynonym {
          @Override
          @NotNull
          public com.intellij.database.model.ObjectKind getKind() {
            return com.intellij.database.model.ObjectKind.SYNONYM;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<HsqlSynonym> getParentFamily() {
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
            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // Includes surrogate elements, the same as identity(true).
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return HsqlGeneratedModelUtil.getPredecessors((BasicSynonym) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return HsqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HsqlGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return HsqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            HsqlGeneratedModelUtil.setComment(this, comment);
          }

          /**
           * Always NONE; the setter below ignores its argument, so this kind is neither stored nor
           * exported.
           */
          @Override
          @NotNull
          public ObjectKind getTargetObjectKind() {
            return ObjectKind.NONE;
          }

          @Override
          public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
          }

          @Override
          public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Nullable
          private String myTargetDbLinkName = null;

          @Override
          @Nullable
          public String getTargetDbLinkName() {
            return myTargetDbLinkName;
          }

          @Override
          public void setTargetDbLinkName(@Nullable String targetDbLinkName) {
            // Empty strings are stored as null, so a blank target is treated as absent and left
            // out by exportProperties.
            myTargetDbLinkName = StringUtil.nullize(targetDbLinkName);
          }

          @Nullable
          private String myTargetSchemaName = null;

          @Override
          @Nullable
          public String getTargetSchemaName() {
            return myTargetSchemaName;
          }

          @Override
          public void setTargetSchemaName(@Nullable String targetSchemaName) {
            myTargetSchemaName = StringUtil.nullize(targetSchemaName);
          }

          @Nullable
          private String myTargetObjectName = null;

          @Override
          @Nullable
          public String getTargetObjectName() {
            return myTargetObjectName;
          }

          @Override
          public void setTargetObjectName(@Nullable String targetObjectName) {
            myTargetObjectName = StringUtil.nullize(targetObjectName);
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults in _DEFAULTS. A name equal to
           * ModelConsts.NO_NAME, false flags and null targets are skipped. importProperties
           * restores exactly these defaults for missing keys, so both methods and _DEFAULTS must
           * change together to keep an export and import round trip lossless.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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

            // Reads the fields directly; the setters have already turned empty strings into null,
            // so only non-empty targets are written.
            String targetDbLinkName = myTargetDbLinkName;
            if (targetDbLinkName != null) {
              consumer.accept("TargetDbLinkName", PropertyConverter.export(targetDbLinkName));
            }

            String targetSchemaName = myTargetSchemaName;
            if (targetSchemaName != null) {
              consumer.accept("TargetSchemaName", PropertyConverter.export(targetSchemaName));
            }

            String targetObjectName = myTargetObjectName;
            if (targetObjectName != null) {
              consumer.accept("TargetObjectName", PropertyConverter.export(targetObjectName));
            }
          }

          /**
           * Reads every key before any setter runs, then assigns every property. A key that is
           * absent resets its property to the default rather than keeping the current value, so
           * importing an empty map resets the element: name NO_NAME, all flags false and all
           * targets null.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");

            String nameSurrogate = _properties.get("NameSurrogate");

            String nameScripted = _properties.get("NameScripted");

            String nameQuoted = _properties.get("NameQuoted");

            String outdated = _properties.get("Outdated");
            String targetDbLinkName = _properties.get("TargetDbLinkName");
            String targetSchemaName = _properties.get("TargetSchemaName");
            String targetObjectName = _properties.get("TargetObjectName");
            // A missing "Name" falls back to ModelConsts.NO_NAME, which is the value
            // exportProperties leaves out, so the round trip stays symmetric.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // The target setters apply StringUtil.nullize, so an imported empty string ends up
            // null, the same as a missing key.
            setTargetDbLinkName(targetDbLinkName != null ? PropertyConverter.importString(targetDbLinkName) : null);
            setTargetSchemaName(targetSchemaName != null ? PropertyConverter.importString(targetSchemaName) : null);
            setTargetObjectName(targetObjectName != null ? PropertyConverter.importString(targetObjectName) : null);
          }

          /**
           * Paired by index with _DEFAULTS: NAME maps to NO_NAME, the four flags to false and the
           * three target names to null. The target entries here are ordered db link, object,
           * schema, which differs from the order used in export and import; only the pairing with
           * _DEFAULTS matters.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
            NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, TARGET_DB_LINK_NAME, TARGET_OBJECT_NAME, TARGET_SCHEMA_NAME
          };

          static final Object[] _DEFAULTS = new Object[]{
            ModelConsts.NO_NAME, false, false, false, false, null, null, null
          };

          static final long _INTERNAL = 8L;

          static final BasicMetaReference<HsqlSynonym, ?>[] _REFERENCES = null;

          /**
           * The Kind, the interface, the factory and the property, reference and default arrays
           * together describe the synonym to the meta model. The null child array means no child
           * objects are declared.
           */
          static BasicMetaObject<HsqlSynonym> META = new BasicMetaObject(
            com.intellij.database.model.ObjectKind.SYNONYM,
            HsqlSynonym.class,
            LightSynonym::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS, 8L,
            (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<HsqlSynonym> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
