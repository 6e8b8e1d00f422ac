package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType;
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
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Model element for an external table, reported as kind FOREIGN_TABLE. Stored values live in
   * myDelegate, and each setter returns early when the value is unchanged. Columns are the only
   * child family.
   */
  static final class ExternalTable extends BaseRegularNamedElement<RsExternalTable> implements RsExternalTable {
    @NotNull @Override public ObjectKind getKind() {
      return ObjectKind.FOREIGN_TABLE;
    }


    /**
     * Registers itself with the owning database under its object id as soon as it is built, so it
     * can be looked up by id from then on. setObjectId keeps that registration in step.
     */
    private ExternalTable(@NotNull BaseFamily<RsExternalTable, ExternalTable> parentFamily, @Nullable RsExternalTable delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public ExternalSchema getParent() {
      // The parent family of an external table is always owned by an ExternalSchema, so the cast
      // relies on how the table is created.
      ExternalSchema owner = (ExternalSchema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<RsExternalTable, ExternalTable> getParentFamily() {
      BaseNamingIdentifyingFamily<RsExternalTable, ExternalTable> family =
        (BaseNamingIdentifyingFamily<RsExternalTable, ExternalTable>)super.getParentFamily();
      return family;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      BasicElement element = getParent();
      return element;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }


    @NotNull @Override public RsImplModel getModel() {
      RsImplModel model = getParent().getModel();
      return model;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> result = RsGeneratedModelUtil.getDasChildren(this, kind);
      return result;
    }

    @NotNull @Override public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. Here that means just the columns, in family
      // order.
      JBIterable<? extends BasicModElement> result = JBIterable.from(getFamilies()).flatten(Functions.id());
      return result;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies and familyOf, which expose only the column family.
      List<ObjectKind> kinds = Collections.singletonList(ObjectKind.COLUMN);
      return kinds;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.singletonList(myColumns);
      return families;
    }

    public boolean hasChildren() {
      // Columns are the only child kind, so an empty column family means no children.
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      // Surrogate names are included by default.
      String identity = identity(true);
      return identity;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> result = RsGeneratedModelUtil.getPredecessors(this);
      return result;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String order =  RsGeneratedModelUtil.calculateDisplayOrder(this);
      return order;
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate) {
      String id = RsGeneratedModelUtil.identity(this, includingSurrogate);
      return id;
    }

    @NotNull public String getDisplayName() {
      String name = RsGeneratedModelUtil.getDisplayName(this);
      return name;
    }

    @Override
    @Nullable
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isSystem() {
      return RsGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      RsGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return RsGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      RsGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      return p != null ? p.getDatabase() : null;
    }

    /**
     * A positioning family keeps columns ordered by position as well as by name. New columns are
     * built through the ExternalTableColumn constructor.
     */
    private final BasePositioningNamingFamily<? extends RsExternalTableColumn, ExternalTableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ExternalTableColumn::new);

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends RsExternalTableColumn> getColumns() {
      BasePositioningNamingFamily family = myColumns;
      return family;
    }

    @NotNull @Override public ModFamily<? extends BasicModIndex> getIndices() {
      // External tables have no indices, keys, foreign keys or checks. These getters return the
      // shared NullFamily instance rather than a separate empty family per table.
      ModFamily<? extends BasicModIndex> family = NullFamily.INSTANCE;
      return family;
    }

    @NotNull @Override public ModNamingFamily<? extends BasicModKey> getKeys() {
      ModNamingFamily<? extends BasicModKey> family = NullFamily.INSTANCE;
      return family;
    }

    @NotNull @Override public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      ModNamingFamily<? extends BasicModForeignKey> family = NullFamily.INSTANCE;
      return family;
    }

    @NotNull @Override public ModNamingFamily<? extends BasicModCheck> getChecks() {
      ModNamingFamily<? extends BasicModCheck> family = NullFamily.INSTANCE;
      return family;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than COLUMN has no family here and yields null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // The steps run in this order on purpose. getObjectId reads the delegate, so the old id must
      // be deregistered before the delegate changes, and the new id registered only after it.
      // Reversing either step would leave the registry pointing at the wrong id. An unchanged id
      // returns early, so nothing is re-registered and the element is not marked modified.
      if (myDelegate.getObjectId() == objectId) return;

      modifying(true);
      Database pDatabase = (Database) getDatabase();
      pDatabase.deregisterIdentifiedElement(this.getObjectId());
      myDelegate.setObjectId(objectId);
      pDatabase.registerIdentifiedElement(this.getObjectId(), this);
    }


    @NotNull
    @Override
    public String getName() {
      String name = myDelegate.getName();
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so the element is not marked modified.
      if (myDelegate.getName().equals(name)) return;

      modifying(true);
      // The old name is captured before the delegate changes because handleRename needs the
      // previous name.
      String oldName = this.getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }


    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The same pattern is used by every scalar setter below. An unchanged value returns before
      // modifying(true), and modifying(true) always runs before the delegate is written.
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


    @Override
    @Nullable
    public String getSerializationLib() {
      return myDelegate.getSerializationLib();
    }

    @Override
    public void setSerializationLib(@Nullable String serializationLib) {
      // eq is used because both the stored and the new value may be null.
      if (eq(myDelegate.getSerializationLib(), serializationLib)) return;

      modifying(true);
      myDelegate.setSerializationLib(serializationLib);
    }


    @Override
    @Nullable
    public String getInputFormat() {
      return myDelegate.getInputFormat();
    }

    @Override
    public void setInputFormat(@Nullable String inputFormat) {
      if (eq(myDelegate.getInputFormat(), inputFormat)) return;

      modifying(true);
      myDelegate.setInputFormat(inputFormat);
    }


    @Override
    @Nullable
    public String getOutputFormat() {
      return myDelegate.getOutputFormat();
    }

    @Override
    public void setOutputFormat(@Nullable String outputFormat) {
      if (eq(myDelegate.getOutputFormat(), outputFormat)) return;

      modifying(true);
      myDelegate.setOutputFormat(outputFormat);
    }


    @Override
    @Nullable
    public String getLocation() {
      return myDelegate.getLocation();
    }

    @Override
    public void setLocation(@Nullable String location) {
      if (eq(myDelegate.getLocation(), location)) return;

      modifying(true);
      myDelegate.setLocation(location);
    }


    @NotNull
    @Override
    public RsExternalTableStorageType getStorageType() {
      RsExternalTableStorageType storageType = myDelegate.getStorageType();
      return storageType;
    }

    @Override
    public void setStorageType(@NotNull RsExternalTableStorageType storageType) {
      if (myDelegate.getStorageType().equals(storageType)) return;

      modifying(true);
      myDelegate.setStorageType(storageType);
    }


    @NotNull
    @Override
    public List<String> getSerdeProperties() {
      List<String> serdeProperties = myDelegate.getSerdeProperties();
      return serdeProperties;
    }

    @Override
    public void setSerdeProperties(@Nullable List<String> serdeProperties) {
      // This is skipped only when both the old and the new list are empty. Any non-empty list is
      // always written and marks the element modified, even if it equals the current one.
      if (serdeProperties.isEmpty() && myDelegate.getSerdeProperties().isEmpty()) return;

      modifying(true);
      myDelegate.setSerdeProperties(serdeProperties);
    }

    @Override
    public void setSerdeProperties(String... serdeProperties) {
      // Arrays.asList gives a fixed-size list backed by the varargs array. Calling with no
      // arguments yields an empty list.
      setSerdeProperties(Arrays.asList(serdeProperties));
    }


    @NotNull
    @Override
    public List<String> getProps() {
      List<String> props = myDelegate.getProps();
      return props;
    }

    @Override
    public void setProps(@Nullable List<String> props) {
      // The rule is the same as for serde properties: only an empty-to-empty call is a no-op.
      if (props.isEmpty() && myDelegate.getProps().isEmpty()) return;

      modifying(true);
      myDelegate.setProps(props);
    }

    @Override
    public void setProps(String... props) {
      setProps(Arrays.asList(props));
    }

  }

}
