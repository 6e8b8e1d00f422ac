/*
 * Loads the host, finds the settings page registered under the application configurable extension
 * point, and checks that its text fields show the preferences and that edits reach them through
 * apply and come back through reset. The test reads the current URL and both thresholds before
 * editing and writes them back at the end, so the shared preferences hold their earlier values
 * again.
 */
package com.intellij.recommenders.java.misc;

import com.intellij.openapi.options.Configurable;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import javax.swing.JTextField;
import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered settings page shows the preferences' URL and thresholds in its fields and applies edits to them. */
class RecConfigurableTest {
  @Test
  void fieldsShowAndApplyThePreferences() throws Exception {
    Launcher.load();
    Configurable page = Registry.<Configurable>extensions("com.intellij.applicationConfigurable").stream()
      .filter(RecConfigurable.class::isInstance).findFirst().orElseThrow();
    Preferences preferences = Preferences.Companion.getPreferences();
    // Only direct JTextField children of the page's component are collected. Their order is taken
    // as URL, maximum proposals, then minimum probability, and the later asserts depend on that
    // order.
    List<JTextField> fields = Arrays.stream(page.createComponent().getComponents())
      .filter(JTextField.class::isInstance).map(JTextField.class::cast).toList();
    assertEquals(3, fields.size());
    assertEquals(preferences.getModelsRepositoryUrl(), fields.get(0).getText());
    // Right after creation the fields hold the preferences' values, so the page reports no change.
    assertFalse(page.isModified());

    String url = preferences.getModelsRepositoryUrl();
    int max = preferences.getMaxNumberOfProposals();
    double min = preferences.getMinProposalProbability();
    fields.get(0).setText("http://127.0.0.1:1/models");
    fields.get(1).setText("7");
    fields.get(2).setText("0.25");
    // Any field that differs from the preferences must make the page report a change before apply
    // is called.
    assertTrue(page.isModified());
    page.apply();
    assertEquals("http://127.0.0.1:1/models", preferences.getModelsRepositoryUrl());
    assertEquals(7, preferences.getMaxNumberOfProposals());
    assertEquals(0.25, preferences.getMinProposalProbability());
    // reset reloads the fields from the preferences, which now hold 7, so the second field reads
    // "7".
    page.reset();
    assertEquals("7", fields.get(1).getText());
    preferences.setModelsRepositoryUrl(url);
    preferences.setMaxNumberOfProposals(max);
    preferences.setMinProposalProbability(min);
  }
}
