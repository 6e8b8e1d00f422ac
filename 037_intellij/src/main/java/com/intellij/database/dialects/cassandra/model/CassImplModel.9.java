package com.intellij.database.dialects.cassandra.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {


    /**
     * Root of the Cassandra meta model, built from the LightRoot meta object and the CassModel
     * interface.
     */
    public static final BasicMetaModel META = new BasicMetaModel(Dbms.CASSANDRA, LightRoot.META, CassModel.class);

    static final class LightRoot extends BaseModel.LightBaseRoot implements CassRoot {

        static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
        /**
         * Parallel to _PROPERTIES above: DBMS defaults to CASSANDRA, OUTDATED to false, and
         * SERVER_VERSION to null.
         */
        static final Object[] _DEFAULTS = {Dbms.CASSANDRA, false, null};
        static final BasicMetaReference<CassRoot, ?>[] _REFERENCES = null;

        static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements CassSchema {
            static final Object[] _DEFAULTS = {false, true, null, 0, ModelConsts.NO_NAME, false, false, false, false, null, false};
            static final BasicMetaReference<CassSchema, ?>[] _REFERENCES = null;

            static final class LightAggregate extends BaseModel.LightBaseRegularNamedElement implements CassAggregate {
                @Override
                @NotNull
                public ObjectKind getKind() {
                    ObjectKind kind = ObjectKind.AGGREGATE;
                    if (kind == null) {
                        $$$reportNull$$$0(0);
                    }
                    return kind;
                }

                /**
                 * A light aggregate is not linked into the schema tree. Parent, parent family,
                 * database and schema are always null here.
                 */
                @Override
                @Nullable
                public Schema getParent() {
                    return null;
                }

                @Override
                @Nullable
                public ModNamingFamily<CassAggregate> getParentFamily() {
                    return null;
                }

                @Override
                public BasicDatabase getDatabase() {
                    return null;
                }

                @Override
                public CassSchema getSchema() {
                    return null;
                }

                @Override
                @NotNull
                public List<ObjectKind> getFamilyKinds() {
                    // ARGUMENT is declared as the only child kind, even though getFamilies returns
                    // no family instances.
                    List list = Collections.singletonList(ObjectKind.ARGUMENT);
                    if (list == null) {
                        $$$reportNull$$$0(1);
                    }
                    return list;
                }

                @Override
                @NotNull
                public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                    // No child families are held, matching hasChildren returning false.
                    List list = Collections.emptyList();
                    if (list == null) {
                        $$$reportNull$$$0(2);
                    }
                    return list;
                }

                @Override
                @NotNull
                public ModPositioningNamingFamily<CassArgument> getArguments() {
                    // The single shared NullFamily is returned for every aggregate and cast to the
                    // positioning family type, so argument lookups always come back empty.
                    BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(3);
                    }
                    return (ModPositioningNamingFamily) family;
                }

                @Override
                @Nullable
                public String getRealName() {
                    return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
                }

                @Override
                @Nullable
                public String getNaturalName() {
                    return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                }

                @Override
                @NotNull
                public String identity() {
                    // The no-argument form always includes surrogate elements in the identity.
                    String identity = identity(true);
                    if (identity == null) {
                        $$$reportNull$$$0(4);
                    }
                    return identity;
                }

                @Override
                @NotNull
                public Iterable<? extends BasicElement> getPredecessors() {
                    JBIterable predecessors = CassGeneratedModelUtil.getPredecessors((BasicElement) this);
                    if (predecessors == null) {
                        $$$reportNull$$$0(5);
                    }
                    return predecessors;
                }

                @Override
                @NotNull
                public boolean isElementSurrogate() {
                    return CassGeneratedModelUtil.isElementSurrogate(this);
                }

                @NotNull
                public String calculateDisplayOrder() {
                    String displayOrder = CassGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
                    if (displayOrder == null) {
                        $$$reportNull$$$0(6);
                    }
                    return displayOrder;
                }

                @NotNull
                public String identity(boolean includingSurrogate) {
                    String identity = CassGeneratedModelUtil.identity(this, includingSurrogate);
                    if (identity == null) {
                        $$$reportNull$$$0(7);
                    }
                    return identity;
                }

                @NotNull
                public String getDisplayName() {
                    String displayName = CassGeneratedModelUtil.getDisplayName(this);
                    if (displayName == null) {
                        $$$reportNull$$$0(8);
                    }
                    return displayName;
                }

                @Override
                @Nullable
                public String getComment() {
                    return CassGeneratedModelUtil.getComment(this);
                }

                @Override
                public void setComment(@Nullable String comment) {
                    CassGeneratedModelUtil.setComment(this, comment);
                }

                @Override
                public boolean isInvalid() {
                    return CassGeneratedModelUtil.isInvalid(this);
                }

                @Override
                public void setInvalid(boolean invalid) {
                    CassGeneratedModelUtil.setInvalid(this, invalid);
                }

                @Override
                public boolean isObfuscated() {
                    return CassGeneratedModelUtil.isObfuscated(this);
                }

                @Override
                public void setObfuscated(boolean obfuscated) {
                    CassGeneratedModelUtil.setObfuscated(this, obfuscated);
                }

                @Override
                public boolean isWithDebugInfo() {
                    return CassGeneratedModelUtil.isWithDebugInfo(this);
                }

                @Override
                public void setWithDebugInfo(boolean withDebugInfo) {
                    CassGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
                }

                @Override
                @NotNull
                public List<SourceError> getErrors() {
                    List errors = CassGeneratedModelUtil.getErrors(this);
                    if (errors == null) {
                        $$$reportNull$$$0(9);
                    }
                    return errors;
                }

                @Override
                public void setErrors(@NotNull List<SourceError> errors) {
                    if (errors == null) {
                        $$$reportNull$$$0(10);
                    }
                    CassGeneratedModelUtil.setErrors(this, errors);
                }

                /**
                 * Convenience overload; the array is wrapped as a fixed-size list view before
                 * being stored.
                 */
                public void setErrors(SourceError... errors) {
                    setErrors(Arrays.asList(errors));
                }

                @Override
                @NotNull
                public DasRoutine.Kind getRoutineKind() {
                    DasRoutine.Kind routineKind = CassGeneratedModelUtil.getRoutineKind(this);
                    if (routineKind == null) {
                        $$$reportNull$$$0(11);
                    }
                    return routineKind;
                }

                @Override
                public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
                    if (routineKind == null) {
                        $$$reportNull$$$0(12);
                    }
                    CassGeneratedModelUtil.setRoutineKind(this, routineKind);
                }

                @Override
                public boolean isDeterministic() {
                    return CassGeneratedModelUtil.isDeterministic(this);
                }

                @Override
                public void setDeterministic(boolean deterministic) {
                    CassGeneratedModelUtil.setDeterministic(this, deterministic);
                }

                @Override
                public boolean isAutoCreated() {
                    // Read-only here; no setter for this flag appears in this class.
                    return CassGeneratedModelUtil.getAutoCreated(this);
                }

                /**
                 * Plain field rather than one stored through CassGeneratedModelUtil. 0 is the
                 * default, matching _DEFAULTS.
                 */
                private int mySourceTextLength = 0;

                @Override
                public int getSourceTextLength() {
                    return mySourceTextLength;
                }

                @Override
                public void setSourceTextLength(int sourceTextLength) {
                    mySourceTextLength = sourceTextLength;
                }

                @Nullable
                private String myFinalFunc = null;

                @Override
                @Nullable
                public String getFinalFunc() {
                    return myFinalFunc;
                }

                @Override
                public void setFinalFunc(@Nullable String finalFunc) {
                    // StringUtil.nullize turns "" into null, so an empty final function name is
                    // stored as unset and will not be exported. The same rule applies to StateFunc
                    // and InitCond.
                    myFinalFunc = StringUtil.nullize(finalFunc);
                }

                @Nullable
                private String myStateFunc = null;

                @Override
                @Nullable
                public String getStateFunc() {
                    return myStateFunc;
                }

                @Override
                public void setStateFunc(@Nullable String stateFunc) {
                    // Empty string becomes null, as in setFinalFunc.
                    myStateFunc = StringUtil.nullize(stateFunc);
                }

                /**
                 * Starts at the NO_DATA_TYPE marker rather than null, so getStateType always has a
                 * non-null value.
                 */
                @NotNull
                private DataType myStateType = ModelConsts.NO_DATA_TYPE;

                @Override
                @NotNull
                public DataType getStateType() {
                    // Reads the field into a local so the null check and the return see the same
                    // value.
                    DataType myStateType = this.myStateType;
                    if (myStateType == null) {
                        $$$reportNull$$$0(13);
                    }
                    return myStateType;
                }

                @Override
                public void setStateType(@NotNull DataType stateType) {
                    if (stateType == null) {
                        $$$reportNull$$$0(14);
                    }
                    // The @NotNull check only reports a null; it does not replace it. Pass
                    // NO_DATA_TYPE to mean "no state type".
                    myStateType = stateType;
                }

                @Nullable
                private String myInitCond = null;

                @Override
                @Nullable
                public String getInitCond() {
                    return myInitCond;
                }

                @Override
                public void setInitCond(@Nullable String initCond) {
                    // Empty string becomes null, so an empty initial condition cannot be told
                    // apart from none.
                    myInitCond = StringUtil.nullize(initCond);
                }

                /**
                 * Always false, consistent with the empty family list.
                 */
                public boolean hasChildren() {
                    return false;
                }

                /**
                 * Writes only properties that differ from their defaults: false flags, a 0 length,
                 * null strings and the NO_NAME / NO_DATA_TYPE markers are skipped. The output
                 * therefore has no entry for default values, and importProperties relies on that
                 * to restore them.
                 */
                @Override
                public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                    if (consumer == null) {
                        $$$reportNull$$$0(15);
                    }
                    String name = getName();
                    // NO_NAME is compared with CassImplModel.eq, so the marker is left out even
                    // when it arrives as an equal, separate instance.
                    if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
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
                    int sourceTextLength = mySourceTextLength;
                    // 0 is the default length and is never exported. A real length of 0 is
                    // indistinguishable from "not set".
                    if (sourceTextLength != 0) {
                        consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
                    }
                    String finalFunc = myFinalFunc;
                    if (finalFunc != null) {
                        consumer.accept("FinalFunc", PropertyConverter.export(finalFunc));
                    }
                    String stateFunc = myStateFunc;
                    if (stateFunc != null) {
                        consumer.accept("StateFunc", PropertyConverter.export(stateFunc));
                    }
                    DataType stateType = myStateType;
                    // NO_DATA_TYPE marks an unset state type and is left out like the other
                    // defaults.
                    if (stateType != null && !CassImplModel.eq(stateType, ModelConsts.NO_DATA_TYPE)) {
                        consumer.accept("StateType", PropertyConverter.export(stateType));
                    }
                    String initCond = myInitCond;
                    if (initCond != null) {
                        consumer.accept("InitCond", PropertyConverter.export(initCond));
                    }
                }

                /**
                 * Every property is assigned, not just the keys present. A missing key resets that
                 * property to its default rather than keeping the current value. For example,
                 * importing {"Name": "x"} clears a previously set FinalFunc back to null.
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
                    String outdated = _properties.get("Outdated");
                    String sourceTextLength = _properties.get("SourceTextLength");
                    String finalFunc = _properties.get("FinalFunc");
                    String stateFunc = _properties.get("StateFunc");
                    String stateType = _properties.get("StateType");
                    String initCond = _properties.get("InitCond");
                    // NO_NAME is the "no name" marker, and exportProperties never writes it.
                    // Reading it back when "Name" is absent restores the original state.
                    setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                    setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                    setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                    setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                    setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                    setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
                    setFinalFunc(finalFunc != null ? PropertyConverter.importString(finalFunc) : null);
                    setStateFunc(stateFunc != null ? PropertyConverter.importString(stateFunc) : null);
                    setStateType(stateType != null ? PropertyConverter.importDataType(stateType) : ModelConsts.NO_DATA_TYPE);
                    setInitCond(initCond != null ? PropertyConverter.importString(initCond) : null);
                }

                /**
                 * Property descriptors in alphabetical order by constant name. _DEFAULTS below is
                 * read position by position against this array, so adding, removing or reordering
                 * an entry here needs the same change there.
                 */
                static final BasicMetaProperty<?>[] _PROPERTIES = {LightAggregate.FINAL_FUNC, LightAggregate.INIT_COND, LightAggregate.NAME, LightAggregate.NAME_QUOTED, LightAggregate.NAME_SCRIPTED, LightAggregate.NAME_SURROGATE, LightAggregate.OUTDATED, LightAggregate.SOURCE_TEXT_LENGTH, LightAggregate.STATE_FUNC, LightAggregate.STATE_TYPE};
                /**
                 * Parallel to _PROPERTIES. FINAL_FUNC maps to null, NAME to NO_NAME,
                 * SOURCE_TEXT_LENGTH to 0, STATE_TYPE to NO_DATA_TYPE, and so on. These are the
                 * same values exportProperties leaves out and importProperties fills in for
                 * missing keys, so the three places must stay in agreement.
                 */
                static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_NAME, false, false, false, false, 0, null, ModelConsts.NO_DATA_TYPE};
                /**
                 * Same value as the one passed to the META constructor below; both must change
                 * together.
                 */
                static final long _INTERNAL = 12L;
                static final BasicMetaReference<CassAggregate, ?>[] _REFERENCES = null;

                static final class LightArgument extends LightArgumentBase implements CassArgument {
                    /**
                     * Argument meta object with no child kinds. It takes its properties,
                     * references and defaults from LightArgumentBase through the inherited static
                     * names.
                     */
                    static BasicMetaObject<CassArgument> META = new BasicMetaObject(ObjectKind.ARGUMENT, CassArgument.class, LightArgument::new, (BasicMetaProperty[]) LightArgument._PROPERTIES, (BasicMetaReference[]) LightArgument._REFERENCES, LightArgument._DEFAULTS, 3L, (BasicMetaObject[]) null);

                    @Override
                    @NotNull
                    public BasicMetaObject<CassArgument> getMetaObject() {
                        BasicMetaObject object = META;
                        if (object == null) {
                            $$$reportNull$$$0(0);
                        }
                        return object;
                    }

                    private static void $$$reportNull$$$0(int index) {
                        // Used only by getMetaObject, so the index is ignored and the message
                        // always names that method.
                        String message = String.format("@NotNull method %s.%s must not return null", "com/intellij/database/dialects/cassandra/model/CassImplModel$LightRoot$LightSchema$LightAggregate$LightArgument", "getMetaObject");
                        throw new IllegalStateException(message);
                    }
                }

                /**
                 * Registers ARGUMENT as this kind's only child kind, which matches getFamilyKinds.
                 * Each instance still reports no families and an empty argument family, so
                 * arguments are never held on a light aggregate.
                 */
                static BasicMetaObject<CassAggregate> META = new BasicMetaObject(ObjectKind.AGGREGATE, CassAggregate.class, LightAggregate::new, (BasicMetaProperty[]) LightAggregate._PROPERTIES, (BasicMetaReference[]) LightAggregate._REFERENCES, LightAggregate._DEFAULTS, 12L, new BasicMetaObject[]{LightArgument.META});

                @Override
                @NotNull
                public BasicMetaObject<CassAggregate> getMetaObject() {
                    BasicMetaObject object = META;
                    if (object == null) {
                        $$$reportNull$$$0(17);
                    }
                    return object;
                }

                // Builds and throws the error for a null @NotNull parameter (cases 10, 12, 14, 15, 16) or return value (all others)
                private static void $$$reportNull$$$0(int index) {
                    String format;
                    switch (index) {
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 16:
                            format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                            break;
                        default:
                            format = "@NotNull method %s.%s must not return null";
                            break;
                    }
                    int argCount;
                    switch (index) {
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 16:
                            argCount = 3;
                            break;
                        default:
                            argCount = 2;
                            break;
                    }
                    Object[] args = new Object[argCount];
                    switch (index) {
                        case 10:
                            args[0] = "errors";
                            break;
                        case 12:
                            args[0] = "routineKind";
                            break;
                        case 14:
                            args[0] = "stateType";
                            break;
                        case 15:
                            args[0] = "consumer";
                            break;
                        case 16:
                            args[0] = "_properties";
                            break;
                        default:
                            args[0] = "com/intellij/database/dialects/cassandra/model/CassImplModel$LightRoot$LightSchema$LightAggregate";
                            break;
                    }
                    switch (index) {
                        case 1:
                            args[1] = "getFamilyKinds";
                            break;
                        case 2:
                            args[1] = "getFamilies";
                            break;
                        case 3:
                            args[1] = "getArguments";
                            break;
                        case 4:
                        case 7:
                            args[1] = "identity";
                            break;
                        case 5:
                            args[1] = "getPredecessors";
                            break;
                        case 6:
                            args[1] = "calculateDisplayOrder";
                            break;
                        case 8:
                            args[1] = "getDisplayName";
                            break;
                        case 9:
                            args[1] = "getErrors";
                            break;
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 16:
                            args[1] = "com/intellij/database/dialects/cassandra/model/CassImplModel$LightRoot$LightSchema$LightAggregate";
                            break;
                        case 11:
                            args[1] = "getRoutineKind";
                            break;
                        case 13:
                            args[1] = "getStateType";
                            break;
                        case 17:
                            args[1] = "getMetaObject";
                            break;
                        default:
                            // Index 0 comes from getKind and falls through to this default branch.
                            args[1] = "getKind";
                            break;
                    }
                    switch (index) {
                        case 10:
                            args[2] = "setErrors";
                            break;
                        case 12:
                            args[2] = "setRoutineKind";
                            break;
                        case 14:
                            args[2] = "setStateType";
                            break;
                        case 15:
                            args[2] = "exportProperties";
                            break;
                        case 16:
                            args[2] = "importProperties";
                            break;
                        default:
                            break;
                    }
                    String message = String.format(format, args);
                    RuntimeException exception;
                    switch (index) {
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 16:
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
