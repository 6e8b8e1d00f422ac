/*
 * Checks FreeMarker template directives for structural errors and reports each one as a problem.
 * The visitor from buildVisitor first checks whether a directive is closed and whether its end-tag
 * name matches. It then passes the start-tag name to getWellformednessProblem, which tests where
 * the directive sits among its ancestors and siblings and returns a message, or null if nothing is
 * wrong. The ancestor checks climb the PSI tree through findSuperDirective and
 * processParentDirectives, and both stop at the containing file. A forCompletion flag lets the
 * same rules judge names during completion.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.CharPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StringPattern;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlWellformednessInspection extends FtlSuppressableInspection {

  /**
   * Accepts any string that contains a character which is neither a Java identifier part nor a
   * dot. For example, "a.b" is rejected, while "a b" or "a-b" is accepted.
   */
  private static final StringPattern NON_ID_PATTERN =
    PlatformPatterns.string().contains(
      PlatformPatterns.not(PlatformPatterns.or(CharPattern.javaIdentifierPartCharacter(), PlatformPatterns.character().oneOf('.'))));

  @Nullable
  public static String getWellformednessProblem(String directiveName, FtlDirective directive, boolean forCompletion) {
    // Excluded names return an empty string during completion, which is not null, so callers see
    // them as having a problem.
    if (forCompletion && isExcludedFromCompletion(directiveName)) return "";

    boolean isElse = "else".equals(directiveName);
    PsiElement parent = directive.getParent();

    // The second accepted case applies only when the checked name differs from the directive's own
    // name, as in completion, and the grandparent is an #if.
    if (isElse || "elseIf".equalsIgnoreCase(directiveName)) {
      if (FtlDirectiveType.isDirective(parent, "if")) {
        // OK
      }
      else if (!directiveName.equals(directive.getDirectiveName()) &&
               parent != null &&
               FtlDirectiveType.isDirective(parent.getParent(), "if")) {
        // Also OK: the parent is itself nested directly inside an #if
      }
      else {
        // An #else directly inside #list is valid, and returning here also skips the ordering and
        // camel-case checks.
        if (isElse && FtlDirectiveType.isDirective(parent, "list")) {
          return null;
        }
        return FreeMarkerBundle.message("no.matching.0.directive", "if/list");
      }

      if (isElse && parent instanceof FtlDirective) {
        FtlDirective ifDirective = (FtlDirective) parent;

        // The directive itself is included even if its own name is not else, so that indexOf below
        // always finds it.
        List<FtlDirective> subDirectives = ContainerUtil.findAll(
          ifDirective.getSubDirectives(),
          subDirective -> "else".equals(subDirective.getDirectiveName()) ||
                          "elseIf".equalsIgnoreCase(subDirective.getDirectiveName()) ||
                          subDirective == directive);

        int index = subDirectives.indexOf(directive);
        assert index >= 0;

        // For example, sub-directives [elseIf, else, elseIf] put the else at index 1 of 3, so it
        // is reported for not being last.
        if (index != subDirectives.size() - 1) {
          return FreeMarkerBundle.message("else.should.finish.if");
        }
      }
    }
    else if ("case".equals(directiveName) || "default".equals(directiveName)) {
      // During completion inside a #case this returns null and skips the camel-case check;
      // otherwise the parent must be #switch.
      if (!forCompletion || !FtlDirectiveType.isDirective(parent, "case")) {
        if (!FtlDirectiveType.isDirective(parent, "switch")) {
          return FreeMarkerBundle.message("no.matching.0.directive", "switch");
        }
      }
      else {
        return null;
      }
    }
    else if (isDisallowedBreak(directiveName, directive)) {
      return FreeMarkerBundle.message("no.matching.0.directive", "switch/loop");
    }
    else if (isDisallowedContinue(directiveName, directive)) {
      return FreeMarkerBundle.message("no.matching.0.directive", "loop");
    }
    else if ("sep".equals(directiveName) && findSuperDirective(directive, "list", "items") == null) {
      return FreeMarkerBundle.message("no.matching.0.directive", "loop");
    }
    else if ("list".equals(directiveName) && directive instanceof FtlListDirective && !forCompletion) {
      // A #list that owns an #items child must not name a loop variable, and a #list without one
      // must name one.
      FtlDirective items = ContainerUtil.find(directive.getSubDirectives(), child -> FtlDirectiveType.isDirective(child, "items"));
      List<PsiElement> varNames = ((FtlListDirective)directive).getNameElements();

      if (items == null && varNames.isEmpty()) {
        return "'as' (loop variable name) missing";
      }
      else if (items != null && !varNames.isEmpty()) {
        return "The parent #list of the #items must not have \"as " + varNames.get(0).getText() + "\" parameter";
      }
    }
    else if ("noEscape".equalsIgnoreCase(directiveName)) {
      // The count starts at -1 for this noEscape. Each escape ancestor adds one and each noEscape
      // ancestor subtracts one, and the walk stops when the count reaches 0, meaning an escape is
      // left over. For example, the ancestors noEscape then escape give -2 then -1, so the check
      // fails.
      final int[] escapesCount = {-1};
      processParentDirectives(
        parent,
        (ftlDirective) -> {
          if (FtlDirectiveType.isDirective(ftlDirective, "escape")) {
            escapesCount[0]++;
          }
          else if (FtlDirectiveType.isDirective(ftlDirective, "noEscape")) {
            escapesCount[0]--;
          }

          return escapesCount[0] != 0;
        }
      );

      if (escapesCount[0] < 0) {
        return FreeMarkerBundle.message("no.matching.0.directive", "escape");
      }
    }
    else if ("ftl".equals(directiveName) && isNonInitialDirective(directive)) {
      return FreeMarkerBundle.message("ftl.should.start.file");
    }
    else if ("macro".equals(directiveName) || "function".equals(directiveName)) {
      if (isInsideMacroOrFunction(parent)) {
        return FreeMarkerBundle.message("macro.function.nesting");
      }
      return null;
    }
    else if (("fallback".equals(directiveName) || "nested".equals(directiveName)) &&
             findSuperDirective(parent, "macro") == null) {
      return FreeMarkerBundle.message("can.only.occur.inside", directiveName, "macro");
    }
    else if (("return".equals(directiveName) || "local".equals(directiveName)) &&
             findSuperDirective(parent, "function", "macro") == null) {
      return FreeMarkerBundle.message("can.only.occur.inside.or", "#ref", "function", "macro");
    }
    else if ("recover".equals(directiveName)) {
      if (!FtlDirectiveType.isDirective(parent, "attempt")) {
        return FreeMarkerBundle.message("recover.inside.attempt");
      }
      // Only the siblings before this #recover are scanned, so just the second and later #recover
      // are reported.
      for (FtlDirective subDirective : ((FtlDirective)parent).getSubDirectives()) {
        if (subDirective == directive) {
          break;
        }
        if (FtlDirectiveType.isDirective(subDirective, "recover")) {
          return FreeMarkerBundle.message("recover.once");
        }
      }
    }
    else if (!forCompletion && "attempt".equals(directiveName)) {
      for (FtlDirective subDirective : directive.getSubDirectives()) {
        if (FtlDirectiveType.isDirective(subDirective, "recover")) {
          return null;
        }
      }

      return FreeMarkerBundle.message("recover.expected");
    }

    // A lower-case built-in name is flagged in a camel-case file. In any other file, a name with
    // an upper-case letter is flagged.
    final boolean camelCase = FtlPsiUtil.isUsingCamelCase(directive.getContainingFtlFile());
    if (FtlDirectiveTokenType.getLowerCaseDirectiveNames().contains(directiveName) && camelCase ||
        !camelCase && StringUtil.hasUpperCaseChar(directiveName)) {
      return FreeMarkerBundle.message("error.mixing.camelcase.lowercase");
    }

    return null;
  }

  public static boolean isDisallowedBreak(String directiveName, FtlDirective directive) {
    // The search starts at the directive itself and climbs to the file, and any enclosing case,
    // default, list or items allows the break.
    return "break".equals(directiveName) &&
           findSuperDirective(directive, "case", "default", "list", "items") == null;
  }

  private static boolean isDisallowedContinue(String directiveName, FtlDirective directive) {
    if (!"continue".equals(directiveName)) {
      return false;
    }
    // The nearest enclosing #list or #items is taken.
    final FtlDirective loop = findSuperDirective(directive, "list", "items");
    if (loop == null) {
      return true;
    }
    // A #list without an 'as' loop variable does not count as a loop for continue, while #items
    // always does.
    return !"items".equals(loop.getDirectiveName()) && ((FtlListDirective)loop).getNameElements().isEmpty();
  }

  private static boolean isNonInitialDirective(FtlDirective directive) {
    // Any non-whitespace text before the directive's start offset means it is not the first thing
    // in the file.
    return StringUtil.isNotEmpty(directive.getContainingFile().getText().substring(0, directive.getTextRange().getStartOffset()).trim());
  }

  private static boolean isExcludedFromCompletion(String directiveName) {
    return "foreach".equals(directiveName);
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (element instanceof FtlDirective) {
          FtlDirective directive = (FtlDirective) element;

          PsiElement nameElement = directive.getStartTagNameElement();

          // Only directives with a start-tag name are checked.
          if (nameElement == null) return;

          // Each check below returns after reporting, so a directive gets at most one problem from
          // this block.
          if (directive.needsClosing() && !directive.isClosed()) {
            holder.registerProblem(nameElement, FreeMarkerBundle.message("unclosed.directive"));
            return;
          }

          PsiElement endName = directive.getEndTagNameElement();

          if (endName != null && !endName.textMatches(nameElement)) {
            // The end tag is reported with the expected start-tag name in quotes.
            holder.registerProblem(endName, '\'' + nameElement.getText() + "' expected");
            return;
          }

          // False is passed for forCompletion, so the #list and #attempt checks run here.
          String message = getWellformednessProblem(nameElement.getText(), directive, false);

          if (message != null) {
            holder.registerProblem(nameElement, message);
          }
        }

        // This check runs for macro calls independently of the directive checks above.
        if (element instanceof FtlMacro) {
          FtlMacro ftlMacro = (FtlMacro)element;
          List<FtlExpression> refs = ContainerUtil.findAll(ftlMacro.getChildren(), FtlExpression.class);
          // Only a call with exactly two expressions, a start name and an end name, is compared.
          if (refs.size() == 2) {
            // Spaces are stripped from both names before comparison, so "a . b" matches "a.b".
            String startText = refs.get(0).getText().replaceAll(" ", "");
            if (!startText.equals(refs.get(1).getText().replaceAll(" ", ""))) {
              holder.registerProblem(refs.get(1), FreeMarkerBundle.message("wrong.closing.directive.name"));
            }
            if (NON_ID_PATTERN.accepts(startText)) {
              // A start name that contains a non-identifier character is taken as a missing
              // closing bracket. The bracket reported is > for angle syntax and ] otherwise,
              // chosen by whether the call text starts with "<".
              holder.registerProblem(refs.get(1), PsiBundle.message("0.expected", ftlMacro.getText().startsWith("<") ? ">" : "]"));
            }
          }
        }
      }
    };
  }

  @Override
  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return FreeMarkerBundle.message("freemarker.inspections.group");
  }

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return FreeMarkerBundle.message("ftl.wellformedness.inspection");
  }

  @Override
  @NonNls
  @NotNull
  public String getShortName() {
    return "FtlWellformednessInspection";
  }

  private static boolean isInsideMacroOrFunction(PsiElement element) {
    // The processor returns false at the first macro or function ancestor, which stops the walk.
    // The walk then returns false, and the negation turns that into true.
    return !processParentDirectives(element, ftlXmlTag -> !FtlDirectiveType.isDirective(ftlXmlTag, "macro", "function"));
  }

  @Nullable
  private static FtlDirective findSuperDirective(PsiElement element, String... superDirectiveNames) {
    PsiElement parent = element;
    while (!(parent instanceof PsiFile)) {
      if (FtlDirectiveType.isDirective(parent, superDirectiveNames)) return (FtlDirective) parent;
      parent = parent.getParent();
    }

    return null;
  }

  /**
   * The element itself is included, and only FtlXmlTag ancestors are passed to the processor. The
   * walk returns false as soon as the processor does and true once the file is reached.
   */
  public static boolean processParentDirectives(PsiElement element, Processor<? super FtlXmlTag> processor) {
    PsiElement parent = element;
    while (!(parent instanceof PsiFile)) {
      if (parent instanceof FtlXmlTag && !processor.process((FtlXmlTag) parent)) return false;
      parent = parent.getParent();
    }

    return true;
  }
}
