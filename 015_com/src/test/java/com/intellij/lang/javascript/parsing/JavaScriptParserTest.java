/*
 * Checks the trees that the registered parsers build for JavaScript, TypeScript, Flow and ES6
 * text. parse loads the host and creates an in-memory file in the chosen language through
 * PsiFileFactory, then returns its root node. nodes walks that tree depth-first and collects every
 * node of one element type in document order. Each test asserts on node texts, counts and error
 * descriptions with offsets. Most tests also compare the whole text to the tree's text, so no
 * character is lost.
 */
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.javascript.flow.FlowJSElementTypes;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JavaScriptParserTest {
  /** The tree of the text, as the registered parser definition builds a JavaScript file's. */
  private static ASTNode parse(String text) throws Exception {
    return parse(text, JavascriptLanguage.INSTANCE);
  }

  private static ASTNode parse(String text, Language language) throws Exception {
    host.Launcher.load();
    // The file is named "a" with no extension, so the language argument alone chooses the parser.
    JSFile file = (JSFile)PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a", language, text);
    return file.getNode();
  }

  /**
   * Pre-order walk: a match is added before any matches inside it, and nested matches are all
   * kept. A class inside a class thus yields the outer one first.
   */
  private static List<ASTNode> nodes(ASTNode root, IElementType type) {
    List<ASTNode> found = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) found.add(child);
      found.addAll(nodes(child, type));
    }
    return found;
  }

  /** The job: a file with an import, a class and an arrow function parses into their nodes, and a syntax error is reported. */
  @Test
  void parsesImportClassArrowFunctionAndReportsTheError() throws Exception {
    // Only the last line, with its unfinished parenthesis, is malformed.
    String text = """
      import {readFile} from "fs";
      // a comment
      class Point extends Base {
        constructor(x, y) { super(); this.x = x; }
        get length() { return Math.hypot(this.x, this.y); }
      }
      const double = (a, b = 2) => a * b;
      const twice = n => `${n}${n}`;
      let broken = (1 + ;
      """;
    ASTNode file = parse(text);
    assertEquals(text, file.getText());

    ASTNode declaration = nodes(file, ES6StubElementTypes.IMPORT_DECLARATION).get(0);
    assertEquals("import {readFile} from \"fs\";", declaration.getText());
    assertEquals(1, nodes(declaration, ES6StubElementTypes.IMPORT_SPECIFIER).size());

    ASTNode clazz = nodes(file, ES6StubElementTypes.CLASS).get(0);
    assertTrue(clazz.getText().startsWith("class Point extends Base {"));
    // The constructor and the getter are the class's two function declarations.
    assertEquals(2, nodes(clazz, JSStubElementTypes.FUNCTION_DECLARATION).size());
    assertEquals("Base", nodes(clazz, JSStubElementTypes.EXTENDS_LIST_MEMBER).get(0).getText());
    // a function's body is parsed when first asked for, into its statements
    ASTNode body = nodes(clazz, JSElementTypes.BLOCK_STATEMENT).get(1);
    // The block read above is the getter's body, the second block in the class after the
    // constructor's.
    assertEquals(List.of("return Math.hypot(this.x, this.y);"), nodes(body, JSStubElementTypes.RETURN_STATEMENT).stream().map(ASTNode::getText).toList());
    assertEquals("Math.hypot(this.x, this.y)", nodes(body, JSStubElementTypes.CALL_EXPRESSION).get(0).getText());

    List<ASTNode> arrows = nodes(file, JSStubElementTypes.FUNCTION_EXPRESSION);
    // Both arrows are function expressions; their texts start after "=" and end before ";".
    assertEquals(List.of("(a, b = 2) => a * b", "n => `${n}${n}`"), arrows.stream().map(ASTNode::getText).toList());
    // A parameter with a default value, b = 2, still counts as one formal parameter.
    assertEquals(2, nodes(arrows.get(0), JSStubElementTypes.FORMAL_PARAMETER).size());
    assertEquals(1, nodes(arrows.get(1), JSStubElementTypes.STRING_TEMPLATE_EXPRESSION).size());
    assertEquals("a * b", nodes(arrows.get(0), JSElementTypes.BINARY_EXPRESSION).get(0).getText());

    List<ASTNode> errors = nodes(file, TokenType.ERROR_ELEMENT);
    // Both errors sit on the first ";" after "(1 +": the operand is missing first, then the
    // closing parenthesis.
    int semicolon = text.indexOf(";", text.indexOf("(1 +"));
    assertEquals(List.of("Expression expected at " + semicolon, "')' expected at " + semicolon), errors.stream()
      .map(e -> ((PsiErrorElement)e.getPsi()).getErrorDescription() + " at " + e.getTextRange().getStartOffset()).toList());
  }

  /** A slash after an operand divides; where an operand may start, it opens a regular expression. */
  @Test
  void slashIsDivisionAfterAnOperandElseARegularExpression() throws Exception {
    // After an operand, each "/" of a / b / c is a division. After "=", a slash opens a regular
    // expression, and the "/" inside its brackets does not end it.
    ASTNode file = parse("x = a / b / c; y = /a[/]b/g.test(s);");
    List<ASTNode> regexps = nodes(file, JSTokenTypes.REGEXP_LITERAL);
    assertEquals(List.of("/a[/]b/g"), regexps.stream().map(ASTNode::getText).toList());
    assertEquals(2, nodes(file, JSTokenTypes.DIV).size());
    assertTrue(nodes(file, TokenType.ERROR_ELEMENT).isEmpty());
  }

  /** The job in TypeScript: an exported generic class with typed members, a generic arrow function and a syntax error. */
  @Test
  void parsesTypeScriptGenericsAndReportsTheError() throws Exception {
    String text = """
      import {Item} from "./item";
      export class Box<T extends Item> {
        private items: Array<Array<T>> = [];
        add(item: T): void { this.items.push([item]); }
      }
      const first = <T,>(list: T[]): T | undefined => list[0];
      let shift: number = 1 >> 2;
      let bad: = 3;
      """;
    ASTNode file = parse(text, JavaScriptSupportLoader.TYPESCRIPT);
    assertEquals(text, file.getText());
    assertEquals(1, nodes(file, ES6StubElementTypes.IMPORT_DECLARATION).size());

    ASTNode clazz = nodes(file, JSStubElementTypes.TYPESCRIPT_CLASS).get(0);
    // The export keyword is the first child of the class node itself.
    assertEquals("export", clazz.getFirstChildNode().getText());
    assertEquals("<T extends Item>", nodes(clazz, TypeScriptStubElementTypes.TYPE_PARAMETER_LIST).get(0).getText());
    ASTNode field = nodes(clazz, TypeScriptStubElementTypes.TYPESCRIPT_FIELD).get(0);
    // Nested type arguments come outer first: "<Array<T>>" before "<T>".
    assertEquals(List.of("<Array<T>>", "<T>"), nodes(field, TypeScriptStubElementTypes.TYPE_ARGUMENT_LIST).stream().map(ASTNode::getText).toList());
    assertEquals("add(item: T): void { this.items.push([item]); }", nodes(clazz, JSStubElementTypes.TYPESCRIPT_FUNCTION).get(0).getText());

    ASTNode arrow = nodes(file, JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION).get(0);
    // The generic arrow with its type parameters, typed parameter and return type forms one
    // function expression.
    assertEquals("<T,>(list: T[]): T | undefined => list[0]", arrow.getText());
    assertEquals("T[]", nodes(arrow, TypeScriptStubElementTypes.ARRAY_TYPE).get(0).getText());
    assertEquals("T | undefined", nodes(arrow, TypeScriptStubElementTypes.UNION_OR_INTERSECTION_TYPE).get(0).getText());
    // The file's first binary expression is the shift, so ">>" is read as one operator and not as
    // two closing brackets.
    assertEquals("1 >> 2", nodes(file, JSElementTypes.BINARY_EXPRESSION).get(0).getText());

    List<ASTNode> errors = nodes(file, TokenType.ERROR_ELEMENT);
    assertEquals(1, errors.size());
    // The single error starts at "= 3", where a type should follow the colon.
    assertEquals(text.indexOf("= 3"), errors.get(0).getTextRange().getStartOffset());
    assertEquals("Type name expected", ((PsiErrorElement)errors.get(0).getPsi()).getErrorDescription());
  }

  /** A missing {@code ;} is supplied at a line break, before a closing brace and at the end; elsewhere it is reported. */
  @Test
  void semicolonIsSuppliedBeforeAClosingBraceAndAtTheEnd() throws Exception {
    // No semicolon before the closing braces or at the end of the text, and none at the line
    // breaks after the object type; only "let y" on the same line as "let x = 1" is an error.
    String text = "function f() { return 1 }\ninterface A { a: number }\nlet o: {k: string} = {k: \"\"}\nlet x = 1 let y = 2";
    List<ASTNode> errors = nodes(parse(text, JavaScriptSupportLoader.TYPESCRIPT), TokenType.ERROR_ELEMENT);
    assertEquals(List.of("Newline or ';' expected at " + text.indexOf("let y")), errors.stream()
      .map(e -> ((PsiErrorElement)e.getPsi()).getErrorDescription() + " at " + e.getTextRange().getStartOffset()).toList());
  }

  /** The job in Flow: type aliases (a maybe type, an opaque alias with its supertype), a typed class and arrow function, a declared module export, and a syntax error. */
  @Test
  void parsesFlowTypesAndReportsTheError() throws Exception {
    String text = """
      // @flow
      type MaybeName = ?string;
      opaque type Id: string = string;
      export class Box<T> {
        value: T;
        get(): ?T { return this.value; }
      }
      const size = (list: Array<number>): number => list.length;
      declare module.exports: Box<string>;
      let bad: = 1;
      """;
    ASTNode file = parse(text, JavaScriptSupportLoader.FLOW_JS);
    assertEquals(text, file.getText());

    List<ASTNode> aliases = nodes(file, JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
    // Both the plain alias and the opaque alias with its supertype are type alias nodes, in source
    // order.
    assertEquals(List.of("type MaybeName = ?string;", "opaque type Id: string = string;"), aliases.stream().map(ASTNode::getText).toList());
    assertEquals(List.of("?string", "?T"), nodes(file, FlowJSElementTypes.MAYBE_TYPE).stream().map(ASTNode::getText).toList());
    ASTNode clazz = nodes(file, FlowJSElementTypes.FLOW_JS_CLASS).get(0);
    assertEquals("<T>", nodes(clazz, TypeScriptStubElementTypes.TYPE_PARAMETER_LIST).get(0).getText());
    // In Flow, the typed arrow is a plain function expression.
    assertEquals("(list: Array<number>): number => list.length", nodes(file, JSStubElementTypes.FUNCTION_EXPRESSION).get(0).getText());
    // The declared module export does not include its ";".
    assertEquals("declare module.exports: Box<string>", nodes(file, FlowJSElementTypes.MODULE).get(0).getText());

    List<ASTNode> errors = nodes(file, TokenType.ERROR_ELEMENT);
    assertEquals(List.of("Type name expected at " + text.indexOf("= 1")), errors.stream()
      .map(e -> ((PsiErrorElement)e.getPsi()).getErrorDescription() + " at " + e.getTextRange().getStartOffset()).toList());
  }

  /** A class inside a generator keeps its fields: the generator's `*` is not its members' own. */
  @Test
  void classInAGeneratorKeepsItsFields() throws Exception {
    // The class expression used as a default parameter value and the class declared in the body
    // each keep one field.
    String text = "function* feed(make = class { count = 1; }) {\n  class Feed {\n    size = 1;\n  }\n}\n";
    // The same text is parsed twice: as ES6, where fields are ES6 FIELD nodes, and as TypeScript,
    // where they are TYPESCRIPT_FIELD nodes.
    assertEquals(List.of("count = 1", "size = 1"), nodes(parse(text, JavaScriptSupportLoader.ECMA_SCRIPT_6), ES6ElementTypes.FIELD)
      .stream().map(ASTNode::getText).toList());
    assertEquals(List.of("count = 1", "size = 1"), nodes(parse(text, JavaScriptSupportLoader.TYPESCRIPT), TypeScriptStubElementTypes.TYPESCRIPT_FIELD)
      .stream().map(ASTNode::getText).toList());
  }

  /** In a generator method a yield with no operand, or before a parenthesis, is a yield expression. */
  @Test
  void yieldInAGeneratorMethod() throws Exception {
    ASTNode file = parse("class Feed {\n  *items() { const got = yield; yield (got); }\n}\n");
    // The bare yield ends before its ";", and the parenthesized one covers "yield (got)".
    assertEquals(List.of("yield", "yield (got)"), nodes(file, JSElementTypes.YIELD_EXPRESSION).stream().map(ASTNode::getText).toList());
  }

  /** Decorators with no member after them are an error inside the class: the class still ends at its closing brace. */
  @Test
  void decoratorsWithoutAMemberKeepTheClassBrace() throws Exception {
    ASTNode file = parse("class Box {\n  @track\n}\nlet size = 1;\n", JavaScriptSupportLoader.TYPESCRIPT);
    // The class text stops at its own closing brace, so "let size = 1;" stays outside it.
    assertEquals(List.of("class Box {\n  @track\n}"), nodes(file, JSStubElementTypes.TYPESCRIPT_CLASS).stream().map(ASTNode::getText).toList());
  }
}
