/*
 * Builds a project settings page that gathers every configurable registered under the JavaScript
 * template-language extension point and stacks their UIs in one form. The composite base calls
 * createConfigurables to build the child list. createComponent reads that list back through
 * getConfigurables and puts each child's component under a titled separator. wrap then pins the
 * resulting form to the top of a BorderLayout panel.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.CompositeConfigurable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.options.ex.ConfigurableWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTemplateLangConfigurable extends CompositeConfigurable<Configurable> implements SearchableConfigurable {
  public static final ExtensionPointName<ConfigurableEP<Configurable>> EP_NAME = ExtensionPointName.create("JavaScript.lang.templates");
  @NotNull private final Project myProject;

  public JSTemplateLangConfigurable(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  protected List<Configurable> createConfigurables() {
    // mapNotNull drops every extension entry for which wrapConfigurable returns null, so such an
    // entry gets no section on the page.
    return ContainerUtil.mapNotNull(EP_NAME.getExtensions(myProject), ConfigurableWrapper::wrapConfigurable);
  }

  @Override
  @Nls
  public String getDisplayName() {
    return JavaScriptBundle.message("configurable.JSTemplateLangConfigurable.display.name");
  }

  @Override
  public @Nullable String getHelpTopic() {
    return "reference.settings.javascript.ejs";
  }

  @Override
  public @Nullable JComponent createComponent() {
    List<Configurable> configurables = getConfigurables();
    FormBuilder b = FormBuilder.createFormBuilder();
    for (Configurable configurable : configurables) {
      // The separator is added before the null check, so a configurable without a component still
      // shows its title with nothing under it.
      b.addComponent(new TitledSeparator(configurable.getDisplayName()));
      JComponent component = configurable.createComponent();
      if (component == null) continue;
      b.addComponent(component);
    }

    return wrap(b.getPanel());
  }

  public JPanel wrap(JComponent component) {
    JPanel result = new JBPanel<>(new BorderLayout());
    // Placing the form in NORTH keeps it at its preferred height at the top instead of stretching
    // it over the whole panel.
    result.add(component, BorderLayout.NORTH);
    return result;
  }

  @Override
  public @NotNull String getId() {
    return "Settings.JavaScript.Templates";
  }
}
