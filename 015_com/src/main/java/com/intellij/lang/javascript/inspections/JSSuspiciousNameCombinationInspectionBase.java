/*
 * Flags JavaScript code that moves a value between names from different configured word groups,
 * such as assigning a height to a width. Each group is a comma-separated string: addNameGroup
 * indexes each of its words, lowercased, in a map back to the group, and findNameGroup maps a
 * whole identifier to at most one group by its words. The visitor applies
 * isSuspiciousNameCombination to five pairings: variable and initializer, assignment target and
 * source, parameter and argument, function and returned name, and property and value. Assignments
 * and calls whose qualifier resolves to an excluded class, or to a variable of such a type, are
 * skipped. readSettings and writeSettings store the group and exclusion lists as XML.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.text.NameUtilCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSSuspiciousNameCombinationInspectionBase extends JSInspection {
  @NotNull @NonNls private static final String ELEMENT_GROUPS = "group";
  @NotNull @NonNls private static final String ATTRIBUTE_NAMES = "names";
  @NotNull @NonNls private static final String ELEMENT_EXCLUDE = "exclude";
  @NotNull @NonNls private static final String ATTRIBUTE_CLASSES = "classes";

  /**
   * Raw group strings in insertion order, which writeSettings writes back exactly as they were
   * added.
   */
  @NotNull protected final List<String> myNameGroups = new ArrayList<>();
  /**
   * Maps a lowercased word to its full group string; if a word appears in two groups, the group
   * added later wins because put overwrites the earlier entry.
   */
  @NotNull private final Map<String, String> myWordToGroupMap = new HashMap<>();
  @NotNull private final Set<String> myExcludedClasses = new HashSet<>();
  /**
   * Comma-separated source of myExcludedClasses; writeSettings stores this string rather than the
   * set.
   */
  @NotNull @NlsSafe protected String myExcludedClassNames = "Math";
  {
    // Runs after the field initializers above, so myExcludedClassNames already holds "Math" when
    // addExcludedClasses parses it; these two groups are the defaults that readSettings replaces.
    addNameGroup ("x,width,left,right");
    addNameGroup ("y,height,top,bottom");
    addExcludedClasses();
  }

  protected void addNameGroup(@NotNull final String nameGroup) {
    myNameGroups.add(nameGroup);
    final List<String> words = StringUtil.split(nameGroup, ",");
    for (String word : words) {
      // Words are trimmed and lowercased to match the lowercased lookup in findNameGroup, so "x,
      // Width" still indexes width; the stored value is the whole group string, which later
      // comparisons test with equals.
      myWordToGroupMap.put(StringUtil.toLowerCase(word.trim()), nameGroup);
    }
  }

  /**
   * Only adds to the set and never clears it, so a caller replacing the list must clear it first,
   * as readSettings does.
   */
  private void addExcludedClasses(){
    final List<String> classNames = StringUtil.split(myExcludedClassNames, ",");
    for(String className: classNames) {
      myExcludedClasses.add(className.trim());
    }
  }

  protected void addExcludedClasses(final String classNames){
    myExcludedClassNames = classNames;
    addExcludedClasses();
  }

  protected void clearNameGroups() {
    myNameGroups.clear();
    myWordToGroupMap.clear();
  }

  protected void clearExcludedClasses() {
    myExcludedClasses.clear();
  }

  @Override
  public void readSettings(@NotNull Element node) throws InvalidDataException {
    // Cleared before loading, so stored groups replace the two defaults instead of being added to
    // them.
    clearNameGroups();
    for (Object o : node.getChildren(ELEMENT_GROUPS)) {
      final Element e = (Element)o;
      addNameGroup(e.getAttributeValue(ATTRIBUTE_NAMES));
    }
    final Element child = node.getChild(ELEMENT_EXCLUDE);
    clearExcludedClasses();
    if (child != null) {
      addExcludedClasses(child.getAttributeValue(ATTRIBUTE_CLASSES));
    }
  }

  @Override
  public void writeSettings(@NotNull Element node) throws WriteExternalException {
    for (String group : myNameGroups) {
      final Element e = new Element(ELEMENT_GROUPS);
      node.addContent(e);
      e.setAttribute(ATTRIBUTE_NAMES, group);
    }
    final Element e = new Element(ELEMENT_EXCLUDE);
    node.addContent(e);
    e.setAttribute(ATTRIBUTE_CLASSES,myExcludedClassNames);
  }

  /**
   * Only qualified references can be excluded: for Math.max the qualifier Math resolves to a class
   * whose name is looked up, and for a variable qualifier the name is the qualified name of its
   * expanded type. Unqualified references, or qualifiers that resolve to neither, give false.
   */
  private boolean isExcluded (JSReferenceExpression referenceExpression){
    final JSExpression qualifier = referenceExpression.getQualifier();
    if(qualifier instanceof JSReferenceExpression){
      final PsiElement element = ((JSReferenceExpression)qualifier).resolve();
      String name = null;
      if (element instanceof JSClass) {
        name = ((JSClass)element).getName();
      } else if (element instanceof JSVariable) {
        JSType type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(((JSVariable)element).getJSType());
        if (type != null) {
          name = JSTypeUtils.getQualifiedNameMatchingType(type, true);
        }
      }
      return name != null && myExcludedClasses.contains(name);
    }
    return false;
  }

  @Override
  @NotNull
  protected JSElementVisitor createVisitor(@NotNull final ProblemsHolder holder,
                                            @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor()
    {
      @Override
      public void visitJSVariable(final JSVariable node) {
        if (node.hasInitializer()) {
          final JSExpression initializer = node.getInitializer();
          if (initializer instanceof JSReferenceExpression) {
            final String referencedName = ((JSReferenceExpression)initializer).getReferencedName();
            final String name = node.getName();
            // Example: const width = rectHeight; width falls in the x group and the word height in
            // the y group, so the declaration is reported.
            if (isSuspiciousNameCombination(name, referencedName)) {
              holder.registerProblem(node, JavaScriptBundle.message("js.suspicious.name.assignment", referencedName, name));
            }
          }
        }
      }


      @Override
      public void visitJSAssignmentExpression(@NotNull JSAssignmentExpression node) {
        JSExpression lOperand = node.getLOperand();
        final JSExpression rOperand = node.getROperand();
        // Unwraps the definition wrapper so the target's own reference is compared, letting
        // this.left = top be checked by the names left and top.
        if (lOperand instanceof JSDefinitionExpression) {
          lOperand = ((JSDefinitionExpression)lOperand).getExpression();
        }
        if (lOperand instanceof JSReferenceExpression && rOperand instanceof JSReferenceExpression) {
          // The exclusion check uses the target's qualifier, so obj.x = y is skipped when obj
          // resolves to an excluded class or to a variable of that type.
          if(isExcluded((JSReferenceExpression)lOperand)) return;
          final String name1 = ((JSReferenceExpression)lOperand).getReferencedName();
          final String name2 = ((JSReferenceExpression)rOperand).getReferencedName();

          if (isSuspiciousNameCombination(name1, name2)) {
            holder.registerProblem(node, JavaScriptBundle.message("js.suspicious.name.assignment", name2, name1));
          }
        }
      }

      @Override
      public void visitJSCallExpression(@NotNull JSCallExpression node) {
        final JSExpression methodExpression = node.getMethodExpression();

        if (methodExpression instanceof JSReferenceExpression) {
          // With the default list, a call such as Math.atan2(y, x) is skipped here, before the
          // callee is resolved.
          if(isExcluded((JSReferenceExpression)methodExpression)) return;
          final PsiElement method = ((JSReferenceExpression)methodExpression).resolve();

          if (method instanceof JSFunction) {
            final JSArgumentList argumentList = node.getArgumentList();

            if (argumentList != null) {
              JSExpression[] arguments = argumentList.getArguments();
              final JSParameterItem[] parameters = ((JSFunction)method).getParameters();

              // Pairs arguments with parameters by position up to the shorter of the two arrays,
              // so surplus arguments or parameters are ignored; only plain name arguments are
              // compared.
              for (int i = 0; i < parameters.length && i < arguments.length; i++) {
                JSExpression argument = arguments[i];
                if (argument instanceof JSReferenceExpression) {
                  String referencedName = ((JSReferenceExpression)argument).getReferencedName();
                  if(findNameGroup(referencedName) != null){
                    String name = parameters[i].getName();
                    if (isSuspiciousNameCombination(name, referencedName)) {
                      holder.registerProblem(argument, JavaScriptBundle.message("js.suspicious.name.parameter", referencedName, name));
                    }
                  }
                }
              }
            }
          }
        }
      }

      @Override
      public void visitJSReturnStatement(@NotNull JSReturnStatement node) {
        final JSExpression expression = node.getExpression();
        if (expression instanceof JSReferenceExpression) {
          // The nearest enclosing function supplies the name; a null name yields no group, so
          // nothing is reported.
          final JSFunction function = PsiTreeUtil.getParentOfType(node, JSFunction.class);
          if (function != null) {
            final String functionName = function.getName();
            final String referencedName = ((JSReferenceExpression)expression).getReferencedName();

            if (isSuspiciousNameCombination(functionName, referencedName)) {
              holder.registerProblem(node, JavaScriptBundle.message("js.suspicious.name.return", referencedName, functionName));
            }
          }
        }
      }

      @Override
      public void visitJSProperty(@NotNull JSProperty node) {
        final JSExpression value = node.getValue();
        if (value instanceof JSReferenceExpression) {
          final String name = node.getName();
          final String referencedName = ((JSReferenceExpression)value).getReferencedName();
          if (isSuspiciousNameCombination(name, referencedName)) {
            holder.registerProblem(node, JavaScriptBundle.message("js.suspicious.name.assignment", referencedName, name));
          }
        }
      }
    };
  }

  /**
   * Reports only when both names map to a group and the groups differ; names in the same group,
   * such as left and x, or names with no group, pass.
   */
  private boolean isSuspiciousNameCombination(@Nullable String name1, @Nullable String name2) {
    final String nameGroup1 = findNameGroup(name1);
    final String nameGroup2 = findNameGroup(name2);
    return nameGroup1 != null && nameGroup2 != null && !nameGroup1.equals(nameGroup2);
  }

  @Nullable
  private String findNameGroup(@Nullable String name) {
    if (name == null) return null;
    // Example: topLeft splits into top and left, which fall in different default groups, so null
    // is returned; maxWidth splits into max, which has no group, and width, so the x group is
    // returned.
    final String[] words = NameUtilCore.splitNameIntoWords(name);
    String result = null;

    for (String word : words) {
      String group = myWordToGroupMap.get(StringUtil.toLowerCase(word));

      if (group != null) {
        if (result == null) {
          result = group;
        }
        else if (!result.equals(group)) {
          // words from different groups: the name belongs to no single group
          return null;
        }
      }
    }
    return result;
  }

}
