// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomElement;

/** A model editor of a DOM element's file: the form the factory makes, reset from the model once its component is made. */
public class DomFileEditor<T extends CommittablePanel> extends PerspectiveFileEditor {
  private final String myName;
  private final com.intellij.openapi.util.Factory<? extends T> myComponentFactory;
  private T myComponent;
  private javax.swing.JComponent mySwingComponent;

  public DomFileEditor(Project project, VirtualFile file, String name, com.intellij.openapi.util.Factory<? extends T> component) {
    super(project, file);
    myName = name;
    myComponentFactory = component;
  }

  /** An editor named so of the element's file with the form the factory makes. */
  public static DomFileEditor createDomFileEditor(String name, javax.swing.Icon icon, DomElement element,
                                                  com.intellij.openapi.util.Factory<? extends CommittablePanel> committablePanel) {
    com.intellij.psi.xml.XmlFile file = com.intellij.util.xml.DomUtil.getFile(element);
    return new DomFileEditor<CommittablePanel>(file == null ? null : file.getProject(), file == null ? null : file.getVirtualFile(), name,
                                               committablePanel);
  }

  /** The form (made on first use). */
  public T getDomComponent() {
    if (myComponent == null) {
      myComponent = myComponentFactory.create();
    }
    return myComponent;
  }

  @Override
  public javax.swing.JComponent getComponent() {
    if (mySwingComponent == null) {
      mySwingComponent = getDomComponent().getComponent();
      getDomComponent().reset();
    }
    return mySwingComponent;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public void commit() {
    getDomComponent().commit();
  }

  @Override
  public void reset() {
    getDomComponent().reset();
  }

  /** The panel under its caption, as one form of the element. */
  public static BasicDomElementComponent createComponentWithCaption(CommittablePanel committablePanel, CaptionComponent captionComponent,
                                                                    com.intellij.util.xml.DomElement element) {
    return new BasicDomElementComponent(element) {
      private final javax.swing.JPanel myPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
      {
        myPanel.add(captionComponent, java.awt.BorderLayout.NORTH);
        myPanel.add(committablePanel.getComponent(), java.awt.BorderLayout.CENTER);
      }

      @Override
      public javax.swing.JComponent getComponent() {
        return myPanel;
      }

      @Override
      public void commit() {
        committablePanel.commit();
      }

      @Override
      public void reset() {
        committablePanel.reset();
      }
    };
  }
}
