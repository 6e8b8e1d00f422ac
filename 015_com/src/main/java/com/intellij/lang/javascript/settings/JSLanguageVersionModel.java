package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.dialects.JSLanguageLevel;

import javax.swing.DefaultComboBoxModel;

/** The language levels offered on the JavaScript page, the project's default selected. */
public class JSLanguageVersionModel extends DefaultComboBoxModel<JSLanguageLevel> {
  public JSLanguageVersionModel() {
    super(JSLanguageLevel.values());
    setSelectedItem(JSLanguageLevel.DEFAULT);
  }

  @Override
  public JSLanguageLevel getSelectedItem() {
    return (JSLanguageLevel)super.getSelectedItem();
  }
}
