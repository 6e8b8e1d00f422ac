/*
 * Checks the registered SQL type-based injection support against the two string literals of one
 * generic SQL statement. Each test first parses the statement and stores an injection in the
 * project's editable intelliLang configuration. It then asks the support to remove the injection
 * at a literal and reads back the stored replacement to see which literals it still accepts.
 * Finally it takes that replacement out of the configuration again. The second test also checks
 * that createInjection picks the type-based class only when the XML element carries a pattern
 * attribute.
 */
package com.intellij.sql.injection;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import host.Launcher;
import host.Registry;
import org.intellij.plugins.intelliLang.Configuration;
import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.intellij.plugins.intelliLang.inject.config.InjectionPlace;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered SQL injection support on generic SQL text: a type injection takes the literals whose one SQL type (that
 * of the operand they are compared to) its pattern matches, and removing it in place switches it off as a whole; a
 * place-based injection loses only the place that takes the literal.
 */
class SqlTypeBasedInjectionSupportTest {
  /**
   * Parses the statement in the shared project and returns its string literals in tree order,
   * copied into an unmodifiable list.
   */
  private static List<SqlStringLiteralExpression> literals() throws Exception {
    Launcher.load();
    // '3' is compared with the numeric literal 2, which the pattern int.* matches below; '4' is
    // compared with column a of a table the code model cannot resolve.
    String text = "SELECT a FROM t WHERE 2 = '3' AND a = '4';";
    return List.copyOf(PsiTreeUtil.findChildrenOfType(PsiFileFactory.getInstance(Registry.project())
      .createFileFromText("a.sql", SqlLanguageDialect.getGenericDialect(), text), SqlStringLiteralExpression.class));
  }

  /**
   * Returns the first registered intelliLang language support of the SQL type-based class; the
   * stream's orElseThrow fails the test if none is registered.
   */
  private static SqlTypeBasedInjectionSupport support() {
    return Registry.<Object>extensions("org.intellij.intelliLang.languageSupport").stream()
      .filter(SqlTypeBasedInjectionSupport.class::isInstance).map(SqlTypeBasedInjectionSupport.class::cast).findFirst().orElseThrow();
  }

  /**
   * Stores the injection in the configuration as an addition, with no originals replaced and no
   * elements removed.
   */
  private static void keep(Configuration configuration, BaseInjection injection) {
    configuration.replaceInjectionsWithUndo(Registry.project(), null, List.of(injection), List.of(), List.of());
  }

  @Test
  void typeInjectionTakesLiteralsOfItsTypeAndIsRemovedWhole() throws Exception {
    List<SqlStringLiteralExpression> literals = literals();
    Configuration configuration = InjectorUtils.getEditableInstance(Registry.project());
    SqlTypeBasedInjection injection = new SqlTypeBasedInjection();
    injection.generatePlaces();
    injection.setInjectedLanguageId("JSON");
    // Acceptance here depends on this pattern matching the type of the operand each literal is
    // compared with.
    injection.setPattern(Pattern.compile("int.*"));
    keep(configuration, injection);
    assertTrue(injection.acceptsPsiElement(literals.get(0)));
    assertFalse(injection.acceptsPsiElement(literals.get(1)));  // a's type is not known

    // Removing in place fails at '4', since the only stored injection does not take it.
    assertFalse(support().removeInjectionInPlace(literals.get(1)));
    assertTrue(support().removeInjectionInPlace(literals.get(0)));
    // The first SQL injection in the configuration is now the replacement made by the removal; it
    // is still type-based but no longer accepts '3'.
    BaseInjection off = configuration.getInjections("sql").get(0);
    assertInstanceOf(SqlTypeBasedInjection.class, off);
    assertFalse(off.acceptsPsiElement(literals.get(0)));
    assertTrue(injection.acceptsPsiElement(literals.get(0)));  // the stored one was replaced, not changed
    // The replacement is taken out again, so this test's injection does not stay in the
    // configuration.
    configuration.replaceInjectionsWithUndo(Registry.project(), null, List.of(), List.of(off), List.of());
  }

  @Test
  void placeInjectionLosesOnlyThePlaceThatTakesTheLiteral() throws Exception {
    List<SqlStringLiteralExpression> literals = literals();
    Configuration configuration = InjectorUtils.getEditableInstance(Registry.project());
    BaseInjection injection = new BaseInjection("sql");
    // One place per literal: each place's pattern accepts only that exact PSI object, by identity,
    // and its toString shows the literal's text in messages.
    injection.setInjectionPlaces(literals.stream().map(l -> new InjectionPlace(new ElementPattern<>() {
      @Override
      public boolean accepts(Object o) {
        return o == l;
      }

      @Override
      public String toString() {
        return "literal(" + l.getText() + ")";
      }
    }, true)).toArray(InjectionPlace[]::new));
    keep(configuration, injection);

    // The removal at '3' drops only the place whose pattern accepts '3'; the replacement still
    // reaches '4' through the other place.
    assertTrue(support().removeInjectionInPlace(literals.get(0)));
    BaseInjection off = configuration.getInjections("sql").get(0);
    assertFalse(off.acceptsPsiElement(literals.get(0)));
    assertTrue(off.acceptsPsiElement(literals.get(1)));
    configuration.replaceInjectionsWithUndo(Registry.project(), null, List.of(), List.of(off), List.of());

    // An element with a pattern attribute gives the type-based class; an element without one gives
    // another class.
    assertInstanceOf(SqlTypeBasedInjection.class, support().createInjection(new Element("injection").setAttribute("pattern", "json")));
    assertFalse(support().createInjection(new Element("injection")) instanceof SqlTypeBasedInjection);
  }
}
