/*
 * Checks an EJB deployment descriptor's DOM model and reports each problem to the annotation
 * holder given at construction. Every visit override first calls the inherited visit and then runs
 * its own checks. EJB references are checked against the linked bean's interfaces, and injection
 * targets against final-modifier and setter rules. Method elements are checked against their
 * params, CMP/CMR field names are checked for case, and each entity bean is checked for primary
 * key, persistence-type and duplicate-query consistency. The duplicate detector and the modifier
 * checks are public static helpers, and the private checkMethod is shared by the three
 * method-visiting overrides.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.ide.IdeBundle;
import com.intellij.javaee.ejb.EjbDomModelVisitor;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.InjectionTarget;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.javaee.model.xml.ejb.Query;
import com.intellij.javaee.model.xml.ejb.QueryMethod;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.Consumer;
import com.intellij.util.NullableFunction;
import com.intellij.util.PairConsumer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.AbstractMethodResolveConverter;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class EjbJarHighlightingVisitor extends EjbDomModelVisitor {
  /**
   * Sink for every problem this visitor reports; the visitor keeps no other state between visits.
   */
  private final DomElementAnnotationHolder myAnnotator;

  public EjbJarHighlightingVisitor(final DomElementAnnotationHolder annotator) {
    myAnnotator = annotator;
  }

  /**
   * Reports the component-interface element when it resolves to a class that is not among the
   * linked bean's classes from getEjbClasses(bean, false, false, true); nothing is reported when
   * the ejb-link or the interface does not resolve.
   */
  public void visitEjbReference(final EjbReference ejbRef) {
    super.visitEjbReference(ejbRef);
    final EnterpriseBean ejbBean = ejbRef.getEjbLink().getValue();
    if (ejbBean != null) {
      final Set<PsiClass> classes = EjbCommonModelUtil.getEjbClasses(ejbBean, false, false, true);
      if (ejbRef.getComponentInterface().getValue() != null && !classes.contains(ejbRef.getComponentInterface().getValue())) {
        myAnnotator.createProblem(ejbRef.getComponentInterface(),
                                  EjbHighlightingBundle.message("error.text.ejb.does.not.have.component.interface", ejbBean.getEjbName().getValue(),
                                                                  ejbRef.getComponentInterface().getStringValue()));
      }
    }
  }

  /**
   * Only checked when the target class resolves and the member element exists; fields must not be
   * final, and methods must not be final and must be simple property setters, so both problems can
   * be reported for one method.
   */
  public void visitInjectionTarget(final InjectionTarget injectionTarget) {
    super.visitInjectionTarget(injectionTarget);
    final PsiClass injectionTargetClass = injectionTarget.getInjectionTargetClass().getValue();
    if (injectionTargetClass != null) {
      final GenericDomValue<PsiMember> member = injectionTarget.getInjectionTargetMember();
      // An absent member tag is left alone, so a missing element is not reported here as a bad
      // member.
      if (member.getXmlTag() == null) return;
      final PsiMember targetMember = member.getValue();
      if (targetMember instanceof PsiField) {
        checkFieldModifier(member, (PsiField)targetMember, PsiModifier.FINAL, false, myAnnotator);
      } else if (targetMember instanceof PsiMethod)  {
        checkMethodModifier(member, (PsiMethod)targetMember, PsiModifier.FINAL, false, myAnnotator);
        final PsiMethod method = (PsiMethod)targetMember;
        if (!PropertyUtilBase.isSimplePropertySetter(method)) {
          myAnnotator.createProblem(member, EjbHighlightingBundle.message("injected.property.method.should.be.setter", member.getStringValue()));
        }
      } else {
        // Resolved members are expected to be only fields or methods; an unresolved member is null
        // and passes, while any other member kind fails here when assertions are enabled.
        assert targetMember == null;
      }
    }
  }

  @Override
  public void visitMethod(Method method) {
    super.visitMethod(method);
    checkMethod(myAnnotator, method.getMethod(), method.getMethodParams());
  }

  @Override
  public void visitNamedMethod(NamedMethod method) {
    super.visitNamedMethod(method);
    checkMethod(myAnnotator, method.getMethod(), method.getMethodParams());
  }

  @Override
  public void visitQueryMethod(QueryMethod method) {
    super.visitQueryMethod(method);
    // Query methods expose their name through getMethodName rather than getMethod, but get the
    // same checks as the other two method kinds.
    checkMethod(myAnnotator, method.getMethodName(), method.getMethodParams());
  }

  @Override
  public void visitCmpField(CmpField field) {
    super.visitCmpField(field);

    // The case rule only applies to beans declaring CMP 2.x; for example "Name" is reported and
    // "name" is not, and the emptiness test keeps charAt(0) from failing on an empty name.
    final EntityBean bean = field.getEntityBean();
    String name = field.getFieldName().getValue();
    if (StringUtil.isNotEmpty(name) &&
        bean != null &&
        bean.getCmpVersion().getValue() == CmpVersion.CmpVersion_2_X &&
        Character.isUpperCase(name.charAt(0))) {
      myAnnotator.createProblem(field.getFieldName(), EjbHighlightingBundle.message("error.message.cmp.field.lowercase"));
    }
  }

  @Override
  public void visitCmrField(CmrField field) {
    super.visitCmrField(field);

    String name = field.getCmrFieldName().getValue();

    // Unlike CMP fields, CMR field names are checked regardless of the bean or its CMP version.
    if (StringUtil.isNotEmpty(name) && Character.isUpperCase(name.charAt(0))) {
      myAnnotator.createProblem(field.getCmrFieldName(), EjbHighlightingBundle.message("error.message.cmr.field.lowercase"));
    }

  }

  /**
   * Runs three independent checks in order; each reports its own problems, so one bean can collect
   * several.
   */
  public void visitEntityBean(final com.intellij.javaee.model.xml.ejb.EntityBean ejb) {
    super.visitEntityBean(ejb);
    checkPk(ejb);
    checkCmpFieldsAvailability(ejb);
    checkQueryMethodDuplicates(ejb);
  }

  /**
   * Does nothing when prim-key-class does not resolve; the RMI-IIOP compatibility check runs only
   * when a home interface resolves, and a resolved primkey-field must have exactly the type built
   * from the key class.
   */
  private void checkPk(final com.intellij.javaee.model.xml.ejb.EntityBean ejb) {
    final GenericDomValue<PsiClass> primKeyClass = ejb.getPrimKeyClass();
    final PsiClass pkClass = primKeyClass.getValue();
    if (pkClass != null) {
      if (ejb.getHome().getValue() != null) {
        final Project project = ejb.getManager().getProject();
        final PsiClassType type = JavaPsiFacade.getInstance(project).getElementFactory().createType(pkClass);
        if (!EjbUtil.isTypeRMICompatible(type, project)) {
          myAnnotator.createProblem(primKeyClass, EjbHighlightingBundle.message("warning.text.primary.key.class.is.not.rmi.iiop.compatible"));
        }
      }
      final com.intellij.javaee.model.common.ejb.CmpField primkeyField = ejb.getPrimkeyField().getValue();
      if (primkeyField != null && !JavaPsiFacade.getInstance(pkClass.getProject()).getElementFactory().createType(pkClass).equals(EjbUtil.findType(primkeyField))) {
        myAnnotator.createProblem(ejb.getPrimkeyField(), EjbHighlightingBundle.message("error.text.primary.key.field.type.should.be.equal.to.primary.key.class"));
      }
    }
  }

  /**
   * Container-managed beans need an abstract schema name (CMP 2.x only), at least one cmp-field
   * and some primary key declaration; any other persistence type value, including none, must
   * declare no cmp-version and no cmp-fields and must declare prim-key-class.
   */
  private void checkCmpFieldsAvailability(final com.intellij.javaee.model.xml.ejb.EntityBean ejb) {
    final GenericDomValue<CmpVersion> cmpVersion = ejb.getCmpVersion();
    final List<CmpField> cmpFields = ejb.getCmpFields();
    if (ejb.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
      if (cmpVersion.getValue() == CmpVersion.CmpVersion_2_X) {
        final GenericDomValue<String> abstractSchemaName = ejb.getAbstractSchemaName();
        if (StringUtil.isEmpty(abstractSchemaName.getValue())) {
          myAnnotator.createProblem(abstractSchemaName, EjbHighlightingBundle.message("warning.text.abstract.schema.name.should.not.be.empty"));
        }
      }
      if (cmpFields.isEmpty()) {
        // Attached to the bean with the cmp-field collection description, so the problem points at
        // where the missing children belong.
        myAnnotator.createProblem(ejb, ejb.getGenericInfo().getCollectionChildDescription("cmp-field"), EjbHighlightingBundle.message("warning.text.cmp.field.list.for.cmp.bean.should.not.be.empty"));
      }
      if (ejb.getPrimkeyField().getXmlTag() == null) {
        if (ejb.getPrimKeyClass().getXmlTag() == null) {
          myAnnotator.createProblem(ejb, EjbHighlightingBundle.message("error.text.no.primkeyfield.or.primkeyclass.defined"));
        } else {
          final PsiClass pk = ejb.getPrimKeyClass().getValue();
          final String fqdn = pk == null ? null : pk.getQualifiedName();
          // A wrapper key class changes name when unboxed, e.g. java.lang.Integer becomes int, and
          // is reported like java.lang.String because such single-value keys need a primkey-field;
          // other key classes are accepted without one.
          if (!Comparing.equal(PsiTypesUtil.unboxIfPossible(fqdn), fqdn) || "java.lang.String".equals(fqdn)) {
            myAnnotator.createProblem(ejb, EjbHighlightingBundle.message("error.text.no.primkeyfield.defined"));
          }
          
        }
      }
    } else {
      if (cmpVersion.getXmlTag() != null) {
        myAnnotator.createProblem(cmpVersion, EjbHighlightingBundle.message("error.text.no.cmp.version.for.bmp.bean"));
      }
      if (!cmpFields.isEmpty()) {
        // Only the first cmp-field is marked, giving one problem per bean however many fields are
        // declared.
        myAnnotator.createProblem(cmpFields.get(0), EjbHighlightingBundle.message("error.text.no.cmp.fields.for.bmp.bean"));
      }
      if (ejb.getPrimKeyClass().getXmlTag() == null) {
        myAnnotator.createProblem(ejb, EjbHighlightingBundle.message("error.text.no.primkey.for.bmp.bean"));
      }
    }
  }

  /**
   * Queries are keyed by the resolved method of their query-method name, and each duplicate is
   * reported on its query-method element.
   */
  private void checkQueryMethodDuplicates(final com.intellij.javaee.model.xml.ejb.EntityBean ejb) {
    checkDuplicates(ejb.getQueries(), (NullableFunction<Query, Object>)query -> query.getQueryMethod().getMethodName().getValue(),
                    (Consumer<Query>)query -> myAnnotator.createProblem(query.getQueryMethod(), EjbHighlightingBundle.message("error.text.duplicate.query.method")));
  }
  /**
   * Adapts a one-key-per-element function to the pair-consumer form below, so each element yields
   * exactly one (element, key) pair.
   */
  public static <T> void checkDuplicates(Collection<? extends T> elements, final NullableFunction<? super T, Object> uniqueElement, final Consumer<? super T> messageCreator) {
    checkDuplicates(elements, (PairConsumer<T, PairConsumer<T, Object>>)(t, pairConsumer) -> pairConsumer.consume(t, uniqueElement.fun(t)), messageCreator);
  }

  /**
   * The generator may emit any number of (value, key) pairs per element. The first value for a key
   * is stored; each later one is reported, and the stored first value is reported once and then
   * replaced by null. Example with keys A, B, A, A: the second A reports itself and the first A,
   * leaving A mapped to null; the third A reports only itself; B is never reported. containsKey,
   * not get, detects repeats, so a null-valued entry still counts as seen.
   */
  public static <T, V> void checkDuplicates(Collection<? extends T> elements, final PairConsumer<? super T, PairConsumer<V, Object>> uniqueElementsGenerator, final Consumer<? super V> messageCreator) {
    final Map<Object, V> map = new THashMap<>();
    for (T element : elements) {
      uniqueElementsGenerator.consume(element, (v, t) -> {
        // A null key has no identity to compare, so unresolved elements never count as duplicates.
        if (t == null) return;
        if (map.containsKey(t)) {
          messageCreator.consume(v);
          final V v1 = map.get(t);
          if (v1 != null) {
            messageCreator.consume(v1);
            map.put(t, null);
          }
        } else {
          map.put(t, v);
        }
      });
    }
  }

  /**
   * Reports when having the modifier differs from shouldHave; shouldHave also picks between the
   * "should have" and "should not have" message keys.
   */
  public static void checkMethodModifier(final DomElement domElement, final PsiMethod method, @PsiModifier.ModifierConstant final String modifier, final boolean shouldHave, final DomElementAnnotationHolder holder) {
    final PsiModifierList modifierList = method.getModifierList();
    if (modifierList.hasModifierProperty(modifier) != shouldHave) {
      holder.createProblem(domElement, EjbHighlightingBundle.message(shouldHave ? "method.should.have.modifier" : "method.should.not.have.modifier", method.getName(), modifier));
    }
  }

  public static void checkFieldModifier(final DomElement domElement, final PsiField field, @PsiModifier.ModifierConstant final String modifier, final boolean shouldHave, final DomElementAnnotationHolder holder) {
    final PsiModifierList modifierList = field.getModifierList();
    if (modifierList.hasModifierProperty(modifier) != shouldHave) {
      holder.createProblem(domElement, EjbHighlightingBundle.message(shouldHave ? "field.should.have.modifier" : "field.should.not.have.modifier", field.getName(), modifier));
    }
  }

  /**
   * When the method resolves, a parameter mismatch is reported on the params element as an
   * unresolved reference, and only otherwise is an unsuitable method reported on the method
   * element. The wildcard check afterwards runs whether or not the method resolved.
   */
  private static void checkMethod(DomElementAnnotationHolder annotator, GenericDomValue<? extends PsiMethod> method, @NotNull MethodParams methodParams) {
    final PsiMethod resolvedMethod = method.getValue();

    if (resolvedMethod != null) {
      if (!AbstractMethodResolveConverter.methodParamsMatchSignature(methodParams, resolvedMethod)) {
        final String s = method.getStringValue();
        annotator.createProblem(methodParams, CodeInsightBundle.message("error.cannot.resolve.0.1", IdeBundle.message("element.method"),
                                                                       AbstractMethodResolveConverter.getReferenceCanonicalText(s, methodParams)));
      }
      else if (!AbstractMethodResolveConverter.methodSuits(resolvedMethod)) {
        annotator.createProblem(method, EjbHighlightingBundle.message("method.should.not.be.final.or.static"));
      }
    }

    // A "*" method name stands for every method, so any method-params tag alongside it is
    // reported.
    if ("*".equals(method.getStringValue())) {
      if (methodParams.getXmlTag() != null) {
        annotator.createProblem(methodParams, EjbHighlightingBundle.message("there.should.be.no.method.params.for.*.method", methodParams.getXmlElementName()));
      }
    }
  }

}
