package com.intellij.database.dialects.generic.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {

    /**
     * Schema element of the generic model. Its stored properties live in the delegate
     * (myDelegate); this wrapper adds change tracking, the parent link and five child families:
     * sequences, tables, views, routines and packages.
     */
    static final class Schema extends BaseRegularNamedElement<GenericSchema> implements GenericSchema {
        private boolean mySubstituted;
        private final BaseNamingFamily<? extends GenericSequence, Sequence> mySequences;
        private final BaseNamingFamily<? extends GenericTable, Table> myTables;
        private final BaseNamingFamily<? extends GenericView, View> myViews;
        private final BaseNamingFamily<? extends GenericRoutine, Routine> myRoutines;
        private final BaseNamingFamily<? extends GenericPackage, Package> myPackages;

        @Override
        @NotNull
        public ObjectKind getKind() {
            ObjectKind objectKind = ObjectKind.SCHEMA;
            if (objectKind == null) {
                $$$reportNull$$$0(0);
            }
            return objectKind;
        }

        /**
         * The family fields are created in the same order as getFamilyKinds and getFamilies list
         * them. Keep the constructor, both lists, familyOf and hasChildren in step when a family
         * is added or removed.
         */
        private Schema(@NotNull BaseFamily<GenericSchema, Schema> baseFamily, @Nullable GenericSchema genericSchema) {
            super(baseFamily, genericSchema);
            this.mySubstituted = false;
            this.mySequences = new BaseNamingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
            this.myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
            this.myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
            this.myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
            this.myPackages = new BaseNamingFamily<>(this, ObjectKind.PACKAGE, Package::new);
            // This null check on baseFamily runs only after super(...) and the family fields are
            // set up, so a null family may already have been passed to the superclass constructor
            // before the error is raised.
            if (baseFamily == null) {
                $$$reportNull$$$0(1);
            }
        }

        @Override
        @NotNull
        public Database getParent() {
            // The owner of the parent family is cast to Database, so a schema is expected to sit
            // only under a Database family.
            Database database = (Database) getParentFamily().owner;
            if (database == null) {
                $$$reportNull$$$0(2);
            }
            return database;
        }

        @Override
        @NotNull
        public BaseNamingFamily<GenericSchema, Schema> getParentFamily() {
            BaseNamingFamily<GenericSchema, Schema> baseNamingFamily = (BaseNamingFamily) super.getParentFamily();
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(3);
            }
            return baseNamingFamily;
        }

        @Override
        @NotNull
        public BasicElement getDasParent() {
            Database parent = getParent();
            if (parent == null) {
                $$$reportNull$$$0(4);
            }
            return parent;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
            if (nameValueConsumer == null) {
                $$$reportNull$$$0(5);
            }
            ((GenericSchema) this.myDelegate).exportProperties(nameValueConsumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> map) {
            if (map == null) {
                $$$reportNull$$$0(6);
            }
            ((GenericSchema) this.myDelegate).importProperties(map);
        }

        @Override
        @NotNull
        public GenericImplModel getModel() {
            // The model is reached through the parent database rather than stored on the schema,
            // so the schema must be attached to a database before this is called.
            GenericImplModel genericImplModel = (GenericImplModel) getParent().getModel();
            if (genericImplModel == null) {
                $$$reportNull$$$0(7);
            }
            return genericImplModel;
        }

        @Override
        @NotNull
        public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
            JBIterable<? extends BasicModElement> dasChildren = GenericGeneratedModelUtil.getDasChildren(this, objectKind);
            if (dasChildren == null) {
                $$$reportNull$$$0(8);
            }
            return dasChildren;
        }

        @Override
        @NotNull
        public JBIterable<? extends BasicModElement> getChildren() {
            // Concatenates the children of all five families in getFamilies order: sequences,
            // tables, views, routines, then packages.
            JBIterable<? extends BasicModElement> flatten = JBIterable.from(getFamilies()).flatten(Functions.id());
            if (flatten == null) {
                $$$reportNull$$$0(9);
            }
            return flatten;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove kinds. A
            // new list is built on every call.
            List<ObjectKind> asList = Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.PACKAGE);
            if (asList == null) {
                $$$reportNull$$$0(10);
            }
            return asList;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // Element order matches getFamilyKinds position by position. Callers that pair the two
            // lists by index depend on this.
            List<? extends ModFamily<? extends BasicModElement>> asList = Arrays.asList(this.mySequences, this.myTables, this.myViews, this.myRoutines, this.myPackages);
            if (asList == null) {
                $$$reportNull$$$0(11);
            }
            return asList;
        }

        @Override
        public boolean hasChildren() {
            // Stops at the first family that is not empty. It gives the same answer as checking
            // whether getChildren has any element, without building the iterable.
            return !this.mySequences.isEmpty() || !this.myTables.isEmpty() || !this.myViews.isEmpty() || !this.myRoutines.isEmpty() || !this.myPackages.isEmpty();
        }

        @Override
        @Nullable
        public String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        @NotNull
        public String identity() {
            // The no-argument form includes the surrogate, the same as identity(true).
            String identity = identity(true);
            if (identity == null) {
                $$$reportNull$$$0(12);
            }
            return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            Iterable<? extends BasicElement> predecessors = GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
            if (predecessors == null) {
                $$$reportNull$$$0(13);
            }
            return predecessors;
        }

        @Override
        public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            String calculateDisplayOrder = GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
            if (calculateDisplayOrder == null) {
                $$$reportNull$$$0(14);
            }
            return calculateDisplayOrder;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            String identity = GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            if (identity == null) {
                $$$reportNull$$$0(15);
            }
            return identity;
        }

        @NotNull
        public String getDisplayName() {
            String displayName = GenericGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
                $$$reportNull$$$0(16);
            }
            return displayName;
        }

        @Override
        public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * A schema reports itself as its own schema, even though the signature allows null.
         */
        @Override
        @Nullable
        public GenericSchema getSchema() {
            return this;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends GenericSequence> getSequences() {
            BaseNamingFamily<? extends GenericSequence, Sequence> baseNamingFamily = this.mySequences;
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(17);
            }
            return baseNamingFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends GenericTable> getTables() {
            BaseNamingFamily<? extends GenericTable, Table> baseNamingFamily = this.myTables;
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(18);
            }
            return baseNamingFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends GenericView> getViews() {
            BaseNamingFamily<? extends GenericView, View> baseNamingFamily = this.myViews;
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(19);
            }
            return baseNamingFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends GenericRoutine> getRoutines() {
            BaseNamingFamily<? extends GenericRoutine, Routine> baseNamingFamily = this.myRoutines;
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(20);
            }
            return baseNamingFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends GenericPackage> getPackages() {
            BaseNamingFamily<? extends GenericPackage, Package> baseNamingFamily = this.myPackages;
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(21);
            }
            return baseNamingFamily;
        }

        @Override
        @Nullable
        public BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
            if (objectKind == null) {
                $$$reportNull$$$0(22);
            }
            if (objectKind == ObjectKind.SEQUENCE) {
                return this.mySequences;
            }
            if (objectKind == ObjectKind.TABLE) {
                return this.myTables;
            }
            if (objectKind == ObjectKind.VIEW) {
                return this.myViews;
            }
            if (objectKind == ObjectKind.ROUTINE) {
                return this.myRoutines;
            }
            if (objectKind == ObjectKind.PACKAGE) {
                return this.myPackages;
            }
            // Kinds outside the five child families, such as the schema's own kind, land here.
            return null;
        }

        @Override
        @NotNull
        public String getName() {
            String name = ((GenericSchema) this.myDelegate).getName();
            if (name == null) {
                $$$reportNull$$$0(23);
            }
            return name;
        }

        /**
         * Renames the schema. The name must not be null; a null name raises
         * IllegalArgumentException through $$$reportNull$$$0(24).
         */
        @Override
        public void setName(@NotNull String name) {
            if (name == null) {
                $$$reportNull$$$0(24);
            }
            // Returns early on an equal name, so an unchanged name triggers no modifying call and
            // no rename handling.
            if (((GenericSchema) this.myDelegate).getName().equals(name)) {
                return;
            }
            // modifying(true) must run before the delegate changes, so any change tracking sees
            // the state from before the write.
            modifying(true);
            // Read the old name before the delegate is updated. handleRename receives it
            // afterwards, and reading it later would return the new name.
            String oldName = getName();
            ((GenericSchema) this.myDelegate).setName(name);
            GenericGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return ((GenericSchema) this.myDelegate).isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            // The same early return appears in every setter: an unchanged value skips
            // modifying(true), so re-applying the same value never marks the element as modified.
            if (((GenericSchema) this.myDelegate).isNameSurrogate() == nameSurrogate) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setNameSurrogate(nameSurrogate);
        }

        @Override
        public boolean isNameScripted() {
            return ((GenericSchema) this.myDelegate).isNameScripted();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
            if (((GenericSchema) this.myDelegate).isNameScripted() == nameScripted) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setNameScripted(nameScripted);
        }

        @Override
        public boolean isNameQuoted() {
            return ((GenericSchema) this.myDelegate).isNameQuoted();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (((GenericSchema) this.myDelegate).isNameQuoted() == nameQuoted) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setNameQuoted(nameQuoted);
        }

        @Override
        @Nullable
        public String getComment() {
            return ((GenericSchema) this.myDelegate).getComment();
        }

        @Override
        public void setComment(@Nullable String comment) {
            // eq is used here instead of ==, so two equal comments count as unchanged and a null
            // comment is handled on either side.
            if (GenericImplModel.eq(((GenericSchema) this.myDelegate).getComment(), comment)) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setComment(comment);
        }

        @Override
        public boolean isOutdated() {
            return ((GenericSchema) this.myDelegate).isOutdated();
        }

        @Override
        public void setOutdated(boolean outdated) {
            if (((GenericSchema) this.myDelegate).isOutdated() == outdated) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setOutdated(outdated);
        }

        public boolean isSubstituted() {
            return this.mySubstituted;
        }

        /**
         * Returns early when the value is unchanged, so modifying and the util callback run only
         * on a real change.
         */
        public void setSubstituted(boolean substituted) {
            if (this.mySubstituted == substituted) {
                return;
            }
            // Unlike every other setter, this passes false to modifying. mySubstituted is kept on
            // this wrapper rather than on the delegate, and the follow-up call to
            // GenericGeneratedModelUtil.setSubstituted runs after the field already holds the new
            // value.
            modifying(false);
            this.mySubstituted = substituted;
            GenericGeneratedModelUtil.setSubstituted(this);
        }

        @Override
        public int getIntrospectionVersion() {
            return ((GenericSchema) this.myDelegate).getIntrospectionVersion();
        }

        @Override
        public void setIntrospectionVersion(int introspectionVersion) {
            if (((GenericSchema) this.myDelegate).getIntrospectionVersion() == introspectionVersion) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setIntrospectionVersion(introspectionVersion);
        }

        @Override
        @Nullable
        public Date getIntrospectionTimestamp() {
            return ((GenericSchema) this.myDelegate).getIntrospectionTimestamp();
        }

        @Override
        public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
            // Dates are compared with eq rather than by reference, so an equal timestamp held in a
            // different Date object does not mark the schema as modified.
            if (GenericImplModel.eq(((GenericSchema) this.myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
        }

        @Override
        public boolean isCurrent() {
            return ((GenericSchema) this.myDelegate).isCurrent();
        }

        @Override
        public void setCurrent(boolean current) {
            if (((GenericSchema) this.myDelegate).isCurrent() == current) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setCurrent(current);
        }

        // Builds and throws the error for a violated @NotNull parameter or return value.
        private static void $$$reportNull$$$0(int i) {
            String format;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 22:
                case 24:
                    format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                    break;
                default:
                    format = "@NotNull method %s.%s must not return null";
                    break;
            }
            int argCount;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 22:
                case 24:
                    argCount = 3;
                    break;
                default:
                    argCount = 2;
                    break;
            }
            Object[] args = new Object[argCount];
            switch (i) {
                case 1:
                    args[0] = "parentFamily";
                    break;
                case 5:
                    args[0] = "consumer";
                    break;
                case 6:
                    args[0] = "_properties";
                    break;
                case 22:
                    args[0] = "kind";
                    break;
                case 24:
                    args[0] = "name";
                    break;
                default:
                    // For return-value errors, the class name comes first because the return
                    // format has no parameter slot.
                    args[0] = "com/intellij/database/dialects/generic/model/GenericImplModel$Schema";
                    break;
            }
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 22:
                case 24:
                    args[1] = "com/intellij/database/dialects/generic/model/GenericImplModel$Schema";
                    break;
                case 2:
                    args[1] = "getParent";
                    break;
                case 3:
                    args[1] = "getParentFamily";
                    break;
                case 4:
                    args[1] = "getDasParent";
                    break;
                case 7:
                    args[1] = "getModel";
                    break;
                case 8:
                    args[1] = "getDasChildren";
                    break;
                case 9:
                    args[1] = "getChildren";
                    break;
                case 10:
                    args[1] = "getFamilyKinds";
                    break;
                case 11:
                    args[1] = "getFamilies";
                    break;
                case 12:
                case 15:
                    args[1] = "identity";
                    break;
                case 13:
                    args[1] = "getPredecessors";
                    break;
                case 14:
                    args[1] = "calculateDisplayOrder";
                    break;
                case 16:
                    args[1] = "getDisplayName";
                    break;
                case 17:
                    args[1] = "getSequences";
                    break;
                case 18:
                    args[1] = "getTables";
                    break;
                case 19:
                    args[1] = "getViews";
                    break;
                case 20:
                    args[1] = "getRoutines";
                    break;
                case 21:
                    args[1] = "getPackages";
                    break;
                case 23:
                    args[1] = "getName";
                    break;
                // Code 0 falls to the default case and maps to getKind.
                default:
                    args[1] = "getKind";
                    break;
            }
            switch (i) {
                case 1:
                    args[2] = "<init>";
                    break;
                case 5:
                    args[2] = "exportProperties";
                    break;
                case 6:
                    args[2] = "importProperties";
                    break;
                case 22:
                    args[2] = "familyOf";
                    break;
                case 24:
                    args[2] = "setName";
                    break;
                // Return-value codes allocate only two slots, so no third argument is written for
                // them.
                default:
                    break;
            }
            String message = String.format(format, args);
            RuntimeException exception;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 22:
                case 24:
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
