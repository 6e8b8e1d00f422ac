// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiElementFactory {
  /** An expression made from Java text: a call where the text ends with its arguments, with its method's name. */
  public PsiExpression createExpressionFromText(String text, PsiElement context) {
    int arguments = text.indexOf('(');
    if (arguments < 0 || !text.trim().endsWith(")")) {
      return new PsiExpression() {
        @Override
        public String getText() {
          return text;
        }
      };
    }
    return new PsiMethodCallExpression() {
      @Override
      public String getText() {
        return text;
      }

      @Override
      public PsiReferenceExpression getMethodExpression() {
        return new PsiReferenceExpression() {
          @Override
          public String getText() {
            return text.substring(0, arguments).trim();
          }
        };
      }
    };
  }

  /** A method made from Java text; the stand-in parses no Java, so it is an empty method. */
  public PsiMethod createMethodFromText(String text, PsiElement context) {
    return new PsiMethod() {
    };
  }

  /** A field made from Java text; the stand-in parses no Java, so it is an empty field. */
  public PsiField createFieldFromText(String text, PsiElement context) {
    return new PsiField() {
    };
  }

  public PsiClassType createTypeByFQClassName(String qName) {
    return new PsiClassType();
  }

  public PsiClassType createTypeByFQClassName(String qName, com.intellij.psi.search.GlobalSearchScope resolveScope) {
    return createTypeByFQClassName(qName);
  }

  public PsiElement createDummyHolder(String text, com.intellij.psi.tree.IElementType type, PsiElement context) {
    return null;
  }

  public PsiClassType createType(PsiClass psiClass) {
    return new PsiClassType(psiClass);
  }

  public PsiType createTypeFromText(String text, PsiElement context) {
    return null;
  }

  public PsiAnnotation createAnnotationFromText(String annotationText, PsiElement context) {
    return null;
  }

  public PsiSubstitutor createRawSubstitutor(PsiClass owner) {
    return PsiSubstitutor.EMPTY;
  }

  public PsiClassType createType(PsiClass resolve, PsiSubstitutor substitutor) {
    return createType(resolve);
  }
}
