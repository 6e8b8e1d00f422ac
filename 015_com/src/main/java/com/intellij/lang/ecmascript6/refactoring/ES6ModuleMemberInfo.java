/*
 * Builds the member list for ES6 module refactorings and works out the stretch of source that
 * moves with a chosen member. getModuleMembers maps each top-level child to a qualified named
 * member through getMember and keeps the exportable ones, checking those already selected.
 * findMovedRange climbs from a member to its enclosing statement with getTopLevelDeclaration. It
 * then widens that statement into a MovedElementRange running from its leading comment over
 * following assignments into the member to a trailing end-of-line comment.
 */
package com.intellij.lang.ecmascript6.refactoring;

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.classMembers.MemberInfoBase;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ModuleMemberInfo extends MemberInfoBase<JSQualifiedNamedElement> {

  public ES6ModuleMemberInfo(@NotNull JSQualifiedNamedElement member) {
    super(member);
    displayName = new JSNamedElementPresenter(member).getShortName();
  }

  public static ES6ModuleMemberInfo create(@NotNull JSQualifiedNamedElement element) {
    return new ES6ModuleMemberInfo(element);
  }

  /**
   * Returns one info per direct child that maps to an exportable member, in child order; children
   * with no member are dropped.
   */
  @NotNull
  public static List<ES6ModuleMemberInfo> getModuleMembers(@NotNull PsiElement module,
                                                           @NotNull Collection<JSQualifiedNamedElement> selectedElements) {
    final List<ES6ModuleMemberInfo> res = new ArrayList<>();
    for (PsiElement element : module.getChildren()) {
      JSQualifiedNamedElement member = getMember(element);

      if (member == null) continue;
      if (!ES6PsiUtil.isElementCanBeExported(member)) continue;

      ES6ModuleMemberInfo memberInfo = create(member);
      if (selectedElements.contains(member)) {
        memberInfo.setChecked(true);
      }
      res.add(memberInfo);
    }
    return res;
  }

  @Nullable
  public static JSQualifiedNamedElement getMember(@NotNull PsiElement element) {
    PsiElement candidate = element;
    // A var statement counts only when it declares exactly one variable, so let a = 1, b = 2 gives
    // null.
    if (element instanceof JSVarStatement) {
      JSVariable[] variables = ((JSVarStatement)element).getVariables();
      if (variables.length != 1) {
        return null;
      }
      candidate = variables[0];
    }
    // A default export yields its inner element rather than itself, or null when that element has
    // no qualified name.
    if (element instanceof ES6ExportDefaultAssignment) {
      JSElement defaultElement = (((ES6ExportDefaultAssignment)element).getStubSafeElement());
      return defaultElement instanceof JSQualifiedNamedElement ? (JSQualifiedNamedElement)defaultElement : null;
    }
    return candidate instanceof JSQualifiedNamedElement ? (JSQualifiedNamedElement)candidate : null;
  }

  @NotNull
  public static PsiElement getTopLevelDeclaration(@NotNull JSQualifiedNamedElement element) {
    PsiElement parent = element.getParent();
    if (parent instanceof ES6ExportDefaultAssignment || parent instanceof JSVarStatement) {
      return parent;
    }
    return element;
  }

  @NotNull
  public static MovedElementRange findMovedRange(@NotNull JSQualifiedNamedElement element) {
    PsiElement topLevelDeclaration = getTopLevelDeclaration(element);
    // The range starts at the leading comment when there is one, so that comment moves with the
    // declaration.
    PsiElement first = JSPsiImplUtils.findLeadingCommentOrSelf(topLevelDeclaration, true);
    PsiElement last = topLevelDeclaration;
    // Takes each following statement, past whitespace and comments, that assigns into the member,
    // stopping at the first that does not. For a member Foo, an assignment whose namespace begins
    // with Foo is taken.
    while (true) {
      PsiElement nextCandidate = PsiTreeUtil.skipWhitespacesAndCommentsForward(last);
      if (isTargetPropertyDefinition(nextCandidate, element)) {
        last = nextCandidate;
      }
      else {
        break;
      }
    }
    // coalesce makes a trailing end-of-line comment the last element when one exists, otherwise
    // keeps the last statement.
    last = ObjectUtils.coalesce(JSPsiImplUtils.findTrailingEndOfLineComment(last), last);
    return new MovedElementRange(element, first, last);
  }

  /**
   * True only for an expression statement holding an assignment whose definition has a namespace
   * with a first component equal to the target's name; any missing piece gives false.
   */
  private static boolean isTargetPropertyDefinition(@Nullable PsiElement candidate, @NotNull JSQualifiedNamedElement target) {
    if (!(candidate instanceof JSExpressionStatement)) return false;
    JSExpression expression = ((JSExpressionStatement)candidate).getExpression();
    if (!(expression instanceof JSAssignmentExpression)) return false;
    JSDefinitionExpression definitionExpression = ((JSAssignmentExpression)expression).getDefinitionExpression();
    if (definitionExpression == null) return false;
    JSQualifiedName namespace = definitionExpression.getNamespace();
    if (namespace == null) return false;
    List<String> components = namespace.toComponents();
    return components.size() > 0 && StringUtil.equals(components.get(0), target.getName());
  }

  // range of elements to move for moved element
  public static class MovedElementRange {

    /**
     * main is the member the range was built for; first and last bound the run of siblings that
     * moves with it.
     */
    @NotNull public final JSQualifiedNamedElement main;
    @NotNull public final PsiElement first;
    @NotNull public final PsiElement last;

    public MovedElementRange(@NotNull JSQualifiedNamedElement main, @NotNull PsiElement first, @NotNull PsiElement last) {
      this.main = main;
      this.first = first;
      this.last = last;
    }

    @NotNull
    public List<PsiElement> getElements() {
      // The elements are read from the tree on each call, walking siblings forward from first to
      // last.
      return JSPsiImplUtils.getSiblingsForward(first, last);
    }
  }
}
