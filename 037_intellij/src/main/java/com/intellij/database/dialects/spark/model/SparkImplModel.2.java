package com.intellij.database.dialects.spark.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SparkImplModel extends BaseModel implements SparkModel {

  static final class LightRoot extends LightBaseRoot implements SparkRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Matched by index to _PROPERTIES: DBMS defaults to Dbms.SPARK, OUTDATED to false, and
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {Dbms.SPARK, false, null};
    static final BasicMetaReference<SparkRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements SparkSchema {
      public @NotNull String calculateDisplayOrder() {return SparkGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);}
      public @NotNull String identity(boolean includingSurrogate) {return SparkGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);}
      public @NotNull String getDisplayName() {return SparkGeneratedModelUtil.getDisplayName(this);}
      @Override public @Nullable String getComment() {return SparkGeneratedModelUtil.getComment(this);}
      @Override public void setComment(@Nullable String comment) {SparkGeneratedModelUtil.setComment(this, comment);}
      @Override public boolean isAutoCreated() {return SparkGeneratedModelUtil.getAutoCreated(this);}
      /**
       * Calls to setSubstituted are ignored, and isSubstituted always reports false. This matches
       * the SUBSTITUTED default of false in _DEFAULTS.
       */
      public void setSubstituted(boolean v) {/* Not supported*/}
      public boolean isSubstituted() {return false;}
      private @NotNull List<NameValue> myProperties = Collections.emptyList();
      @Override public @NotNull List<NameValue> getProperties() {return myProperties;}
      /**
       * A null list is stored as the empty list, and any other list is copied into an
       * ImmutableList. Later changes to the caller's list are not seen, and the getter hands out a
       * list that cannot be modified. Guava's copyOf rejects null elements, so a list containing
       * null fails here rather than at export.
       */
      @Override public void setProperties(@Nullable List<NameValue> v) { myProperties = v != null ? ImmutableList.copyOf(v) : Collections.emptyList();}
      /**
       * The varargs array is wrapped by Arrays.asList and then copied by the list overload. The
       * stored list therefore does not follow later writes to the array.
       */
      @Override public void setProperties(NameValue... v) {setProperties(Arrays.asList(v));}
      /**
       * A value of 0 means no introspection version. It is neither exported nor restored as
       * anything else.
       */
      private int myIntrospectionVersion = 0;
      @Override public int getIntrospectionVersion() {return myIntrospectionVersion;}
      @Override public void setIntrospectionVersion(int v) {myIntrospectionVersion = v;}
      private @Nullable Date myIntrospectionTimestamp = null;
      @Override public @Nullable Date getIntrospectionTimestamp() {return myIntrospectionTimestamp;}
      @Override public void setIntrospectionTimestamp(@Nullable Date v) {myIntrospectionTimestamp = v;}
      private boolean myCurrent = false;
      @Override public boolean isCurrent() {return myCurrent;}
      @Override public void setCurrent(boolean v) {myCurrent = v;}
      private @Nullable String myLocation = null;
      @Override public @Nullable String getLocation() {return myLocation;}
      /**
       * StringUtil.nullize turns an empty string into null. Export then skips the value, so "" and
       * null cannot be told apart after a round trip.
       */
      @Override public void setLocation(@Nullable String v) {myLocation = StringUtil.nullize(v);}
      private @Nullable String myOwner = null;
      @Override public @Nullable String getOwner() {return myOwner;}
      @Override public void setOwner(@Nullable String v) {myOwner = StringUtil.nullize(v);}
      /**
       * A schema here reports no children.
       */
      @Override public boolean hasChildren() {return false;}

      /**
       * Only values that differ from their defaults are written: NO_NAME, false, 0, null and the
       * empty list are skipped. importProperties relies on this, because it restores the default
       * for every absent key. The default tested here and the one restored there must stay equal.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> v) {
        String name = getName();
        if (name != null && !eq(name, ModelConsts.NO_NAME)) v.accept("Name", PropertyConverter.export(name));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) v.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = isNameScripted();
        if (nameScripted) v.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) v.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = isOutdated();
        if (outdated) v.accept("Outdated", PropertyConverter.export(outdated));
        List<NameValue> properties = myProperties;
        if (!properties.isEmpty()) v.accept("Properties", PropertyConverter.exportListOfNameValue(properties));
        int introspectionVersion = myIntrospectionVersion;
        if (introspectionVersion != 0) v.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
        Date introspectionTimestamp = myIntrospectionTimestamp;
        if (introspectionTimestamp != null) v.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
        boolean current = myCurrent;
        if (current) v.accept("Current", PropertyConverter.export(current));
        String location = myLocation;
        if (location != null) v.accept("Location", PropertyConverter.export(location));
        String owner = myOwner;
        if (owner != null) v.accept("Owner", PropertyConverter.export(owner));
      }

      /**
       * All keys are read before any setter runs, and every property is assigned. A key missing
       * from the map resets that property to its default instead of keeping the current value, so
       * a partial map is not a partial update.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> v) {
        String name = v.get("Name");
        String nameSurrogate = v.get("NameSurrogate");
        String nameScripted = v.get("NameScripted");
        String nameQuoted = v.get("NameQuoted");
        String outdated = v.get("Outdated");
        String properties = v.get("Properties");
        String introspectionVersion = v.get("IntrospectionVersion");
        String introspectionTimestamp = v.get("IntrospectionTimestamp");
        String current = v.get("Current");
        String location = v.get("Location");
        String owner = v.get("Owner");
        // An absent "Name" becomes NO_NAME, which mirrors export leaving NO_NAME out.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setProperties(properties != null ? PropertyConverter.importListOfNameValue(properties) : Collections.emptyList());
        setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
        setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
        setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
        setLocation(location != null ? PropertyConverter.importString(location) : null);
        setOwner(owner != null ? PropertyConverter.importString(owner) : null);
      }

      /**
       * Each entry here needs a default at the same index in _DEFAULTS. Both arrays hold 12
       * entries.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {CURRENT, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, LOCATION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, OWNER, PROPERTIES, SUBSTITUTED};
      /**
       * This array runs parallel to _PROPERTIES, entry for entry: CURRENT is false,
       * INTROSPECTION_TIMESTAMP is null, INTROSPECTION_VERSION is 0, and so on through
       * SUBSTITUTED, which is false. Reordering or adding a property in one array without the
       * other pairs a property with the wrong default.
       */
      static final Object[] _DEFAULTS = {false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false};
      static final long _INTERNAL = 3593L;
      static final BasicMetaReference<SparkSchema, ?>[] _REFERENCES = null;

      /**
       * This table stands alone. Its parent, parent family, database and schema are all null, and
       * every child family is NullFamily.INSTANCE, so code walking up or down from it finds
       * nothing.
       */
      static final class LightTable extends LightBaseRegularNamedElement implements SparkTable {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<SparkTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SparkSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // The kinds returned are keys, columns and foreign keys. getFamilies below still returns
          // an empty list.
          return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN, ObjectKind.FOREIGN_KEY);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SparkKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<SparkTableColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SparkForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return SparkGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SparkGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          // The plain identity includes the surrogate part, the same as identity(true).
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SparkGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override @NotNull public boolean isElementSurrogate() {return SparkGeneratedModelUtil.isElementSurrogate(this);}
        public @NotNull String calculateDisplayOrder() {return SparkGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);}
        @Override public @NotNull String identity(boolean includingSurrogate) {return SparkGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);}
        public @NotNull String getDisplayName() {return SparkGeneratedModelUtil.getDisplayName(this);}
        @Override public boolean isSystem() {return SparkGeneratedModelUtil.isSystem(this);}
        @Override public void setSystem(boolean system) {SparkGeneratedModelUtil.setSystem(this, system);}
        @Override public boolean isTemporary() {return SparkGeneratedModelUtil.isTemporary(this); }
        @Override public void setTemporary(boolean temporary) {SparkGeneratedModelUtil.setTemporary(this, temporary);}
        @Override public boolean isAutoCreated() { return SparkGeneratedModelUtil.getAutoCreated(this); }
        private @Nullable String myComment = null;
        @Override public @Nullable String getComment() {return myComment;}
        /**
         * Empty comments are stored as null, so a blank comment does not appear in the export.
         */
        @Override public void setComment(@Nullable String v) {myComment = StringUtil.nullize(v);}
        private int myBucketsNum = 0;
        @Override public int getBucketsNum() {return myBucketsNum;}
        @Override public void setBucketsNum(int v) {myBucketsNum = v;}
        private @Nullable String myRowFormatSerde = null;
        @Override public @Nullable String getRowFormatSerde() {return myRowFormatSerde;}
        @Override public void setRowFormatSerde(@Nullable String v) {myRowFormatSerde = StringUtil.nullize(v);}
        private @NotNull List<NameValue> mySerdeProperties = Collections.emptyList();
        @Override public @NotNull List<NameValue> getSerdeProperties() {return mySerdeProperties;}
        /**
         * This follows the same rule as setProperties: null becomes the empty list, anything else
         * becomes an immutable copy, and null elements are rejected by copyOf.
         */
        @Override public void setSerdeProperties(@Nullable List<NameValue> v) { mySerdeProperties = v != null ? ImmutableList.copyOf(v) : Collections.emptyList();}
        @Override public void setSerdeProperties(NameValue... v) {setSerdeProperties(Arrays.asList(v));}
        private @Nullable String myInputFormat = null;
        @Override public @Nullable String getInputFormat() {return myInputFormat;}
        @Override public void setInputFormat(@Nullable String v) {myInputFormat = StringUtil.nullize(v);}
        private @Nullable String myOutputFormat = null;
        @Override public @Nullable String getOutputFormat() {return myOutputFormat;}
        @Override public void setOutputFormat(@Nullable String v) {myOutputFormat = StringUtil.nullize(v);}
        private @Nullable String myInputDriver = null;
        @Override public @Nullable String getInputDriver() {return myInputDriver;}
        @Override public void setInputDriver(@Nullable String v) {myInputDriver = StringUtil.nullize(v);}
        private @Nullable String myOutputDriver = null;
        @Override public @Nullable String getOutputDriver() {return myOutputDriver;}
        @Override public void setOutputDriver(@Nullable String v) {myOutputDriver = StringUtil.nullize(v);}
        private @Nullable String myLocation = null;
        @Override public @Nullable String getLocation() {return myLocation;}
        @Override public void setLocation(@Nullable String v) {myLocation = StringUtil.nullize(v);}
        private @NotNull List<NameValue> myProperties = Collections.emptyList();
        @Override public @NotNull List<NameValue> getProperties() {return myProperties;}
        @Override public void setProperties(@Nullable List<NameValue> v) { myProperties = v != null ? ImmutableList.copyOf(v) : Collections.emptyList();}
        @Override public void setProperties(NameValue... v) {setProperties(Arrays.asList(v));}
        /**
         * A table here reports no children, which is consistent with every child family being
         * NullFamily.INSTANCE.
         */
        public boolean hasChildren() {return false;}

        /**
         * Only non-default values are written here too. A zero bucket count, null strings, and
         * empty property lists are omitted.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> v) {
          String name = getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME)) v.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) v.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) v.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) v.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          String comment = myComment;
          if (comment != null) v.accept("Comment", PropertyConverter.export(comment));
          boolean outdated = isOutdated();
          if (outdated) v.accept("Outdated", PropertyConverter.export(outdated));
          int bucketsNum = myBucketsNum;
          // A bucket count of 0 counts as the unset value and is never written.
          if (bucketsNum != 0) v.accept("BucketsNum", PropertyConverter.export(bucketsNum));
          String rowFormatSerde = myRowFormatSerde;
          if (rowFormatSerde != null) v.accept("RowFormatSerde", PropertyConverter.export(rowFormatSerde));
          List<NameValue> serdeProperties = mySerdeProperties;
          if (!serdeProperties.isEmpty()) v.accept("SerdeProperties", PropertyConverter.exportListOfNameValue(serdeProperties));
          String inputFormat = myInputFormat;
          if (inputFormat != null) v.accept("InputFormat", PropertyConverter.export(inputFormat));
          String outputFormat = myOutputFormat;
          if (outputFormat != null) v.accept("OutputFormat", PropertyConverter.export(outputFormat));
          String inputDriver = myInputDriver;
          if (inputDriver != null) v.accept("InputDriver", PropertyConverter.export(inputDriver));
          String outputDriver = myOutputDriver;
          if (outputDriver != null) v.accept("OutputDriver", PropertyConverter.export(outputDriver));
          String location = myLocation;
          if (location != null) v.accept("Location", PropertyConverter.export(location));
          List<NameValue> properties = myProperties;
          if (!properties.isEmpty()) v.accept("Properties", PropertyConverter.exportListOfNameValue(properties));
        }
      }
    }
  }
}
