package com.intellij.lang.javascript.macro;

import com.intellij.codeInsight.template.Macro;

/** The template macro that suggests a name for what is declared where the template is (it gives none here). */
public class JSSuggestVariableNameMacro extends Macro {
}
