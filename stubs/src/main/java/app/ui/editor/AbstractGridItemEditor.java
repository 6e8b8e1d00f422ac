// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import javax.swing.JComponent;

/** The base of a grid item's editor: the item it edits and the listeners of its value and state. */
public class AbstractGridItemEditor {
  public static final String VALUE = "value";
  public static final String SELECTED = "selected";
  public static final String ENABLED = "enabled";

  protected final GridItem owner;
  protected String propertyName = VALUE;
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private final VetoableChangeSupport vetoes = new VetoableChangeSupport(this);

  public AbstractGridItemEditor(GridItem owner) {
    this.owner = owner;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changes.addPropertyChangeListener(listener);
  }

  public void addVetoableChangeListener(VetoableChangeListener listener) {
    vetoes.addVetoableChangeListener(listener);
  }

  protected void fireVetoableChange(String name, Object oldValue, Object newValue) throws PropertyVetoException {
    vetoes.fireVetoableChange(name, oldValue, newValue);
  }

  protected void firePropertyChange(Object oldValue, Object newValue) {
    changes.firePropertyChange(propertyName, oldValue, newValue);
  }

  protected void fireSelectionChange(boolean oldValue, boolean newValue) {
    changes.firePropertyChange(SELECTED, oldValue, newValue);
  }

  protected void fireEnabledChange(boolean oldValue, boolean newValue) {
    changes.firePropertyChange(ENABLED, oldValue, newValue);
  }

  public boolean isEnabled() {
    return true;
  }

  public void setEnabled(boolean enabled) {
  }

  public boolean isSelected() {
    return false;
  }

  public void setSelected(boolean selected) {
  }

  public JComponent getComponent() {
    return null;
  }
}
