package com.selradex.comments;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.selradex.psi.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the words of a doc comment to the declarations of the comment's file: its functions, types, variables and
 * constants, and the names of its imports; in a chain, "T.M" goes on to the method M of the type T.
 */
public class GoCommentReferenceResolver {
  private final GoFile myFile;

  private GoCommentReferenceResolver(GoFile file) {
    myFile = file;
  }

  public static GoCommentReferenceResolver getResolver(GoFile file) {
    return file != null ? new GoCommentReferenceResolver(file) : null;
  }

  public static GoCommentReferenceResolveContext createResolveContext(PsiElement commentedElement) {
    return new GoCommentReferenceResolveContext(commentedElement);
  }

  /** The declaration of the file that has the name, or null. */
  public PsiElement resolveWord(GoCommentReferenceResolveContext context, String word) {
    List<GoNamedElement> declarations = new ArrayList<>();
    declarations.addAll(myFile.getFunctions());
    declarations.addAll(myFile.getTypes());
    declarations.addAll(myFile.getVars());
    declarations.addAll(myFile.getConsts());
    for (GoNamedElement declaration : declarations) {
      if (word.equals(declaration.getName())) return declaration;
    }
    for (GoImportSpec spec : myFile.getImports()) {
      if (word.equals(spec.getLocalPackageName())) return spec;
    }
    return null;
  }

  /**
   * One element (or null) a word of the chain: the first word as resolveWord finds it, the second as a method of the
   * type the first names; what follows is not resolved here. An empty list where the first word names nothing.
   */
  public List<PsiElement> resolveWordChain(GoCommentReferenceResolveContext context, String text, TextRange chainRange,
                                           List<TextRange> wordRanges) {
    String chain = chainRange.substring(text);
    PsiElement first = resolveWord(context, wordRanges.get(0).substring(chain));
    if (first == null) return List.of();
    List<PsiElement> result = new ArrayList<>();
    result.add(first);
    for (int i = 1; i < wordRanges.size(); i++) {
      result.add(i == 1 && first instanceof GoTypeSpec ? findMethod((GoTypeSpec)first, wordRanges.get(1).substring(chain)) : null);
    }
    return result;
  }

  private PsiElement findMethod(GoTypeSpec type, String name) {
    for (GoMethodDeclaration method : myFile.getMethods()) {
      GoReceiver receiver = method.getReceiver();
      GoType receiverType = receiver != null ? receiver.getType() : null;
      String typeName = receiverType != null ? receiverType.getText().replace("*", "").trim() : null;
      if (name.equals(method.getName()) && type.getName() != null && type.getName().equals(typeName)) return method;
    }
    return null;
  }
}
