package com.intellij.database.dialects.db2.model;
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
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {

  // Model element for a DB2 view; exposes its triggers and columns as child families.
  static final class View extends BaseRegularNamedElement<Db2View> implements Db2View {
    /**
     * Only a naming family; triggers are found by name and have no position.
     */
    private final BaseNamingFamily<? extends Db2Trigger,Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    /**
     * A positioning family, so columns keep their order as well as their names.
     */
    private final BasePositioningNamingFamily<? extends Db2ViewColumn,ViewColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.VIEW;
      return objectKind;
    }

    private View(@NotNull BaseFamily<Db2View,View> parentFamily, @Nullable Db2View delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of a view's parent family is always a Schema; this cast fails if a view is put
      // in any other family.
      Schema parent = (Schema)getParentFamily().owner;
      return parent;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2View,View> getParentFamily() {
      BaseNamingFamily<Db2View, View> family = (BaseNamingFamily<Db2View, View>)super.getParentFamily();
      return family;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((Db2View)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      ((Db2View)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      // A view keeps no model reference of its own and reaches it through its schema.
      Db2ImplModel model = getParent().getModel();
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> children = Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return children;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens the families in getFamilies order, so all triggers come before all columns.
      JBIterable<? extends BasicModElement> result = JBIterable.from(getFamilies()).flatten(Functions.id());
      return result;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the kinds in the same order as getFamilies returns the families: triggers, then
      // columns.
      List<ObjectKind> list = Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN);
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Arrays.asList(myTriggers, myColumns);
      return list;
    }

    public boolean hasChildren() {
      // True when at least one of the two families has an element.
      return !(myTriggers.isEmpty() && myColumns.isEmpty());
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
      // The plain identity includes the surrogate part; call identity(false) to leave it out.
      String identity = identity(true);
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String order = Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      return order;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return identity;
    }

    public @NotNull String getDisplayName() {
      String displayName = Db2GeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    public boolean isInvalid() {
      return Db2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      Db2GeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return Db2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return Db2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> errors = Db2GeneratedModelUtil.getErrors(this);
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      Db2GeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Varargs form; the array is wrapped as a fixed-size list and passed to the list setter.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return Db2GeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      Db2GeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The database comes from the owning schema.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Trigger> getTriggers() {
      ModNamingFamily<? extends Db2Trigger> family = myTriggers;
      return family;
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // Views have no indices, keys, foreign keys or checks in this model. The shared NullFamily
      // stands in for each, and familyOf returns null for those kinds.
      ModFamily<? extends BasicModIndex> family = NullFamily.INSTANCE;
      return family;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      ModNamingFamily<? extends BasicModKey> family = NullFamily.INSTANCE;
      return family;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      ModNamingFamily<? extends BasicModForeignKey> family = NullFamily.INSTANCE;
      return family;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      ModNamingFamily<? extends BasicModCheck> family = NullFamily.INSTANCE;
      return family;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2ViewColumn> getColumns() {
      ModPositioningNamingFamily<? extends Db2ViewColumn> family = myColumns;
      return family;
    }

    @Override
    public @Nullable BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
      // Only the two real families are reachable by kind; every other kind gives null.
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = ((Db2View)myDelegate).getName();
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // The equality check comes first, so renaming to the current name does nothing and does not
      // call modifying(true). The delegate's name is compared with equals, so it must not be null
      // here.
      if (((Db2View)myDelegate).getName().equals(name)) return;

      // modifying(true) is called before any state changes, so it runs while the delegate still
      // holds the old values.
      modifying(true);
      // The old name must be read before the delegate is updated; handleRename needs both the old
      // name and the new one now on the element.
      String oldName = getName();
      ((Db2View)myDelegate).setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((Db2View)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Same guard as every setter below: modifying(true) runs only when the value really changes,
      // and redundant sets are not counted as edits.
      if (((Db2View)myDelegate).isNameSurrogate() == nameSurrogate) return;

      modifying(true);
      ((Db2View)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((Db2View)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((Db2View)myDelegate).isNameScripted() == nameScripted) return;

      modifying(true);
      ((Db2View)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((Db2View)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((Db2View)myDelegate).isNameQuoted() == nameQuoted) return;

      modifying(true);
      ((Db2View)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((Db2View)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Uses eq rather than equals because either comment may be null; setting null over null does
      // nothing.
      if (eq(((Db2View)myDelegate).getComment(), comment)) return;

      modifying(true);
      ((Db2View)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((Db2View)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((Db2View)myDelegate).isOutdated() == outdated) return;

      modifying(true);
      ((Db2View)myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((Db2View)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((Db2View)myDelegate).getSourceTextLength() == sourceTextLength) return;

      modifying(true);
      ((Db2View)myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return ((Db2View)myDelegate).isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (((Db2View)myDelegate).isSystem() == system) return;

      modifying(true);
      ((Db2View)myDelegate).setSystem(system);
    }

    @Override
    public boolean isAutoCreated() {
      return ((Db2View)myDelegate).isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (((Db2View)myDelegate).isAutoCreated() == autoCreated) return;

      modifying(true);
      ((Db2View)myDelegate).setAutoCreated(autoCreated);
    }
  }
}
