package com.intellij.lang.javascript.settings;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.ui.TitledSeparator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSTemplateLangConfigurableTest {
  /** A template language's page, as a template plug-in registers one: a text it stores. */
  public static class Page implements Configurable {
    String stored = "a";
    final JTextField field = new JTextField();

    @Override public String getDisplayName() { return "Page"; }
    @Override public JComponent createComponent() { return field; }
    @Override public boolean isModified() { return !field.getText().equals(stored); }
    @Override public void apply() { stored = field.getText(); }
    @Override public void reset() { field.setText(stored); }
  }

  /** A page without a form of its own. */
  public static class Bare implements Configurable {
    @Override public String getDisplayName() { return "Bare"; }
  }

  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    for (Class<?> page : List.of(Page.class, Bare.class)) {
      // registered as a template plug-in's descriptor does (no other code reads this point)
      ConfigurableEP<Configurable> ep = new ConfigurableEP<>();
      ep.instanceClass = page.getName();
      host.Registry.addExtension("JavaScript.lang.templates", ep);
    }
  }

  /** The job: the registered page gathers the template languages' pages, each under its title, and applies their values. */
  @Test
  void gathersAndAppliesTemplatePages() {
    JSTemplateLangConfigurable page = host.Registry.<Object>extensions("com.intellij.projectConfigurable").stream()
      .filter(JSTemplateLangConfigurable.class::isInstance).map(JSTemplateLangConfigurable.class::cast).findFirst().orElseThrow();
    assertEquals("Template Languages", page.getDisplayName());
    Page child = (Page)page.getConfigurables().get(0);
    assertInstanceOf(Bare.class, page.getConfigurables().get(1));

    JPanel form = (JPanel)page.createComponent().getComponent(0);
    List<Component> parts = Arrays.asList(form.getComponents());
    assertEquals(3, parts.size());
    assertInstanceOf(TitledSeparator.class, parts.get(0));
    assertSame(child.field, parts.get(1));
    assertInstanceOf(TitledSeparator.class, parts.get(2));

    page.reset();
    assertEquals("a", child.field.getText());
    child.field.setText("b");
    assertTrue(page.isModified());
    page.apply();
    assertEquals("b", child.stored);
    assertFalse(page.isModified());
  }
}
