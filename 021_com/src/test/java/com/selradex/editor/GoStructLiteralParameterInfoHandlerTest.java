/*
 * Builds the composite literal T{1, 2, "x"} over a struct with fields a and b of int and c of
 * string, then drives the registered handler in order. showParameterInfo hands over the items to
 * show, updateParameterInfo picks the current field from the caret offset, and updateUI renders
 * the first item as HTML. The anonymous contexts only capture what each step gives back.
 */
package com.selradex.editor;

import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.psi.*;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered parameter info of struct literals, on Go elements as the Go parser gives them. */
class GoStructLiteralParameterInfoHandlerTest {
  static class Type extends StandInTree.Element implements GoType {}

  static class Field extends StandInTree.Element implements GoFieldDefinition {
    @Override
    public String getName() {
      return getText();
    }

    @Override
    public GoType getGoType(ResolveState context) {
      // A field's type comes from its declaration, so a and b share the one int type.
      return ((Declaration)getParent()).getType();
    }
  }

  static class Declaration extends StandInTree.Element implements GoFieldDeclaration {
    @Override
    public List<GoFieldDefinition> getFieldDefinitionList() {
      return Arrays.stream(getChildren()).filter(GoFieldDefinition.class::isInstance).map(GoFieldDefinition.class::cast).toList();
    }

    @Override
    public GoType getType() {
      // The first GoType child is the declaration's type; field names are not GoTypes and are
      // skipped.
      return Arrays.stream(getChildren()).filter(GoType.class::isInstance).map(GoType.class::cast).findFirst().orElse(null);
    }
  }

  static class Struct extends StandInTree.Element implements GoStructType {
    @Override
    public List<GoFieldDeclaration> getFieldDeclarationList() {
      return Arrays.stream(getChildren()).filter(GoFieldDeclaration.class::isInstance).map(GoFieldDeclaration.class::cast).toList();
    }
  }

  static class Literal extends StandInTree.Element implements GoCompositeLit {
    /**
     * Two declarations, "a, b int" and "c string", yield three fields.
     */
    final Struct type = new Struct().with("struct { ", new Declaration().with(new Field().with("a"), ", ", new Field().with("b"), " ",
                                                                                 new Type().with("int")),
                                          "; ", new Declaration().with(new Field().with("c"), " ", new Type().with("string")), " }");

    @Override
    public GoType getType() {
      return type;
    }
  }

  static class Value extends StandInTree.Element implements GoLiteralValue {}

  /** The job: in {@code T{1, 2, "x"}} with the caret at 2, the hint lists the struct's fields with the second one in bold. */
  @Test
  void showsTheFieldsWithTheCurrentOneInBold() throws Exception {
    Launcher.load();
    GoStructLiteralParameterInfoHandler handler = Registry.<Object>extensions("com.intellij.codeInsight.parameterInfo").stream()
      .filter(GoStructLiteralParameterInfoHandler.class::isInstance).map(GoStructLiteralParameterInfoHandler.class::cast)
      .findFirst().orElseThrow();
    // Each token is its own leaf, so the commas are separate children; within the value's text "1"
    // is at 1 and "2" at 4.
    Value value = new Value().with("{", "1", ",", " ", "2", ",", " ", "\"x\"", "}");
    // Attaching the value under a Literal gives it a parent whose getType is the struct.
    new Literal().with("T", value);

    // One-slot arrays let the anonymous contexts pass values back out, since they cannot assign
    // locals.
    Object[][] shown = {null};
    handler.showParameterInfo(value, new CreateParameterInfoContext() {
      @Override
      public void setItemsToShow(Object[] items) {
        shown[0] = items;
      }

      @Override
      public void showHint(PsiElement element, int offset, ParameterInfoHandler h) {
      }
    });
    int[] current = {-1};
    handler.updateParameterInfo(value, new UpdateParameterInfoContext() {
      @Override
      public int getOffset() {
        // Gives 5, just after the 2, counted within the value's own text.
        return value.getText().indexOf('2') + 1;
      }

      @Override
      public void setCurrentParameter(int index) {
        current[0] = index;
      }
    });
    String[] hint = {null};
    // Only the first item is rendered, and it must list all three fields.
    handler.updateUI(shown[0][0], new ParameterInfoUIContext() {
      @Override
      public void setupRawUIComponentPresentation(String htmlText) {
        hint[0] = htmlText;
      }

      @Override
      public int getCurrentParameterIndex() {
        return current[0];
      }
    });
    // Current index 1 bolds the second field; a and b each show their own name with the shared int
    // type.
    assertEquals("a int, <b>b int</b>, c string", hint[0]);
  }
}
