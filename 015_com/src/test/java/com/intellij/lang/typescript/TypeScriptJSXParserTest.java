/*
 * Parses a small .tsx text in memory and checks that the JSX variant of TypeScript yields an
 * error-free tree that reproduces the text exactly. Inside a JSX attribute, the braces hold a
 * TypeScript `as` expression, and a `<T,>` arrow is read as a generic function rather than as an
 * opening tag.
 */
package com.intellij.lang.typescript;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptJSXParserTest {
  /** A .tsx file: JSX elements with TypeScript inside braces, and a generic arrow that stays TypeScript. */
  @Test
  void parsesJsxWithTypeScriptParser() throws Exception {
    host.Launcher.load();
    // The trailing comma in `<T,>` is what lets a .tsx parser read type parameters here instead of
    // the start of a JSX element.
    String text = "const e = <div a={x as number}>{y}</div>;\nconst id = <T,>(v: T): T => v;\n";
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project())
      .createFileFromText("a.tsx", FileTypeManager.getInstance().getFileTypeByFileName("a.tsx"), text);
    assertSame(JavaScriptSupportLoader.TYPESCRIPT_JSX, file.getLanguage());
    // Matching text shows the lexer and parser neither dropped nor duplicated any characters.
    assertEquals(text, file.getText());
    PsiErrorElement err = PsiTreeUtil.findChildOfType(file, PsiErrorElement.class);
    // The message supplier runs only when the assertion fails, and it fails only when err is
    // non-null.
    assertNull(err, () -> err.getErrorDescription() + " at " + err.getTextOffset());
    JSXmlLiteralExpression div = PsiTreeUtil.findChildOfType(file, JSXmlLiteralExpression.class);
    assertEquals("div", div.getName());
    assertEquals("{x as number}", div.getAttribute("a").getLastChild().getText());
    // Every descendant of the element is scanned, so the as-expression is found at whatever depth
    // it sits under the attribute.
    assertTrue(PsiTreeUtil.findChildrenOfType(div, PsiElement.class).stream()
      .anyMatch(e -> e.getNode().getElementType() == JSElementTypes.TYPE_AS_EXPRESSION && e.getText().equals("x as number")));
    JSFunctionExpression arrow = PsiTreeUtil.findChildOfType(file, JSFunctionExpression.class);
    assertEquals("<T,>(v: T): T => v", arrow.getText());
    assertEquals("<T,>", PsiTreeUtil.findChildOfType(arrow, TypeScriptTypeParameterList.class).getText());
  }
}
