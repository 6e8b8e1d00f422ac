package com.intellij.database.dialects.vertica.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {

  /**
   * Root of the Vertica model. It carries the DBMS, the outdated flag and the server version.
   */
  static final class LightRoot extends LightBaseRoot implements VertRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    /**
     * Defaults pair with _PROPERTIES by position: DBMS is Vertica, OUTDATED is false and
     * SERVER_VERSION is null.
     */
    static final Object[] _DEFAULTS = {Dbms.VERTICA, false, null};
    /**
     * No references are declared, so this is null rather than an empty array.
     */
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements VertDatabase {

      /**
       * Long.MIN_VALUE is the unset object id. It matches the Long.MIN_VALUE entry in _DEFAULTS.
       */
      private long myObjectId = Long.MIN_VALUE;

      private boolean myCurrent = false;
      /**
       * Positional defaults for the database's properties. Long.MIN_VALUE is the unset object id
       * and matches myObjectId's initializer.
       */
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false,
        false};
      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      /**
       * Schema element that stores its object id, introspection version and timestamp, and the
       * current flag. It reports no children.
       */
      static final class LightHSchema extends LightBaseRegularNamedElement implements VertHSchema {

        /**
         * Long.MIN_VALUE marks an object id that was never set. Export omits it and import
         * restores it, so a real id with that value cannot be told apart from no id.
         */
        private long myObjectId = Long.MIN_VALUE;

        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }

        private int myIntrospectionVersion = 0;

        @Override
        public int getIntrospectionVersion() {
          return myIntrospectionVersion;
        }

        @Override
        public void setIntrospectionVersion(int introspectionVersion) {
          myIntrospectionVersion = introspectionVersion;
        }

        @Nullable
        private Date myIntrospectionTimestamp = null;

        @Override
        @Nullable
        public Date getIntrospectionTimestamp() {
          return myIntrospectionTimestamp;
        }

        @Override
        public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
          myIntrospectionTimestamp = introspectionTimestamp;
        }

        private boolean myCurrent = false;

        @Override
        public boolean isCurrent() {
          return myCurrent;
        }

        @Override
        public void setCurrent(boolean current) {
          myCurrent = current;
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        // Only properties that differ from their defaults are exported.
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // A name equal to NO_NAME counts as no name. It is not written, and import puts NO_NAME
          // back when the key is absent.
          if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          int introspectionVersion = myIntrospectionVersion;
          if (introspectionVersion != 0) {
            consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
          }
          Date introspectionTimestamp = myIntrospectionTimestamp;
          if (introspectionTimestamp != null) {
            // A null timestamp is the default and is never written. Import leaves it null when the
            // key is missing.
            consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
          }
          boolean current = myCurrent;
          if (current) {
            consumer.accept("Current", PropertyConverter.export(current));
          }
        }

        // Missing properties are reset to their defaults.
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String introspectionVersion = _properties.get("IntrospectionVersion");
          String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
          String current = _properties.get("Current");
          // All keys are read before any setter runs. Each absent key falls back to the field's
          // initial value, so importing a partial map clears everything it omits rather than
          // merging.
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setIntrospectionVersion(introspectionVersion != null
                                  ? PropertyConverter.importInt(introspectionVersion) : 0);
          setIntrospectionTimestamp(introspectionTimestamp != null
                                    ? PropertyConverter.importDate(introspectionTimestamp) : null);
          setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = {LightHSchema.CURRENT,
          LightHSchema.INTROSPECTION_TIMESTAMP, LightHSchema.INTROSPECTION_VERSION, LightHSchema.NAME,
          LightHSchema.NAME_QUOTED, LightHSchema.NAME_SCRIPTED, LightHSchema.NAME_SURROGATE,
          LightHSchema.OBJECT_ID, LightHSchema.OUTDATED, LightHSchema.SUBSTITUTED};
        /**
         * Entries pair with _PROPERTIES by position, and that list is alphabetical, so CURRENT
         * maps to false, INTROSPECTION_TIMESTAMP to null, INTROSPECTION_VERSION to 0 and OBJECT_ID
         * to Long.MIN_VALUE. A new property needs its default inserted at the same index.
         */
        static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false,
          Long.MIN_VALUE, false, false};
        static final long _INTERNAL = 903L;
        static final BasicMetaReference<VertHSchema, ?>[] _REFERENCES = null;

        /**
         * Foreign table element. It stores its object id, comment and temporary flag itself and
         * delegates naming, identity, display order and the system flag to VertGeneratedModelUtil.
         */
        static final class LightForeignTable extends LightBaseRegularNamedElement implements VertForeignTable {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.FOREIGN_TABLE;
          }

          @Override
          @Nullable
          public HSchema getParent() {
            // The foreign table is not linked upward. Parent, parent family, database and schema
            // all return null, so code walking up from it has to handle null.
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<VertForeignTable> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public VertHSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.COLUMN);
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public ModFamily<BasicModIndex> getIndices() {
            // Each family accessor returns the one shared NullFamily instance through a raw cast,
            // so its generic type is never checked. This table exposes no indices, keys, foreign
            // keys, checks or columns through these accessors.
            return (ModFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModKey> getKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModCheck> getChecks() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<VertForeignTableColumn> getColumns() {
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return VertGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            // The no-argument form includes the surrogate part of the identity.
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // The utility returns a raw JBIterable, which is passed back unchanged as the
            // element's predecessors.
            JBIterable predecessors = VertGeneratedModelUtil.getPredecessors((BasicElement) this);
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return VertGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate) {
            return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return VertGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isSystem() {
            return VertGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            VertGeneratedModelUtil.setSystem(this, system);
          }

          @Override
          public boolean isAutoCreated() {
            return VertGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Same unset sentinel as the schema's object id. It is skipped on export and restored on
           * import.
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

          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // An empty comment is stored as null. It is then not exported, and after a round trip
            // it cannot be told apart from no comment.
            myComment = StringUtil.nullize(comment);
          }

          private boolean myTemporary = false;

          @Override
          public boolean isTemporary() {
            return myTemporary;
          }

          @Override
          public void setTemporary(boolean temporary) {
            myTemporary = temporary;
          }

          public boolean hasChildren() {
            return false;
          }

          // Only properties that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            String comment = myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            boolean temporary = myTemporary;
            if (temporary) {
              consumer.accept("Temporary", PropertyConverter.export(temporary));
            }
          }

          // Missing properties are reset to their defaults.
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String temporary = _properties.get("Temporary");
            // Fallbacks here must equal the field initializers and _DEFAULTS, so that export
            // skipping a value and import restoring it give the same state.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = {LightForeignTable.COMMENT,
            LightForeignTable.NAME, LightForeignTable.NAME_QUOTED, LightForeignTable.NAME_SCRIPTED,
            LightForeignTable.NAME_SURROGATE, LightForeignTable.OBJECT_ID, LightForeignTable.OUTDATED,
            LightForeignTable.TEMPORARY};
          /**
           * Defaults pair with _PROPERTIES by position: COMMENT is null, NAME is NO_NAME, the
           * three name flags are false, OBJECT_ID is Long.MIN_VALUE, and OUTDATED and TEMPORARY
           * are false. These must match the field initializers and the import fallbacks, or an
           * export followed by an import would change a value.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE,
            false, false};
          static final long _INTERNAL = 6L;
          static final BasicMetaReference<VertForeignTable, ?>[] _REFERENCES = null;
        }
      }
    }
  }
}
