package com.intellij.database.dialects.db2.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  static final class Role extends BaseRegularNamedElement<Db2Role> implements Db2Role {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROLE;
    }

    /**
     * Registration reaches the root through getDatabase(), which walks up through getParent(). The
     * parent family's owner must therefore already be a Root when a Role is built.
     */
    private Role(@NotNull BaseFamily<Db2Role, Role> parentFamily, @Nullable Db2Role delegate) {
      super(parentFamily, delegate);
      // roles are looked up by object id through the root
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    /**
     * The narrowing cast assumes the role was placed in a naming-identifying family. Any other
     * family type fails here with a ClassCastException.
     */
    @Override
    public @NotNull BaseNamingIdentifyingFamily<Db2Role, Role> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2Role, Role>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A role is a leaf. It has no children, no family kinds and no families, and familyOf returns
     * null for every kind.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate part.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Resolved through the root, which may be null, unlike Schema, which returns itself.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      Db2Root root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * The old id is removed from the root's registry before the delegate changes, and the role is
     * registered under the new id only afterwards. Swapping these steps would deregister the new
     * id or leave the role under its stale one. An unchanged id returns early, so no modification
     * is recorded.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Root database = (Root)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * The old name is read before the delegate is updated, so handleRename gets the previous value
     * while the element already carries the new one. An equal name returns before modifying(true).
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each flag setter returns early on an unchanged value, so modifying(true) marks the element
     * only for real edits.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    /**
     * The comment is nullable, so the unchanged check goes through eq instead of calling equals on
     * it.
     */
    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if ( myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }
  }

  static final class Schema extends BaseRegularNamedElement<Db2Schema> implements Db2Schema {
    private boolean mySubstituted = false;

    /**
     * Tables, views, materialized views and index extensions live in naming families. The
     * remaining six use naming-identifying families.
     */
    private final BaseNamingFamily<? extends Db2Table, Table> myTables =
      new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);

    private final BaseNamingFamily<? extends Db2View, View> myViews =
      new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);

    private final BaseNamingFamily<? extends Db2MatView, MatView> myMatViews =
      new BaseNamingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);

    /**
     * Modules are kept under ObjectKind.PACKAGE and DefType under ObjectKind.OBJECT_TYPE, so
     * lookups by kind must use those kinds.
     */
    private final BaseNamingIdentifyingFamily<? extends Db2Module, Module> myModules =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.PACKAGE, Module::new);

    private final BaseNamingIdentifyingFamily<? extends Db2Synonym, Synonym> mySynonyms =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.SYNONYM, Synonym::new);

    private final BaseNamingIdentifyingFamily<? extends Db2DefType, DefType> myDefTypes =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, DefType::new);

    private final BaseNamingIdentifyingFamily<? extends Db2Variable, Variable> myVariables =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.VARIABLE, Variable::new);

    private final BaseNamingIdentifyingFamily<? extends Db2Routine, Routine> myRoutines =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, Routine::new);

    private final BaseNamingIdentifyingFamily<? extends Db2Sequence, Sequence> mySequences =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);

    private final BaseNamingFamily<? extends Db2IndexExtension, IndexExtension> myIndexExtensions =
      new BaseNamingFamily<>(this, ObjectKind.INDEX_EXTENSION, IndexExtension::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    private Schema(@NotNull BaseFamily<Db2Schema, Schema> parentFamily, @Nullable Db2Schema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2Schema, Schema> getParentFamily() {
      return (BaseNamingFamily<Db2Schema, Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Children come out family by family in getFamilies order: tables first, index extensions
     * last.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Kinds are listed in the same order as the families in getFamilies, each matching the kind
     * its family was built with. Adding a family means updating this list, getFamilies and
     * hasChildren together.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.TABLE,
                           ObjectKind.VIEW,
                           ObjectKind.MAT_VIEW,
                           ObjectKind.PACKAGE,
                           ObjectKind.SYNONYM,
                           ObjectKind.OBJECT_TYPE,
                           ObjectKind.VARIABLE,
                           ObjectKind.ROUTINE,
                           ObjectKind.SEQUENCE,
                           ObjectKind.INDEX_EXTENSION);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables,
                           myViews,
                           myMatViews,
                           myModules,
                           mySynonyms,
                           myDefTypes,
                           myVariables,
                           myRoutines,
                           mySequences,
                           myIndexExtensions);
    }

    /**
     * This is false only when all ten families are empty. It checks each family instead of
     * building the flattened child list.
     */
    @Override
    public boolean hasChildren() {
      return !myTables.isEmpty() ||
             !myViews.isEmpty() ||
             !myMatViews.isEmpty() ||
             !myModules.isEmpty() ||
             !mySynonyms.isEmpty() ||
             !myDefTypes.isEmpty() ||
             !myVariables.isEmpty() ||
             !myRoutines.isEmpty() ||
             !mySequences.isEmpty() ||
             !myIndexExtensions.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * A schema is its own schema.
     */
    @Override
    public @Nullable Db2Schema getSchema() {
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Table> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2View> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2MatView> getMatViews() {
      return myMatViews;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Module> getModules() {
      return myModules;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Synonym> getSynonyms() {
      return mySynonyms;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2DefType> getDefTypes() {
      return myDefTypes;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Variable> getVariables() {
      return myVariables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Routine> getRoutines() {
      return myRoutines;
    }

  }

}
