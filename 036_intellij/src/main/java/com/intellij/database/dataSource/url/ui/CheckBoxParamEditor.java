/*
 * Shows a URL parameter as a checkbox by mapping its text to a state. Text matching the true
 * pattern checks the box, text matching the false pattern unchecks it, and other text gives the
 * third, "don't care" state. When the user toggles the box, text that already matches the new
 * state is kept; otherwise it is replaced by the canonical true or false text.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.ThreeStateCheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class CheckBoxParamEditor extends ParamEditorBase<ThreeStateCheckBox> {
  private final String myTrueText;
  private final String myFalseText;
  private final Pattern myTrueCheck;
  private final Pattern myFalseCheck;
  private String myText;

  public CheckBoxParamEditor(@NotNull DataInterchange interchange,
                             @NlsContexts.Label @NotNull String caption,
                             @NotNull String trueText,
                             @NotNull String falseText,
                             @NotNull Pattern trueCheck,
                             @NotNull Pattern falseCheck) {
    super(new ThreeStateCheckBox(caption), interchange, TypesRegistry.ParamEditor.FieldSize.SMALL, null);
    myTrueText = trueText;
    myFalseText = falseText;
    myTrueCheck = trueCheck;
    myFalseCheck = falseCheck;

    // The third state is only ever set from text, never by clicking.
    getEditorComponent().setThirdStateEnabled(false);
    getEditorComponent().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (getEditorComponent().getState() == ThreeStateCheckBox.State.SELECTED) {
          // Example: text "yes" that matches the true pattern stays as typed when the box is
          // checked, instead of becoming the canonical true text.
          if (!myTrueCheck.matcher(myText).matches()) {
            myText = myTrueText;
          }
        }
        else if (getEditorComponent().getState() == ThreeStateCheckBox.State.NOT_SELECTED) {
          if (!myFalseCheck.matcher(myText).matches()) {
            myText = myFalseText;
          }
        }
        fireChanged();
      }
    });

    // myText starts as null; this call sets it to "" and gives the box a state before the listener
    // can run a matcher on it.
    setText("");
  }

  @Override
  @NotNull
  public String getText() {
    return myText;
  }

  @Override
  public void setText(@NotNull String text) {
    text = StringUtil.notNullize(text);
    // Unchanged text returns early, leaving the checkbox state as it is.
    if (text.equals(myText)) return;

    myText = text;
    if (myTrueCheck.matcher(myText).matches()) {
      getEditorComponent().setState(ThreeStateCheckBox.State.SELECTED);
    }
    else if (myFalseCheck.matcher(myText).matches()) {
      getEditorComponent().setState(ThreeStateCheckBox.State.NOT_SELECTED);
    }
    else {
      getEditorComponent().setState(ThreeStateCheckBox.State.DONT_CARE);
    }
  }
}
