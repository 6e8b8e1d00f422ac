/*
 * Injects a query language into string literals in the value or countQuery attribute of the Spring
 * Data JPA Query annotation. SQL is used when nativeQuery is true, and the Spring Data QL language
 * otherwise. getLanguagesToInject gathers the literal hosts for a context, which is either one
 * literal or the literal operands of a concatenation. It registers a single query injection across
 * all of them, leaving out the SpEL ranges that SpringElTemplateParser finds, and injects Spring
 * EL into each of those ranges separately. Last, it stores a persistence model on the first host.
 */
package com.intellij.spring.data.commons.ql;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jpa.DefaultQlModel;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.spring.data.commons.ql.domain.SpringDataDomainModel;
import com.intellij.spring.data.commons.ql.language.SpringDataQLLanguage;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.el.SpringELLanguage;
import com.intellij.spring.el.SpringElTemplateParser;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.TextRangeUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UAnnotationUtils;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.ULiteralExpression;
import org.jetbrains.uast.UPolyadicExpression;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastLiteralUtils;

public class SpringDataQLInjector implements MultiHostInjector {

  /**
   * Qualified names are matched against getQualifiedName in isQueryAnnotation; only annotations
   * listed here get the injection.
   */
  public static final Set<String> QUERY_ANNOTATIONS = ContainerUtil.immutableSet("org.springframework.data.jpa.repository.Query");

  @NotNull
  @Override
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    // Every element is offered to this injector; getInjectionHostsForContext narrows that down to
    // literal hosts.
    return Collections.singletonList(PsiElement.class);
  }

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {
    // Host collection runs before the project-level Spring and Spring Data checks; if it finds
    // nothing, the method returns at once.
    Iterator<PsiLanguageInjectionHost> operands = getInjectionHostsForContext(context).iterator();
    if (!operands.hasNext()) return;

    Project project = context.getProject();
    if (!SpringCommonUtils.hasSpringFacets(project)) {
      return;
    }

    if (!SpringDataUtil.hasSpringDataSupport(project)) return;

    // The annotation check and the language choice use only the first host; the remaining operands
    // come from the same concatenation.
    final PsiLanguageInjectionHost theFirstHost = operands.next();
    if (!isQueryAnnotationHost(theFirstHost)) {
      return;
    }

    Language languageToInject = getLanguageToInject(theFirstHost);
    final Map<PsiLanguageInjectionHost, List<TextRange>> spElTextRangeMap = new HashMap<>();
    final MultiHostRegistrar qlHostRegistrar = registrar.startInjecting(languageToInject);
    // The first host is put back in front of the remaining operands, so every host, in order,
    // feeds one injected query document.
    final Iterator<PsiLanguageInjectionHost> hostIterator = ContainerUtil.concatIterators(Collections.singleton(theFirstHost).iterator(), operands);
    while (hostIterator.hasNext()) {
      final PsiLanguageInjectionHost operand = hostIterator.next();
      final String text = operand.getText();
      // Both the SpEL ranges and valueTextRange are offsets inside the host's full text, quotes
      // included, so the two can be compared directly.
      final List<TextRange> spElTextRanges = SpringElTemplateParser.parse(text);
      if (spElTextRanges.size() != 0) {
        spElTextRangeMap.put(operand, spElTextRanges);
      }
      final TextRange valueTextRange = ElementManipulators.getValueTextRange(operand);
      // Example: with a value range of [1,20) and one SpEL range of [10,15), the query pieces are
      // [1,10) and [15,20), and each becomes its own place.
      final List<TextRange> qlRanges = TextRangeUtil.excludeRanges(valueTextRange, spElTextRanges);
      for (TextRange qlRange : qlRanges) {
        // A suffix is added only when this piece ends where a SpEL range begins. A piece ending
        // "u.id = ?" gets "0", giving "?0"; a piece ending "u.id = :" gets "SpEl", giving ":SpEl".
        final String suffix = hasSpElTextRangeInPosition(qlRange.getEndOffset(), spElTextRanges) ? getSuffixString(text, qlRange) : null;
        qlHostRegistrar.addPlace(null, suffix, operand, qlRange);
      }

      final TextRange lastSpEL = ContainerUtil.getLastItem(spElTextRanges);
      // when the value ends with a SpEL fragment, add an empty place right after it
      if (lastSpEL != null && lastSpEL.getEndOffset() == valueTextRange.getEndOffset()) {
        qlHostRegistrar.addPlace(null, null, operand, TextRange.from(lastSpEL.getEndOffset(), 0));
      }
    }
    // Every addPlace call has to happen before doneInjecting; only after that does the registrar
    // start the separate Spring EL injections.
    qlHostRegistrar.doneInjecting();

    for (Map.Entry<PsiLanguageInjectionHost, List<TextRange>> rangeEntry : spElTextRangeMap.entrySet()) {
      final PsiLanguageInjectionHost host = rangeEntry.getKey();
      for (TextRange textRange : rangeEntry.getValue()) {
        // Each SpEL range is a separate injection, so the fragments are parsed apart from one
        // another and from the query.
        registrar.startInjecting(SpringELLanguage.INSTANCE)
          .addPlace(null, null, host, textRange)
          .doneInjecting();
      }
    }

    // The model is set again on each call and is stored only on the first host, under
    // QlFile.PERSISTENCE_MODEL_KEY.
    theFirstHost.putUserData(QlFile.PERSISTENCE_MODEL_KEY, getQlModel(theFirstHost));
  }

  private static StreamEx<PsiLanguageInjectionHost> getInjectionHostsForContext(final PsiElement context) {
    // The context can be a host itself, or an element whose first child is a host, such as a
    // concatenation expression.
    if (context instanceof PsiLanguageInjectionHost || context.getFirstChild() instanceof PsiLanguageInjectionHost) {
      final UExpression uElement = UastContextKt.toUElement(context, UExpression.class);
      if (uElement == null) {
        return StreamEx.empty();
      }

      // For a concatenation, each literal operand that maps to a valid host is returned once, in
      // operand order; non-literal operands are dropped.
      if (uElement instanceof UPolyadicExpression) {
        return StreamEx.of(((UPolyadicExpression)uElement).getOperands())
          .select(ULiteralExpression.class)
          .map(UastLiteralUtils::getPsiLanguageInjectionHost)
          .nonNull()
          .filter(PsiLanguageInjectionHost::isValidHost)
          .distinct();
      }

      // A single literal counts only when it is not inside a concatenation and its host is the
      // context itself. A concatenated literal given as the context therefore yields nothing, so
      // its parts are injected once, through the whole expression.
      if (uElement instanceof ULiteralExpression && !(uElement.getUastParent() instanceof UPolyadicExpression)) {
        final PsiLanguageInjectionHost host = UastLiteralUtils.getPsiLanguageInjectionHost((ULiteralExpression)uElement);
        if (host == context && host.isValidHost()) {
          return StreamEx.of(host);
        }
      }
    }

    return StreamEx.empty();
  }

  /**
   * Accepts a host in the unnamed attribute, in value, or in countQuery of a listed annotation,
   * and only outside the default project; every other attribute or host returns false.
   */
  public boolean isQueryAnnotationHost(@NotNull PsiElement host) {
    if (host instanceof PsiLanguageInjectionHost) {
      final Pair<PsiAnnotation, String> annotationEntry = UAnnotationUtils.getContainingAnnotationEntry(UastContextKt.toUElement(host));
      if (annotationEntry != null) {
        final String annotationParamName = annotationEntry.getSecond();
        if (annotationParamName == null || PsiAnnotation.DEFAULT_REFERENCED_METHOD_NAME.equals(annotationParamName) || "countQuery".equals(annotationParamName)) {
          final PsiAnnotation annotation = annotationEntry.getFirst();
          return !annotation.getProject().isDefault() && isQueryAnnotation(annotation);
        }
      }
    }
    return false;
  }

  private static boolean isQueryAnnotation(@NotNull PsiAnnotation psiAnnotation) {
    return QUERY_ANNOTATIONS.contains(psiAnnotation.getQualifiedName());
  }

  private static Language getLanguageToInject(PsiLanguageInjectionHost host) {
    return isNativeQuery(host) ? SqlLanguage.INSTANCE : SpringDataQLLanguage.INSTANCE;
  }

  /**
   * A missing nativeQuery attribute, a value that does not resolve to a Boolean, and false all
   * select the QL language.
   */
  private static boolean isNativeQuery(PsiLanguageInjectionHost host) {
    final Pair<PsiAnnotation, String> annotationEntry = UAnnotationUtils.getContainingAnnotationEntry(UastContextKt.toUElement(host));
    if (annotationEntry == null) {
      return false;
    }
    final PsiAnnotation annotation = annotationEntry.getFirst();
    if (annotation.getProject().isDefault()) {
      return false;
    }

    final PsiAnnotationMemberValue nativeQueryMemberValue = annotation.findAttributeValue("nativeQuery");
    if (nativeQueryMemberValue == null) {
      return false;
    }
    final Boolean value = JamCommonUtil.getObjectValue(nativeQueryMemberValue, Boolean.class);
    return value != null && value;
  }

  @NotNull
  private static String getSuffixString(String text, TextRange qlRange) {
    // Trimming makes trailing whitespace irrelevant, so a piece ending in "? " still counts as
    // ending with "?".
    return qlRange.substring(text).trim().endsWith("?") ? "0" : "SpEl";
  }

  @NotNull
  private static QlModel getQlModel(PsiElement host) {
    // The module and the domain model come from the original element, not from the host. A JPA
    // facet on the module selects DefaultQlModel; otherwise SpringDataDomainModel is used.
    final PsiElement originalElement = host.getOriginalElement();
    final Module module = ModuleUtilCore.findModuleForPsiElement(originalElement);
    if (module != null && JpaUtil.getJpaFacet(module) != null) {
      return new DefaultQlModel(false, module);
    }
    return new SpringDataDomainModel(originalElement);
  }

  /**
   * The offset matches if it lies in any SpEL range, with the start included and the end excluded;
   * an empty list returns false.
   */
  private static boolean hasSpElTextRangeInPosition(int offset, List<TextRange> spElTextRanges) {
    for (TextRange range : spElTextRanges) {
      if (range.contains(offset)) return true;
    }
    return false;
  }

  static {
    // touch the language instance when the class is loaded
    SpringDataQLLanguage.INSTANCE.getDisplayName();
  }
}
