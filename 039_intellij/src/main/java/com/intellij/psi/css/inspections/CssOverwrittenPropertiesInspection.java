/*
 * Reports declarations in one CSS block whose value for a property is overwritten or merely
 * repeated by a later declaration of the same property. The visitor groups the block's
 * declarations by property name, putting each shorthand under every name it expands to. It then
 * compares neighbouring pairs in each group using isOverwrittenValues and hasEqualValues, which
 * read the value for that one property through declarationValue. A reported problem marks one
 * declaration for a repeated value and both for an overwrite. In on-the-fly mode each problem
 * offers a quick fix that deletes the marked declaration from its block.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssExpression;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class CssOverwrittenPropertiesInspection extends CssBaseInspection {

  /**
   * One shared fix array, attached only when isOnTheFly is true; in batch runs problems get
   * LocalQuickFix.EMPTY_ARRAY instead.
   */
  private static final RemoveOverwrittenPropertyQuickfix[] OVERWRITTEN_PROPERTY_QUICKFIX = new RemoveOverwrittenPropertyQuickfix[]{
    new RemoveOverwrittenPropertyQuickfix()
  };

  @NotNull
  @NonNls
  public String getShortName() {
    return "CssOverwrittenProperties";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new CssElementVisitor() {
      @Override
      public void visitCssBlock(final CssBlock block) {
        super.visitCssBlock(block);

        // Maps each property name to the declarations that set it, in block order. A shorthand is
        // added to the list of every name it expands to, so it can be paired with a longhand of
        // any of those names.
        final Map<String, List<CssDeclaration>> name2decls = new HashMap<>();

        for (CssDeclaration decl : block.getDeclarations()) {
          // Declarations whose name fails isPureCssPropertyName are never grouped, so they are
          // never reported.
          if (CssInspectionsUtil.isPureCssPropertyName(decl.getPropertyNameElement())) {
            if (decl.isShorthandProperty()) {
              for (String name : decl.expandShorthandProperty()) {
                updateDecls(name2decls, name, decl);
              }
            }
            else {
              String propertyName = CssDescriptorsUtil.getCanonicalPropertyName(decl);
              // Hack declarations are keyed with a leading "*", so a hack and a plain declaration
              // of the same property never share a group.
              if (decl.isHack()) {
                propertyName = "*" + propertyName;
              }

              updateDecls(name2decls, propertyName, decl);
            }
          }
        }

        // Each name's list keeps source order, so only neighbouring pairs are compared.
        for (String propertyName : name2decls.keySet()) {
          // These names may legitimately repeat within one block, so their groups are never
          // checked.
          if (PROPERTIES_ALLOWING_DUPLICATES.contains(propertyName)) continue;
          List<CssDeclaration> decls = name2decls.get(propertyName);
          if (decls.size() > 1) {
            for (int i = 1; i < decls.size(); i++) {
              final CssDeclaration prev = decls.get(i - 1);
              final CssDeclaration curr = decls.get(i);

              final boolean prevIsShorthand = prev.isShorthandProperty();
              // Stays -1 when prev is a longhand. Otherwise it counts how many longhands actually
              // receive a value from prev's expansion; the shorthand-then-longhand case below
              // reports only when that count is 1.
              int prevShorthandPropNum = -1;
              if (prevIsShorthand) {
                final String[] properties = prev.expandShorthandProperty();
                final Map<String, String> expandedValues = CssPropertyUtil.getExpandedShorthandValues(prev, properties);
                prevShorthandPropNum = expandedValues.size();
              }
              final boolean currIsShorthand = curr.isShorthandProperty();

              String prevPropName = CssDescriptorsUtil.getCanonicalPropertyName(prev);
              String currPropName = curr.getPropertyName();
              // prev loses unless it is !important and curr is not. For example, prev "red
              // !important" followed by curr "blue" gives false, so the two messages below swap
              // and curr is the one called overwritten.
              boolean prevPropertyIsOverwritten = !prev.isImportant() || curr.isImportant();

              boolean problem = false;
              if (isOverwrittenValues(propertyName, prev, curr)) {
                // Two shorthands are reported only when curr's canonical name mentions no side
                // (left, right, top or bottom). A longhand followed by anything is always
                // reported. A shorthand followed by a longhand is reported only when the shorthand
                // expands to exactly one value.
                if (prevIsShorthand && currIsShorthand) {
                  String currName = CssDescriptorsUtil.getCanonicalPropertyName(curr);
                  if (!currName.contains("left") && !currName.contains("right") && !currName.contains("top") && !currName.contains("bottom")) {
                    problem = true;
                  }
                }
                else if (!prevIsShorthand && currIsShorthand) {
                  problem = true;
                }
                else if (!prevIsShorthand && !currIsShorthand) {
                  problem = true;
                }
                else if (prevShorthandPropNum == 1 && !currIsShorthand) {
                  problem = true;
                }
                if (problem) {
                  final String messageForPreviousProperty;
                  final String messageForCurrentProperty;

                  if (prevPropertyIsOverwritten) {
                    messageForPreviousProperty = CssBundle.message("css.overwritten.properties.message", prevPropName);
                    messageForCurrentProperty = CssBundle.message("css.overwriting.properties.message", currPropName, prevPropName);
                  }
                  else {
                    messageForPreviousProperty = CssBundle.message("css.overwriting.properties.message", prevPropName, currPropName);
                    messageForCurrentProperty = CssBundle.message("css.overwritten.properties.message", currPropName);
                  }

                  holder.registerProblem(prev, messageForPreviousProperty,
                                         ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                         isOnTheFly ? OVERWRITTEN_PROPERTY_QUICKFIX : LocalQuickFix.EMPTY_ARRAY);
                  // prev is dropped from every group it sits in, so it is not compared again,
                  // including from other property names' groups still to be walked.
                  if (prevIsShorthand) {
                    final String[] properties = prev.expandShorthandProperty();
                    for (String property : properties) {
                      name2decls.get(property).remove(prev);
                    }
                  }
                  else {
                    name2decls.get(propertyName).remove(prev);
                  }
                  // curr has moved down into prev's place, so it is paired with the next one.
                  i--;

                  holder.registerProblem(curr, messageForCurrentProperty,
                                         ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                         isOnTheFly ? OVERWRITTEN_PROPERTY_QUICKFIX : LocalQuickFix.EMPTY_ARRAY);
                }
              }
              else if (hasEqualValues(propertyName, prev, curr)) {
                // Two shorthands with equal values are not reported when curr's name refers to a
                // side.
                if (currIsShorthand && prevIsShorthand) {
                  final String currName = CssDescriptorsUtil.getCanonicalPropertyName(curr);
                  if (currName.contains("left") || currName.contains("right") || currName.contains("top") || currName.contains("bottom")) {
                    continue;
                  }
                }
                final String duplicatedDeclaration;
                final String duplicatePropertyName;
                final CssDeclaration duplicateProperty;
                final String messageId;
                // A longhand repeated by a later shorthand with the same value is always the
                // redundant one. In every other case, prevPropertyIsOverwritten picks which of the
                // two is reported.
                if (!prevIsShorthand && currIsShorthand) {
                  duplicatedDeclaration = currPropName;
                  duplicatePropertyName = prevPropName;
                  duplicateProperty = prev;
                  messageId = "css.overwriting.properties.duplicated.message";
                }
                else {
                  duplicatedDeclaration = prevPropertyIsOverwritten ? prevPropName : currPropName;
                  duplicatePropertyName = prevPropertyIsOverwritten ? currPropName : prevPropName;
                  duplicateProperty = prevPropertyIsOverwritten ? prev : curr;
                  messageId = "css.overwriting.properties.duplicates.message";
                }
                final String message = CssBundle.message(messageId, duplicatePropertyName, duplicatedDeclaration);

                holder.registerProblem(duplicateProperty, message,
                                       ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                       isOnTheFly ? OVERWRITTEN_PROPERTY_QUICKFIX : LocalQuickFix.EMPTY_ARRAY);
              }
            }
          }
        }
      }
    };
  }

  //if values of both properties are equal
  private static boolean hasEqualValues(@NotNull @NonNls String propertyName, @NotNull CssDeclaration decl1, @NotNull CssDeclaration decl2) {
    // Compares the two values for propertyName as joined text, ignoring case, so "Red" and "red"
    // count as equal. When both values are empty the result is false, so declarations that lack a
    // value are never reported as duplicates.
    final PsiElement[] value1 = declarationValue(decl1, propertyName);
    final PsiElement[] value2 = declarationValue(decl2, propertyName);

    if (value1.length == 0 && value2.length == 0) return false;

    final String stringValue1 = joinedText(value1);
    final String stringValue2 = joinedText(value2);

    return stringValue2.equalsIgnoreCase(stringValue1);
  }

  //if values of the first property is overwritten by the second property
  private static boolean isOverwrittenValues(@NotNull @NonNls String propertyName, @NotNull CssDeclaration decl1, @NotNull CssDeclaration decl2) {
    // don't check hack properties if only one of them is a hack
    if (decl1.isHack() ^ decl2.isHack()) return false;

    // The result is true only when both declarations have a value for propertyName, the values
    // differ, and the later value can really replace the earlier one under the rules below.
    final PsiElement[] value1 = declarationValue(decl1, propertyName);
    final PsiElement[] value2 = declarationValue(decl2, propertyName);

    // If either side has no value for this property, the pair is never treated as an overwrite.
    if (value1.length <= 0 || value2.length <= 0) return false;

    // Don't construct string and do lexical compare for single terms
    if (value1.length == 1 && value2.length == 1 &&
        value1[0] instanceof CssTerm && value2[0] instanceof CssTerm) {
      final CssTerm term1 = (CssTerm)value1[0];
      final CssTerm term2 = (CssTerm)value2[0];

      // Two colours count as an overwrite only when their texts differ and either both have an
      // alpha channel or neither does.
      if (term1.getTermType() == CssTermTypes.COLOR && term2.getTermType() == CssTermTypes.COLOR) {
        ColorDeclarationType color1Type = ColorDeclarationType.fromColorTerm(term1);
        ColorDeclarationType color2Type = ColorDeclarationType.fromColorTerm(term2);
        return !term1.getText().equalsIgnoreCase(term2.getText()) &&
               color1Type.withAlphaChannel() == color2Type.withAlphaChannel();
      }
      // Two rects count only when both use commas or neither does. For example, "rect(1px 2px 3px
      // 4px)" followed by "rect(1px, 2px, 3px, 4px)" returns false.
      if (term1.getTermType() == CssTermTypes.RECT && term2.getTermType() == CssTermTypes.RECT) {
        boolean commaSeparatorInTerm1 = StringUtil.containsChar(term1.getText(), ',');
        boolean commaSeparatorInTerm2 = StringUtil.containsChar(term2.getText(), ',');
        return !term1.getText().equalsIgnoreCase(term2.getText()) && commaSeparatorInTerm1 == commaSeparatorInTerm2;
      }
      else {
        // For other single terms, the texts must differ, and the pair must not be one where
        // exactly one term wraps an expression. Also, either neither text is vendor-specific, or
        // both terms are functions with the same name ignoring case.
        PsiElement firstTermChild = term1.getFirstChild();
        PsiElement secondTermChild = term2.getFirstChild();

        boolean bothTermsAreFunctions = firstTermChild instanceof CssFunction && secondTermChild instanceof CssFunction;
        boolean oneOfTermsIsExpression = firstTermChild instanceof CssExpression ^ secondTermChild  instanceof CssExpression;

        final String term1Text = term1.getText();
        final String term2Text = term2.getText();

        return !term1Text.equalsIgnoreCase(term2Text) &&
               !oneOfTermsIsExpression &&
               (!CssPropertyUtil.isVendorSpecificElement(term1Text) && !CssPropertyUtil.isVendorSpecificElement(term2Text)
                || bothTermsAreFunctions && ((CssFunction)firstTermChild).getName()
                                                                         .equalsIgnoreCase(((CssFunction)secondTermChild).getName())
               );
      }
    }

    // Values with more than one element are compared as joined text. Vendor-specific text on
    // either side suppresses the report.
    final String stringValue1 = joinedText(value1);
    final String stringValue2 = joinedText(value2);

    return !stringValue1.equalsIgnoreCase(stringValue2) &&
            !(CssPropertyUtil.isVendorSpecificElement(stringValue1)
            || CssPropertyUtil.isVendorSpecificElement(stringValue2));
  }

  /**
   * Appends each element's text and a space, then trims. For example, "1px" and "solid" give "1px
   * solid", and an empty array gives "".
   */
  private static String joinedText(PsiElement[] elements) {
    final StringBuilder builder = new StringBuilder();
    for (PsiElement element : elements) {
      builder.append(element.getText()).append(" ");
    }
    return builder.toString().trim();
  }

  @NotNull
  private static PsiElement[] declarationValue(CssDeclaration declaration, String propertyName) {
    // For a shorthand, returns only the part of the value that maps to the given longhand. For a
    // longhand, returns the term list's children. Returns an empty array rather than null when
    // neither is available.
    if (declaration.isShorthandProperty()) {
      final PsiElement[] value = declaration.getShorthandPsiValue(propertyName);
      if (value != null) return value;
    }
    else {
      final CssTermList termList = declaration.getValue();
      if (termList != null) return termList.getChildren();
    }
    return PsiElement.EMPTY_ARRAY;
  }

  private static void updateDecls(final Map<String, List<CssDeclaration>> name2decls, final String name, final CssDeclaration decl) {
    // Creates the list on first use of a name, so every key in the map has at least one
    // declaration.
    List<CssDeclaration> decls = name2decls.get(name);
    if (decls == null) {
      decls = new ArrayList<>();
      name2decls.put(name, decls);
    }
    decls.add(decl);
  }

  private static final Set<String> PROPERTIES_ALLOWING_DUPLICATES = Set.of("src", "composes");

  private static class RemoveOverwrittenPropertyQuickfix implements LocalQuickFix {

    @Override
    @IntentionFamilyName
    @NotNull
    public String getFamilyName() {
      return CssBundle.message("css.overwritten.properties.fix.message");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // With no element there is nothing to remove.
      final PsiElement myPsiElement = descriptor.getPsiElement();
      if (myPsiElement == null) {
        return;
      }

      // The removal runs inside a write command action, as changing the PSI tree requires.
      WriteCommandAction.writeCommandAction(project, myPsiElement.getContainingFile())
        .run(() -> {
          // The lookup is non-strict, so the reported element counts when it is itself the
          // declaration or the block. If either is missing, nothing is removed.
          final CssDeclaration declaration = PsiTreeUtil.getNonStrictParentOfType(myPsiElement, CssDeclaration.class);
          final CssBlock block = PsiTreeUtil.getNonStrictParentOfType(myPsiElement, CssBlock.class);

          if (declaration == null || block == null) {
            return;
          }

          block.removeDeclaration(declaration);
        });
    }
  }
}
