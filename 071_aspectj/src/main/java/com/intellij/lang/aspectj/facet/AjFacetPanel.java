/*
 * Builds the AspectJ facet form: a weave-only check box and an AjPathPanel for the aspect path,
 * placed inside a titled group by the setup method. The constructor runs that setup and then
 * enables the check box only when the project's default compiler is AjIdeaCompiler and its
 * settings delegate to javac. The getters and setters pass straight through to the check box and
 * the path panel.
 */
package com.intellij.lang.aspectj.facet;

import com.intellij.compiler.CompilerConfiguration;
import com.intellij.compiler.CompilerConfigurationImpl;
import com.intellij.lang.aspectj.build.AjIdeaCompiler;
import com.intellij.lang.aspectj.build.config.AjIdeaCompilerSettings;
import com.intellij.lang.aspectj.build.config.AjPathEntries;
import com.intellij.lang.aspectj.build.ui.AjPathPanel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjFacetPanel {

    private final Module myModule;
    private JPanel myPanel;
    private JBCheckBox myWeaveOnly;
    private JPanel myAspectPathPanel;

    public AjFacetPanel(@NotNull Module module) {
        myModule = module;
        // Setup assigns myPanel, myWeaveOnly and myAspectPathPanel, so it has to run before the
        // check box is touched on the next line.
        $$$setupUI$$$();
        myWeaveOnly.setEnabled(isWeaveModeEnabled(module.getProject()));
    }

    private static boolean isWeaveModeEnabled(Project project) {
        AjIdeaCompilerSettings settings = AjIdeaCompilerSettings.getSettings(project);
        // The cast to CompilerConfigurationImpl is needed to reach getDefaultCompiler.
        Object compiler = ((CompilerConfigurationImpl)CompilerConfiguration.getInstance(project)).getDefaultCompiler();

        // Both conditions must hold: with AjIdeaCompiler as default but delegateToJavac off, or
        // with delegation on under another compiler, weave mode stays disabled.
        return (compiler instanceof AjIdeaCompiler) && (settings.delegateToJavac);
    }

    @NotNull
    public JComponent getComponent() {
        return myPanel;
    }

    /**
     * Called first by the setup method, so myModule is already set and myAspectPathPanel exists
     * before it is added to the form.
     */
    private void createUIComponents() {
        myAspectPathPanel = new AjPathPanel(myModule);
    }

    public boolean isWeaveOnly() {
        return myWeaveOnly.isSelected();
    }

    public void setWeaveOnly(boolean weaveOnly) {
        myWeaveOnly.setSelected(weaveOnly);
    }

    @NotNull
    public List<AjPathEntries.Entry> getAspectPathEntries() {
        // The cast holds because createUIComponents is the only place this field is assigned and
        // it stores an AjPathPanel.
        return ((AjPathPanel)myAspectPathPanel).getEntries();
    }

    /**
     * Null or an empty list clears the path panel's entries; anything else replaces them.
     */
    public void setAspectPathEntries(@Nullable List<AjPathEntries.Entry> entries) {
        ((AjPathPanel)myAspectPathPanel).setEntries(entries);
    }

    // Builds the form: a titled "Compiler" group with the weave-only check box and the aspect path list
    private void $$$setupUI$$$() {
        createUIComponents();
        JPanel panel = new JPanel();
        myPanel = panel;
        panel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JPanel compilerPanel = new JPanel();
        compilerPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The client property names the border factory class, matching the PlainSmallWithoutIndent
        // titled border set below.
        compilerPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
        panel.add(compilerPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        compilerPanel.setBorder(IdeBorderFactory.PlainSmallWithoutIndent.createTitledBorder(null, "Compiler", 0, 0, null, null));
        JBCheckBox weaveOnly = new JBCheckBox();
        myWeaveOnly = weaveOnly;
        weaveOnly.setText("Post-compile weave mode");
        // The tooltip explains when the box is enabled, matching the check in isWeaveModeEnabled.
        weaveOnly.setToolTipText("Requires \"Settings | ... | Java Compiler | Ajc | Delegate to Javac\"");
        compilerPanel.add(weaveOnly, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel label = new JBLabel();
        label.setText("Aspect path:");
        compilerPanel.add(label, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        compilerPanel.add(myAspectPathPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    }

    /**
     * Returns the same root panel as getComponent.
     */
    public JComponent $$$getRootComponent$$$() {
        return myPanel;
    }
}
