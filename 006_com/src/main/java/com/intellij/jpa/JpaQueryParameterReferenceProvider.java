/*
 * Links the parameter name passed to query-binding calls (JPA and Hibernate setters, Spring
 * HibernateOperations named-param finders, JDBC PreparedStatement setters) to the parameter
 * declarations inside the query those calls act on. getReferencesForInjectionHost evaluates the
 * name expression and wraps it in a QueryParameterReference that shares the provider's single
 * ResolveHelper. On first use the reference asks the helper to collect one name-to-element map per
 * query it can reach and caches that list. resolve then looks the name up in those maps, and
 * getVariants offers the names that every map has in common.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.database.script.QueryParametersProvider;
import com.intellij.jam.JamAttributeElement;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.util.UastJpaQueryParameterResolverHelper;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.patterns.uast.UExpressionPattern;
import com.intellij.patterns.uast.UastPatterns;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.UastInjectionHostReferenceProvider;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastUtils;

public class JpaQueryParameterReferenceProvider extends UastInjectionHostReferenceProvider {
  /**
   * Matches an injection-host expression passed as the first argument of setParameter declared in
   * javax.persistence.Query.
   */
  private final static UExpressionPattern<UExpression, ?> QUERY_PATTERN = UastPatterns.injectionHostUExpression()
                                                                                   .methodCallParameter(0, PsiJavaPatterns.psiMethod().withName("setParameter").definedInClass("javax.persistence.Query"));
  /**
   * The same first-argument rule, widened to the listed typed setters declared in
   * org.hibernate.Query.
   */
  private final static UExpressionPattern<UExpression, ?> HIBERNATE_QUERY_PATTERN = UastPatterns.injectionHostUExpression()
                                                                                           .methodCallParameter(0,
                                                                                                                PsiJavaPatterns.psiMethod()
                                                                                                                               .withName(StandardPatterns.string().oneOf(
                                                                                                                                 "setParameter", "setParameterList", "setProperties",
                                                                                                                                 "setString", "setCharacter", "setBoolean", "setByte",
                                                                                                                                 "setShort", "setInteger", "setLong", "setFloat",
                                                                                                                                 "setDouble", "setBinary", "setText", "setSerializable",
                                                                                                                                 "setLocale", "setBigDecimal", "setBigInteger",
                                                                                                                                 "setDate", "setTime", "setTimestamp", "setCalendar",
                                                                                                                                 "setCalendarDate", "setEntity"
                                                                                                                               )).definedInClass("org.hibernate.Query"));
  /**
   * Index 1 selects the second argument, so for these finders the first argument is free to be the
   * query, which processPossibleQueryElementsByParameter then inspects.
   */
  private final static UExpressionPattern<UExpression, ?> HIBERNATE3_OPERATIONS__PATTERN = UastPatterns.injectionHostUExpression()
                                                                                        .methodCallParameter(1,
                                                                                                             PsiJavaPatterns.psiMethod()
                                                                                                                            .definedInClass(
                                                                                                                              "org.springframework.orm.hibernate3.HibernateOperations")
                                                                                                                            .withName(StandardPatterns.string().oneOf(
                                                                                                                              "findByNamedQueryAndNamedParam",
                                                                                                                              "findByNamedParam"
                                                                                                                            )));

  /**
   * Same shape as the hibernate3 pattern, for the hibernate4 HibernateOperations interface.
   */
  private final static UExpressionPattern<UExpression, ?> HIBERNATE4_OPERATIONS__PATTERN = UastPatterns.injectionHostUExpression()
                                                                                        .methodCallParameter(1,
                                                                                                             PsiJavaPatterns.psiMethod()
                                                                                                                            .definedInClass(
                                                                                                                              "org.springframework.orm.hibernate4.HibernateOperations")
                                                                                                                            .withName(StandardPatterns.string().oneOf(
                                                                                                                              "findByNamedQueryAndNamedParam",
                                                                                                                              "findByNamedParam"
                                                                                                                            )));

  /**
   * Same shape again, for the hibernate5 HibernateOperations interface.
   */
  private final static UExpressionPattern<UExpression, ?> HIBERNATE5_OPERATIONS__PATTERN = UastPatterns.injectionHostUExpression()
                                                                                        .methodCallParameter(1,
                                                                                                             PsiJavaPatterns.psiMethod()
                                                                                                                            .definedInClass(
                                                                                                                              "org.springframework.orm.hibernate5.HibernateOperations")
                                                                                                                            .withName(StandardPatterns.string().oneOf(
                                                                                                                              "findByNamedQueryAndNamedParam",
                                                                                                                              "findByNamedParam"
                                                                                                                            )));
  
  /**
   * Here the name is the first argument, so it is the call's own first argument, and the
   * first-argument shortcut in ResolveHelper never applies.
   */
  private final static UExpressionPattern<UExpression, ?> PREPARED_STATEMENT_PATTERN = UastPatterns.injectionHostUExpression()
    .methodCallParameter(0, PsiJavaPatterns.psiMethod()
                                           .withName(StandardPatterns.string().oneOf(
                                             "setNull", "setBoolean", "setByte", "setShort", "setInt", "setLong", "setFloat",
                                             "setDouble", "setBigDecimal", "setString", "setBytes", "setDate", "setTime",
                                             "setTimestamp", "setAsciiStream", "setUnicodeStream", "setBinaryStream", "setObject",
                                             "setCharacterStream", "setRef", "setBlob", "setClob", "setArray", "setDate", "setTime",
                                             "setTimestamp", "setNull", "setURL", "setRowId", "setNString", "setNCharacterStream", 
                                             "setNClob", "setClob", "setBlob", "setNClob", "setSQLXML"
                                           )).definedInClass("java.sql.PreparedStatement"));

  /**
   * An expression matches when any one of the six patterns above matches it.
   */
  @SuppressWarnings("StaticPseudoFunctionalStyleMethod")
  public static final ElementPattern<UElement> ALL_PATTERNS = StandardPatterns.or(QUERY_PATTERN, HIBERNATE_QUERY_PATTERN, HIBERNATE3_OPERATIONS__PATTERN, HIBERNATE4_OPERATIONS__PATTERN, HIBERNATE5_OPERATIONS__PATTERN, PREPARED_STATEMENT_PATTERN);
  /**
   * One helper per provider instance, handed to every reference this provider creates.
   */
  private final ResolveHelper myHelper = new ResolveHelper();

  /**
   * Adjusts the UAST resolver so that injected query files give their parameters through a
   * language extension, the call's first argument is tried as the query, and named-query
   * references are followed to annotation or XML definitions.
   */
  public static class ResolveHelper extends UastJpaQueryParameterResolverHelper {

    @Override
    protected boolean addParamMap(@NotNull PsiFile file, List<Map<String, PsiElement>> mapList, Ref<Boolean> unparsableQueryFound) {
      // A false return tells the caller this file was not handled because its language has no
      // QueryParametersProvider.
      final QueryParametersProvider<PsiFile> provider = QueryParametersProvider.EXTENSION.forLanguage(file.getLanguage());
      if (provider == null) return false;
      // A null parameter map is skipped, yet the method still returns true because the file was
      // handled.
      ContainerUtil.addIfNotNull(mapList, provider.getParameters(file));
      // The flag is only decided while the Ref is still null, so the first file that sets it fixes
      // the answer for the whole search.
      if (unparsableQueryFound.isNull()) {
        // The user data may be absent, which leaves the Ref null unless the error check below sets
        // it, so a later file can still decide.
        unparsableQueryFound.set(file.getUserData(InjectedLanguageUtil.FRANKENSTEIN_INJECTION));
        // non-frankenstein injection with error is still valid, but parsability isn't
        if (PsiTreeUtil.hasErrorElements(file)) unparsableQueryFound.set(true);
      }
      return true;
    }

    @Override
    public boolean processPossibleQueryElementsByParameter(PsiElement parameter,
                                                            List<Map<String, PsiElement>> mapList,
                                                            Ref<Boolean> unparsableQueryFound) {
      // Without an enclosing call there is no argument to treat as the query, so the superclass
      // search is not attempted either.
      final UCallExpression callExpression = UastUtils.findContaining(parameter, UCallExpression.class);
      if (callExpression == null) {
        return false;
      }
      // The first argument is a candidate query only when it is not the parameter itself, which is
      // checked through the UAST form of the parameter.
      final List<UExpression> arguments = callExpression.getValueArguments();
      final UExpression firstArgument = ContainerUtil.getFirstItem(arguments);
      // For findByNamedParam(query, "id", value) the first argument is tried with a visited set
      // started from the parameter. If that yields nothing, control falls through to the
      // superclass search.
      if (firstArgument != null &&
          !Objects.equals(firstArgument, UastContextKt.toUElement(parameter)) &&
          processPossibleQueryElement(arguments.get(0).getSourcePsi(), mapList, initialVisitedElements(parameter),
                                      unparsableQueryFound)) {
        return true;
      }

      return super.processPossibleQueryElementsByParameter(parameter, mapList, unparsableQueryFound);
    }

    @Override
    protected boolean processPossibleQueryElement(PsiElement element,
                                                  List<Map<String, PsiElement>> mapList,
                                                  Collection<PsiElement> visitedElements,
                                                  Ref<Boolean> unparsableQueryFound) {
      // XML elements go straight to the named-query lookup without the superclass handling, and
      // the visited set is not consulted.
      if (element instanceof XmlElement) {
        return addParamMapsByQueryElement(element, mapList, unparsableQueryFound);
      }
      return super.processPossibleQueryElement(element, mapList, visitedElements, unparsableQueryFound);
    }

    @Override
    protected boolean addParamMapsByQueryElement(@NotNull PsiElement element, List<Map<String, PsiElement>> mapList, Ref<Boolean> unparsableQueryFound) {
      final JpaQueryReferenceProvider.QueryReference ref = JpaUtil.findReferenceOfType(element.getReferences(), JpaQueryReferenceProvider.QueryReference.class);
      final PersistenceQuery query = ref == null ? null : ref.resolveQuery();
      final GenericValue<String> queryElement = query == null ? null : query.getQuery();
      if (queryElement instanceof JamAttributeElement) {
        final PsiAnnotationMemberValue value = ((JamAttributeElement)queryElement).getPsiElement();
        // An annotation value that names a constant or field is followed through
        // addParameterMapsByQueryReference with a fresh visited set.
        if (value instanceof PsiReferenceExpression) {
          addParameterMapsByQueryReference((PsiReferenceExpression)value, mapList, initialVisitedElements(element), unparsableQueryFound);
        }
        else if (value instanceof PsiExpression) {
          // For any other expression the first literal found is fed back into this method, so it
          // passes through the same reference lookup.
          final PsiLiteralExpression literal = getFirstLiteral((PsiExpression)value);
          if (literal != null) {
            addParamMapsByQueryElement(literal, mapList, unparsableQueryFound);
          }
        }
        return true;
      }
      else if (queryElement instanceof DomElement) {
        // A query defined in XML is read from its backing XmlElement, which may be null for a DOM
        // element with no XML behind it.
        final XmlElement xmlElement = ((DomElement)queryElement).getXmlElement();
        if (xmlElement != null) {
          // The superclass version is called here, not this override, so the XML element is not
          // searched again for a named-query reference.
          super.addParamMapsByQueryElement(xmlElement, mapList, unparsableQueryFound);
        }
        return true;
      }
      // Without a resolvable named query the element itself is handled as query text by the
      // superclass.
      return super.addParamMapsByQueryElement(element, mapList, unparsableQueryFound);
    }
  }

  /**
   * A reference from one parameter-name literal to its declaration, computing its query maps
   * lazily and caching them for the life of the reference.
   */
  public static class QueryParameterReference extends JpaQueryReferenceProvider.QueryRelatedReference {
    private final String myParameterName;
    private final ResolveHelper myHelper;
    
    /**
     * Null until initMapList runs, then one map per query found, in discovery order, possibly
     * empty.
     */
    private List<Map<String, PsiElement>> myMapList;
    /**
     * True only when the search left TRUE in the unparsable Ref. Null and FALSE both end up false
     * here.
     */
    private boolean myUnparsable;

    public QueryParameterReference(PsiElement element, final String parameterName, ResolveHelper helper) {
      super(element);
      myParameterName = parameterName;
      myHelper = helper;
    }

    /**
     * Synchronized so that concurrent resolve and getVariants calls build the list once. The list
     * is assigned before it is filled, so the null check cannot trigger a second run.
     */
    private synchronized void initMapList() {
      if (myMapList == null) {
        myMapList = new ArrayList<>(0);
        Ref<Boolean> unparsableQueryFound = Ref.create(null);
        // getOriginalOrSelf makes the search run from the element in the real file, not from a
        // completion copy.
        myHelper.processPossibleQueryElementsByParameter(CompletionUtil.getOriginalOrSelf(getElement()), myMapList, unparsableQueryFound);
        myUnparsable = Boolean.TRUE.equals(unparsableQueryFound.get()); 
      }
    }

    @Override
    public PsiElement resolve() {
      initMapList();
      // When no query was found the reference resolves to its own element and so is not treated as
      // unresolved.
      if (myMapList.isEmpty()) return getElement();
      if (StringUtil.isEmpty(myParameterName)) return null;
      // The first map containing the name wins. With maps [{name}, {id}] and name "id", the
      // element from the second map is returned.
      for (Map<String, PsiElement> map : myMapList) {
        final PsiElement element = map.get(myParameterName);
        if (element != null) return element;
      }
      // A name missing from every map still counts as resolved to itself when a query failed to
      // parse, because its parameters may simply not have been recognised.
      return myUnparsable ? getElement() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      initMapList();
      if (myMapList.isEmpty()) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
      // Copies the first map, then keeps only the keys present in every map. For maps {a,b} and
      // {b,c} only b remains.
      final HashMap<String, PsiElement> joinMap = new HashMap<>(myMapList.get(0));
      for (Map<String, PsiElement> map : myMapList) {
        joinMap.keySet().retainAll(map.keySet());
      }
      return ContainerUtil.mapNotNull(joinMap.keySet(), key -> {
        // Keys that parse as integers, such as "1", are left out of completion even though resolve
        // can still match them.
        if (StringUtil.parseInt(key, -1) != -1) {
          return null;
        }
        // The icon comes from the element recorded in the first map for that key, fetched with no
        // icon flags.
        return LookupElementBuilder.create(key).withIcon(joinMap.get(key).getIcon(0));
      }).toArray();
    }

    @Override
    @NotNull
    public String getUnresolvedMessagePattern() {
      // Used when resolve returns null, which happens for an empty name or a name absent from a
      // parseable query.
      return JpaMessages.message("cannot.resolve.query.parameter.0");
    }
  }

  @Override
  public @NotNull PsiReference[] getReferencesForInjectionHost(@NotNull UExpression uExpression,
                                                               @NotNull PsiLanguageInjectionHost host,
                                                               @NotNull ProcessingContext context) {
    // The evaluated constant is turned into text, so an argument of 1 becomes the name "1".
    // Exactly one reference is created, covering the whole host.
    final String name = String.valueOf(uExpression.evaluate());
    return new PsiReference[] {new QueryParameterReference(host, name, myHelper)};
  }
}
