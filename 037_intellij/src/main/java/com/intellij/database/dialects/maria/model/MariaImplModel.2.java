package com.intellij.database.dialects.maria.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaImplModel extends BaseModel implements MariaModel {

    public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META,
                                                                 MariaModel.class);

    static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {

        /**
         * The root's defaults are listed by position in _DEFAULTS. DBMS is MARIA, casing is
         * unknown, the engines and server version are null, and outdated is false.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
            LightRoot.DBMS, LightRoot.DEFAULT_CASING, LightRoot.DEFAULT_ENGINE, LightRoot.DEFAULT_TMP_ENGINE,
            LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
        static final Object[] _DEFAULTS = new Object[]{
            Dbms.MARIA, LightRoot.UNKNOWN_CASING, null, null, false, null};
        static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;

        static final class LightSchema extends BaseModel.LightBaseRegularNamedElement
            implements MariaSchema {

            @Nullable
            private String myCollation = null;
            /**
             * Defaults for schema properties, matched by position. The property array they pair
             * with is defined on the interface side.
             */
            static final Object[] _DEFAULTS = new Object[]{
                null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
            static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;

            static final class LightTable extends BaseModel.LightBaseRegularNamedElement
                implements MariaTable {

                /**
                 * A light table has no child elements. Each family getter returns the shared
                 * NullFamily cast to the requested type, and hasChildren returns false to match.
                 */
                @Override
                @NotNull
                public ModPositioningNamingFamily<MariaTableColumn> getColumns() {
                    NullFamily family = NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(5);
                    }

                    return (ModPositioningNamingFamily) family;
                }

                @Override
                @NotNull
                public ModNamingFamily<MariaIndex> getIndices() {
                    NullFamily family = NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(6);
                    }

                    return (ModNamingFamily) family;
                }

                @Override
                @NotNull
                public ModNamingFamily<MariaKey> getKeys() {
                    NullFamily family = NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(7);
                    }

                    return (ModNamingFamily) family;
                }

                @Override
                @NotNull
                public ModNamingFamily<MariaForeignKey> getForeignKeys() {
                    NullFamily family = NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(8);
                    }

                    return (ModNamingFamily) family;
                }

                @Override
                @NotNull
                public ModNamingFamily<MariaTrigger> getTriggers() {
                    NullFamily family = NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(9);
                    }

                    return (ModNamingFamily) family;
                }

                @Override
                @Nullable
                public String getRealName() {
                    return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
                }

                @Override
                @Nullable
                public String getNaturalName() {
                    return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                }

                /**
                 * Same as identity(true), which includes surrogate parts of the identity.
                 */
                @Override
                @NotNull
                public String identity() {
                    String identity = this.identity(true);
                    if (identity == null) {
                        $$$reportNull$$$0(10);
                    }

                    return identity;
                }

                @Override
                @NotNull
                public Iterable<? extends BasicElement> getPredecessors() {
                    JBIterable predecessors = MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
                    if (predecessors == null) {
                        $$$reportNull$$$0(11);
                    }

                    return predecessors;
                }

                @Override
                @NotNull
                public boolean isElementSurrogate() {
                    return MariaGeneratedModelUtil.isElementSurrogate(this);
                }

                @NotNull
                public String calculateDisplayOrder() {
                    String displayOrder = MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
                    if (displayOrder == null) {
                        $$$reportNull$$$0(12);
                    }

                    return displayOrder;
                }

                @Override
                @NotNull
                public String identity(boolean includingSurrogate) {
                    String identity = MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                    if (identity == null) {
                        $$$reportNull$$$0(13);
                    }

                    return identity;
                }

                @NotNull
                public String getDisplayName() {
                    String displayName = MariaGeneratedModelUtil.getDisplayName(this);
                    if (displayName == null) {
                        $$$reportNull$$$0(14);
                    }

                    return displayName;
                }

                @Override
                public boolean isTemporary() {
                    return MariaGeneratedModelUtil.isTemporary(this);
                }

                @Override
                public void setTemporary(boolean temporary) {
                    MariaGeneratedModelUtil.setTemporary(this, temporary);
                }

                @Override
                public boolean isAutoCreated() {
                    return MariaGeneratedModelUtil.getAutoCreated(this);
                }

                @Nullable
                private String myComment = null;

                @Override
                @Nullable
                public String getComment() {
                    return myComment;
                }

                /**
                 * Blank comments are stored as null, so they are not exported.
                 */
                @Override
                public void setComment(@Nullable String comment) {
                    this.myComment = StringUtil.nullize(comment);
                }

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
                private String myEngine = null;

                @Override
                @Nullable
                public String getEngine() {
                    return myEngine;
                }

                @Override
                public void setEngine(@Nullable String engine) {
                    this.myEngine = StringUtil.nullize(engine);
                }

                @Nullable
                private String myCollation = null;

                @Override
                @Nullable
                public String getCollation() {
                    return myCollation;
                }

                @Override
                public void setCollation(@Nullable String collation) {
                    this.myCollation = StringUtil.nullize(collation);
                }

                public boolean hasChildren() {
                    return false;
                }

                /**
                 * Leaves out default values: the name when it equals NO_NAME, false flags, and
                 * null strings. importProperties restores those defaults.
                 */
                @Override
                public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                    if (consumer == null) {
                        $$$reportNull$$$0(15);
                    }

                    String name = this.getName();
                    // NO_NAME is the default name, so it is not exported. When the key is missing,
                    // importProperties sets the name back to NO_NAME.
                    if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                        consumer.accept("Name", PropertyConverter.export(name));
                    }

                    boolean nameSurrogate = this.isNameSurrogate();
                    if (nameSurrogate) {
                        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
                    }

                    boolean nameScripted = this.isNameScripted();
                    if (nameScripted) {
                        consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
                    }

                    boolean nameQuoted = this.isNameQuoted();
                    if (nameQuoted) {
                        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
                    }

                    String comment = this.myComment;
                    if (comment != null) {
                        consumer.accept("Comment", PropertyConverter.export(comment));
                    }

                    boolean outdated = this.isOutdated();
                    if (outdated) {
                        consumer.accept("Outdated", PropertyConverter.export(outdated));
                    }

                    boolean system = this.mySystem;
                    if (system) {
                        consumer.accept("System", PropertyConverter.export(system));
                    }

                    String engine = this.myEngine;
                    if (engine != null) {
                        consumer.accept("Engine", PropertyConverter.export(engine));
                    }

                    String collation = this.myCollation;
                    if (collation != null) {
                        consumer.accept("Collation", PropertyConverter.export(collation));
                    }
                }

                /**
                 * A key missing from the map resets its property to the default rather than
                 * leaving the current value. Comment, engine and collation also pass through
                 * nullize in their setters.
                 */
                @Override
                public void importProperties(@NotNull Map<String, String> _properties) {
                    if (_properties == null) {
                        $$$reportNull$$$0(16);
                    }

                    String name = _properties.get("Name");
                    String nameSurrogate = _properties.get("NameSurrogate");
                    String nameScripted = _properties.get("NameScripted");
                    String nameQuoted = _properties.get("NameQuoted");
                    String comment = _properties.get("Comment");
                    String outdated = _properties.get("Outdated");
                    String system = _properties.get("System");
                    String engine = _properties.get("Engine");
                    String collation = _properties.get("Collation");

                    this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                    this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                    this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                    this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                    this.setComment(comment != null ? PropertyConverter.importString(comment) : null);
                    this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                    this.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
                    this.setEngine(engine != null ? PropertyConverter.importString(engine) : null);
                    this.setCollation(collation != null ? PropertyConverter.importString(collation) : null);
                }

                /**
                 * Alphabetical by constant name, and _DEFAULTS below follows the same order by
                 * position. COLLATION, COMMENT and ENGINE default to null, NAME defaults to
                 * NO_NAME, and the remaining flags default to false.
                 */
                static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
                    LightTable.COLLATION, LightTable.COMMENT, LightTable.ENGINE, LightTable.NAME,
                    LightTable.NAME_QUOTED, LightTable.NAME_SCRIPTED, LightTable.NAME_SURROGATE,
                    LightTable.OUTDATED, LightTable.SYSTEM};
                static final Object[] _DEFAULTS = new Object[]{
                    null, null, null, ModelConsts.NO_NAME, false, false, false, false, false};
                static final long _INTERNAL = 3;
                static final BasicMetaReference<MariaTable, ?>[] _REFERENCES = null;

                static final class LightCheck extends BaseModel.LightBaseRegularNamedElement
                    implements MariaCheck {

                    @Override
                    @NotNull
                    public ObjectKind getKind() {
                        ObjectKind kind = ObjectKind.CHECK;
                        if (kind == null) {
                            $$$reportNull$$$0(0);
                        }

                        return kind;
                    }

                    /**
                     * This light check has no parent, parent family, database or schema. Each of
                     * these getters returns null, and code that walks up from a check has to
                     * handle that.
                     */
                    @Override
                    @Nullable
                    public Table getParent() {
                        return null;
                    }

                    @Override
                    @Nullable
                    public ModNamingFamily<MariaCheck> getParentFamily() {
                        return null;
                    }

                    @Override
                    public BasicDatabase getDatabase() {
                        return null;
                    }

                    @Override
                    public MariaSchema getSchema() {
                        return null;
                    }

                    /**
                     * A check has no child families, so both family getters return a fixed empty
                     * list.
                     */
                    @Override
                    @NotNull
                    public List<ObjectKind> getFamilyKinds() {
                        List kinds = Collections.emptyList();
                        if (kinds == null) {
                            $$$reportNull$$$0(1);
                        }

                        return kinds;
                    }

                    @Override
                    @NotNull
                    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                        List families = Collections.emptyList();
                        if (families == null) {
                            $$$reportNull$$$0(2);
                        }

                        return families;
                    }

                    @Override
                    @Nullable
                    public String getRealName() {
                        return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
                    }

                    @Override
                    @Nullable
                    public String getNaturalName() {
                        return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                    }

                    @Override
                    @NotNull
                    public String identity() {
                        String identity = this.identity(true);
                        if (identity == null) {
                            $$$reportNull$$$0(3);
                        }

                        return identity;
                    }

                    @Override
                    @NotNull
                    public Iterable<? extends BasicElement> getPredecessors() {
                        Iterable predecessors = MariaGeneratedModelUtil.getPredecessors((BasicColumniation) this);
                        if (predecessors == null) {
                            $$$reportNull$$$0(4);
                        }

                        return predecessors;
                    }

                    @Override
                    @NotNull
                    public boolean isElementSurrogate() {
                        return MariaGeneratedModelUtil.isElementSurrogate(this);
                    }

                    @NotNull
                    public String calculateDisplayOrder() {
                        String displayOrder = MariaGeneratedModelUtil.calculateDisplayOrder((BasicCheck) this);
                        if (displayOrder == null) {
                            $$$reportNull$$$0(5);
                        }

                        return displayOrder;
                    }

                    @NotNull
                    public String identity(boolean includingSurrogate) {
                        String identity = MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                        if (identity == null) {
                            $$$reportNull$$$0(6);
                        }

                        return identity;
                    }

                    @NotNull
                    public String getDisplayName() {
                        String displayName = MariaGeneratedModelUtil.getDisplayName(this);
                        if (displayName == null) {
                            $$$reportNull$$$0(7);
                        }

                        return displayName;
                    }

                    /**
                     * Comment, disabled and the deferral flags are not stored in fields here. They
                     * go through MariaGeneratedModelUtil, and exportProperties does not write
                     * them.
                     */
                    @Override
                    @Nullable
                    public String getComment() {
                        return MariaGeneratedModelUtil.getComment(this);
                    }

                    @Override
                    public void setComment(@Nullable String comment) {
                        MariaGeneratedModelUtil.setComment(this, comment);
                    }

                    @Override
                    public boolean isDisabled() {
                        return MariaGeneratedModelUtil.isDisabled(this);
                    }

                    @Override
                    public void setDisabled(boolean disabled) {
                        MariaGeneratedModelUtil.setDisabled(this, disabled);
                    }

                    @Override
                    public boolean isDeferrable() {
                        return MariaGeneratedModelUtil.isDeferrable(this);
                    }

                    @Override
                    public void setDeferrable(boolean deferrable) {
                        MariaGeneratedModelUtil.setDeferrable(this, deferrable);
                    }

                    @Override
                    public boolean isInitiallyDeferred() {
                        return MariaGeneratedModelUtil.isInitiallyDeferred(this);
                    }

                    @Override
                    public void setInitiallyDeferred(boolean initiallyDeferred) {
                        MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
                    }

                    @NotNull
                    private List<String> myColNames = Collections.emptyList();

                    @Override
                    @NotNull
                    public List<String> getColNames() {
                        List colNames = this.myColNames;
                        if (colNames == null) {
                            $$$reportNull$$$0(8);
                        }

                        return colNames;
                    }

                    /**
                     * A null list is stored as the empty list and any other list as an immutable
                     * copy. The getter therefore never returns null, and callers cannot change the
                     * stored names.
                     */
                    @Override
                    public void setColNames(@Nullable List<String> colNames) {
                        this.myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
                    }

                    /**
                     * Varargs convenience form. The array is wrapped as a list and then copied by
                     * the list overload, so changing the array afterwards does not affect the
                     * check.
                     */
                    public void setColNames(String ... colNames) {
                        this.setColNames(Arrays.<String>asList(colNames));
                    }

                    @Nullable
                    private String myPredicate = null;

                    @Override
                    @Nullable
                    public String getPredicate() {
                        return myPredicate;
                    }

                    /**
                     * Blank predicates are stored as null through StringUtil.nullize, which keeps
                     * them out of exportProperties.
                     */
                    @Override
                    public void setPredicate(@Nullable String predicate) {
                        this.myPredicate = StringUtil.nullize(predicate);
                    }

                    private boolean myAutoCreated = false;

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

                    /**
                     * Writes only the properties that differ from their defaults: a name other
                     * than NO_NAME, true flags, a non-empty ColNames list, and a non-null
                     * predicate. importProperties fills in the missing keys again, so an export
                     * followed by an import gives back the same state.
                     */
                    @Override
                    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                        if (consumer == null) {
                            $$$reportNull$$$0(9);
                        }

                        String name = this.getName();
                        if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                            consumer.accept("Name", PropertyConverter.export(name));
                        }

                        boolean nameSurrogate = this.isNameSurrogate();
                        if (nameSurrogate) {
                            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
                        }

                        boolean nameScripted = this.isNameScripted();
                        if (nameScripted) {
                            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
                        }

                        boolean nameQuoted = this.isNameQuoted();
                        if (nameQuoted) {
                            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
                        }

                        boolean outdated = this.isOutdated();
                        if (outdated) {
                            consumer.accept("Outdated", PropertyConverter.export(outdated));
                        }

                        // myColNames is never null, because setColNames replaces null with an
                        // empty list. That makes isEmpty safe to call here without a null check.
                        List<String> colNames = this.myColNames;
                        if (!colNames.isEmpty()) {
                            consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
                        }

                        String predicate = this.myPredicate;
                        if (predicate != null) {
                            consumer.accept("Predicate", PropertyConverter.export(predicate));
                        }

                        boolean autoCreated = this.myAutoCreated;
                        if (autoCreated) {
                            consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
                        }
                    }

                    /**
                     * Resets every property from the map, not just the keys it contains. A missing
                     * key restores the value in _DEFAULTS, so importing an empty map returns the
                     * check to its defaults. This matches exportProperties, which leaves out
                     * default values.
                     */
                    @Override
                    public void importProperties(@NotNull Map<String, String> _properties) {
                        if (_properties == null) {
                            $$$reportNull$$$0(10);
                        }

                        String name = _properties.get("Name");
                        String nameSurrogate = _properties.get("NameSurrogate");
                        String nameScripted = _properties.get("NameScripted");
                        String nameQuoted = _properties.get("NameQuoted");
                        String outdated = _properties.get("Outdated");
                        String colNames = _properties.get("ColNames");
                        String predicate = _properties.get("Predicate");
                        String autoCreated = _properties.get("AutoCreated");

                        this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                        this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                        this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                        this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                        this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                        // setColNames makes an immutable copy, so later changes to the imported
                        // list do not affect this check.
                        this.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
                        this.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
                        this.setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
                    }

                    /**
                     * These properties are listed in alphabetical order by constant name, and
                     * _DEFAULTS below is matched to them by position. Index 0 is AUTO_CREATED with
                     * false, index 1 is COL_NAMES with an empty list, and so on. Any change to one
                     * array needs the same change to the other.
                     */
                    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
                        LightCheck.AUTO_CREATED, LightCheck.COL_NAMES, LightCheck.NAME, LightCheck.NAME_QUOTED,
                        LightCheck.NAME_SCRIPTED, LightCheck.NAME_SURROGATE, LightCheck.OUTDATED,
                        LightCheck.PREDICATE};
                    static final Object[] _DEFAULTS = new Object[]{
                        false, Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, null};
                    /**
                     * Passed to BasicMetaObject together with the property arrays. LightTable uses
                     * 3 here.
                     */
                    static final long _INTERNAL = 2;
                    static final BasicMetaReference<MariaCheck, ?>[] _REFERENCES = null;

                    /**
                     * Metadata for a check. LightCheck::new is the factory, and the final argument
                     * null means there are no child meta objects, which fits hasChildren returning
                     * false.
                     */
                    static BasicMetaObject<MariaCheck> META = new BasicMetaObject(
                        ObjectKind.CHECK, MariaCheck.class, LightCheck::new,
                        (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES,
                        _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

                    @Override
                    @NotNull
                    public BasicMetaObject<MariaCheck> getMetaObject() {
                        BasicMetaObject metaObject = META;
                        if (metaObject == null) {
                            $$$reportNull$$$0(11);
                        }

                        return metaObject;
                    }

                    private static void $$$reportNull$$$0(int i) {
                        String format;
                        switch (i) {
                            case 9:
                            case 10:
                                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                                break;
                            default:
                                format = "@NotNull method %s.%s must not return null";
                                break;
                        }

                        int argCount;
                        // The array length must match the number of %s placeholders in the chosen
                        // format: three for argument errors, two for return errors.
                        switch (i) {
                            case 9:
                            case 10:
                                argCount = 3;
                                break;
                            default:
                                argCount = 2;
                                break;
                        }

                        Object[] args = new Object[argCount];
                        switch (i) {
                            case 9:
                                args[0] = "consumer";
                                break;
                            case 10:
                                args[0] = "_properties";
                                break;
                            default:
                                args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot$LightSchema$LightTable$LightCheck";
                                break;
                        }

                        // The second value is the method name for return errors. For argument
                        // errors it is the class path, because the argument format puts the
                        // parameter name first.
                        switch (i) {
                            case 1:
                                args[1] = "getFamilyKinds";
                                break;
                            case 2:
                                args[1] = "getFamilies";
                                break;
                            case 3:
                            case 6:
                                args[1] = "identity";
                                break;
                            case 4:
                                args[1] = "getPredecessors";
                                break;
                            case 5:
                                args[1] = "calculateDisplayOrder";
                                break;
                            case 7:
                                args[1] = "getDisplayName";
                                break;
                            case 8:
                                args[1] = "getColNames";
                                break;
                            case 9:
                            case 10:
                                args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot$LightSchema$LightTable$LightCheck";
                                break;
                            case 11:
                                args[1] = "getMetaObject";
                                break;
                            default:
                                args[1] = "getKind";
                                break;
                        }

                        // Only argument errors have a third value, the method name. Return errors
                        // leave the array at two entries.
                        switch (i) {
                            case 9:
                                args[2] = "exportProperties";
                                break;
                            case 10:
                                args[2] = "importProperties";
                                break;
                            default:
                                break;
                        }

                        String message = String.format(format, args);
                        RuntimeException exception;
                        // A null argument is the caller's fault, so it becomes
                        // IllegalArgumentException. A null return is a broken guarantee inside
                        // this class, so it becomes IllegalStateException.
                        switch (i) {
                            case 9:
                            case 10:
                                exception = new IllegalArgumentException(message);
                                break;
                            default:
                                exception = new IllegalStateException(message);
                                break;
                        }
                        throw exception;
                    }
                }
            }
        }
    }
}
