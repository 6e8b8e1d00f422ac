package com.intellij.database.dialects.hive.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {
    /**
     * This is the meta model for the Hive dialect, built on the root's meta object and the
     * HiveModel interface.
     */
    public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);

    /**
     * This is the root of the Hive model tree. Schemas nest under it, tables under schemas, and
     * indexes under tables.
     */
    static final class LightRoot extends BaseModel.LightBaseRoot implements HiveRoot {

        /**
         * Root properties and their defaults pair by position: DBMS is HIVE, OUTDATED is false and
         * SERVER_VERSION is null.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{DBMS, OUTDATED, SERVER_VERSION};
        static final Object[] _DEFAULTS = new Object[]{Dbms.HIVE, false, null};
        /**
         * A null references array means the root declares no reference properties. The nested
         * types use the same convention.
         */
        static final BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

        static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements HiveSchema {

            static final Object[] _DEFAULTS = new Object[]{
                    null,
                    false,
                    null,
                    0,
                    null,
                    ModelConsts.NO_NAME,
                    false,
                    false,
                    false,
                    false,
                    null,
                    Collections.emptyList(),
                    false
                    };
            static final BasicMetaReference<HiveSchema, ?>[] _REFERENCES = null;

            static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements HiveTable {

                static final Object[] _DEFAULTS = new Object[]{
                        0,
                        null,
                        false,
                        null,
                        null,
                        null,
                        ModelConsts.NO_NAME,
                        false,
                        false,
                        false,
                        false,
                        null,
                        null,
                        Collections.emptyList(),
                        null,
                        Collections.emptyList(),
                        Collections.emptyList(),
                        null,
                        false,
                        false
                };
                static final BasicMetaReference<HiveTable, ?>[] _REFERENCES = null;

                /**
                 * This index element holds its own comment, columns, uniqueness, type and
                 * index-table name. Name handling and the other shared properties come from the
                 * base class and HiveGeneratedModelUtil.
                 */
                static final class LightIndex extends BaseModel.LightBaseRegularNamedElement implements HiveIndex {

                    @Override
                    @NotNull
                    public ObjectKind getKind() {
                        ObjectKind objectKind = ObjectKind.INDEX;
                        return objectKind;
                    }

                    /**
                     * This element never resolves its parent, database or schema, so callers must
                     * handle null from these getters.
                     */
                    @Override
                    @Nullable
                    public Table getParent() {
                        return null;
                    }

                    @Override
                    @Nullable
                    public ModNamingFamily<HiveIndex> getParentFamily() {
                        return null;
                    }

                    @Override
                    public BasicDatabase getDatabase() {
                        return null;
                    }

                    @Override
                    public HiveSchema getSchema() {
                        return null;
                    }

                    /**
                     * The index has no child kinds or families, in line with hasChildren()
                     * returning false.
                     */
                    @Override
                    @NotNull
                    public List<ObjectKind> getFamilyKinds() {
                        List<ObjectKind> emptyList = Collections.emptyList();
                        return emptyList;
                    }

                    @Override
                    @NotNull
                    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                        List<? extends ModFamily<? extends BasicModElement>> emptyList = Collections.emptyList();
                        return emptyList;
                    }

                    @Override
                    @Nullable
                    public String getRealName() {
                        return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
                    }

                    @Override
                    @Nullable
                    public String getNaturalName() {
                        return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                    }

                    /**
                     * The default identity includes surrogate parts. Use identity(false) to leave
                     * them out.
                     */
                    @Override
                    @NotNull
                    public String identity() {
                        String identity = identity(true);
                        return identity;
                    }

                    @Override
                    @NotNull
                    public Iterable<? extends BasicElement> getPredecessors() {
                        Iterable<? extends BasicElement> predecessors = HiveGeneratedModelUtil.getPredecessors((BasicColumniation) this);
                        return predecessors;
                    }

                    @Override
                    @NotNull
                    public boolean isElementSurrogate() {
                        return HiveGeneratedModelUtil.isElementSurrogate(this);
                    }

                    @NotNull
                    public String calculateDisplayOrder() {
                        String calculateDisplayOrder = HiveGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
                        return calculateDisplayOrder;
                    }

                    @NotNull
                    public String identity(boolean includingSurrogate) {
                        String identity = HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                        return identity;
                    }

                    @NotNull
                    public String getDisplayName() {
                        String displayName = HiveGeneratedModelUtil.getDisplayName(this);
                        return displayName;
                    }

                    @Override
                    @Nullable
                    public String getCondition() {
                        return HiveGeneratedModelUtil.getCondition((BasicIndex) this);
                    }

                    @Override
                    public void setCondition(@Nullable String condition) {
                        HiveGeneratedModelUtil.setCondition(this, condition);
                    }

                    @Override
                    public boolean isClustering() {
                        return HiveGeneratedModelUtil.isClustering(this);
                    }

                    @Override
                    public void setClustering(boolean clustering) {
                        HiveGeneratedModelUtil.setClustering(this, clustering);
                    }

                    public boolean isFunctionBased() {
                        return HiveGeneratedModelUtil.isFunctionBased(this);
                    }

                    public void setFunctionBased(boolean functionBased) {
                        HiveGeneratedModelUtil.setFunctionBased(this, functionBased);
                    }

                    /**
                     * This value is derived by HiveGeneratedModelUtil and has no setter here, so
                     * it is neither exported nor imported.
                     */
                    @Override
                    public boolean isAutoCreated() {
                        return HiveGeneratedModelUtil.getAutoCreated(this);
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
                        // nullize stores an empty string as null, so a blank comment counts as
                        // absent and is not exported.
                        myComment = StringUtil.nullize(comment);
                    }

                    @NotNull
                    private List<String> myColNames = Collections.emptyList();

                    @Override
                    @NotNull
                    public List<String> getColNames() {
                        List<String> colNames = this.myColNames;
                        return colNames;
                    }

                    @Override
                    public void setColNames(@Nullable List<String> colNames) {
                        // The list is copied into an ImmutableList, so later changes to the
                        // caller's list do not show here and the getter's result cannot be
                        // modified. Null becomes an empty list, while a null element inside the
                        // list throws.
                        myColNames = colNames != null ? ImmutableList.copyOf(colNames)
                                : Collections.<String>emptyList();
                    }

                    /**
                     * This varargs form wraps the array and goes through the list setter, so the
                     * copy and null-element rules above apply.
                     */
                    public void setColNames(String... colNames) {
                        setColNames(Arrays.asList(colNames));
                    }

                    @NotNull
                    private Set<String> myReverseColNames = Collections.emptySet();

                    @Override
                    @NotNull
                    public Set<String> getReverseColNames() {
                        Set<String> reverseColNames = this.myReverseColNames;
                        return reverseColNames;
                    }

                    @Override
                    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
                        // ImmutableSet drops duplicates and keeps the first-seen iteration order,
                        // and it also rejects null elements. A null set becomes the empty set.
                        Set<String> copy = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames)
                                : Collections.<String>emptySet();
                        myReverseColNames = copy;
                    }

                    private boolean myUnique = false;

                    @Override
                    public boolean isUnique() {
                        return myUnique;
                    }

                    @Override
                    public void setUnique(boolean unique) {
                        myUnique = unique;
                    }

                    @Nullable
                    private String myType = null;

                    @Override
                    @Nullable
                    public String getType() {
                        return myType;
                    }

                    @Override
                    public void setType(@Nullable String type) {
                        // An empty type string is stored as null, the same as no type.
                        myType = StringUtil.nullize(type);
                    }

                    @Nullable
                    private String myIndexTableName = null;

                    @Override
                    @Nullable
                    public String getIndexTableName() {
                        return myIndexTableName;
                    }

                    @Override
                    public void setIndexTableName(@Nullable String indexTableName) {
                        // An empty index table name is stored as null and then skipped on export.
                        myIndexTableName = StringUtil.nullize(indexTableName);
                    }

                    public boolean hasChildren() {
                        return false;
                    }

                    /**
                     * Only values that differ from their defaults are written. Absent keys are
                     * what importProperties turns back into defaults, so the two methods must
                     * agree on every property's default.
                     */
                    @Override
                    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                        String name = getName();
                        // NO_NAME stands for an unnamed index and is left out, as are null names.
                        if (name != null && !HiveImplModel.eq(name, ModelConsts.NO_NAME)) {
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
                        // isOutdated comes from the base element and is written only when true.
                        boolean outdated = isOutdated();
                        if (outdated) {
                            consumer.accept("Outdated", PropertyConverter.export(outdated));
                        }
                        List<String> colNames = myColNames;
                        if (!colNames.isEmpty()) {
                            // The list form keeps column order and duplicates, while the reverse
                            // names below use the set form.
                            consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
                        }
                        Set<String> reverseColNames = myReverseColNames;
                        if (!reverseColNames.isEmpty()) {
                            consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
                        }
                        boolean unique = myUnique;
                        if (unique) {
                            consumer.accept("Unique", PropertyConverter.export(unique));
                        }
                        String type = myType;
                        if (type != null) {
                            consumer.accept("Type", PropertyConverter.export(type));
                        }
                        String indexTableName = myIndexTableName;
                        if (indexTableName != null) {
                            consumer.accept("IndexTableName", PropertyConverter.export(indexTableName));
                        }
                    }

                    /**
                     * This overwrites every property rather than merging. A key absent from the
                     * map resets that property to its default, so an empty map returns the index
                     * to its initial state. Keys must match the names written by exportProperties
                     * exactly.
                     */
                    @Override
                    public void importProperties(@NotNull Map<String, String> _properties) {
                        String name = _properties.get("Name");
                        String nameSurrogate = _properties.get("NameSurrogate");
                        String nameScripted = _properties.get("NameScripted");
                        String nameQuoted = _properties.get("NameQuoted");
                        String comment = _properties.get("Comment");
                        String outdated = _properties.get("Outdated");
                        String colNames = _properties.get("ColNames");
                        String reverseColNames = _properties.get("ReverseColNames");
                        String unique = _properties.get("Unique");
                        String type = _properties.get("Type");
                        String indexTableName = _properties.get("IndexTableName");
                        // Export skips a NO_NAME name, so a missing "Name" key is read back as
                        // NO_NAME and the round trip preserves it.
                        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                        // setComment passes the value through nullize, so an imported empty string
                        // becomes null and will not be exported again.
                        setComment(comment != null ? PropertyConverter.importString(comment) : null);
                        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                        setColNames(colNames != null ? PropertyConverter.importListOfString(colNames)
                                : Collections.emptyList());
                        setReverseColNames(reverseColNames != null
                                ? PropertyConverter.importSetOfString(reverseColNames)
                                : Collections.emptySet());
                        setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
                        setType(type != null ? PropertyConverter.importString(type) : null);
                        setIndexTableName(
                                indexTableName != null ? PropertyConverter.importString(indexTableName) : null);
                    }

                    /**
                     * Properties are listed alphabetically by constant name. This order fixes the
                     * slot each default occupies in _DEFAULTS below.
                     */
                    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
                            COL_NAMES,
                            COMMENT,
                            INDEX_TABLE_NAME,
                            NAME,
                            NAME_QUOTED,
                            NAME_SCRIPTED,
                            NAME_SURROGATE,
                            OUTDATED,
                            REVERSE_COL_NAMES,
                            TYPE,
                            UNIQUE
                    };
                    /**
                     * Each entry is the default for the property at the same position in
                     * _PROPERTIES: COL_NAMES gets an empty list, NAME gets NO_NAME,
                     * REVERSE_COL_NAMES gets an empty set, and so on through UNIQUE = false. Both
                     * arrays have 11 entries, and reordering one without the other pairs a
                     * property with the wrong default.
                     */
                    static final Object[] _DEFAULTS = new Object[]{
                            Collections.emptyList(),
                            null,
                            null,
                            ModelConsts.NO_NAME,
                            false,
                            false,
                            false,
                            false,
                            Collections.emptySet(),
                            null,
                            false
                            };
                    /**
                     * The meta object below is built with the literal 8L rather than this field,
                     * so the two must be changed together.
                     */
                    static final long _INTERNAL = 8;
                    static final BasicMetaReference<HiveIndex, ?>[] _REFERENCES = null;
                    /**
                     * The factory LightIndex::new creates instances. The null child-meta array
                     * agrees with hasChildren() returning false and with the empty family lists.
                     */
                    static BasicMetaObject<HiveIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, HiveIndex.class, LightIndex::new, _PROPERTIES,
                            _REFERENCES, _DEFAULTS, 8L, (BasicMetaObject[]) null);

                    @Override
                    @NotNull
                    public BasicMetaObject<HiveIndex> getMetaObject() {
                        BasicMetaObject<HiveIndex> basicMetaObject = META;
                        return basicMetaObject;
                    }
                }
            }
        }
    }
}
