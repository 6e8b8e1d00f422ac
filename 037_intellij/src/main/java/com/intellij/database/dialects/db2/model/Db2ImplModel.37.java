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

// The argument element of an index extension. It forwards naming, position, comment, type and
// property calls to its delegate.
@SuppressWarnings({"UnusedDeclaration", "SpellCheckingInspection", "unused", "RedundantSuppression", "RedundantIfStatement"})
public final class Db2ImplModel extends BaseModel implements Db2Model {
  static final class IndexExtensionArgument extends BaseRegularNamedElement<Db2IndexExtensionArgument> implements Db2IndexExtensionArgument {
    private IndexExtensionArgument(@NotNull BaseFamily<Db2IndexExtensionArgument, IndexExtensionArgument> parentFamily, @Nullable Db2IndexExtensionArgument delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public IndexExtension getParent() {
      // The owner of this element's family is cast to IndexExtension; an argument placed in a
      // family owned by anything else fails here with a ClassCastException.
      return (IndexExtension)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<Db2IndexExtensionArgument, IndexExtensionArgument> getParentFamily() {
      return (BasePositioningNamingFamily<Db2IndexExtensionArgument, IndexExtensionArgument>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate without modifying(true), unlike the
      // setters below.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public Db2ImplModel getModel() {
      // The model is taken from the parent index extension, not stored on the argument.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Das children come from the shared utility, while getChildren below is always empty;
      // callers that need kind-filtered children must use this method.
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * {@inheritDoc}
     *
     * @return {@code JBIterable.empty()}
     * @see #getDasChildren(ObjectKind)
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    /**
     * Consistent with the empty getChildren, getFamilies and getFamilyKinds: an argument never
     * owns child families.
     */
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

    /**
     * @return {@code Collections.emptyList()}
     */
    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      //noinspection unchecked
      return Collections.emptyList();
    }

    /**
     * @return {@code Collections.emptyList()}
     */
    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      //noinspection unchecked
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public String identity() {
      // The default identity includes surrogate elements.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      Db2GeneratedModelUtil.setNotNull(this, notNull);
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
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public Db2Schema getSchema() {
      final Db2IndexExtension indexExtension = getIndexExtension();
      // Yields null when there is no index extension; otherwise the schema is the extension's own.
      return indexExtension != null ? indexExtension.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Returns null for every kind, matching the empty family list.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter follows this rule: an unchanged value returns early, and modifying(true) runs
      // only for a real change, always before the delegate is written.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name returns before modifying(true), so renaming to the same name neither marks
      // the element modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the
      // previous name; reading it after setName would pass the new one.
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
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Data types are compared with equals, so an equal but distinct instance counts as unchanged
      // and the delegate keeps its current one.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }
  }

}
