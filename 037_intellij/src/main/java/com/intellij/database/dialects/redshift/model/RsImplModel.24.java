package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Model wrapper that delegates to an {@link RsDefType} and manages its attribute family.
   */
  static final class DefType extends BaseRegularNamedElement<RsDefType> implements RsDefType {
    /**
     * Attributes are the only child family; their owner is this type, and DefTypeAttribute::new
     * builds each wrapper.
     */
    private final BasePositioningNamingFamily<? extends RsDefTypeAttribute, DefTypeAttribute> myAttributes = new BasePositioningNamingFamily<>(this, ObjectKind.OBJECT_ATTRIBUTE, DefTypeAttribute::new);
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.OBJECT_TYPE;
    }
    private DefType(@NotNull BaseFamily<RsDefType, DefType> parentFamily, @Nullable RsDefType delegate) {
      // Registration runs after super() because getDatabase() walks up through the parent family
      // that super() stores. Every instance is indexed by its id from the moment it is built.
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owning family of a type always belongs to a schema, so this cast relies on how the
      // element was created.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsDefType, DefType> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsDefType, DefType>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsDefType)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((RsDefType)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // The children are the flattened contents of getFamilies(), which at present means the
      // attributes only.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myAttributes);
    }

    public boolean hasChildren() {
      // This checks only the attribute family, which is the single family this element has.
      return !myAttributes.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate flag; use identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      return p != null ? p.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends RsDefTypeAttribute> getAttributes() {
      return myAttributes;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than OBJECT_ATTRIBUTE has no family here and yields null.
      return kind == ObjectKind.OBJECT_ATTRIBUTE ? myAttributes : null;
    }

    @Override
    public long getObjectId() {
      return ((RsDefType)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns early, so no modification is recorded and the registry is left
      // untouched.
      if (((RsDefType)myDelegate).getObjectId() == objectId) return;
      modifying(true);
      Database db = (Database)getDatabase();
      // The registry is keyed by object id, so the old key is removed while getObjectId() still
      // reads the old value from the delegate. The new key is added only after the delegate holds
      // the new id; reordering these steps would leave a stale or wrong entry.
      db.deregisterIdentifiedElement(getObjectId());
      ((RsDefType)myDelegate).setObjectId(objectId);
      db.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return ((RsDefType)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (((RsDefType)myDelegate).getName().equals(name)) return;
      // Each setter below follows the same order: compare with the delegate, return if equal, call
      // modifying(true), then write. Equal values therefore never mark the element as modified.
      modifying(true);
      // The old name is captured before the delegate changes, because handleRename needs both
      // names to update whatever depends on the previous one.
      String oldName = getName();
      ((RsDefType)myDelegate).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsDefType)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((RsDefType)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((RsDefType)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((RsDefType)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((RsDefType)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((RsDefType)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((RsDefType)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((RsDefType)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((RsDefType)myDelegate).setNameQuoted(nameQuoted);
    }

    @Nullable
    @Override
    public String getComment() {
      return ((RsDefType)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used for nullable properties so that null-to-null counts as unchanged; the same
      // applies to the definition and default expression.
      if (eq(((RsDefType)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((RsDefType)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((RsDefType)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((RsDefType)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((RsDefType)myDelegate).setOutdated(outdated);
    }

    @Override
    public long getStateNumber() {
      return ((RsDefType)myDelegate).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (((RsDefType)myDelegate).getStateNumber() == stateNumber) return;
      modifying(true);
      ((RsDefType)myDelegate).setStateNumber(stateNumber);
    }

    @NotNull
    @Override
    public PgDataTypeSubKind getSubKind() {
      return ((RsDefType)myDelegate).getSubKind();
    }

    @Override
    public void setSubKind(@NotNull PgDataTypeSubKind subKind) {
      // subKind is non-null on both sides, so equals() is called directly on the current value.
      if (((RsDefType)myDelegate).getSubKind().equals(subKind)) return;
      modifying(true);
      ((RsDefType)myDelegate).setSubKind(subKind);
    }

    @Nullable
    @Override
    public String getDefinition() {
      return ((RsDefType)myDelegate).getDefinition();
    }

    @Override
    public void setDefinition(@Nullable String definition) {
      if (eq(((RsDefType)myDelegate).getDefinition(), definition)) return;
      modifying(true);
      ((RsDefType)myDelegate).setDefinition(definition);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return ((RsDefType)myDelegate).getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(((RsDefType)myDelegate).getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      ((RsDefType)myDelegate).setDefaultExpression(defaultExpression);
    }

    @Override
    public boolean isNotNull() {
      return ((RsDefType)myDelegate).isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (((RsDefType)myDelegate).isNotNull() == notNull) return;
      modifying(true);
      ((RsDefType)myDelegate).setNotNull(notNull);
    }

  }

}
