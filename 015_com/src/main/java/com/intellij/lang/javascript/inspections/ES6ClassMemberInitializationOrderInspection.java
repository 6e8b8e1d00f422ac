/*
 * Reports class field initializers that read a field of the same class declared at the same
 * position or later, since that field has not been set yet when the read runs. For each class, the
 * visitor takes direct field statements in declaration order and runs a usage collector over each
 * initializer. The collector gathers the names it reads, plus the reference nodes keyed by the
 * pair (initializing field, read field). A second pass compares each field with itself and with
 * every later field, and registers one problem per recorded node. Static initializers also count
 * ClassName.field reads, but they are never flagged for reading instance fields.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ecmascript6.psi.impl.ES6FieldStatementImpl;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ClassMemberInitializationOrderInspection extends JSInspection {

  /**
   * Walks one initializer and records each read of the form this.name. When the initializer
   * belongs to a static field of a named class, it also records ClassName.name, where ClassName
   * must be an unqualified reference.
   */
  private static class JSFieldUsagesCollector extends JSRecursiveWalkingElementSkippingNestedFunctionsVisitor {
    private final String myName;
    @Nullable
    private final String myClassName;
    /**
     * Shared by all collectors of one class. Each key pairs the initializing field with the name
     * read, so two reads of b in a's initializer give two nodes under (a, b).
     */
    private final MultiMap<Pair<String, String>, PsiElement> myNodes;
    private final boolean myIsStatic;
    /**
     * Names read by this one initializer. The class visitor stores this set as the field's entry
     * in its referenced map.
     */
    private final Set<String> referencedFields = new HashSet<String>();

    JSFieldUsagesCollector(String name,
                           @Nullable String className,
                           MultiMap<Pair<String, String>, PsiElement> nodes,
                           boolean isStatic) {
      myName = name;
      myClassName = className;
      myNodes = nodes;
      myIsStatic = isStatic;
    }

    @Override
    public void visitJSReferenceExpression(JSReferenceExpression node) {
      // Calling super first keeps the walk going into sub-expressions. For this.a.b only a is
      // recorded, because the outer reference's qualifier is this.a, not this.
      super.visitJSReferenceExpression(node);
      final JSExpression qualifier = node.getQualifier();
      if (qualifier instanceof JSThisExpression) {
        final String referenceName = node.getReferenceName();
        referencedFields.add(referenceName);
        myNodes.putValue(Pair.create(myName, referenceName), node);
      } else if (myIsStatic && myClassName != null) {
        // Only a bare one-level qualifier can be the class name, so A.B.x is ignored. For an
        // unnamed class myClassName is null and only this. reads count.
        if (!(qualifier instanceof JSReferenceExpression) || ((JSReferenceExpression)qualifier).getQualifier() != null) {
          return;
        }
        final String qualifierName = ((JSReferenceExpression)qualifier).getReferenceName();
        if (myClassName.equals(qualifierName)) {
          final String referenceName = node.getReferenceName();
          referencedFields.add(referenceName);
          myNodes.putValue(Pair.create(myName, referenceName), node);
        }
      }
    }

    @Override
    protected boolean skipLambdas() {
      return true;
    }
  }

  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(final ProblemsHolder holder,
                                            LocalInspectionToolSession session) {
    return new JSElementVisitor() {

      @Override
      public void visitJSClass(JSClass aClass) {
        final MultiMap<String, String> referenced = MultiMap.createLinked();
        final MultiMap<Pair<String, String>, PsiElement> nodes = MultiMap.createLinked();
        String className = aClass.getName();

        final List<String> allVarNames = new ArrayList<String>();
        final Set<String> statics = new HashSet<String>();
        for (PsiElement child : aClass.getChildren()) {
          if (child instanceof ES6FieldStatementImpl) {
            final JSVariable[] allVars = ((ES6FieldStatementImpl)child).getVariables();

            // A statement declaring several variables, such as a = 1, b = 2, is skipped entirely.
            // Its names never enter the order list, so they are neither checked nor reported as
            // targets.
            if (allVars.length != 1 || !(allVars[0] instanceof JSField)) continue;

            final JSField element = (JSField)allVars[0];
            final String fieldName = element.getName();
            allVarNames.add(fieldName);

            final boolean isStatic = JSPsiImplUtils.hasModifier(element, JSAttributeList.ModifierType.STATIC);
            if (isStatic) statics.add(fieldName);
            final JSExpression initializer = element.getInitializer();
            // A field without an initializer stays in the order list as a possible target, but it
            // gets no entry in referenced.
            if (initializer != null) {
              final JSFieldUsagesCollector collector = new JSFieldUsagesCollector(fieldName, className, nodes, isStatic);
              initializer.accept(collector);
              referenced.put(fieldName, collector.referencedFields);
            }
          }
        }


        for (int i = 0; i < allVarNames.size(); i++) {
          final String key = allVarNames.get(i);
          if (referenced.containsKey(key)) {
            final Collection<String> strings = referenced.get(key);
            // j starts at i, so a field reading itself is reported. Earlier fields are already set
            // when this initializer runs, so they are not checked.
            for (int j = i; j < allVarNames.size(); j++) {
              final String otherVar = allVarNames.get(j);
              // A static initializer runs before instance fields exist, so its reads of instance
              // fields are not reported. An instance initializer reading a later static field is
              // still reported.
              if (statics.contains(key) && !statics.contains(otherVar)) continue;

              if (strings.contains(otherVar)) {
                final Collection<PsiElement> elements = nodes.get(Pair.create(key, otherVar));
                for (PsiElement element : elements) {
                  // Example: a = this.a gives the self-reference text for a. a = this.b; b = 1
                  // gives the text naming a and b at the this.b node.
                  final boolean isId = i == j;
                  holder.registerProblem(element, isId
                                                  ? JavaScriptBundle.message("js.class.member.initialization.inspection.text.id", key)
                                                  : JavaScriptBundle
                                                    .message("js.class.member.initialization.inspection.text", key, otherVar),
                                         new LocalQuickFix[0]);
                }
              }
            }
          }
        }
      }
    };
  }
}
