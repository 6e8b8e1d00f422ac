package com.intellij.database.dialects.db2.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

  /**
   * An index extension owned by a schema, holding argument and index search method children; name,
   * comment and flags live in the delegate.
   */
  static final class IndexExtension extends BaseModel.BaseRegularNamedElement<Db2IndexExtension> implements Db2IndexExtension {
    /**
     * Arguments are kept by position as well as by name, while search methods are kept by name and
     * identity.
     */
    private final BasePositioningNamingFamily<? extends Db2IndexExtensionArgument, IndexExtensionArgument> myIndexExtensionArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, IndexExtensionArgument::new);
    private final BaseNamingIdentifyingFamily<? extends Db2IndexSearchMethod, IndexSearchMethod> myIndexSearchMethods = new BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX_SEARCH_METHOD, IndexSearchMethod::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX_EXTENSION;
    }

    private IndexExtension(@NotNull BaseFamily<Db2IndexExtension, IndexExtension> parentFamily, @Nullable Db2IndexExtension delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The parent family's owner must be a Schema; any other owner makes this cast throw.
      return (@NotNull Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2IndexExtension, IndexExtension> getParentFamily() {
      return (@NotNull BaseNamingFamily<Db2IndexExtension, IndexExtension>)super.getParentFamily();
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
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return (@NotNull JBIterable<@NotNull ? extends BasicModElement>)Db2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Functions.id() passes each family through as an iterable, so flatten walks its elements.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This order must match getFamilies, so that position i of both lists describes the same
      // family.
      return Arrays.asList(ObjectKind.ARGUMENT, ObjectKind.INDEX_SEARCH_METHOD);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // getChildren flattens these lists in order, so arguments come before index search methods.
      return Arrays.asList(myIndexExtensionArguments, myIndexSearchMethods);
    }

    public boolean hasChildren() {
      // True as soon as either family has an element, so both must be empty for false.
      return !myIndexExtensionArguments.isEmpty() || !myIndexSearchMethods.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate flag; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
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
      return Db2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      Db2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * A varargs form for callers; an empty call stores an empty error list.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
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

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2IndexExtensionArgument> getIndexExtensionArguments() {
      return myIndexExtensionArguments;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2IndexSearchMethod> getIndexSearchMethods() {
      return myIndexSearchMethods;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only the two child kinds have families here; every other kind yields null, and callers
      // must handle that.
      if (kind == ObjectKind.ARGUMENT) return myIndexExtensionArguments;
      if (kind == ObjectKind.INDEX_SEARCH_METHOD) return myIndexSearchMethods;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an equal name keeps a no-op rename from marking the model modified or
      // firing rename handling.
      if (myDelegate.getName().equals(name)) return;
      // The modification mark comes before any delegate change, and the same order holds in the
      // other setters below.
      modifying(true);
      // The old name is read before the delegate changes, because handleRename needs the previous
      // name to update whatever refers to it.
      String old = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter skips unchanged values, so only real changes reach modifying(true).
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

    @Override
    public void setComment(@Nullable String comment) {
      // Comments may be null, so they are compared with eq rather than equals; equal values leave
      // the model untouched.
      if (Db2ImplModel.eq(myDelegate.getComment(), comment)) return;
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
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }
  }
}
