package com.intellij.lang.css.linter.stylelint;

import com.intellij.lang.javascript.linter.JSLinterInspection;

/** Turns stylelint on in the inspection profile; its problems come from {@link StylelintExternalAnnotator}. */
public final class StylelintInspection extends JSLinterInspection {
}
