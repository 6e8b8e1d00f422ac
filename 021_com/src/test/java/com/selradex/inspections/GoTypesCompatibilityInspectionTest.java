package com.selradex.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.quickfix.GoAddMissingReturnValuesQuickFix;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoTypesCompatibilityInspectionTest {
  /** A builtin type: its own underlying type. */
  static class Type extends StandInTree.Element implements GoType {
    @Override
    public GoType getUnderlyingType(ResolveState context) {
      return this;
    }

    @Override
    public GoType getContextlessUnderlyingType() {
      return this;
    }
  }

  static class Variable extends StandInTree.Element implements GoReferenceExpression {
    GoType type;

    @Override
    public GoType getGoType(ResolveState context) {
      return type;
    }
  }

  static Variable variable(String name, String type) {
    Variable variable = new Variable().with(name);
    variable.type = new Type().with(type);
    return variable;
  }

  /** "left op right" */
  static class Binary extends StandInTree.Element implements GoBinaryExpr {
    @Override
    public GoExpression getLeft() {
      return (GoExpression)getChildren()[0];
    }

    @Override
    public PsiElement getOperator() {
      return getChildren()[2];
    }

    @Override
    public GoExpression getRight() {
      return (GoExpression)getChildren()[4];
    }
  }

  /**
   * The job: a binary operation on operands of different types is a mismatch, and an operator that the operands' type
   * does not define (- on strings) is reported; + on two ints or two strings is fine.
   */
  @Test
  void reportsMismatchedAndUndefinedBinaryOperations(@TempDir Path dir) throws Exception {
    List<String> problems = new InspectionRun(GoBinaryAndUnaryExpressionTypesCompatibilityInspection.class, dir).visit(
      new Binary().with(variable("a", "int"), " ", "+", " ", variable("s", "string")),
      new Binary().with(variable("s", "string"), " ", "-", " ", variable("t", "string")),
      new Binary().with(variable("a", "int"), " ", "+", " ", variable("b", "int")),
      new Binary().with(variable("s", "string"), " ", "+", " ", variable("t", "string"))).problems();
    assertEquals(List.of("a + s: GENERIC_ERROR_OR_WARNING: Invalid operation: a + s (mismatched types int and string)",
                         "s - t: GENERIC_ERROR_OR_WARNING: Invalid operation: s - t (operator - is not defined on string)"), problems);
  }

  static class Results extends StandInTree.Element implements GoTypeList {
    @Override
    public List<GoType> getTypeList() {
      return Arrays.stream(getChildren()).filter(GoType.class::isInstance).map(GoType.class::cast).toList();
    }
  }

  static class Function extends StandInTree.Element implements GoSignatureOwner {
    GoType results;

    @Override
    public GoType getResultType() {
      return results;
    }
  }

  static class Return extends StandInTree.Element implements GoReturnStatement {
    @Override
    public List<GoExpression> getExpressionList() {
      return Arrays.stream(getChildren()).filter(GoExpression.class::isInstance).map(GoExpression.class::cast).toList();
    }
  }

  /**
   * The job: a return statement gives as many values as the function has results; one that gives too few is reported,
   * with the fix that adds the zero values of the missing results.
   */
  @Test
  void completesAReturnWithTooFewValues(@TempDir Path dir) throws Exception {
    Return statement = new Return().with("return ", variable("n", "int"));
    Function function = new Function().with("func f() (int, string, bool) { ", statement, " }");
    function.results = new Results().with(new Type().with("int"), ", ", new Type().with("string"), ", ", new Type().with("bool"));
    InspectionRun run = new InspectionRun(GoTypesCompatibilityInspection.class, dir).visit(statement);
    assertEquals(List.of("return n: GENERIC_ERROR_OR_WARNING: Not enough arguments to return"), run.problems());

    ProblemDescriptor problem = run.descriptors().get(0);
    LocalQuickFix fix = Arrays.stream(problem.getFixes()).filter(GoAddMissingReturnValuesQuickFix.class::isInstance).findFirst().orElseThrow();
    fix.applyFix(run.file().getProject(), problem);
    assertEquals("func f() (int, string, bool) { return n, \"\", false }", function.getText());
  }

  /** The job from the start: the fix edits the parsed file's tree, and the edit reaches the file's text and the file on disk. */
  @Test
  void savesTheCompletedReturnToTheFile(@TempDir Path dir) throws Exception {
    InspectionRun run = new InspectionRun(GoTypesCompatibilityInspection.class, dir);
    Path path = java.nio.file.Files.writeString(dir.resolve("open.go"), "package ret\n\nfunc Open(name string) (*int, error) {\n\treturn\n}\n");
    com.intellij.psi.PsiFile file = run.file().getManager().findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    ProblemDescriptor problem = run.visit(com.intellij.psi.util.PsiTreeUtil.findChildOfType(file, GoReturnStatement.class)).descriptors().get(0);
    Arrays.stream(problem.getFixes()).filter(GoAddMissingReturnValuesQuickFix.class::isInstance).map(LocalQuickFix.class::cast)
      .findFirst().orElseThrow().applyFix(file.getProject(), problem);
    String fixed = "package ret\n\nfunc Open(name string) (*int, error) {\n\treturn nil, nil\n}\n";
    assertEquals(List.of(fixed, fixed), List.of(file.getText(), java.nio.file.Files.readString(path)));
  }

  /** The job on a parsed file: a bare return is all a function of no results gives; one with a result gets too few. */
  @Test
  void takesABareReturnInAFunctionOfNoResults(@TempDir Path dir) throws Exception {
    InspectionRun run = new InspectionRun(GoTypesCompatibilityInspection.class, dir);
    Path path = java.nio.file.Files.writeString(dir.resolve("r.go"), "package main\n\nfunc f() {\n\treturn\n}\n\nfunc g() int {\n\treturn\n}\n");
    PsiElement file = run.file().getManager().findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    run.visit(com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(file, GoReturnStatement.class).toArray(PsiElement[]::new));
    assertEquals(List.of("g"), run.descriptors().stream().map(d -> com.intellij.psi.util.PsiTreeUtil.getParentOfType(
      d.getPsiElement(), com.selradex.psi.GoFunctionDeclaration.class).getName()).toList());
    assertEquals(List.of("return: GENERIC_ERROR_OR_WARNING: Not enough arguments to return"), run.problems());
  }

  /** The job on a parsed file: the fix completes a bare return of (int, string, bool, error) with the results' zero values. */
  @Test
  void completesABareReturnWithZeroValues(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    Path path = java.nio.file.Files.writeString(dir.resolve("ret.go"), "package ret\n\nfunc Parse(s string) (int, string, bool, error) {\n\treturn\n}\n");
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    com.intellij.codeInspection.LocalInspectionTool inspection = host.Registry.<Object>extensions(com.intellij.codeInspection.LocalInspectionTool.class.getName())
      .stream().filter(GoTypesCompatibilityInspection.class::isInstance).map(com.intellij.codeInspection.LocalInspectionTool.class::cast).findFirst().orElseThrow();
    ProblemDescriptor problem = inspection.processFile(file, com.intellij.codeInspection.InspectionManager.getInstance(host.Registry.project())).get(0);
    PsiElement function = com.intellij.psi.util.PsiTreeUtil.getParentOfType(problem.getPsiElement(), GoSignatureOwner.class);
    Arrays.stream(problem.getFixes()).filter(GoAddMissingReturnValuesQuickFix.class::isInstance).findFirst().orElseThrow()
      .applyFix(host.Registry.project(), problem);
    assertEquals("func Parse(s string) (int, string, bool, error) {\n\treturn 0, \"\", false, nil\n}", function.getText());
  }

  /**
   * The job on a parsed file: a Shape compared with a Square, which implements it, either way round, and a map indexed by a
   * value of its key type or by a constant that fits it ("z" for a Key of string) are fine; a Shape compared with a Plain,
   * which lacks Area, and an int map indexed by a string, a variable's or a literal's, are reported.
   */
  @Test
  void takesComparisonsAndMapKeysOfAssignableTypes(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    Path path = java.nio.file.Files.writeString(dir.resolve("same.go"), """
      package ret

      type Shape interface{ Area() int }

      type Square struct{ side int }

      func (q Square) Area() int { return q.side }

      type Plain struct{}

      type Key string

      func Same(s Shape, w string) bool {
      	q := Square{2}
      	counts, ids, k := map[string]int{}, map[int]string{}, map[Key]int{}
      	_, _ = counts[w], ids[w]
      	_, _, _ = ids[3], k["z"], ids["x"]
      	return s == q || q == s || s == (Plain{})
      }
      """);
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of("s == (Plain{}): Invalid operation: s == (Plain{}) (mismatched types Shape and Plain)"),
                 GoParsedFileInspectionsTest.problems(GoBinaryAndUnaryExpressionTypesCompatibilityInspection.class, file));
    assertEquals(List.of("w: Cannot use <code>w</code> (type <code>string</code>) as type <code>int</code> in map index",
                         "\"x\": Cannot use <code>\"x\"</code> (type <code>string</code>) as type <code>int</code> in map index"),
                 GoParsedFileInspectionsTest.problems(GoInvalidIndexOrSliceExpressionInspection.class, file));
  }

  /**
   * The job on a parsed file: results in parentheses count one a type, or one a name where names share a type, so
   * valued returns that fill them are fine, a bare return where they have no names gives too few, and a third value for
   * "(a, b int)" is too many.
   */
  @Test
  void countsResultsInParentheses(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    Path path = java.nio.file.Files.writeString(dir.resolve("results.go"), """
      package main

      import "errors"

      func parse(s string) (int, error) {
      	if s == "" {
      		return 0, errors.New("empty")
      	}
      	return len(s), nil
      }

      func named(s string) (n int, err error) {
      	n = len(s)
      	return
      }

      func one() (int) { return 1 }

      func bare() (int, error) {
      	return
      }

      func two() (a, b int) {
      	return 1, 2, 3
      }
      """);
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of("return: Not enough arguments to return", "return 1, 2, 3: Too many arguments to return"),
                 GoParsedFileInspectionsTest.problems(GoTypesCompatibilityInspection.class, file));
  }

  /**
   * The job on a parsed file: nil fits a named type whose underlying type takes nil (an interface, a pointer), alone or
   * among other results; it does not fit a struct type or int.
   */
  @Test
  void takesNilForNamedTypesThatTakeIt(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    Path path = java.nio.file.Files.writeString(dir.resolve("nils.go"), """
      package main

      type Named interface{ Name() string }

      type Ptr *int

      type Point struct{ X int }

      func One() Named { return nil }

      func Two() (int, Named) { return 0, nil }

      func Three() (Named, Ptr) { return nil, nil }

      func P() Point { return nil }

      func N() int { return nil }
      """);
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of("nil: Cannot use <code>nil</code> as Point", "nil: Cannot use <code>nil</code> as int"),
                 GoParsedFileInspectionsTest.problems(GoTypesCompatibilityInspection.class, file));
  }

  static class Definition extends StandInTree.Element implements com.selradex.psi.GoVarDefinition {
    GoType type;

    @Override
    public GoType getGoType(ResolveState context) {
      return type;
    }
  }

  /** "var x T = value" */
  static class VarSpec extends StandInTree.Element implements com.selradex.psi.GoVarSpec {
    @Override
    public List<com.selradex.psi.GoVarDefinition> getDefinitionList() {
      return List.of((com.selradex.psi.GoVarDefinition)getChildren()[1]);
    }

    @Override
    public GoType getType() {
      return (GoType)getChildren()[3];
    }

    @Override
    public List<GoExpression> getExpressionList() {
      return List.of((GoExpression)getChildren()[5]);
    }
  }

  /**
   * The job: a value whose type the declared type does not take is reported, with the fix that converts it where Go
   * allows the conversion (a float to an int); a value of the declared type is not.
   */
  @Test
  void reportsAnIncompatibleValueAndConvertsIt(@TempDir Path dir) throws Exception {
    Definition x = new Definition().with("x");
    x.type = new Type().with("int");
    VarSpec spec = new VarSpec().with("var ", x, " ", new Type().with("int"), " = ", variable("f", "float64"));
    Definition y = new Definition().with("y");
    y.type = new Type().with("int");
    InspectionRun run = new InspectionRun(GoBinaryAndUnaryExpressionTypesCompatibilityInspection.class, dir).visit(
      spec, new VarSpec().with("var ", y, " ", new Type().with("int"), " = ", variable("n", "int")));
    assertEquals(1, run.problems().size(), run.problems().toString());

    ProblemDescriptor problem = run.descriptors().get(0);
    LocalQuickFix fix = Arrays.stream(problem.getFixes()).filter(com.selradex.quickfix.GoConvertToExpectedTypeQuickFix.class::isInstance)
      .findFirst().orElseThrow();
    assertEquals("Convert 'float64' to 'int'", fix.getName());
    fix.applyFix(run.file().getProject(), problem);
    assertEquals("var x int = int(f)", spec.getText());
  }

  /**
   * The job on a parsed file: the blank identifier takes any value, and a value goes into an interface that its type
   * implements (a *Sq made by a call, &, in parentheses or from a slice, for Shape); an Item, which lacks Area, does not.
   */
  @Test
  void takesTheBlankIdentifierAndImplementedInterfaces(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    Path path = java.nio.file.Files.writeString(dir.resolve("shapes.go"), """
      package main

      type Shape interface{ Area() int }

      type Sq struct{ Side int }

      func (s *Sq) Area() int { return s.Side * s.Side }

      func newSq(n int) *Sq { return &Sq{Side: n} }

      type Item struct{ Name string }

      func f(items []Item) {
      	for _, it := range items {
      		_ = it.Name
      	}
      	sqs := []*Sq{newSq(1)}
      	var a Shape = newSq(2)
      	var b Shape = &Sq{}
      	var c Shape = (&Sq{})
      	var d Shape = sqs[0]
      	var e Shape = Item{}
      	_, _, _, _, _ = a, b, c, d, e
      }
      """);
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of("Item{}: Cannot use <code>Item{}</code> (type Item) as Shape"),
                 GoParsedFileInspectionsTest.problems(GoBinaryAndUnaryExpressionTypesCompatibilityInspection.class, file));
  }

  /**
   * The job on a parsed file: error is the interface { Error() string }, so a *MyErr returned and a ValErr declared as
   * error fit it; a Tri, which has no Error method, does not.
   */
  @Test
  void takesValuesWithAnErrorMethodAsErrors(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    Path path = java.nio.file.Files.writeString(dir.resolve("errs.go"), """
      package main

      type MyErr struct{ Code int }

      func (e *MyErr) Error() string { return "failed" }

      type ValErr struct{}

      func (ValErr) Error() string { return "val" }

      type Tri struct{}

      func F(n int) error { return &MyErr{Code: n} }

      func G() (error, error) {
      	var e error = ValErr{}
      	var t error = Tri{}
      	return e, t
      }
      """);
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of(), GoParsedFileInspectionsTest.problems(GoTypesCompatibilityInspection.class, file));
    assertEquals(List.of("Tri{}: Cannot use <code>Tri{}</code> (type Tri) as error"),
                 GoParsedFileInspectionsTest.problems(GoBinaryAndUnaryExpressionTypesCompatibilityInspection.class, file));
  }

  /**
   * The job on a parsed file: a type's method set holds an interface's embedded interfaces' methods and the methods
   * promoted from embedded fields (a struct, a pointer, an interface), so a Named goes into a Shape, a User, a *User, an
   * Admin and a Wrapper into a Describer, and asserting a Describer to a User is possible; a Tri, which lacks Describe,
   * neither goes into a Describer nor can be asserted from one.
   */
  @Test
  void takesEmbeddedInterfacesAndPromotedMethods(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    Path path = java.nio.file.Files.writeString(dir.resolve("users.go"), """
      package main

      type Shape interface{ Area() int }

      type Named interface {
      	Shape
      	Name() string
      }

      type Describer interface{ Describe() string }

      type Base struct{ ID int }

      func (b Base) Describe() string { return "base" }

      type User struct{ Base }

      type Admin struct{ *Base }

      type Wrapper struct{ Describer }

      type Tri struct{ A int }

      func f(nm Named, u User) {
      	var sh Shape = nm
      	var d Describer = u
      	var p Describer = &u
      	var a Describer = Admin{Base: &Base{}}
      	var w Describer = Wrapper{Describer: u}
      	var t Describer = Tri{}
      	_, _ = d.(User), d.(Tri)
      	_, _, _, _, _, _ = sh, d, p, a, w, t
      }
      """);
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of("Tri{}: Cannot use <code>Tri{}</code> (type Tri) as Describer"),
                 GoParsedFileInspectionsTest.problems(GoBinaryAndUnaryExpressionTypesCompatibilityInspection.class, file));
    assertEquals(List.of("Tri: Impossible type assertion: <code>Tri</code> does not implement <code>Describer</code> (missing method <code>Describe</code>)"),
                 GoParsedFileInspectionsTest.problems(GoImpossibleTypeAssertionInspection.class, file));
  }

  /**
   * The job on a parsed file: a package of the module's own is imported through the Go SDK, which is not set up here, so
   * its types resolve to nothing and are unknown: a geo.Sq goes into a geo.Shape unreported, while a Local, which
   * resolves and lacks Label, stays reported as no Labeler.
   */
  @Test
  void takesTypesThatResolveToNothingAsUnknown(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    java.nio.file.Files.writeString(dir.resolve("go.mod"), "module shop\n\ngo 1.21\n");
    java.nio.file.Files.createDirectories(dir.resolve("geo"));
    java.nio.file.Files.writeString(dir.resolve("geo/geo.go"), "package geo\n\ntype Shape interface{ Area() int }\n\ntype Sq struct{}\n\nfunc (Sq) Area() int { return 1 }\n");
    Path path = java.nio.file.Files.writeString(dir.resolve("impl.go"), """
      package impl

      import "shop/geo"

      type Labeler interface{ Label() string }

      type Local struct{}

      func f() {
      	var s geo.Shape = geo.Sq{}
      	var l Labeler = Local{}
      	_, _ = s, l
      }
      """);
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of("Local{}: Cannot use <code>Local{}</code> (type Local) as Labeler"),
                 GoParsedFileInspectionsTest.problems(GoBinaryAndUnaryExpressionTypesCompatibilityInspection.class, file));
  }

  /**
   * The job on a parsed file: a qualified type name resolves through its package alone, so geo.Shape is unknown (not the
   * importing package's own Shape) and takes a Box, and a type that embeds geo.Core has an unknown method set and goes into
   * a Describer; a Box, which lacks Perimeter, stays reported as no Shape of its own package.
   */
  @Test
  void takesQualifiedTypesAndTypesEmbeddingThemAsUnknown(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    java.nio.file.Files.writeString(dir.resolve("go.mod"), "module shop\n\ngo 1.21\n");
    java.nio.file.Files.createDirectories(dir.resolve("geo"));
    java.nio.file.Files.writeString(dir.resolve("geo/geo.go"), "package geo\n\ntype Shape interface{ Area() int }\n\ntype Core struct{}\n\n" +
                                                               "func (Core) Describe() string { return \"c\" }\n");
    Path path = java.nio.file.Files.writeString(dir.resolve("clash.go"), """
      package clash

      import "shop/geo"

      type Shape interface{ Perimeter() int }

      type Describer interface{ Describe() string }

      type Box struct{}

      func (Box) Area() int { return 1 }

      type Card struct{ geo.Core }

      func f() {
      	var s geo.Shape = Box{}
      	var d Describer = Card{}
      	var t Shape = Box{}
      	_, _, _ = s, d, t
      }
      """);
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of("Box{}: Cannot use <code>Box{}</code> (type Box) as Shape"),
                 GoParsedFileInspectionsTest.problems(GoBinaryAndUnaryExpressionTypesCompatibilityInspection.class, file));
  }

  /** A file of the module shop beside its package geo9 (a Meta with Caption, an Oops with Error), whose types resolve to nothing here. */
  static com.intellij.psi.PsiFile besideGeo9(Path dir, String source) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    java.nio.file.Files.writeString(dir.resolve("go.mod"), "module shop\n\ngo 1.21\n");
    java.nio.file.Files.createDirectories(dir.resolve("geo9"));
    java.nio.file.Files.writeString(dir.resolve("geo9/geo9.go"), "package geo9\n\ntype Meta struct{}\n\nfunc (Meta) Caption() string { return \"m\" }\n\n" +
                                                                 "type Oops struct{}\n\nfunc (Oops) Error() string { return \"o\" }\n");
    Path path = java.nio.file.Files.writeString(dir.resolve("box.go"), "package box\n\nimport \"shop/geo9\"\n\ntype Captioner interface{ Caption() string }\n\n" +
                                                                       "type Plain struct{}\n\n" + source);
    return com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  /** The job on a parsed file: a Fault embeds geo9.Oops, so its method set is unknown and it goes into an error; a Plain stays reported. */
  @Test
  void takesATypeEmbeddingAnUnknownTypeAsAnError(@TempDir Path dir) throws Exception {
    com.intellij.psi.PsiFile file = besideGeo9(dir, """
      type Fault struct{ geo9.Oops }

      func f() (error, error) {
      	var e error = Fault{}
      	var p error = Plain{}
      	return e, p
      }
      """);
    assertEquals(List.of("Plain{}: Cannot use <code>Plain{}</code> (type Plain) as error"),
                 GoParsedFileInspectionsTest.problems(GoBinaryAndUnaryExpressionTypesCompatibilityInspection.class, file));
  }

  /** The job on a parsed file: an inline struct{ geo9.Meta } has an unknown method set and goes into a Captioner; a struct{ N int } stays reported. */
  @Test
  void takesAnInlineTypeEmbeddingAnUnknownTypeAsUnknown(@TempDir Path dir) throws Exception {
    com.intellij.psi.PsiFile file = besideGeo9(dir, """
      func f() (Captioner, Captioner) {
      	var d Captioner = struct{ geo9.Meta }{}
      	var q Captioner = struct{ N int }{}
      	return d, q
      }
      """);
    assertEquals(List.of("struct{ N int }{}: Cannot use <code>struct{ N int }{}</code> (type struct{ N int }) as Captioner"),
                 GoParsedFileInspectionsTest.problems(GoBinaryAndUnaryExpressionTypesCompatibilityInspection.class, file));
  }

  /** The job on a parsed file: asserting a Captioner to a Label, which embeds geo9.Meta, is possible; to a Plain, which lacks Caption, not. */
  @Test
  void takesAnAssertionToATypeEmbeddingAnUnknownTypeAsPossible(@TempDir Path dir) throws Exception {
    com.intellij.psi.PsiFile file = besideGeo9(dir, """
      type Label struct{ geo9.Meta }

      func f(a Captioner) {
      	if l, ok := a.(Label); ok {
      		_ = l
      	}
      	_ = a.(Plain)
      }
      """);
    assertEquals(List.of("Plain: Impossible type assertion: <code>Plain</code> does not implement <code>Captioner</code> (missing method <code>Caption</code>)"),
                 GoParsedFileInspectionsTest.problems(GoImpossibleTypeAssertionInspection.class, file));
  }
}
