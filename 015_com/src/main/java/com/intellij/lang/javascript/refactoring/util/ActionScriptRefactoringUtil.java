/*
 * ActionScript helpers for moving members: qualifying the incoming usages, and walking the moved
 * code to fix its outgoing references while gathering the imports and namespaces it needs, plus a
 * class-name syntax check. fixOutgoingReferences and processChildren recurse into each other. A
 * reference expression is examined first, and the walk goes on into its children unless an early
 * return stops it. Results build up in collections the caller owns, and justCollectImports
 * suppresses PSI edits so the same walk can just collect. Each call returns the node that now
 * stands in for its scope, which may be a rebound reference.
 */
package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.e4x.JSE4XNamespaceReference;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClass;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSPackageWrapper;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;

import java.util.Collection;
import java.util.HashSet;

import org.jetbrains.annotations.Nullable;

public final class ActionScriptRefactoringUtil {
  private ActionScriptRefactoringUtil() {
  }

  /**
   * Qualifies each usage with its qualifier class and returns the files
   * containing the usages (the file of the XML-backed class where there is one).
   *
   * @param usages usages of moved members
   * @return files containing the usages
   */
  public static Collection<PsiFile> qualifyIncomingReferences(final UsageInfo[] usages) {
    // A set, so a file holding several usages is returned once.
    Collection<PsiFile> filesWithUsages = new HashSet<PsiFile>();
    for (UsageInfo usageInfo : usages) {
      // Every usage must be a JSMemberUsageInfo on a JSReferenceExpression in a JSFile; any other
      // kind fails the casts.
      JSMemberUsageInfo usage = (JSMemberUsageInfo)usageInfo;
      final PsiElement element = usage.getElement();
      final PsiFile file = element.getContainingFile();
      final XmlBackedJSClass clazz = JSResolveUtil.getXmlBackedClass((JSFile)file);
      // When the file has an XML-backed class, the file of that class is recorded instead of the
      // usage's own file.
      filesWithUsages.add(clazz != null ? clazz.getContainingFile() : file);

      // The qualifier is applied to every usage, whichever file is recorded.
      JSRefactoringUtil.makeQualified((JSReferenceExpression)element, usage.qualifierClass, false);
    }
    return filesWithUsages;
  }

  public static PsiElement fixOutgoingReferences(PsiElement scope,
                                                 Collection<String> imports,
                                                 Collection<String> namespaces,
                                                 Collection<JSAttributeListOwner> membersToMove,
                                                 @Nullable JSClass targetClass,
                                                 boolean justCollectImports,
                                                 boolean visibilityWillChange) {
    // Non-ActionScript scopes come back unchanged and their subtrees are not visited.
    if (scope != null && !DialectDetector.isActionScript(scope)) return scope;

    if (scope instanceof JSReferenceExpression) {
      JSReferenceExpression refExpr = (JSReferenceExpression)scope;
      final PsiElement element = refExpr.resolve();

      if (element instanceof JSQualifiedNamedElement) {
        final boolean isReferenceToMovedMember = JSRefactoringUtil.isChildOfAny(element, membersToMove);
        // The namespace is skipped when the reference sits inside the resolved declaration itself,
        // or when it points to a moved member whose visibility will change.
        if (!PsiTreeUtil.isAncestor(element, refExpr, false) &&
            !(isReferenceToMovedMember && visibilityWillChange)) {
          final JSNamespaceDeclaration namespaceDecl = JSRefactoringUtil.getNamespace(element);
          if (namespaceDecl != null) {
            final String qName = namespaceDecl.getQualifiedName();

            final JSE4XNamespaceReference namespaceRef = PsiTreeUtil.getChildOfType(refExpr, JSE4XNamespaceReference.class);
            // The AS3 namespace is never recorded. Other namespaces go into namespaces only if the
            // reference has no explicit namespace child, and dotted names also become imports:
            // "a.b.ns" is imported, plain "ns" is not.
            if (!"AS3".equals(qName)) {
              if (namespaceRef == null) {
                namespaces.add(qName);
              }
              if (qName.indexOf('.') != -1) imports.add(qName);
            }
          }
        }

        // A reference to a moved member is qualified here only when that member is a class;
        // otherwise the walk goes on into its children.
        if (!isReferenceToMovedMember || element instanceof JSClass) {
          final JSClass containingClass = JSUtils.getMemberContainingClass(element);
          if (containingClass == null) { // some global symbol
            JSType type = JSNamedType.createType(((JSQualifiedNamedElement)element).getQualifiedName(), JSTypeSourceFactory.createTypeSource(element), JSContext.INSTANCE);
            // For vector types the reference isn't rebound; its children, such as type arguments,
            // are fixed instead.
            if (JSTypeUtils.isActionScriptVectorType(type)) {
              processChildren(refExpr, imports, namespaces, membersToMove, targetClass, justCollectImports, visibilityWillChange);
              return refExpr;
            }
            final String qName = type.getTypeText();
            // The import is recorded even when justCollectImports is set.
            if (qName.indexOf('.') != -1) imports.add(qName);
            // Rebinding happens only when edits are allowed, the reference is unqualified, and it
            // isn't the name part of a namespace reference.
            if (!justCollectImports && refExpr.getQualifier_2() == null &&
                refExpr.getParent() instanceof JSE4XNamespaceReference == false) {
              // bindToElement may produce a new expression; returning it lets processChildren
              // continue from that node's sibling.
              refExpr = JSReferenceExpressionImpl.bindToElement(refExpr, qName, (PsiNamedElement)element, true);
            }
            return refExpr;
          }

          // A constructor call of a vector class has its children fixed, as for vector globals
          // above.
          if (JSResolveUtil.isConstructorFunction(element) &&
              JSTypeUtils.isActionScriptVectorType(JSNamedType.createType(containingClass.getQualifiedName(), JSTypeSource.EMPTY, JSContext.INSTANCE))) {
            processChildren(refExpr, imports, namespaces, membersToMove, targetClass, justCollectImports, visibilityWillChange);
          }
          else if (refExpr.getQualifier_2() == null) {
            // An unqualified member is qualified with its class unless the inheritance check
            // between the target class and the containing class holds. In that case the code falls
            // through to the children walk.
            if (targetClass == null ||
                !JSInheritanceUtil.isParentClass(targetClass, containingClass, false)) {
              final String qName = containingClass.getQualifiedName();
              if (!justCollectImports) {
                final JSQualifiedNamedElement bindTo;
                // Constructors are qualified by their package rather than their class. For
                // "a.b.Foo" the qualifier is package "a.b", and for a top-level "Foo" the empty
                // package gives a null qualifier.
                if (JSResolveUtil.isConstructorFunction(element)) {
                  final String packageName = StringUtil.getPackageName(qName);

                  bindTo = packageName.isEmpty()
                           ? null
                           : new JSPackageWrapper(packageName, containingClass.getProject(), null);
                }
                else {
                  bindTo = containingClass;
                }

                JSRefactoringUtil.makeQualified(refExpr, bindTo, false);
              }
              // Only dotted class names need an import; the import is recorded whether or not the
              // reference was edited.
              if (qName.indexOf('.') != -1) imports.add(qName);
              return refExpr;
            }
          }
          else if (refExpr.getQualifier_2() instanceof JSReferenceExpression) {
            // For a reference qualified by a class, the qualifier is removed when the inheritance
            // check with the target class holds.
            final PsiElement r = ((JSReferenceExpression)refExpr.getQualifier_2()).resolve();
            if (r instanceof JSClass &&
                targetClass != null &&
                JSInheritanceUtil.isParentClass(targetClass, (JSClass)r, false)) {
              if (!justCollectImports) JSRefactoringUtil.makeQualified(refExpr, null, false);
              return refExpr;
            }
          }
        }
      }
    }

    // Reached by every non-reference scope, and by references that no branch above returned from.
    processChildren(scope, imports, namespaces, membersToMove, targetClass, justCollectImports, visibilityWillChange);
    return scope;
  }

  private static void processChildren(PsiElement scope,
                                      Collection<String> imports,
                                      Collection<String> namespaces,
                                      Collection<JSAttributeListOwner> membersToMove, @Nullable JSClass targetClass,
                                      boolean justCollectImports,
                                      boolean visibilityWillChange) {
    // The update step first replaces child with the node returned for it, then moves to that
    // node's sibling, so a replaced reference doesn't break the walk.
    for (PsiElement child = scope.getFirstChild(); child != null;
         child = fixOutgoingReferences(child, imports, namespaces, membersToMove, targetClass, justCollectImports,
                                       visibilityWillChange),
         child = child.getNextSibling()) {
    }
  }

  /**
   * Blank or null-free whitespace names are rejected, and the rest is trimmed before matching.
   * Each dot-separated part must start with a letter and go on with letters, digits or
   * underscores. For example "a.b.C1" passes only with acceptFqn, while "_x", "1a" and "a..b"
   * always fail.
   */
  public static boolean isValidClassName(String name, boolean acceptFqn) {
    if (StringUtil.isEmptyOrSpaces(name)) {
      return false;
    }
    if (acceptFqn) {
      return name.trim().matches("[\\p{Alpha}][\\p{Alnum}_]*(\\.[\\p{Alpha}][\\p{Alnum}_]*)*");
    }
    else {
      return name.trim().matches("[\\p{Alpha}][\\p{Alnum}_]*");
    }
  }

}
