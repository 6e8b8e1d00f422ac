/*
 * Builds and merges Java annotation source text through the PSI. createAnnotationText starts from
 * the attributes of an existing annotation, overlays caller-given name/value/default triples, and
 * unions simple array values. It then drops values equal to a default, and returns null when
 * nothing would change. createMultiAnnotation uses it to fold a single annotation and new
 * annotation texts into one container annotation's value array. The comparator and
 * compareMemberValues order annotations by qualified name and then by attribute values. The
 * array-initializer helpers render collections as annotation array text.
 */
package com.intellij.javaee.util;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiAnnotationMethod;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.Function;
import com.intellij.util.FunctionUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnnotationTextUtil {
  @NonNls public static final String VALUE_PARAM = "value";
  private AnnotationTextUtil() {
  }

  /**
   * Names are compared first. Ties are then broken attribute by attribute using the attributes
   * written on o1, then those written only on o2. findAttributeValue supplies the other side's
   * value, which may be a declared default or null.
   */
  public static Comparator<PsiAnnotation> ANNOTATION_COMPARATOR = (o1, o2) -> {
    if (o1 == null)  return -1;
    if (o2 == null) return 1;
    int namesFlag = o1.getQualifiedName().compareTo(o2.getQualifiedName());
    if (namesFlag != 0)  return namesFlag;

    HashSet<String> checkedNames = new HashSet<String>();
    for (PsiNameValuePair pair : o1.getParameterList().getAttributes()) {
      // An unnamed attribute is the implicit "value" attribute.
      String name = pair.getName() != null ? pair.getName() : VALUE_PARAM;
      int parametersFlag = compareMemberValues(pair.getValue(), o2.findAttributeValue(name));
      if (parametersFlag != 0)  return parametersFlag;
      checkedNames.add(name);
    }
    // checkedNames keeps attributes already compared from o1 from being compared a second time.
    for (PsiNameValuePair pair : o2.getParameterList().getAttributes()) {
      String name = pair.getName() != null ? pair.getName() : VALUE_PARAM;
      if (!checkedNames.contains(name)) {
        int parametersFlag = compareMemberValues(o1.findAttributeValue(name), pair.getValue());
        if (parametersFlag != 0)  return parametersFlag;
      }
    }
    return 0;
  };

  /**
   * Never returns 0 for values of unrelated kinds. Those fall through to
   * the hashCode tiebreak, which returns -1 or 1 only, so the result is not symmetric.
   */
  public static int compareMemberValues(PsiAnnotationMemberValue v1, PsiAnnotationMemberValue v2) {
    if (v1 == null) {
      return -1;
    }
    if (v2 == null) {
      return 1;
    }
    if (v1 instanceof PsiAnnotation) {
      if (!(v2 instanceof PsiAnnotation)) {
        return -1;
      }
      return ANNOTATION_COMPARATOR.compare((PsiAnnotation)v1, (PsiAnnotation)v2);
    }
    if (v1 instanceof PsiExpression) {
      if (!(v2 instanceof PsiExpression)) {
        return -1;
      }
      // Constant expressions are evaluated and compared by their toString text. For example, 10
      // sorts before 9 because "10" < "9".
      Object o1 = JamCommonUtil.computeMemberValue(v1);
      Object o2 = JamCommonUtil.computeMemberValue(v2);

      if (o1 == null) return -1;
      if (o2 == null) return 1;
      return o1.toString().compareTo(o2.toString());
    }
    if (v1 instanceof PsiArrayInitializerMemberValue) {
      if (!(v2 instanceof PsiArrayInitializerMemberValue)) {
        return -1;
      }
      PsiAnnotationMemberValue[] a1 = ((PsiArrayInitializerMemberValue)v1).getInitializers();
      PsiAnnotationMemberValue[] a2 = ((PsiArrayInitializerMemberValue)v2).getInitializers();

      // A shorter array sorts first. Arrays of equal length are compared element by element.
      if (a1.length != a2.length) return (a1.length - a2.length < 0) ? -1 : 1;
      for (int i = 0; i < a1.length; i++) {
        int arrayItemFlag = compareMemberValues(a1[i], a2[i]);
        if (arrayItemFlag != 0) return arrayItemFlag;
      }
      return 0;
    }
    return v1.hashCode() - v2.hashCode() < 0 ? -1 : 1;
  }

  @Nullable
  public static String createAnnotationText(@NotNull final PsiElement context, final String annotationName,
                                            boolean merge,
                                            PsiAnnotation curAnnotation,
                                            String... arguments) throws IncorrectOperationException {
    // arguments is a flat list of triples (name, value, defaultToOmit). Example: "value", "\"x\"",
    // null.
    assert arguments.length % 3 == 0 : "arguments length should be 3*x";
    final PsiClass annotationClass =
      JavaPsiFacade.getInstance(context.getProject()).findClass(annotationName, context.getResolveScope());
    Map<String, PsiAnnotationMethod> annoMethodsMap = new HashMap<String, PsiAnnotationMethod>();
    // Declared methods are collected so that array-typed attributes and declared defaults can be
    // recognised. An unresolved class leaves the map empty.
    if (annotationClass != null && annotationClass.isAnnotationType()) {
      for (PsiMethod psiMethod : annotationClass.getMethods()) {
        if (PsiUtil.isAnnotationMethod(psiMethod)) {
          annoMethodsMap.put(psiMethod.getName(), (PsiAnnotationMethod)psiMethod);
        }
      }
    }

    CodeStyleManager styleManager = CodeStyleManager.getInstance(context.getManager().getProject());
    final JavaCodeStyleManager javaStyle = JavaCodeStyleManager.getInstance(context.getProject());

    // A source annotation is copied, reformatted and given fully qualified class references, so
    // its attribute texts compare with qualified caller values. A compiled annotation is used as
    // is.
    final PsiAnnotation curAnnotationCopy = curAnnotation == null
                                            ? null
                                            : curAnnotation instanceof PsiCompiledElement
                                              ? curAnnotation
                                              : (PsiAnnotation)javaStyle.qualifyClassReferences(
                                                styleManager.reformat(curAnnotation.copy(), false));

    final Map<String, String> attributesDefs = new LinkedHashMap<String, String>();
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    final Map<String, String> attributesCur = new LinkedHashMap<String, String>();

    if (curAnnotationCopy != null) {
      for (PsiNameValuePair pair : curAnnotationCopy.getParameterList().getAttributes()) {
        String name = pair.getName();
        String value = pair.getValue().getText();
        name = name != null ? name : VALUE_PARAM;
        attributesCur.put(name, value);
      }

      // With merge, the existing attributes form the starting point. Without it, only the caller's
      // triples make up the result.
      if (merge) {
        attributes.putAll(attributesCur);
      }
    }

    for (int i = 0; i < arguments.length; i += 3) {
      String value = arguments[i + 1];
      String name = arguments[i];
      // A null value skips the whole triple, so that attribute keeps its merged value or stays
      // absent.
      if (value != null) {
        if (arguments[i + 2] != null) {
          attributesDefs.put(name, arguments[i + 2]);
        }
        PsiAnnotationMethod method = annoMethodsMap.get(name);
        boolean isArray = method != null && method.getReturnType() instanceof PsiArrayType;
        final String prevValue = attributes.put(name, value);
        // Values containing '@' are nested annotations and are simply overwritten. Only plain
        // arrays are unioned.
        if (merge && prevValue != null && isArray && prevValue.indexOf('@') == -1
            && value.indexOf('@') == -1) {
          String mergedValue = mergeSimpleAttributeArrayInitializer(curAnnotationCopy, name, value, prevValue);
          attributes.put(name, mergedValue);
        }
      }
    }


    for (Iterator<Map.Entry<String, String>> it = attributes.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<String, String> entry = it.next();

      final PsiAnnotationMethod method = annoMethodsMap.get(entry.getKey());
      // && binds tighter than ||, so an entry is dropped when it equals the declared default text,
      // or when it equals the caller's default.
      if (method != null && method.getDefaultValue() != null && entry.getValue().equals(method.getDefaultValue().getText()) ||
          entry.getValue().equals(attributesDefs.get(entry.getKey()))) {
        it.remove();
      }
    }

    // Example: current @A(x="a") with merge and the triple x, "\"a\"", null gives the same map, so
    // null tells the caller nothing changes.
    if (curAnnotationCopy != null && attributes.equals(attributesCur)) {
      return null;
    }

    String text = createAnnotationText(annotationName, attributes);

    final PsiAnnotation psiAnnotation =
      JavaPsiFacade.getInstance(context.getProject()).getElementFactory().createAnnotationFromText(text, null);
    // The annotation is built from text and reformatted so that the returned text follows the
    // project's code style.
    return styleManager.reformat(psiAnnotation).getText();
  }

  //wraps into "{}" if needed
  private static String mergeSimpleAttributeArrayInitializer(PsiAnnotation annotation,
                                                      String name,
                                                      String curValue,
                                                      String prevValue) throws IncorrectOperationException {
    // The previous value is parsed inside a throwaway annotation to get its elements. If parsing
    // fails or yields no array, the new value replaces it.
    PsiAnnotation prevAnno;
    try {
      prevAnno = JavaPsiFacade.getInstance(annotation.getProject())
        .getElementFactory()
        .createAnnotationFromText("@" +
                                  annotation.getQualifiedName() +
                                  "(" +
                                  name +
                                  "=" +
                                  ensureSurrounded(prevValue, "{", "}")
                                  + ")",
                                  null
        );
    }
    catch (IncorrectOperationException e) {
      return curValue;
    }

    PsiAnnotationMemberValue memberValue = prevAnno.findAttributeValue(name);
    if (!(memberValue instanceof PsiArrayInitializerMemberValue)) {
      return curValue;
    }
    final PsiArrayInitializerMemberValue prevArray =
      (PsiArrayInitializerMemberValue) memberValue;

    final PsiAnnotation curAnno = JavaPsiFacade.getInstance(annotation.getProject())
      .getElementFactory()
      .createAnnotationFromText("@" +
                                annotation.getQualifiedName() +
                                "(" +
                                name +
                                "=" +
                                ensureSurrounded(curValue, "{", "}") +
                                ")",
                                null
      );
    final PsiArrayInitializerMemberValue curArray =
      (PsiArrayInitializerMemberValue) curAnno.findAttributeValue(name);

    assert curArray != null;

    // Union by element text that keeps order: previous items first, then new ones not yet present.
    // Example: prev {"a", "b"} with cur "c" gives {"a", "b", "c"}. With cur "a", prevValue is
    // returned unchanged.
    final ArrayList<String> list = new ArrayList<String>();
    for (PsiAnnotationMemberValue psiValue : prevArray.getInitializers()) {
      list.add(psiValue.getText());
    }
    boolean changed = false;
    for (PsiAnnotationMemberValue psiValue : curArray.getInitializers()) {
      final String text = psiValue.getText();
      if (!list.contains(text)) {
        list.add(text);
        changed = true;
      }
    }
    return !changed ? prevValue : createStringArrayInitializer(list);
  }

  public static String createAnnotationText(String annotationName, final Map<String, String> attributes) {
    final StringBuilder sb = new StringBuilder("@").append(annotationName);
    if (attributes.size() > 0) {
      sb.append("(");
      // A lone "value" attribute is written without its name. Example: {value="x"} gives @N("x"),
      // while {a=1, value=2} gives @N(a=1, value=2). An empty map gives @N with no parentheses.
      if (attributes.size() == 1 && attributes.keySet().iterator().next().equals(VALUE_PARAM)) {
        sb.append(attributes.values().iterator().next());
      }
      else {
        boolean first = true;
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
          if (first) {
            first = false;
          }
          else {
            sb.append(", ");
          }
          sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
      }
      sb.append(")");
    }
    return sb.toString();
  }


  public static <T> String createArrayInitializer(Collection<? extends T> collection, final Function<? super T, String> toString, final String... prefixPostfix) {
    final String prefix = prefixPostfix.length > 0 ? prefixPostfix[0] : null;
    // With only a prefix, it also serves as the postfix. For example, a single "\"" quotes every
    // item.
    final String postfix = prefixPostfix.length > 1 ? prefixPostfix[1] : prefix;

    // Exactly one element is written without braces. ["a"] gives a, ["a","b"] gives {a, b}, and an
    // empty collection gives {}.
    final boolean addBraces = collection.size() != 1;

    boolean first = true;
    final StringBuilder sb = new StringBuilder();
    if (addBraces) sb.append("{");
    for (T value : collection) {
      if (!first) {sb.append(", ");} else {first = false;}
      if (prefix != null) sb.append(prefix);
      sb.append(toString.fun(value));
      if (postfix != null) sb.append(postfix);
    }
    if (addBraces) sb.append("}");
    return sb.toString();
  }


  public static String createStringArrayInitializer(final Collection<String> collection, String... prefixPostfix) {
    return createArrayInitializer(collection, FunctionUtil.<String>id(), prefixPostfix);
  }

  public static <T extends GenericValue<?>> String createGenericValueArrayInitializer(final Collection<T> collection, String... prefixPostfix) {
    return createArrayInitializer(collection, new Function<T, String>() {
      public String fun(T t) {
        final Object v = t.getValue();
        // A raw String value is used directly. Otherwise the value's string form is used.
        return v instanceof String ? (String)v : t.getStringValue();
      }
    }, prefixPostfix);
  }

  public static String quote(String s) {
    // A null input stays null. Otherwise the text is escaped and wrapped in double quotes.
    return s != null ? '"' + StringUtil.escapeStringCharacters(s) + '"' : null;
  }

  public static String ensureSurrounded(String s, String prefix, String postfix) {
    // Only the prefix is checked, so "{a" is returned as is.
    return !s.startsWith(prefix) ? prefix + s + postfix : s;
  }

  public static <T> void createMultiAnnotation(Collection<String> annotationTexts, T owner, final String singleAnnoName, final String multiAnnoName, final AnnotationManipulator<T> manipulator) throws IncorrectOperationException {
    PsiAnnotation annotation = manipulator.findAnnotation(owner, singleAnnoName);
    PsiAnnotation multiAnno = manipulator.findAnnotation(owner, multiAnnoName);

    // With one text and no existing single or container annotation, the text is added directly as
    // a single annotation.
    if (annotationTexts.size() == 1 && annotation == null && multiAnno == null) {
      String text = annotationTexts.iterator().next();
      if (text != null) {
        manipulator.addAnnotation(owner, text, null);
      }
    }
    else if (annotationTexts.size() > 0 || multiAnno != null) {
      List<String> annoList = new ArrayList<String>();
      annoList.addAll(annotationTexts);
      if (annotation != null) {
        final Project project = manipulator.getElement(owner).getProject();
        final JavaCodeStyleManager javaStyle = JavaCodeStyleManager.getInstance(project);

        // The existing single annotation is compared by its qualified text. If it is not already
        // in the list, it moves to the front of the container's values and is then removed from
        // the owner.
        boolean alreadyThere = annoList.contains(javaStyle.qualifyClassReferences(annotation.copy()).getText());
        // The only requested text is already present as the single annotation, so nothing changes.
        if (annoList.size() == 1 && alreadyThere) {
          return;
        }

        if (!alreadyThere) {
          annoList.add(0, annotation.getText());
        }
        manipulator.removeAnnotation(owner, annotation);

      }
      if (annoList.size() > 0) {
        PsiAnnotation existingAnnotation = manipulator.findAnnotation(owner, multiAnnoName);
        // Merging with the existing container keeps its current entries. A null result means the
        // container already has these values, so nothing is added.
        String text = AnnotationTextUtil.createAnnotationText(manipulator.getElement(owner), multiAnnoName, true, existingAnnotation,
                                                "value", AnnotationTextUtil.createStringArrayInitializer(annoList), null);
        if (text != null) {
          manipulator.addAnnotation(owner, text, existingAnnotation);
        }
      }
    }
  }
}
