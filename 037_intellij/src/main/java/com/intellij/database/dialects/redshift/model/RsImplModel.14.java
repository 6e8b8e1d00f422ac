package com.intellij.database.dialects.redshift.model;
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

/**
 * Redshift model built on BaseModel. The nested Light* classes are standalone element kinds: each
 * keeps its own fields and pairs a meta property array with a default array.
 */
public final class RsImplModel extends BaseModel implements RsModel {
  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = { LightRoot.DATE_STYLE, LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION, LightRoot.TIME_ZONES };
    /**
     * Each entry is the default for the property at the same index in _PROPERTIES, so DBMS
     * defaults to Dbms.REDSHIFT and TIME_ZONES to an empty map. Both arrays hold five entries, and
     * a new property must go into both at the same position.
     */
    static final Object[] _DEFAULTS = { null, Dbms.REDSHIFT, false, null, Collections.emptyMap() };
    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements RsDatabase {
      /**
       * Long.MIN_VALUE marks an unset object id, matching the Long.MIN_VALUE entry in _DEFAULTS.
       */
      private long myObjectId = Long.MIN_VALUE;
      @Nullable private String myComment = null;
      @Nullable private String myOwner = null;
      private boolean myFaceless = false;
      private long myIntrospectionStateNumber = 0L;
      private boolean myCurrent = false;

      static final Object[] _DEFAULTS = { Collections.emptyList(), null, false, false, 0L, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false };
      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements RsSchema {
        // Indices 15 and 16 report null arguments, all others report null return values.
        private static void $$$reportNull$$$0(int i) {
          // Always throws and never returns. Return-value messages take two format arguments
          // (class, method) and argument messages take three (parameter, class, method). For
          // example, index 4 gives an IllegalStateException reading "@NotNull method
          // com/.../LightSchema.getTables must not return null", and index 16 gives an
          // IllegalArgumentException naming parameter '_properties' of importProperties.
          String s;
          switch (i) {
            case 15:
            case 16:
              s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
            default:
              s = "@NotNull method %s.%s must not return null";
              break;
          }
          int i1;
          switch (i) {
            case 15:
            case 16:
              i1 = 3;
              break;
            default:
              i1 = 2;
              break;
          }
          // The array size must cover every %s in the chosen message: 3 for the argument form and
          // 2 for the return form. With fewer arguments, String.format throws
          // MissingFormatArgumentException instead of the intended exception.
          Object[] os = new Object[i1];
          switch (i) {
            case 15:
              os[0] = "consumer";
              break;
            case 16:
              os[0] = "_properties";
              break;
            default:
              os[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema";
              break;
          }
          // Indices 9 and 12 both name "identity" because two overloads share that name. Index 0
          // and any index not listed fall through to getKind.
          switch (i) {
            case 1:
              os[1] = "getFamilyKinds";
              break;
            case 2:
              os[1] = "getFamilies";
              break;
            case 3:
              os[1] = "getDefTypes";
              break;
            case 4:
              os[1] = "getTables";
              break;
            case 5:
              os[1] = "getViews";
              break;
            case 6:
              os[1] = "getRoutines";
              break;
            case 7:
              os[1] = "getAggregates";
              break;
            case 8:
              os[1] = "getOperators";
              break;
            case 9:
            case 12:
              os[1] = "identity";
              break;
            case 10:
              os[1] = "getPredecessors";
              break;
            case 11:
              os[1] = "calculateDisplayOrder";
              break;
            case 13:
              os[1] = "getDisplayName";
              break;
            case 14:
              os[1] = "getAcl";
              break;
            case 15:
            case 16:
              os[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema";
              break;
            case 17:
              os[1] = "getMetaObject";
              break;
            default:
              os[1] = "getKind";
              break;
          }
          switch (i) {
            case 15:
              os[2] = "exportProperties";
              break;
            case 16:
              os[2] = "importProperties";
              break;
            default:
              break;
          }
          String s1 = String.format(s, os);
          RuntimeException e;
          switch (i) {
            case 15:
            case 16:
              e = new IllegalArgumentException(s1);
              break;
            default:
              e = new IllegalStateException(s1);
              break;
          }
          throw e;
        }
      }
      /**
       * An external schema that stands on its own. It has no parent or parent family, it acts as
       * its own schema, and it holds no child families.
       */
      static final class LightExternalSchema extends BaseModel.LightBaseRegularNamedElement implements RsExternalSchema {
        @NotNull @Override
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.EXTERNAL_SCHEMA;
          if (kind == null) {
            $$$reportNull$$$0(0);
          }
          return kind;
        }

        @Nullable @Override
        public Database getParent() {
          return null;
        }

        @Nullable @Override
        public ModNamingIdentifyingFamily<RsExternalSchema> getParentFamily() {
          return null;
        }

        /**
         * This element serves as its own schema, so schema lookups on it end here.
         */
        @Override
        public RsExternalSchema getSchema() {
          return this;
        }

        /**
         * FOREIGN_TABLE is declared as the child kind, but no family is held. getFamilies is
         * empty, getExternalTables returns the shared NullFamily, and hasChildren is false.
         */
        @NotNull @Override
        public List<ObjectKind> getFamilyKinds() {
          List list = Collections.singletonList(ObjectKind.FOREIGN_TABLE);
          if (list == null) {
            $$$reportNull$$$0(1);
          }
          return list;
        }

        @NotNull @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List list = Collections.emptyList();
          if (list == null) {
            $$$reportNull$$$0(2);
          }
          return list;
        }

        @NotNull @Override
        public ModNamingIdentifyingFamily<RsExternalTable> getExternalTables() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(3);
          }
          return (ModNamingIdentifyingFamily) family;
        }

        @Nullable @Override
        public String getRealName() {
          return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable @Override
        public String getNaturalName() {
          return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        /**
         * Equivalent to identity(true).
         */
        @NotNull @Override
        public String identity() {
          String identity = identity(true);
          if (identity == null) {
            $$$reportNull$$$0(4);
          }
          return identity;
        }

        @NotNull @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable it = RsGeneratedModelUtil.getPredecessors((BasicElement) this);
          if (it == null) {
            $$$reportNull$$$0(5);
          }
          return it;
        }

        @Override
        public boolean isElementSurrogate() {
          return RsGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          String displayOrder = RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          if (displayOrder == null) {
            $$$reportNull$$$0(6);
          }
          return displayOrder;
        }

        @NotNull
        public String identity(boolean forSurrogate) {
          String identity = RsGeneratedModelUtil.identity((BasicElement) this, forSurrogate);
          if (identity == null) {
            $$$reportNull$$$0(7);
          }
          return identity;
        }

        @NotNull
        public String getDisplayName() {
          String displayName = RsGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(8);
          }
          return displayName;
        }

        @Override
        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * The argument is ignored, so isSubstituted is always false. exportProperties writes no
         * "Substituted" key even though SUBSTITUTED appears in _PROPERTIES.
         */
        public void setSubstituted(boolean substituted) {
        }

        public boolean isSubstituted() {
          return false;
        }

        /**
         * Long.MIN_VALUE means unset. exportProperties skips it, and importProperties restores it
         * when "ObjectId" is missing.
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

        @Nullable private String myComment = null;

        @Nullable @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // StringUtil.nullize stores an empty string as null, so an empty comment is exported as
          // absent and comes back as null. Owner, database name, IAM role, URI, port and region
          // follow the same rule.
          myComment = StringUtil.nullize(comment);
        }

        private long myStateNumber = 0L;

        @Override
        public long getStateNumber() {
          return myStateNumber;
        }

        @Override
        public void setStateNumber(long stateNumber) {
          myStateNumber = stateNumber;
        }

        @Nullable private String myOwner = null;

        @Nullable @Override
        public String getOwner() {
          return myOwner;
        }

        @Override
        public void setOwner(@Nullable String owner) {
          myOwner = StringUtil.nullize(owner);
        }

        private boolean myFaceless = false;

        @Override
        public boolean isFaceless() {
          return myFaceless;
        }

        @Override
        public void setFaceless(boolean faceless) {
          myFaceless = faceless;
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

        @Nullable private Date myIntrospectionTimestamp = null;

        @Nullable @Override
        public Date getIntrospectionTimestamp() {
          return myIntrospectionTimestamp;
        }

        @Override
        public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
          myIntrospectionTimestamp = introspectionTimestamp;
        }

        private long myIntrospectionStateNumber = 0L;

        @Override
        public long getIntrospectionStateNumber() {
          return myIntrospectionStateNumber;
        }

        @Override
        public void setIntrospectionStateNumber(long introspectionStateNumber) {
          myIntrospectionStateNumber = introspectionStateNumber;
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

        @Nullable private String myDatabaseName = null;

        @Nullable @Override
        public String getDatabaseName() {
          return myDatabaseName;
        }

        @Override
        public void setDatabaseName(@Nullable String databaseName) {
          myDatabaseName = StringUtil.nullize(databaseName);
        }

        @Nullable private String myIamRole = null;

        @Nullable @Override
        public String getIamRole() {
          return myIamRole;
        }

        @Override
        public void setIamRole(@Nullable String iamRole) {
          myIamRole = StringUtil.nullize(iamRole);
        }

        @Nullable private String myUri = null;

        @Nullable @Override
        public String getUri() {
          return myUri;
        }

        @Override
        public void setUri(@Nullable String uri) {
          myUri = StringUtil.nullize(uri);
        }

        /**
         * The port is kept as text and imported with importString, so no numeric parsing or range
         * check happens here.
         */
        @Nullable private String myPort = null;

        @Nullable @Override
        public String getPort() {
          return myPort;
        }

        @Override
        public void setPort(@Nullable String port) {
          myPort = StringUtil.nullize(port);
        }

        @Nullable private String myRegion = null;

        @Nullable @Override
        public String getRegion() {
          return myRegion;
        }

        @Override
        public void setRegion(@Nullable String region) {
          myRegion = StringUtil.nullize(region);
        }

        private int mySchemaKind = 0;

        @Override
        public int getSchemaKind() {
          return mySchemaKind;
        }

        @Override
        public void setSchemaKind(int schemaKind) {
          mySchemaKind = schemaKind;
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from the defaults in _DEFAULTS, using the same key names
         * that importProperties reads. For example, with objectId 42, stateNumber 0 and owner
         * null, only "ObjectId" is written among those three. Outdated and the Name* flags come
         * from inherited accessors; the rest are read directly from fields.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
          if (_consumer == null) {
            $$$reportNull$$$0(9);
          }
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            _consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // NO_NAME counts as the default and is not written. importProperties maps a missing
          // "Name" back to NO_NAME.
          if (name != null && !RsImplModel.eq(name, ModelConsts.NO_NAME)) {
            _consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          String comment = myComment;
          if (comment != null) {
            _consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            _consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          long stateNumber = myStateNumber;
          if (stateNumber != 0L) {
            _consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }
          String owner = myOwner;
          if (owner != null) {
            _consumer.accept("Owner", PropertyConverter.export(owner));
          }
          boolean faceless = myFaceless;
          if (faceless) {
            _consumer.accept("Faceless", PropertyConverter.export(faceless));
          }
          int introspectionVersion = myIntrospectionVersion;
          if (introspectionVersion != 0) {
            _consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
          }
          Date introspectionTimestamp = myIntrospectionTimestamp;
          if (introspectionTimestamp != null) {
            _consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
          }
          long introspectionStateNumber = myIntrospectionStateNumber;
          if (introspectionStateNumber != 0L) {
            _consumer.accept("IntrospectionStateNumber", PropertyConverter.export(introspectionStateNumber));
          }
          boolean current = myCurrent;
          if (current) {
            _consumer.accept("Current", PropertyConverter.export(current));
          }
          String databaseName = myDatabaseName;
          if (databaseName != null) {
            _consumer.accept("DatabaseName", PropertyConverter.export(databaseName));
          }
          String iamRole = myIamRole;
          if (iamRole != null) {
            _consumer.accept("IamRole", PropertyConverter.export(iamRole));
          }
          String uri = myUri;
          if (uri != null) {
            _consumer.accept("Uri", PropertyConverter.export(uri));
          }
          String port = myPort;
          if (port != null) {
            _consumer.accept("Port", PropertyConverter.export(port));
          }
          String region = myRegion;
          if (region != null) {
            _consumer.accept("Region", PropertyConverter.export(region));
          }
          int schemaKind = mySchemaKind;
          if (schemaKind != 0) {
            _consumer.accept("SchemaKind", PropertyConverter.export(schemaKind));
          }
        }

        /**
         * Every property is assigned, and a missing key sets that property's default. An import
         * therefore replaces the whole state rather than merging into it. For example, a map
         * holding only "Name" also resets owner to null, objectId to Long.MIN_VALUE and schemaKind
         * to 0. Passing the output of exportProperties back in restores the exported values.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(10);
          }
          // All keys are read before any setter runs, so the order of the setters does not affect
          // which values are seen.
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String stateNumber = _properties.get("StateNumber");
          String owner = _properties.get("Owner");
          String faceless = _properties.get("Faceless");
          String introspectionVersion = _properties.get("IntrospectionVersion");
          String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
          String introspectionStateNumber = _properties.get("IntrospectionStateNumber");
          String current = _properties.get("Current");
          String databaseName = _properties.get("DatabaseName");
          String iamRole = _properties.get("IamRole");
          String uri = _properties.get("Uri");
          String port = _properties.get("Port");
          String region = _properties.get("Region");
          String schemaKind = _properties.get("SchemaKind");
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // String values pass through setters that call StringUtil.nullize, so an imported empty
          // string is stored as null.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          setOwner(owner != null ? PropertyConverter.importString(owner) : null);
          setFaceless(faceless != null ? PropertyConverter.importBoolean(faceless) : false);
          setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
          setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
          setIntrospectionStateNumber(introspectionStateNumber != null ? PropertyConverter.importLong(introspectionStateNumber) : 0L);
          setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
          setDatabaseName(databaseName != null ? PropertyConverter.importString(databaseName) : null);
          setIamRole(iamRole != null ? PropertyConverter.importString(iamRole) : null);
          setUri(uri != null ? PropertyConverter.importString(uri) : null);
          setPort(port != null ? PropertyConverter.importString(port) : null);
          setRegion(region != null ? PropertyConverter.importString(region) : null);
          setSchemaKind(schemaKind != null ? PropertyConverter.importInt(schemaKind) : 0);
        }

        /**
         * Property descriptors in alphabetical order. _DEFAULTS is parallel and index-aligned,
         * with 21 entries in each. For example, index 8 NAME pairs with NO_NAME and index 12
         * OBJECT_ID pairs with Long.MIN_VALUE. A new property must be inserted at the same index
         * in both arrays.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = { LightExternalSchema.COMMENT, LightExternalSchema.CURRENT, LightExternalSchema.DATABASE_NAME, LightExternalSchema.FACELESS, LightExternalSchema.IAM_ROLE, LightExternalSchema.INTROSPECTION_STATE_NUMBER, LightExternalSchema.INTROSPECTION_TIMESTAMP, LightExternalSchema.INTROSPECTION_VERSION, LightExternalSchema.NAME, LightExternalSchema.NAME_QUOTED, LightExternalSchema.NAME_SCRIPTED, LightExternalSchema.NAME_SURROGATE, LightExternalSchema.OBJECT_ID, LightExternalSchema.OUTDATED, LightExternalSchema.OWNER, LightExternalSchema.PORT, LightExternalSchema.REGION, LightExternalSchema.SCHEMA_KIND, LightExternalSchema.STATE_NUMBER, LightExternalSchema.SUBSTITUTED, LightExternalSchema.URI };
        static final Object[] _DEFAULTS = { null, false, null, false, null, 0L, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, null, null, 0, 0L, false, null };
        static final long _INTERNAL = 713094L;
        static final BasicMetaReference<RsExternalSchema, ?>[] _REFERENCES = null;

        /**
         * An external table element with no links. Its parent, parent family, database and schema
         * are always null.
         */
        static final class LightExternalTable extends BaseModel.LightBaseRegularNamedElement implements RsExternalTable {
          @NotNull @Override
          public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.FOREIGN_TABLE;
            if (kind == null) {
              $$$reportNull$$$0(0);
            }
            return kind;
          }

          @Nullable @Override
          public ExternalSchema getParent() {
            return null;
          }

          @Nullable @Override
          public ModNamingIdentifyingFamily<RsExternalTable> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public RsExternalSchema getSchema() {
            return null;
          }

          /**
           * COLUMN is declared as the child kind, but getFamilies returns an empty list, so no
           * columns are held.
           */
          @NotNull @Override
          public List<ObjectKind> getFamilyKinds() {
            List list = Collections.singletonList(ObjectKind.COLUMN);
            if (list == null) {
              $$$reportNull$$$0(1);
            }
            return list;
          }

          @NotNull @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List list = Collections.emptyList();
            if (list == null) {
              $$$reportNull$$$0(2);
            }
            return list;
          }
        }
      }

    }
  }
}
