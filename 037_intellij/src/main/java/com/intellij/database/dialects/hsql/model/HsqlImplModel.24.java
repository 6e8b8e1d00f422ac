package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {
    /**
     * Key of a table in the HSQL model. Every property read or write goes to the wrapped HsqlKey
     * delegate, and the parent is always the Table that owns the family this key sits in.
     */
    static final class Key extends BaseRegularNamedElement<HsqlKey> implements HsqlKey {
        @NotNull
        public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.KEY;
            if (kind == null) {
                $$$reportNull$$$0(0);
            }

            return kind;
        }

        private Key(@NotNull BaseFamily<HsqlKey, Key> parentFamily, @Nullable HsqlKey delegate) {
            super(parentFamily, delegate);
            if (parentFamily == null) {
                $$$reportNull$$$0(1);
            }
        }

        @NotNull
        public Table getParent() {
            // The owner of the parent family is assumed to be a Table, so a family owned by any
            // other type fails here with a ClassCastException.
            Table owner = (Table)this.getParentFamily().owner;
            if (owner == null) {
                $$$reportNull$$$0(2);
            }

            return owner;
        }

        @NotNull
        public BaseNamingFamily<HsqlKey, Key> getParentFamily() {
            // The constructor accepts any BaseFamily, but this getter narrows it to
            // BaseNamingFamily, so a key created in a non-naming family fails here with a
            // ClassCastException.
            BaseNamingFamily family = (BaseNamingFamily)super.getParentFamily();
            if (family == null) {
                $$$reportNull$$$0(3);
            }

            return family;
        }

        @NotNull
        public BasicElement getDasParent() {
            Table parent = this.getParent();
            if (parent == null) {
                $$$reportNull$$$0(4);
            }

            return parent;
        }

        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
                $$$reportNull$$$0(5);
            }

            ((HsqlKey)this.myDelegate).exportProperties(consumer);
        }

        public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
                $$$reportNull$$$0(6);
            }

            ((HsqlKey)this.myDelegate).importProperties(_properties);
        }

        @NotNull
        public HsqlImplModel getModel() {
            // The model is always the parent table's model and is never stored in the key itself.
            HsqlImplModel model = this.getParent().getModel();
            if (model == null) {
                $$$reportNull$$$0(7);
            }

            return model;
        }

        @NotNull
        public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            JBIterable<? extends BasicModElement> children = HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
            if (children == null) {
                $$$reportNull$$$0(8);
            }

            return children;
        }

        /**
         * A key is a leaf element. It has no child families and no children, and familyOf returns
         * null for every kind.
         */
        @NotNull
        public JBIterable<? extends BasicModElement> getChildren() {
            JBIterable children = JBIterable.empty();
            if (children == null) {
                $$$reportNull$$$0(9);
            }

            return children;
        }

        @NotNull
        public List<ObjectKind> getFamilyKinds() {
            List<ObjectKind> kinds = Collections.emptyList();
            if (kinds == null) {
                $$$reportNull$$$0(10);
            }

            return kinds;
        }

        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
            if (families == null) {
                $$$reportNull$$$0(11);
            }

            return families;
        }

        public boolean hasChildren() {
            return false;
        }

        @Nullable
        public String getRealName() {
            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Nullable
        public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @NotNull
        public String identity() {
            // With no argument, the identity includes surrogate names, the same as identity(true).
            String identity = this.identity(true);
            if (identity == null) {
                $$$reportNull$$$0(12);
            }

            return identity;
        }

        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            Iterable predecessors = HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
            if (predecessors == null) {
                $$$reportNull$$$0(13);
            }

            return predecessors;
        }

        @NotNull
        public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            String order = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
            if (order == null) {
                $$$reportNull$$$0(14);
            }

            return order;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            String identity = HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            if (identity == null) {
                $$$reportNull$$$0(15);
            }

            return identity;
        }

        @NotNull
        public String getDisplayName() {
            String displayName = HsqlGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
                $$$reportNull$$$0(16);
            }

            return displayName;
        }

        @Nullable
        public String getComment() {
            return HsqlGeneratedModelUtil.getComment(this);
        }

        public void setComment(@Nullable String comment) {
            HsqlGeneratedModelUtil.setComment(this, comment);
        }

        @Nullable
        public String getUnderlyingIndexName() {
            return HsqlGeneratedModelUtil.getUnderlyingIndexName(this);
        }

        public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
            HsqlGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
        }

        public boolean isDisabled() {
            return HsqlGeneratedModelUtil.isDisabled(this);
        }

        public void setDisabled(boolean disabled) {
            HsqlGeneratedModelUtil.setDisabled(this, disabled);
        }

        public boolean isDeferrable() {
            return HsqlGeneratedModelUtil.isDeferrable(this);
        }

        public void setDeferrable(boolean deferrable) {
            HsqlGeneratedModelUtil.setDeferrable(this, deferrable);
        }

        public boolean isInitiallyDeferred() {
            return HsqlGeneratedModelUtil.isInitiallyDeferred(this);
        }

        public void setInitiallyDeferred(boolean initiallyDeferred) {
            HsqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
        }

        public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
        }

        public BasicDatabase getDatabase() {
            BasicElement parent = this.getParent();
            return parent == null ? null : parent.getDatabase();
        }

        @Nullable
        public HsqlSchema getSchema() {
            // The schema is taken from getTable, not from getParent. It is null only when getTable
            // returns null.
            HsqlTable table = this.getTable();
            return table == null ? null : table.getSchema();
        }

        @Nullable
        public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            if (kind == null) {
                $$$reportNull$$$0(17);
            }

            return null;
        }

        @NotNull
        public String getName() {
            String varName = ((HsqlKey)this.myDelegate).getName();
            if (varName == null) {
                $$$reportNull$$$0(18);
            }

            return varName;
        }

        public void setName(@NotNull String name) {
            if (name == null) {
                $$$reportNull$$$0(19);
            }

            // A rename with an equal name is a no-op, so nothing is marked modified and no rename
            // handling runs.
            if (!((HsqlKey)this.myDelegate).getName().equals(name)) {
                // The element is marked as modified before the delegate changes, so the change is
                // recorded before the new value becomes visible.
                this.modifying(true);
                // The old name has to be read before the delegate is updated, because handleRename
                // needs the previous name to re-register the key under its new one.
                String oldName = this.getName();
                ((HsqlKey)this.myDelegate).setName(name);
                HsqlGeneratedModelUtil.handleRename(this, oldName);
            }
        }

        public boolean isNameSurrogate() {
            return ((HsqlKey)this.myDelegate).isNameSurrogate();
        }

        public void setNameSurrogate(boolean nameSurrogate) {
            // Each boolean setter writes only on an actual change, so setting the current value
            // never marks the element as modified.
            if (((HsqlKey)this.myDelegate).isNameSurrogate() != nameSurrogate) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setNameSurrogate(nameSurrogate);
            }
        }

        public boolean isNameScripted() {
            return ((HsqlKey)this.myDelegate).isNameScripted();
        }

        public void setNameScripted(boolean nameScripted) {
            if (((HsqlKey)this.myDelegate).isNameScripted() != nameScripted) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setNameScripted(nameScripted);
            }
        }

        public boolean isNameQuoted() {
            return ((HsqlKey)this.myDelegate).isNameQuoted();
        }

        public void setNameQuoted(boolean nameQuoted) {
            if (((HsqlKey)this.myDelegate).isNameQuoted() != nameQuoted) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setNameQuoted(nameQuoted);
            }
        }

        public boolean isOutdated() {
            return ((HsqlKey)this.myDelegate).isOutdated();
        }

        public void setOutdated(boolean outdated) {
            if (((HsqlKey)this.myDelegate).isOutdated() != outdated) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setOutdated(outdated);
            }
        }

        @NotNull
        public List<String> getColNames() {
            List<String> colNames = ((HsqlKey)this.myDelegate).getColNames();
            if (colNames == null) {
                $$$reportNull$$$0(20);
            }

            return colNames;
        }

        public void setColNames(@Nullable List<String> colNames) {
            // Writes only when the old or the new list is non-empty, so replacing an empty list
            // with another empty list does not mark the model as modified. A null argument fails
            // here with a NullPointerException before anything is written, even though the
            // parameter is marked @Nullable.
            if (!colNames.isEmpty() || !((HsqlKey)this.myDelegate).getColNames().isEmpty()) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setColNames(colNames);
            }
        }

        /**
         * The varargs array is wrapped as a fixed-size list view and is not copied. Passing no
         * arguments gives an empty list.
         */
        public void setColNames(String... colNames) {
            this.setColNames(Arrays.asList(colNames));
        }

        public boolean isPrimary() {
            return ((HsqlKey)this.myDelegate).isPrimary();
        }

        public void setPrimary(boolean primary) {
            if (((HsqlKey)this.myDelegate).isPrimary() != primary) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setPrimary(primary);
            }
        }

        @Nullable
        public BasicModIndex getUnderlyingIndex() {
            return (BasicModIndex)HsqlGeneratedModelUtil.getUnderlyingIndex(this);
        }

        // Builds and throws the exception for a violated @NotNull contract: argument checks throw
        // IllegalArgumentException, return value checks throw IllegalStateException.
        private static void $$$reportNull$$$0(int i) {
            boolean argument;
            // Codes 1, 5, 6, 17 and 19 belong to null parameters, and every other code belongs to
            // a null return value. The argument format takes three arguments (parameter, class,
            // method) and the return format takes two (class, method), which is why the array size
            // depends on this flag.
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 17:
                case 19:
                    argument = true;
                    break;
                default:
                    argument = false;
                    break;
            }
            String format = argument
                    ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                    : "@NotNull method %s.%s must not return null";
            Object[] args = new Object[argument ? 3 : 2];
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
                case 17:
                    args[0] = "kind";
                    break;
                case 19:
                    args[0] = "name";
                    break;
                default:
                    // For return value checks the first slot holds the class name, and the second
                    // slot holds the method name.
                    args[0] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$Key";
                    break;
            }
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 17:
                case 19:
                    args[1] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$Key";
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
                // Codes 12 and 15 both come from identity methods: 12 from the no-argument
                // overload and 15 from identity(boolean).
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
                case 18:
                    args[1] = "getName";
                    break;
                case 20:
                    args[1] = "getColNames";
                    break;
                default:
                    // Code 0 comes from getKind and falls through to this default branch.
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
                case 17:
                    args[2] = "familyOf";
                    break;
                case 19:
                    args[2] = "setName";
                    break;
                default:
                    break;
            }
            String message = String.format(format, args);
            // For example, code 19 produces "Argument for @NotNull parameter 'name' of
            // com/intellij/database/dialects/hsql/model/HsqlImplModel$Key.setName must not be
            // null" as an IllegalArgumentException.
            throw argument ? new IllegalArgumentException(message) : new IllegalStateException(message);
        }
    }
}
