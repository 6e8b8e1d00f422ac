package com.intellij.lang.aspectj.build.ui;

import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.build.AjIdeaCompiler;
import com.intellij.lang.aspectj.build.AjJpsBundle;
import com.intellij.lang.aspectj.build.config.AjBuildProcessParametersProvider;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NotNull;

public class AjCompilerOptionsPanel {
    private final Project myProject;
    private JPanel myPanel;
    private TextFieldWithBrowseButton myAjcPath;
    private RawCommandLineEditor myCmdLineParams;
    private JButton myTestButton;
    private String myHeapSize = "";

    private JBCheckBox myGenerateDebugInfo;
    private JBCheckBox myDelegateToJavac;
    private JCheckBox myAptOptionsEnabled;

    public AjCompilerOptionsPanel(@NotNull Project project) {
        myProject = project;
        final String fileBrowseTitle = AspectJBundle.message("compiler.ajc.select.path");
        final FileChooserDescriptor chooserDescriptor = new FileChooserDescriptor(false, false, true, true, false, false) {
            public void validateSelectedFiles(VirtualFile[] files) throws Exception {
                checkCompilerJar(files[0].getPath());
            }
        };
        myAjcPath.addBrowseFolderListener(null, fileBrowseTitle, null, chooserDescriptor);
        myTestButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                testCompiler();
            }
        });
    }

    private void testCompiler() {
        final String ajcPath = getAjcPath();
        final String heapSize = getHeapSize();
        try {
            checkCompilerJar(ajcPath);
            if (!StringUtil.isEmpty(heapSize)) {
                int heap = -1;
                try {
                    heap = Integer.parseInt(heapSize);
                } catch (NumberFormatException ignored) {
                }
                if (heap <= 0) {
                    throw new IllegalArgumentException(AspectJBundle.message("compiler.ajc.bad.heap"));
                }
            }
            final String ajVer = AjIdeaCompiler.testCompiler(myProject, ajcPath, heapSize);
            Messages.showInfoMessage(ajVer, AspectJBundle.message("compiler.ajc.test.ok"));
        } catch (Exception e) {
            Messages.showErrorDialog(e.getMessage(), AspectJBundle.message("compiler.ajc.error"));
        }
    }

    private static void checkCompilerJar(final String path) throws Exception {
        if (!AjBuildProcessParametersProvider.checkCompilerJar(path)) {
            throw new IOException(AjJpsBundle.message("aj.compiler.path.incorrect", path));
        }
    }

    @NotNull
    public JPanel getComponent() {
        return myPanel;
    }

    @NotNull
    public String getAjcPath() {
        return FileUtil.toSystemIndependentName(myAjcPath.getText().trim());
    }

    public void setAjcPath(@NotNull String ajcPath) {
        myAjcPath.setText(FileUtil.toSystemDependentName(ajcPath));
    }

    @NotNull
    public String getHeapSize() {
        return myHeapSize;
    }

    public void setHeapSize(@NotNull String heapSize) {
        myHeapSize = heapSize;
    }

    @NotNull
    public String getCmdLineParams() {
        return myCmdLineParams.getText().trim();
    }

    public void setCmdLineParams(@NotNull String params) {
        myCmdLineParams.setText(params);
    }

    public boolean isGenerateDebugInfo() {
        return myGenerateDebugInfo.isSelected();
    }

    public void setGenerateDebugInfo(boolean generate) {
        myGenerateDebugInfo.setSelected(generate);
    }

    public boolean isDelegateToJavac() {
        return myDelegateToJavac.isSelected();
    }

    public void setDelegateToJavac(boolean delegate) {
        myDelegateToJavac.setSelected(delegate);
    }

    public boolean areAptOptionsEnabled() {
        return myAptOptionsEnabled.isSelected();
    }

    public void setAptOptionsEnabled(boolean aptOptionsEnabled) {
        myAptOptionsEnabled.setSelected(aptOptionsEnabled);
    }

    {
// GUI initializer generated by IntelliJ IDEA GUI Designer
// >>> IMPORTANT!! <<<
// DO NOT EDIT OR ADD ANY CODE HERE!
        $$$setupUI$$$();
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        myPanel = new JPanel();
        myPanel.setLayout(new GridLayoutManager(6, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
        myPanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(null, "Ajc Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, $$$getFont$$$(null, -1, -1, myPanel.getFont()), null));
        final JLabel label1 = new JLabel();
        label1.setText("Path to Ajc compiler:");
        myPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myAjcPath = new TextFieldWithBrowseButton();
        myAjcPath.setText("");
        myPanel.add(myAjcPath, new GridConstraints(0, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        myTestButton = new JButton();
        myTestButton.setText("Test");
        myTestButton.setMnemonic('T');
        myTestButton.setDisplayedMnemonicIndex(0);
        myPanel.add(myTestButton, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2 = new JLabel();
        label2.setText("Command line parameters:");
        myPanel.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myCmdLineParams = new RawCommandLineEditor();
        myCmdLineParams.setDialogCaption("Command line parameters");
        myPanel.add(myCmdLineParams, new GridConstraints(1, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myGenerateDebugInfo = new JBCheckBox();
        myGenerateDebugInfo.setText("Generate debug info");
        myPanel.add(myGenerateDebugInfo, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myDelegateToJavac = new JBCheckBox();
        myDelegateToJavac.setText("Delegate to Javac");
        myDelegateToJavac.setToolTipText("Use Javac to compile modules without AspectJ facet or with post-compile weaving enabled");
        myPanel.add(myDelegateToJavac, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myAptOptionsEnabled = new JCheckBox();
        myAptOptionsEnabled.setText("Enable annotation processing options");
        myAptOptionsEnabled.setToolTipText("Produce annotation processing options (for experimental Ajc builds which are able to handle them)");
        myPanel.add(myAptOptionsEnabled, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        myPanel.add(spacer1, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return myPanel;
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(final String fontName, final int style, final int size, Font currentFont) {
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

}
