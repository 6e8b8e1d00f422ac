/*
 * Generates Java source text that turns an entity's primary key into one string and back. Both
 * public generators first call collectIdInformation to gather an id class, embedded ids and plain
 * id attributes from the entity hierarchy. They then use the first form present, in this order: id
 * class, then embedded id, then a single plain id. generateGetPKString joins the key parts with
 * String.valueOf and a literal ampersand. generateGetPKObject splits on the same ampersand and
 * converts each token through getFromString, so both sides depend on visiting attributes in the
 * same order.
 */
package com.intellij.jsf.generation;

import com.intellij.openapi.util.Ref;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtilBase;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NonNls;

/**
 * Search for PrimaryKey at Entity instance, and convert it to string or object from string.
 */
public class PkConverter {
  /**
   * Java source of a string literal holding an ampersand. It is pasted both between concatenated
   * key parts and as the StringTokenizer delimiter, which keeps the two generated snippets in
   * step.
   */
  @NonNls private static final String SEPARATOR = "\"&\"";
  private static final String ACCESS_STRING_NAME = "${accesString}";
  private static final String BYTE = "java.lang.Byte";
  private static final String SHORT = "java.lang.Short";
  private static final String INTEGER = "java.lang.Integer";
  private static final String LONG = "java.lang.Long";
  private static final String BIGINT = "java.math.BigInteger";
  private static final String FLOAT = "java.lang.Float";
  private static final String DOUBLE = "java.lang.Double";

  /**
   * Maps a canonical type name to a source template that converts the placeholder: boxed types use
   * a constructor, primitives a parse method. Types not listed, such as char or boolean, fall
   * through to String.valueOf in getFromString.
   */
  @NonNls private static final Map<String, String> myConverterTypes;


  static {
    myConverterTypes = new THashMap();
    myConverterTypes.put(BYTE, "new Byte(" + ACCESS_STRING_NAME + ")");
    myConverterTypes.put(SHORT, "new Short(" + ACCESS_STRING_NAME + ")");
    myConverterTypes.put(INTEGER, "new Integer(" + ACCESS_STRING_NAME + ")");
    myConverterTypes.put(LONG, "new Long(" + ACCESS_STRING_NAME + ")");
    myConverterTypes.put(BIGINT, "new java.math.BigInteger(" + ACCESS_STRING_NAME + ")");
    myConverterTypes.put(FLOAT, "new Float(" + ACCESS_STRING_NAME + ")");
    myConverterTypes.put(DOUBLE, "new Double(" + ACCESS_STRING_NAME + ")");

    myConverterTypes.put("byte", "Byte.parseByte(" + ACCESS_STRING_NAME + ")");
    myConverterTypes.put("short", "Short.parseShort(" + ACCESS_STRING_NAME + ")");
    myConverterTypes.put("int", "Integer.parseInt(" + ACCESS_STRING_NAME + ")");
    myConverterTypes.put("long", "Long.parseLong(" + ACCESS_STRING_NAME + ")");
    myConverterTypes.put("float", "Float.parseFloat(" + ACCESS_STRING_NAME + ")");
    myConverterTypes.put("double", "Double.parseDouble(" + ACCESS_STRING_NAME + ")");
  }


  /**
   * Returns one statement, final String out=...;, whose right side joins String.valueOf of each
   * key part with "&". For an id class with getter ids a and b it yields final String
   * pk=String.valueOf(p.getA())+"&"+String.valueOf(p.getB());. Embeddable attributes are read
   * through the embedded accessor, as in p.getId().getA().
   */
  public static String generateGetPKString(PersistentEntity entity, PersistenceModelBrowser browser, String paramName, String outputParam) {
    final Ref<PsiClass> idClassRef = new Ref<PsiClass>();
    ArrayList<PersistentEmbeddedAttribute> embeddedIds = new ArrayList<PersistentEmbeddedAttribute>();
    ArrayList<PersistentAttribute> ids = new ArrayList<PersistentAttribute>();

    collectIdInformation(entity, browser, idClassRef, ids, embeddedIds);
    StringBuilder sb = new StringBuilder();
    if (!idClassRef.isNull()) {
      PsiClass idClass = idClassRef.get();
      boolean first = true;
      for (PersistentAttribute id : ids) {
        if (!first) {
          sb.append("+").append(SEPARATOR).append("+");
        }
        else {
          first = false;
        }
        String attrAccess = getReadAccessString(id);
        sb.append(getToString(id, paramName + "." + attrAccess));
      }

    }
    else if (!embeddedIds.isEmpty()) {
      // Only the first embedded id is used. If its embeddable does not resolve, the whole embedded
      // value becomes a single part.
      PersistentEmbeddedAttribute id = embeddedIds.get(0);
      final PersistentObject embeddable = browser.queryTargetPersistentObjects(id).findFirst();
      final String accessString = getReadAccessString(id);
      if (embeddable == null) {
        sb.append(getToString(id, paramName + "." + accessString));
      }
      else {
        boolean first = true;
        for (PersistentAttribute idAttr : browser.queryAttributes(embeddable)) {
          if (!first) {
            sb.append("+").append(SEPARATOR).append("+");
          }
          else {
            first = false;
          }
          String attrAccess = getReadAccessString(idAttr);
          sb.append(getToString(idAttr, paramName + "." + accessString + "." + attrAccess));
        }
      }
    }
    else if (!ids.isEmpty()) {
      // Without an id class or embedded id, only the first plain id attribute counts.
      PersistentAttribute id = ids.get(0);
      String attrAccess = getReadAccessString(id);
      sb.append(getToString(id, paramName + "." + attrAccess));
    }

    // Checked before the prefix is inserted, because after that the builder is never empty; with
    // no id the statement ends in an empty literal.
    boolean empty = sb.length() == 0;
    sb.insert(0, "final String " + outputParam + "=");
    sb.append(empty ? "\"\";" : ";");

    return sb.toString();
  }

  /**
   * Returns source that rebuilds a key object named outputParam from the string in paramName,
   * using the same branch choice as generateGetPKString. For a single plain id it emits one
   * declaration, such as final int pk=Integer.parseInt(s);. Returns an empty string when the
   * entity has no id at all.
   */
  public static String generateGetPKObject(PersistentEntity entity, PersistenceModelBrowser browser, String paramName, String outputParam) {
    final Ref<PsiClass> idClassRef = new Ref<PsiClass>();
    ArrayList<PersistentEmbeddedAttribute> embeddedIds = new ArrayList<PersistentEmbeddedAttribute>();
    ArrayList<PersistentAttribute> ids = new ArrayList<PersistentAttribute>();

    collectIdInformation(entity, browser, idClassRef, ids, embeddedIds);
    StringBuilder sb = new StringBuilder();
    if (!idClassRef.isNull()) {
      PsiClass idClass = idClassRef.get();
      String qName = idClass.getQualifiedName();
      generateSetters(sb, paramName, outputParam, qName, ids);
    }
    else if (!embeddedIds.isEmpty()) {
      final PersistentEmbeddedAttribute id = embeddedIds.get(0);
      final PersistentObject embeddable = browser.queryTargetPersistentObjects(id).findFirst();
      final PsiClass psiClass = id.getTargetEmbeddableClass().getValue();
      // Uses the unresolved class name text when the embeddable class reference does not resolve.
      String qName = psiClass != null ? psiClass.getQualifiedName() : id.getTargetEmbeddableClass().getStringValue();
      generateSetters(sb, paramName, outputParam, qName,
                      embeddable == null ? new ArrayList<PersistentAttribute>() : browser.queryAttributes(embeddable).findAll());
    }
    else if (!ids.isEmpty()) {
      PersistentAttribute id = ids.get(0);
      PsiType type = id.getPsiType();
      // The literal XXX is written as the type name when the attribute's type is unknown.
      String qName = type == null ? "XXX" : type.getCanonicalText();
      sb.append("final ").append(qName == null ? "XXX" : qName).append(" ").append(outputParam).append("=")
        .append(getFromString(id, paramName))
        .append(";");
    }

    return sb.toString();
  }

  /**
   * Appends a declaration that constructs qName, then the assignments. With two or more attributes
   * the input is tokenized on "&", and values are assigned only when the token count equals the
   * attribute count. For example, three attributes and the input "1&2" give two tokens, so no
   * setter runs and the object keeps its constructor state.
   */
  private static void generateSetters(StringBuilder sb, String paramName, String outputParam, String qName, Collection<? extends PersistentAttribute> ids) {
    sb.append("final ").append(qName == null ? "XXX" : qName).append(" ").append(outputParam).append("=new ").append(qName == null ? "XXX" : qName).append("();\n");
    if (ids.size() > 1) {
      sb.append("final java.util.StringTokenizer _st = new java.util.StringTokenizer(").append(paramName).append(", ").append(SEPARATOR).append(");\n");
      sb.append("if (_st.countTokens() == " + ids.size() + ") {\n");
      boolean first = true;
      for (PersistentAttribute id : ids) {
        if (!first) {
          sb.append("\n");
        }
        else {
          first = false;
        }
        sb.append(outputParam).append(".").append(getWriteAccessString(id, getFromString(id, "_st.nextToken()"))).append(";");
      }
      sb.append("\n}");
    }
    else if (ids.size() != 0) {
      PersistentAttribute id = ids.iterator().next();
      sb.append(outputParam).append(".").append(getWriteAccessString(id, getFromString(id, paramName))).append(";");
    }
  }

  /**
   * Every type is stringified with String.valueOf, whatever the attribute.
   */
  private static String getToString(PersistentAttribute attributeBase, String accessString) {
    return "String.valueOf(" + accessString + ")";
  }

  /**
   * Gives the field name for a field member, name() for any other member such as a getter, and the
   * bare attribute name when there is no member.
   */
  private static String getReadAccessString(PersistentAttribute id) {
    String name = id.getName().getValue();
    PsiMember member = id.getPsiMember();
    return member == null ? name : (member instanceof PsiField ? member.getName() : (member.getName() + "()"));
  }

  /**
   * Mirrors getReadAccessString. A field or missing member gives name=value; any other member
   * gives a setter call whose name PropertyUtilBase derives from the attribute name, e.g. id gives
   * setId(value).
   */
  private static String getWriteAccessString(PersistentAttribute id, String value) {
    String name = id.getName().getValue();
    PsiMember member = id.getPsiMember();
    return member == null ?
           name + "=" + value :
           member instanceof PsiField ?
           member.getName() + "=" + value :
           PropertyUtilBase.suggestSetterName(name) + "(" + value + ")";
   }

  /**
   * Strings pass through unchanged, and mapped types use their template: int with _st.nextToken()
   * gives Integer.parseInt(_st.nextToken()). Any other type gets String.valueOf, and an unknown
   * type yields an empty expression.
   */
  private static String getFromString(PersistentAttribute attributeBase, String accessString) {
    PsiType type = attributeBase.getPsiType();
    if (type == null) {
      return "";
    }
    String qName = type.getCanonicalText();
    if ("java.lang.String".equals(qName)) {
      return accessString;
    }
    if (myConverterTypes.containsKey(qName)) {
      return myConverterTypes.get(qName).replace(ACCESS_STRING_NAME, accessString);
    }
    return "String.valueOf(" + accessString + ")";
  }

  /**
   * Fills the three out parameters from every persistent object in the hierarchy. Only the first
   * non-null id class is kept. Id attributes of each entity base are appended, embedded ones to
   * embeddedIds and the rest to ids. The callback returns true so the walk covers the whole
   * hierarchy.
   */
  private static void collectIdInformation(final PersistentEntity entity, final PersistenceModelBrowser browser, final Ref<PsiClass> idClassRef, final ArrayList<PersistentAttribute> ids, final ArrayList<PersistentEmbeddedAttribute> embeddedIds) {
    browser.queryPersistentObjectHierarchy(entity).forEach(o -> {
      PersistentObject persistentObject = o;
      if (persistentObject instanceof PersistentEntityBase) {
        PersistentEntityBase entityBase = (PersistentEntityBase)persistentObject;
        PsiClass idClass = entityBase.getIdClassValue().getValue();
        if (idClass != null && idClassRef.isNull()) {
          idClassRef.set(idClass);
        }
        for (PersistentAttribute base : browser.queryAttributes(entityBase)) {
          if (base.getAttributeModelHelper().isIdAttribute()) {
            if (base instanceof PersistentEmbeddedAttribute) {
              embeddedIds.add((PersistentEmbeddedAttribute)base);
            }
            else {
              ids.add(base);
            }
          }
        }
      }
      return true;
    });
  }


}
