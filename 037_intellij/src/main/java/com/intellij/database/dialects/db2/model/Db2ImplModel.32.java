package com.intellij.database.dialects.db2.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /*
   * Column of a view: wraps a delegate column, forwards its properties and marks
   * the model as modified before any actual change.
   */
  static final class ViewColumn extends BaseModel.BaseRegularNamedElement<Db2ViewColumn> implements Db2ViewColumn {
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLUMN;
      return kind;
    }

    private ViewColumn(@NotNull BaseFamily<Db2ViewColumn, ViewColumn> parentFamily, @Nullable Db2ViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public View getParent() {
      // The owner of a view column's family is always treated as a View, so this cast fails if the
      // family is owned by anything else.
      View owner = (View)(getParentFamily().owner);
      return owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<Db2ViewColumn, ViewColumn> getParentFamily() {
      // Columns live in a positioning naming family, so their order comes from the position stored
      // on the delegate.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      View parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties are exported and imported through the delegate unchanged, without going through
      // the per-property setters below.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public Db2ImplModel getModel() {
      Db2ImplModel model = getParent().getModel();
      return model;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // A view column is a leaf: it has no children and no families, and familyOf always returns
      // null.
      JBIterable iterable = JBIterable.empty();
      return iterable;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List list = Collections.emptyList();
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The plain identity always includes the surrogate part; call identity(false) to leave it
      // out.
      String str = identity(true);
      return str;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String str = Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      return str;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String str = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return str;
    }

    @NotNull
    public String getDisplayName() {
      String str = Db2GeneratedModelUtil.getDisplayName(this);
      return str;
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return Db2GeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return Db2GeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      Db2GeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The database comes from the owning view, with null returned when no parent is present.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public Db2Schema getSchema() {
      Db2View view = getView();
      // The schema is taken from the view, so it is null whenever getView returns null.
      return view != null ? view.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter follows this order: an unchanged value returns without marking the model
      // modified, and a real change calls modifying(true) before the delegate is written.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    @NotNull
    public String getName() {
      String str = myDelegate.getName();
      return str;
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an equal name skips both the modification mark and the rename handling,
      // so renaming a column to its own name has no effect.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Read after modifying(true) but before the delegate is written, so this still holds the
      // previous name that handleRename needs.
      final String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the old and the new comment may be null.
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
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    @NotNull
    public DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The data type is never null here, so equals can be called on the current value directly.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myDelegate.isNotNull() == notNull) return;
      modifying(true);
      myDelegate.setNotNull(notNull);
    }
  }
}
