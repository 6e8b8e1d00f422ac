/*
 * Provides a Swing field for choosing a Node package: an editable combo box of NodePackageRef
 * items with a browse button beside it. Each time the drop-down opens, its items are rebuilt from
 * the descriptor for the current interpreter and context file, and a sentinel entry is added last;
 * picking that entry opens a folder chooser instead of selecting it. Typed text, picked items and
 * chooser results all end up in the editor, whose current ref is resolved through the shared
 * resolver. Two flags stop listeners and item events from firing while the popup rebuilds its
 * items.
 */
package com.intellij.javascript.nodejs.util;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterField;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRenderer;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.JBColor;
import com.intellij.ui.PopupMenuListenerAdapter;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.PopupMenuEvent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

public class NodePackageField extends ComponentWithBrowseButton<ComboBox<NodePackageRef>> {

  /**
   * Sentinel entry, always compared by identity (==), so only this exact instance opens the
   * chooser; it is drawn by SpecialValueRenderer, never by the package renderer.
   */
  @NonNls
  private final static NodePackageRef SELECT_PACKAGE = NodePackageRef.create("##Select package");

  private final Project myProject;
  private final @NotNull NodePackageDescriptor myDescriptor;
  /**
   * Same component as getChildComponent(), kept with its concrete type so the item listener can
   * read its key-processing flag and suppress item events.
   */
  private final KeyEventAwareComboBox<NodePackageRef> myComboBox;
  private final DefaultComboBoxModel<NodePackageRef> myModel;
  private final NodePackageEditor myEditor;
  /**
   * Receive the resolved package; resolving happens only when this list is not empty.
   */
  private final List<Consumer<NodePackage>> myPackageSelectionListeners = new ArrayList<>();
  /**
   * Receive the raw ref from the editor, resolved or not.
   */
  private final List<Consumer<NodePackageRef>> myPackageRefSelectionListeners = new ArrayList<>();
  private final @NotNull NodePackageRefResolver myResolver;
  /**
   * Cleared only inside doWithItemSelectedListenersDisabled, so listeners don't see the
   * intermediate selections made while the popup list is rebuilt.
   */
  private boolean myItemSelectedListenersEnabled = true;

  /**
   * Wraps the single name in a one-element list; no interpreter field is passed, so the editor is
   * not refreshed when the interpreter changes.
   */
  public NodePackageField(@NotNull Project project,
                          @NotNull String packageName,
                          @Nullable Supplier<? extends @Nullable NodeJsInterpreter> interpreterSupplier
  ) {
    this(project, Collections.singletonList(packageName), interpreterSupplier);
  }

  public NodePackageField(@NotNull Project project,
                          @NotNull List<@NotNull String> packageNames,
                          @Nullable Supplier<? extends @Nullable NodeJsInterpreter> interpreterSupplier
  ) {
    this(project, new NodePackageDescriptor(packageNames), interpreterSupplier, null);
  }

  /**
   * The field supplies both the interpreter (through getInterpreter) and change events, so the
   * editor is updated whenever the interpreter changes.
   */
  public NodePackageField(@NotNull NodeJsInterpreterField interpreterField, @NotNull String packageName) {
    this(interpreterField.getProject(), new NodePackageDescriptor(packageName), interpreterField::getInterpreter, interpreterField, null);
  }

  public NodePackageField(@NotNull NodeJsInterpreterField interpreterField,
                          @NotNull NodePackageDescriptor descriptor,
                          @Nullable Supplier<? extends @Nullable VirtualFile> contextFileOrDirectorySupplier) {
    this(interpreterField.getProject(), descriptor, interpreterField::getInterpreter, interpreterField, contextFileOrDirectorySupplier);
  }

  public NodePackageField(@NotNull NodeJsInterpreterField interpreterField,
                          @NotNull NodePackageDescriptor descriptor,
                          @Nullable Supplier<? extends @Nullable VirtualFile> contextFileOrDirectorySupplier,
                          @NotNull NodePackageRefResolver nodePackageRefResolver) {
    this(interpreterField.getProject(), descriptor, interpreterField::getInterpreter, interpreterField, contextFileOrDirectorySupplier,
         nodePackageRefResolver);
  }


  public NodePackageField(@NotNull Project project,
                          @NotNull NodePackageDescriptor descriptor,
                          @Nullable Supplier<? extends @Nullable NodeJsInterpreter> interpreterSupplier,
                          @Nullable Supplier<? extends @Nullable VirtualFile> contextFileOrDirectorySupplier) {
    this(project, descriptor, interpreterSupplier, null, contextFileOrDirectorySupplier);
  }

  /**
   * Builds the default resolver from the same project, descriptor and interpreter supplier, so
   * renderer, editor and selection all resolve refs the same way.
   */
  private NodePackageField(@NotNull Project project,
                           @NotNull NodePackageDescriptor descriptor,
                           @Nullable Supplier<? extends @Nullable NodeJsInterpreter> interpreterSupplier,
                           @Nullable NodeJsInterpreterField interpreterField,
                           @Nullable Supplier<? extends @Nullable VirtualFile> contextFileOrDirectorySupplier) {
    this(project, descriptor, interpreterSupplier, interpreterField, contextFileOrDirectorySupplier,
         new DefaultNodePackageRefResolver(project, descriptor, interpreterSupplier));
  }

  /**
   * The model is installed before the editor is created because the editor is given that model;
   * the renderer and the editor share one resolver.
   */
  private NodePackageField(@NotNull Project project,
                  @NotNull NodePackageDescriptor descriptor,
                  @Nullable Supplier<? extends @Nullable NodeJsInterpreter> interpreterSupplier,
                  @Nullable NodeJsInterpreterField interpreterField,
                  @Nullable Supplier<? extends @Nullable VirtualFile> contextFileOrDirectorySupplier,
                  @NotNull NodePackageRefResolver nodePackageRefResolver) {
    super(new KeyEventAwareComboBox<>(), null);
    myProject = project;
    myDescriptor = descriptor;
    // The cast holds because the super call above passed a KeyEventAwareComboBox.
    myComboBox = (KeyEventAwareComboBox<NodePackageRef>) getChildComponent();
    myModel = new DefaultComboBoxModel<>();
    myComboBox.setModel(myModel);
    myResolver = nodePackageRefResolver;
    myComboBox.setRenderer(new DelegatingListCellRenderer(project, myResolver));
    myComboBox.setEditable(true);
    myEditor = new NodePackageEditor(project, myModel, descriptor, myResolver);
    myComboBox.setEditor(myEditor);
    if (interpreterField != null) {
      // Without this, the editor would keep showing data from the previous interpreter.
      interpreterField.addChangeListener((__) -> myEditor.update());
    }
    // Every text change, typed characters included, notifies the selection listeners, not only
    // picks from the list.
    myEditor.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        triggerItemSelectedListeners();
      }
    });
    // File completion and the browse button use the same folder descriptor as the chooser opened
    // from the sentinel entry.
    installFileCompletionAndBrowserFolderListener(myEditor.getTextField());
    // Zero width keeps long package paths from widening the layout; setPreferredWidthToFitText
    // changes this on request.
    myComboBox.setMinimumAndPreferredWidth(0);
    installListeners(interpreterSupplier, contextFileOrDirectorySupplier);
  }

  /**
   * Returns the editor's text field, not the combo box, for callers that need the text component
   * itself.
   */
  @NotNull
  public JComponent getEditorComponent() {
    return myEditor.getTextField();
  }

  private void installListeners(@Nullable Supplier<? extends @Nullable NodeJsInterpreter> interpreterSupplier,
                                @Nullable Supplier<? extends @Nullable VirtualFile> contextFileOrDirectorySupplier) {
    ItemListener itemListener = new ItemListener() {
      // Remembers the last selected item other than the sentinel, so the combo can be reverted to
      // it and the chooser can open at its folder.
      private Object myLastSelectedItem;

      @Override
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          // there are 2 possible cases:
          // 1. new combobox item has been selected from the list
          // 2. combobox value has been retrieved from model by an external invocation to the combobox.setSelectedItem(selectedItem)
          Object selectedItem = myComboBox.getSelectedItem();
          if (selectedItem == SELECT_PACKAGE) {
            // revert to previously selected item
            myComboBox.setSelectedItem(myLastSelectedItem);
            // Arrow-key navigation through the list passes over the sentinel without opening a
            // dialog; only mouse or other non-key selection opens the chooser.
            if (!myComboBox.myKeyEventProcessing) {
              // if it's not a keyboard event, we invoke a file select dialog
              ApplicationManager.getApplication().invokeLater(() -> {
                // Null when the last item does not resolve to a package, so the chooser opens with no
                // preselected folder.
                NodePackageRef lastRef = ObjectUtils.tryCast(myLastSelectedItem, NodePackageRef.class);
                performSelection(lastRef != null ? myResolver.resolve(lastRef) : null);
              }, ModalityState.defaultModalityState());
            }
          }
          else {
            myLastSelectedItem = selectedItem;
          }
          // Runs in both branches; in the sentinel case the listeners see the item just restored.
          triggerItemSelectedListeners();
        }
      }
    };
    myComboBox.addItemListener(itemListener);
    myComboBox.addPopupMenuListener(new PopupMenuListenerAdapter() {
      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Both suppliers are optional; a null supplier means no interpreter or no context when
        // listing refs.
        NodeJsInterpreter interpreter = interpreterSupplier != null ? interpreterSupplier.get() : null;
        VirtualFile contextFileOrDirectory = contextFileOrDirectorySupplier != null ? contextFileOrDirectorySupplier.get() : null;
        List<NodePackageRef> refs = myDescriptor.listPackageRefs(myProject, interpreter, contextFileOrDirectory);
        // Captured before updateItems replaces the items, which may change the selection.
        NodePackageRef prevSelected = getSelectedRef();
        // Both gates are needed: item events are suppressed inside the combo, and the field's own
        // listeners are skipped, so rebuilding the list isn't taken as a user selection.
        doWithItemSelectedListenersDisabled(() -> {
          myComboBox.doWithItemStateChangedEventsDisabled(() -> {
            SwingHelper.updateItems(myComboBox, refs, null);
            // Added after the real refs, so the sentinel is always the last entry.
            myComboBox.addItem(SELECT_PACKAGE);
            // Restores the earlier value when it is missing from the new list or was displaced,
            // e.g. a typed path that the descriptor does not list stays as the combo's value.
            if (!refs.contains(prevSelected) || !prevSelected.equals(myComboBox.getSelectedItem())) {
              myComboBox.setSelectedItem(prevSelected);
            }
          });
        });
      }
    });
  }

  private void doWithItemSelectedListenersDisabled(Runnable r) {
    myItemSelectedListenersEnabled = false;
    try {
      r.run();
    }
    finally {
      myItemSelectedListenersEnabled = true;
    }
  }

  /**
   * Does nothing while the popup rebuilds its items; otherwise ref listeners get the editor's
   * current ref.
   */
  private void triggerItemSelectedListeners() {
    if (!myItemSelectedListenersEnabled) {
      return;
    }
    NodePackageRef ref = getSelectedRef();
    myPackageRefSelectionListeners.forEach(consumer -> consumer.consume(ref));
    // Resolving can be skipped when nobody listens for packages.
    if (!myPackageSelectionListeners.isEmpty()) {
      NodePackage pkg = getSelected();
      myPackageSelectionListeners.forEach(consumer -> consumer.consume(pkg));
    }
  }

  /**
   * Preselects the folder of the last resolved package if it can be found locally; if not, the
   * chooser opens with no preselection. Cancelling returns null and leaves the selection as it
   * was.
   */
  private void performSelection(@Nullable NodePackage initial) {
    VirtualFile initialFile =
      initial != null ? LocalFileFinder.findFile(initial.getSystemIndependentPath()) : null;
    FileChooserDescriptor descriptor = createFileChooserDescriptor();
    VirtualFile file = FileChooser.chooseFile(descriptor, myProject, initialFile);
    if (file != null) {
      NodePackageRef ref = myDescriptor.createPackageRef(file.getPath());
      addIfMissingAndSelect(ref);
    }
  }

  /**
   * A single folder is chosen; hidden files are shown only on Unix.
   */
  private @NotNull FileChooserDescriptor createFileChooserDescriptor() {
    FileChooserDescriptor descriptor =
      FileChooserDescriptorFactory.createSingleFolderDescriptor().withShowHiddenFiles(SystemInfo.isUnix);
    List<String> names = myDescriptor.getPackageNames();
    // For example, names ["typescript"] give a title with that name; two or more names give a
    // generic title plus the descriptor's hint, if any, as the description.
    if (names.size() == 1) {
      descriptor.withTitle(JavaScriptBundle.message("node.package.selector.single.package.title", myDescriptor.getPackageNames().get(0)));
    }
    else {
      descriptor.withTitle(JavaScriptBundle.message("node.package.selector.multiple.packages.title"));
      String hintText = myDescriptor.getHintText();
      if (hintText != null) {
        descriptor.withDescription(JavaScriptBundle.message("node.package.selector.multiple.packages.description", hintText));
      }
    }
    return descriptor;
  }

  /**
   * getIndexOf compares with equals, so an equal ref is never added twice; if one is already
   * present, the stored instance is selected, not the argument.
   */
  private void addIfMissingAndSelect(@NotNull NodePackageRef ref) {
    int i = myModel.getIndexOf(ref);
    if (i < 0) {
      myModel.addElement(ref);
      myModel.setSelectedItem(ref);
    }
    else {
      myModel.setSelectedItem(myModel.getElementAt(i));
    }
  }

  public void addSelectionListener(@NotNull Consumer<NodePackage> listener) {
    myPackageSelectionListeners.add(listener);
  }

  public void addPackageRefSelectionListener(@NotNull Consumer<NodePackageRef> listener) {
    myPackageRefSelectionListeners.add(listener);
  }

  /**
   * Wraps the package in a ref and selects it like any other ref.
   */
  public void setSelected(@NotNull NodePackage pkg) {
    setSelectedRef(NodePackageRef.create(pkg));
  }

  public void setSelectedRef(@NotNull NodePackageRef pkgRef) {
    addIfMissingAndSelect(pkgRef);
  }

  /**
   * Resolves the editor's current item; if it does not resolve, a new NodePackage built from an
   * empty string is returned, so the result is never null.
   */
  @NotNull
  public NodePackage getSelected() {
    NodePackage pkg = myResolver.resolve(myEditor.getItem());
    return pkg != null ? pkg : new NodePackage("");
  }

  /**
   * Read from the editor, not from the combo's selected item, so text typed but not yet confirmed
   * counts as the selection.
   */
  public @NotNull NodePackageRef getSelectedRef() {
    return myEditor.getItem();
  }

  /**
   * Measures the field with the selected item as prototype and fixes that as the whole field's
   * preferred size. The width override is switched off (-1) while measuring, then zero width and
   * the previous prototype are restored. Does nothing when no item is selected.
   */
  public void setPreferredWidthToFitText() {
    NodePackageRef item = (NodePackageRef)myComboBox.getSelectedItem();
    if (item != null) {
      myComboBox.setMinimumAndPreferredWidth(-1);
      NodePackageRef prototypeValue = myComboBox.getPrototypeDisplayValue();
      myComboBox.setPrototypeDisplayValue(item);
      Dimension preferredSize = getPreferredSize();
      setPreferredSize(preferredSize);
      myComboBox.setMinimumAndPreferredWidth(0);
      myComboBox.setPrototypeDisplayValue(prototypeValue);
    }
  }

  /**
   * The browse button writes the chosen path through the editor's text accessor, so the result
   * goes through the same document listener as typing.
   */
  private void installFileCompletionAndBrowserFolderListener(@NotNull JTextField textField) {
    FileChooserDescriptor descriptor = createFileChooserDescriptor();
    FileChooserFactory.getInstance().installFileCompletion(textField, descriptor, true, null);
    addBrowseFolderListener(null, null, myProject, descriptor, myEditor.getTextComponentAccessor());
  }

  /**
   * Sends real refs to the package renderer and null or the sentinel to the special-value
   * renderer.
   */
  private class DelegatingListCellRenderer implements ListCellRenderer<NodePackageRef> {
    private final SpecialValueRenderer mySpecialValueRenderer;
    private final NodePackageRenderer myPackageRenderer;

    DelegatingListCellRenderer(@NotNull Project project, @NotNull NodePackageRefResolver refResolver) {
      mySpecialValueRenderer = new SpecialValueRenderer();
      myPackageRenderer = new NodePackageRenderer(project, refResolver);
    }

    @Override
    public Component getListCellRendererComponent(
      JList<? extends NodePackageRef> list,
      NodePackageRef value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {

      ListCellRenderer<NodePackageRef> delegate = value != null && value != SELECT_PACKAGE ? myPackageRenderer : mySpecialValueRenderer;
      // Keeps the list's enabled state the same as the field's, so a disabled field also shows a
      // disabled list.
      list.setEnabled(isEnabled());
      return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
  }

  /**
   * Draws null as a red "none" label and the sentinel as a gray, indented "select" label; other
   * values are shown in red as unexpected.
   */
  private static class SpecialValueRenderer extends ColoredListCellRenderer<NodePackageRef> {
    SpecialValueRenderer() {
      setIpad(JBUI.insets(0, 2, 0, 0));
      NodeJsInterpreterRenderer.adjustBorderHeight(this);
    }

    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends NodePackageRef> list,
                                         @Nullable NodePackageRef value,
                                         int index,
                                         boolean selected,
                                         boolean hasFocus) {
      if (value == null) {
        append(JavaScriptBundle.message("node.package.none"), new SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, JBColor.RED));
      }
      else if (value == SELECT_PACKAGE) {
        append(" " + JavaScriptBundle.message("node.package.dropDownList.select"), new SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, JBColor.darkGray));
      }
      else {
        append("Unexpected value: " + value.toString(), new SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, JBColor.RED));
      }
    }
  }

  /**
   * Combo box that records when a key binding is being processed and can suppress its own
   * item-state events for the length of a callback.
   */
  @SuppressWarnings("UnstableApiUsage")
  private static class KeyEventAwareComboBox<T> extends ComboBox<T> {

    /**
     * True only while processKeyBinding runs; the finally block resets it even if the binding
     * throws.
     */
    private boolean myKeyEventProcessing = false;
    private boolean myItemStateChangedEventsAllowed = true;

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
      try {
        myKeyEventProcessing = true;
        return super.processKeyBinding(ks, e, condition, pressed);
      } finally {
        myKeyEventProcessing = false;
      }
    }

    /**
     * Skipping selectedItemChanged means no ItemEvent is fired, so item listeners miss selection
     * changes made while events are disallowed.
     */
    @Override
    protected void selectedItemChanged() {
      if (!myItemStateChangedEventsAllowed) return; // simulate suppressing item events
      super.selectedItemChanged();
    }

    /**
     * The try/finally restores item events even if the runnable throws.
     */
    public void doWithItemStateChangedEventsDisabled(@NotNull Runnable runnable) {
      myItemStateChangedEventsAllowed = false;
      try {
        runnable.run();
      }
      finally {
        myItemStateChangedEventsAllowed = true;
      }
    }
  }
}
