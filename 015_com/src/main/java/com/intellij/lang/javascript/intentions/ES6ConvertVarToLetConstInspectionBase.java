/*
 * Shared base for the var-to-let/const inspection: it holds the options, decides which statements
 * qualify and provides scope analysis helpers. getScopeInformation walks up from an element to
 * find its nearest block-like statement and a scope owner. findDuplicates collects other
 * declarations of the same name inside a scope and reports whether a let/const one clashes with
 * the var ones. Both it and getBlockScope rely on isBlockLike, which matches against the types in
 * ourBlockLikeTypes.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSLoopStatement;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSVariableDeclaringScope;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.util.JSTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public abstract class ES6ConvertVarToLetConstInspectionBase extends JSInspection {
  /**
   * On by default outside unit tests and off inside them; the options panel binds to this field by
   * its name string, so renaming it breaks the checkbox.
   */
  public boolean myConservativeOption = !ApplicationManager.getApplication().isUnitTestMode();
  /**
   * Test hooks, each effective only in unit-test mode: myEmulateBatch makes editor runs behave as
   * batch, and myEmulateDoNotShow makes checkHighlightLevel return true.
   */
  @TestOnly public boolean myEmulateBatch;
  @TestOnly public boolean myEmulateDoNotShow;

  /**
   * A statement with no attribute list qualifies; one with an export or declare modifier does not.
   */
  protected static boolean isAvailableForStatement(@NotNull JSVarStatement node) {
    JSAttributeList list = node.getAttributeList();
    if (list == null) {
      return true;
    }
    return !list.hasModifier(JSAttributeList.ModifierType.EXPORT) &&
           !list.hasModifier(JSAttributeList.ModifierType.DECLARE);
  }

  protected boolean checkHighlightLevel(@NotNull JSVarStatement node) {
    if (myEmulateDoNotShow && ApplicationManager.getApplication().isUnitTestMode()) return true;
    // True when the inspection is set to information level for this element.
    return InspectionProjectProfileManager.isInformationLevel(getShortName(), node);
  }

  @Nullable
  @Override
  public JComponent createOptionsPanel() {
    return createSingleCheckboxOptionsPanelWithHint(
      JavaScriptBundle.message("js.convert.var.to.let.or.const.inspection.conservative.option"),
      JavaScriptBundle.message("js.convert.var.to.let.or.const.inspection.conservative.option.description"),
      "myConservativeOption");
  }

  /**
   * Membership is tested with isAssignableFrom, so implementations and subtypes of these types
   * count as block-like.
   */
  private static final Set<Class<?>> ourBlockLikeTypes = new HashSet<>();

  static {
    Collections.addAll(ourBlockLikeTypes, JSBlockStatement.class, JSIfStatement.class, JSForInStatement.class,
                       JSLoopStatement.class, JSSwitchStatement.class);
  }

  private static boolean isBlockLike(@NotNull PsiElement element) {
    Class<? extends PsiElement> clazz = element.getClass();
    // The element must be a JSStatement and also match one of ourBlockLikeTypes; for example, a
    // for-in statement matches through JSForInStatement.
    if (!JSStatement.class.isAssignableFrom(clazz)) return false;
    for (Class<?> candidate : ourBlockLikeTypes) {
      if (candidate.isAssignableFrom(clazz)) return true;
    }

    return false;
  }

  /**
   * Result of getScopeInformation. topLevel is set when the walk stopped at a file or embedded
   * content, and isEmbedded tells which one. blockParent is the nearest block-like ancestor, and
   * wrappingBlockParent is a loop whose header declaration was met, falling back to blockParent.
   * functionParent is the scope owner last seen.
   */
  static class ScopeInfo {
    boolean isEmbedded;
    boolean topLevel = false;
    PsiElement blockParent = null;
    PsiElement wrappingBlockParent = null; // e.g. for/if/switch/while
    JSNamedElement functionParent = null;
  }

  static ScopeInfo getScopeInformation(PsiElement element) {
    ScopeInfo scope = new ScopeInfo();

    PsiElement current = element.getParent();
    while (current != null) {
      // The walk stops once both a scope owner and a block are known, or at a file or embedded
      // content.
      if (scope.functionParent != null && scope.blockParent != null) {
        break;
      }
      if (JSUtils.isScopeOwner(current)) {
        scope.functionParent = (JSNamedElement)current;
      }
      else if (scope.blockParent == null && isBlockLike(current)) {
        // For a loop with a header declaration, the loop is always recorded as
        // wrappingBlockParent. If the element lies inside that header, as in `for (var i ...)`,
        // the loop is not taken as blockParent and the walk keeps climbing; otherwise the loop
        // itself becomes blockParent.
        if (scope.wrappingBlockParent == null && current instanceof JSVariableDeclaringScope) {
          PsiElement forDeclaration = ((JSVariableDeclaringScope)current).getVarDeclaration();
          if (forDeclaration != null) {
            scope.wrappingBlockParent = current;
            if (PsiTreeUtil.isAncestor(forDeclaration, element, false)) {
              current = current.getParent();
              continue;
            }
          }
        }
        scope.blockParent = current;
      }
      // The assignment runs only when current is not a PsiFile, so isEmbedded is true only when
      // the walk stops at embedded content.
      if (current instanceof PsiFile || (scope.isEmbedded = current instanceof JSEmbeddedContent)) {
        scope.topLevel = true;
        break;
      }
      current = current.getParent();
    }
    // Without a loop header declaration, the wrapping block is just the block parent.
    if (scope.wrappingBlockParent == null) {
      scope.wrappingBlockParent = scope.blockParent;
    }
    return scope;
  }

  /**
   * Returns the other var declarations of the same name and a flag that is false when a let/const
   * declaration of that name conflicts with them.
   */
  static Pair<List<JSVariable>, Boolean> findDuplicates(@NotNull JSVariable variable,
                                                        @NotNull PsiElement variableScopeElement,
                                                        @Nullable PsiElement variableBlockScope) {
    List<JSVariable> varDuplicates = new ArrayList<>();
    List<JSVariable> letConstDuplicates = new ArrayList<>();
    Ref<Boolean> success = new Ref<>(true);

    // The scope element's node is cast to CompositeElement, so the scope element must have a
    // composite node.
    JSTreeUtil.JSScopeNamesUsages usages = JSTreeUtil.getScopeNamesUsages((CompositeElement)variableScopeElement.getNode());

    // The name is looked up in the root usages and in every block's usages; names missing from a
    // map give null and are skipped.
    Stream.concat(
      Stream.of(usages.rootUsages.get(variable.getName())),
      usages.blockUsages.values().stream().map(it -> it.get(variable.getName()))
    )
      .flatMap(it -> it != null ? it.getElements().stream() : Stream.empty())
      .forEach(compositeElement -> {
        PsiElement element = compositeElement.getPsi();
        // Usages outside variableScopeElement are ignored.
        if (!PsiTreeUtil.isAncestor(variableScopeElement, element, false)) {
          return;
        }
        if (element instanceof JSVariable && element != variable) {
          // A declaration whose parent has no var keyword counts as let/const; one with no parent
          // counts as var.
          if (element.getParent() != null &&
              element.getParent().getNode().findChildByType(JSTokenTypes.VAR_KEYWORD) == null) {
            letConstDuplicates.add((JSVariable)element);
          }
          else {
            varDuplicates.add((JSVariable)element);
          }
        }
      });

    // The set holds the variable's own block, or the scope element when it has none, plus the
    // block of each var duplicate. A let/const conflicts when its block is in the set or is an
    // ancestor of one. Example: `let x` in a function body B and `var x` in an if block inside B
    // gives a conflict, because B is an ancestor of that if block.
    if (!letConstDuplicates.isEmpty()) { // check if let/const defined in upper scope of var
      boolean conflicting = false;
      Set<PsiElement> varDuplicatesBlocks = new HashSet<>();
      if (variableBlockScope == null) {
        varDuplicatesBlocks.add(variableScopeElement);
      }
      else {
        varDuplicatesBlocks.add(variableBlockScope);
      }
      for (JSVariable duplicate : varDuplicates) {
        varDuplicatesBlocks.add(getBlockScope(duplicate, variableScopeElement));
      }
      for (JSVariable letConst : letConstDuplicates) {
        PsiElement block = getBlockScope(letConst, variableScopeElement);
        if (varDuplicatesBlocks.contains(block)) {
          conflicting = true;
          break;
        }
        for (PsiElement duplicatesBlock : varDuplicatesBlocks) {
          if (PsiTreeUtil.isAncestor(block, duplicatesBlock, false)) {
            conflicting = true;
            break;
          }
        }
      }
      // With no let/const duplicates the flag keeps its initial true.
      success.set(!conflicting);
    }

    return Pair.create(varDuplicates, success.get());
  }

  /**
   * Returns the nearest block-like ancestor, or stopParent if it is reached first, or null if the
   * root is passed without meeting either.
   */
  static PsiElement getBlockScope(PsiElement element, PsiElement stopParent) {
    PsiElement current = element.getParent();
    while (current != null && !isBlockLike(current) && current != stopParent) {
      current = current.getParent();
    }
    return current;
  }
}
