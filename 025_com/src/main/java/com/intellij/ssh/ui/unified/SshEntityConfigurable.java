/*
 * Wraps one SshUiData as a named entry in a settings tree and hands all field editing to an
 * SshExtendedCredentialsForm. The form is built in the constructor and tied to a private
 * Disposable, which disposeUIResources later releases. A pending custom name is kept beside the
 * form and joins in isModified, apply and reset. applyToNewDefaultSshDataIfPossible writes the
 * current edits onto a clone and leaves the wrapped item untouched.
 */
package com.intellij.ssh.ui.unified;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.NamedConfigurable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.Producer;
import com.intellij.util.ui.JBInsets;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SshEntityConfigurable extends NamedConfigurable<SshUiData> {
  protected final SshExtendedCredentialsForm myForm;
  @NotNull
  private final SshUiData myItem;
  /**
   * Pending name that has not been applied yet, or null if none. While set, it replaces the
   * config's presentable name in getDisplayName. apply writes it into the config and clears it,
   * and reset drops it.
   */
  @NlsSafe
  private String myCustomName;
  /**
   * Parent disposable handed to the form, whose credentials editor is registered under it.
   * Disposing it in disposeUIResources therefore releases the editor too.
   */
  private final Disposable myDisposable = Disposer.newDisposable("SshEntityConfigurable");
  private boolean myRequestFocusOnSelection;

  SshEntityConfigurable(@NotNull SshUiData item,
                        boolean isNameEditable,
                        @Nullable Runnable updateTree,
                        @Nullable Producer<Pair<String, String>> actualHostPortProducer,
                        boolean showOnlyAppLevel) {
    super(isNameEditable, updateTree);
    myItem = item;
    // The form comes from the overridable createFormConfigurable, so a subclass can supply its own
    // form type.
    myForm = createFormConfigurable(myItem, actualHostPortProducer, showOnlyAppLevel, updateTree, myDisposable);
  }

  protected @NotNull SshExtendedCredentialsForm createFormConfigurable(SshUiData item,
                                                                       @Nullable Producer<Pair<String, String>> actualHostPortProducer,
                                                                       boolean showOnlyAppLevel,
                                                                       @Nullable Runnable updateTree,
                                                                       @NotNull Disposable disposable) {
    return new SshExtendedCredentialsForm(item, actualHostPortProducer, showOnlyAppLevel, updateTree, disposable);
  }

  @Override
  public @Nullable JComponent createOptionsPanel() {
    JBScrollPane pane = new JBScrollPane(myForm.getPanel());
    pane.setBorder(IdeBorderFactory.createEmptyBorder(JBInsets.emptyInsets()));
    return pane;
  }

  @Override
  public @NotNull SshUiData getEditableObject() {
    return myItem;
  }

  @Override
  public String getBannerSlogan() {
    return myItem.getConfig().getPresentableFullName();
  }

  @Override
  public String getDisplayName() {
    return myCustomName != null ? myCustomName : myItem.getConfig().getPresentableFullName();
  }

  @Override
  public void setDisplayName(String name) {
    // Names are not changed through this route. A new name arrives through setCustomName and is
    // only stored when apply runs.
    throw new IllegalStateException("Ssh configs are not designed to rename");
  }

  @Override
  public boolean isModified() {
    // A pending name counts as a change only when it differs from the item's current name. For
    // example, a pending "prod" on an item already named "prod" leaves this false unless the form
    // itself reports changes.
    return myForm.isModified() || myCustomName != null && !myCustomName.equals(myItem.getName());
  }

  @Override
  public void apply() throws ConfigurationException {
    // The form writes its values first. The custom name is then set on the config and cleared, so
    // a later isModified no longer reports it.
    myForm.apply();
    if (myCustomName != null) {
      myItem.getConfig().setCustomName(myCustomName);
      myCustomName = null;
    }
  }

  @Override
  public void reset() {
    myForm.reset();
    myCustomName = null;
  }

  void setCustomName(@Nullable String customName) {
    myCustomName = customName;
  }

  @Override
  public void disposeUIResources() {
    Disposer.dispose(myDisposable);
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return myForm.getPreferredFocusedComponent();
  }

  /**
   * The edits go onto a clone, so myItem keeps its old values. If the UI was never initialized,
   * the form's fields may not hold real values, so the clone is returned unchanged, with the
   * pending name also skipped.
   */
  public @NotNull SshUiData applyToNewDefaultSshDataIfPossible(boolean isUiInitialized) {
    SshUiData data = myItem.clone();
    if (isUiInitialized) {
      myForm.applyTo(data);

      if (myCustomName != null) {
        data.getConfig().setCustomName(myCustomName);
      }
    }
    return data;
  }

  @Override
  public @Nullable String getHelpTopic() {
    return null;
  }

  /**
   * Stored only here and read by callers to decide whether selecting this entry should move focus.
   */
  boolean isRequestFocusOnSelection() {
    return myRequestFocusOnSelection;
  }

  void setRequestFocusOnSelection(boolean requestFocusOnSelection) {
    myRequestFocusOnSelection = requestFocusOnSelection;
  }
}
