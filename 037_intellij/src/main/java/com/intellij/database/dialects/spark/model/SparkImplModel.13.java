package com.intellij.database.dialects.spark.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SparkImplModel extends BaseModel implements SparkModel {

   static final class Table extends BaseModel.BaseRegularNamedElement<SparkTable> implements SparkTable {
      /**
       * Keys, columns and foreign keys are the only child families this table owns.
       * getFamilyKinds, getFamilies, hasChildren and familyOf must all list them in the same
       * order: key, column, foreign key.
       */
      private final BaseModel.BaseNamingFamily<? extends SparkKey, Key> myKeys = new BaseModel.BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      /**
       * Columns use a positioning family, so their order is significant, unlike keys and foreign
       * keys.
       */
      private final BaseModel.BasePositioningNamingFamily<? extends SparkTableColumn, TableColumn> myColumns = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      private final BaseModel.BaseNamingFamily<? extends SparkForeignKey, ForeignKey> myForeignKeys = new BaseModel.BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);

      public @NotNull ObjectKind getKind() {
         return ObjectKind.TABLE;
      }

      private Table(@NotNull BaseModel.BaseFamily<SparkTable, Table> parentFamily, @Nullable SparkTable delegate) {
         super(parentFamily, delegate);
      }

      public @NotNull Schema getParent() {
         // The owner of the parent family is cast to Schema. A table placed in a family owned by
         // anything else fails here with ClassCastException.
         Schema owner = (Schema)this.getParentFamily().owner;
         if (owner == null) {
            $$$reportNull$$$0(2);
         }

         return owner;
      }

      @NotNull
      public BaseModel.BaseNamingFamily<SparkTable, Table> getParentFamily() {
         BaseModel.BaseNamingFamily parentFamily = (BaseModel.BaseNamingFamily)super.getParentFamily();
         if (parentFamily == null) {
            $$$reportNull$$$0(3);
         }

         return parentFamily;
      }

      @NotNull
      public BasicElement getDasParent() {
         return this.getParent();
      }

      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
         if (consumer == null) {
            $$$reportNull$$$0(5);
         }

         ((SparkTable)this.myDelegate).exportProperties(consumer);
      }

      public void importProperties(@NotNull Map<String, String> _properties) {
         if (_properties == null) {
            $$$reportNull$$$0(6);
         }

         ((SparkTable)this.myDelegate).importProperties(_properties);
      }

      public @NotNull SparkImplModel getModel() {
         // The model is resolved through the parent schema, so it is reachable only while the
         // table is attached to one.
         SparkImplModel model = this.getParent().getModel();
         if (model == null) {
            $$$reportNull$$$0(7);
         }

         return model;
      }

      public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
         JBIterable dasChildren = SparkGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
         if (dasChildren == null) {
            $$$reportNull$$$0(8);
         }

         return dasChildren;
      }

      public @NotNull JBIterable<? extends BasicModElement> getChildren() {
         // Flattens every family in getFamilies order, so children come out as keys, then columns,
         // then foreign keys.
         JBIterable iterable = JBIterable.from(this.getFamilies()).flatten(Functions.id());
         if (iterable == null) {
            $$$reportNull$$$0(9);
         }

         return iterable;
      }

      public @NotNull List<ObjectKind> getFamilyKinds() {
         // This order must stay aligned with getFamilies so that each kind pairs with its family.
         List list = Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN, ObjectKind.FOREIGN_KEY);
         if (list == null) {
            $$$reportNull$$$0(10);
         }

         return list;
      }

      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
         List list = Arrays.asList(this.myKeys, this.myColumns, this.myForeignKeys);
         if (list == null) {
            $$$reportNull$$$0(11);
         }

         return list;
      }

      /**
       * Short-circuits on the first non-empty family; it does not enumerate the children.
       */
      public boolean hasChildren() {
         return !this.myKeys.isEmpty() || !this.myColumns.isEmpty() || !this.myForeignKeys.isEmpty();
      }

      public @Nullable String getRealName() {
         return SparkGeneratedModelUtil.getRealName((BasicNamedElement)this);
      }

      public @Nullable String getNaturalName() {
         return SparkGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      }

      public @NotNull String identity() {
         // Plain identity includes the surrogate part. Use identity(false) to leave it out.
         String s = this.identity(true);
         if (s == null) {
            $$$reportNull$$$0(12);
         }

         return s;
      }

      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
         JBIterable predecessors = SparkGeneratedModelUtil.getPredecessors((BasicElement)this);
         if (predecessors == null) {
            $$$reportNull$$$0(13);
         }

         return predecessors;
      }

      public @NotNull boolean isElementSurrogate() {
         return SparkGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
         String s = SparkGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
         if (s == null) {
            $$$reportNull$$$0(14);
         }

         return s;
      }

      public @NotNull String identity(boolean includingSurrogate) {
         String s = SparkGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
         if (s == null) {
            $$$reportNull$$$0(15);
         }

         return s;
      }

      @NotNull
      public String getDisplayName() {
         String displayName = SparkGeneratedModelUtil.getDisplayName(this);
         if (displayName == null) {
            $$$reportNull$$$0(16);
         }

         return displayName;
      }

      public boolean isSystem() {
         return SparkGeneratedModelUtil.isSystem(this);
      }

      public void setSystem(boolean system) {
         SparkGeneratedModelUtil.setSystem(this, system);
      }

      public boolean isTemporary() {
         return SparkGeneratedModelUtil.isTemporary(this);
      }

      public void setTemporary(boolean temporary) {
         SparkGeneratedModelUtil.setTemporary(this, temporary);
      }

      public boolean isAutoCreated() {
         return SparkGeneratedModelUtil.getAutoCreated(this);
      }

      public @Nullable BasicDatabase getDatabase() {
         BasicElement parent = this.getParent();
         // getParent is declared @NotNull, so this null branch is reached only if that contract
         // has already been broken.
         return parent != null ? parent.getDatabase() : null;
      }

      public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
         // Spark tables keep no indices. Callers always get the shared empty family, never null.
         BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
         if (family == null) {
            $$$reportNull$$$0(17);
         }

         return (ModFamily)family;
      }

      public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
         // Checks are likewise unsupported, so this returns the same shared empty family as
         // getIndices.
         BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
         if (family == null) {
            $$$reportNull$$$0(18);
         }

         return (ModNamingFamily)family;
      }

      public @NotNull ModNamingFamily<? extends SparkKey> getKeys() {
         BaseModel.BaseNamingFamily keys = this.myKeys;
         if (keys == null) {
            $$$reportNull$$$0(19);
         }

         return keys;
      }

      public @NotNull ModPositioningNamingFamily<? extends SparkTableColumn> getColumns() {
         BaseModel.BasePositioningNamingFamily columns = this.myColumns;
         if (columns == null) {
            $$$reportNull$$$0(20);
         }

         return columns;
      }

      public @NotNull ModNamingFamily<? extends SparkForeignKey> getForeignKeys() {
         BaseModel.BaseNamingFamily foreignKeys = this.myForeignKeys;
         if (foreignKeys == null) {
            $$$reportNull$$$0(21);
         }

         return foreignKeys;
      }

      /**
       * Returns null for any kind other than KEY, COLUMN or FOREIGN_KEY, including TABLE itself.
       * Callers must handle a null result.
       */
      public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
         if (kind == null) {
            $$$reportNull$$$0(22);
         }

         if (kind == ObjectKind.KEY) {
            return this.myKeys;
         } else if (kind == ObjectKind.COLUMN) {
            return this.myColumns;
         } else {
            return kind == ObjectKind.FOREIGN_KEY ? this.myForeignKeys : null;
         }
      }

      public @NotNull String getName() {
         String name = ((SparkTable)this.myDelegate).getName();
         if (name == null) {
            $$$reportNull$$$0(23);
         }

         return name;
      }

      public void setName(@NotNull String name) {
         if (name == null) {
            $$$reportNull$$$0(24);
         }

         // The call to modifying(true) and the delegate write happen only when the name actually
         // differs, so renaming to the current name is a no-op and fires no rename handling.
         if (!((SparkTable)this.myDelegate).getName().equals(name)) {
            this.modifying(true);
            // The old name must be read before the delegate is updated, because handleRename
            // receives it to fix up whatever still refers to the previous name.
            String oldName = this.getName();
            ((SparkTable)this.myDelegate).setName(name);
            SparkGeneratedModelUtil.handleRename(this, oldName);
         }
      }

      public boolean isNameSurrogate() {
         return ((SparkTable)this.myDelegate).isNameSurrogate();
      }

      public void setNameSurrogate(boolean nameSurrogate) {
         // Every setter below follows one pattern: compare with the delegate first, and call
         // modifying(true) only on a real change, so that redundant writes do not mark the model
         // modified.
         if (((SparkTable)this.myDelegate).isNameSurrogate() != nameSurrogate) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setNameSurrogate(nameSurrogate);
         }
      }

      public boolean isNameScripted() {
         return ((SparkTable)this.myDelegate).isNameScripted();
      }

      public void setNameScripted(boolean nameScripted) {
         if (((SparkTable)this.myDelegate).isNameScripted() != nameScripted) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setNameScripted(nameScripted);
         }
      }

      public boolean isNameQuoted() {
         return ((SparkTable)this.myDelegate).isNameQuoted();
      }

      public void setNameQuoted(boolean nameQuoted) {
         if (((SparkTable)this.myDelegate).isNameQuoted() != nameQuoted) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setNameQuoted(nameQuoted);
         }
      }

      public @Nullable String getComment() {
         return ((SparkTable)this.myDelegate).getComment();
      }

      public void setComment(@Nullable String comment) {
         // eq is used here so that two nulls count as equal and a null stored comment compares
         // without throwing.
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getComment(), comment)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setComment(comment);
         }
      }

      public boolean isOutdated() {
         return ((SparkTable)this.myDelegate).isOutdated();
      }

      public void setOutdated(boolean outdated) {
         if (((SparkTable)this.myDelegate).isOutdated() != outdated) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setOutdated(outdated);
         }
      }

      public int getBucketsNum() {
         return ((SparkTable)this.myDelegate).getBucketsNum();
      }

      public void setBucketsNum(int bucketsNum) {
         // Plain int comparison: any differing value, including zero or a negative number, is
         // written through without a range check.
         if (((SparkTable)this.myDelegate).getBucketsNum() != bucketsNum) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setBucketsNum(bucketsNum);
         }
      }

      public @Nullable String getRowFormatSerde() {
         return ((SparkTable)this.myDelegate).getRowFormatSerde();
      }

      public void setRowFormatSerde(@Nullable String rowFormatSerde) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getRowFormatSerde(), rowFormatSerde)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setRowFormatSerde(rowFormatSerde);
         }
      }

      public @NotNull List<NameValue> getSerdeProperties() {
         List serdeProperties = ((SparkTable)this.myDelegate).getSerdeProperties();
         if (serdeProperties == null) {
            $$$reportNull$$$0(25);
         }

         return serdeProperties;
      }

      public void setSerdeProperties(@Nullable List<NameValue> serdeProperties) {
         // A null argument throws NullPointerException here, despite the @Nullable annotation. The
         // setter skips only when both the new list and the stored list are empty. Any non-empty
         // list marks the element modified even when it equals the stored one.
         if (!serdeProperties.isEmpty() || !((SparkTable)this.myDelegate).getSerdeProperties().isEmpty()) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setSerdeProperties(serdeProperties);
         }
      }

      public void setSerdeProperties(NameValue... serdeProperties) {
         // Arrays.asList wraps the varargs array. Calling with no arguments gives an empty list,
         // which is a no-op unless stored properties exist. Passing a null array throws
         // NullPointerException.
         this.setSerdeProperties(Arrays.asList(serdeProperties));
      }

      public @Nullable String getInputFormat() {
         return ((SparkTable)this.myDelegate).getInputFormat();
      }

      public void setInputFormat(@Nullable String inputFormat) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getInputFormat(), inputFormat)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setInputFormat(inputFormat);
         }
      }

      public @Nullable String getOutputFormat() {
         return ((SparkTable)this.myDelegate).getOutputFormat();
      }

      public void setOutputFormat(@Nullable String outputFormat) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getOutputFormat(), outputFormat)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setOutputFormat(outputFormat);
         }
      }

      public @Nullable String getInputDriver() {
         return ((SparkTable)this.myDelegate).getInputDriver();
      }

      public void setInputDriver(@Nullable String inputDriver) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getInputDriver(), inputDriver)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setInputDriver(inputDriver);
         }
      }

      public @Nullable String getOutputDriver() {
         return ((SparkTable)this.myDelegate).getOutputDriver();
      }

      public void setOutputDriver(@Nullable String outputDriver) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getOutputDriver(), outputDriver)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setOutputDriver(outputDriver);
         }
      }

      public @Nullable String getLocation() {
         return ((SparkTable)this.myDelegate).getLocation();
      }

      public void setLocation(@Nullable String location) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getLocation(), location)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setLocation(location);
         }
      }

      public @NotNull List<NameValue> getProperties() {
         List properties = ((SparkTable)this.myDelegate).getProperties();
         if (properties == null) {
            $$$reportNull$$$0(26);
         }

         return properties;
      }

      public void setProperties(@Nullable List<NameValue> properties) {
         // Same rule as setSerdeProperties: a null argument throws NullPointerException, and the
         // element is marked modified unless both lists are empty. There is no element-wise
         // comparison, so re-setting identical non-empty properties still counts as a change.
         if (!properties.isEmpty() || !((SparkTable)this.myDelegate).getProperties().isEmpty()) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setProperties(properties);
         }
      }

      public void setProperties(NameValue... properties) {
         // Same as the varargs serde setter: an empty call clears stored properties only when some
         // exist.
         this.setProperties(Arrays.asList(properties));
      }

      private static void $$$reportNull$$$0(int index) {
         String format;
         switch(index) {
         case 1:
         case 5:
         case 6:
         case 22:
         case 24:
            format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            break;
         default:
            format = "@NotNull method %s.%s must not return null";
         }

         int size;
         // Parameter messages take three arguments (parameter, class, method). Return messages
         // take two (class, method). This must match the format chosen above.
         switch(index) {
         case 1:
         case 5:
         case 6:
         case 22:
         case 24:
            size = 3;
            break;
         default:
            size = 2;
         }

         Object[] args = new Object[size];
         switch(index) {
         case 1:
            args[0] = "parentFamily";
            break;
         case 5:
            args[0] = "consumer";
            break;
         case 6:
            args[0] = "_properties";
            break;
         case 22:
            args[0] = "kind";
            break;
         case 24:
            args[0] = "name";
            break;
         default:
            args[0] = "com/intellij/database/dialects/spark/model/SparkImplModel$Table";
         }

         switch(index) {
         case 1:
         case 5:
         case 6:
         case 22:
         case 24:
            args[1] = "com/intellij/database/dialects/spark/model/SparkImplModel$Table";
            break;
         case 2:
            args[1] = "getParent";
            break;
         case 3:
            args[1] = "getParentFamily";
            break;
         case 4:
            args[1] = "getDasParent";
            break;
         case 7:
            args[1] = "getModel";
            break;
         case 8:
            args[1] = "getDasChildren";
            break;
         case 9:
            args[1] = "getChildren";
            break;
         case 10:
            args[1] = "getFamilyKinds";
            break;
         case 11:
            args[1] = "getFamilies";
            break;
         case 12:
         case 15:
            args[1] = "identity";
            break;
         case 13:
            args[1] = "getPredecessors";
            break;
         case 14:
            args[1] = "calculateDisplayOrder";
            break;
         case 16:
            args[1] = "getDisplayName";
            break;
         case 17:
            args[1] = "getIndices";
            break;
         case 18:
            args[1] = "getChecks";
            break;
         case 19:
            args[1] = "getKeys";
            break;
         case 20:
            args[1] = "getColumns";
            break;
         case 21:
            args[1] = "getForeignKeys";
            break;
         case 23:
            args[1] = "getName";
            break;
         case 25:
            args[1] = "getSerdeProperties";
            break;
         case 26:
            args[1] = "getProperties";
            break;
         default:
            args[1] = "getKind";
         }

         switch(index) {
         case 1:
            args[2] = "<init>";
            break;
         case 5:
            args[2] = "exportProperties";
            break;
         case 6:
            args[2] = "importProperties";
            break;
         case 22:
            args[2] = "familyOf";
            break;
         case 24:
            args[2] = "setName";
            break;
         default:
            break;
         }

         String message = String.format(format, args);
         // The exception type must follow the same index grouping as the format, or parameter
         // errors get reported as return errors.
         switch(index) {
         case 1:
         case 5:
         case 6:
         case 22:
         case 24:
            throw new IllegalArgumentException(message);
         default:
            throw new IllegalStateException(message);
         }
      }
   }
}
