/*
 * Defines the FreeMarker template language singleton and three dialects that each name it as their
 * base language: an angle-bracket and a square-bracket dependent dialect, plus an injectable one.
 * The dialect fields are initialised in declaration order, so INSTANCE already exists when each
 * dialect constructor reads it.
 */
package com.intellij.freemarker.psi;

import com.intellij.lang.DependentLanguage;
import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;
import com.intellij.psi.templateLanguages.TemplateLanguage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlLanguage extends Language implements TemplateLanguage {
  /**
   * Must stay above the dialect fields, because each dialect's constructor passes this field as
   * its base language during class initialisation.
   */
  public static final FtlLanguage INSTANCE = new FtlLanguage();
  public static final Language ANGLE_INSTANCE = new AngleDialect();
  public static final Language SQUARE_INSTANCE = new SquareDialect();
  public static final Language INJECTABLE_INSTANCE = new InjectableFtlDialect();

  private FtlLanguage() {
    super("FTL");
  }

  @Override
  @NotNull
  @NonNls
  public String getDisplayName() {
    return "FreeMarker";
  }

  @Override
  public boolean isCaseSensitive() {
    return true;
  }

  private static class FtlDialect extends Language implements TemplateLanguage {

    /**
     * Returned as the display name, separate from the id passed to the superclass.
     */
    private final String myName;

    FtlDialect(@NonNls String id, @NonNls @NotNull String name) {
      super(FtlLanguage.INSTANCE, id);
      myName = name;
    }

    @NotNull
    @NonNls
    @Override
    public String getDisplayName() {
      return myName;
    }
  }

  private static class InjectableFtlDialect extends FtlDialect implements InjectableLanguage {

    InjectableFtlDialect() {
      super("InjectedFreeMarker", "Injectable FreeMarker");
    }
  }

  private static class AngleDialect extends FtlDialect implements DependentLanguage {

    AngleDialect() {
      super("FTL>", "<FreeMarker>");
    }
  }

  private static class SquareDialect extends FtlDialect implements DependentLanguage {
    SquareDialect() {
      super("FTL]", "[FreeMarker]");
    }
  }
}
