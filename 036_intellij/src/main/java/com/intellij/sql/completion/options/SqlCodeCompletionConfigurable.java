/*
 * Connects the SQL code completion settings page to two application-wide stores:
 * SqlCodeCompletionSettings holds the five checkbox flags and the custom alias mappings, and
 * NameBasedRelationSettings holds the foreign key rules. createComponent builds a new option
 * panel. reset copies the stored values into it, isModified compares it with the stores, and apply
 * writes it back. The other methods use myPanel without a null check, so createComponent must run
 * before isModified, apply or reset. disposeUIResources releases the panel.
 */
package com.intellij.sql.completion.options;

import com.intellij.application.options.CodeCompletionOptionsCustomSection;
import com.intellij.database.model.NameBasedRelationProvider;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.sql.SqlBundle;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public class SqlCodeCompletionConfigurable implements Configurable, CodeCompletionOptionsCustomSection {
  /**
   * Null until createComponent runs and again after disposeUIResources; every other method except
   * getDisplayName reads it directly.
   */
  private SqlCodeCompletionOptionPanel myPanel;

  @Override
  public @Nullable JComponent createComponent() {
    // A new panel is built on each call, and its controls hold no stored values until reset copies
    // them in.
    myPanel = new SqlCodeCompletionOptionPanel();
    return myPanel.getPanel();
  }

  @Override
  public boolean isModified() {
    final SqlCodeCompletionSettings settings = SqlCodeCompletionSettings.getInstance();
    final NameBasedRelationProvider.NameBasedRelationSettings fkSettings = NameBasedRelationProvider.NameBasedRelationSettings.getInstance();
    // Any difference is enough: one of the five checkboxes, or the mappings or rules compared with
    // Comparing.equal, which uses equals and treats two nulls as equal.
    return settings.isUseAliasInJoinCompletion()!=myPanel.getUseAliasesInCompletionJBCheckBox().isSelected() ||
           settings.isAutoAliasTable()!=myPanel.getAutoAliasTableJBCheckBox().isSelected() ||
           settings.isInvertOrderInOnClause() != myPanel.getInvertOrderOfOperandsInJoinOnJBCheckBox().isSelected() ||
           settings.isSupportNonStrictForeignKeys() !=myPanel.getSupportNonStrictForeignKeysJBCheckBox().isSelected() ||
           settings.isSuggestAliasNames() !=myPanel.getSuggestTableAliasNamesJBCheckBox().isSelected() ||
           !Comparing.equal(settings.getCustomMappings(), myPanel.getCustomMappings()) ||
           !Comparing.equal(fkSettings.getFkRules(), myPanel.getFkRules());
  }

  @Override
  public void apply() {
    final SqlCodeCompletionSettings settings = SqlCodeCompletionSettings.getInstance();
    final NameBasedRelationProvider.NameBasedRelationSettings fkSettings = NameBasedRelationProvider.NameBasedRelationSettings.getInstance();
    settings.setUseAliasInJoinCompletion(myPanel.getUseAliasesInCompletionJBCheckBox().isSelected());
    settings.setAutoAliasTable(myPanel.getAutoAliasTableJBCheckBox().isSelected());
    settings.setInvertOrderInOnClause(myPanel.getInvertOrderOfOperandsInJoinOnJBCheckBox().isSelected());
    settings.setSupportNonStrictForeignKeys(myPanel.getSupportNonStrictForeignKeysJBCheckBox().isSelected());
    settings.setSuggestAliasNames(myPanel.getSuggestTableAliasNamesJBCheckBox().isSelected());
    // The two collections go to different stores: mappings to the completion settings and rules to
    // the relation settings, so both must be written here and both read in reset.
    settings.setCustomMappings(myPanel.getCustomMappings());
    fkSettings.setFkRules(myPanel.getFkRules());
  }

  @Override
  public void reset() {
    final SqlCodeCompletionSettings settings = SqlCodeCompletionSettings.getInstance();
    final NameBasedRelationProvider.NameBasedRelationSettings fkSettings = NameBasedRelationProvider.NameBasedRelationSettings.getInstance();
    myPanel.getUseAliasesInCompletionJBCheckBox().setSelected(settings.isUseAliasInJoinCompletion());
    myPanel.getAutoAliasTableJBCheckBox().setSelected(settings.isAutoAliasTable());
    myPanel.getInvertOrderOfOperandsInJoinOnJBCheckBox().setSelected(settings.isInvertOrderInOnClause());
    myPanel.getSupportNonStrictForeignKeysJBCheckBox().setSelected(settings.isSupportNonStrictForeignKeys());
    myPanel.getSuggestTableAliasNamesJBCheckBox().setSelected(settings.isSuggestAliasNames());
    // These mirror the two writes in apply, so a value shown in the panel always comes from the
    // same store it is saved to.
    myPanel.setCustomMappings(settings.getCustomMappings());
    myPanel.setFkRules(fkSettings.getFkRules());
  }

  @Override
  public void disposeUIResources() {
    // The null check lets this run on a page that was never shown or was already disposed;
    // clearing the field afterwards stops a later call from disposing the panel twice.
    if (myPanel !=null) {
      Disposer.dispose(myPanel);
      myPanel =null;
    }
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Title)
  public String getDisplayName() {
    // The title is looked up in the SQL resource bundle by key, so the visible text comes from the
    // bundle file.
    return SqlBundle.message("configurable.SqlCodeCompletionConfigurable.display.name");
  }
}
