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

  /** A field of that name and type. */
  public PsiField createField(String name, PsiType type) {
    return new PsiField() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public PsiType getType() {
        return type;
      }
    };
  }

  /** A field made from Java text; the stand-in parses no Java, so it is an empty field. */
  public PsiField createFieldFromText(String text, PsiElement context) {
    return new PsiField() {
    };
  }

  /** A parameter list of the names with their types. */
  public PsiParameterList createParameterList(String[] names, PsiType[] types) {
    PsiParameter[] parameters = new PsiParameter[names.length];
    for (int i = 0; i < names.length; i++) {
      String name = names[i];
      PsiType type = types[i];
      parameters[i] = new PsiParameter() {
        @Override
        public String getName() {
          return name;
        }

        @Override
        public PsiType getType() {
          return type;
        }
      };
    }
    return new PsiParameterList() {
      @Override
      public PsiParameter[] getParameters() {
        return parameters.clone();
      }
    };
  }

  /** A reference to the class, whose text is its qualified name. */
  public PsiJavaCodeReferenceElement createClassReferenceElement(PsiClass aClass) {
    return createFQClassNameReferenceElement(aClass.getQualifiedName(), null);
  }

  /** A reference to the class of that qualified name, whose text is the name. */
  public PsiJavaCodeReferenceElement createFQClassNameReferenceElement(String qName, com.intellij.psi.search.GlobalSearchScope resolveScope) {
    return new PsiJavaCodeReferenceElement() {
      @Override
      public String getText() {
        return qName;
      }
    };
  }

  /** A list of the references (a throws list), whose types are the classes they name. */
  public PsiReferenceList createReferenceList(PsiJavaCodeReferenceElement[] references) {
    PsiClassType[] types = new PsiClassType[references.length];
    for (int i = 0; i < references.length; i++) types[i] = createTypeByFQClassName(references[i].getText());
    return new PsiReferenceList() {
      @Override
      public PsiClassType[] getReferencedTypes() {
        return types.clone();
      }
    };
  }

  /** The type of the class of the name, which resolves to the class that the facade finds, if any. */
  public PsiClassType createTypeByFQClassName(String qName) {
    if (qName == null) return new PsiClassType();
    return new PsiClassType() {
      @Override
      public PsiClass resolve() {
        return JavaPsiFacade.getInstance(null).findClass(qName, com.intellij.psi.search.GlobalSearchScope.allScope(host.Registry.project()));
      }

      @Override
      public String getClassName() {
        return qName.substring(qName.lastIndexOf('.') + 1);
      }

      @Override
      public String getCanonicalText() {
        return qName;
      }
    };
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

  /** The type that the Java text names, read by the served Java parser with the imports of the context's Java file, if any. */
  public PsiType createTypeFromText(String text, PsiElement context) {
    PsiFile file = context == null ? null : context.getContainingFile();
    com.intellij.psi.impl.source.PsiJavaFileImpl java = file instanceof com.intellij.psi.impl.source.PsiJavaFileImpl javaFile ? javaFile
      : (com.intellij.psi.impl.source.PsiJavaFileImpl)PsiFileFactory.getInstance(null).createFileFromText("_.java", com.intellij.lang.java.JavaLanguage.INSTANCE, "");
    try {
      return java.type(com.github.javaparser.StaticJavaParser.parseType(text));
    }
    catch (com.github.javaparser.ParseProblemException e) {
      throw new com.intellij.util.IncorrectOperationException(e.getMessage());
    }
  }

  /** The annotation that the Java text makes, read by the served Java parser on a class of its own. */
  public PsiAnnotation createAnnotationFromText(String annotationText, PsiElement context) {
    PsiJavaFile file = (PsiJavaFile)PsiFileFactory.getInstance(null).createFileFromText("_.java", com.intellij.lang.java.JavaLanguage.INSTANCE, annotationText + " class _Annotated {}");
    return file.getClasses()[0].getModifierList().getAnnotations()[0];
  }

  public PsiSubstitutor createRawSubstitutor(PsiClass owner) {
    return PsiSubstitutor.EMPTY;
  }

  public PsiClassType createType(PsiClass resolve, PsiSubstitutor substitutor) {
    return createType(resolve);
  }

  public PsiIdentifier createIdentifier(String text) {
    return null;
  }

  public PsiStatement createStatementFromText(String text, PsiElement context) {
    return null;
  }

  public PsiTypeElement createTypeElement(PsiType type) {
    return null;
  }

  public PsiClass createClass(String name) {
    return null;
  }

  public PsiCodeBlock createCodeBlockFromText(String text, PsiElement context) {
    return null;
  }

  public PsiMethod createMethod(String name, PsiType returnType) {
    return null;
  }

  public PsiParameter createParameter(String name, PsiType type) {
    return null;
  }

  /** The type that a reference names (by its canonical text). */
  public PsiClassType createType(PsiJavaCodeReferenceElement reference) {
    return createTypeByFQClassName(reference.getCanonicalText());
  }

  public static PsiElementFactory getInstance(com.intellij.openapi.project.Project project) {
    return JavaPsiFacade.getElementFactory(project);
  }

  /** The class's type with the given type arguments. */
  public PsiClassType createType(PsiClass psiClass, PsiType... parameters) {
    return new PsiClassType(psiClass) {
      @Override
      public PsiType[] getParameters() {
        return parameters.clone();
      }
    };
  }

  public PsiJavaCodeReferenceElement createReferenceElementByFQClassName(String qName, com.intellij.psi.search.GlobalSearchScope resolveScope) {
    return null;
  }
}
