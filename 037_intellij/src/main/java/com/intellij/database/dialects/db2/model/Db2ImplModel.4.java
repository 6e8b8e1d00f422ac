package com.intellij.database.dialects.db2.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.db2.model.properties.Db2PartitionMode;
import com.intellij.database.dialects.db2.model.properties.Db2PropertyConverter;
import com.intellij.database.dialects.db2.model.properties.Db2TableClustering;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Root element whose property table lists only DBMS, OUTDATED and SERVER_VERSION.
   */
  static final class LightRoot
    extends BaseModel.LightBaseRoot implements Db2Root {

    /**
     * Order must match _DEFAULTS below.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      DBMS,
      OUTDATED,
      SERVER_VERSION
    };
    /**
     * Positional defaults for _PROPERTIES: DBMS is DB2_LUW, OUTDATED is false and SERVER_VERSION
     * is null.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.DB2_LUW, false, null};
    /**
     * These elements declare no meta references; the same holds for the schema and table below.
     */
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    /**
     * Schema element that keeps its comment, introspection version and timestamp, and current flag
     * in fields. The other properties come from the base class.
     */
    static final class LightSchema
      extends BaseModel.LightBaseRegularNamedElement
      implements Db2Schema {

      /**
       * Alphabetical order; _DEFAULTS below follows it index by index.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
        COMMENT,
        CURRENT,
        INTROSPECTION_TIMESTAMP,
        INTROSPECTION_VERSION,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OUTDATED,
        SUBSTITUTED
      };
      /**
       * Defaults line up index by index with _PROPERTIES above. INTROSPECTION_VERSION at index 3
       * defaults to 0 and NAME at index 4 defaults to NO_NAME. The field initializers and the
       * import fallbacks repeat these values.
       */
      static final Object[] _DEFAULTS = new Object[]{null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final long _INTERNAL = 451L;
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;
      @Nullable
      private String myComment = null;
      private int myIntrospectionVersion = 0;
      @Nullable
      private Date myIntrospectionTimestamp = null;
      private boolean myCurrent = false;

      /**
       * Always false; this schema element holds no child elements.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) $$$reportNull$$$0(18);
        // The name is skipped when it is null or equals the NO_NAME placeholder. On import an
        // absent name becomes NO_NAME again.
        String name = getName();
        if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
        // The field is read directly. setComment already turned an empty string into null, so only
        // a non-empty comment is written.
        String comment = myComment;
        if (comment != null) {
          consumer.accept("Comment", PropertyConverter.export(comment));
        }
        boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
        // 0 is the default and is not written. An absent key imports back as 0.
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
      }

      /**
       * Same rule as the table import: absent keys reset to defaults, and setters run in a fixed
       * order after all keys are read.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        if (_properties == null) $$$reportNull$$$0(19);
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String comment = _properties.get("Comment");
        String outdated = _properties.get("Outdated");
        String introspectionVersion = _properties.get("IntrospectionVersion");
        String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
        String current = _properties.get("Current");
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setComment(comment != null ? PropertyConverter.importString(comment) : null);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
        setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
        setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      }

      @NotNull
      @Override
      public String identity() {
        // The identity includes surrogate parts. Use identity(false) to leave them out.
        String _result = identity(true);
        if (_result == null) $$$reportNull$$$0(13);
        return _result;
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        JBIterable _result = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
        if (_result == null) $$$reportNull$$$0(14);
        return _result;
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return Db2GeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        String _result = Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        if (_result == null) $$$reportNull$$$0(15);
        return _result;
      }

      @NotNull
      public String identity(boolean includeSurrogate) {
        String _result = Db2GeneratedModelUtil.identity((BasicElement)this, includeSurrogate);
        if (_result == null) $$$reportNull$$$0(16);
        return _result;
      }

      @NotNull
      public String getDisplayName() {
        String _result = Db2GeneratedModelUtil.getDisplayName(this);
        if (_result == null) $$$reportNull$$$0(17);
        return _result;
      }

      @Override
      public boolean isAutoCreated() {
        return Db2GeneratedModelUtil.getAutoCreated(this);
      }

      // Substituted

      @SuppressWarnings("MethodMayBeStatic")
      public boolean isSubstituted() {
        // Always false. The setter below discards its argument, so SUBSTITUTED keeps its default
        // and exportProperties never writes it.
        return false;
      }

      /**
       * Intentionally ignores the argument; isSubstituted stays false.
       */
      @SuppressWarnings("EmptyMethod")
      public void setSubstituted(boolean substituted) {
      }

      // Comment

      @Nullable
      @Override
      public String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        // An empty string is stored as null, so an empty comment is neither exported nor
        // distinguished from no comment.
        myComment = StringUtil.nullize(comment);
      }

      // IntrospectionVersion

      @Override
      public int getIntrospectionVersion() {
        return myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int introspectionVersion) {
        myIntrospectionVersion = introspectionVersion;
      }

      // IntrospectionTimestamp

      @Nullable
      @Override
      public Date getIntrospectionTimestamp() {
        return myIntrospectionTimestamp;
      }

      @Override
      public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
        // The Date is stored as passed, with no copy. Changing the caller's Date object later
        // changes this value too.
        myIntrospectionTimestamp = introspectionTimestamp;
      }

      // Current

      @Override
      public boolean isCurrent() {
        return myCurrent;
      }

      @Override
      public void setCurrent(boolean current) {
        myCurrent = current;
      }

      /**
       * Table element under a schema that keeps its own properties but has no children and no
       * parent link.
       */
      static final class LightTable
        extends BaseModel.LightBaseRegularNamedElement
        implements Db2Table {

        /**
         * Properties are in alphabetical order. _DEFAULTS relies on this order by index.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          CLUSTERING,
          CLUSTERING_INDEX_NAMES,
          COLUMN_ORGANIZED,
          COMMENT,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          PAGE_FREE_PERCENTAGE,
          PARTITION_MODE,
          RCT_CHECK_NAME,
          SYSTEM,
          TEMPORARY
        };
        /**
         * Each default sits at the same index as its property in _PROPERTIES, so both arrays must
         * be edited together. For example, index 9 pairs PAGE_FREE_PERCENTAGE with -1 and index 1
         * pairs CLUSTERING_INDEX_NAMES with an empty list.
         */
        static final Object[] _DEFAULTS = new Object[]{
          null,
          Collections.emptyList(),
          false,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          -1,
          null,
          null,
          false,
          false
        };
        static final long _INTERNAL = 34L;
        static final BasicMetaReference<Db2Table, ?>[] _REFERENCES = null;
        @Nullable
        private String myComment = null;
        private boolean mySystem = false;
        private boolean myTemporary = false;
        @Nullable
        private Db2PartitionMode myPartitionMode = null;
        private boolean myColumnOrganized = false;
        @Nullable
        private Db2TableClustering myClustering = null;
        @NotNull
        private List<String> myClusteringIndexNames = Collections.emptyList();
        /**
         * -1 is the "unset" sentinel that export skips and import restores.
         */
        private int myPageFreePercentage = -1;
        @Nullable
        private String myRCTCheckName = null;

        /**
         * Always false, since every child family here is NullFamily.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * A property is written only when it differs from its default. importProperties puts back
         * the same default when the key is absent, so a round trip keeps values. Any change to a
         * skip condition here needs a matching change to the import fallback and _DEFAULTS.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) $$$reportNull$$$0(15);
          String name = getName();
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          boolean system = mySystem;
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
          boolean temporary = myTemporary;
          if (temporary) {
            consumer.accept("Temporary", PropertyConverter.export(temporary));
          }
          Db2PartitionMode partitionMode = myPartitionMode;
          if (partitionMode != null) {
            consumer.accept("PartitionMode", PropertyConverter.export(partitionMode));
          }
          boolean columnOrganized = myColumnOrganized;
          if (columnOrganized) {
            consumer.accept("ColumnOrganized", PropertyConverter.export(columnOrganized));
          }
          Db2TableClustering clustering = myClustering;
          if (clustering != null) {
            consumer.accept("Clustering", PropertyConverter.export(clustering));
          }
          // The field is never null, because the initializer and the setter both use an empty
          // list. So only emptiness decides whether the names are written.
          List<String> clusteringIndexNames = myClusteringIndexNames;
          if (!clusteringIndexNames.isEmpty()) {
            consumer.accept("ClusteringIndexNames", PropertyConverter.exportListOfString(clusteringIndexNames));
          }
          // -1 means "not set" and is never written. 0 is a real value and is exported, so a table
          // with 0 comes back as 0 and not as -1.
          int pageFreePercentage = myPageFreePercentage;
          if (pageFreePercentage != -1) {
            consumer.accept("PageFreePercentage", PropertyConverter.export(pageFreePercentage));
          }
          String rCTCheckName = myRCTCheckName;
          if (rCTCheckName != null) {
            consumer.accept("RCTCheckName", PropertyConverter.export(rCTCheckName));
          }
        }

        /**
         * Every setter is called, so a key missing from the map resets that property to its
         * default rather than keeping the current value. All values are read before any setter
         * runs. If a converter throws, the properties set before it stay changed.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          if (_properties == null) $$$reportNull$$$0(16);
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String system = _properties.get("System");
          String temporary = _properties.get("Temporary");
          String partitionMode = _properties.get("PartitionMode");
          String columnOrganized = _properties.get("ColumnOrganized");
          String clustering = _properties.get("Clustering");
          String clusteringIndexNames = _properties.get("ClusteringIndexNames");
          String pageFreePercentage = _properties.get("PageFreePercentage");
          String rCTCheckName = _properties.get("RCTCheckName");
          // Setters run in the same order as the keys in exportProperties.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          setPartitionMode(partitionMode != null ? Db2PropertyConverter.importDb2PartitionMode(partitionMode) : null);
          setColumnOrganized(columnOrganized != null ? PropertyConverter.importBoolean(columnOrganized) : false);
          setClustering(clustering != null ? Db2PropertyConverter.importDb2TableClustering(clustering) : null);
          // A missing key gives an empty list, which the setter copies into the field.
          setClusteringIndexNames(clusteringIndexNames != null ? PropertyConverter.importListOfString(clusteringIndexNames) : Collections.emptyList());
          // A missing key restores the -1 sentinel, which matches the field initializer and
          // _DEFAULTS.
          setPageFreePercentage(pageFreePercentage != null ? PropertyConverter.importInt(pageFreePercentage) : -1);
          setRCTCheckName(rCTCheckName != null ? PropertyConverter.importString(rCTCheckName) : null);
        }

        @Override
        @Nullable
        public String getRealName() {
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @NotNull
        @Override
        public String identity() {
          String _result = identity(true);
          if (_result == null) $$$reportNull$$$0(9);
          return _result;
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable _result = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
          if (_result == null) $$$reportNull$$$0(10);
          return _result;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          String _result = Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          if (_result == null) $$$reportNull$$$0(11);
          return _result;
        }

        @NotNull
        @Override
        public String identity(boolean includeSurrogate) {
          String _result = Db2GeneratedModelUtil.identity((BasicElement)this, includeSurrogate);
          if (_result == null) $$$reportNull$$$0(12);
          return _result;
        }

        @NotNull
        public String getDisplayName() {
          String _result = Db2GeneratedModelUtil.getDisplayName(this);
          if (_result == null) $$$reportNull$$$0(13);
          return _result;
        }

        @Override
        public boolean isAutoCreated() {
          return Db2GeneratedModelUtil.getAutoCreated(this);
        }

        // Parent

        @Nullable
        @Override
        public Schema getParent() {
          // This table has no parent link. getParent, getSchema and getDatabase all return null,
          // so callers must not walk upward from it.
          return null;
        }

        @Override
        public Db2Schema getSchema() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Nullable
        @Override
        public ModNamingFamily<Db2Table> getParentFamily() {
          return null;
        }

        // FamilyKinds

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
          // Lists the six child kinds a table can have, even though getFamilies returns an empty
          // list and each family accessor returns NullFamily.
          List<ObjectKind> _result = Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN, ObjectKind.INDEX,
                                                   ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK);
          if (_result == null) $$$reportNull$$$0(1);
          return _result;
        }

        // Families

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // No family objects exist for this element, which agrees with hasChildren returning
          // false.
          List _result = Collections.emptyList();
          if (_result == null) $$$reportNull$$$0(2);
          return _result;
        }

        // Triggers

        @NotNull
        @Override
        public ModNamingFamily<Db2Trigger> getTriggers() {
          // Every family accessor returns the shared NullFamily instance, cast to the declared
          // family type. The table exposes no triggers, columns, indices, keys, foreign keys or
          // checks.
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(3);
          return (ModNamingFamily)_result;
        }

        // Columns

        @NotNull
        @Override
        public ModPositioningNamingFamily<Db2TableColumn> getColumns() {
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(4);
          return (ModPositioningNamingFamily)_result;
        }

        // Indices

        @NotNull
        @Override
        public ModNamingFamily<Db2Index> getIndices() {
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(5);
          return (ModNamingFamily)_result;
        }

        // Keys

        @NotNull
        @Override
        public ModNamingFamily<Db2Key> getKeys() {
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(6);
          return (ModNamingFamily)_result;
        }

        // ForeignKeys

        @NotNull
        @Override
        public ModNamingFamily<Db2ForeignKey> getForeignKeys() {
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(7);
          return (ModNamingFamily)_result;
        }

        // Checks

        @NotNull
        @Override
        public ModNamingFamily<Db2Check> getChecks() {
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(8);
          return (ModNamingFamily)_result;
        }

        // System

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        // Temporary

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }

        // PartitionMode

        @Nullable
        @Override
        public Db2PartitionMode getPartitionMode() {
          return myPartitionMode;
        }

        @Override
        public void setPartitionMode(@Nullable Db2PartitionMode partitionMode) {
          myPartitionMode = partitionMode;
        }

        // ColumnOrganized

        @Override
        public boolean isColumnOrganized() {
          return myColumnOrganized;
        }

        @Override
        public void setColumnOrganized(boolean columnOrganized) {
          myColumnOrganized = columnOrganized;
        }

        // Clustering

        @Nullable
        @Override
        public Db2TableClustering getClustering() {
          return myClustering;
        }

        @Override
        public void setClustering(@Nullable Db2TableClustering clustering) {
          myClustering = clustering;
        }

        // ClusteringIndexNames

        @NotNull
        @Override
        public List<String> getClusteringIndexNames() {
          List<String> _result = myClusteringIndexNames;
          if (_result == null) $$$reportNull$$$0(14);
          return _result;
        }

        @Override
        public void setClusteringIndexNames(@Nullable List<String> clusteringIndexNames) {
          // The list is copied into an immutable list, so later changes to the caller's list do
          // not show here and the getter's result cannot be modified. A null list becomes empty. A
          // null element makes Guava's copyOf throw NullPointerException.
          myClusteringIndexNames = (clusteringIndexNames != null) ? ImmutableList.copyOf(clusteringIndexNames) : Collections.emptyList();
        }

        @Override
        public void setClusteringIndexNames(String... clusteringIndexNames) {
          // The varargs are wrapped and then copied by the list setter, so the caller's array is
          // not kept.
          setClusteringIndexNames(Arrays.asList(clusteringIndexNames));
        }

        // PageFreePercentage

        @Override
        public int getPageFreePercentage() {
          return myPageFreePercentage;
        }

        @Override
        public void setPageFreePercentage(int pageFreePercentage) {
          myPageFreePercentage = pageFreePercentage;
        }

        // RCTCheckName

        @Nullable
        @Override
        public String getRCTCheckName() {
          return myRCTCheckName;
        }

        @Override
        public void setRCTCheckName(@Nullable String rCTCheckName) {
          // An empty name is kept as null, so it is skipped on export just like an unset one.
          myRCTCheckName = StringUtil.nullize(rCTCheckName);
        }

        // Comment

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          myComment = StringUtil.nullize(comment);
        }
      }
    }
  }
}
