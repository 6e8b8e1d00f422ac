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
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {

    /**
     * Model element for a DB2 materialized view whose parent is a Schema. Naming, comment and flag
     * properties live in the Db2MatView delegate, the remaining state goes through
     * Db2GeneratedModelUtil, and columns are its only children.
     */
    static final class MatView extends BaseModel.BaseRegularNamedElement<Db2MatView> implements Db2MatView {
      private MatView(@NotNull BaseModel.BaseFamily<Db2MatView, MatView> parentFamily, @Nullable Db2MatView delegate) {
        super(parentFamily, delegate);
      }

      @Override
      @NotNull
      public ObjectKind getKind() {
        ObjectKind objectKind = ObjectKind.MAT_VIEW;
        if (objectKind == null) $$$reportNull$$$0(0);
        return objectKind;
      }

      @Override
      @NotNull
      public Schema getParent() {
        // The owner of this element's family is expected to be a Schema. Any other owner makes
        // this cast throw ClassCastException.
        Schema parent = (Schema) getParentFamily().owner;
        if (parent == null) $$$reportNull$$$0(2);
        return parent;
      }

      @Override
      @NotNull
      public BaseModel.BaseNamingFamily<Db2MatView, MatView> getParentFamily() {
        // The constructor accepts any BaseFamily, but this narrows it to a naming family. A
        // non-naming parent family fails here with ClassCastException.
        BaseModel.BaseNamingFamily<Db2MatView, MatView> family = (BaseModel.BaseNamingFamily<Db2MatView, MatView>)super.getParentFamily();
        if (family == null) $$$reportNull$$$0(3);
        return family;
      }

      @Override
      @NotNull
      public BasicElement getDasParent() {
        // The DAS parent is the same schema that getParent returns.
        Schema parent = getParent();
        if (parent == null) $$$reportNull$$$0(4);
        return parent;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) $$$reportNull$$$0(5);
        ((Db2MatView)myDelegate).exportProperties(consumer);
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        if (_properties == null) $$$reportNull$$$0(6);
        ((Db2MatView)myDelegate).importProperties(_properties);
      }

      @Override
      @NotNull
      public Db2ImplModel getModel() {
        // The model is reached through the schema, so it is always the model that owns that
        // schema.
        Db2ImplModel model = getParent().getModel();
        if (model == null) $$$reportNull$$$0(7);
        return model;
      }

      @Override
      @NotNull
      public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
        JBIterable<@NotNull ? extends BasicModElement> children = Db2GeneratedModelUtil.getDasChildren(this, kind);
        if (children == null) $$$reportNull$$$0(8);
        return children;
      }

      @Override
      @NotNull
      public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
        // Flattens every family from getFamilies, so the children are exactly the columns.
        JBIterable<@NotNull ? extends BasicModElement> children = JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id());
        if (children == null) $$$reportNull$$$0(9);
        return children;
      }

      @Override
      @NotNull
      public List<ObjectKind> getFamilyKinds() {
        // Must stay in step with getFamilies and familyOf, since COLUMN is the only child kind.
        List<ObjectKind> kinds = Collections.<com.intellij.database.model.ObjectKind>singletonList(ObjectKind.COLUMN);
        if (kinds == null) $$$reportNull$$$0(10);
        return kinds;
      }

      @Override
      @NotNull
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        List<? extends ModFamily<? extends BasicModElement>> families = Collections.singletonList(myColumns);
        if (families == null) $$$reportNull$$$0(11);
        return families;
      }

      public boolean hasChildren() {
        // Only columns count as children, matching getFamilies.
        return !myColumns.isEmpty();
      }

      @Nullable
      @Override
      public String getRealName() {
        return Db2GeneratedModelUtil.getRealName(this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return Db2GeneratedModelUtil.getNaturalName(this);
      }

      @NotNull
      @Override
      public String identity() {
        // The no-argument identity includes the surrogate part.
        String identity = identity(true);
        if (identity == null) $$$reportNull$$$0(12);
        return identity;
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        Iterable<? extends BasicElement> predecessors = Db2GeneratedModelUtil.getPredecessors(this);
        if (predecessors == null) $$$reportNull$$$0(13);
        return predecessors;
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return Db2GeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        String displayOrder = Db2GeneratedModelUtil.calculateDisplayOrder(this);
        if (displayOrder == null) $$$reportNull$$$0(14);
        return displayOrder;
      }

      public @NotNull String identity(boolean includingSurrogate) {
        String identity = Db2GeneratedModelUtil.identity(this, includingSurrogate);
        if (identity == null) $$$reportNull$$$0(15);
        return identity;
      }

      public @NotNull String getDisplayName() {
        String displayName = Db2GeneratedModelUtil.getDisplayName(this);
        if (displayName == null) $$$reportNull$$$0(16);
        return displayName;
      }

      @Override
      public boolean isInvalid() {
        return Db2GeneratedModelUtil.isInvalid(this);
      }

      @Override
      public void setInvalid(boolean _invalid) {
        Db2GeneratedModelUtil.setInvalid(this, _invalid);
      }

      @Override
      public boolean isObfuscated() {
        return Db2GeneratedModelUtil.isObfuscated(this);
      }

      @Override
      public void setObfuscated(boolean _obfuscated) {
        Db2GeneratedModelUtil.setObfuscated(this, _obfuscated);
      }

      @Override
      public boolean isWithDebugInfo() {
        return Db2GeneratedModelUtil.isWithDebugInfo(this);
      }

      @Override
      public void setWithDebugInfo(boolean _withDebugInfo) {
        Db2GeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
      }

      @Override
      public @NotNull List<SourceError> getErrors() {
        List<SourceError> errors = Db2GeneratedModelUtil.getErrors(this);
        if (errors == null) $$$reportNull$$$0(17);
        return errors;
      }


      @Override
      public void setErrors(@NotNull List<SourceError> errors) {
        if (errors == null) $$$reportNull$$$0(18);
        Db2GeneratedModelUtil.setErrors(this, errors);
      }

      public void setErrors(SourceError ... errors) {
        // The varargs are wrapped with Arrays.asList, which gives a fixed-size list backed by the
        // array. A call with no arguments passes an empty list.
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
      public boolean isAutoCreated() {
        return Db2GeneratedModelUtil.getAutoCreated(this);
      }

      @Override
      public BasicDatabase getDatabase() {
        BasicElement parent = getParent();
        return parent != null ? parent.getDatabase() : null;
      }

      @NotNull
      @Override
      public ModFamily<? extends BasicModIndex> getIndices() {
        // This element exposes no indices, keys, foreign keys or checks. Each of these getters
        // returns the shared NullFamily singleton, cast raw to the requested family type.
        BaseModel.NullFamily nullFamily = NullFamily.INSTANCE;
        if (nullFamily == null) $$$reportNull$$$0(19);
        return (ModFamily) nullFamily;
      }

      @NotNull
      @Override
      public ModNamingFamily<? extends BasicModKey> getKeys() {
        BaseModel.NullFamily nullFamily = NullFamily.INSTANCE;
        if (nullFamily == null) $$$reportNull$$$0(20);
        return (ModNamingFamily) nullFamily;
      }

      @NotNull
      @Override
      public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
        BaseModel.NullFamily nullFamily = NullFamily.INSTANCE;
        if (nullFamily == null) $$$reportNull$$$0(21);
        return (ModNamingFamily) nullFamily;
      }

      @NotNull
      @Override
      public ModNamingFamily<? extends BasicModCheck> getChecks() {
        BaseModel.NullFamily nullFamily = NullFamily.INSTANCE;
        if (nullFamily == null) $$$reportNull$$$0(22);
        return (ModNamingFamily) nullFamily;
      }

      @NotNull
      @Override
      public ModPositioningNamingFamily<? extends Db2MatViewColumn> getColumns() {
        BaseModel.BasePositioningNamingFamily<? extends Db2MatViewColumn,MatViewColumn> columns = myColumns;
        if (columns == null) $$$reportNull$$$0(23);
        return columns;
      }

      @Nullable
      @Override
      public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
        if (kind == null) $$$reportNull$$$0(24);
        // COLUMN is the only kind with a family here, and any other kind yields null.
        if (kind == ObjectKind.COLUMN) return myColumns;
        return null;
      }
      @NotNull
      @Override
      public String getName() {
        String name = ((Db2MatView)myDelegate).getName();
        if (name == null) $$$reportNull$$$0(25);
        return name;
      }

      @Override
      public void setName(@NotNull String name) {
        if (name == null) $$$reportNull$$$0(26);
        // An unchanged name returns before modifying(true), so setting the same name neither marks
        // the element modified nor triggers rename handling.
        if (((Db2MatView)myDelegate).getName().equals(name)) return;
        modifying(true);
        // The old name is read before the delegate is updated, because handleRename needs the
        // previous value.
        String oldName = getName();
        ((Db2MatView)myDelegate).setName(name);
        Db2GeneratedModelUtil.handleRename(this, oldName);
      }

      @Override
      public boolean isNameSurrogate() {
        return ((Db2MatView)myDelegate).isNameSurrogate();
      }

      @Override
      public void setNameSurrogate(boolean surrogate) {
        // The setters below follow the same pattern: compare with the delegate first, then call
        // modifying(true) only on a real change, before writing the new value.
        if (((Db2MatView)myDelegate).isNameSurrogate() == surrogate) return;
        modifying(true);
        ((Db2MatView)myDelegate).setNameSurrogate(surrogate);
      }

      @Override
      public boolean isNameScripted() {
        return ((Db2MatView)myDelegate).isNameScripted();
      }

      @Override
      public void setNameScripted(boolean scripted) {
        if (((Db2MatView)myDelegate).isNameScripted() == scripted) return;
        modifying(true);
        ((Db2MatView)myDelegate).setNameScripted(scripted);
      }

      @Override
      public boolean isNameQuoted() {
        return ((Db2MatView)myDelegate).isNameQuoted();
      }

      @Override
      public void setNameQuoted(boolean quoted) {
        if (((Db2MatView)myDelegate).isNameQuoted() == quoted) return;
        modifying(true);
        ((Db2MatView)myDelegate).setNameQuoted(quoted);
      }

      @Nullable
      @Override
      public String getComment() {
        return ((Db2MatView)myDelegate).getComment();
      }
      @Override
      public void setComment(@Nullable String comment) {
        // The comment is @Nullable, so it is compared with eq rather than by calling equals on the
        // delegate's value.
        if (eq(((Db2MatView)myDelegate).getComment(), comment)) return;
        modifying(true);
        ((Db2MatView)myDelegate).setComment(comment);
      }

      @Override
      public boolean isOutdated() {
        return ((Db2MatView)myDelegate).isOutdated();
      }

      @Override
      public void setOutdated(boolean outdated) {
        if (((Db2MatView)myDelegate).isOutdated() == outdated) return;
        modifying(true);
        ((Db2MatView)myDelegate).setOutdated(outdated);
      }

      @Override
      public int getSourceTextLength() {
        return ((Db2MatView)myDelegate).getSourceTextLength();
      }

      @Override
      public void setSourceTextLength(int sourceTextLength) {
        if (((Db2MatView)myDelegate).getSourceTextLength() == sourceTextLength) return;
        modifying(true);
        ((Db2MatView)myDelegate).setSourceTextLength(sourceTextLength);
      }

      @Override
      public boolean isSystem() {
        return ((Db2MatView)myDelegate).isSystem();
      }

      @Override
      public void setSystem(boolean system) {
        if (((Db2MatView)myDelegate).isSystem() == system) return;
        modifying(true);
        ((Db2MatView)myDelegate).setSystem(system);
      }

      // Throws for a null passed to a @NotNull parameter or returned from a @NotNull method of this class.
      private static void $$$reportNull$$$0(int i) {
        String s;
        // Indices 1, 5, 6, 18, 24 and 26 are parameter checks and every other index is a
        // return-value check. All of these switches must list the same parameter indices, or the
        // template and the argument count drift apart.
        switch (i) {
          case 1: case 5: case 6: case 18: case 24: case 26:
            s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            break;
          default:
            s = "@NotNull method %s.%s must not return null";
            break;
        }
        // Parameter messages have three placeholders (parameter, class, method) and return
        // messages have two (class, method), so the array size follows the template.
        int size;
        switch (i) {
          case 1: case 5: case 6: case 18: case 24: case 26:
            size = 3;
            break;
          default:
            size = 2;
            break;
        }
        Object[] args = new Object[size];
        // For a parameter check the first slot names the parameter. For a return check it holds
        // the class path, and the method goes in the second slot.
        switch (i) {
          case 1: args[0] = "parentFamily"; break;
          case 5: args[0] = "consumer"; break;
          case 6: args[0] = "_properties"; break;
          case 18: args[0] = "errors"; break;
          case 24: args[0] = "kind"; break;
          case 26: args[0] = "name"; break;
          default: args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$MatView"; break;
        }
        switch (i) {
          case 1: case 5: case 6: case 18: case 24: case 26:
            args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$MatView";
            break;
          case 2: args[1] = "getParent"; break;
          case 3: args[1] = "getParentFamily"; break;
          case 4: args[1] = "getDasParent"; break;
          case 7: args[1] = "getModel"; break;
          case 8: args[1] = "getDasChildren"; break;
          case 9: args[1] = "getChildren"; break;
          case 10: args[1] = "getFamilyKinds"; break;
          case 11: args[1] = "getFamilies"; break;
          case 12: case 15: args[1] = "identity"; break;
          case 13: args[1] = "getPredecessors"; break;
          case 14: args[1] = "calculateDisplayOrder"; break;
          case 16: args[1] = "getDisplayName"; break;
          case 17: args[1] = "getErrors"; break;
          case 19: args[1] = "getIndices"; break;
          case 20: args[1] = "getKeys"; break;
          case 21: args[1] = "getForeignKeys"; break;
          case 22: args[1] = "getChecks"; break;
          case 23: args[1] = "getColumns"; break;
          case 25: args[1] = "getName"; break;
          // Index 0, the getKind return check, falls through to this default.
          default: args[1] = "getKind"; break;
        }
        switch (i) {
          case 1: args[2] = "<init>"; break;
          case 5: args[2] = "exportProperties"; break;
          case 6: args[2] = "importProperties"; break;
          case 18: args[2] = "setErrors"; break;
          case 24: args[2] = "familyOf"; break;
          case 26: args[2] = "setName"; break;
          default: break;
        }
        // For example, index 24 yields "Argument for @NotNull parameter 'kind' of
        // com/intellij/database/dialects/db2/model/Db2ImplModel$MatView.familyOf must not be
        // null".
        String message = String.format(s, args);
        RuntimeException e;
        // A null argument is reported as IllegalArgumentException, a null result as
        // IllegalStateException.
        switch (i) {
          case 1: case 5: case 6: case 18: case 24: case 26:
            e = new IllegalArgumentException(message);
            break;
          default:
            e = new IllegalStateException(message);
            break;
        }
        throw e;
      }

      /**
       * Assigned by the field initializer, which runs only after super(parentFamily, delegate)
       * returns, so anything reached from the super constructor would see it as null. It is owned
       * by this element and builds its elements with MatViewColumn::new.
       */
      private final BaseModel.BasePositioningNamingFamily<? extends Db2MatViewColumn,MatViewColumn>
        myColumns = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, MatViewColumn::new);
    }

}
