package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.ArgumentDirection;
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

/**
 * Model node wrapping a DerbyArgument delegate; every setter writes through to the delegate, and
 * the wrapper only adds change tracking and model navigation.
 */
public final class DerbyImplModel extends BaseModel implements DerbyModel {
  /**
   * Arguments are leaves: they report no children, no families and no child kinds, and familyOf
   * always returns null.
   */
  static final class Argument extends BaseRegularNamedElement<DerbyArgument> implements DerbyArgument {
    private Argument(@NotNull BaseFamily<DerbyArgument, Argument> parentFamily, @Nullable DerbyArgument delegate) {
      super(parentFamily, delegate);
    }

    @SuppressWarnings("unchecked")
    @NotNull 
    @Override
    public Routine getParent() {
      // The cast holds only while arguments are created in a family owned by a Routine; any other
      // owner makes getParent throw ClassCastException.
      return (Routine)getParentFamily().owner;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public BasePositioningNamingFamily<DerbyArgument, Argument> getParentFamily() {
      // Arguments live in a positioning family, so getPosition is their order within the routine's
      // argument list.
      return (BasePositioningNamingFamily<DerbyArgument, Argument>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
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

    @NotNull
    @Override
    public DerbyImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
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

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull 
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String identity(boolean includeSurrogate) {
      return DerbyGeneratedModelUtil.identity((BasicElement)this, includeSurrogate);
    }

    @NotNull 
    public String getDisplayName() {
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable 
    public String getComment() {
      return DerbyGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String _comment) {
      DerbyGeneratedModelUtil.setComment(this, _comment);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public boolean isNotNull() {
      return DerbyGeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(boolean _notNull) {
      DerbyGeneratedModelUtil.setNotNull(this, _notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch is defensive; the database always comes
      // from the owning routine.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable DerbySchema getSchema() {
      // This goes through getRoutine rather than getParent, so a null routine yields a null schema
      // instead of an exception.
      DerbyRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind k) {
      return null;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
}

    @Override
    public void setPosition(short _value) {
      // Setters call modifying(true) only when the value actually changes, so writing the same
      // value leaves the model unmarked.
      if (myDelegate.getPosition() != _value) {
        modifying(true);
        myDelegate.setPosition(_value);
      }
}

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
}

    @Override
    public void setName(@NotNull String _value) {
      // An unchanged name returns before modifying(true) and before handleRename runs.
      if (myDelegate.getName().equals(_value)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous value to re-key the element.
      String _old = getName();
      myDelegate.setName(_value);
      // Rename handling runs after the delegate holds the new name, so it sees both old and new
      // values.
      DerbyGeneratedModelUtil.handleRename(this, _old);
}

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
}

    @Override
    public void setNameSurrogate(boolean _value) {
      if (myDelegate.isNameSurrogate() != _value) {
        modifying(true);
        myDelegate.setNameSurrogate(_value);
      }
}

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
}

    @Override
    public void setNameScripted(boolean _value) {
      if (myDelegate.isNameScripted() != _value) {
        modifying(true);
        myDelegate.setNameScripted(_value);
      }
}

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
}

    @Override
    public void setNameQuoted(boolean _value) {
      if (myDelegate.isNameQuoted() != _value) {
        modifying(true);
        myDelegate.setNameQuoted(_value);
      }
}

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
}

    @Override
    public void setOutdated(boolean _value) {
      if (myDelegate.isOutdated() != _value) {
        modifying(true);
        myDelegate.setOutdated(_value);
      }
}

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
}

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection _value) {
      // Comparison uses equals, so an equal but distinct ArgumentDirection instance counts as no
      // change.
      if (myDelegate.getArgumentDirection().equals(_value)) return;
      modifying(true);
      myDelegate.setArgumentDirection(_value);
}

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
}

    @Override
    public void setDataType(@NotNull DataType _value) {
      // An equal DataType counts as no change, so reassigning an equivalent type does not mark the
      // model modified.
      if (myDelegate.getDataType().equals(_value)) return;
      modifying(true);
      myDelegate.setDataType(_value);
}

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
}

    @Override
    public void setDefaultExpression(@Nullable String _value) {
      // eq is used because the default expression may be null on either side; null to null is
      // treated as no change.
      if (eq(myDelegate.getDefaultExpression(), _value)) return;
      modifying(true);
      myDelegate.setDefaultExpression(_value);
}
  }
}
