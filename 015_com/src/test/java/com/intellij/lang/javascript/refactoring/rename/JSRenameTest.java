package com.intellij.lang.javascript.refactoring.rename;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.refactoring.memberPushDown.JSPushDownProcessor;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSRenameTest {
  private static Path dir;
  private static Module module;

  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    dir = Files.createTempDirectory("rename").toRealPath();
    module = ModuleManager.getInstance(host.Registry.project()).newModule("rename", dir);
  }

  @AfterAll
  static void removeModule() {
    ModuleManager.getInstance(host.Registry.project()).disposeModule(module);
  }

  private static PsiFile file(String name, String text) throws Exception {
    Files.createDirectories(dir.resolve(name).getParent());
    return PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(name), text)));
  }

  private static void rename(PsiElement element, String newName) {
    new RenameProcessor(host.Registry.project(), element, newName, false, false).run();
  }

  /** The job: renaming a function, a variable and a class renames each declaration and its references. */
  @Test
  void declarationsAndReferencesRenamed() throws Exception {
    PsiFile a = file("a.js", "function foo() {}\nlet v = foo();\nclass C {}\nnew C(v);\n");
    rename(PsiTreeUtil.findChildOfType(a, JSFunction.class), "bar");
    rename(PsiTreeUtil.findChildOfType(a, JSVariable.class), "w");
    rename(PsiTreeUtil.findChildOfType(a, JSClass.class), "D");
    assertEquals("function bar() {}\nlet w = bar();\nclass D {}\nnew D(w);\n", a.getText());
  }

  /** An exported function renamed: its import and call in another file follow. */
  @Test
  void referencesInOtherFilesRenamed() throws Exception {
    PsiFile b = file("b.js", "export function foo() {}\n");
    PsiFile c = file("c.js", "import {foo} from \"./b\";\nfoo();\n");
    rename(PsiTreeUtil.findChildOfType(b, JSFunction.class), "bar");
    assertEquals("export function bar() {}\n", b.getText());
    assertEquals("import {bar} from \"./b\";\nbar();\n", c.getText());
  }

  /** A rename after an earlier one in the same file was saved: the function held from before still finds its usages, and renamed again, again. */
  @Test
  void renameAfterASavedRenameFindsUsages() throws Exception {
    PsiFile e = file("e.js", "export function foo() {\n  let a = 1;\n  return a;\n}\n");
    PsiFile f = file("f.js", "import {foo} from \"./e\";\nfoo();\n");
    rename(PsiTreeUtil.findChildOfType(e, JSVariable.class), "b");
    com.intellij.openapi.vfs.VfsUtil.saveText(e.getVirtualFile(), e.getText());
    rename(PsiTreeUtil.findChildOfType(e, JSFunction.class), "bar");
    assertEquals("import {bar} from \"./e\";\nbar();\n", f.getText());
    rename(PsiTreeUtil.findChildOfType(e, JSFunction.class), "baz");
    assertEquals("import {baz} from \"./e\";\nbaz();\n", f.getText());
  }

  /** Members reached through an instance resolve and follow a rename: a TypeScript class's field imported from another file,
   * a JavaScript class's getter and a member its constructor sets on this. */
  @Test
  void membersReachedThroughAnInstanceRenamed() throws Exception {
    PsiFile parts = file("parts.ts", "export class Wheel { size: number = 1; }\n");
    PsiFile car = file("car.ts", "import {Wheel} from \"./parts\";\nconst w = new Wheel();\nw.size;\n");
    PsiElement field = car.findReferenceAt(car.getText().indexOf("w.size") + 2).resolve();
    assertEquals(parts, field.getContainingFile());
    rename(field, "radius");
    assertEquals("import {Wheel} from \"./parts\";\nconst w = new Wheel();\nw.radius;\n", car.getText());
    PsiFile point = file("point.js", "class Point {\n  constructor(x) { this.x = x; }\n  get len() { return this.x; }\n}\nconst p = new Point(1);\np.len;\np.x;\n");
    rename(point.findReferenceAt(point.getText().indexOf("p.len") + 2).resolve(), "size");
    rename(point.findReferenceAt(point.getText().indexOf("p.x") + 2).resolve(), "y");
    assertEquals("class Point {\n  constructor(x) { this.y = x; }\n  get size() { return this.y; }\n}\nconst p = new Point(1);\np.size;\np.y;\n",
                 point.getText());
  }

  /** A member set on a module's own top-level object is the module's: another module finds it only where it imports the module,
   * and a rename leaves another module's member of the same name. */
  @Test
  void moduleMembersFoundWhereImported() throws Exception {
    PsiFile x = file("x.js", "const cfg = {};\ncfg.port = 80;\nfunction Bus() {}\nBus.prototype.board = 1;\nexport {cfg, Bus};\n");
    PsiFile y = file("y.js", "const cfg = {};\ncfg.port = 81;\ncfg.port;\nfunction Bus() {}\nnew Bus().board;\nmodule.exports = cfg;\n");
    PsiFile w = file("w.js", "import {cfg, Bus} from \"./x\";\ncfg.port;\nnew Bus().board;\n");
    assertEquals(List.of(y), files(y, "cfg.port;"));
    assertEquals(List.of(), files(y, "board;"));
    assertEquals(List.of(x), files(w, "cfg.port;"));
    assertEquals(List.of(x), files(w, "board;"));
    rename(PsiTreeUtil.findChildOfType(x, com.intellij.lang.javascript.psi.JSDefinitionExpression.class), "host");
    assertTrue(x.getText().startsWith("const cfg = {};\ncfg.host = 80;\n"), x.getText());
    assertTrue(y.getText().startsWith("const cfg = {};\ncfg.port = 81;\ncfg.port;\n"), y.getText());
    assertTrue(w.getText().contains("\ncfg.host;\n"), w.getText());
  }

  /** A module's member reached through a module that re-exports it ({@code export {dock} from}) is found and renamed. */
  @Test
  void moduleMembersFoundThroughReExport() throws Exception {
    PsiFile dock = file("dock.js", "export const dock = {};\ndock.depth = 4;\n");
    file("index.js", "export {dock} from \"./dock\";\n");
    PsiFile ship = file("ship.js", "import {dock} from \"./index\";\ndock.depth;\n");
    assertEquals(List.of(dock), files(ship, "depth;"));
    rename(PsiTreeUtil.findChildOfType(dock, com.intellij.lang.javascript.psi.JSDefinitionExpression.class), "draft");
    assertEquals("import {dock} from \"./index\";\ndock.draft;\n", ship.getText());
  }

  /** A module's member reached through a namespace import of a module that re-exports it ({@code export * from}) is found
   * there, not in another imported module's member of the same name. */
  @Test
  void moduleMembersFoundThroughNamespaceImportOfReExport() throws Exception {
    PsiFile hull = file("hull.js", "export const hull = {};\nhull.beam = 4;\n");
    file("hulls.js", "export * from \"./hull\";\n");
    file("keel.js", "export const keel = {};\nkeel.beam = 9;\n");
    PsiFile boat = file("boat.js", "import * as lib from \"./hulls\";\nimport {keel} from \"./keel\";\nlib.hull.beam;\n");
    assertEquals(List.of(hull), files(boat, "beam;"));
  }

  /** A CommonJS module's member reached through a module that re-exports it ({@code exports.a = require}) is found, by
   * destructuring and through the re-exporting module's object; an unrelated module's member of the same name is not. */
  @Test
  void moduleMembersFoundThroughRequireOfReExport() throws Exception {
    PsiFile crate = file("crate.js", "const crate = {};\ncrate.tier = 4;\nmodule.exports = crate;\n");
    file("crates.js", "exports.crate = require(\"./crate\");\n");
    file("pallet.js", "const crate = {};\ncrate.tier = 1;\nmodule.exports = crate;\n");
    PsiFile yard = file("yard.js", "const {crate} = require(\"./crates\");\nconst lib = require(\"./crates\");\ncrate.tier;\nlib.crate.tier;\n");
    assertEquals(List.of(crate), files(yard, "\ncrate.tier;"));
    assertEquals(List.of(crate), files(yard, "lib.crate.tier;"));
  }

  /** A member set with this in a module's class or constructor function is found where the module is imported, not from
   * another module's class or function of the same name; a rename leaves the other's. */
  @Test
  void thisMembersFoundWhereImported() throws Exception {
    PsiFile item = file("item.js", "export class Item { constructor() { this.label = ''; } }\n");
    PsiFile menu = file("menu.js", "class Item { constructor() { this.label = 'm'; } }\nexport const menu = new Item();\n");
    PsiFile barge = file("barge.js", "function Barge() { this.cap = 1; }\nmodule.exports = Barge;\n");
    file("raft.js", "function Barge() { this.cap = 2; }\nmodule.exports = Barge;\n");
    PsiFile cart = file("cart.js", "import {Item} from \"./item\";\nconst Barge = require(\"./barge\");\nnew Item().label;\nnew Barge().cap;\n");
    assertEquals(List.of(item), files(cart, "label;"));
    assertEquals(List.of(barge), files(cart, "cap;"));
    rename(PsiTreeUtil.findChildOfType(item, com.intellij.lang.javascript.psi.JSDefinitionExpression.class), "title");
    assertTrue(cart.getText().contains("new Item().title;"), cart.getText());
    assertTrue(menu.getText().contains("this.label = 'm'"), menu.getText());
  }

  /** A module that exports a shorthand object literal ({@code {cog}}) is indexed, and its member reached through require is found:
   * the shorthand property, not the variable it holds nor another module's {@code cog}. */
  @Test
  void shorthandPropertyMemberFound() throws Exception {
    PsiFile gear = file("gear.js", "const cog = 1;\nmodule.exports = {cog};\n");
    file("sprocket.js", "const cog = 2;\nmodule.exports = {cog};\n");
    PsiFile mill = file("mill.js", "const gear = require(\"./gear\");\ngear.cog;\n");
    assertEquals(List.of(gear), files(mill, "cog;"));
    assertInstanceOf(com.intellij.lang.javascript.psi.JSProperty.class, mill.findReferenceAt(mill.getText().indexOf("cog;")).resolve());
  }

  /** Find usages of a variable or class exported by a shorthand property ({@code module.exports = {pin, Hasp}}, {@code export const
   * latch = {bolt}}) reach its uses through the property where the module is imported, and a variable renamed keeps the property
   * shorthand, its uses following; a misspelt member stays unresolved. */
  @Test
  void shorthandExportedVariableAndClassUsagesFound() throws Exception {
    PsiFile hinge = file("hinge.js", "let pin = 1;\nclass Hasp {}\nmodule.exports = {pin, Hasp};\n");
    PsiFile door = file("door.js", "const hinge = require(\"./hinge\");\nhinge.pin;\nnew hinge.Hasp();\nhinge.pni;\n");
    PsiFile latch = file("latch.js", "const bolt = 1;\nconst cam = 2;\nexport const latch = {bolt, cam};\n");
    PsiFile gate = file("gate.js", "import {latch} from \"./latch\";\nlatch.bolt;\n");
    assertEquals(java.util.Set.of(hinge, door), usageFiles(PsiTreeUtil.findChildOfType(hinge, JSVariable.class)));
    assertEquals(java.util.Set.of(hinge, door), usageFiles(PsiTreeUtil.findChildOfType(hinge, JSClass.class)));
    assertEquals(java.util.Set.of(latch, gate), usageFiles(PsiTreeUtil.findChildOfType(latch, JSVariable.class)));
    assertEquals(List.of(), files(door, "pni;"));
    rename(PsiTreeUtil.findChildOfType(hinge, JSVariable.class), "peg");
    assertEquals("let peg = 1;\nclass Hasp {}\nmodule.exports = {peg, Hasp};\n", hinge.getText());
    assertEquals("const hinge = require(\"./hinge\");\nhinge.peg;\nnew hinge.Hasp();\nhinge.pni;\n", door.getText());
  }

  /** A class's fields are its members: {@code this.width} and the static {@code Box.count} resolve to them, and a field renamed
   * takes its uses along. */
  @Test
  void classFieldsResolveAndRename() throws Exception {
    PsiFile box = file("box.js", "class Box { width = 3; static count = 0; area() { return this.width * Box.count; } }\nnew Box().width;\n");
    PsiElement width = box.findReferenceAt(box.getText().indexOf("width *")).resolve();
    assertInstanceOf(com.intellij.lang.javascript.psi.JSField.class, width);
    assertEquals("count", ((com.intellij.psi.PsiNamedElement)box.findReferenceAt(box.getText().indexOf("count;")).resolve()).getName());
    rename(width, "breadth");
    assertEquals("class Box { breadth = 3; static count = 0; area() { return this.breadth * Box.count; } }\nnew Box().breadth;\n", box.getText());
  }

  /** In a class's body, its own name qualifying a static ({@code ++Cnt.n}, {@code Cnt.own()}) is the class, in TypeScript and in
   * JavaScript: the member resolves, find usages list its uses, and renaming the member or the class reaches them; a misspelt
   * member stays unresolved. */
  @Test
  void classNameQualifierInItsBodyIsTheClass() throws Exception {
    for (String ext : List.of("ts", "js")) {
      String c = "Cnt" + ext;
      PsiFile f = file(c + "." + ext, "class Cnt { static n = 0; static own() { return 1; } static s = Cnt.own(); inc() { ++Cnt.n; Cnt.own(); } }\nCnt.n; Cnt.nn;\n"
        .replace("Cnt", c));
      assertInstanceOf(JSClass.class, f.findReferenceAt(f.getText().indexOf(c + ".own")).resolve());
      assertNull(f.findReferenceAt(f.getText().indexOf("nn;")).resolve());
      PsiElement n = f.findReferenceAt(f.getText().indexOf(".n;") + 1).resolve(), own = PsiTreeUtil.findChildOfType(f, JSFunction.class);
      assertEquals(2, com.intellij.psi.search.searches.ReferencesSearch.search(n).findAll().size());
      assertEquals(2, com.intellij.psi.search.searches.ReferencesSearch.search(own).findAll().size());
      rename(n, "m");
      rename(own, "one");
      rename(PsiTreeUtil.findChildOfType(f, JSClass.class), "Box" + ext);
      assertEquals("class Box { static m = 0; static one() { return 1; } static s = Box.one(); inc() { ++Box.m; Box.one(); } }\nBox.m; Box.nn;\n"
                     .replace("Box", "Box" + ext), f.getText());
    }
  }

  /** A write through a class's name to a static it declares ({@code Jar.count += 1}, {@code Jar.count = 0}), in its body and
   * after it, is that static: find usages list every use and a rename reaches them; a write to a name it does not declare stays
   * the write itself. */
  @Test
  void writeThroughClassNameToItsStaticIsTheStatic() throws Exception {
    PsiFile jar = file("jar.js", "class Jar { static count = 0; add() { Jar.count += 1; return Jar.count; } static reset() { Jar.count = 0; } }\n" +
                                 "Jar.count = 5; Jar.nope = 1;\n");
    PsiElement count = PsiTreeUtil.findChildOfType(jar, com.intellij.lang.javascript.psi.JSField.class);
    assertEquals(count, jar.findReferenceAt(jar.getText().indexOf("count = 0; }")).resolve());
    assertInstanceOf(com.intellij.lang.javascript.psi.JSDefinitionExpression.class, jar.findReferenceAt(jar.getText().indexOf("nope")).resolve());
    assertEquals(4, com.intellij.psi.search.searches.ReferencesSearch.search(count).findAll().size());
    rename(count, "tally");
    assertEquals("class Jar { static tally = 0; add() { Jar.tally += 1; return Jar.tally; } static reset() { Jar.tally = 0; } }\n" +
                 "Jar.tally = 5; Jar.nope = 1;\n", jar.getText());
  }

  /** In a JavaScript class, this in a method reaches its methods and getters ({@code this.pour()}, {@code this.pour},
   * {@code this.full}), and in a static method its statics ({@code this.make()}): they resolve, find usages list them and a
   * rename reaches them; a misspelt member stays unresolved. */
  @Test
  void thisInJavaScriptMethodReachesTheClassMethods() throws Exception {
    PsiFile k = file("kettle.js", "class Kettle { pour() { return 1; } get full() { return true; } heat() { return this.pour() + this.full + this.pur(); } " +
                                  "tip() { const p = this.pour; return p; } static make() { return 1; } static twice() { return this.make(); } }\n");
    assertEquals("get full() { return true; }", k.findReferenceAt(k.getText().indexOf("full +")).resolve().getText());
    assertEquals("static make() { return 1; }", k.findReferenceAt(k.getText().indexOf("make(); }")).resolve().getText());
    assertNull(k.findReferenceAt(k.getText().indexOf("pur()")).resolve());
    PsiElement pour = k.findReferenceAt(k.getText().indexOf("pour() +")).resolve();
    assertEquals(2, com.intellij.psi.search.searches.ReferencesSearch.search(pour).findAll().size());
    rename(pour, "serve");
    assertEquals("class Kettle { serve() { return 1; } get full() { return true; } heat() { return this.serve() + this.full + this.pur(); } " +
                 "tip() { const p = this.serve; return p; } static make() { return 1; } static twice() { return this.make(); } }\n", k.getText());
  }

  /** A method of a module's top-level class, and a method or getter of an object literal that its top-level variable holds,
   * is found only where the module is imported; a rename leaves another module's method of the same name. */
  @Test
  void classAndObjectLiteralMembersFoundWhereImported() throws Exception {
    PsiFile crane2 = file("crane2.js", "export class Crane2 { lift() {} }\n");
    PsiFile crane = file("crane.js", "class Crane { lift() {} }\nmodule.exports = Crane;\n");
    PsiFile rig = file("rig.js", "const rig = {get g5() { return 1; }, m5() {}};\nmodule.exports = rig;\n");
    file("mast.js", "export class Mast { get g5() { return 2; } m5() {} }\n");
    PsiFile winch = file("winch.js", "import {Crane2} from \"./crane2\";\nconst rig = require(\"./rig\");\nnew Crane2().lift();\nnew Crane2().lfit();\nrig.g5;\nrig.m5();\n");
    assertEquals(List.of(crane2), files(winch, "lift("));
    assertEquals(List.of(), files(winch, "lfit("));
    assertEquals(List.of(rig), files(winch, "g5;"));
    assertEquals(List.of(rig), files(winch, "m5("));
    rename(PsiTreeUtil.findChildOfType(crane2, JSFunction.class), "hoist");
    assertTrue(winch.getText().contains("new Crane2().hoist();"), winch.getText());
    assertEquals("class Crane { lift() {} }\nmodule.exports = Crane;\n", crane.getText());
  }

  /** A function exported by a shorthand property ({@code module.exports = {spin}}) is reached where the module is required as
   * that property alone, and renamed from there, the shorthand keeping its value; a misspelt name, and the name where the
   * module is not required, stay unresolved. */
  @Test
  void shorthandExportedFunctionFoundAndRenamed() throws Exception {
    PsiFile fn = file("fn.js", "function spin() {}\nmodule.exports = {spin};\n");
    PsiFile rotor = file("rotor.js", "const f = require(\"./fn\");\nf.spin();\nf.spni();\n");
    PsiFile lathe = file("lathe.js", "const g = {};\ng.spin();\n");
    assertEquals(List.of(fn), files(rotor, "spin("));
    assertEquals(List.of(), files(rotor, "spni("));
    assertEquals(List.of(), files(lathe, "spin("));
    rename(rotor.findReferenceAt(rotor.getText().indexOf("spin")).resolve(), "twirl");
    assertEquals("function spin() {}\nmodule.exports = {twirl: spin};\n", fn.getText());
    assertTrue(rotor.getText().contains("\nf.twirl();\n"), rotor.getText());
  }

  /** Find usages and rename started on a function exported by a shorthand property ({@code module.exports = {wind, halt}}) reach
   * its call through that property where the module is required, not another module's own method of that name. */
  @Test
  void shorthandExportedFunctionUsagesFoundFromDeclaration() throws Exception {
    PsiFile reel = file("reel.js", "function wind() {}\nfunction halt() {}\nmodule.exports = {wind, halt};\n");
    PsiFile spool = file("spool.js", "const r = require(\"./reel\");\nr.wind();\n");
    PsiFile loom = file("loom.js", "const k = {wind() {}};\nk.wind();\nmodule.exports = k;\n");
    JSFunction wind = PsiTreeUtil.findChildOfType(reel, JSFunction.class);
    assertEquals(java.util.Set.of(reel, spool), com.intellij.psi.search.searches.ReferencesSearch.search(wind).findAll().stream()
      .map(r -> r.getElement().getContainingFile()).collect(java.util.stream.Collectors.toSet()));
    rename(wind, "coil");
    assertEquals("function coil() {}\nfunction halt() {}\nmodule.exports = {coil, halt};\n", reel.getText());
    assertEquals("const r = require(\"./reel\");\nr.coil();\n", spool.getText());
    assertEquals("const k = {wind() {}};\nk.wind();\nmodule.exports = k;\n", loom.getText());
  }

  /** A function exported by a shorthand property is found, and renamed, where the module is required, though a global script's
   * own object has a member of its name; a misspelt name stays unresolved. */
  @Test
  void shorthandExportedFunctionFoundBesideGlobalScriptMember() throws Exception {
    PsiFile fan = file("tools/fan.js", "function whirl(n) { return n; }\nfunction halt() {}\nmodule.exports = {whirl, halt};\n");
    PsiFile blower = file("blower.js", "const f = require(\"./tools/fan\");\nf.whirl(2);\nf.wlirh(2);\n");
    PsiFile vane = file("vane.js", "const blades = {whirl() { return 0; }};\nblades.whirl();\n");
    assertEquals(List.of(fan), files(blower, "whirl("));
    assertEquals(List.of(), files(blower, "wlirh("));
    JSFunction whirl = PsiTreeUtil.findChildOfType(fan, JSFunction.class);
    assertEquals(java.util.Set.of(fan, blower), usageFiles(whirl));
    rename(whirl, "twist");
    assertEquals("const f = require(\"./tools/fan\");\nf.twist(2);\nf.wlirh(2);\n", blower.getText());
    assertEquals("const blades = {whirl() { return 0; }};\nblades.whirl();\n", vane.getText());
  }

  /** The property of a destructuring require ({@code const {brew} = require("./kettle")}) is a use of the module's exported key:
   * find usages of the function list it, and its rename writes the key out ({@code {infuse: brew}}); a misspelt key, and the key
   * where the value is not the module, stay unresolved and unlisted. */
  @Test
  void destructuringRequireFoundAndRenamed() throws Exception {
    PsiFile kettle = file("kettle.js", "function brew(c) { return c; }\nfunction pour() {}\nmodule.exports = {brew, pour};\n");
    PsiFile cup = file("cup.js", "const {brew, pour: p} = require(\"./kettle\");\nbrew(2);\nconst {bwer} = require(\"./kettle\");\n");
    PsiFile saucer = file("saucer.js", "const {brew} = {};\nbrew(1);\n");
    assertEquals(List.of(kettle), files(cup, "brew,"));
    assertEquals(List.of(), files(cup, "bwer}"));
    assertEquals(List.of(), files(saucer, "brew}"));
    JSFunction brew = PsiTreeUtil.findChildOfType(kettle, JSFunction.class);
    assertEquals(java.util.Set.of(kettle, cup), usageFiles(brew));
    rename(brew, "infuse");
    assertEquals("function infuse(c) { return c; }\nfunction pour() {}\nmodule.exports = {infuse, pour};\n", kettle.getText());
    assertEquals("const {infuse: brew, pour: p} = require(\"./kettle\");\nbrew(2);\nconst {bwer} = require(\"./kettle\");\n", cup.getText());
    assertEquals("const {brew} = {};\nbrew(1);\n", saucer.getText());
  }

  /** A member of a require's result used straight away ({@code require("./pkg/pump").prime(5)}) is the module's, though a global
   * script's own object has a member of its name: find usages list it and a rename reaches it; a misspelt name, and the name
   * where another module is required, stay unresolved. */
  @Test
  void directRequireMemberFoundBesideGlobalScriptMember() throws Exception {
    PsiFile pump = file("pkg/pump.js", "function prime(n) { return n; }\nfunction stop() {}\nmodule.exports = {prime, stop};\n");
    PsiFile well = file("well.js", "require(\"./pkg/pump\").prime(5);\nrequire(\"./pkg/pump\").pirme(5);\n");
    file("hose.js", "module.exports = {};\n");
    PsiFile tap = file("tap.js", "require(\"./hose\").prime(1);\n");
    PsiFile valve = file("valve.js", "const valve = {prime() { return 0; }};\nvalve.prime();\n");
    assertEquals(List.of(pump), files(well, "prime("));
    assertEquals(List.of(), files(well, "pirme("));
    assertEquals(List.of(), files(tap, "prime("));
    JSFunction prime = PsiTreeUtil.findChildOfType(pump, JSFunction.class);
    assertEquals(java.util.Set.of(pump, well), usageFiles(prime));
    rename(prime, "ready");
    assertEquals("require(\"./pkg/pump\").ready(5);\nrequire(\"./pkg/pump\").pirme(5);\n", well.getText());
    assertEquals("const valve = {prime() { return 0; }};\nvalve.prime();\n", valve.getText());
  }

  /** A member of a module through its namespace ({@code import * as n from "./reels"; n.spin()}) is what the module exports under
   * that name, not a method of one of its exported objects: find usages of the function list it and a rename reaches it, leaving
   * the object's method; a misspelt member stays unresolved. */
  @Test
  void namespaceMemberIsTheModulesExport() throws Exception {
    PsiFile reels = file("reels.js", "export function spin() {}\nexport const knob = {spin() {}};\n");
    PsiFile spinner = file("spinner.js", "import * as n from \"./reels\";\nn.spin();\nn.knob.spin();\nn.spni();\n");
    assertEquals(List.of(reels), files(spinner, "n.spin("));
    assertEquals(List.of(), files(spinner, "spni("));
    JSFunction spin = PsiTreeUtil.findChildOfType(reels, JSFunction.class);
    assertEquals(java.util.Set.of(spinner), usageFiles(spin));
    rename(spin, "twirl");
    assertEquals("import * as n from \"./reels\";\nn.twirl();\nn.knob.spin();\nn.spni();\n", spinner.getText());
  }

  /** An import of a CommonJS module's member ({@code import {grind} from "./quern"}, where {@code module.exports = {grind, sift}})
   * is the shorthand property: find usages of the function list the import, and a rename renames it and its uses, the property
   * staying shorthand; a misspelt name stays unresolved. */
  @Test
  void importOfCommonJSModuleMemberFoundAndRenamed() throws Exception {
    PsiFile quern = file("quern.js", "function grind() {}\nfunction sift() {}\nmodule.exports = {grind, sift};\n");
    PsiFile bakery = file("bakery.js", "import {grind} from \"./quern\";\ngrind();\nimport {gnird} from \"./quern\";\n");
    assertEquals(List.of(quern), files(bakery, "grind}"));
    assertEquals(List.of(), files(bakery, "gnird}"));
    JSFunction grind = PsiTreeUtil.findChildOfType(quern, JSFunction.class);
    assertEquals(java.util.Set.of(quern, bakery), usageFiles(grind));
    rename(grind, "mill");
    assertEquals("function mill() {}\nfunction sift() {}\nmodule.exports = {mill, sift};\n", quern.getText());
    assertEquals("import {mill} from \"./quern\";\nmill();\nimport {gnird} from \"./quern\";\n", bakery.getText());
  }

  /** An import of a name a CommonJS module sets on {@code exports} ({@code exports.chop = …}), or of a property of the variable
   * it gives {@code module.exports} or of a member the module sets on that variable ({@code api.more = …}), resolves to it: find
   * usages list the import and a rename reaches it; a misspelt name stays unresolved. */
  @Test
  void importOfExportsMemberFoundAndRenamed() throws Exception {
    PsiFile m = file("m.js", "exports.chop = function (s) { return s.slice(1); };\n");
    PsiFile n = file("n.js", "const api = { peel(s) { return s.trim(); } };\napi.more = 1;\nmodule.exports = api;\n");
    PsiFile use = file("use.js", "import {chop} from \"./m\";\nimport {peel, more} from \"./n\";\nchop('x');\npeel(more);\nimport {chpo} from \"./m\";\n");
    assertEquals(List.of(m), files(use, "chop}"));
    assertEquals(List.of(n), files(use, "peel,"));
    assertEquals(List.of(n), files(use, "more}"));
    assertEquals(List.of(), files(use, "chpo}"));
    PsiElement chop = use.findReferenceAt(use.getText().indexOf("chop")).resolve();
    assertEquals(java.util.Set.of(m, use), usageFiles(chop));
    rename(chop, "cut");
    rename(use.findReferenceAt(use.getText().indexOf("peel")).resolve(), "strip");
    rename(PsiTreeUtil.findChildOfType(n, com.intellij.lang.javascript.psi.JSDefinitionExpression.class), "extra");
    assertEquals("import {cut} from \"./m\";\nimport {strip, extra} from \"./n\";\ncut('x');\nstrip(extra);\nimport {chpo} from \"./m\";\n", use.getText());
  }

  /** Only members set on the variable given to {@code module.exports} are exports, not those set on an inner variable of its name. */
  @Test
  void innerVariableMembersAreNotExports() throws Exception {
    PsiFile m3 = file("m3.js", "const api = { own: 1 };\nfunction helper() { const api = {}; api.inner = 1; return api; }\nmodule.exports = api;\n");
    PsiFile use3 = file("use3.js", "import {own, inner} from \"./m3\";\n");
    assertEquals(List.of(m3), files(use3, "own,"));
    assertEquals(List.of(), files(use3, "inner}"));
    assertEquals(List.of(), files(file("req3.js", "require(\"./m3\").inner;\n"), "inner;"));
  }

  /** Renaming a global script's namespace, or an exported one through its import, renames its declaration with its uses. */
  @Test
  void namespaceRenamedWithItsDeclaration() throws Exception {
    PsiFile shapes = file("shapes.ts", "namespace Shapes { export const SIDES = 4; }\n");
    PsiFile draw = file("draw.ts", "console.log(Shapes.SIDES);\n");
    rename(draw.findReferenceAt(draw.getText().indexOf("Shapes")).resolve(), "Figures");
    assertEquals("namespace Figures { export const SIDES = 4; }\n", shapes.getText());
    assertEquals("console.log(Figures.SIDES);\n", draw.getText());
    PsiFile api = file("api.ts", "export namespace Api { export const v = 1; }\n");
    PsiFile call = file("call.ts", "import {Api} from \"./api\";\nApi.v;\n");
    rename(call.findReferenceAt(call.getText().indexOf("Api.v")).resolve(), "Rest");
    assertEquals("export namespace Rest { export const v = 1; }\n", api.getText());
    assertEquals("import {Rest} from \"./api\";\nRest.v;\n", call.getText());
  }

  /** A namespace declared more than once is one: find usages from any declaration lists every use, and a rename renames every
   * declaration (of a dotted one, the name renamed) and every use. */
  @Test
  void namespaceDeclaredMoreThanOnceRenamedWhole() throws Exception {
    PsiFile p1 = file("p1.ts", "namespace Pets { export const dog = 1; }\n");
    PsiFile p2 = file("p2.ts", "namespace Pets { export const cat = 2; }\n");
    PsiFile pu = file("pu.ts", "console.log(Pets.dog, Pets.cat);\n");
    PsiElement pets = PsiTreeUtil.findChildOfType(p1, com.intellij.lang.javascript.psi.ecma6.TypeScriptModule.class);
    assertEquals(java.util.Set.of(pu), usageFiles(pets));
    assertEquals(java.util.Set.of(pu), usageFiles(PsiTreeUtil.findChildOfType(p2, com.intellij.lang.javascript.psi.ecma6.TypeScriptModule.class)));
    rename(pets, "Animals");
    assertEquals("namespace Animals { export const dog = 1; }\nnamespace Animals { export const cat = 2; }\nconsole.log(Animals.dog, Animals.cat);\n",
                 p1.getText() + p2.getText() + pu.getText());
    PsiFile main = file("main.ts", "namespace Main { export const ver = 3; }\n");
    PsiFile sub = file("sub.ts", "namespace Main.Sub { export const deep = 1; }\n");
    PsiFile mn = file("mn.ts", "console.log(Main.ver, Main.Sub.deep);\n");
    rename(PsiTreeUtil.findChildOfType(main, com.intellij.lang.javascript.psi.ecma6.TypeScriptModule.class), "Root");
    assertEquals("namespace Root { export const ver = 3; }\nnamespace Root.Sub { export const deep = 1; }\nconsole.log(Root.ver, Root.Sub.deep);\n",
                 main.getText() + sub.getText() + mn.getText());
  }

  /** Renaming a class merged with a namespace of its name renames the namespace's declaration with it, and its uses through
   * either; in a module, the import of both follows. */
  @Test
  void classRenamedWithItsMergedNamespace() throws Exception {
    PsiFile timer = file("timer.ts", "class Timer { }\nnamespace Timer { export const DEFAULT = 1; export function of(n: number): Timer { return new Timer(); } }\n");
    PsiFile tick = file("tick.ts", "Timer.DEFAULT; Timer.of(3); new Timer();\n");
    rename(PsiTreeUtil.findChildOfType(timer, JSClass.class), "Clock");
    assertEquals("class Clock { }\nnamespace Clock { export const DEFAULT = 1; export function of(n: number): Clock { return new Clock(); } }\n", timer.getText());
    assertEquals("Clock.DEFAULT; Clock.of(3); new Clock();\n", tick.getText());
    PsiFile money = file("money.ts", "export class Money { v = 0; } export namespace Money { export const ZERO = new Money(); }\n");
    PsiFile buy = file("buy.ts", "import {Money} from './money';\nconst m = new Money();\n");
    rename(PsiTreeUtil.findChildOfType(money, JSClass.class), "Cash");
    assertEquals("export class Cash { v = 0; } export namespace Cash { export const ZERO = new Cash(); }\n", money.getText());
    assertEquals("import {Cash} from './money';\nconst m = new Cash();\n", buy.getText());
  }

  /** A function merged with a namespace of its name is renamed with it, and find usages from the namespace lists its uses; a
   * rename started on a namespace renames the class merged with it. */
  @Test
  void functionAndClassRenamedWithTheirMergedNamespace() throws Exception {
    PsiFile tag = file("tag.ts", "function tag(s: string): string { return s; } namespace tag { export const sep = ','; }\ntag('a'); tag.sep;\n");
    assertEquals(2, com.intellij.psi.search.searches.ReferencesSearch.search(
      PsiTreeUtil.findChildOfType(tag, com.intellij.lang.javascript.psi.ecma6.TypeScriptModule.class)).findAll().size());
    rename(PsiTreeUtil.findChildOfType(tag, JSFunction.class), "badge");
    assertEquals("function badge(s: string): string { return s; } namespace badge { export const sep = ','; }\nbadge('a'); badge.sep;\n", tag.getText());
    PsiFile pin = file("pin.ts", "class Pin { } namespace Pin { export const Y = 1; }\nnew Pin(); Pin.Y;\n");
    rename(PsiTreeUtil.findChildOfType(pin, com.intellij.lang.javascript.psi.ecma6.TypeScriptModule.class), "Peg");
    assertEquals("class Peg { } namespace Peg { export const Y = 1; }\nnew Peg(); Peg.Y;\n", pin.getText());
  }

  /** A module's member reached through a barrel that imports the name and exports it ({@code import {quay} …; export {quay}})
   * is found, by the imported name and through a namespace import of the barrel; a misspelt member stays unresolved. */
  @Test
  void moduleMembersFoundThroughImportingBarrel() throws Exception {
    PsiFile quay = file("pier/quay.js", "export const quay = {};\nquay.depth = 4;\n");
    file("pier/index.js", "import {quay} from \"./quay\";\nexport {quay};\n");
    PsiFile tug = file("tug.js", "import {quay} from \"./pier/index\";\nimport * as P from \"./pier/index\";\nquay.depth;\nP.quay.depth;\nquay.dpeth;\n");
    assertEquals(List.of(quay), files(tug, "\nquay.depth;"));
    assertEquals(List.of(quay), files(tug, "P.quay.depth;"));
    assertEquals(List.of(), files(tug, "dpeth;"));
  }

  /** A namespace import of a barrel that imports a name and exports it gives that name as a member ({@code W.berth}); a
   * misspelt member stays unresolved. */
  @Test
  void namespaceImportOfImportingBarrelGivesTheName() throws Exception {
    PsiFile berth = file("wharf/berth.js", "export const berth = {};\n");
    file("wharf/index.js", "import {berth} from \"./berth\";\nexport {berth};\n");
    PsiFile ferry = file("ferry.js", "import * as W from \"./wharf/index\";\nW.berth;\nW.btreh;\n");
    assertEquals(List.of(berth), files(ferry, "W.berth;"));
    assertEquals(List.of(), files(ferry, "W.btreh;"));
  }

  /** Renaming a property of a module's object literal renames it where the module is imported, and leaves a property of that
   * name in another module's own object literal, which does not import it. */
  @Test
  void propertyRenameLeavesModulesThatDoNotImport() throws Exception {
    PsiFile conf = file("conf.js", "export const conf = {host: 'h'};\n");
    PsiFile other = file("other.js", "const o = {host: 'x'};\no.host;\n");
    PsiFile app = file("app.js", "import {conf} from \"./conf\";\nconf.host;\n");
    rename(app.findReferenceAt(app.getText().indexOf("host")).resolve(), "addr");
    assertEquals("export const conf = {addr: 'h'};\n", conf.getText());
    assertEquals("import {conf} from \"./conf\";\nconf.addr;\n", app.getText());
    assertEquals("const o = {host: 'x'};\no.host;\n", other.getText());
  }

  /** A property renamed takes along its use by a quoted name ({@code cfg['port']}), the quotes kept. */
  @Test
  void propertyRenameReachesQuotedName() throws Exception {
    PsiFile cfg = file("cfg.js", "const cfg = { port: 1 };\ncfg['port'];\ncfg.port;\n");
    rename(cfg.findReferenceAt(cfg.getText().indexOf("port'")).resolve(), "listen");
    assertEquals("const cfg = { listen: 1 };\ncfg['listen'];\ncfg.listen;\n", cfg.getText());
  }

  /** A property renamed leaves the plain strings of its name, in its file and in another; only its quoted use in an index
   * access follows it. */
  @Test
  void propertyRenameLeavesPlainStrings() throws Exception {
    PsiFile g = file("g.js", "const g1 = { slot: 1 };\ng1.slot;\ng1['slot'];\nconsole.log('slot');\nif (x === 'slot') {}\n");
    PsiFile t = file("t.ts", "const w: string = 'slot';\n");
    rename(g.findReferenceAt(g.getText().indexOf("slot;")).resolve(), "gap");
    assertEquals("const g1 = { gap: 1 };\ng1.gap;\ng1['gap'];\nconsole.log('slot');\nif (x === 'slot') {}\n", g.getText());
    assertEquals("const w: string = 'slot';\n", t.getText());
  }

  /** A key written as a string keeps its quotes when renamed, its quoted use following. */
  @Test
  void quotedKeyRenameKeepsItsQuotes() throws Exception {
    PsiFile keys = file("keys.js", "const hdr = { 'content-type': 'a', 'x-id': 1 };\nhdr['x-id'];\n");
    rename(keys.findReferenceAt(keys.getText().indexOf("x-id'];")).resolve(), "x-key");
    assertEquals("const hdr = { 'content-type': 'a', 'x-key': 1 };\nhdr['x-key'];\n", keys.getText());
  }

  /** A parameter renamed takes along its name in the function's JSDoc {@code @param} tag. */
  @Test
  void parameterRenameReachesJSDocParamName() throws Exception {
    PsiFile doc = file("doc.js", "/** @param {number} count how many */ function tick(count) { return count; }\n");
    rename(PsiTreeUtil.findChildOfType(doc, com.intellij.lang.javascript.psi.JSParameter.class), "laps");
    assertEquals("/** @param {number} laps how many */ function tick(laps) { return laps; }\n", doc.getText());
  }

  /** The files of the references that find usages of the element gives. */
  private static java.util.Set<PsiFile> usageFiles(PsiElement element) {
    return com.intellij.psi.search.searches.ReferencesSearch.search(element).findAll().stream()
      .map(r -> r.getElement().getContainingFile()).collect(java.util.stream.Collectors.toSet());
  }

  /** The files of what the reference at the text's end resolves to. */
  private static List<PsiFile> files(PsiFile file, String text) {
    int at = file.getText().indexOf(text) + text.length() - 2;
    return java.util.Arrays.stream(((com.intellij.psi.PsiPolyVariantReference)file.findReferenceAt(at)).multiResolve(false))
      .map(r -> r.getElement().getContainingFile()).toList();
  }

  /** Push down of a class with no sub class keeps the member in the class. */
  @Test
  void pushDownWithoutSubClassKeepsMember() throws Exception {
    PsiFile d = file("d.js", "class A {\n  foo() {}\n}\n");
    JSClass a = PsiTreeUtil.findChildOfType(d, JSClass.class);
    List<JSMemberInfo> infos = new ArrayList<>();
    JSMemberInfo.extractClassMembers(a, infos, member -> true);
    infos.get(0).setChecked(true);
    new JSPushDownProcessor(host.Registry.project(), infos.toArray(new JSMemberInfo[0]), a, 2).run();
    assertEquals("class A {\n  foo() {}\n}\n", d.getText());
  }

  /** Push down finds, through the index of subclasses, the sub class in another file and moves the member there. */
  @Test
  void pushDownToSubClassInOtherFile() throws Exception {
    PsiFile base = file("base.js", "export class A {\n  foo() {}\n}\n");
    PsiFile sub = file("sub.js", "import {A} from \"./base\";\nexport class B extends A {\n}\n");
    JSClass a = PsiTreeUtil.findChildOfType(base, JSClass.class);
    List<JSMemberInfo> infos = new ArrayList<>();
    JSMemberInfo.extractClassMembers(a, infos, member -> true);
    infos.get(0).setChecked(true);
    new JSPushDownProcessor(host.Registry.project(), infos.toArray(new JSMemberInfo[0]), a, 2).run();
    assertFalse(base.getText().contains("foo"), base.getText());
    assertTrue(sub.getText().contains("foo() {}"), sub.getText());
  }

  /** A variable or class renamed where a shorthand property of an object handed to other code, or kept in the module, holds it
   * ({@code fetch(u, {verb})}) writes the property out with its key ({@code {verb:method}}); in the module's export object the
   * property stays shorthand. */
  @Test
  void shorthandPropertyKeepsItsKeyOutsideExportObject() throws Exception {
    PsiFile post = file("post.js", "const verb = 'POST';\nclass Form {}\nfetch('/x', {verb});\nregister({Form});\nconst o = {verb};\no.verb;\nmodule.exports = {Form};\n");
    rename(PsiTreeUtil.findChildOfType(post, JSVariable.class), "method");
    rename(PsiTreeUtil.findChildOfType(post, JSClass.class), "Sheet");
    assertEquals("const method = 'POST';\nclass Sheet {}\nfetch('/x', {verb:method});\nregister({Form:Sheet});\nconst o = {verb:method};\no.verb;\n" +
                 "module.exports = {Sheet};\n", post.getText());
  }

  /** Renaming the local binding of a destructuring require ({@code const {strain} = require("./tea")}) keeps the key that the
   * module exports ({@code {strain: sieve}}). */
  @Test
  void destructuringBindingRenameKeepsItsKey() throws Exception {
    PsiFile tea = file("tea.js", "function steep() {}\nfunction strain() {}\nmodule.exports = {steep, strain};\n");
    PsiFile d1 = file("d1.js", "const {strain} = require(\"./tea\");\nstrain(1);\n");
    rename(PsiTreeUtil.findChildOfType(d1, JSVariable.class), "sieve");
    assertEquals("const {strain: sieve} = require(\"./tea\");\nsieve(1);\n", d1.getText());
    assertEquals("function steep() {}\nfunction strain() {}\nmodule.exports = {steep, strain};\n", tea.getText());
  }

  /** Find usages and rename of a global script's object member ({@code pail.drain}) leave a module's own property of its name
   * ({@code module.exports = {ready, drain}}). */
  @Test
  void globalScriptMemberLeavesModulesOwnProperty() throws Exception {
    PsiFile pump = file("pump.js", "function ready() {}\nfunction drain() {}\nmodule.exports = {ready, drain};\n");
    PsiFile tank = file("tank.js", "const pail = {drain() {}};\npail.drain();\n");
    PsiElement drain = PsiTreeUtil.findChildOfType(tank, com.intellij.lang.javascript.psi.JSProperty.class);
    assertEquals(java.util.Set.of(tank), usageFiles(drain));
    rename(drain, "flush");
    assertEquals("const pail = {flush() {}};\npail.flush();\n", tank.getText());
    assertEquals("function ready() {}\nfunction drain() {}\nmodule.exports = {ready, drain};\n", pump.getText());
  }

  /** Beside a computed method name ({@code [Symbol.iterator]()}, which takes no plain name), an object literal's properties
   * resolve, and one renamed takes its use along. */
  @Test
  void objectLiteralWithComputedNameRenamed() throws Exception {
    PsiFile it = file("it.js", "const seq = { [Symbol.iterator]() { return [][Symbol.iterator](); }, count: 2, label() { return 'x'; } };\nseq.count;\nseq.label();\n");
    assertNull(PsiTreeUtil.findChildOfType(it, JSFunction.class).getName());
    assertEquals("count: 2", it.findReferenceAt(it.getText().indexOf("count;")).resolve().getText());
    rename(it.findReferenceAt(it.getText().indexOf("label(")).resolve(), "title");
    assertEquals("const seq = { [Symbol.iterator]() { return [][Symbol.iterator](); }, count: 2, title() { return 'x'; } };\nseq.count;\nseq.title();\n",
                 it.getText());
  }

  /** In TypeScript too, the members beside a computed method name resolve to themselves alone (not also to a temporary member
   * for the computed name): find usages of one lists its uses in both files, and a rename reaches them. */
  @Test
  void typeScriptObjectLiteralWithComputedNameRenamed() throws Exception {
    PsiFile run = file("run.ts", "const run = { [Symbol.iterator]() { return [][Symbol.iterator](); }, laps: 2, coach() { return 'c'; } };\nrun.laps;\nrun.coach();\n");
    PsiFile lap = file("lap.ts", "run.laps;\n");
    assertEquals("coach() { return 'c'; }", run.findReferenceAt(run.getText().indexOf("coach();")).resolve().getText());
    PsiElement laps = lap.findReferenceAt(lap.getText().indexOf("laps")).resolve();
    assertEquals("laps: 2", laps.getText());
    assertEquals(java.util.Set.of(run, lap), usageFiles(laps));
    rename(laps, "rounds");
    assertEquals("const run = { [Symbol.iterator]() { return [][Symbol.iterator](); }, rounds: 2, coach() { return 'c'; } };\nrun.rounds;\nrun.coach();\n",
                 run.getText());
    assertEquals("run.rounds;\n", lap.getText());
  }
}
