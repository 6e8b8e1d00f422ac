package com.intellij.database.dialects.snowflake.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.snowflake.model.properties.SFlakeTableKind;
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
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Snowflake model built on BaseModel. The nested Light classes keep each element's properties in
 * plain fields.
 */
public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  static final class LightRoot extends BaseModel.LightBaseRoot implements SFlakeRoot {

    /**
     * Index i of _PROPERTIES pairs with index i of _DEFAULTS, so edit the two arrays together.
     * DBMS defaults to Dbms.SNOWFLAKE, OUTDATED to false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.SNOWFLAKE, false, null};
    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements SFlakeDatabase {

        @Nullable
        private String myComment = null;

        private boolean myCurrent = false;

        /**
         * -1 marks an unset retention time and must stay equal to the -1 entry in _DEFAULTS below.
         */
        private int myRetentionTime = -1;
        /**
         * Positional defaults for this element's meta properties. Entry 7 is the -1 that matches
         * myRetentionTime's initial value.
         */
        static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false, -1, false,
                false};
        static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;

        /**
         * Schema leaf holding a comment, introspection state, several flags and a retention time.
         * It reports no children.
         */
        static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements SFlakeSchema {

            /**
             * Always false, which agrees with the false default listed for SUBSTITUTED. No field
             * backs this flag.
             */
            public boolean isSubstituted() {
                return false;
            }

            @Nullable
            private String myComment = null;

            @Nullable
            @Override
            public String getComment() {
                return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
                // An empty comment is stored as null, so "" is never exported and reads back as
                // null.
                myComment = StringUtil.nullize(comment);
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

            @Nullable
            @Override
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

            private boolean myTransientSc = false;

            @Override
            public boolean isTransientSc() {
                return myTransientSc;
            }

            @Override
            public void setTransientSc(boolean transientSc) {
                myTransientSc = transientSc;
            }

            private boolean myManagedAccess = false;

            @Override
            public boolean isManagedAccess() {
                return myManagedAccess;
            }

            @Override
            public void setManagedAccess(boolean managedAccess) {
                myManagedAccess = managedAccess;
            }

            /**
             * -1 means unset: export leaves it out and import restores it when the key is absent.
             * A retention time of 0 is a real value and is exported.
             */
            private int myRetentionTime = -1;

            @Override
            public int getRetentionTime() {
                return myRetentionTime;
            }

            @Override
            public void setRetentionTime(int retentionTime) {
                myRetentionTime = retentionTime;
            }

            @Override
            public boolean hasChildren() {
                return false;
            }

            /**
             * Writes only properties that differ from their defaults (NO_NAME, false, null, 0,
             * -1). importProperties puts the same defaults back for missing keys. Each skip
             * condition here must mirror the fallback there and the matching entry in _DEFAULTS,
             * or a value lost on export comes back wrong.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                if (null == consumer) {
                    $$$reportNull$$$0(15);
                }
                String name = getName();
                // A name equal to NO_NAME counts as no name and is left out. Import maps the
                // missing key back to NO_NAME.
                if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) {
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
                // Version 0 is the default and is not written.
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
                boolean transientSc = myTransientSc;
                if (transientSc) {
                    consumer.accept("TransientSc", PropertyConverter.export(transientSc));
                }
                boolean managedAccess = myManagedAccess;
                if (managedAccess) {
                    consumer.accept("ManagedAccess", PropertyConverter.export(managedAccess));
                }
                int retentionTime = myRetentionTime;
                if (retentionTime != -1) {
                    consumer.accept("RetentionTime", PropertyConverter.export(retentionTime));
                }
            }

            /**
             * Every setter runs, so a key missing from the map resets that property to its default
             * instead of keeping the current value. For example, a map holding only "Name" clears
             * an existing comment and puts retention time back to -1.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
                if (null == _properties) {
                    $$$reportNull$$$0(16);
                }
                String name = _properties.get("Name");
                String nameSurrogate = _properties.get("NameSurrogate");
                String nameScripted = _properties.get("NameScripted");
                String nameQuoted = _properties.get("NameQuoted");
                String comment = _properties.get("Comment");
                String outdated = _properties.get("Outdated");
                String introspectionVersion = _properties.get("IntrospectionVersion");
                String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
                String current = _properties.get("Current");
                String transientSc = _properties.get("TransientSc");
                String managedAccess = _properties.get("ManagedAccess");
                String retentionTime = _properties.get("RetentionTime");
                setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                // The value goes through setComment, so an empty imported string becomes null.
                setComment(comment != null ? PropertyConverter.importString(comment) : null);
                setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                setIntrospectionVersion(introspectionVersion != null
                        ? PropertyConverter.importInt(introspectionVersion) : 0);
                setIntrospectionTimestamp(introspectionTimestamp != null
                        ? PropertyConverter.importDate(introspectionTimestamp) : null);
                setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
                setTransientSc(transientSc != null ? PropertyConverter.importBoolean(transientSc) : false);
                setManagedAccess(managedAccess != null ? PropertyConverter.importBoolean(managedAccess) : false);
                setRetentionTime(retentionTime != null ? PropertyConverter.importInt(retentionTime) : -1);
            }

            /**
             * Listed alphabetically, and _DEFAULTS below follows the same order. For example, NAME
             * sits at index 5 with NO_NAME and RETENTION_TIME at index 10 with -1. A property
             * inserted here needs its default inserted at the same index.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {LightSchema.COMMENT, LightSchema.CURRENT,
                    LightSchema.INTROSPECTION_TIMESTAMP, LightSchema.INTROSPECTION_VERSION,
                    LightSchema.MANAGED_ACCESS, LightSchema.NAME, LightSchema.NAME_QUOTED,
                    LightSchema.NAME_SCRIPTED, LightSchema.NAME_SURROGATE, LightSchema.OUTDATED,
                    LightSchema.RETENTION_TIME, LightSchema.SUBSTITUTED, LightSchema.TRANSIENT_SC};
            static final Object[] _DEFAULTS = {null, false, null, 0, false, ModelConsts.NO_NAME, false, false,
                    false, false, -1, false, false};
            static final long _INTERNAL = 3594L;
            static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;

            /**
             * Standalone table with no parent, schema or database. It stores a comment, a table
             * kind, a clustering expression, a retention time and three stage option lists.
             */
            static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements SFlakeTable {
                @NotNull
                @Override
                public ObjectKind getKind() {
                    return ObjectKind.TABLE;
                }

                /**
                 * Returns null, as do getParentFamily, getDatabase and getSchema below, so callers
                 * must handle a table that is not attached to any schema.
                 */
                @Nullable
                @Override
                public Schema getParent() {
                    return null;
                }

                @Nullable
                @Override
                public ModNamingFamily<SFlakeTable> getParentFamily() {
                    return null;
                }

                @Override
                public BasicDatabase getDatabase() {
                    return null;
                }

                @Override
                public SFlakeSchema getSchema() {
                    return null;
                }

                @NotNull
                @Override
                public List<ObjectKind> getFamilyKinds() {
                    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY);
                }

                @NotNull
                @Override
                public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                    return Collections.emptyList();
                }

                /**
                 * Each child-family getter returns the shared NullFamily.INSTANCE rather than
                 * null, and getFamilies is empty, so this table holds no children of its own.
                 */
                @NotNull
                @Override
                public ModFamily<BasicModIndex> getIndices() {
                    return NullFamily.INSTANCE;
                }

                @NotNull
                @Override
                public ModNamingFamily<BasicModCheck> getChecks() {
                    return NullFamily.INSTANCE;
                }

                @NotNull
                @Override
                public ModPositioningNamingFamily<SFlakeTableColumn> getColumns() {
                    return NullFamily.INSTANCE;
                }

                @NotNull
                @Override
                public ModNamingFamily<SFlakeKey> getKeys() {
                    return NullFamily.INSTANCE;
                }

                @NotNull
                @Override
                public ModNamingFamily<SFlakeForeignKey> getForeignKeys() {
                    return NullFamily.INSTANCE;
                }

                @Nullable
                @Override
                public String getRealName() {
                    return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);
                }

                @Nullable
                @Override
                public String getNaturalName() {
                    return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                }

                @NotNull
                @Override
                public String identity() {
                    // The plain identity includes the surrogate part.
                    return identity(true);
                }

                @NotNull
                @Override
                public Iterable<? extends BasicElement> getPredecessors() {
                    return SFlakeGeneratedModelUtil.getPredecessors((BasicElement) this);
                }

                @Override
                public boolean isElementSurrogate() {
                    return SFlakeGeneratedModelUtil.isElementSurrogate(this);
                }

                @NotNull
                public String calculateDisplayOrder() {
                    return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
                }

                @NotNull
                @Override
                public String identity(boolean includingSurrogate) {
                    return SFlakeGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                }

                @NotNull
                public String getDisplayName() {
                    return SFlakeGeneratedModelUtil.getDisplayName(this);
                }

                @Override
                public boolean isSystem() {
                    return SFlakeGeneratedModelUtil.isSystem(this);
                }

                @Override
                public void setSystem(boolean system) {
                    SFlakeGeneratedModelUtil.setSystem(this, system);
                }

                @Override
                public boolean isTemporary() {
                    return SFlakeGeneratedModelUtil.isTemporary(this);
                }

                @Override
                public void setTemporary(boolean temporary) {
                    SFlakeGeneratedModelUtil.setTemporary(this, temporary);
                }

                @Override
                public boolean isAutoCreated() {
                    return SFlakeGeneratedModelUtil.getAutoCreated(this);
                }

                @Nullable
                private String myComment = null;

                @Nullable
                @Override
                public String getComment() {
                    return myComment;
                }

                @Override
                public void setComment(@Nullable String comment) {
                    myComment = StringUtil.nullize(comment);
                }

                @Nullable
                private SFlakeTableKind myTableKind = null;

                @Nullable
                @Override
                public SFlakeTableKind getTableKind() {
                    return myTableKind;
                }

                @Override
                public void setTableKind(@Nullable SFlakeTableKind tableKind) {
                    myTableKind = tableKind;
                }

                @Nullable
                private String myClusterBy = null;

                @Nullable
                @Override
                public String getClusterBy() {
                    return myClusterBy;
                }

                @Override
                public void setClusterBy(@Nullable String clusterBy) {
                    // Same nullize rule as the comment: an empty clustering expression is stored
                    // as null and not exported.
                    myClusterBy = StringUtil.nullize(clusterBy);
                }

                private int myRetentionTime = -1;

                @Override
                public int getRetentionTime() {
                    return myRetentionTime;
                }

                @Override
                public void setRetentionTime(int retentionTime) {
                    myRetentionTime = retentionTime;
                }

                /**
                 * Never null. A null passed to the setter becomes the empty list, and export skips
                 * an empty list.
                 */
                @NotNull
                private List<NameValue> myStageFileFormat = Collections.emptyList();

                @NotNull
                @Override
                public List<NameValue> getStageFileFormat() {
                    return myStageFileFormat;
                }

                @Override
                public void setStageFileFormat(@Nullable List<NameValue> stageFileFormat) {
                    // ImmutableList.copyOf snapshots the input. Later changes to the caller's list
                    // do not reach this table, and the list returned by the getter cannot be
                    // modified. Guava's copyOf rejects null elements with a NullPointerException.
                    myStageFileFormat = stageFileFormat != null ? ImmutableList.copyOf(stageFileFormat) : Collections.emptyList();
                }

                @Override
                public void setStageFileFormat(NameValue... stageFileFormat) {
                    // The varargs array is wrapped and then copied by the list setter, so changing
                    // the array afterwards has no effect.
                    setStageFileFormat(Arrays.asList(stageFileFormat));
                }

                @NotNull
                private List<NameValue> myStageCopyOptions = Collections.emptyList();

                @NotNull
                @Override
                public List<NameValue> getStageCopyOptions() {
                    return myStageCopyOptions;
                }

                @Override
                public void setStageCopyOptions(@Nullable List<NameValue> stageCopyOptions) {
                    // Same copy-on-set rule as the stage file format: null becomes empty and null
                    // elements are rejected.
                    myStageCopyOptions = stageCopyOptions != null ? ImmutableList.copyOf(stageCopyOptions) : Collections.emptyList();
                }

                @Override
                public void setStageCopyOptions(NameValue... stageCopyOptions) {
                    setStageCopyOptions(Arrays.asList(stageCopyOptions));
                }

                @NotNull
                private List<NameValue> myStageLocation = Collections.emptyList();

                @NotNull
                @Override
                public List<NameValue> getStageLocation() {
                    return myStageLocation;
                }

                @Override
                public void setStageLocation(@Nullable List<NameValue> stageLocation) {
                    myStageLocation = stageLocation != null ? ImmutableList.copyOf(stageLocation) : Collections.emptyList();
                }

                @Override
                public void setStageLocation(NameValue... stageLocation) {
                    setStageLocation(Arrays.asList(stageLocation));
                }

                @Override
                public boolean hasChildren() {
                    return false;
                }

                @Override
                public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                    if (null == consumer) {
                        $$$reportNull$$$0(16);
                    }
                    // One Object slot is reused for every property, so primitives are boxed here
                    // and cast back before export.
                    Object value;

                    value = getName();
                    if (value != null && !SFlakeImplModel.eq(value, ModelConsts.NO_NAME)) {
                        consumer.accept("Name", PropertyConverter.export((String)value));
                    }

                    value = isNameSurrogate();
                    if ((boolean)value) {
                        consumer.accept("NameSurrogate", PropertyConverter.export((boolean)value));
                    }

                    value = isNameScripted();
                    if ((boolean)value) {
                        consumer.accept("NameScripted", PropertyConverter.export((boolean)value));
                    }

                    value = isNameQuoted();
                    if ((boolean)value) {
                        consumer.accept("NameQuoted", PropertyConverter.export((boolean)value));
                    }

                    value = myComment;
                    if (value != null) {
                        consumer.accept("Comment", PropertyConverter.export((String)value));
                    }

                    value = isOutdated();
                    if ((boolean)value) {
                        consumer.accept("Outdated", PropertyConverter.export((boolean)value));
                    }

                    value = myTableKind;
                    if (value != null) {
                        consumer.accept("TableKind", PropertyConverter.export((SFlakeTableKind)value));
                    }

                    value = myClusterBy;
                    if (value != null) {
                        consumer.accept("ClusterBy", PropertyConverter.export((String)value));
                    }

                    value = myRetentionTime;
                    // -1 is the unset retention time and is not written. The boxed value is
                    // compared through eq rather than by reference.
                    if (!SFlakeImplModel.eq(value, -1)) {
                        consumer.accept("RetentionTime", PropertyConverter.export((int)value));
                    }

                    // Empty stage lists are left out. Because the setters turn null into the empty
                    // list, null and empty export the same way.
                    value = myStageFileFormat;
                    if (!((List)value).isEmpty()) {
                        consumer.accept("StageFileFormat", PropertyConverter.exportListOfNameValue((List)value));
                    }

                    value = myStageCopyOptions;
                    if (!((List)value).isEmpty()) {
                        consumer.accept("StageCopyOptions", PropertyConverter.exportListOfNameValue((List)value));
                    }

                    value = myStageLocation;
                    if (!((List)value).isEmpty()) {
                        consumer.accept("StageLocation", PropertyConverter.exportListOfNameValue((List)value));
                    }
                }
            }
        }
    }
  }
}
