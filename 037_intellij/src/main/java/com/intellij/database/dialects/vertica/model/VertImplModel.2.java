package com.intellij.database.dialects.vertica.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {
  static final class LightRoot extends LightBaseRoot implements VertRoot {
    /**
     * Root properties. _DEFAULTS below lists their defaults at the same indexes.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION
    };
    /**
     * A root defaults to the Vertica dialect, is not outdated, and has no server version.
     */
    static final Object[] _DEFAULTS = {
      Dbms.VERTICA, false, null
    };
    /**
     * null rather than an empty array: the root declares no references.
     */
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements VertDatabase {
      /**
       * Long.MIN_VALUE means the object id is unknown. Export skips it, and import restores it
       * when ObjectId is absent.
       */
      private long myObjectId = Long.MIN_VALUE;
      private boolean myCurrent = false;

      static final class LightSchema extends LightBaseRegularNamedElement implements VertSchema {
        private long myObjectId = Long.MIN_VALUE;
        @Nullable
        private String myComment = null;
        private int myIntrospectionVersion = 0;
        @Nullable
        private Date myIntrospectionTimestamp = null;
        private boolean myCurrent = false;
        private boolean mySystem = false;

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        @Nullable
        private String myOwner = null;

        @Override
        @Nullable
        public String getOwner() {
          return myOwner;
        }

        @Override
        public void setOwner(@Nullable String owner) {
          // nullize turns an empty owner into null. An empty owner is therefore never exported and
          // comes back as null, not "".
          myOwner = StringUtil.nullize(owner);
        }

        private boolean myInheritPrivileges = false;

        @Override
        public boolean isInheritPrivileges() {
          return myInheritPrivileges;
        }

        @Override
        public void setInheritPrivileges(boolean inheritPrivileges) {
          myInheritPrivileges = inheritPrivileges;
        }

        /**
         * Reports no children to callers even though the schema type nests a table class.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults, so the defaults tested here must
         * match the fallbacks in importProperties and the entries in _DEFAULTS. For example, a
         * schema with object id 42, name "public" and current set emits only ObjectId, Name and
         * Current.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) {
            $$$reportNull$$$0(12);
          }
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // NO_NAME is the default name. It is omitted like any other default, and import puts it
          // back when Name is missing.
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
          int introspectionVersion = myIntrospectionVersion;
          if (introspectionVersion != 0) {
            consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
          }
          Date introspectionTimestamp = myIntrospectionTimestamp;
          if (introspectionTimestamp != null) {
            consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
          }
          boolean current = myCurrent;
          if (current) {
            consumer.accept("Current", PropertyConverter.export(current));
          }
          boolean system = mySystem;
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }

          String owner = myOwner;
          if (owner != null) {
            consumer.accept("Owner", PropertyConverter.export(owner));
          }
          boolean inheritPrivileges = myInheritPrivileges;
          if (inheritPrivileges) {
            consumer.accept("InheritPrivileges", PropertyConverter.export(inheritPrivileges));
          }
        }

        /**
         * Every field is assigned, whether or not its key is present. An absent key resets that
         * field to its default, so importing an empty map returns the schema to all defaults
         * rather than leaving its fields unchanged.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(13);
          }

          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String introspectionVersion = _properties.get("IntrospectionVersion");
          String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
          String current = _properties.get("Current");
          String system = _properties.get("System");
          String owner = _properties.get("Owner");
          String inheritPrivileges = _properties.get("InheritPrivileges");

          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
          setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
          setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setOwner(owner != null ? PropertyConverter.importString(owner) : null);
          setInheritPrivileges(inheritPrivileges != null ? PropertyConverter.importBoolean(inheritPrivileges) : false);
        }

        /**
         * Kept in alphabetical order by constant name. _DEFAULTS is positional, so any insertion
         * here needs a matching insertion at the same index there.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT,
          CURRENT,
          INHERIT_PRIVILEGES,
          INTROSPECTION_TIMESTAMP,
          INTROSPECTION_VERSION,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OBJECT_ID,
          OUTDATED,
          OWNER,
          SUBSTITUTED,
          SYSTEM
        };
        /**
         * Entry i is the default for property i above. For example, index 4
         * (INTROSPECTION_VERSION) is 0 and index 9 (OBJECT_ID) is Long.MIN_VALUE.
         */
        static final Object[] _DEFAULTS = {
          null,
          false,
          false,
          null,
          0,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          Long.MIN_VALUE,
          false,
          null,
          false,
          false
        };
        static final long _INTERNAL = 5659L;
        /**
         * The schema declares no references.
         */
        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;

        /**
         * A detached table element: it has no parent, database or schema, and it holds no child
         * elements of any kind.
         */
        static final class LightTable extends LightBaseRegularNamedElement implements VertTable {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.TABLE;
          }

          /**
           * Always null, so code that walks up from a table stops here.
           */
          @Nullable
          @Override
          public Schema getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingIdentifyingFamily<VertTable> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public VertSchema getSchema() {
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove kinds. Six
            // kinds are advertised here even though getFamilies is empty.
            List list = Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.INDEX, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.PROJECTION);
            if (list == null) {
              $$$reportNull$$$0(1);
            }

            return list;
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // This stays empty, which agrees with hasChildren returning false.
            List list = Collections.emptyList();
            if (list == null) {
              $$$reportNull$$$0(2);
            }

            return list;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<VertTableColumn> getColumns() {
            // Every family accessor returns the same shared NullFamily instance, cast raw to the
            // requested family type. The generic element type is not checked at runtime.
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(3);
            }

            return (ModPositioningNamingFamily) family;
          }

          @NotNull
          @Override
          public ModNamingIdentifyingFamily<VertKey> getKeys() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(4);
            }

            return (ModNamingIdentifyingFamily) family;
          }

          @NotNull
          @Override
          public ModNamingIdentifyingFamily<VertIndex> getIndices() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(5);
            }

            return (ModNamingIdentifyingFamily) family;
          }

          @NotNull
          @Override
          public ModNamingIdentifyingFamily<VertForeignKey> getForeignKeys() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(6);
            }

            return (ModNamingIdentifyingFamily) family;
          }

          @NotNull
          @Override
          public ModNamingIdentifyingFamily<VertCheck> getChecks() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(7);
            }

            return (ModNamingIdentifyingFamily) family;
          }

          @NotNull
          @Override
          public ModNamingIdentifyingFamily<VertProjection> getProjections() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(8);
            }

            return (ModNamingIdentifyingFamily) family;
          }

          @Nullable
          @Override
          public String getRealName() {
            // Name handling is delegated to VertGeneratedModelUtil, so the rules for real and
            // natural names are defined there, not in this class.
            return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @NotNull
          @Override
          public String identity() {
            // Includes surrogate parts; use identity(false) to leave them out.
            String s = this.identity(true);
            if (s == null) {
              $$$reportNull$$$0(9);
            }

            return s;
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = VertGeneratedModelUtil.getPredecessors((BasicElement)this);
            if (predecessors == null) {
              $$$reportNull$$$0(10);
            }

            return predecessors;
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return VertGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            String s = VertGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
            if (s == null) {
              $$$reportNull$$$0(11);
            }

            return s;
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate) {
            String s = VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            if (s == null) {
              $$$reportNull$$$0(12);
            }

            return s;
          }

          @NotNull
          public String getDisplayName() {
            String displayName = VertGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(13);
            }

            return displayName;
          }

          /**
           * The system flag is not a field of the table. It is read and written through
           * VertGeneratedModelUtil, so it is neither exported nor imported below.
           */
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


          private long myObjectId = Long.MIN_VALUE;
          @Override public long getObjectId() {
            return myObjectId;
          }
          @Override public void setObjectId(long objectId) {
            myObjectId = objectId;
          }

          @Nullable
          private String myComment = null;
          @Override @Nullable public String getComment() {
            return myComment;
          }
          @Override public void setComment(@Nullable String comment) {
            // An empty comment is stored as null, so it is not exported and re-imports as null.
            myComment = StringUtil.nullize(comment);
          }

          private boolean myTemporary = false;
          @Override public boolean isTemporary() {
            return myTemporary;
          }
          @Override public void setTemporary(boolean temporary) {
            myTemporary = temporary;
          }

          private boolean myFlex = false;
          @Override public boolean isFlex() {
            return myFlex;
          }
          @Override public void setFlex(boolean flex) {
            myFlex = flex;
          }

          /**
           * Consistent with getFamilies being empty and every family accessor returning
           * NullFamily.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Follows the same default-skipping rule as the schema export. Temporary and Flex are
           * written only when true, and ObjectId only when it is not Long.MIN_VALUE.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(14);
            }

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
            boolean flex = myFlex;
            if (flex) {
              consumer.accept("Flex", PropertyConverter.export(flex));
            }

          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(15);
            }


            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String temporary = _properties.get("Temporary");
            String flex = _properties.get("Flex");

            // Absent keys reset fields to the same defaults that exportProperties omits. Exporting
            // and then importing therefore reproduces the exported fields.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
            setFlex(flex != null ? PropertyConverter.importBoolean(flex) : false);
          }


          /**
           * Alphabetical order by constant name. The positional _DEFAULTS array below must keep
           * the same order and length (nine entries).
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COMMENT, FLEX, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, TEMPORARY
          };
          /**
           * Entry i is the default for property i. For example, index 2 (NAME) is NO_NAME and
           * index 6 (OBJECT_ID) is Long.MIN_VALUE.
           */
          static final Object[] _DEFAULTS = {
            null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false
          };
          static final long _INTERNAL = 6L;
          static final BasicMetaReference<VertTable, ?>[] _REFERENCES = null;
        }
      }
      /**
       * Positional defaults for the database element. Long.MIN_VALUE and false match the
       * initializers of myObjectId and myCurrent above.
       */
      static final Object[] _DEFAULTS = {
        false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false
      };
      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;
    }
  }
}
