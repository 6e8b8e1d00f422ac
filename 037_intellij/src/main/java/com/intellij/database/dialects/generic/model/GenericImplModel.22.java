package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {

    // Model element for a generic view: delegates its properties, naming and status flags
    // and owns the family of view columns.
    static final class View extends BaseModel.BaseRegularNamedElement<GenericView> implements GenericView {
        /**
         * Column family of this view; positions and names of view columns are kept here, and it is
         * the only family the view owns, so getFamilies, getFamilyKinds and familyOf all report
         * just COLUMN.
         */
        private final BaseModel.BasePositioningNamingFamily<? extends GenericViewColumn, ViewColumn> myColumns =
            new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

        @Override
        @NotNull
        public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.VIEW;
            if (kind == null) $$$reportNull$$$0(0);
            return kind;
        }

        private View(@NotNull BaseModel.BaseFamily<GenericView, View> parentFamily, @Nullable GenericView delegate) {
            super(parentFamily, delegate);
        }

        @Override
        @NotNull
        public Schema getParent() {
            // The owner of the parent family is assumed to be a Schema; a view placed in a family
            // owned by anything else fails here with a ClassCastException.
            Schema owner = (Schema)getParentFamily().owner;
            if (owner == null) $$$reportNull$$$0(2);
            return owner;
        }

        @Override
        @NotNull
        public BaseModel.BaseNamingFamily<GenericView, View> getParentFamily() {
            // The raw cast narrows the base family to a naming family; the constructor accepts any
            // BaseFamily, so a non-naming parent family would fail at this point.
            BaseModel.BaseNamingFamily parentFamily = (BaseModel.BaseNamingFamily)super.getParentFamily();
            if (parentFamily == null) $$$reportNull$$$0(3);
            return parentFamily;
        }

        @Override
        @NotNull
        public BasicElement getDasParent() {
            Schema parent = getParent();
            if (parent == null) $$$reportNull$$$0(4);
            return parent;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(5);
            ((GenericView)myDelegate).exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) $$$reportNull$$$0(6);
            ((GenericView)myDelegate).importProperties(_properties);
        }

        @Override
        @NotNull
        public GenericImplModel getModel() {
            GenericImplModel model = getParent().getModel();
            if (model == null) $$$reportNull$$$0(7);
            return model;
        }

        @Override
        @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            JBIterable<@NotNull ? extends BasicModElement> dasChildren = GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
            if (dasChildren == null) $$$reportNull$$$0(8);
            return dasChildren;
        }

        @Override
        @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
            // Children are the union of all families flattened in family order, which here means
            // only the columns.
            JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
            if (iterable == null) $$$reportNull$$$0(9);
            return iterable;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
            List<ObjectKind> list = Collections.singletonList(ObjectKind.COLUMN);
            if (list == null) $$$reportNull$$$0(10);
            return list;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> list =
                Collections.singletonList(myColumns);
            if (list == null) $$$reportNull$$$0(11);
            return list;
        }

        public boolean hasChildren() {
            // A view has children exactly when its column family is non-empty.
            return !myColumns.isEmpty();
        }

        @Override
        @Nullable
        public String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        @NotNull
        public String identity() {
            // The no-argument identity includes surrogate names.
            String s = identity(true);
            if (s == null) $$$reportNull$$$0(12);
            return s;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> predecessors = GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
            if (predecessors == null) $$$reportNull$$$0(13);
            return predecessors;
        }

        @Override
        public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            String s = GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
            if (s == null) $$$reportNull$$$0(14);
            return s;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            String s = GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            if (s == null) $$$reportNull$$$0(15);
            return s;
        }

        @NotNull
        public String getDisplayName() {
            String displayName = GenericGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(16);
            return displayName;
        }

        @Override
        public boolean isInvalid() {
            return GenericGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
            GenericGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
            return GenericGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
            GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
            return GenericGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
            GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
            List<SourceError> errors = GenericGeneratedModelUtil.getErrors(this);
            if (errors == null) $$$reportNull$$$0(17);
            return errors;
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) $$$reportNull$$$0(18);
            GenericGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Varargs convenience; the array is wrapped as a fixed-size list, not copied, before
         * reaching the list overload.
         */
        public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
            return GenericGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
            GenericGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
            return GenericGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
            GenericGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            // getParent never returns null for a valid view, so the null branch only guards a
            // broken parent family.
            BasicElement parent = getParent();
            return parent != null ? parent.getDatabase() : null;
        }

        @Override
        @NotNull
        public ModFamily<? extends BasicModIndex> getIndices() {
            // Views carry no indices, keys, foreign keys or checks; each of these accessors
            // returns the shared empty NullFamily instance, cast to the requested family type.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(19);
            return (ModFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModKey> getKeys() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(20);
            return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(21);
            return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModCheck> getChecks() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(22);
            return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<? extends GenericViewColumn> getColumns() {
            BaseModel.BasePositioningNamingFamily myColumns = this.myColumns;
            if (myColumns == null) $$$reportNull$$$0(23);
            return myColumns;
        }

        @Override
        @Nullable
        public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            if (kind == null) $$$reportNull$$$0(24);
            // Only COLUMN maps to a family; any other kind yields null, so callers must handle a
            // missing family.
            if (kind == ObjectKind.COLUMN) {
                return myColumns;
            }
            return null;
        }

        @Override
        @NotNull
        public String getName() {
            // The name comes straight from the delegate, which is expected to hold a non-null
            // name.
            String name = ((GenericView)myDelegate).getName();
            if (name == null) $$$reportNull$$$0(25);
            return name;
        }

        @Override
        public void setName(@NotNull String name) {
            if (name == null) $$$reportNull$$$0(26);
            // The equality check comes first so that renaming to the current name neither marks
            // the model modified nor triggers rename handling; getName() of the delegate must
            // therefore never return null here, or this line throws.
            if (((GenericView)myDelegate).getName().equals(name)) return;
            // modifying(true) is called before the delegate changes, so the model records the
            // modification ahead of the new value being visible.
            modifying(true);
            // The old name is captured before the delegate is updated, because handleRename needs
            // the previous name to update whatever is keyed by it.
            String oldName = getName();
            ((GenericView)myDelegate).setName(name);
            GenericGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return ((GenericView)myDelegate).isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            // Unchanged values return early so that a no-op setter never marks the model as
            // modified; the same pattern holds for every setter below.
            if (((GenericView)myDelegate).isNameSurrogate() == nameSurrogate) return;
            modifying(true);
            ((GenericView)myDelegate).setNameSurrogate(nameSurrogate);
        }

        @Override
        public boolean isNameScripted() {
            return ((GenericView)myDelegate).isNameScripted();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
            if (((GenericView)myDelegate).isNameScripted() == nameScripted) return;
            modifying(true);
            ((GenericView)myDelegate).setNameScripted(nameScripted);
        }

        @Override
        public boolean isNameQuoted() {
            return ((GenericView)myDelegate).isNameQuoted();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (((GenericView)myDelegate).isNameQuoted() == nameQuoted) return;
            modifying(true);
            ((GenericView)myDelegate).setNameQuoted(nameQuoted);
        }

        @Override
        @Nullable
        public String getComment() {
            return ((GenericView)myDelegate).getComment();
        }

        @Override
        public void setComment(@Nullable String comment) {
            // Comments may be null, so eq is used instead of equals to compare them.
            if (GenericImplModel.eq(((GenericView)myDelegate).getComment(), comment)) return;
            modifying(true);
            ((GenericView)myDelegate).setComment(comment);
        }

        @Override
        public boolean isOutdated() {
            return ((GenericView)myDelegate).isOutdated();
        }

        @Override
        public void setOutdated(boolean outdated) {
            if (((GenericView)myDelegate).isOutdated() == outdated) return;
            modifying(true);
            ((GenericView)myDelegate).setOutdated(outdated);
        }

        @Override
        public int getSourceTextLength() {
            return ((GenericView)myDelegate).getSourceTextLength();
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
            if (((GenericView)myDelegate).getSourceTextLength() == sourceTextLength) return;
            modifying(true);
            ((GenericView)myDelegate).setSourceTextLength(sourceTextLength);
        }

        private static void $$$reportNull$$$0(int i) {
            String s;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 18:
                case 24:
                case 26:
                    s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                    break;
                default:
                    s = "@NotNull method %s.%s must not return null";
                    break;
            }
            int i1;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 18:
                case 24:
                case 26:
                    i1 = 3;
                    break;
                default:
                    i1 = 2;
                    break;
            }
            // The array length matches the number of %s placeholders in the chosen message, so
            // String.format consumes every element.
            Object[] os = new Object[i1];
            switch (i) {
                case 1:
                    os[0] = "parentFamily";
                    break;
                case 5:
                    os[0] = "consumer";
                    break;
                case 6:
                    os[0] = "_properties";
                    break;
                case 18:
                    os[0] = "errors";
                    break;
                case 24:
                    os[0] = "kind";
                    break;
                case 26:
                    os[0] = "name";
                    break;
                default:
                    os[0] = "com/intellij/database/dialects/generic/model/GenericImplModel$View";
                    break;
            }
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 18:
                case 24:
                case 26:
                    os[1] = "com/intellij/database/dialects/generic/model/GenericImplModel$View";
                    break;
                case 2:
                    os[1] = "getParent";
                    break;
                case 3:
                    os[1] = "getParentFamily";
                    break;
                case 4:
                    os[1] = "getDasParent";
                    break;
                case 7:
                    os[1] = "getModel";
                    break;
                case 8:
                    os[1] = "getDasChildren";
                    break;
                case 9:
                    os[1] = "getChildren";
                    break;
                case 10:
                    os[1] = "getFamilyKinds";
                    break;
                case 11:
                    os[1] = "getFamilies";
                    break;
                case 12:
                case 15:
                    os[1] = "identity";
                    break;
                case 13:
                    os[1] = "getPredecessors";
                    break;
                case 14:
                    os[1] = "calculateDisplayOrder";
                    break;
                case 16:
                    os[1] = "getDisplayName";
                    break;
                case 17:
                    os[1] = "getErrors";
                    break;
                case 19:
                    os[1] = "getIndices";
                    break;
                case 20:
                    os[1] = "getKeys";
                    break;
                case 21:
                    os[1] = "getForeignKeys";
                    break;
                case 22:
                    os[1] = "getChecks";
                    break;
                case 23:
                    os[1] = "getColumns";
                    break;
                case 25:
                    os[1] = "getName";
                    break;
                default:
                    // Code 0 falls through to the default branch, which is why the default names
                    // getKind.
                    os[1] = "getKind";
                    break;
            }
            switch (i) {
                case 1:
                    os[2] = "<init>";
                    break;
                case 5:
                    os[2] = "exportProperties";
                    break;
                case 6:
                    os[2] = "importProperties";
                    break;
                case 18:
                    os[2] = "setErrors";
                    break;
                case 24:
                    os[2] = "familyOf";
                    break;
                case 26:
                    os[2] = "setName";
                    break;
                default:
                    break;
            }
            String s1 = String.format(s, os);
            RuntimeException e;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 18:
                case 24:
                case 26:
                    e = new IllegalArgumentException(s1);
                    break;
                default:
                    e = new IllegalStateException(s1);
                    break;
            }
            throw e;
        }
    }
}
