/*
 * Parses Thymeleaf expression text the way an injected expression is parsed and checks the trees
 * and lexer that result. Before any test runs, the host must report part "018_com" as loaded with
 * no failures. Files are built with PsiFileFactory for a Thymeleaf language, which goes through
 * the registered parser definition. The first test walks the trees for variable, message,
 * method-call and URL expressions, and it checks the error for an unclosed expression. The second
 * test checks that the lexer can be restarted at any token and still give the same tokens.
 */
package com.intellij.thymeleaf.lang;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesMessagesExpression;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlExpression;
import com.intellij.thymeleaf.lang.psi.ThymesUrlExpression;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Thymeleaf expressions parsed as the host parses an injected expression: by the registered parser definition. */
class ThymeleafParserDefinitionTest {
  /**
   * Runs once for the class, so a failed load fails every test in it.
   */
  @BeforeAll
  static void start() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("018_com")).findFirst().orElseThrow();
    assertEquals(List.of(), report.failed);
  }

  /**
   * The language argument, not the extension in the name, selects the parser definition.
   */
  private static PsiFile parse(ThymeleafLanguage language, String text) {
    return PsiFileFactory.getInstance(Registry.project()).createFileFromText("attr.thymes", language, text);
  }

  /**
   * findChildrenOfType searches the whole tree, so an empty result means no error element exists
   * anywhere in the file.
   */
  private static List<String> errors(PsiFile file) {
    return PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).stream().map(PsiErrorElement::getErrorDescription).toList();
  }

  @Test
  void parsesExpressionsAndReportsTheUnclosedOne() {
    assertInstanceOf(ThymeleafParserDefinition.class, LanguageParserDefinitions.INSTANCE.forLanguage(ThymeleafLanguage.EXPRESSIONS));

    // For "${user.name}" the top node is an OGNL expression wrapping an EL select, whose from is
    // "user" and whose field is "name".
    PsiFile variable = parse(ThymeleafLanguage.EXPRESSIONS, "${user.name}");
    assertInstanceOf(ThymeleafPsiFile.class, variable);
    assertEquals(List.of(), errors(variable));
    ThymesOgnlExpression ognl = assertInstanceOf(ThymesOgnlExpression.class, variable.getFirstChild());
    ThymesELSelectExpression select = assertInstanceOf(ThymesELSelectExpression.class, ognl.getElExpression());
    assertEquals("user", select.getFrom().getText());
    assertEquals("name", select.getField().getText());

    // A message expression with a nested variable expression as its argument still parses without
    // errors and is the file's first child.
    PsiFile message = parse(ThymeleafLanguage.EXPRESSIONS, "#{home.welcome(${user.name})}");
    assertEquals(List.of(), errors(message));
    assertInstanceOf(ThymesMessagesExpression.class, message.getFirstChild());

    PsiFile call = parse(ThymeleafLanguage.EXPRESSIONS, "${#strings.toUpperCase(user.name)}");
    assertEquals(List.of(), errors(call));
    // findChildOfType returns null when no call node exists, so a change in parsing would show up
    // here as a NullPointerException rather than as an assertion.
    PsiElement method = PsiTreeUtil.findChildOfType(call, ThymesELMethodCallExpression.class).getMethod();
    assertEquals("toUpperCase", method.getText());

    // URL expressions are parsed with their own language, URL_EXPRESSIONS, and not with
    // EXPRESSIONS.
    PsiFile url = parse(ThymeleafLanguage.URL_EXPRESSIONS, "@{/order/details(id=${order.id})}");
    assertEquals(List.of(), errors(url));
    assertNotNull(PsiTreeUtil.findChildOfType(url, ThymesUrlExpression.class));

    // the expression is not pinned: without its '}' it is no expression, and the file's root takes its tokens as one error
    PsiFile unclosed = parse(ThymeleafLanguage.EXPRESSIONS, "${user.name");
    assertEquals(List.of("unexpected, got '${'"), errors(unclosed));
    assertNull(PsiTreeUtil.findChildOfType(unclosed, ThymesOgnlExpression.class));
    // The single error element covers the whole input, so no token is left outside it.
    assertEquals("${user.name", PsiTreeUtil.findChildOfType(unclosed, PsiErrorElement.class).getText());
  }

  /** The lexer restarted at any token, with the state it gave there, lexes the rest as the whole run did (as an editor relexes). */
  @Test
  void lexerRestartsAtAnyTokenWithItsState() {
    // Has tokens both inside the braces and after them, so restart points are taken from each of
    // these positions.
    String text = "${page-1} :: main-content";
    Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(ThymeleafLanguage.EXPRESSIONS).createLexer(Registry.project());
    List<int[]> starts = new ArrayList<>();
    List<String> tokens = new ArrayList<>();
    // The first full run records each token's start offset and the lexer state there, together
    // with its type and text as one string for comparison.
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      starts.add(new int[]{lexer.getTokenStart(), lexer.getState()});
      tokens.add(lexer.getTokenType() + " " + lexer.getTokenText());
    }
    for (int i = 0; i < starts.size(); i++) {
      List<String> rest = new ArrayList<>();
      // Restarts with start(buffer, start, end, state) from each recorded point. With i = 0 this
      // is offset 0 and the first state, so the whole list must come out again.
      for (lexer.start(text, starts.get(i)[0], text.length(), starts.get(i)[1]); lexer.getTokenType() != null; lexer.advance()) {
        rest.add(lexer.getTokenType() + " " + lexer.getTokenText());
      }
      assertEquals(tokens.subList(i, tokens.size()), rest);
    }
  }
}
