/*
 * Go SDK picker that shows one large add button until a real SDK is added, then switches to a
 * combo box with a small add button. The constructor fills the model list with the given SDKs,
 * then the validated cached SDKs, then the GoSdk.NULL placeholder. It then starts background
 * discovery, which adds validated SDKs as they are found. Either add button opens a popup of SDK
 * actions, and both buttons and combo selection changes forward their events to the registered
 * change listeners. Disposal sets a flag so a discovery callback that finishes late touches
 * nothing.
 */
package com.selradex.sdk.combobox;

import com.selradex.configuration.ColoredListCellRendererWithProgressIcon;
import com.selradex.configuration.GoUIUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkProvider;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.ProjectBundle;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ComboboxWithBrowseButton;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.AsyncProcessIcon;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSdkChooserCombo extends ComboboxWithBrowseButton {
  /**
   * Lock-free copy-on-write, so notifyChanged iterates a snapshot even if listeners are added
   * meanwhile.
   */
  private final List<ActionListener> myChangedListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  /**
   * Backing list of the CollectionComboBoxModel; addSdk appends here directly, so the model only
   * sees new items after update().
   */
  private final List<GoSdk> mySdks;
  /**
   * Progress icon passed to the renderer while discovery runs; discoverSdks disposes it when
   * finished.
   */
  private final AsyncProcessIcon myAsyncProcessIcon;
  
  @NotNull
  private final Validator myValidator;
  @NotNull
  private final JButton myAddSdkBigButton = new JButton(GoBundle.message("go.settings.sdk.add.button"));

  @Override
  public void dispose() {
    super.dispose();
    // Checked by the pooled-thread discovery callback, which returns early after disposal instead
    // of adding to a disposed combo.
    isDisposed = true;
    myChangedListeners.clear();
    JComboBox<?> comboBox = getComboBox();

    UIUtil.dispose(myAddSdkBigButton);

    for (ActionListener listener : comboBox.getActionListeners()) {
      comboBox.removeActionListener(listener);
    }
  }

  public GoSdkChooserCombo(GoSdk... additionalSdks) {
    // Default validator accepts every SDK.
    this(sdk -> ValidationResult.OK, additionalSdks);
  }

  public GoSdkChooserCombo(@NotNull Validator validator, GoSdk... additionalSdks) {
    super(new ComboBox<>());
    initUi();
    myValidator = validator;

    ComboBox<GoSdk> comboBox = (ComboBox<GoSdk>)getComboBox();
    myAsyncProcessIcon = GoUIUtil.createProcessIcon("Go SDK", this, this::repaint);

    mySdks = new ArrayList<>();
    comboBox.setModel(new CollectionComboBoxModel<>(mySdks));
    
    // Only the first SDK added across all three sources gets selected. If none precedes
    // GoSdk.NULL, NULL is selected and the flag stays true, so discovery later selects its first
    // valid SDK.
    boolean selectAddedSdk = true;
    // Constructor-supplied SDKs are added without running the validator.
    for (GoSdk sdk : additionalSdks) {
      addSdk(sdk, selectAddedSdk);
      selectAddedSdk = false;
    }

    // Returns whatever the last reloadSdks stored, which is empty before the first reload.
    for (GoSdk sdk : GoSdkList.getInstance().getAllGoSdks()) {
      if (myValidator.validate(sdk).isOk()) {
        addSdk(sdk, selectAddedSdk);
        selectAddedSdk = false;
      }
    }

    // Always present, so the combo never has an empty model; addSdk does not reveal the combo for
    // this placeholder.
    addSdk(GoSdk.NULL, selectAddedSdk);

    comboBox.setRenderer(new GoSdkRenderer());
    // Listeners are notified when the popup opens, not after an action in it is chosen.
    addActionListener(e -> {
      showOptions(getButton());
      notifyChanged(e);
    });
    myAddSdkBigButton.addActionListener(e -> {
      showOptions(myAddSdkBigButton);
      notifyChanged(e);
    });
    comboBox.addActionListener(e -> {
      notifyChanged(e);
      updateTooltip();
    });

    updateTooltip();
    discoverSdks(selectAddedSdk);
  }

  private void initUi() {
    add(myAddSdkBigButton, BorderLayout.WEST);

    myAddSdkBigButton.setToolTipText(GoBundle.message("go.settings.sdk.combo.tooltip"));
    getButton().setToolTipText(GoBundle.message("go.settings.sdk.add.button.tooltip", getButton().getToolTipText()));

    setButtonIcon(AllIcons.General.Add);

    // Starts in the button-only state; addSdk calls showComboBox once any non-NULL SDK is added.
    hideComboBox();
  }

  private void hideComboBox() {
    getComboBox().setVisible(false);
    getButton().setVisible(false);
    myAddSdkBigButton.setVisible(true);
  }

  public void showComboBox() {
    getComboBox().setVisible(true);
    getButton().setVisible(true);
    myAddSdkBigButton.setVisible(false);
  }

  /**
   * Volatile because dispose writes it while the discovery callback reads it on a pooled thread.
   */
  private volatile boolean isDisposed;

  private void discoverSdks(boolean selectFirstAddedSdk) {
    // reloadSdks calls the consumer on this pooled thread, so the additions below run off the UI
    // thread. addSdk copes by being synchronized and deferring UI work with invokeLaterIfNeeded.
    ApplicationManager.getApplication().executeOnPooledThread(() -> GoSdkList.getInstance().reloadSdks(discoveredSdks -> {
      if (isDisposed) return;
      boolean firstSdk = true;
      for (GoSdk sdk : discoveredSdks) {
        if (myValidator.validate(sdk).isOk()) {
          addSdk(sdk, firstSdk && selectFirstAddedSdk);
          firstSdk = false;
        }
      }
      ((CollectionComboBoxModel<?>)getComboBox().getModel()).update();
      Disposer.dispose(myAsyncProcessIcon);
      // ModalityState.any lets the repaint run even while a modal dialog hosting this combo is
      // open.
      ApplicationManager.getApplication().invokeLater(this::repaint, ModalityState.any());
    }));
  }

  @NotNull
  public GoSdk getSdk() {
    Object selectedItem = getComboBox().getSelectedItem();
    // Falls back to GoSdk.NULL when nothing, or a non-GoSdk item, is selected.
    return selectedItem instanceof GoSdk ? (GoSdk)selectedItem : GoSdk.NULL;
  }

  private void updateTooltip() {
    Object item = getComboBox().getSelectedItem();
    getComboBox().setToolTipText(item instanceof GoSdk ? VfsUtilCore.urlToPath(((GoSdk)item).getHomeUrl()) : null);
  }

  private void showOptions(@NotNull Component sourceComponent) {
    DefaultActionGroup group = new DefaultActionGroup(GoSdkProvider.createSdkActions(this));
    DataContext dataContext = DataManager.getInstance().getDataContext(sourceComponent);
    JBPopupFactory.getInstance().createActionGroupPopup(null, group, dataContext, JBPopupFactory.ActionSelectionAid.MNEMONICS, false)
      .showUnderneathOf(sourceComponent);
  }

  @NotNull
  public Validator getValidator() {
    return myValidator;
  }

  /**
   * Synchronized because the constructor thread and the discovery thread both append to mySdks. An
   * SDK equal to one already listed is not added again; if selection is requested, the existing
   * instance is selected instead.
   */
  public synchronized void addSdk(@NotNull GoSdk newSdk, boolean selectAddedSdk) {
    JComboBox<?> comboBox = getComboBox();
    GoSdk sdk = ContainerUtil.find(mySdks, newSdk);
    if (sdk == null) {
      mySdks.add(newSdk);
      if (selectAddedSdk) {
        ((CollectionComboBoxModel<?>)comboBox.getModel()).update();
        UIUtil.invokeLaterIfNeeded(() -> comboBox.setSelectedItem(newSdk));
      }
    }
    else if (selectAddedSdk) {
      UIUtil.invokeLaterIfNeeded(() -> comboBox.setSelectedItem(sdk));
    }
    if (newSdk != GoSdk.NULL) {
      UIUtil.invokeLaterIfNeeded(this::showComboBox);
    }
  }

  private void notifyChanged(ActionEvent e) {
    for (ActionListener changedListener : myChangedListeners) {
      changedListener.actionPerformed(e);
    }
  }

  public void addChangedListener(@NotNull ActionListener listener) {
    myChangedListeners.add(listener);
  }

  public void selectSdkByUrl(@Nullable String url) {
    ComboBoxModel<?> model = getComboBox().getModel();
    for (int i = 0, size = model.getSize(); i < size; i++) {
      Object elementAt = model.getElementAt(i);
      // An empty url matches a null element; otherwise the home URL must be string-equal. No match
      // leaves the selection unchanged.
      if (StringUtil.isEmpty(url) && elementAt == null
          || elementAt instanceof GoSdk && ((GoSdk)elementAt).getHomeUrl().equals(url)) {
        model.setSelectedItem(elementAt);
        return;
      }
    }
  }
  
  public void selectFirstNotNullSdk() {
    ComboBoxModel<?> model = getComboBox().getModel();
    for (int i = 0, size = model.getSize(); i < size; i++) {
      Object elementAt = model.getElementAt(i);
      // Skips the NULL placeholder, so a model holding only [NULL] keeps its selection.
      if (elementAt instanceof GoSdk && elementAt != GoSdk.NULL) {
        model.setSelectedItem(elementAt);
        return;
      }
    }
  }

  private final class GoSdkRenderer extends ColoredListCellRendererWithProgressIcon<GoSdk> {
    private GoSdkRenderer() {
      super(myAsyncProcessIcon);
    }
    
    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends GoSdk> list, GoSdk value, int index, boolean selected, boolean hasFocus) {
      if (value != null && value != GoSdk.NULL) {
        setIcon(value.getIcon());
        // Invalid SDKs show their name in error colouring; the path is greyed unless the row is
        // selected.
        append(value.getName(), value.isValid() ? SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.ERROR_ATTRIBUTES);
        append(" " + FileUtil.toSystemDependentName(VfsUtilCore.urlToPath(value.getHomeUrl())),
               selected ? SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.GRAYED_ATTRIBUTES);
      }
      else {
        append(ProjectBundle.message("sdk.missing.item"));
      }
    }
  }

  /**
   * Filters SDKs from the cached list and from discovery, but not those passed to the constructor.
   */
  public interface Validator {
    ValidationResult validate(@NotNull GoSdk sdk);
  }
}
