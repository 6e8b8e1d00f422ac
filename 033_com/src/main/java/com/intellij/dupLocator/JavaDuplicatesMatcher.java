/*
 * Finds statement sequences in candidate code fragments that duplicate a pattern statement
 * sequence, then extracts the pattern into a new method and replaces the duplicates with calls to
 * it. compare() must run first and return true. It prepares an extract-method processor for the
 * pattern, collects and filters matches, and stores them in myMatches, which extract() reads.
 * extract() edits a copy of the pattern, adding temporary local declarations for the extracted
 * parameters of the first match, so the copy's processor can settle the method's settings. It then
 * applies those settings to the pattern processor, which performs the extraction and rewrites
 * every match inside one write action.
 */
package com.intellij.dupLocator;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiBlockStatement;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiDeclarationStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLocalVariable;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.controlFlow.ControlFlowUtil;
import com.intellij.refactoring.extractMethod.JavaDuplicatesExtractMethodProcessor;
import com.intellij.refactoring.extractMethod.ParametrizedDuplicates;
import com.intellij.refactoring.introduceParameter.IntroduceParameterHandler;
import com.intellij.refactoring.util.duplicates.DuplicatesFinder;
import com.intellij.refactoring.util.duplicates.ExtractedParameter;
import com.intellij.refactoring.util.duplicates.Match;
import com.intellij.util.text.UniqueNameGenerator;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;

public class JavaDuplicatesMatcher {
  private static final Logger LOG = Logger.getInstance(JavaDuplicatesMatcher.class);

  /**
   * Statements to extract; compare() only proceeds when this is non-empty and its first element is
   * a PsiStatement.
   */
  private final PsiElement[] myPattern;
  /**
   * Element runs to search for duplicates; empty arrays are skipped, and the whole list is also
   * passed to the compatibility check.
   */
  private final List<PsiElement[]> myCandidates;
  /**
   * Null until compare() runs; extract() calls get(0) on it, so it needs at least one match.
   */
  private List<Match> myMatches;


  public JavaDuplicatesMatcher(PsiElement[] pattern, List<PsiElement[]> candidates) {
    myPattern = pattern;
    myCandidates = candidates;
  }

  /**
   * Returns true only when at least one match survives every filter below.
   */
  public boolean compare() {
    if (myPattern.length == 0 || !(myPattern[0] instanceof PsiStatement)) {
      return false;
    }
    final JavaDuplicatesExtractMethodProcessor processor =
      new JavaDuplicatesExtractMethodProcessor(myPattern, JavaDuplicatesPresentation.REFACTORING_NAME);
    // If preparation fails, myMatches is left unassigned and no search happens.
    if (!processor.prepare(false)) {
      return false;
    }

    // A set, so candidates in the same code fragment trigger only one search: two candidate runs
    // inside one method body give a single fragment.
    final Set<PsiElement> codeFragments = StreamEx.of(myCandidates)
      .filter(elements -> elements.length != 0)
      .map(elements -> ControlFlowUtil.findCodeFragment(elements[0]))
      .toSet();

    final DuplicatesFinder duplicatesFinder = processor.createDuplicatesFinder();
    myMatches = new ArrayList<>();
    for (PsiElement codeFragment : codeFragments) {
      final List<Match> matches = duplicatesFinder.findDuplicates(codeFragment);
      myMatches.addAll(matches);
    }
    final PsiFile patternFile = myPattern[0].getContainingFile();
    final Module patternModule = ModuleUtilCore.findModuleForPsiElement(patternFile);

    // Matches in the pattern's own file are kept. Those in another module are dropped. Those in
    // another file of the same module are kept only if the extracted method can be static. Two
    // files with no module both give null and count as the same module.
    myMatches.removeIf(match -> {
      final PsiFile matchFile = match.getMatchStart().getContainingFile();
      if (matchFile == patternFile) {
        return false;
      }
      if (patternModule != ModuleUtilCore.findModuleForPsiElement(matchFile)) {
        return true;
      }
      return !processor.isCanBeStatic();
    });

    // Narrows the matches further to those whose extracted parameters are compatible with the
    // pattern and candidates.
    myMatches = ExtractedParameter.getCompatibleMatches(myMatches, myPattern, myCandidates);

    return !myMatches.isEmpty();
  }

  /**
   * Precondition: compare() returned true; otherwise myMatches is null or empty and
   * createParameterDeclarations fails.
   */
  public void extract() {
    final Project project = myPattern[0].getProject();
    final PsiElementFactory factory = JavaPsiFacade.getElementFactory(project);

    // The copy is what gets edited with temporary declarations and renamed usages, while the
    // pattern stays untouched until the write action.
    PsiElement[] elementsInCopy = IntroduceParameterHandler.getElementsInCopy(project, myPattern[0].getContainingFile(), myPattern);
    PsiCodeBlock blockInCopy = wrapWithCodeBlock(elementsInCopy, factory);

    // A code block's children start and end with its braces; slicing them off leaves the wrapped
    // statements. The assertion demands at least one child between the braces.
    elementsInCopy = blockInCopy.getChildren();
    LOG.assertTrue(elementsInCopy.length > 2, "block length is too small");
    elementsInCopy = Arrays.copyOfRange(elementsInCopy, 1, elementsInCopy.length - 1);

    // Built while the copy still mirrors the pattern node for node, before any usage in it is
    // renamed.
    final Map<PsiVariable, PsiVariable> copyToPatternVariablesMapping = collectVariablesMapping(myPattern, elementsInCopy);

    final JavaDuplicatesExtractMethodProcessor patternProcessor =
      new JavaDuplicatesExtractMethodProcessor(myPattern, JavaDuplicatesPresentation.REFACTORING_NAME);
    if (!patternProcessor.prepare(true)) {
      return;
    }

    final Map<PsiLocalVariable, ExtractedParameter> parameterDeclarations =
      createParameterDeclarations(elementsInCopy, blockInCopy, patternProcessor, project);

    // Each temporary local maps to itself, so applyFrom can translate references to it; the
    // previous value returned by put is ignored.
    parameterDeclarations.keySet().forEach(freshlyDeclaredParameter -> {
      PsiVariable variable =
        copyToPatternVariablesMapping.put(freshlyDeclaredParameter, freshlyDeclaredParameter);
    });

    // Works on the copied statements, which now refer to the temporary locals declared just ahead
    // of them.
    final JavaDuplicatesExtractMethodProcessor copyProcessor =
      new JavaDuplicatesExtractMethodProcessor(elementsInCopy, JavaDuplicatesPresentation.REFACTORING_NAME);
    if (!copyProcessor.prepare(true)) {
      return;
    }

    // Tests take the defaults, a private method named "newMethod". Otherwise cancelling the dialog
    // returns before anything in the pattern changes.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      copyProcessor.applyDefaults("newMethod", PsiModifier.PRIVATE);
    }
    else {
      if (!copyProcessor.showDialog()) {
        return;
      }
    }

    // Transfers the settings chosen on the copy to the pattern processor, translating copy
    // variables through the mapping.
    patternProcessor.applyFrom(copyProcessor, copyToPatternVariablesMapping);
    patternProcessor.putExtractedParameters(parameterDeclarations);

    // Every PSI modification below happens in this single write action.
    WriteAction.run(() -> {
      for (Map.Entry<PsiLocalVariable, ExtractedParameter> entry : parameterDeclarations.entrySet()) {
        final PsiLocalVariable localVariable = entry.getKey();
        final String name = localVariable.getName();
        final Set<PsiExpression> usages = entry.getValue().myPatternUsages;
        // Each pattern usage of an extracted value is replaced by the name given to that parameter
        // before the method is extracted.
        for (PsiExpression expression : usages) {
          LOG.assertTrue(name != null, "replace local variable name");
          expression.replace(factory.createExpressionFromText(name, expression));
        }
      }

      patternProcessor.doExtract();
      patternProcessor.updateStaticModifier(myMatches);
      // Keyed by the first match's pattern usage expressions. Each match's parameters are looked
      // up by their own pattern usage, and the assertion expects every lookup to hit.
      final Map<PsiExpression, PsiLocalVariable> patternToParameter = new THashMap<>();
      for (Map.Entry<PsiLocalVariable, ExtractedParameter> entry : parameterDeclarations.entrySet()) {
        patternToParameter.put(entry.getValue().myPattern.getUsage(), entry.getKey());
      }
      for (Match match : myMatches) {
        final List<ExtractedParameter> matchedParameters = match.getExtractedParameters();
        for (ExtractedParameter matchedParameter : matchedParameters) {
          final PsiLocalVariable localVariable = patternToParameter.get(matchedParameter.myPattern.getUsage());
          LOG.assertTrue(localVariable != null, "match local variable");
          final DuplicatesFinder.Parameter parameter = new DuplicatesFinder.Parameter(localVariable, matchedParameter.myType);
          // Binds the candidate's expression to the parameter so processMatch passes it as the
          // argument at that duplicate.
          final boolean ok = match.putParameter(parameter, matchedParameter.myCandidate.getUsage());
          LOG.assertTrue(ok, "put matched parameter");
        }
        patternProcessor.processMatch(match);
      }
    });
  }

  /**
   * The callback receives (pattern, copy) but the map is keyed copy to pattern. The other two
   * callbacks exclude nothing and record nothing.
   */
  private static Map<PsiVariable, PsiVariable> collectVariablesMapping(@NotNull PsiElement[] pattern,
                                                                      @NotNull PsiElement[] copy) {
    final Map<PsiVariable, PsiVariable> mapping = new THashMap<>();

    ParametrizedDuplicates.collectCopyMapping(pattern,
                                              copy,
                                              unused -> false,
                                              (unused1, unused2) -> {},
                                              (patternVar, copyVar) -> {
                                                PsiVariable variable = mapping.put(copyVar, patternVar);
                                              });
    return mapping;
  }

  /**
   * Takes the parameter list of the first match only. For each parameter it inserts a declaration
   * at the top of the copied block, before its first statement. For example, type int with usage
   * text a + 1 and no suggested name gives "int p = a + 1;", with p made unique by the generator
   * if it is taken. It then renames the matching usages in the copy.
   */
  @NotNull
  private Map<PsiLocalVariable, ExtractedParameter> createParameterDeclarations(PsiElement[] elementsInCopy,
                                                                                PsiCodeBlock blockInCopy,
                                                                                JavaDuplicatesExtractMethodProcessor processor,
                                                                                Project project) {
    final List<ExtractedParameter> parameters = myMatches.get(0).getExtractedParameters();

    final Map<PsiLocalVariable, ExtractedParameter> parameterDeclarations = new THashMap<>();
    if (!parameters.isEmpty()) { //create temp local variable decls
      final UniqueNameGenerator generator = processor.getParameterNameGenerator(elementsInCopy[0]);
      final Map<PsiExpression, String> patternUsageReplacements = new THashMap<>();
      final PsiElementFactory factory = JavaPsiFacade.getElementFactory(project);
      for (ExtractedParameter parameter : parameters) {

        final PsiExpression patternUsage = parameter.myPattern.getUsage();

        final String usageText = patternUsage.getText();
        final PsiExpression exprInCopy = factory.createExpressionFromText(usageText, blockInCopy);

        final SuggestedNameInfo info =
          JavaCodeStyleManager.getInstance(project).suggestVariableName(VariableKind.PARAMETER, null, exprInCopy, null);
        // Falls back to "p" when the code style manager suggests no names.
        final String parameterName = generator.generateUniqueName(info.names.length > 0 ? info.names[0] : "p");

        final String declarationText =
          parameter.myType.getCanonicalText() + " " + parameterName + " = " + usageText + ";";

        PsiDeclarationStatement paramDeclaration = (PsiDeclarationStatement)factory.createStatementFromText(declarationText, blockInCopy);
        // The returned element is the statement actually in the tree, so the declared variable is
        // read from it rather than from the template.
        paramDeclaration = (PsiDeclarationStatement)blockInCopy.addBefore(paramDeclaration, elementsInCopy[0]);
        final PsiLocalVariable localVariable = (PsiLocalVariable)paramDeclaration.getDeclaredElements()[0];
        parameterDeclarations.put(localVariable, parameter);

        // Every pattern usage of this parameter maps to the same name; positions in the copy are
        // found later by a parallel walk.
        for (PsiExpression expression : parameter.myPatternUsages) {
          patternUsageReplacements.put(expression, parameterName);
        }
      }

      replaceUsages(elementsInCopy, patternUsageReplacements, factory);
    }
    return parameterDeclarations;
  }

  /**
   * Requires a non-empty run of contiguous siblings. Builds "{}", copies the run into it, inserts
   * the block before the run, then deletes the originals. It returns the block inside the inserted
   * statement, not the template's.
   */
  @NotNull
  private static PsiCodeBlock wrapWithCodeBlock(PsiElement[] elements, PsiElementFactory factory) {
    final PsiElement parent = elements[0].getParent();
    PsiBlockStatement statement = (PsiBlockStatement)factory.createStatementFromText("{}", parent);
    statement.getCodeBlock().addRange(elements[0], elements[elements.length - 1]);
    statement = (PsiBlockStatement)parent.addBefore(statement, elements[0]);
    parent.deleteChildRange(elements[0], elements[elements.length - 1]);

    return statement.getCodeBlock();
  }

  /**
   * Collects every target first and replaces afterwards, so the tree is not changed while it is
   * being walked.
   */
  private void replaceUsages(PsiElement[] elements, Map<PsiExpression, String> patternUsageReplacements, PsiElementFactory factory) {
    final Map<PsiExpression, String> usagesToReplace = new THashMap<>();

    collectUsages(elements, myPattern, patternUsageReplacements, usagesToReplace);

    for (Map.Entry<PsiExpression, String> entry : usagesToReplace.entrySet()) {
      final PsiExpression expression = entry.getKey();
      final String name = entry.getValue();
      final PsiExpression replacement = factory.createExpressionFromText(name, expression);
      expression.replace(replacement);
    }
  }

  /**
   * Walks copy and pattern in parallel by index. Filtering first keeps whitespace and comments
   * from shifting positions, and the assertion checks that the two still line up.
   */
  private static void collectUsages(PsiElement[] elements,
                                    PsiElement[] pattern,
                                    Map<PsiExpression, String> patternUsageReplacements,
                                    Map<PsiExpression, String> usagesToReplace) {
    elements = skipWhitespacesAndComments(elements);
    pattern = skipWhitespacesAndComments(pattern);

    LOG.assertTrue(elements.length == pattern.length, "length in collectUsages");

    for (int i = 0; i < elements.length; i++) {
      collectUsages(elements[i], pattern[i], patternUsageReplacements, usagesToReplace);
    }
  }

  private static void collectUsages(PsiElement element,
                                    PsiElement pattern,
                                    Map<PsiExpression, String> patternUsageReplacements,
                                    Map<PsiExpression, String> usagesToReplace) {
    // Stops descending at a replaced expression, since replacing it also covers everything nested
    // inside it.
    if (element instanceof PsiExpression && pattern instanceof PsiExpression) {
      final String replacementName = patternUsageReplacements.get(pattern);
      if (replacementName != null) {
        usagesToReplace.put((PsiExpression)element, replacementName);
        return;
      }
    }

    collectUsages(element.getChildren(), pattern.getChildren(), patternUsageReplacements, usagesToReplace);
  }

  @NotNull
  private static PsiElement[] skipWhitespacesAndComments(@NotNull PsiElement[] pattern) {
    // Filters at every depth using DuplicatesFinder's rules, so the pattern and the copy are
    // trimmed the same way.
    return DuplicatesFinder.getDeeplyFilteredElements(pattern);
  }
}
