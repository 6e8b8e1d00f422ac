/*
 * Builds the JavaScript section of the code-folding options page from four checkboxes, each bound
 * through getter and setter references to the shared folding settings, so the page reads and
 * writes those flags directly.
 */
package com.intellij.lang.javascript.folding;

import com.intellij.application.options.editor.CodeFoldingOptionsProvider;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.options.BeanConfigurable;

public class JSCodeFoldingOptionsProvider extends BeanConfigurable<JSCodeFoldingSettings> implements CodeFoldingOptionsProvider {
  public JSCodeFoldingOptionsProvider() {
    super(JSCodeFoldingSettings.getInstance(), "JavaScript");
    // The bean handed to super is fetched back here, so each checkbox below reads and writes that
    // same settings object.
    JSCodeFoldingSettings settings = getInstance();

    checkBox(JavaScriptBundle.message("checkbox.collapse.one.line.function.literals"), settings::isCollapseOneLineFunctions, settings::setCollapseOneLineFunctions);
    checkBox(JavaScriptBundle.message("checkbox.collapse.object.literals"), settings::isCollapseObjectLiterals, settings::setCollapseObjectLiterals);
    checkBox(JavaScriptBundle.message("checkbox.collapse.array.literals"), settings::isCollapseArrayLiterals, settings::setCollapseArrayLiterals);
    checkBox(JavaScriptBundle.message("checkbox.collapse.xml.literals"), settings::isCollapseXmlLiterals, settings::setCollapseXmlLiterals);
  }
}
