package com.intellij.database.dialects.vertica.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {
    /**
     * Schema node of the Vertica model, backed by a VertSchema delegate that holds every persisted
     * property. Each setter returns early when the value is unchanged and calls modifying before
     * it writes, so a no-op set never marks the model as modified.
     */
    static final class Schema extends BaseModel.BaseRegularNamedElement<VertSchema> implements VertSchema {
        private boolean mySubstituted = false;
        /**
         * Each family is owned by this schema and creates its members through the given
         * constructor reference. The four families are listed again in getFamilyKinds,
         * getFamilies, hasChildren and familyOf, so adding a kind means changing all of those
         * together.
         */
        private final BaseModel.BaseNamingIdentifyingFamily<? extends VertTable, Table> myTables = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, Table::new);
        private final BaseModel.BaseNamingIdentifyingFamily<? extends VertView, View> myViews = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);
        private final BaseModel.BaseNamingIdentifyingFamily<? extends VertRoutine, Routine> myRoutines = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
        private final BaseModel.BaseNamingIdentifyingFamily<? extends VertSequence, Sequence> mySequences = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);

        @Override
        @NotNull
        public ObjectKind getKind() {
            ObjectKind object_kind = ObjectKind.SCHEMA;
            if (object_kind == null) {
                $$$reportNull$$$0(0);
            }
            return object_kind;
        }

        /**
         * The schema registers itself in its database under the delegate's object id, so the
         * delegate must already carry its id when this constructor runs.
         */
        private Schema(@NotNull BaseModel.BaseFamily<VertSchema, Schema> parentFamily, @Nullable VertSchema delegate) {
            if (parentFamily == null) {
                $$$reportNull$$$0(1);
            }
            // parentFamily is checked before the superclass constructor runs, so a null argument
            // fails here with IllegalArgumentException.
            super(parentFamily, delegate);
            ((Database) getDatabase()).registerIdentifiedElement(getObjectId(), this);
        }

        @Override
        @NotNull
        public Database getParent() {
            // The owner of a schema family is always treated as a Database. Any other owner fails
            // this cast with ClassCastException.
            Database database = (Database) getParentFamily().owner;
            if (database == null) {
                $$$reportNull$$$0(2);
            }
            return database;
        }

        @Override
        @NotNull
        public BaseModel.BaseNamingIdentifyingFamily<VertSchema, Schema> getParentFamily() {
            // Narrows the inherited family type. A schema is expected to live only in a
            // naming-identifying family.
            BaseModel.BaseNamingIdentifyingFamily<VertSchema, Schema> baseNamingIdentifyingFamily = (BaseModel.BaseNamingIdentifyingFamily<VertSchema, Schema>) super.getParentFamily();
            if (baseNamingIdentifyingFamily == null) {
                $$$reportNull$$$0(3);
            }
            return baseNamingIdentifyingFamily;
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
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
                $$$reportNull$$$0(5);
            }
            ((VertSchema) this.myDelegate).exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
                $$$reportNull$$$0(6);
            }
            ((VertSchema) this.myDelegate).importProperties(_properties);
        }

        @Override
        @NotNull
        public VertImplModel getModel() {
            VertImplModel model = getParent().getModel();
            if (model == null) {
                $$$reportNull$$$0(7);
            }
            return model;
        }

        @Override
        @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            JBIterable<@NotNull ? extends BasicModElement> dasChildren = VertGeneratedModelUtil.getDasChildren(this, kind);
            if (dasChildren == null) {
                $$$reportNull$$$0(8);
            }
            return dasChildren;
        }

        @Override
        @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
            // Flattens the families in the order of getFamilies: tables, then views, routines and
            // sequences.
            JBIterable from = JBIterable.from(getFamilies()).flatten(Functions.id());
            if (from == null) {
                $$$reportNull$$$0(9);
            }
            return from;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
            // Keep this order aligned with getFamilies, so that the index of a kind matches the
            // index of its family.
            List<ObjectKind> asList = Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SEQUENCE);
            if (asList == null) {
                $$$reportNull$$$0(10);
            }
            return asList;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> asList = Arrays.asList(this.myTables, this.myViews, this.myRoutines, this.mySequences);
            if (asList == null) {
                $$$reportNull$$$0(11);
            }
            return asList;
        }

        /**
         * True as soon as any one of the four families has a member. For example, one sequence and
         * no tables gives true.
         */
        @Override
        public boolean hasChildren() {
            return (this.myTables.isEmpty() && this.myViews.isEmpty() && this.myRoutines.isEmpty() && this.mySequences.isEmpty()) ? false : true;
        }

        @Override
        @Nullable
        public String getRealName() {
            return VertGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
            return VertGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public String identity() {
            String identity = identity(true);
            if (identity == null) {
                $$$reportNull$$$0(12);
            }
            return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> predecessors = VertGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
                $$$reportNull$$$0(13);
            }
            return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
            return VertGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            String calculateDisplayOrder = VertGeneratedModelUtil.calculateDisplayOrder(this);
            if (calculateDisplayOrder == null) {
                $$$reportNull$$$0(14);
            }
            return calculateDisplayOrder;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            String identity = VertGeneratedModelUtil.identity(this, includingSurrogate);
            if (identity == null) {
                $$$reportNull$$$0(15);
            }
            return identity;
        }

        @NotNull
        public String getDisplayName() {
            String displayName = VertGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
                $$$reportNull$$$0(16);
            }
            return displayName;
        }

        @Override
        public boolean isAutoCreated() {
            return VertGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * A schema is its own schema.
         */
        @Override
        @Nullable
        public VertSchema getSchema() {
            return this;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<? extends VertTable> getTables() {
            BaseModel.BaseNamingIdentifyingFamily<? extends VertTable, Table> baseNamingIdentifyingFamily = this.myTables;
            if (baseNamingIdentifyingFamily == null) {
                $$$reportNull$$$0(17);
            }
            return baseNamingIdentifyingFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<? extends VertView> getViews() {
            BaseModel.BaseNamingIdentifyingFamily<? extends VertView, View> baseNamingIdentifyingFamily = this.myViews;
            if (baseNamingIdentifyingFamily == null) {
                $$$reportNull$$$0(18);
            }
            return baseNamingIdentifyingFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<? extends VertRoutine> getRoutines() {
            BaseModel.BaseNamingIdentifyingFamily<? extends VertRoutine, Routine> baseNamingIdentifyingFamily = this.myRoutines;
            if (baseNamingIdentifyingFamily == null) {
                $$$reportNull$$$0(19);
            }
            return baseNamingIdentifyingFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<? extends VertSequence> getSequences() {
            BaseModel.BaseNamingIdentifyingFamily<? extends VertSequence, Sequence> baseNamingIdentifyingFamily = this.mySequences;
            if (baseNamingIdentifyingFamily == null) {
                $$$reportNull$$$0(20);
            }
            return baseNamingIdentifyingFamily;
        }

        /**
         * Maps a kind to the family that stores it. The comparison is by reference on the
         * ObjectKind constants.
         */
        @Override
        @Nullable
        public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            if (kind == null) {
                $$$reportNull$$$0(21);
            }
            if (kind == ObjectKind.TABLE) {
                return this.myTables;
            }
            if (kind == ObjectKind.VIEW) {
                return this.myViews;
            }
            if (kind == ObjectKind.ROUTINE) {
                return this.myRoutines;
            }
            if (kind == ObjectKind.SEQUENCE) {
                return this.mySequences;
            }
            // Kinds that a schema cannot contain, such as SCHEMA or COLUMN, give null rather than
            // an exception.
            return null;
        }

        @Override
        public long getObjectId() {
            return ((VertSchema) this.myDelegate).getObjectId();
        }

        /**
         * The database indexes elements by object id, so changing the id has to re-key that index.
         */
        @Override
        public void setObjectId(long objectId) {
            if (((VertSchema) this.myDelegate).getObjectId() == objectId) {
                return;
            }
            modifying(true);
            Database database = (Database) getDatabase();
            // Deregister while getObjectId still returns the old id. If this ran after the
            // delegate update, it would remove the new key and leave the old entry pointing at
            // this schema.
            database.deregisterIdentifiedElement(getObjectId());
            ((VertSchema) this.myDelegate).setObjectId(objectId);
            // Register only after the delegate holds the new id, because getObjectId reads the
            // delegate.
            database.registerIdentifiedElement(getObjectId(), this);
        }

        @Override
        @NotNull
        public String getName() {
            String name = ((VertSchema) this.myDelegate).getName();
            if (name == null) {
                $$$reportNull$$$0(22);
            }
            return name;
        }

        /**
         * A null name is rejected with IllegalArgumentException before any comparison.
         */
        @Override
        public void setName(@NotNull String name) {
            if (name == null) {
                $$$reportNull$$$0(23);
            }
            // An equal name is a no-op. It does not call modifying and does not run rename
            // handling.
            if (((VertSchema) this.myDelegate).getName().equals(name)) {
                return;
            }
            modifying(true);
            // Capture the old name before the delegate is updated. After the update, getName
            // returns the new name.
            String old = getName();
            ((VertSchema) this.myDelegate).setName(name);
            // Rename handling receives the old name so it can react to the change. It runs only
            // after the delegate already holds the new name.
            VertGeneratedModelUtil.handleRename(this, old);
        }

        @Override
        public boolean isNameSurrogate() {
            return ((VertSchema) this.myDelegate).isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            if (((VertSchema) this.myDelegate).isNameSurrogate() == nameSurrogate) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setNameSurrogate(nameSurrogate);
        }

        @Override
        public boolean isNameScripted() {
            return ((VertSchema) this.myDelegate).isNameScripted();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
            if (((VertSchema) this.myDelegate).isNameScripted() == nameScripted) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setNameScripted(nameScripted);
        }

        @Override
        public boolean isNameQuoted() {
            return ((VertSchema) this.myDelegate).isNameQuoted();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (((VertSchema) this.myDelegate).isNameQuoted() == nameQuoted) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setNameQuoted(nameQuoted);
        }

        @Override
        @Nullable
        public String getComment() {
            return ((VertSchema) this.myDelegate).getComment();
        }

        /**
         * Comment, owner and introspection timestamp are nullable, so they are compared with eq
         * rather than by calling equals on the current value.
         */
        @Override
        public void setComment(@Nullable String comment) {
            if (VertImplModel.eq(((VertSchema) this.myDelegate).getComment(), comment)) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setComment(comment);
        }

        @Override
        public boolean isOutdated() {
            return ((VertSchema) this.myDelegate).isOutdated();
        }

        @Override
        public void setOutdated(boolean outdated) {
            if (((VertSchema) this.myDelegate).isOutdated() == outdated) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setOutdated(outdated);
        }

        /**
         * The substituted flag is stored on this wrapper, not on the delegate. It is therefore not
         * included in exportProperties or importProperties.
         */
        public boolean isSubstituted() {
            return this.mySubstituted;
        }

        /**
         * Unlike the setters backed by the delegate, this one passes false to modifying, and then
         * lets the model util react once the field has changed.
         */
        public void setSubstituted(boolean substituted) {
            if (this.mySubstituted == substituted) {
                return;
            }
            modifying(false);
            this.mySubstituted = substituted;
            VertGeneratedModelUtil.setSubstituted(this);
        }

        @Override
        public int getIntrospectionVersion() {
            return ((VertSchema) this.myDelegate).getIntrospectionVersion();
        }

        @Override
        public void setIntrospectionVersion(int introspectionVersion) {
            if (((VertSchema) this.myDelegate).getIntrospectionVersion() == introspectionVersion) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setIntrospectionVersion(introspectionVersion);
        }

        @Override
        @Nullable
        public Date getIntrospectionTimestamp() {
            return ((VertSchema) this.myDelegate).getIntrospectionTimestamp();
        }

        @Override
        public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
            if (VertImplModel.eq(((VertSchema) this.myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
        }

        @Override
        public boolean isCurrent() {
            return ((VertSchema) this.myDelegate).isCurrent();
        }

        @Override
        public void setCurrent(boolean current) {
            if (((VertSchema) this.myDelegate).isCurrent() == current) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setCurrent(current);
        }

        @Override
        public boolean isSystem() {
            return ((VertSchema) this.myDelegate).isSystem();
        }

        @Override
        public void setSystem(boolean system) {
            if (((VertSchema) this.myDelegate).isSystem() == system) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setSystem(system);
        }

        @Override
        @Nullable
        public String getOwner() {
            return ((VertSchema) this.myDelegate).getOwner();
        }

        @Override
        public void setOwner(@Nullable String owner) {
            if (VertImplModel.eq(((VertSchema) this.myDelegate).getOwner(), owner)) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setOwner(owner);
        }

        @Override
        public boolean isInheritPrivileges() {
            return ((VertSchema) this.myDelegate).isInheritPrivileges();
        }

        @Override
        public void setInheritPrivileges(boolean inheritPrivileges) {
            if (((VertSchema) this.myDelegate).isInheritPrivileges() == inheritPrivileges) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setInheritPrivileges(inheritPrivileges);
        }

        private static void $$$reportNull$$$0(int i) {
            String s;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 21:
                case 23:
                    s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                    break;
                default:
                    s = "@NotNull method %s.%s must not return null";
                    break;
            }
            int size;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 21:
                case 23:
                    size = 3;
                    break;
                default:
                    size = 2;
                    break;
            }
            // Parameter checks need three format arguments: parameter, class and method. Return
            // checks need two: class and method.
            Object[] args = new Object[size];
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
                case 21:
                    args[0] = "kind";
                    break;
                case 23:
                    args[0] = "name";
                    break;
                default:
                    args[0] = "com/intellij/database/dialects/vertica/model/VertImplModel$Schema";
                    break;
            }
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 21:
                case 23:
                    args[1] = "com/intellij/database/dialects/vertica/model/VertImplModel$Schema";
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
                    args[1] = "getTables";
                    break;
                case 18:
                    args[1] = "getViews";
                    break;
                case 19:
                    args[1] = "getRoutines";
                    break;
                case 20:
                    args[1] = "getSequences";
                    break;
                case 22:
                    args[1] = "getName";
                    break;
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
                case 21:
                    args[2] = "familyOf";
                    break;
                case 23:
                    args[2] = "setName";
                    break;
                default:
                    break;
            }
            // For example, index 23 gives "Argument for @NotNull parameter 'name' of
            // com/intellij/database/dialects/vertica/model/VertImplModel$Schema.setName must not
            // be null".
            String message = String.format(s, args);
            RuntimeException e;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 21:
                case 23:
                    e = new IllegalArgumentException(message);
                    break;
                default:
                    e = new IllegalStateException(message);
                    break;
            }
            throw e;
        }
    }
}
