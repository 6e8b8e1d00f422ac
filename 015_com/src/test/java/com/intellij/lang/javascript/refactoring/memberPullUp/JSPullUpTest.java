package com.intellij.lang.javascript.refactoring.memberPullUp;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.refactoring.JSRefactoringSupportProvider;
import com.intellij.lang.javascript.refactoring.util.JSInterfaceContainmentVerifier;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSPullUpTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** Pulls up the member at the caret into the first base class offered, as the dialog's OK does; gives the conflicts. */
  private static List<String> pullUp(PsiFile file, String caretAt) {
    Project project = host.Registry.project();
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    editor.getCaretModel().moveToOffset(file.getText().indexOf(caretAt));
    List<String> conflicts = new ArrayList<>();
    new JSPullUpHandler((subClass, superClasses, storage, validator, consumer) -> {
      List<JSMemberInfo> infos = storage.getClassMemberInfos(subClass);
      JSMemberInfo[] checked = JSMemberInfo.getSelected(infos, subClass, Conditions.alwaysTrue());
      JSPullUpParameters parameters = new JSPullUpParameters(subClass, superClasses.get(0), checked, 2);
      conflicts.addAll(validator.checkConflicts(parameters, JSInterfaceContainmentVerifier.create(infos)).values());
      if (conflicts.isEmpty()) consumer.consume(parameters);
    }).invoke(project, editor, file, null);
    return conflicts;
  }

  private static PsiFile es6(String text) {
    return PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, text);
  }

  /** The job: the registered pull up moves the method at the caret from class B into its base class A. */
  @Test
  void movesMethodIntoBaseClass() {
    RefactoringSupportProvider provider = host.Registry.<Object>extensions("com.intellij.lang.refactoringSupport").stream()
      .filter(JSRefactoringSupportProvider.class::isInstance).map(RefactoringSupportProvider.class::cast).findFirst().orElseThrow();
    assertInstanceOf(JSPullUpHandler.class, provider.getPullUpHandler());
    PsiFile file = es6("class A {\n}\nclass B extends A {\n  foo() {\n    return 1;\n  }\n  bar() {}\n}\n");
    assertTrue(pullUp(file, "foo").isEmpty());
    assertEquals("class A {\n  foo() {\n    return 1;\n  }\n}\nclass B extends A {\n  bar() {}\n}\n", file.getText());
  }

  /** A method that the base class already has with a body is a conflict, and nothing moves. */
  @Test
  void methodAlreadyInBaseClassConflicts() {
    String text = "class A {\n  foo() {}\n}\nclass B extends A {\n  foo() {\n    return 1;\n  }\n}\n";
    PsiFile file = es6(text);
    assertEquals(1, pullUp(file, "foo() {\n    return").size());
    assertEquals(text, file.getText());
  }

  /** Into a TypeScript interface only the signature goes, without its modifiers; the method stays in the class. */
  @Test
  void declaresMethodInInterface() {
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "interface I {\n}\nclass B implements I {\n  public foo(a: number): number {\n    return a;\n  }\n}\n");
    assertTrue(pullUp(file, "foo").isEmpty());
    assertEquals("interface I {\n  foo(a: number): number;\n}\nclass B implements I {\n  public foo(a: number): number {\n" +
                 "    return a;\n  }\n}\n", file.getText());
  }

  /** Into an interface that already declares the method, no second declaration goes. */
  @Test
  void keepsInterfaceDeclarationSingle() {
    String text = "interface I {\n  foo(a: number): number;\n}\nclass B implements I {\n  public foo(a: number): number {\n    return a;\n  }\n}\n";
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT, text);
    assertTrue(pullUp(file, "foo(a: number): number {").isEmpty());
    assertEquals(text, file.getText());
  }

  /** A base class that may not be changed gives the dialog no conflicts to go on with: the move stops. */
  @Test
  void readOnlyBaseClassStopsTheMove() {
    List<JSClass> classes = PsiTreeUtil.getChildrenOfTypeAsList(es6("class A {\n}\nclass B extends A {\n  foo() {}\n}\n"), JSClass.class);
    JSClass readOnlyBase = (JSClass)Proxy.newProxyInstance(JSClass.class.getClassLoader(), new Class<?>[]{JSClass.class},
      (proxy, method, args) -> method.getName().equals("isWritable") ? Boolean.FALSE : method.invoke(classes.get(0), args));
    JSPullUpParameters parameters = new JSPullUpParameters(classes.get(1), readOnlyBase, new JSMemberInfo[0], 2);
    assertNull(new JSPullUpHandler().checkConflicts(parameters, JSInterfaceContainmentVerifier.create(List.of())));
  }
}
