package com.intellij.database.dialects.vertica.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {

  static final class LightRoot extends BaseModel.LightBaseRoot implements VertRoot {
    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements VertDatabase {
      /**
       * Leaf element of the light model. It reports no parent, schema or families, and hasChildren
       * is always false.
       */
      static final class LightRole extends BaseModel.LightBaseRegularNamedElement implements VertRole {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.ROLE;
        }

        @Override
        public @Nullable Database getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingIdentifyingFamily<VertRole> getParentFamily() {
          return null;
        }

        @Override
        public BasicSchema getSchema() {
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

        @Override
        public @Nullable String getRealName() {
          return VertGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        /**
         * The plain identity includes the surrogate part; use identity(false) to leave it out.
         */
        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return VertGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return VertGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return VertGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return VertGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          VertGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated() {
          return VertGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Long.MIN_VALUE marks an object id that was never set; exportProperties and
         * importProperties both treat it as "absent".
         */
        private long myObjectId = Long.MIN_VALUE;

        @Override
        public long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults, so a role with everything at default
         * exports nothing. importProperties restores the skipped values from the same defaults.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // A name equal to ModelConsts.NO_NAME is treated as unset and left out. Import puts
          // NO_NAME back when the "Name" key is missing.
          if (name != null && !eq(name, ModelConsts.NO_NAME)) {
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
        }

        /**
         * Every property is assigned, including those absent from the map, which are reset to
         * their defaults rather than kept. An empty map therefore resets the role completely. Key
         * names must match those written by exportProperties.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }

        /**
         * The order must stay aligned with _DEFAULTS index by index, so NAME pairs with NO_NAME
         * and OBJECT_ID with Long.MIN_VALUE. Reordering one array without the other assigns wrong
         * defaults.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED};
        /**
         * These values are the same fallbacks importProperties uses, and they must stay in step
         * with it.
         */
        static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
        static final long _INTERNAL = 3L;
        static final BasicMetaReference<VertRole, ?>[] _REFERENCES = null;

        static BasicMetaObject<VertRole> META = new BasicMetaObject(ObjectKind.ROLE,
          VertRole.class,
          LightRole::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS,
          3L,
          (BasicMetaObject[]) null);

        @Override
        public @NotNull BasicMetaObject<VertRole> getMetaObject() {
          return META;
        }
      }

      /**
       * Positional defaults for LightDatabase._PROPERTIES. The length and order must match that
       * array.
       */
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      /**
       * Lists the kinds that may appear as children of a database: schemas, H-schemas, users and
       * roles.
       */
      static BasicMetaObject<VertDatabase> META = new BasicMetaObject(ObjectKind.DATABASE,
        VertDatabase.class,
        LightDatabase::new,
        LightDatabase._PROPERTIES,
        LightDatabase._REFERENCES,
        LightDatabase._DEFAULTS,
        135L,
        new BasicMetaObject[]{LightSchema.META,
          LightHSchema.META,
          LightUser.META,
          LightRole.META});

      @Override
      public @NotNull BasicMetaObject<VertDatabase> getMetaObject() {
        return META;
      }
    }

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * A new root reports Vertica as its DBMS, is not outdated, and has no server version until one
     * is set.
     */
    static final Object[] _DEFAULTS = {Dbms.VERTICA, false, null};
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    /**
     * A database is the only kind registered as a direct child of the root.
     */
    static BasicMetaObject<VertRoot> META = new BasicMetaObject(ObjectKind.ROOT,
      VertRoot.class,
      LightRoot::new,
      _PROPERTIES,
      _REFERENCES,
      _DEFAULTS,
      7L,
      new BasicMetaObject[]{LightDatabase.META});

    @Override
    public @NotNull BasicMetaObject<VertRoot> getMetaObject() {
      return META;
    }
  }

  /**
   * Model-level metadata that binds the Vertica DBMS to this root layout. It is reached through
   * LightRoot.META and the child tables nested under it.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);
}
