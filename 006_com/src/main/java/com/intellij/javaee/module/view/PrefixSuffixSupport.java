/*
 * Splits a name into a prefix, a short name and a suffix, and holds the three parts in mutable
 * fields. The default prefix and suffix come from the project's Java EE code style settings
 * through two abstract hooks. Callers set either the raw name or the full name, and getFullName
 * rebuilds the whole as prefix + short name + suffix. setUniqueName and isUnique check names
 * against whatever subclasses return from getExistingElements, using the presentation namer.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.util.text.UniqueNameGenerator;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class PrefixSuffixSupport {
  private String myPrefix;
  private String myShortName;
  private String mySuffix;

  private final JavaeeCodeStyleSettings mySettings;

  protected PrefixSuffixSupport(Project project) {
    mySettings = CodeStyleSettingsManager.getSettings(project).getCustomSettings(
        JavaeeCodeStyleSettings.class);
  }

  /**
   * Uses the prefix and suffix currently held, so the result reflects whatever the last
   * setFullName or resetPrefixSuffix left there.
   */
  public final String composeFullName(String rawName) {
    return getPrefix() + rawName + getSuffix();
  }

  protected abstract Collection getExistingElements();

  protected abstract String getPrefix(JavaeeCodeStyleSettings settings);

  protected abstract String getSuffix(JavaeeCodeStyleSettings settings);

  /**
   * The configured prefix and suffix are restored first, so a prefix that an earlier setFullName
   * stripped to "" is used again here. setFullName then splits the generated full name back into
   * its three parts.
   */
  public final void setUniqueName(@NotNull String defaultRawName) {
    resetPrefixSuffix();
    final UniqueNameGenerator generator = new UniqueNameGenerator(getExistingElements(), ElementPresentationManager.NAMER);
    setFullName(generator.generateUniqueName(defaultRawName, getPrefix(), getSuffix()));
  }

  public final boolean isUnique() {
    UniqueNameGenerator generator = new UniqueNameGenerator(getExistingElements(), ElementPresentationManager.NAMER);
    // Checks the stored parts as they are, without recomposing or resetting them first.
    return generator.isUnique(myShortName,myPrefix,mySuffix);
  }

  public final void setRawName(String rawName) {
    // Keeps the current prefix and suffix; the configured ones are used only if none is set yet.
    if (myPrefix == null || mySuffix == null) {
      resetPrefixSuffix();
    }
    myShortName = rawName;
  }

  public final void resetPrefixSuffix() {
    resetPrefixSuffix(getPrefix(mySettings), getSuffix(mySettings));
  }

  private void resetPrefixSuffix(String prefix, String suffix) {
    myPrefix = prefix;
    mySuffix = suffix;
  }

  public final void setFullName(String name) {
    resetPrefixSuffix();
    // Reloads the configured affixes, then keeps each one only if the name actually carries it, so
    // the short name is whatever lies between them. Example: prefix "Ab", suffix "Bean", name
    // "AbFooBean" gives short name "Foo". Name "FooBean" sets the prefix to "" and also gives
    // "Foo".
    resetPrefixSuffix(name.startsWith(myPrefix) ? myPrefix : "", name.endsWith(mySuffix) ? mySuffix : "");
    myShortName = name.substring(getPrefix().length(), name.length() - getSuffix().length());
  }

  public final String getRawName() {
    return myShortName;
  }

  public final String getIdentifierCompatibleRawName() {
    return PrefixNameSuffixPanel.suggestIdentifierCompatibleName(getRawName());
  }


  public final String getFullName() {
    return getPrefix() + myShortName + getSuffix();
  }

  public final String getPrefix() {
    return myPrefix;
  }

  /**
   * Both null and "" count as having no prefix; the same holds for the suffix below.
   */
  public final boolean hasPrefix() {
    return StringUtil.isNotEmpty(myPrefix);
  }

  public final boolean hasSuffix() {
    return StringUtil.isNotEmpty(mySuffix);
  }

  public final String getSuffix() {
    return mySuffix;
  }
}
