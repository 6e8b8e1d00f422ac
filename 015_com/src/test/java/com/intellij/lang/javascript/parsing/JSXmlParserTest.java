/*
 * Checks how the JavaScript parser handles JSX. parse loads the host and builds an in-memory a.js
 * file from text through PsiFileFactory. The test parses a component with a fragment, attributes,
 * nested tags, text and braced children. It asserts the text round-trips with no error element,
 * then checks tag order, attributes and children. A second text leaves a tag unclosed and must
 * yield one specific error while still forming a JSX literal.
 */
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.e4x.impl.JSXmlAttributeImpl;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSXmlParserTest {
  private static PsiFile parse(String text) throws Exception {
    host.Launcher.load();
    return PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);
  }

  /** A component returning JSX: tags, attributes with string and braced values, nested tags, text, braced children, a fragment. */
  @Test
  void parsesComponentIntoTagsAndReportsUnclosedTag() throws Exception {
    String text = """
      function Hello(props) {
        const list = <><li key="a">one</li>{props.more}</>;
        return <div className="greeting" onClick={props.onClick}>
          Hello, {props.name}! Don't <b>{x < 2 ? "few" : "many"}</b>
          <img src={props.src} alt={`${props.name}!`}/>
        </div>;
      }
      """;
    PsiFile file = parse(text);
    // Equal text means every character, whitespace included, ends up in the tree.
    assertEquals(text, file.getText());
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    // findChildrenOfType returns tags in depth-first document order: the fragment, the li inside
    // it, then div, b and img.
    List<JSXmlLiteralExpression> tags = List.copyOf(PsiTreeUtil.findChildrenOfType(file, JSXmlLiteralExpression.class));
    // A fragment's tag name is the empty string.
    assertEquals(List.of("", "li", "div", "b", "img"), tags.stream().map(XmlTag::getName).toList());
    XmlTag div = tags.get(2);
    assertTrue(div.getText().startsWith("<div") && div.getText().endsWith("</div>"));
    // getSubTags gives only direct children, so li, which is in the fragment, is not among the
    // div's tags.
    assertEquals(List.of("b", "img"), Arrays.stream(div.getSubTags()).map(XmlTag::getName).toList());
    assertInstanceOf(JSXmlAttributeImpl.class, div.getAttribute("className"));
    // For a braced value, the attribute's last child is the whole {props.onClick}, braces
    // included.
    assertEquals("{props.onClick}", div.getAttribute("onClick").getLastChild().getText());
    // getValue gives the attribute value without its quotes: "greeting" for the div and "a" for
    // the li.
    assertEquals(List.of("greeting", "a"), Arrays.stream(new XmlTag[]{div, tags.get(1)}).map(t -> t.getAttributes()[0].getValue()).toList());
    // The apostrophe in Don't is plain JSX text and does not open a string.
    assertTrue(div.getValue().getText().contains("Hello, {props.name}! Don't"));
    ASTNode fragment = tags.get(0).getNode();
    assertEquals("<><li key=\"a\">one</li>{props.more}</>", fragment.getText());
    // Inside braces, the < of x < 2 is a comparison, so the b tag holds exactly one conditional
    // expression.
    assertEquals(1, PsiTreeUtil.findChildrenOfType(tags.get(3), com.intellij.lang.javascript.psi.JSConditionalExpression.class).size());

    PsiFile broken = parse("const a = <div><span>text</div>;\n");
    PsiErrorElement error = PsiTreeUtil.findChildOfType(broken, PsiErrorElement.class);
    // The span is still open when </div> arrives, so the error names the tag that was expected.
    assertEquals("Closing tag </span> expected", error.getErrorDescription());
    assertTrue(JSElementTypes.XML_LITERALS.contains(PsiTreeUtil.findChildOfType(broken, JSXmlLiteralExpression.class).getNode().getElementType()));
  }
}
