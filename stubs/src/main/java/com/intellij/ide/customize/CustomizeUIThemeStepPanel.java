// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.customize;

/** The wizard page that picks the look and feel. */
public class CustomizeUIThemeStepPanel extends AbstractCustomizeWizardStep {
}
