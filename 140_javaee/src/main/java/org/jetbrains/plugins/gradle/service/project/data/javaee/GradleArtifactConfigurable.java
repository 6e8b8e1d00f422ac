/*
 * Provides a properties editor tab that shows the Gradle project path of an artifact as plain
 * labels. Since nothing can be edited, it never reports changes and its apply, reset and dispose
 * steps do nothing.
 */
package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GradleArtifactConfigurable extends ArtifactPropertiesEditor {
    private final JPanel myPanel;

    public GradleArtifactConfigurable(GradleArtifactProperties gradleArtifactProperties) {
        myPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // The panel stays empty when the properties carry no external project path.
        if (!StringUtil.isEmpty(gradleArtifactProperties.getExternalProjectPath())) {
            final JLabel externalProjectPathLabel = new JLabel("gradle project path: ");
            final JLabel externalProjectPathField = new JLabel(gradleArtifactProperties.getExternalProjectPath());

            myPanel.add(externalProjectPathLabel);
            myPanel.add(externalProjectPathField);
        }
    }

    @Override
    public boolean isModified() {
        // The labels are display-only, so there is never anything to apply.
        return false;
    }

    @Override
    public String getTabName() {
        return "Validation";
    }

    @Override
    public void apply() {

    }

    @Override
    public void reset() {

    }

    @Override
    public JComponent createComponent() {
        return myPanel;
    }

    @Override
    public void disposeUIResources() {

    }
}
