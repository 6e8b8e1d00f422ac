/*
 * Checks the registered parameter-info handler end to end. The test finds the handler among the
 * loaded extensions and parses a SpEL template. It then has the handler locate the argument list
 * at the caret and set the current argument.
 */
package com.intellij.spring.el;

import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.spring.el.psi.SpringELParameterList;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered parameter info on {@code #{max(1, 2, 3)}}: with the caret at the third argument, that one is current. */
class SpringELParameterInfoHandlerTest {
  @Test
  void currentArgumentFollowsTheCommas() throws Exception {
    Launcher.load();
    SpringELParameterInfoHandler handler = Registry.<Object>extensions("com.intellij.codeInsight.parameterInfo").stream()
      .filter(SpringELParameterInfoHandler.class::isInstance).map(SpringELParameterInfoHandler.class::cast).findFirst().orElseThrow();
    String text = "#{max(1, 2, 3)}";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("expression.spel", SpringELLanguage.INSTANCE, text);
    // Starts at -1 so that the final check fails if the handler never sets a current argument.
    int[] current = {-1};
    UpdateParameterInfoContext context = new UpdateParameterInfoContext() {
      @Override
      public PsiFile getFile() {
        return file;
      }

      @Override
      public int getOffset() {
        // Offset 12, which puts the caret on the third argument, with two commas before it.
        return text.indexOf('3');
      }

      @Override
      public void setCurrentParameter(int index) {
        current[0] = index;
      }
    };
    SpringELParameterList list = handler.findElementForUpdatingParameterInfo(context);
    assertEquals("(1, 2, 3)", list.getText());
    assertEquals(3, handler.getActualParameters(list).length);
    handler.updateParameterInfo(list, context);
    // The index is zero-based, so 2 is the third argument.
    assertEquals(2, current[0]);
  }
}
