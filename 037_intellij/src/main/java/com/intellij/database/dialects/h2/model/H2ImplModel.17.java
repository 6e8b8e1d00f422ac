package com.intellij.database.dialects.h2.model;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class H2ImplModel extends BaseModel implements H2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);
  static final class LightRoot extends LightBaseRoot implements H2Root {
    /**
     * The properties and defaults arrays are parallel: each default sits at the same index as its
     * property. Here DBMS defaults to Dbms.H2, OUTDATED to false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{H2Root.DBMS, OUTDATED, H2Root.SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{Dbms.H2, false, null};
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;
    static final class LightDatabase extends LightBaseRegularNamedElement implements H2Database {
      /**
       * Each entry here pairs by index with _DEFAULTS below. For example, NAME at index 1 takes
       * ModelConsts.NO_NAME. Reordering one array without the other mismatches the defaults.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{H2Database.CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      static final Object[] _DEFAULTS = new Object[]{false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;
      static final class LightUser extends LightBaseRegularNamedElement implements H2User {
        /**
         * These properties pair by index with _DEFAULTS. OBJECT_ID, at index 6, takes
         * Long.MIN_VALUE, the same sentinel used by the field, export and import below.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{H2User.ADMIN, H2User.COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, H2User.OBJECT_ID, OUTDATED};
        static final Object[] _DEFAULTS = new Object[]{false, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
        static final long _INTERNAL = 3L;
        static final BasicMetaReference<H2User, ?>[] _REFERENCES = null;
        /**
         * The meta object builds instances through LightUser::new and carries the property,
         * reference and default tables above, so those tables must be initialised first. Static
         * initialisation order already guarantees this.
         */
        static BasicMetaObject<H2User> META = new BasicMetaObject<H2User>(ObjectKind.USER, H2User.class, LightUser::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.USER;
        }
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Collections.emptyList();
        }
        @Override
        public @Nullable Database getParent() {
          return null;
        }
        @Override
        public @Nullable ModNamingIdentifyingFamily<H2User> getParentFamily() {
          return null;
        }
        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }
        @Override
        public BasicSchema getSchema() {
          return null;
        }
        @Override
        public @Nullable String getRealName() {
          return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }
        @Override
        public @Nullable String getNaturalName() {
          return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }
        @Override
        public @NotNull String identity() {
          return identity(true);
        }
        @Override
        public @NotNull boolean isElementSurrogate() {
          return H2GeneratedModelUtil.isElementSurrogate(this);
        }
        public @NotNull String identity(boolean includingSurrogate) {
          return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }
        public @NotNull String calculateDisplayOrder() {
          return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }
        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
        }
        public @NotNull String getDisplayName() {
          return H2GeneratedModelUtil.getDisplayName(this);
        }
        /**
         * Long.MIN_VALUE marks an object id that was never set. exportProperties skips it and
         * importProperties restores it when the key is absent, so the sentinel never reaches the
         * exported map.
         */
        private long myObjectId = Long.MIN_VALUE;
        private @Nullable String myComment = null;
        private boolean myAdmin = false;
        @Override
        public long getObjectId() {
          return myObjectId;
        }
        @Override
        public @Nullable String getComment() {
          return myComment;
        }
        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }
        @Override
        public void setComment(@Nullable String comment) {
          // An empty comment is stored as null. This means exportProperties never writes an empty
          // "Comment" entry, and an empty string read back becomes null.
          myComment = StringUtil.nullize(comment);
        }
        @Override
        public boolean isAdmin() {
          return myAdmin;
        }
        @Override
        public void setAdmin(boolean admin) {
          myAdmin = admin;
        }
        public boolean hasChildren() {
          return false;
        }
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
          String name = getName();
          // NO_NAME is the default name, so it is left out. importProperties puts it back when
          // "Name" is missing.
          if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          String comment = myComment;
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          boolean admin = myAdmin;
          if (admin) consumer.accept("Admin", PropertyConverter.export(admin));
        }
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String admin = _properties.get("Admin");
          // A missing "ObjectId" restores the Long.MIN_VALUE sentinel, which marks the id as
          // unset.
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // This goes through setComment, so an imported empty string is also turned into null.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setAdmin(admin != null ? PropertyConverter.importBoolean(admin) : false);
        }
        @Override
        public boolean isAutoCreated() {
          // Users keep no auto-created field of their own. The value is computed each time, so it
          // is neither exported nor imported.
          return H2GeneratedModelUtil.getAutoCreated(this);
        }
        @Override
        public @NotNull BasicMetaObject<H2User> getMetaObject() {
          return META;
        }
      }
      static final class LightRole extends LightBaseRegularNamedElement implements H2Role {
        /**
         * These properties pair by index with _DEFAULTS. AUTO_CREATED, at index 0, defaults to
         * false, and OBJECT_ID, at index 6, to Long.MIN_VALUE.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{H2Role.AUTO_CREATED, H2Role.COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, H2Role.OBJECT_ID, OUTDATED};
        static final Object[] _DEFAULTS = new Object[]{false, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
        static final long _INTERNAL = 131L;
        static final BasicMetaReference<H2Role, ?>[] _REFERENCES = null;
        /**
         * The meta object builds instances through LightRole::new with the tables above. Those
         * tables are static finals declared earlier, so they are set before this line runs.
         */
        static BasicMetaObject<H2Role> META = new BasicMetaObject<H2Role>(ObjectKind.ROLE, H2Role.class, LightRole::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.ROLE;
        }
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Collections.emptyList();
        }
        @Override
        public @Nullable Database getParent() {
          return null;
        }
        @Override
        public @Nullable ModNamingIdentifyingFamily<H2Role> getParentFamily() {
          return null;
        }
        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }
        @Override
        public BasicSchema getSchema() {
          return null;
        }
        @Override
        public @Nullable String getRealName() {
          return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }
        @Override
        public @Nullable String getNaturalName() {
          return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }
        @Override
        public @NotNull String identity() {
          return identity(true);
        }
        @Override
        public @NotNull boolean isElementSurrogate() {
          return H2GeneratedModelUtil.isElementSurrogate(this);
        }
        public @NotNull String identity(boolean includingSurrogate) {
          return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }
        public @NotNull String calculateDisplayOrder() {
          return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }
        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
        }
        public @NotNull String getDisplayName() {
          return H2GeneratedModelUtil.getDisplayName(this);
        }
        /**
         * Long.MIN_VALUE marks an id that was never set. exportProperties skips it and
         * importProperties restores it when "ObjectId" is absent.
         */
        private long myObjectId = Long.MIN_VALUE;
        private @Nullable String myComment = null;
        /**
         * Unlike LightUser, a role stores its auto-created flag. It is exported when true and
         * reset to false on import when absent.
         */
        private boolean myAutoCreated = false;
        @Override
        public long getObjectId() {
          return myObjectId;
        }
        @Override
        public @Nullable String getComment() {
          return myComment;
        }
        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }
        @Override
        public void setComment(@Nullable String comment) {
          // An empty comment is stored as null, so exportProperties never writes an empty
          // "Comment" entry.
          myComment = StringUtil.nullize(comment);
        }
        @Override
        public boolean isAutoCreated() {
          return myAutoCreated;
        }
        @Override
        public void setAutoCreated(boolean autoCreated) {
          myAutoCreated = autoCreated;
        }
        public boolean hasChildren() {
          return false;
        }
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
          String name = getName();
          if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          String comment = myComment;
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          boolean autoCreated = myAutoCreated;
          if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
        }
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String autoCreated = _properties.get("AutoCreated");
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // A missing key means false, which matches exportProperties writing "AutoCreated" only
          // when the flag is true.
          setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
        }
        @Override
        public @NotNull BasicMetaObject<H2Role> getMetaObject() {
          return META;
        }
      }
    }
  }
}
