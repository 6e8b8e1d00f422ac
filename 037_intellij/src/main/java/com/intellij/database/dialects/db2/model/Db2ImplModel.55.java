package com.intellij.database.dialects.db2.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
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

@SuppressWarnings({
  "UnusedDeclaration",
  "UnnecessaryLocalVariable",
  "deprecation",
  "UnnecessaryFullyQualifiedName",
  "unused"
})
public final class Db2ImplModel extends BaseModel implements Db2Model {
  // Sequence element: wraps a delegate Db2Sequence and forwards its properties, with change tracking on writes.
  static final class Sequence extends BaseRegularNamedElement<Db2Sequence> implements Db2Sequence {
    /**
     * Registers this element in the Root under its object id as soon as it is built. The parent
     * family must already reach a database that is a Root.
     */
    private Sequence(@NotNull final BaseFamily<Db2Sequence, Sequence> parentFamily, @Nullable final Db2Sequence delegate) {
      super(parentFamily, delegate);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owning family's owner must be a Schema, or this cast throws.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseModel.BaseNamingIdentifyingFamily<Db2Sequence, Sequence> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2Sequence, Sequence>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate and skip the change tracking that
      // the individual setters apply.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind objectKind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A sequence has no child elements or families, so these accessors return empty results and
      // familyOf returns null for every kind.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument form is identity(true).
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((Db2Sequence)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean forIdentity) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, forIdentity);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(final boolean _notNull) {
      Db2GeneratedModelUtil.setNotNull(this, _notNull);
    }

    @Nullable
    public String getDefaultExpression() {
      return Db2GeneratedModelUtil.getDefaultExpression(this);
    }

    public void setDefaultExpression(@Nullable final String _defaultExpression) {
      Db2GeneratedModelUtil.setDefaultExpression(this, _defaultExpression);
    }

    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Yields null when there is no parent instead of throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SEQUENCE;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    public void setObjectId(final long _objectId) {
      // Equal values return early so that an unchanged write neither marks the element modified
      // nor touches the id registry.
      if (myDelegate.getObjectId() == _objectId) {
        return;
      }
      modifying(true);
      ((Root)getDatabase()).deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(_objectId);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    public void setName(@NotNull final String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // Modification is flagged before the name changes, as in every setter here.
      modifying(true);
      // The previous name is captured before the delegate is renamed, so handleRename receives the
      // old name and the element already carries the new one.
      String p = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, p);
    }

    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    public void setNameSurrogate(final boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    public void setNameScripted(final boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    public void setNameQuoted(final boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    public void setComment(@Nullable final String _comment) {
      // eq compares nullable comments, so setting null over an existing null counts as unchanged.
      if (eq(myDelegate.getComment(), _comment)) {
        return;
      }
      modifying(true);
      myDelegate.setComment(_comment);
    }

    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    public void setOutdated(final boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @NotNull
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    public void setSequenceIdentity(@NotNull final SequenceIdentity sequenceIdentity) {
      // Value equality, not identity, decides whether a write is a no-op. The argument must be
      // non-null.
      if (myDelegate.getSequenceIdentity().equals(sequenceIdentity)) {
        return;
      }
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    public long getCacheSize() {
      return myDelegate.getCacheSize();
    }

    public void setCacheSize(final long _cacheSize) {
      if (myDelegate.getCacheSize() == _cacheSize) {
        return;
      }
      modifying(true);
      myDelegate.setCacheSize(_cacheSize);
    }

    public boolean isCycled() {
      return myDelegate.isCycled();
    }

    public void setCycled(final boolean _cycled) {
      if (myDelegate.isCycled() == _cycled) {
        return;
      }
      modifying(true);
      myDelegate.setCycled(_cycled);
    }

    public boolean isOrdered() {
      return myDelegate.isOrdered();
    }

    public void setOrdered(final boolean _ordered) {
      if (myDelegate.isOrdered() == _ordered) {
        return;
      }
      modifying(true);
      myDelegate.setOrdered(_ordered);
    }

    @NotNull
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    public void setDataType(@NotNull final DataType dataType) {
      // As with the sequence identity, an equal but distinct DataType instance is treated as no
      // change.
      if (myDelegate.getDataType().equals(dataType)) {
        return;
      }
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    public void setAutoCreated(final boolean _autoCreated) {
      if (myDelegate.isAutoCreated() == _autoCreated) {
        return;
      }
      modifying(true);
      myDelegate.setAutoCreated(_autoCreated);
    }
  }
}
