/*
 * Links string arguments of named-query lookup calls to the named queries declared in persistence
 * facets, and offers those names for completion. A call qualifies when the string is argument 0 of
 * a method matched by one of the patterns below. getReferencesForInjectionHost evaluates the
 * argument to a string, collects the persistence facets of the host's module and its dependencies,
 * and wraps both in one QueryReference. That reference resolves, completes and renames by walking
 * each facet's merged queries through PersistenceRoleHolder. Resolving also records the matched
 * query's name text in myLocalName, which handleElementRename later reads.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.patterns.uast.UExpressionPattern;
import com.intellij.patterns.uast.UastPatterns;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.UastInjectionHostReferenceProvider;
import com.intellij.util.CommonProcessors;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UastUtils;

public class JpaQueryReferenceProvider extends UastInjectionHostReferenceProvider {
  /**
   * Matches an expression that is argument 0 of a createNamedQuery method defined in
   * javax.persistence.EntityManager.
   */
  private static final UExpressionPattern<UExpression,?> CREATE_NAMED_QUERY_PATTERN = UastPatterns.injectionHostUExpression().methodCallParameter(0,
                                                                                                                         PsiJavaPatterns.psiMethod().withName(
                                                                                                                           "createNamedQuery")
                                                                                                                           .definedInClass(
                                                                                                                             "javax.persistence.EntityManager"));
  /**
   * Hibernate Session.getNamedQuery. The next two patterns match the same method name on
   * SharedSessionContract and QueryProducer, so each declaring class is covered separately.
   */
  private static final UExpressionPattern<UExpression,?> GET_NAMED_QUERY_PATTERN = UastPatterns.injectionHostUExpression().methodCallParameter(0,
                                                                                                                         PsiJavaPatterns.psiMethod().withName(
                                                                                                                           "getNamedQuery")
                                                                                                                           .definedInClass(
                                                                                                                             "org.hibernate.Session"));
  private static final UExpressionPattern<UExpression,?> CREATE_NAMED_QUERY_PATTERN_2 = UastPatterns.injectionHostUExpression().methodCallParameter(0,
                                                                                                                         PsiJavaPatterns.psiMethod().withName(
                                                                                                                           "getNamedQuery")
                                                                                                                           .definedInClass(
                                                                                                                             "org.hibernate.SharedSessionContract"));
  private static final UExpressionPattern<UExpression,?> QUERY_PRODUCER = UastPatterns.injectionHostUExpression().methodCallParameter(0,
                                                                                                                         PsiJavaPatterns.psiMethod().withName(
                                                                                                                           "getNamedQuery")
                                                                                                                           .definedInClass(
                                                                                                                             "org.hibernate.query.QueryProducer"));
  /**
   * Spring JpaOperations methods whose first argument is the query name. Only the two listed
   * method names qualify.
   */
  private static final UExpressionPattern<UExpression,?> JPA_OPERTIONS_PATTERN = UastPatterns.injectionHostUExpression().methodCallParameter(0,
                                                                                                                             PsiJavaPatterns
                                                                                                                               .psiMethod()
                                                                                                                               .definedInClass(
                                                                                                                                 "org.springframework.orm.jpa.JpaOperations")
                                                                                                                               .withName(
                                                                                                                                 StandardPatterns.string().oneOf(
                                                                                                                                   "findByNamedQuery",
                                                                                                                                   "findByNamedQueryAndNamedParams")));
  /**
   * The hibernate3, hibernate4 and hibernate5 patterns differ only in the package of
   * HibernateOperations. Each accepts the same three finder method names.
   */
  private static final UExpressionPattern<UExpression,?> HIBERNATE_3_OPERATIONS_PATTERN = UastPatterns.injectionHostUExpression().methodCallParameter(0,
                                                                                                                             PsiJavaPatterns
                                                                                                                               .psiMethod()
                                                                                                                               .definedInClass(
                                                                                                                                 "org.springframework.orm.hibernate3.HibernateOperations")
                                                                                                                               .withName(
                                                                                                                                 StandardPatterns.string()
                                                                                                                                   .oneOf(
                                                                                                                                     "findByNamedQuery",
                                                                                                                                     "findByNamedQueryAndNamedParam",
                                                                                                                                     "findByNamedQueryAndValueBean")));
  private static final UExpressionPattern<UExpression,?> HIBERNATE_4_OPERATIONS_PATTERN = UastPatterns.injectionHostUExpression().methodCallParameter(0,
                                                                                                                             PsiJavaPatterns
                                                                                                                               .psiMethod()
                                                                                                                               .definedInClass(
                                                                                                                                 "org.springframework.orm.hibernate4.HibernateOperations")
                                                                                                                               .withName(
                                                                                                                                 StandardPatterns.string()
                                                                                                                                   .oneOf(
                                                                                                                                     "findByNamedQuery",
                                                                                                                                     "findByNamedQueryAndNamedParam",
                                                                                                                                     "findByNamedQueryAndValueBean")));
  private static final UExpressionPattern<UExpression,?> HIBERNATE_5_OPERATIONS_PATTERN = UastPatterns.injectionHostUExpression().methodCallParameter(0,
                                                                                                                             PsiJavaPatterns
                                                                                                                               .psiMethod()
                                                                                                                               .definedInClass(
                                                                                                                                 "org.springframework.orm.hibernate5.HibernateOperations")
                                                                                                                               .withName(
                                                                                                                                 StandardPatterns.string()
                                                                                                                                   .oneOf(
                                                                                                                                     "findByNamedQuery",
                                                                                                                                     "findByNamedQueryAndNamedParam",
                                                                                                                                     "findByNamedQueryAndValueBean")));

  /**
   * Matches when any one of the eight patterns matches. A new call site needs a pattern of its own
   * and an entry here.
   */
  public static final ElementPattern<UElement> ALL_PATTERNS = StandardPatterns.or(
    CREATE_NAMED_QUERY_PATTERN,
    QUERY_PRODUCER,
    GET_NAMED_QUERY_PATTERN,
    CREATE_NAMED_QUERY_PATTERN_2,
    JPA_OPERTIONS_PATTERN,
    HIBERNATE_3_OPERATIONS_PATTERN,
    HIBERNATE_4_OPERATIONS_PATTERN,
    HIBERNATE_5_OPERATIONS_PATTERN
  );

  @NotNull
  @Override
  public PsiReference[] getReferencesForInjectionHost(@NotNull UExpression uExpression, @NotNull final PsiLanguageInjectionHost host, @NotNull ProcessingContext context) {
    // With no module there are no facets to search, so no reference is produced and the empty
    // array is returned.
    final Module module = ModuleUtilCore.findModuleForPsiElement(host);
    if (module != null) {
      // Null when the expression's string value can't be computed. resolveQuery then treats it as
      // empty and finds nothing.
      final String queryName = UastUtils.evaluateString(uExpression);
      List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
      // Exactly one reference per host. The facet list is computed once here and reused by every
      // later resolve and completion call on this reference.
      return new PsiReference[] { new QueryReference(host, queryName, facets)};
    }
    return PsiReference.EMPTY_ARRAY;
  }

  public static abstract class QueryRelatedReference extends PsiReferenceBase<PsiElement> implements EmptyResolveMessageProvider, LocalQuickFixProvider {
    public QueryRelatedReference(PsiElement element) {
      // Passing false makes the reference hard, so an unresolved name is reported using
      // getUnresolvedMessagePattern.
      super(element, false);
    }

    @Override
    public LocalQuickFix[] getQuickFixes() {
      // No fixes are offered for an unresolved name. A subclass can override this to supply some.
      return LocalQuickFix.EMPTY_ARRAY;
    }
  }

  public static class QueryReference extends QueryRelatedReference {
    private final String myQueryName;
    private final List<? extends PersistenceFacet> myFacets;
    /**
     * Name text of the query found by the last successful resolveQuery. It stays null until then
     * and is read by handleElementRename.
     */
    private String myLocalName;

    public QueryReference(PsiElement element, String queryName, List<? extends PersistenceFacet> facets) {
      super(element);
      myQueryName = queryName;
      myFacets = facets;
    }

    @Nullable
    public PersistenceQuery resolveQuery() {
      // Returns before myLocalName is reset, so an empty or null name leaves any earlier value in
      // place.
      if (StringUtil.isEmpty(myQueryName)) return null;

      myLocalName = null;
      CommonProcessors.FindFirstProcessor<PersistenceQuery> processor = new CommonProcessors.FindFirstProcessor<PersistenceQuery>() {
        @Override
        public boolean process(PersistenceQuery persistenceQuery) {
          // Returns true, meaning keep going, for a query whose name differs. On a match
          // super.process stores the query and returns false, which stops the walk at the first
          // match.
          return !Comparing.equal(myQueryName, persistenceQuery.getName().getValue(), true) ||
                 super.process(persistenceQuery);
        }
      };
      final PersistenceRoleHolder roleHolder = PersistenceRoleHolder.getInstance(myElement.getProject());
      for (PersistenceFacet facet : myFacets) {
        // A false result ends the facet loop. Because the processor returns false only on a match,
        // a query in an earlier facet wins over one with the same name in a later facet.
        if (!roleHolder.processMergedQueries(facet, processor)) break;
      }
      PersistenceQuery query = processor.isFound() ? processor.getFoundValue() : null;
      if (query != null) {
        // Uses the name's raw string value, not its converted value, because rename compares it
        // against the literal's source text.
        myLocalName = query.getName().getStringValue();
      }
      return query;
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
      // Source text covered by the reference's range within the host element.
      final String text = getRangeInElement().substring(myElement.getText());
      // Keeps any prefix in front of the old name. For text "Order.byId" with myLocalName "byId",
      // renaming to "byCode" yields "Order.byCode". If the text is just "byId", the new name is
      // used unchanged. This needs myLocalName to have been set by an earlier successful resolve.
      newElementName =
        text.endsWith(myLocalName) && text.length() > myLocalName.length() ? text.substring(0, text.length() - myLocalName.length()) + newElementName : newElementName;
      return super.handleElementRename(newElementName);
    }

    @Override
    public PsiElement resolve() {
      PersistenceQuery persistenceQuery = resolveQuery();
      // Navigation target is the query's identifying PSI element, or null when nothing matched.
      return persistenceQuery == null ? null : persistenceQuery.getIdentifyingPsiElement();
    }

    @Override
    @NotNull
    public Object[] getVariants() {
      final ArrayList<LookupElement> result = new ArrayList<LookupElement>();
      // Returns true for every query so that every facet is walked in full. Names found in several
      // facets are each added, and unnamed queries are skipped.
      Processor<PersistenceQuery> processor = new Processor<PersistenceQuery>() {
        @Override
        public boolean process(PersistenceQuery persistenceQuery) {
          String name = persistenceQuery.getName().getValue();
          if (StringUtil.isNotEmpty(name)) {
            String query = persistenceQuery.getQuery().getValue();
            LookupElementBuilder lookupItem = LookupElementBuilder.create(name);
            if (StringUtil.isNotEmpty(query)) {
              final int maxDisplayChars = 30;
              // Strict less-than: a 45-character query shows its first 30 characters plus "...". A
              // query of exactly 30 characters also gets "..." appended.
              String text = query.length() < maxDisplayChars ? query : query.substring(0, maxDisplayChars) + "...";
              lookupItem = lookupItem.withTypeText(text);
            }
            result.add(lookupItem);
          }
          return true;
        }
      };
      final PersistenceRoleHolder holder = PersistenceRoleHolder.getInstance(myElement.getProject());
      for (PersistenceFacet facet : myFacets) {
        if (!holder.processMergedQueries(facet, processor)) break;
      }
      return result.toArray();
    }


    @Override
    @NotNull
    public String getUnresolvedMessagePattern() {
      // Message pattern with a placeholder, used to build the error text for an unresolved query
      // name.
      return JpaMessages.message("cannot.resolve.query.0");
    }
  }

}
