/*
 * Generate-action handler that offers the unimplemented members of a class or other member
 * container and builds a TypeScriptImplementMembersFix for the ones chosen. For abstract classes
 * it adds a checkbox to the chooser dialog. createFix reads that checkbox when the dialog is shown
 * interactively and falls back to the constructor flag otherwise. The checkbox exists only after
 * getOptionsComponent has run, so the dialog step must come before createFix for the user's choice
 * to count.
 */
package com.intellij.lang.javascript.generation;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.impl.JSLocalImplicitElementImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.validation.fixes.BaseCreateMembersFix;
import com.intellij.lang.javascript.validation.fixes.TypeScriptImplementMemberUtil;
import com.intellij.lang.javascript.validation.fixes.TypeScriptImplementMembersFix;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptImplementMembersHandler extends BaseJSGenerateHandler {
  /**
   * Fixed at construction; the no-argument constructor sets it to false.
   */
  private final boolean myImplementAbstract;
  /**
   * Created only by getOptionsComponent, and only for an abstract JSClass; it stays null
   * otherwise.
   */
  private JCheckBox myImplementAbstractOptionBox;

  public TypeScriptImplementMembersHandler() {
    myImplementAbstract = false;
  }

  public TypeScriptImplementMembersHandler(boolean skipMemberChooserDialog,
                                           ElementsToSelect selectAllElements,
                                           boolean implementAbstract) {
    super(skipMemberChooserDialog, selectAllElements);
    myImplementAbstract = implementAbstract;
  }

  @Override
  protected void collectCandidates(PsiElement memberContainer, Collection<JSChooserElementNode> candidates) {
    // Keeps only functions, fields, properties, index signatures and local implicit elements as
    // candidates.
    TypeScriptImplementMemberUtil.addUnimplementedMemberCandidates(memberContainer, candidates,
                                                                   k -> k instanceof JSFunction ||
                                                                        k instanceof JSField ||
                                                                        k instanceof JSProperty ||
                                                                        k instanceof TypeScriptIndexSignature ||
                                                                        k instanceof JSLocalImplicitElementImpl);
  }

  @Override
  protected @Nullable JComponent getOptionsComponent(PsiElement jsClass, Collection<JSChooserElementNode> candidates) {
    // No extra option is shown for a target that is not a class or for a class that is not
    // abstract.
    if (!(jsClass instanceof JSClass)) return null;
    if (!TypeScriptPsiUtil.isAbstractElement((JSClass)jsClass)) return null;

    // The checkbox starts in the state given by the constructor flag.
    myImplementAbstractOptionBox = new JCheckBox(JavaScriptBundle.message("implement.members.abstract"), myImplementAbstract);
    myImplementAbstractOptionBox.setFocusable(false);
    myImplementAbstractOptionBox.setMnemonic('A');
    return myImplementAbstractOptionBox;
  }

  @Override
  protected @Nullable @NlsContexts.DialogTitle String getTitle() {
    return JavaScriptBundle.message("members.to.implement.chooser.title");
  }

  @Override
  protected @NotNull String getNoCandidatesMessage() {
    return JavaScriptBundle.message("no.members.to.implement");
  }

  @Override
  protected BaseCreateMembersFix createFix(PsiElement clazz) {
    // In interactive use outside unit tests, the checkbox decides, and a null checkbox for a
    // non-abstract class yields false. When the dialog is skipped or tests run, the constructor
    // flag applies only if clazz is an abstract JSClass.
    boolean implementAbstract = !mySkipMemberChooserDialog && !ApplicationManager.getApplication().isUnitTestMode()
                                ? myImplementAbstractOptionBox != null && myImplementAbstractOptionBox.isSelected()
                                : myImplementAbstract && clazz instanceof JSClass && TypeScriptPsiUtil.isAbstractElement((JSClass)clazz);
    return new TypeScriptImplementMembersFix(clazz, implementAbstract);
  }

  @Override
  protected String getProductivityFeatureId() {
    return "codeassists.overrideimplement";
  }
}
