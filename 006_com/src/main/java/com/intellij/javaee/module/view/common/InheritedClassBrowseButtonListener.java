/*
 * Action listener for a class-name text field's browse button. It opens an inheritance class
 * chooser over all project and library classes, rooted at a base class resolved once at
 * construction, and writes the chosen class's qualified name back into the field.
 */
package com.intellij.javaee.module.view.common;

import com.intellij.ide.util.TreeClassChooser;
import com.intellij.ide.util.TreeClassChooserFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.components.fields.ExtendableTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class InheritedClassBrowseButtonListener implements ActionListener {
  private final PsiClass myBaseClass;
  private final String myTitle;
  private final Project myProject;

  public InheritedClassBrowseButtonListener(String baseClassName, String title, Project project) {
    myTitle = title;
    myProject = project;
    // Resolved once here; a null name, or a name findClass cannot resolve, leaves the base class
    // null.
    myBaseClass = baseClassName == null ? null : JavaPsiFacade.getInstance(myProject).findClass(baseClassName, GlobalSearchScope.allScope(myProject));
  }

  public void actionPerformed(final ActionEvent e) {
    final TreeClassChooserFactory classChooserFactory = TreeClassChooserFactory.getInstance(myProject);
    // The event source must be the ExtendableTextField itself; its current text is looked up so
    // the chooser can open with that class preselected.
    final JTextField textField = ((ExtendableTextField)(e.getSource()));
    PsiClass aClass = JavaPsiFacade.getInstance(myProject).findClass(textField.getText(), GlobalSearchScope.allScope(myProject));
    final TreeClassChooser chooser = classChooserFactory.createInheritanceClassChooser(myTitle, GlobalSearchScope.allScope(myProject), myBaseClass, aClass);
    chooser.showDialog();
    aClass = chooser.getSelected();
    // A null selection leaves the field's text unchanged.
    if (aClass != null) {
      textField.setText(aClass.getQualifiedName());
    }
  }
}
