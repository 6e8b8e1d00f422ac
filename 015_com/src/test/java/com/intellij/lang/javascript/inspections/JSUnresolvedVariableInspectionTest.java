/*
 * Tests name resolution behind the unresolved-variable inspection, in JavaScript and TypeScript
 * files. Each test writes files into a JUnit temporary directory and opens them through the local
 * file system and PsiManager. It then runs the registered inspection, resolves references found by
 * text offset, or collects what the completion contributor offers at a marker word. Most tests
 * register the directory as a module for their own duration and dispose it in finally, so the next
 * test starts without it even after a failed assertion. The completions helper at the end serves
 * the tests that check which members are offered after a namespace's name.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSUnresolvedVariableInspectionTest {
  /** The job: an undefined call, constructor and variable are reported (not the defined ones, nor members); the call's fix creates the function.
   * In TypeScript, the primitive types are no unresolved names; a misspelt one is. */
  @Test
  void unresolvedCallGetsCreateFunctionFix(@TempDir Path dir) throws Exception {
    // A failed plugin load stops the test here, with the report's text as the message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSUnresolvedVariableInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // The file is written to disk and found through the local file system, so it is a physical
    // file with a name, not one made from text.
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
      Files.writeString(dir.resolve("a.js"), "var a = 1;\nfunction g() {}\ng(a);\nfoo(1);\nnew Bar(b);\ng.call(a);\n")));
    // The inspection runs over the whole file, and its problems come back in document order.
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // Each entry pairs a description with the element text after @. new Bar is reported as a
    // function or method, and b as a variable. g(a) and g.call(a) produce nothing.
    assertEquals(List.of("Unresolved function or method foo()@foo", "Unresolved function or method Bar()@Bar", "Unresolved variable b@b"),
                 problems.stream().map(p -> p.getDescriptionTemplate() + "@" + p.getPsiElement().getText()).toList());
    // The constructor call's problem carries no fix at all, unlike the plain call of foo.
    assertEquals(0, problems.get(1).getFixes().length);
    assertEquals("Create function 'foo'", problems.get(0).getFixes()[0].getName());
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    // Runs of whitespace are collapsed to one space before comparing, so only tokens and their
    // order count. The new function comes first in the file, with one parameter named number for
    // the argument 1.
    assertEquals("function foo(number) { } var a = 1; function g() {} g(a); foo(1); new Bar(b); g.call(a); ", file.getText().replaceAll("\\s+", " "));
    // The TypeScript file uses number, string and boolean as types; these must not be reported.
    // numbr, which nothing declares, must be.
    PsiFile ts = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("t.ts"),
      "let n: number = 1;\nlet s: string = \"\";\nfunction f(b: boolean, c: numbr): string { return s + b + c + n; }\n")));
    // The only problem is numbr. The return type string and the three primitive annotations
    // resolve.
    assertEquals(List.of("Unresolved variable numbr@numbr"), inspection.processFile(ts, InspectionManager.getInstance(project)).stream()
      .map(p -> p.getDescriptionTemplate() + "@" + p.getPsiElement().getText()).toList());
  }

  /** The top-level functions, variables and classes of global scripts (files with no import or export) are found from another
   * one; a misspelt name, and a module's exported function used where the module is not imported, are reported. */
  @Test
  void namesOfGlobalScriptsFound(@TempDir Path dir) throws Exception {
    // A failed plugin load stops the test here, with the report's text as the message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSUnresolvedVariableInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // The directory is registered as a module named globals for this test only. The finally block
    // disposes it whether or not an assertion fails.
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("globals", dir);
    try {
      // g1.js and g3.js have no import or export, so their top-level function, var and class are
      // global.
      Files.writeString(dir.resolve("g1.js"), "function Lamp() {}\nvar cfgG = {};\n");
      Files.writeString(dir.resolve("g3.js"), "class Bulb {}\n");
      // m.js exports Pump, so it is a module, and Pump is not a global name.
      Files.writeString(dir.resolve("m.js"), "export function Pump() {}\n");
      // g2.js is written last, after the other three are on disk, and is the only file processed.
      PsiFile g2 = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("g2.js"), "new Lamp();\ncfgG.level;\nnew Bulb();\nnew Lmap();\nPump();\n")));
      // Lamp, cfgG and Bulb resolve into the other scripts. Lmap matches no declaration, and Pump
      // lives only in the module that g2 does not import.
      assertEquals(List.of("Unresolved function or method Lmap()@Lmap", "Unresolved function or method Pump()@Pump"),
                   inspection.processFile(g2, InspectionManager.getInstance(project)).stream()
                     .map(p -> p.getDescriptionTemplate() + "@" + p.getPsiElement().getText()).toList());
    }
    finally {
      // Disposing the module keeps the globals directory out of the tests that follow.
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A global script's namespace is found from another one: its exported function, const and namespace are its members, offered
   * after its name; a misspelt member stays unresolved. */
  @Test
  void namespaceOfGlobalScriptFound(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSUnresolvedVariableInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // The directory becomes the module geo for this test; the finally block disposes it.
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("geo", dir);
    try {
      // geo.ts has no top-level import or export, so it is a global script, even though its
      // namespace body exports members.
      Files.writeString(dir.resolve("geo.ts"), "namespace Geo { export function area(w: number, h: number): number { return w * h; } " +
                                               "export const unit = 'm'; export namespace Inner { export function depth(): number { return 1; } } }\n");
      // use.ts reads three exported members, a misspelt member aera, and the marker word where
      // completion is asked.
      PsiFile use = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("use.ts"), "Geo.area(2, 3);\nlet u = Geo.unit;\nGeo.Inner.depth();\nGeo.aera(1, 1);\nGeo.IntellijIdeaRulezzz;\n")));
      // The empty list covers aera and the marker too. That a misspelt member stays unresolved is
      // therefore checked by resolving below, not through the inspection's problems.
      assertEquals(List.of(), inspection.processFile(use, InspectionManager.getInstance(project)).stream().map(p -> p.getPsiElement().getText()).toList());
      // indexOf finds the first "unit", in Geo.unit on the second line. It resolves to the const's
      // declarator, whose text is unit = 'm'.
      assertEquals("unit = 'm'", use.findReferenceAt(use.getText().indexOf("unit")).resolve().getText());
      // aera finds no target, so resolve returns null.
      assertNull(use.findReferenceAt(use.getText().indexOf("aera")).resolve());
      // Exactly the three exported members are offered at the marker. A Set ignores both their
      // order and repeats.
      assertEquals(java.util.Set.of("area", "unit", "Inner"), completions(use));
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A namespace declared in two global scripts is one namespace: the members of each declaration are its own. */
  @Test
  void namespaceOfTwoFilesHasTheMembersOfBoth(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here. This test never runs the inspection and only
    // resolves references.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("units", dir);
    try {
      // The two declarations of Units live in separate files: u1.ts exports a const, and u2.ts
      // exports a function.
      Files.writeString(dir.resolve("u1.ts"), "namespace Units { export const km = 1000; }\n");
      Files.writeString(dir.resolve("u2.ts"), "namespace Units { export function mile(): number { return 1609; } }\n");
      PsiFile use = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("use.ts"), "console.log(Units.km, Units.mile());\n")));
      // km is found through the declaration in u1.ts.
      assertEquals("km = 1000", use.findReferenceAt(use.getText().indexOf("km")).resolve().getText());
      // The target is checked by its containing file's name, since both files declare a namespace
      // of that name: mile comes from u2.ts.
      assertEquals("u2.ts", use.findReferenceAt(use.getText().indexOf("mile")).resolve().getContainingFile().getName());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A namespace declared more than once is one: its name, declared by a namespace and as the first name of a dotted one, resolves,
   * and inside one declaration what another one exports is in scope unqualified. */
  @Test
  void namespaceDeclaredMoreThanOnceIsOne(@TempDir Path dir) throws Exception {
    // A failed plugin load stops the test here, with the report's text as the message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSUnresolvedVariableInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("main", dir);
    try {
      // main.ts declares Main. sub.ts declares Main.Sub, whose first name is another declaration
      // of the same namespace.
      Files.writeString(dir.resolve("main.ts"), "namespace Main { export const ver = 3; }\n");
      Files.writeString(dir.resolve("sub.ts"), "namespace Main.Sub { export const deep = 1; }\n");
      // Colors is declared in c1, c2 and c3. The declaration in c3 calls mix and reads red without
      // qualifying either.
      Files.writeString(dir.resolve("c1.ts"), "namespace Colors { export const red = 1; }\n");
      Files.writeString(dir.resolve("c2.ts"), "namespace Colors { export function mix(a: number, b: number): number { return a + b; } }\n");
      // c3.ts is the file under test, and its first "Main" is in Main.ver on the second line.
      PsiFile use = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(
        "c3.ts"), "namespace Colors { export const both = mix(red, red); }\nlet v = Main.ver + Main.Sub.deep;\n")));
      // Main resolves to the whole namespace statement in main.ts, not to the dotted declaration
      // in sub.ts.
      assertEquals("namespace Main { export const ver = 3; }", use.findReferenceAt(use.getText().indexOf("Main")).resolve().getText());
      // Nothing is reported: mix and red are found unqualified through the other declarations of
      // Colors, and Main.Sub.deep is found through sub.ts.
      assertEquals(List.of(), inspection.processFile(use, InspectionManager.getInstance(project)).stream().map(p -> p.getPsiElement().getText()).toList());
      // red, in mix(red, red), resolves into c1.ts.
      assertEquals("c1.ts", use.findReferenceAt(use.getText().indexOf("red")).resolve().getContainingFile().getName());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A class and a namespace of its name: the name stands for the class, in its file and in another; the namespace's
   * members stay the class's statics. */
  @Test
  void classMergedWithNamespaceResolvesToTheClass(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here, and no inspection runs in this test.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("vec", dir);
    try {
      // vec.ts declares class Vec and namespace Vec in one file, then constructs a Vec and reads
      // both the field and the static.
      PsiFile vec = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(
        "vec.ts"), "class Vec { x = 0; }\nnamespace Vec { export const zero = new Vec(); }\nconst v1 = new Vec(); console.log(v1.x, Vec.zero);\n")));
      PsiFile use = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("use.ts"), "new Vec().x;\n")));
      // Two references are checked. The first is Vec in "new Vec(); console" in vec.ts. The second
      // is offset 4 of use.ts, the V right after "new ".
      for (com.intellij.psi.PsiReference ref : List.of(vec.findReferenceAt(vec.getText().indexOf("Vec(); console")), use.findReferenceAt(4))) {
        // multiResolve(false) returns every candidate, so a one-element list shows the namespace
        // is not among them.
        assertEquals(List.of("class Vec { x = 0; }"), java.util.Arrays.stream(((com.intellij.psi.PsiPolyVariantReference)ref).multiResolve(false))
          .map(r -> r.getElement().getText()).toList());
      }
      // This lands on x in v1.x, which resolves to the class field.
      assertEquals("x = 0", vec.findReferenceAt(vec.getText().indexOf("x, Vec")).resolve().getText());
      // zero resolves to the namespace's const, which is how the merged name keeps the namespace's
      // members as statics.
      assertEquals("zero = new Vec()", vec.findReferenceAt(vec.getText().indexOf("zero);")).resolve().getText());
      // imported from a module that exports both
      Files.writeString(dir.resolve("money.ts"), "export class Money { v = 0; } export namespace Money { export const ZERO = new Money(); }\n");
      // buy.ts imports Money by name from money.ts, where both the class and the namespace are
      // exported.
      PsiFile buy = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("buy.ts"), "import {Money} from './money';\nconst m = new Money();\nMoney.ZERO;\n")));
      // Money in "new Money();" has one candidate, the exported class statement.
      assertEquals(List.of("export class Money { v = 0; }"), java.util.Arrays.stream(((com.intellij.psi.PsiPolyVariantReference)buy.findReferenceAt(
        buy.getText().indexOf("Money();"))).multiResolve(false)).map(r -> r.getElement().getText()).toList());
      // Money.ZERO reaches the namespace's const through the same import.
      assertEquals("ZERO = new Money()", buy.findReferenceAt(buy.getText().indexOf("ZERO")).resolve().getText());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A function and a namespace of its name: the name stands for the function, whose type has the namespace's members as well,
   * in its file and in another. */
  @Test
  void functionMergedWithNamespaceHasItsMembers(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here; the test only resolves references.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("greet", dir);
    try {
      // greet.ts holds the function, a namespace of the same name, a call, and a read of
      // greet.prefix.
      PsiFile greet = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(
        "greet.ts"), "function greet(n: string): string { return n; } namespace greet { export const prefix = 'hi'; } greet('x'); greet.prefix;\n")));
      PsiFile use = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("use.ts"), "greet('y');\ngreet.prefix;\n")));
      // The same two checks run in the declaring file and in use.ts.
      for (PsiFile file : List.of(greet, use)) {
        // In greet.ts, the declaration is written greet(n, so the first "greet('" is the call
        // greet('x'); in use.ts it is the first line.
        assertInstanceOf(com.intellij.lang.javascript.psi.JSFunction.class, file.findReferenceAt(file.getText().indexOf("greet('")).resolve());
        // lastIndexOf picks the prefix in greet.prefix, not the declaration inside the namespace
        // in greet.ts; use.ts has only one prefix.
        assertEquals("prefix = 'hi'", file.findReferenceAt(file.getText().lastIndexOf("prefix")).resolve().getText());
      }
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A type parameter's name in the types of the function, class or interface that declares it resolves to it; an undeclared
   * name, one used outside its declaration and one used as a value stay reported. */
  @Test
  void typeParametersResolveInTheirDeclarations(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked; the inspection is still looked up and run below.
    host.Launcher.load();
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSUnresolvedVariableInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("g1", dir);
    try {
      // idf uses T. Holder uses V and M inside itself, and returns V as a value. Pair uses K and
      // W. bad uses Tx, which nothing declares, and T outside idf.
      PsiFile g1 = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("g1.ts"),
        "function idf<T>(x: T): T { return x; }\nclass Holder<V> { v?: V; m<M>(u: M): V { return V; } }\ninterface Pair<K, W> { k: K; w: W; }\n" +
        "function bad(x: Tx): T { return x; }\n")));
      // Each problem is its element text and start offset. The second line starts at 39, and V in
      // return V is 48 characters in, giving 87. Line four starts at 131, so Tx is at 147 and T at
      // 152.
      assertEquals(List.of("V@87", "Tx@147", "T@152"), inspection.processFile(g1, InspectionManager.getInstance(project)).stream()
        .map(p -> p.getPsiElement().getText() + "@" + p.getPsiElement().getTextOffset()).toList());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** The first name of a dotted namespace ({@code Org} of {@code namespace Org.Tools}) is its outer namespace: found from
   * another file, not reported, and its member resolves. */
  @Test
  void firstNameOfDottedNamespaceFound(@TempDir Path dir) throws Exception {
    // A failed plugin load stops the test here, with the report's text as the message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSUnresolvedVariableInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("org", dir);
    try {
      // org.ts declares only the dotted Org.Tools, so Org has no declaration of its own.
      Files.writeString(dir.resolve("org.ts"), "namespace Org.Tools { export function run(): void {} }\n");
      PsiFile use = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("use.ts"), "Org.Tools.run();\n")));
      // Nothing is reported for Org, Tools or run in use.ts.
      assertEquals(List.of(), inspection.processFile(use, InspectionManager.getInstance(project)).stream().map(p -> p.getPsiElement().getText()).toList());
      // Offset 0 of use.ts is Org, which resolves to an implicit module element for the outer
      // namespace.
      assertInstanceOf(com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule.class, use.findReferenceAt(0).resolve());
      // run resolves to the exported function statement in org.ts.
      assertEquals("export function run(): void {}", use.findReferenceAt(use.getText().indexOf("run")).resolve().getText());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** Only what a namespace exports is its member: offered after its name and resolved; its own const and function are not. */
  @Test
  void onlyExportedMembersOfNamespace(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here, and no inspection runs in this test.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("shapes", dir);
    try {
      // SIDES is exported; secret and hidden are declared inside Shapes without export.
      Files.writeString(dir.resolve("shapes.ts"), "namespace Shapes { export const SIDES = 4; const secret = 1; function hidden() {} }\n");
      PsiFile use = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("use.ts"), "Shapes.SIDES;\nShapes.secret;\nShapes.IntellijIdeaRulezzz;\n")));
      assertEquals("SIDES = 4", use.findReferenceAt(use.getText().indexOf("SIDES")).resolve().getText());
      // secret has no target: resolve returns null.
      assertNull(use.findReferenceAt(use.getText().indexOf("secret")).resolve());
      // Completion at the marker offers only SIDES; neither secret nor hidden is listed.
      assertEquals(java.util.Set.of("SIDES"), completions(use));
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** The members of a {@code declare namespace} in a .ts file are exported without {@code export}: resolved and offered after its name. */
  @Test
  void membersOfAmbientNamespaceInTsFile(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here, and no inspection runs in this test.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("amb", dir);
    try {
      // Neither member of the declare namespace carries export.
      Files.writeString(dir.resolve("amb.ts"), "declare namespace Amb { const z: number; function zz(): void; }\n");
      PsiFile use = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("use.ts"), "console.log(Amb.z); Amb.zz();\nAmb.IntellijIdeaRulezzz;\n")));
      // "z)" lands on z in Amb.z). It resolves to the variable "z: number", not to the whole const
      // statement.
      assertEquals("z: number", use.findReferenceAt(use.getText().indexOf("z)")).resolve().getText());
      // zz resolves to a function declaration that has only a signature and no body.
      assertEquals("function zz(): void", use.findReferenceAt(use.getText().indexOf("zz")).resolve().getText());
      assertEquals(java.util.Set.of("z", "zz"), completions(use));
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A namespace's functions named {@code of} and {@code get} are its members like any other. */
  @Test
  void namespaceFunctionsNamedOfAndGetResolve(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here; the test only resolves references.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("k9", dir);
    try {
      // K9 has functions named of and make, and Http has one named get. make, an ordinary name,
      // sits beside the contextual words for comparison.
      Files.writeString(dir.resolve("k9.ts"), "namespace K9 { export function of(n: number): number { return n; } export function make(): number { return 1; } }\n" +
                                              "namespace Http { export function get(url: string): string { return url; } }\n");
      PsiFile use = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("use.ts"), "K9.of(1); K9.make(); Http.get('u');\n")));
      // Each name followed by "(" occurs once in use.ts. The name is also the assertion message,
      // so a failure shows which call did not resolve.
      for (String call : List.of("of(", "make(", "get(")) {
        assertInstanceOf(com.intellij.lang.javascript.psi.JSFunction.class, use.findReferenceAt(use.getText().indexOf(call)).resolve(), call);
      }
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A class's members named by contextual keywords ({@code static of}, {@code get()}, {@code set()}, a field {@code get}) have
   * those names, and an accessor stays one; so do an object literal's properties {@code get} and {@code of}. */
  @Test
  void classMembersNamedByContextualKeywordsResolve(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here; the test only resolves references.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("p", dir);
    try {
      // P has static of, static make, and instance methods get() and set(v). Q has a field named
      // get and a static getter zero. o is an object literal with properties get and of.
      PsiFile p = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("p.ts"),
        "class P { static of(n: number): P { return new P(); } static make(): P { return new P(); } get(): number { return 1; } set(v: number): void {} }\n" +
        "class Q { get = 0; static get zero() { return 0; } }\nP.of(1); P.make(); new P().get(); new P().set(2); new Q().get; Q.zero;\n" +
        "const o = { get: 1, of: 2 }; o.get; o.of;\n")));
      // at finds s in p.ts and steps one past its first dot, landing on the member name. For
      // "P.of" that is two characters after P; for "().get()" it is index 3, the g of get.
      java.util.function.Function<String, com.intellij.psi.PsiElement> at = s -> p.findReferenceAt(p.getText().indexOf(s) + s.indexOf('.') + 1).resolve();
      // Seven selectors are resolved in order, and each is the first occurrence in the file.
      // "().get;" matches new Q().get, since new P().get is followed by "(".
      assertEquals(List.of("static of(n: number): P { return new P(); }", "static make(): P { return new P(); }", "get(): number { return 1; }",
                           "set(v: number): void {}", "get = 0", "get: 1", "of: 2"),
                   java.util.stream.Stream.of("P.of", "P.make", "().get()", "().set", "().get;", "o.get", "o.of").map(s -> at.apply(s).getText()).toList());
      // The method written get() is an ordinary method, not a getter.
      assertFalse(((com.intellij.lang.javascript.psi.JSFunction)at.apply("().get()")).isGetProperty());
      // Q.zero resolves to a static getter, so the accessor keeps its kind beside a field named
      // get.
      assertTrue(((com.intellij.lang.javascript.psi.JSFunction)at.apply("Q.zero")).isGetProperty());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A generator method of an object literal ({@code *gen()}, {@code async *ag()}) parses as a class's does: the object's member,
   * found in its file and from another. */
  @Test
  void generatorMethodOfObjectLiteralResolves(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here; the test only parses and resolves.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("gen", dir);
    try {
      // gen.js has an object literal with a generator method, a plain property and an async
      // generator method, then reads the first two.
      PsiFile gen = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("gen.js"),
        "const o = { *gen() { yield 1; }, n: 0, async *ag() { yield 2; } }; o.gen(); o.n;\n")));
      PsiFile use = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("use.js"), "o.ag();\n")));
      // The list of parse error descriptions for gen.js must be empty, so the generator syntax
      // parses without errors.
      assertEquals(List.of(), com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(gen, com.intellij.psi.PsiErrorElement.class).stream()
        .map(com.intellij.psi.PsiErrorElement::getErrorDescription).toList());
      // gen in o.gen() resolves to the method, whose text keeps its star.
      assertEquals("*gen() { yield 1; }", gen.findReferenceAt(gen.getText().indexOf("gen();")).resolve().getText());
      assertEquals("n: 0", gen.findReferenceAt(gen.getText().indexOf("n;")).resolve().getText());
      // Offset 2 of use.js is ag in o.ag(), which resolves into gen.js through the module.
      assertEquals("async *ag() { yield 2; }", use.findReferenceAt(2).resolve().getText());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** The members after a TypeScript class's generator method are what they are written as: fields {@code size} and {@code name},
   * a method {@code other}. */
  @Test
  void membersAfterGeneratorMethodOfClass(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here; the test only parses and resolves.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("gf", dir);
    try {
      // The class opens with a generator method, followed by two fields and a method; the uses
      // come after the class.
      PsiFile gf = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("gf.ts"),
        "class Gen { *steps() { yield 1; } size = 3; name: string = 'g'; other() { return 1; } }\nnew Gen().size; new Gen().other();\n")));
      // No parse errors may occur in gf.ts.
      assertEquals(List.of(), com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(gf, com.intellij.psi.PsiErrorElement.class).stream()
        .map(com.intellij.psi.PsiErrorElement::getErrorDescription).toList());
      // size on a new instance resolves to the field's declarator.
      assertEquals("size = 3", gf.findReferenceAt(gf.getText().indexOf("size;")).resolve().getText());
      assertEquals("other() { return 1; }", gf.findReferenceAt(gf.getText().indexOf("other();")).resolve().getText());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A TypeScript method that overrides its base class's, abstract or not, is the member the subclass's instance has; a base
   * method not overridden stays the base's. */
  @Test
  void overridingMethodHidesTheBaseClassMethod(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here; the test only resolves references.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("o2", dir);
    try {
      // B2 overrides go and inherits baseOnly; B1 implements the abstract run of A1.
      PsiFile o2 = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("o2.ts"),
        "class A2 { go() { return 1; } baseOnly() { return 3; } } class B2 extends A2 { go() { return 2; } }\n" +
        "abstract class A1 { abstract run(): void; } class B1 extends A1 { run() {} }\nnew B2().go(); new B2().baseOnly(); new B1().run();\n")));
      // go on a B2 instance resolves to B2's body, which returns 2, not to A2's.
      assertEquals("go() { return 2; }", o2.findReferenceAt(o2.getText().indexOf("go();")).resolve().getText());
      // baseOnly has no override, so it resolves into A2.
      assertEquals("baseOnly() { return 3; }", o2.findReferenceAt(o2.getText().indexOf("baseOnly();")).resolve().getText());
      // run resolves to B1's implementation, not to the abstract declaration.
      assertEquals("run() {}", o2.findReferenceAt(o2.getText().indexOf("run();")).resolve().getText());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A TypeScript class's method beside its interface's, and an interface's beside the one it extends, is the nearest declaration;
   * a value typed by the interface has the interface's. */
  @Test
  void memberBesideItsInterfacesIsTheNearest(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here; the test only resolves references.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("itf", dir);
    try {
      // I3 and C3 both declare go; J2 declares again the a that it gets from J1.
      PsiFile itf = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("itf.ts"),
        "interface I3 { go(): void; } class C3 implements I3 { go() {} } new C3().go(); const i3: I3 = new C3(); i3.go();\n" +
        "interface J1 { a(): void; } interface J2 extends J1 { a(): void; b(): void; } declare const j: J2; j.a();\n")));
      // The first "go();" is in new C3().go(), "go();\n" ends the first line in i3.go(), and
      // "a();" is in j.a(). Each target is mapped to the name of its enclosing JSClass, which
      // interfaces also are.
      assertEquals(List.of("C3", "I3", "J2"), java.util.stream.Stream.of("go();", "go();\n", "a();").map(s -> com.intellij.psi.util.PsiTreeUtil.getParentOfType(
        itf.findReferenceAt(itf.getText().indexOf(s)).resolve(), com.intellij.lang.javascript.psi.ecmal4.JSClass.class).getName()).toList());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** {@code super.go()} in a TypeScript instance method is the base class's method: it resolves to it and is found from it. */
  @Test
  void superMemberIsTheBaseClassMethod(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here; the test only resolves and searches.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("sup", dir);
    try {
      PsiFile sup = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("sup.ts"),
        "class Base5 { go() { return 1; } } class Sub5 extends Base5 { go() { return super.go() + 1; } }\n")));
      // "go() + 1" lands on go in super.go() inside Sub5.
      com.intellij.psi.PsiElement go = sup.findReferenceAt(sup.getText().indexOf("go() + 1")).resolve();
      // A null result is mapped to null, so a failed resolve shows as a mismatch, not a
      // NullPointerException.
      assertEquals("go() { return 1; }", go == null ? null : go.getText());
      // A search for references to Base5's go finds only super.go. Sub5's declaration of go is not
      // a reference.
      assertEquals(List.of("super.go"), com.intellij.psi.search.searches.ReferencesSearch.search(go).findAll().stream()
        .map(r -> r.getElement().getText()).toList());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** In a static field's initialiser, and in an arrow function there, super is the base class's static side; in an instance field, its instance. */
  @Test
  void superInStaticFieldIsTheBaseClassStatic(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here; the test resolves, searches and renames.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("supst", dir);
    try {
      // Dz calls super.make from a static arrow field and from a plain static field, and super.go
      // from an instance arrow field.
      PsiFile sup = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("supst.ts"),
        "class Bz { static make() { return 1; } go() { return 2; } }\n" +
        "class Dz extends Bz { static a1 = () => super.make(); static a2 = super.make(); f = () => super.go(); }\n")));
      // "make(); static" matches the call inside a1's arrow.
      com.intellij.psi.PsiElement make = sup.findReferenceAt(sup.getText().indexOf("make(); static")).resolve();
      assertEquals("static make() { return 1; }", make == null ? null : make.getText());
      // "go(); }" matches super.go() in the instance field f.
      com.intellij.psi.PsiElement go = sup.findReferenceAt(sup.getText().indexOf("go(); }")).resolve();
      assertEquals("go() { return 2; }", go == null ? null : go.getText());
      // Both static calls of make are found as references.
      assertEquals(2, com.intellij.psi.search.searches.ReferencesSearch.search(make).findAll().size());
      // The two false flags turn off the search in comments and in plain text, so only the
      // references found above are renamed.
      new com.intellij.refactoring.rename.RenameProcessor(project, make, "build", false, false).run();
      // Both super.make calls on the second line now read build, and super.go is unchanged.
      assertEquals("class Dz extends Bz { static a1 = () => super.build(); static a2 = super.build(); f = () => super.go(); }", sup.getText().split("\n")[1]);
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** this in a static field's initialiser, and in an arrow function there, is the class's static side: it has own, not turn. */
  @Test
  void thisInStaticFieldIsTheClassStatic(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here; the test only resolves references.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("thst", dir);
    try {
      // Mill has a static own and an instance turn. Its static fields call this.own directly,
      // this.own inside an arrow, and this.turn.
      PsiFile mill = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("thst.ts"),
        "class Mill { static own() { return 1; } turn() { return 2; } static s1 = this.own(); static s2 = () => this.own(); static s5 = this.turn(); }\n")));
      // The selectors land on own in s1, own in s2 and turn in s5, and "-" marks a null resolve.
      // The static side has no turn, so the third is "-".
      assertEquals(List.of("static own() { return 1; }", "static own() { return 1; }", "-"), java.util.stream.Stream.of("own(); static s2", "own(); static s5",
        "turn(); }").map(s -> mill.findReferenceAt(mill.getText().indexOf(s)).resolve()).map(e -> e == null ? "-" : e.getText()).toList());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** super in a static member of a class whose base takes type arguments is the base class's static side. */
  @Test
  void superInStaticMemberOfGenericBase(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked here; the test resolves, searches and renames.
    host.Launcher.load();
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("supgen", dir);
    try {
      // Tin extends Crate<number> and calls super.blank from a static field and from a static
      // method.
      PsiFile tin = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("supgen.ts"),
        "class Crate<T> { static blank() { return 0; } }\nclass Tin extends Crate<number> { static b1 = super.blank(); static b3() { return super.blank(); } }\n")));
      // "blank(); }" matches the call in b3's return, not the one in b1.
      com.intellij.psi.PsiElement blank = tin.findReferenceAt(tin.getText().indexOf("blank(); }")).resolve();
      assertEquals("static blank() { return 0; }", blank == null ? null : blank.getText());
      // Both calls are found as references: the one in b1 and the one in b3.
      assertEquals(2, com.intellij.psi.search.searches.ReferencesSearch.search(blank).findAll().size());
      // With comment and text search turned off, only the two references found above are renamed.
      new com.intellij.refactoring.rename.RenameProcessor(project, blank, "empty", false, false).run();
      // Both calls on the second line now read empty.
      assertEquals("class Tin extends Crate<number> { static b1 = super.empty(); static b3() { return super.empty(); } }", tin.getText().split("\n")[1]);
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** In TypeScript as in JavaScript, a named function expression's own name resolves in its body to the expression, and is not
   * reported; its parameter resolves there too. */
  @Test
  void namedFunctionExpressionNameResolvesInItsBody(@TempDir Path dir) throws Exception {
    // The reports from loading are not checked; the inspection still runs below. No module is
    // registered, since only one file is read.
    host.Launcher.load();
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSUnresolvedVariableInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // A const holds a named function expression whose body calls itself by its own name, spin.
    PsiFile spin = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("spin.ts"),
      "const loop = function spin(i: number): number { return i ? spin(i - 1) : 0; }; loop(2);\n")));
    // Nothing is reported, including spin inside the body.
    assertEquals(List.of(), inspection.processFile(spin, InspectionManager.getInstance(project)).stream().map(p -> p.getPsiElement().getText()).toList());
    // spin in spin(i - 1) resolves to the function expression itself.
    assertInstanceOf(com.intellij.lang.javascript.psi.JSFunctionExpression.class, spin.findReferenceAt(spin.getText().indexOf("spin(i -")).resolve());
    // i in i - 1 resolves to the expression's parameter.
    assertInstanceOf(com.intellij.lang.javascript.psi.JSParameter.class, spin.findReferenceAt(spin.getText().indexOf("i - 1")).resolve());
  }

  /** What the registered completion contributor offers at {@code IntellijIdeaRulezzz} in the file. */
  private static java.util.Set<String> completions(PsiFile use) {
    // The result set collects the lookup elements that the contributor adds for the given
    // position.
    com.intellij.codeInsight.completion.CompletionResultSet result = new com.intellij.codeInsight.completion.CompletionResultSet();
    // The first registered contributor of the pattern-based class is used. If none is registered,
    // orElseThrow fails the calling test.
    host.Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(com.intellij.lang.javascript.completion.JSPatternBasedCompletionContributor.class::isInstance).findFirst().map(
        com.intellij.codeInsight.completion.CompletionContributor.class::cast).orElseThrow().fillCompletionVariants(new com.intellij.codeInsight.completion.CompletionParameters() {
        // The parameters override only getPosition, which returns the leaf element at the marker's
        // first character.
        @Override public com.intellij.psi.PsiElement getPosition() { return use.findElementAt(use.getText().indexOf("IntellijIdeaRulezzz")); }
      }, result);
    // The lookup strings are gathered into a Set, so the callers compare offered names without
    // regard to order or repeats.
    return result.getElements().stream().map(com.intellij.codeInsight.lookup.LookupElement::getLookupString).collect(java.util.stream.Collectors.toSet());
  }
}
