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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  // An attribute of a DB2 defined type; its own properties delegate to the wrapped element.
  static final class DefTypeAttribute extends BaseRegularNamedElement<Db2DefTypeAttribute> implements Db2DefTypeAttribute {

    private DefTypeAttribute(@NotNull BaseFamily<Db2DefTypeAttribute, DefTypeAttribute> parentFamily, @Nullable Db2DefTypeAttribute delegate) {
      super(parentFamily, delegate);
    }

    /**
     * An attribute has no child families of any kind, which matches the empty children, kinds and
     * families lists and hasChildren() returning false.
     */
    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    /**
     * The default identity includes the surrogate part.
     */
    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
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

    @Nullable
    @Override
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

    /**
     * The owner of the parent family is cast to Db2LikeDefType, so this attribute must only be
     * placed in a family owned by a defined type; any other owner fails with a ClassCastException.
     */
    @NotNull
    @Override
    public Db2LikeDefType getParent() {
      return (Db2LikeDefType)getParentFamily().owner;
    }

    /**
     * The parent family is a positioning one, so each attribute's position orders it among its
     * siblings.
     */
    @NotNull
    @Override
    public BasePositioningNamingFamily<Db2DefTypeAttribute, DefTypeAttribute> getParentFamily() {
      return (BasePositioningNamingFamily<Db2DefTypeAttribute, DefTypeAttribute>)super.getParentFamily();
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.OBJECT_ATTRIBUTE;
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is reached through the parent, so an attribute has a model only once it is
     * attached to a defined type.
     */
    @NotNull
    @Override
    public Db2ImplModel getModel() {
      return (Db2ImplModel)getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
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

    /**
     * Returns null when there is no defined type to take the schema from.
     */
    @Nullable
    @Override
    public BasicSchema getSchema() {
      final Db2LikeDefType likeDefType = getLikeDefType();
      return likeDefType != null ? likeDefType.getSchema() : null;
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

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Every setter below follows the same rule: an unchanged value returns early without calling
     * modifying(true), so only real changes mark the element modified.
     */
    @Override
    public void setPosition(short position) {
      if (myDelegate.getPosition() == position) {
        return;
      }
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Checks the current name first, so renaming to the same name marks nothing as modified and
     * triggers no rename handling.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // The change is flagged before the delegate is updated, and the old name is read before it
      // is replaced, because getName() reads the delegate and handleRename needs the name as it
      // was.
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    /**
     * Equality uses equals, so a different but equal DataType instance counts as unchanged; the
     * delegate's current type must be non-null here.
     */
    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDelegate.getDataType().equals(dataType)) {
        return;
      }
      modifying(true);
      myDelegate.setDataType(dataType);
    }
  }
}
