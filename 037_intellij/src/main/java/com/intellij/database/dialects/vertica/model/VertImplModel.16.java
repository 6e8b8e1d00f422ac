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
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {

  /**
   * Meta model for Vertica, rooted at LightRoot.
   */
  public static final BasicMetaModel META =
      new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  static final class LightRoot extends LightBaseRoot implements VertRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
        LightRoot.DBMS,
        LightRoot.OUTDATED,
        LightRoot.SERVER_VERSION,
    };

    /**
     * Parallel to _PROPERTIES above: DBMS defaults to VERTICA, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = new Object[]{
        Dbms.VERTICA,
        false,
        /*SERVER_VERSION*/null,
    };

    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;
    static final class LightDatabase extends LightBaseRegularNamedElement implements VertDatabase {
      /**
       * Positional defaults for the database element's properties. NAME sits at index 1 and
       * OBJECT_ID at index 5, and the order must match the property order this array is paired
       * with.
       */
      static final Object[] _DEFAULTS = new Object[]{
          false,
          /*NAME*/ModelConsts.NO_NAME,
          false,
          false,
          false,
          /*OBJECT_ID*/Long.MIN_VALUE,
          false,
          false,
      };

      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;
      static final class LightUser extends LightBaseRegularNamedElement implements VertUser {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.USER;
        }

        /**
         * A user reports no parent, so callers walking up from a user get null at the first step.
         */
        @Override
        public @Nullable Database getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingIdentifyingFamily<VertUser> getParentFamily() {
          return null;
        }

        /**
         * Users are not placed in any schema.
         */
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
         * The short form always includes the surrogate part of the identity.
         */
        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          JBIterable<? extends BasicElement> predecessors = VertGeneratedModelUtil.getPredecessors((BasicElement) this);
          return predecessors;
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
         * Starts at the Long.MIN_VALUE sentinel, which marks an id that has not been assigned.
         */
        private long myObjectId = /*OBJECT_ID*/Long.MIN_VALUE;
        @Override
        public long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }

        private @Nullable String myProfile = /*PROFILE*/null;
        @Override
        public @Nullable String getProfile() {
          return myProfile;
        }

        @Override
        public void setProfile(@Nullable String profile) {
          // An empty string is stored as null. Because export skips null, a profile of "" is never
          // written out and comes back as null after a round trip.
          myProfile = StringUtil.nullize(profile);
        }

        /**
         * False is both the default and the value that is never exported, so only a locked user
         * writes a "Locked" entry.
         */
        private boolean myLocked = /*LOCKED*/false;
        @Override
        public boolean isLocked() {
          return myLocked;
        }

        @Override
        public void setLocked(boolean locked) {
          myLocked = locked;
        }

        private @Nullable String myResourcePool = /*RESOURCE_POOL*/null;
        @Override
        public @Nullable String getResourcePool() {
          return myResourcePool;
        }

        @Override
        public void setResourcePool(@Nullable String resourcePool) {
          // As with the other string properties, empty input is stored as null, so "" and null
          // cannot be told apart after import or export.
          myResourcePool = StringUtil.nullize(resourcePool);
        }

        private @Nullable String myMemoryCap = /*MEMORY_CAP*/null;
        @Override
        public @Nullable String getMemoryCap() {
          return myMemoryCap;
        }

        @Override
        public void setMemoryCap(@Nullable String memoryCap) {
          myMemoryCap = StringUtil.nullize(memoryCap);
        }

        private @Nullable String myTempSpaceCap = /*TEMP_SPACE_CAP*/null;
        @Override
        public @Nullable String getTempSpaceCap() {
          return myTempSpaceCap;
        }

        @Override
        public void setTempSpaceCap(@Nullable String tempSpaceCap) {
          myTempSpaceCap = StringUtil.nullize(tempSpaceCap);
        }

        private @Nullable String myRuntimeCap = /*RUNTIME_CAP*/null;
        @Override
        public @Nullable String getRuntimeCap() {
          return myRuntimeCap;
        }

        @Override
        public void setRuntimeCap(@Nullable String runtimeCap) {
          myRuntimeCap = StringUtil.nullize(runtimeCap);
        }

        private @Nullable String myDefaultRoles = /*DEFAULT_ROLES*/null;
        @Override
        public @Nullable String getDefaultRoles() {
          return myDefaultRoles;
        }

        @Override
        public void setDefaultRoles(@Nullable String defaultRoles) {
          myDefaultRoles = StringUtil.nullize(defaultRoles);
        }

        private @Nullable String mySearchPath = /*SEARCH_PATH*/null;
        @Override
        public @Nullable String getSearchPath() {
          return mySearchPath;
        }

        @Override
        public void setSearchPath(@Nullable String searchPath) {
          mySearchPath = StringUtil.nullize(searchPath);
        }

        /**
         * Always false. This stays consistent with getFamilies() and getFamilyKinds() returning
         * empty lists.
         */
        public boolean hasChildren() {
          return false;
        }

        // Only values that differ from the defaults are exported
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          {
            long _propertyValue = this.myObjectId;
            // Long.MIN_VALUE marks an object id that has not been set. It is left out of the
            // export, and a missing "ObjectId" key restores it on import.
            if (_propertyValue != /*OBJECT_ID*/Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.getName();
            // A null name and the NO_NAME placeholder are both left out. On import, a missing
            // "Name" key becomes NO_NAME, not null.
            if (_propertyValue != null && !eq(_propertyValue, /*NAME*/ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(_propertyValue));
            }
          }
          {
            boolean _propertyValue = this.isNameSurrogate();
            // Booleans are written only when true, which is their default-breaking value. A
            // missing key imports as false, so false survives a round trip without being stored.
            if (_propertyValue) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_propertyValue));
            }
          }
          {
            boolean _propertyValue = this.isNameScripted();
            if (_propertyValue) {
              consumer.accept("NameScripted", PropertyConverter.export(_propertyValue));
            }
          }
          {
            boolean _propertyValue = this.isNameQuoted();
            if (_propertyValue) {
              consumer.accept("NameQuoted", PropertyConverter.export(_propertyValue));
            }
          }
          {
            boolean _propertyValue = this.isOutdated();
            if (_propertyValue) {
              consumer.accept("Outdated", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myProfile;
            // A reference comparison with null is enough here because setProfile turns empty
            // strings into null, so an empty value never reaches this point.
            if (_propertyValue != /*PROFILE*/null) {
              consumer.accept("Profile", PropertyConverter.export(_propertyValue));
            }
          }
          {
            boolean _propertyValue = this.myLocked;
            if (_propertyValue) {
              consumer.accept("Locked", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myResourcePool;
            if (_propertyValue != /*RESOURCE_POOL*/null) {
              consumer.accept("ResourcePool", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myMemoryCap;
            if (_propertyValue != /*MEMORY_CAP*/null) {
              consumer.accept("MemoryCap", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myTempSpaceCap;
            if (_propertyValue != /*TEMP_SPACE_CAP*/null) {
              consumer.accept("TempSpaceCap", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myRuntimeCap;
            if (_propertyValue != /*RUNTIME_CAP*/null) {
              consumer.accept("RuntimeCap", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myDefaultRoles;
            if (_propertyValue != /*DEFAULT_ROLES*/null) {
              consumer.accept("DefaultRoles", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.mySearchPath;
            if (_propertyValue != /*SEARCH_PATH*/null) {
              consumer.accept("SearchPath", PropertyConverter.export(_propertyValue));
            }
          }
        }

        // Missing properties are reset to their defaults
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _property_OBJECT_ID = _properties.get("ObjectId");
          String _property_NAME = _properties.get("Name");
          String _property_NAME_SURROGATE = _properties.get("NameSurrogate");
          String _property_NAME_SCRIPTED = _properties.get("NameScripted");
          String _property_NAME_QUOTED = _properties.get("NameQuoted");
          String _property_OUTDATED = _properties.get("Outdated");
          String _property_PROFILE = _properties.get("Profile");
          String _property_LOCKED = _properties.get("Locked");
          String _property_RESOURCE_POOL = _properties.get("ResourcePool");
          String _property_MEMORY_CAP = _properties.get("MemoryCap");
          String _property_TEMP_SPACE_CAP = _properties.get("TempSpaceCap");
          String _property_RUNTIME_CAP = _properties.get("RuntimeCap");
          String _property_DEFAULT_ROLES = _properties.get("DefaultRoles");
          String _property_SEARCH_PATH = _properties.get("SearchPath");
          // Every key is read into a local before any setter runs. Each absent key then sets its
          // field back to the default, so importing a partial map clears the fields it leaves out
          // instead of keeping their old values.
          setObjectId(_property_OBJECT_ID != null ? PropertyConverter.importLong(_property_OBJECT_ID) : /*OBJECT_ID*/Long.MIN_VALUE);
          setName(_property_NAME != null ? PropertyConverter.importString(_property_NAME) : /*NAME*/ModelConsts.NO_NAME);
          setNameSurrogate(_property_NAME_SURROGATE != null ? PropertyConverter.importBoolean(_property_NAME_SURROGATE) : false);
          setNameScripted(_property_NAME_SCRIPTED != null ? PropertyConverter.importBoolean(_property_NAME_SCRIPTED) : false);
          setNameQuoted(_property_NAME_QUOTED != null ? PropertyConverter.importBoolean(_property_NAME_QUOTED) : false);
          setOutdated(_property_OUTDATED != null ? PropertyConverter.importBoolean(_property_OUTDATED) : false);
          setProfile(_property_PROFILE != null ? PropertyConverter.importString(_property_PROFILE) : /*PROFILE*/null);
          setLocked(_property_LOCKED != null ? PropertyConverter.importBoolean(_property_LOCKED) : /*LOCKED*/false);
          setResourcePool(_property_RESOURCE_POOL != null ? PropertyConverter.importString(_property_RESOURCE_POOL) : /*RESOURCE_POOL*/null);
          setMemoryCap(_property_MEMORY_CAP != null ? PropertyConverter.importString(_property_MEMORY_CAP) : /*MEMORY_CAP*/null);
          setTempSpaceCap(_property_TEMP_SPACE_CAP != null ? PropertyConverter.importString(_property_TEMP_SPACE_CAP) : /*TEMP_SPACE_CAP*/null);
          setRuntimeCap(_property_RUNTIME_CAP != null ? PropertyConverter.importString(_property_RUNTIME_CAP) : /*RUNTIME_CAP*/null);
          setDefaultRoles(_property_DEFAULT_ROLES != null ? PropertyConverter.importString(_property_DEFAULT_ROLES) : /*DEFAULT_ROLES*/null);
          setSearchPath(_property_SEARCH_PATH != null ? PropertyConverter.importString(_property_SEARCH_PATH) : /*SEARCH_PATH*/null);
        }

        /**
         * Kept in alphabetical order and parallel to _DEFAULTS below: the default at index i
         * belongs to the property at index i, so a new property must go into both arrays at the
         * same position.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            LightUser.DEFAULT_ROLES,
            LightUser.LOCKED,
            LightUser.MEMORY_CAP,
            LightUser.NAME,
            LightUser.NAME_QUOTED,
            LightUser.NAME_SCRIPTED,
            LightUser.NAME_SURROGATE,
            LightUser.OBJECT_ID,
            LightUser.OUTDATED,
            LightUser.PROFILE,
            LightUser.RESOURCE_POOL,
            LightUser.RUNTIME_CAP,
            LightUser.SEARCH_PATH,
            LightUser.TEMP_SPACE_CAP,
        };

        /**
         * Positional defaults matching _PROPERTIES entry by entry. The three unlabelled false
         * values after NAME are NAME_QUOTED, NAME_SCRIPTED and NAME_SURROGATE, and the one after
         * OBJECT_ID is OUTDATED.
         */
        static final Object[] _DEFAULTS = new Object[]{
            /*DEFAULT_ROLES*/null,
            /*LOCKED*/false,
            /*MEMORY_CAP*/null,
            /*NAME*/ModelConsts.NO_NAME,
            false,
            false,
            false,
            /*OBJECT_ID*/Long.MIN_VALUE,
            false,
            /*PROFILE*/null,
            /*RESOURCE_POOL*/null,
            /*RUNTIME_CAP*/null,
            /*SEARCH_PATH*/null,
            /*TEMP_SPACE_CAP*/null,
        };

        static final long _INTERNAL =  8288L;

        static final BasicMetaReference<VertUser, ?>[] _REFERENCES = null;

        /**
         * Meta description of a user. LightUser::new acts as the factory, and there are no
         * references and no child meta objects, which matches hasChildren() returning false and
         * the empty family lists.
         */
        static BasicMetaObject<VertUser> META = new BasicMetaObject<>(ObjectKind.USER, VertUser.class, LightUser::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

        @Override
        public @NotNull BasicMetaObject<VertUser> getMetaObject() {
          return META;
        }
      }

    }

  }
}
