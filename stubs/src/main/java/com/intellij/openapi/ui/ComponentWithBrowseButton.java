// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A component with a button beside it that opens a chooser. */
public class ComponentWithBrowseButton<Comp extends JComponent> extends JPanel {
  protected ComponentWithBrowseButton(LayoutManager layout) {
    super(layout);
  }

  private Comp myComponent;

  /** The component with the button at its right; the listener runs as the button is pressed. */
  public ComponentWithBrowseButton(Comp component, ActionListener browseActionListener) {
    super(new java.awt.BorderLayout());
    myComponent = component;
    add(component, java.awt.BorderLayout.CENTER);
    add(myBrowseButton, java.awt.BorderLayout.EAST);
    if (browseActionListener != null) myBrowseButton.addActionListener(browseActionListener);
  }

  /** The component given to the constructor (subclasses with their own give theirs). */
  public Comp getChildComponent() {
    return myComponent;
  }

  /** The button opens a file chooser whose choice the accessor writes into the component (the stand-in host shows none). */
  public void addBrowseFolderListener(String title, String description, Project project, FileChooserDescriptor descriptor,
                                      TextComponentAccessor<? super Comp> accessor) {
    myBrowseButton.addActionListener(new BrowseFolderActionListener<>(title, description, this, project, descriptor, accessor));
  }

  private final FixedSizeButton myBrowseButton = new FixedSizeButton();

  public FixedSizeButton getButton() {
    return myBrowseButton;
  }

  /** Opens a file chooser for the component; the stand-in host shows no chooser. */
  public static class BrowseFolderActionListener<T extends JComponent> implements ActionListener {
    private final ComponentWithBrowseButton<T> myTextComponent;
    private final TextComponentAccessor<? super T> myAccessor;

    public BrowseFolderActionListener(String title, String description, ComponentWithBrowseButton<T> textField, Project project,
                                      FileChooserDescriptor fileChooserDescriptor, TextComponentAccessor<? super T> accessor) {
      myTextComponent = textField;
      myAccessor = accessor;
    }

    /** The file at the path that the component holds, if there is one. */
    protected VirtualFile getInitialFile() {
      String path = myAccessor.getText(myTextComponent.getChildComponent()).trim();
      return path.isEmpty() ? null : LocalFileSystem.getInstance().findFileByIoFile(new java.io.File(path));
    }

    protected String chosenFileToResultingText(VirtualFile chosenFile) {
      return chosenFile.getPresentableUrl();
    }

    /** The path with its macros expanded; the stand-in host has none. */
    protected String expandPath(String path) {
      return path;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /** Puts the chosen file into the component. */
    protected void onFileChosen(VirtualFile chosenFile) {
      myAccessor.setText(myTextComponent.getChildComponent(), chosenFileToResultingText(chosenFile));
    }
  }
}
