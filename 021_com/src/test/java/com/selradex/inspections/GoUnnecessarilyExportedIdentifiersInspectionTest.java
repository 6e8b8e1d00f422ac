/*
 * Checks the Go inspection that reports exported identifiers used only inside their own package,
 * along with the rename, go to super, go to implementation and line marker features that the
 * inspection and its fixes rely on. The first test feeds hand-built elements to an InspectionRun.
 * The other tests each check that Launcher.load() reports no failures, open a module over a
 * temporary directory, write Go sources into it, and find the parsed files through PsiManager.
 * They then run a RenameProcessor or a registered search, provider or action and compare the file
 * text or the collected names. Each of those tests disposes its module in a finally block, so a
 * failed assertion still leaves the registry with no module.
 */
package com.selradex.inspections;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import com.selradex.go.GoGotoSuperHandler;
import com.selradex.StandInTree;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoTypeSpec;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoUnnecessarilyExportedIdentifiersInspectionTest {
  /** A declaration "keyword name ..."; its name is the second child. */
  static class Named extends StandInTree.Element {
    /**
     * For with("func ", "Load", "() {}") the second child is the "Load" piece. A Named built with
     * fewer than two pieces fails here with an index out of bounds.
     */
    public PsiElement getIdentifier() {
      return getChildren()[1];
    }

    public String getName() {
      return getIdentifier().getText();
    }

    /**
     * Follows Go's export rule, which looks only at the first letter: "Config" gives true and
     * "config" gives false. An empty name would throw StringIndexOutOfBoundsException at
     * charAt(0).
     */
    public boolean isPublic() {
      return Character.isUpperCase(getName().charAt(0));
    }
  }

  /**
   * Gives Named the type spec interface, so the inspection visits it as a Go type declaration.
   */
  static class TypeSpec extends Named implements GoTypeSpec {
  }

  /**
   * Gives Named the function declaration interface, so the inspection visits it as a Go function.
   */
  static class FunctionDeclaration extends Named implements GoFunctionDeclaration {
  }

  /**
   * The job: an exported type or function that nothing outside its package uses is reported on its name, with the fixes
   * that rename it to its unexported name; unexported ones are not.
   */
  @Test
  void reportsExportedNamesUsedOnlyInTheirPackage(@TempDir Path dir) throws Exception {
    // Two exported and two unexported declarations are visited in this order. No file in the temp
    // directory uses any of them, so only the case of the first letter decides what is reported.
    InspectionRun run = new InspectionRun(GoUnnecessarilyExportedIdentifiersInspection.class, dir).visit(
      new TypeSpec().with("type ", "Config", " struct{}"),
      new TypeSpec().with("type ", "config", " struct{}"),
      new FunctionDeclaration().with("func ", "Load", "() {}"),
      new FunctionDeclaration().with("func ", "load", "() {}"));
    // Only the uppercase names appear, in visit order, and each is reported at its name with
    // highlight type GENERIC_ERROR_OR_WARNING.
    assertEquals(List.of("Config: GENERIC_ERROR_OR_WARNING: type spec <code>Config</code> is exported but not used outside its package",
                         "Load: GENERIC_ERROR_OR_WARNING: function declaration <code>Load</code> is exported but not used outside its package"),
                 run.problems());
    // Descriptor 0 belongs to Config. Its fixes are the plain "Rename" followed by the one that
    // lowercases only the first letter, so Config becomes config.
    assertEquals(List.of("Rename", "Rename to 'config'"),
                 Arrays.stream(run.descriptors().get(0).getFixes()).map(fix -> fix.getName()).toList());
  }

  /**
   * The job: in a package of two files, a method that implements the interface the other file declares (same name and
   * signature) is kept, while an exported method that implements nothing, or has the interface method's name with
   * another signature, is reported.
   */
  @Test
  void keepsMethodsThatImplementAnInterface(@TempDir Path dir) throws Exception {
    // Each report from Launcher.load must have an empty failed list. Passing report.toString() as
    // the message shows which report failed.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Rooting the module at the temp directory puts the files written below into one package,
    // shapes.
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shapes", dir);
    try {
      // The interface lives in a different file from the methods, so the inspection must look
      // across the package's files to find it.
      Files.writeString(dir.resolve("shape.go"), "package shapes\n\ntype Shape interface {\n\tArea() float64\n}\n");
      Path square = Files.writeString(dir.resolve("square.go"), """
        package shapes

        type square struct{ side float64 }

        func (s square) Area() float64 { return s.side * s.side }

        func (s square) Perimeter() float64 { return 4 * s.side }

        type grid struct{}

        func (g grid) Area(cells int) float64 { return float64(cells) }
        """);
      // square's Area matches Shape's Area() float64 and is kept. Perimeter implements nothing.
      // grid's Area(cells int) has the right name but a different parameter list, so it is
      // reported as well. Problems come in source order, which puts Perimeter before grid's Area.
      assertEquals(List.of("Perimeter: method declaration <code>Perimeter</code> is exported but not used outside its package",
                           "Area: method declaration <code>Area</code> is exported but not used outside its package"),
                   GoParsedFileInspectionsTest.problems(GoUnnecessarilyExportedIdentifiersInspection.class,
                     PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(square))));
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /**
   * A rename writes the new name at the declaration and at its uses in both files of the package: Pack to Ship, the
   * import of "strings" to str (its alias), and Meter through the inspection's fix "Rename to 'meter'".
   */
  @Test
  void renamesTheDeclarationWithItsUses(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Module module = ModuleManager.getInstance(Registry.project()).newModule("depot", dir);
    try {
      Path a = Files.writeString(dir.resolve("a.go"), """
        package depot

        type Crate struct { Size int }

        type Meter struct{ v int }

        func Pack(c Crate) int { return c.Size }

        func Twice() int { return Pack(Crate{Size: 2}) + Pack(Crate{}) }
        """);
      Path b = Files.writeString(dir.resolve("b.go"), """
        package depot

        import "strings"

        func Load(m Meter) int { return Pack(Crate{}) + m.v + len(strings.ToUpper("x")) }
        """);
      PsiManager manager = PsiManager.getInstance(Registry.project());
      PsiFile fileA = manager.findFile(LocalFileSystem.getInstance().findFileByNioFile(a));
      // The first GoFunctionDeclaration in a.go is Pack, because Crate and Meter come earlier but
      // are type specs. The two false flags leave comments and plain text occurrences untouched.
      new RenameProcessor(Registry.project(), PsiTreeUtil.findChildOfType(fileA, GoFunctionDeclaration.class), "Ship", false, false).run();
      // b.go has one import spec. Renaming it to str gives the import an alias and keeps its path
      // "strings".
      new RenameProcessor(Registry.project(), PsiTreeUtil.findChildOfType(manager.findFile(LocalFileSystem.getInstance().findFileByNioFile(b)),
                                                                          GoImportSpec.class), "str", false, false).run();
      // Takes the registered instance of the inspection rather than a new one and runs it on a.go.
      // Meter is used only in b.go, which is in the same package, so a problem whose element text
      // is Meter must exist, or orElseThrow fails the test.
      ProblemDescriptor meter = Registry.<Object>extensions(LocalInspectionTool.class.getName()).stream()
        .filter(GoUnnecessarilyExportedIdentifiersInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow()
        .processFile(fileA, InspectionManager.getInstance(Registry.project())).stream()
        .filter(problem -> problem.getPsiElement().getText().equals("Meter")).findFirst().orElseThrow();
      // Applies the inspection's own fix by its display name instead of a RenameProcessor, so this
      // checks that the fix reaches uses in the other file.
      Arrays.stream(meter.getFixes()).filter(fix -> fix.getName().equals("Rename to 'meter'")).findFirst().orElseThrow()
        .applyFix(Registry.project(), meter);
      // In a.go, Pack becomes Ship at its declaration and at both calls in Twice, and Meter
      // becomes meter. Crate and Size keep their names.
      assertEquals("package depot\n\ntype Crate struct { Size int }\n\ntype meter struct{ v int }\n\n" +
                   "func Ship(c Crate) int { return c.Size }\n\nfunc Twice() int { return Ship(Crate{Size: 2}) + Ship(Crate{}) }\n",
                   Files.readString(a));
      // In b.go the three renames meet on one line: the import gains the alias str,
      // strings.ToUpper becomes str.ToUpper, the parameter type becomes meter, and the call
      // becomes Ship.
      assertEquals("package depot\n\nimport str \"strings\"\n\nfunc Load(m meter) int { return Ship(Crate{}) + m.v + len(str.ToUpper(\"x\")) }\n",
                   Files.readString(b));
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /** Renaming the field Size to Weight writes its declaration, its selectors and the keys of the literals in both files. */
  @Test
  void renamesAFieldWithItsLiteralKeys(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Module module = ModuleManager.getInstance(Registry.project()).newModule("depot", dir);
    try {
      String a = "package depot\n\ntype Crate struct { Size int }\n\nfunc Pack(c Crate) int { return c.Size }\n\n" +
                 "func Twice() int { return Pack(Crate{Size: 2}) + Pack(Crate{}) }\n";
      String b = "package depot\n\nfunc Load(c Crate) int { return Pack(Crate{Size: 3}) + c.Size }\n";
      Path pathA = Files.writeString(dir.resolve("a.go"), a);
      Path pathB = Files.writeString(dir.resolve("b.go"), b);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(pathA));
      // Size is the first field definition in a.go, inside Crate.
      new RenameProcessor(Registry.project(), PsiTreeUtil.findChildOfType(file, GoFieldDefinition.class), "Weight", false, false).run();
      // A plain replace gives the expected text because Size occurs only as the field and its
      // uses. In a.go that is the declaration, the selector c.Size and the key in Crate{Size: 2}.
      // In b.go it is the key in Crate{Size: 3} and the selector c.Size.
      assertEquals(a.replace("Size", "Weight"), Files.readString(pathA));
      // b.go declares nothing itself, so Weight can only appear there if the rename searched the
      // whole package.
      assertEquals(b.replace("Size", "Weight"), Files.readString(pathB));
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /** Renaming Cargo and Limit writes the keys of the literals whose type is left out and the key of the map literal. */
  @Test
  void renamesTheKeysOfElidedAndMapLiterals(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Module module = ModuleManager.getInstance(Registry.project()).newModule("harbor", dir);
    try {
      String source = "package harbor\n\ntype Barge struct { Cargo int }\n\nconst Limit = 3\n\nvar bs = []Barge{{Cargo: 1}}\n\n" +
                      "var byName = map[string]Barge{\"a\": {Cargo: 2}}\n\nvar names = map[int]string{Limit: \"lim\"}\n";
      Path path = Files.writeString(dir.resolve("a.go"), source);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
      // Cargo is the only field definition and Limit the only constant, so findChildOfType picks
      // exactly these two.
      new RenameProcessor(Registry.project(), PsiTreeUtil.findChildOfType(file, GoFieldDefinition.class), "Load", false, false).run();
      new RenameProcessor(Registry.project(), PsiTreeUtil.findChildOfType(file, GoConstDefinition.class), "Max", false, false).run();
      // Covers three places where no type name stands before the braces: the element {Cargo: 1} of
      // []Barge, the map value {Cargo: 2}, and the map key Limit, which must be renamed as a
      // constant and not read as a field name.
      assertEquals(source.replace("Cargo", "Load").replace("Limit", "Max"), Files.readString(path));
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /** Renaming the label outer to lines writes the label and its uses in break and continue of the nested loop. */
  @Test
  void renamesALabelWithItsUses(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Module module = ModuleManager.getInstance(Registry.project()).newModule("grid", dir);
    try {
      String source = """
        package grid

        func Sum(rows [][]int) (n int) {
        outer:
        	for _, row := range rows {
        		for _, v := range row {
        			if v < 0 {
        				break outer
        			}
        			if v == 0 {
        				continue outer
        			}
        			n += v
        		}
        	}
        	return n
        }
        """;
      Path path = Files.writeString(dir.resolve("sum.go"), source);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
      // outer is the only label definition in the file.
      new RenameProcessor(Registry.project(), PsiTreeUtil.findChildOfType(file, GoLabelDefinition.class), "lines", false, false).run();
      // The replace covers all three occurrences: the label itself, break outer and continue
      // outer, all inside the nested loop.
      assertEquals(source.replace("outer", "lines"), Files.readString(path));
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /**
   * Go to super (the registered handler's search) of a Box that embeds geo9.Meta, which resolves to nothing, lists the
   * Volumer that its Volume method implements, not the Massive whose Mass it lacks.
   */
  @Test
  void goesToSuperOnlyToInterfacesThatTheFoundMethodsCover(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Checks that the handler is registered under the gotoSuper extension point before its search
    // is called directly below.
    assertTrue(Registry.extensions("com.intellij.codeInsight.gotoSuper").stream().anyMatch(GoGotoSuperHandler.class::isInstance));
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shop", dir);
    try {
      // The go.mod file names the module shop, and the geo9 directory gives the import path
      // shop/geo9 a place inside it.
      Files.writeString(dir.resolve("go.mod"), "module shop\n\ngo 1.21\n");
      Files.createDirectories(dir.resolve("geo9"));
      Files.writeString(dir.resolve("geo9/geo9.go"), "package geo9\n\ntype Meta struct{}\n");
      Path box = Files.writeString(dir.resolve("box.go"), """
        package box

        import "shop/geo9"

        type Volumer interface{ Volume() float64 }

        type Massive interface {
        	Volume() float64
        	Mass() float64
        }

        type Box struct{ geo9.Meta }

        func (Box) Volume() float64 { return 1 }
        """);
      // Picks Box out of the file's three type specs by name. orElseThrow fails the test if Box
      // cannot be found.
      GoTypeSpec spec = PsiTreeUtil.findChildrenOfType(PsiManager.getInstance(Registry.project())
        .findFile(LocalFileSystem.getInstance().findFileByNioFile(box)), GoTypeSpec.class).stream().filter(s -> "Box".equals(s.getName())).findFirst().orElseThrow();
      List<String> supers = new java.util.ArrayList<>();
      // The processor returns the result of ArrayList.add, which is true, so the search goes on to
      // every result instead of stopping after the first.
      GoGotoSuperHandler.SUPER_SEARCH.execute(new DefinitionsScopedSearch.SearchParameters(spec), s -> supers.add(s.getName()));
      // Box declares Volume, which covers Volumer. Massive also needs Mass, which Box does not
      // declare, and the embedded geo9.Meta brings in no methods, so Massive is left out.
      assertEquals(List.of("Volumer"), supers);
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /**
   * Go to implementation (the registered search) of a Shape lists the Square and the *Circle that declare Area and the
   * Big that embeds a Square; of a Lonely, whose method nothing declares, nothing. The registered marker provider marks
   * Shape's name and its Area, and nothing of Lonely.
   */
  @Test
  void goesToTheTypesThatImplementAnInterface(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Module module = ModuleManager.getInstance(Registry.project()).newModule("ret", dir);
    try {
      Path ret = Files.writeString(dir.resolve("ret.go"), """
        package ret

        type Shape interface{ Area() int }

        type Lonely interface{ Alone() bool }

        type Square struct{ side int }

        func (q Square) Area() int { return q.side * q.side }

        type Circle struct{ r int }

        func (c *Circle) Area() int { return 3 * c.r * c.r }

        type Big struct{ Square }
        """);
      // Takes the registered GoInheritorsSearch instance from the definitionsScopedSearch
      // extensions rather than constructing one.
      com.intellij.openapi.application.QueryExecutorBase<GoTypeSpec, DefinitionsScopedSearch.SearchParameters> search =
        Registry.<Object>extensions("com.intellij.definitionsScopedSearch").stream().filter(com.selradex.go.GoInheritorsSearch.class::isInstance)
          .map(com.selradex.go.GoInheritorsSearch.class::cast).findFirst().orElseThrow();
      List<String> found = new java.util.ArrayList<>();
      for (GoTypeSpec spec : PsiTreeUtil.findChildrenOfType(PsiManager.getInstance(Registry.project())
        .findFile(LocalFileSystem.getInstance().findFileByNioFile(ret)), GoTypeSpec.class)) {
        // Searches from every type spec in source order and prefixes each hit with the searched
        // spec's name. Struct specs and Lonely produce no entries.
        search.execute(new DefinitionsScopedSearch.SearchParameters(spec), s -> found.add(spec.getName() + ": " + s.getName()));
      }
      // Only Shape finds anything: Square and Circle declare Area, and Big gets it through its
      // embedded Square. The order here is the order the search reports them in, not source order.
      assertEquals(List.of("Shape: Square", "Shape: Big", "Shape: Circle"), found);
      com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor markers =
        Registry.<Object>extensions("com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor").stream()
          .filter(com.selradex.go.GoInheritorsSearch.GoInheritorMarkerProvider.class::isInstance)
          .map(com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor.class::cast).findFirst().orElseThrow();
      List<com.intellij.codeInsight.daemon.LineMarkerInfo<?>> marked = new java.util.ArrayList<>();
      // psiTraverser lists every element of the file, so the provider sees names and method specs,
      // not just whole declarations.
      markers.collectSlowLineMarkers(com.intellij.psi.SyntaxTraverser.psiTraverser(PsiManager.getInstance(Registry.project())
        .findFile(LocalFileSystem.getInstance().findFileByNioFile(ret))).toList(), marked);
      // Shape gets a marker on its name and one on its Area method spec. Lonely gets none, because
      // nothing declares Alone.
      assertEquals(List.of("Shape", "Area"), marked.stream().map(info -> info.getElement().getText()).toList());
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /**
   * A marker pass over the registered providers in descriptor order: a Rod whose Len implements Meter's gets the super
   * markers (they name the host's go to super) on its name and its Len, Meter and its Len the implementation markers,
   * and an Alone that implements nothing none; go to super, as the start registers it, runs the handler on Rod.
   */
  @Test
  void marksTheInterfacesThatATypeImplements(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Module module = ModuleManager.getInstance(Registry.project()).newModule("rods", dir);
    try {
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("rod.go"), """
          package rods

          type Meter interface{ Len() int }

          type Rod struct{}

          func (Rod) Len() int { return 1 }

          type Alone struct{}

          func (Alone) Weight() int { return 2 }
          """)));
      List<LineMarkerInfo<?>> marked = new ArrayList<>();
      // Every registered provider writes into the same list, in the order the registry returns
      // them. That order decides the order of the assertion below.
      for (LineMarkerProviderDescriptor provider : Registry.<LineMarkerProviderDescriptor>extensions(LineMarkerProviderDescriptor.class.getName())) {
        provider.collectSlowLineMarkers(SyntaxTraverser.psiTraverser(file).toList(), marked);
      }
      // The first two entries are the super markers on Rod and on Rod's Len. The last two are the
      // implementation markers on Meter and on Meter's Len. Alone and its Weight get no markers.
      assertEquals(List.of("Rod", "Len", "Meter", "Len"), marked.stream().map(info -> info.getElement().getText()).toList());
      // The action reads the caret from an editor, so an editor is created over the document of
      // the parsed file.
      Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(Registry.project()).getDocument(file), Registry.project());
      // indexOf is case sensitive, so "package rods" does not match. The caret lands on the R of
      // "type Rod struct{}".
      editor.getCaretModel().moveToOffset(file.getText().indexOf("Rod"));
      // The data context answers only the editor and PSI file keys and gives null for any other
      // key. The test passes as long as the action runs on Rod without throwing.
      ActionManager.getInstance().getAction("GotoSuperMethod").actionPerformed(AnActionEvent.createFromDataContext("", null, new DataContext() {
        @Override
        public Object getData(String id) {
          return CommonDataKeys.EDITOR.getName().equals(id) ? editor : CommonDataKeys.PSI_FILE.getName().equals(id) ? file : null;
        }
      }));
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }
}
