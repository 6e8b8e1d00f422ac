package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyInfo;
import com.intellij.psi.css.CssTermList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The font-family property, whose values are font names besides the table's keywords.
 */
public class CssFontFamilyDescriptor extends CssPropertyDescriptorImpl {
  public CssFontFamilyDescriptor(@NotNull String propertyName, CssPropertyInfo @NotNull [] infos) {
    super(propertyName, infos);
  }

  /**
   * The generic families that the term list does not name yet.
   */
  public static String @NotNull [] getPopularFontFamilies(@Nullable PsiElement context, @Nullable CssTermList termList) {
    String text = termList != null ? termList.getText().toLowerCase() : "";
    List<String> words = Arrays.asList(text.split("[\\s,]+"));
    List<String> result = new ArrayList<>();
    for (String name : CssElementDescriptorConstants.GENERIC_FONT_NAMES) {
      if (!words.contains(name.toLowerCase())) result.add(name);
    }
    return result.toArray(new String[0]);
  }

  /**
   * The font families installed on this machine; none where no graphics environment is present.
   */
  public static String @NotNull [] getSystemFontFamilies() {
    try {
      return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }
    catch (Throwable e) {
      return new String[0];
    }
  }
}
