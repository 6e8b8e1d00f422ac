package com.intellij.lang.javascript.refactoring.react;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** React's conversions between function and class components, through the registered intentions on a .jsx file. */
class ReactComponentConversionTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The file's text after the intention ran at the text's first {@code at}; null where it is not offered there. */
  private static String convert(Class<? extends PsiElementBaseIntentionAction> type, Path dir, String text, String at) throws Exception {
    return convert(type, dir, "a.jsx", text, at);
  }

  private static String convert(Class<? extends PsiElementBaseIntentionAction> type, Path dir, String name, String text, String at)
    throws Exception {
    PsiElementBaseIntentionAction intention = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
      Files.writeString(dir.resolve(name), text)));
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    editor.getCaretModel().moveToOffset(text.indexOf(at));
    PsiElement element = file.findElementAt(text.indexOf(at));
    if (!intention.isAvailable(project, editor, element)) return null;
    intention.invoke(project, editor, element);
    return file.getText();
  }

  /** Destructured props and context become lets of this.props and this.context, defaults defaultProps, propTypes a static field. */
  @Test
  void functionComponentBecomesClass(@TempDir Path dir) throws Exception {
    String text = "import React from 'react';\nexport const Hello = ({name = 'you'}, {theme}) => <h1 className={theme}>Hi, {name}</h1>;\n" +
                  "Hello.propTypes = {name: PropTypes.string};\n";
    // the stand-in formatter adds no line breaks between the statements put at the start of render's body
    assertEquals("import React from 'react';\nexport class Hello extends React.Component {\n  static propTypes = {name: PropTypes.string};\n" +
                 "  static defaultProps = {name: 'you'};\n\n  render() {let {theme} = this.context;let {name} = this.props;\n" +
                 "return <h1 className={theme}>Hi, {name}</h1>;\n}\n}\n\n", convert(ReactFunctionToClassComponentIntention.class, dir, text, "name ="));
  }

  /** In TypeScript the props type comes from the variable's component type, and the class component is typed by it. */
  @Test
  void typedFunctionComponentBecomesTypedClass(@TempDir Path dir) throws Exception {
    String text = "import {FC} from 'react';\nconst Hello: FC<{name: string}> = (props) => <b>{props.name}</b>;\n";
    // no Component import is added: the module "react" is not installed here, so it does not resolve
    assertEquals("import {FC} from 'react';\nclass Hello extends Component<{name: string}> {\n\n  render() {\nreturn <b>{this.props.name}</b>;\n}\n}\n",
                 convert(ReactFunctionToClassComponentIntention.class, dir, "a.tsx", text, "props)"));
  }

  /** A component also called as a plain function is a conflict: nothing changes. */
  @Test
  void calledFunctionComponentStays(@TempDir Path dir) throws Exception {
    String text = "function Hello(props) {\n  return <h1>{props.name}</h1>;\n}\nHello({name: 'x'});\n";
    assertEquals(text, convert(ReactFunctionToClassComponentIntention.class, dir, text, "Hello("));
  }

  /** render's body becomes the function's, this.props and this.context its parameters, static propTypes an assignment after it. */
  @Test
  void classComponentBecomesFunction(@TempDir Path dir) throws Exception {
    String text = "export default class Hello extends React.PureComponent {\n  static propTypes = {name: PropTypes.string};\n  render() {\n" +
                  "    return <h1 className={this.context.theme}>Hi, {this.props.name}</h1>;\n  }\n}\n";
    assertEquals("export default function Hello(props, context) {\n    return <h1 className={context.theme}>Hi, {props.name}</h1>;\n  }\n" +
                 "Hello.propTypes = {name: PropTypes.string};\n", convert(ReactClassToFunctionComponentIntention.class, dir, text, "Hello"));
  }

  /** A class that keeps state (or has other members) is not offered. */
  @Test
  void statefulClassIsNotOffered(@TempDir Path dir) throws Exception {
    String text = "class Counter extends Component {\n  render() {\n    return <b>{this.state.count}</b>;\n  }\n}\n";
    assertNull(convert(ReactClassToFunctionComponentIntention.class, dir, text, "Counter"));
  }
}
