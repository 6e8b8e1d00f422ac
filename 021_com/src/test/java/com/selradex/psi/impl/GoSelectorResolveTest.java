package com.selradex.psi.impl;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.inspections.unresolved.GoUnresolvedReferenceInspection;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoReferenceExpression;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoSelectorResolveTest {
  /**
   * The job: a field or method selected on a receiver, a parameter, a declared variable or a := variable of a struct type
   * of the file resolves to the type's field or method, and the registered unresolved-reference inspection reports only
   * the member that the type lacks.
   */
  @Test
  void resolvesFieldsAndMethodsOfTypedNames(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("cart.go"), """
      package shop

      type Item struct{ price int }

      type Cart struct {
      	items []Item
      }

      func (c *Cart) sum() int { return len(c.items) }

      func Total(p Item, q *Cart) int {
      	var v Cart
      	d := Cart{}
      	return p.price + q.sum() + len(v.items) + d.sum() + p.weight
      }
      """);
    GoFile file = (GoFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    List<String> resolved = new ArrayList<>();
    for (GoReferenceExpression e : PsiTreeUtil.findChildrenOfType(file, GoReferenceExpression.class)) {
      if (e.getQualifier() == null) continue;
      Object target = e.resolve();
      resolved.add(e.getText() + (target instanceof GoFieldDefinition ? " field" : target instanceof GoMethodDeclaration ? " method" : ""));
    }
    assertEquals(List.of("c.items field", "p.price field", "q.sum method", "v.items field", "d.sum method", "p.weight"), resolved);

    LocalInspectionTool inspection = Registry.<Object>extensions(LocalInspectionTool.class.getName()).stream()
      .filter(GoUnresolvedReferenceInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    List<String> unresolved = new ArrayList<>();
    for (ProblemDescriptor problem : inspection.processFile(file, InspectionManager.getInstance(Registry.project()))) {
      unresolved.add(problem.getPsiElement().getText());
    }
    assertEquals(List.of("p.weight"), unresolved);
  }

  /**
   * The job: a selector resolves in the type of its qualifier expression, whatever the qualifier is: a variable given a
   * pointer or a call's result, a range variable, a composite literal, a parenthesized pointer, an index of a slice or a
   * map; the registered unresolved-reference inspection reports only the member that the type lacks.
   */
  @Test
  void resolvesSelectorsOnQualifierExpressions(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("shop.go"), """
      package shop

      type Item struct{ Price int }

      type Cart struct{ items []Item }

      type tally struct{ h int }

      func newTally() *tally { return &tally{} }

      type Animal struct{ name string }

      func (a Animal) Describe() string { return a.name }

      type Pen struct{ animals []Animal }

      func (p *Pen) Count() int { return len(p.animals) }

      func Sum(cart *Cart, pen Pen) int {
      	d := &Cart{}
      	t := newTally()
      	m := map[string]*tally{"a": t}
      	total := len(d.items) + t.h + m["a"].h + (&Pen{}).Count()
      	for _, it := range cart.items {
      		total += it.Price
      	}
      	return total + len(Animal{}.Describe()+pen.animals[0].name) + t.missing
      }
      """);
    GoFile file = (GoFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    GoFunctionDeclaration sum = file.getFunctions("Sum").get(0);
    List<String> resolved = new ArrayList<>();
    for (GoReferenceExpression e : PsiTreeUtil.findChildrenOfType(sum, GoReferenceExpression.class)) {
      if (e.getExpressionQualifier() == null) continue;
      Object target = e.resolve();
      resolved.add(e.getText() + (target instanceof GoFieldDefinition ? " field" : target instanceof GoMethodDeclaration ? " method" : ""));
    }
    assertEquals(List.of("d.items field", "t.h field", "m[\"a\"].h field", "(&Pen{}).Count method", "cart.items field", "it.Price field",
                         "Animal{}.Describe method", "pen.animals[0].name field", "pen.animals field", "t.missing"), resolved);

    LocalInspectionTool inspection = Registry.<Object>extensions(LocalInspectionTool.class.getName()).stream()
      .filter(GoUnresolvedReferenceInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    List<String> unresolved = new ArrayList<>();
    for (ProblemDescriptor problem : inspection.processFile(file, InspectionManager.getInstance(Registry.project()))) {
      unresolved.add(problem.getPsiElement().getText());
    }
    assertEquals(List.of("t.missing"), unresolved);
  }

  /**
   * The job: a selector resolves on a type assertion's result, on a type switch's variable (the case's type, else the
   * switched value's), on a member promoted from an embedded struct and on an interface's method; a misspelt member stays
   * unresolved.
   */
  @Test
  void resolvesAssertedPromotedAndInterfaceMembers(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("users.go"), """
      package shop

      type Shape interface{ Area() int }

      type Sq struct{ Side int }

      func (q Sq) Area() int { return q.Side * q.Side }

      type Base struct{ Key string }

      type User struct {
      	Base
      	Name string
      }

      func Use(v interface{}, u User, sh Shape) int {
      	n := v.(Sq).Side + len(u.Key) + sh.Area()
      	switch s := sh.(type) {
      	case Sq:
      		n += s.Side
      	default:
      		n += s.Area()
      	}
      	return n + len(u.Kee)
      }
      """);
    GoFile file = (GoFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    List<String> resolved = new ArrayList<>();
    for (GoReferenceExpression e : PsiTreeUtil.findChildrenOfType(file.getFunctions("Use").get(0), GoReferenceExpression.class)) {
      if (e.getExpressionQualifier() == null) continue;
      PsiElement target = e.resolve();
      resolved.add(e.getText() + (target == null ? "" : " " + target.getParent().getText()));
    }
    assertEquals(List.of("v.(Sq).Side Side int", "u.Key Key string", "sh.Area interface{ Area() int }", "s.Side Side int",
                         "s.Area interface{ Area() int }", "u.Kee"),
                 resolved);
  }

  /**
   * The job: inside its function a variadic parameter is a slice of its declared type, so a range over it gives values
   * of that type and their methods resolve; a misspelt method stays unresolved.
   */
  @Test
  void resolvesMembersOfAVariadicParametersElements(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("total.go"), """
      package shop

      type Shape interface{ Area() float64 }

      func Total(shapes ...Shape) (t float64) {
      	for _, s := range shapes {
      		t += s.Area()
      	}
      	return t + shapes[0].Aera()
      }
      """);
    GoFile file = (GoFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    LocalInspectionTool inspection = Registry.<Object>extensions(LocalInspectionTool.class.getName()).stream()
      .filter(GoUnresolvedReferenceInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    List<String> unresolved = new ArrayList<>();
    for (ProblemDescriptor problem : inspection.processFile(file, InspectionManager.getInstance(Registry.project()))) {
      unresolved.add(problem.getPsiElement().getText());
    }
    assertEquals(List.of("shapes[0].Aera"), unresolved);
  }

  /**
   * The job: a selector resolves on a value of an inline interface type (to its method spec) and of an anonymous struct
   * type (to its field); a misspelt member stays unresolved.
   */
  @Test
  void resolvesMembersOfInlineTypes(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("inline.go"), """
      package shop

      type E struct{}

      func (E) Label() string { return "e" }

      func Use(e E) int {
      	var anon interface{ Label() string } = e
      	var p struct{ X int }
      	return len(anon.Label()+anon.Labl()) + p.X
      }
      """);
    GoFile file = (GoFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    List<String> resolved = new ArrayList<>();
    for (GoReferenceExpression e : PsiTreeUtil.findChildrenOfType(file.getFunctions("Use").get(0), GoReferenceExpression.class)) {
      if (e.getExpressionQualifier() == null) continue;
      PsiElement target = e.resolve();
      resolved.add(e.getText() + (target == null ? "" : " " + target.getText()));
    }
    assertEquals(List.of("anon.Label Label() string", "anon.Labl", "p.X X"), resolved);
  }

  /**
   * The job: a selector resolves on a value of an inline interface type to the methods of the interfaces it embeds, and on
   * a value of an anonymous struct type to the fields and methods promoted from its embedded fields; a misspelt member
   * stays unresolved.
   */
  @Test
  void resolvesMembersEmbeddedInInlineTypes(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("embed.go"), """
      package shop

      type Reader interface{ Read(p []byte) (int, error) }

      type Base struct{ ID int }

      func (b Base) Label() string { return "b" }

      func Use(rc interface {
      	Reader
      	Close() error
      }) int {
      	n, _ := rc.Read(nil)
      	emb := struct {
      		Base
      		Z int
      	}{Base{ID: 1}, 2}
      	return n + emb.ID + len(emb.Label()) + emb.Z + emb.Base.ID + emb.Idd
      }
      """);
    GoFile file = (GoFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    List<String> resolved = new ArrayList<>();
    for (GoReferenceExpression e : PsiTreeUtil.findChildrenOfType(file.getFunctions("Use").get(0), GoReferenceExpression.class)) {
      if (e.getExpressionQualifier() == null) continue;
      PsiElement target = e.resolve();
      resolved.add(e.getText() + (target == null ? "" : " " + target.getText().lines().findFirst().orElseThrow()));
    }
    assertEquals(List.of("rc.Read Read(p []byte) (int, error)", "emb.ID ID", "emb.Label func (b Base) Label() string { return \"b\" }",
                         "emb.Z Z", "emb.Base.ID ID", "emb.Base Base", "emb.Idd"), resolved);
  }
}
