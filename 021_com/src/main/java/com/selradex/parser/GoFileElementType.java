package com.selradex.parser;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.GoLanguage;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.stubs.index.GoAllPrivateNamesIndex;
import com.selradex.stubs.index.GoAllPublicNamesIndex;
import com.selradex.stubs.index.GoMethodFingerprintIndex;
import com.selradex.stubs.index.GoMethodSpecFingerprintIndex;
import com.selradex.stubs.index.GoTypeSpecInheritanceIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * The Go file's node type. Its stubs are the names the file declares at top level (constants, variables, functions and
 * types), each put as "package.name" into the index of exported or of unexported names, where the package's other
 * files look them up, a type spec also by the names of the types it embeds into the type spec inheritance index, and
 * the file's interface method specs and method declarations, each put by name and arity ("Read/1") into the method spec
 * and the method fingerprint index.
 */
public class GoFileElementType extends IStubFileElementType<StubElement<GoFile>> {
  static final IStubElementType<StubElement<GoNamedElement>, GoNamedElement> NAME = new IStubElementType<>("GO_TOP_LEVEL_NAME", GoLanguage.INSTANCE) {
    @Override
    public GoNamedElement createPsi(StubElement<GoNamedElement> stub) {
      return stub.getPsi();
    }

    /** The stubs are built from the parsed file on each look-up and kept nowhere, so nothing is written. */
    @Override
    public void serialize(StubElement<GoNamedElement> stub, StubOutputStream dataStream) {
    }

    @Override
    public StubElement<GoNamedElement> deserialize(StubInputStream dataStream, StubElement parentStub) {
      return null;
    }

    @Override
    public void indexStub(StubElement<GoNamedElement> stub, IndexSink sink) {
      GoNamedElement element = stub.getPsi();
      String name = element.getName();
      if (element instanceof GoMethodSpec) {
        // An embedded interface has no name and is not put.
        if (name != null) sink.occurrence(GoMethodSpecFingerprintIndex.KEY, name + "/" + GoPsiImplUtil.getArity((GoMethodSpec)element));
        return;
      }
      if (element instanceof GoMethodDeclaration) {
        if (name != null) sink.occurrence(GoMethodFingerprintIndex.KEY, name + "/" + GoPsiImplUtil.getArity((GoMethodDeclaration)element));
        return;
      }
      if (element instanceof GoTypeSpec) {
        for (GoTypeReferenceExpression embedded : GoTypeSpecInheritanceIndex.getEmbeddedTypes((GoTypeSpec)element)) {
          if (embedded.getIdentifier() != null) sink.occurrence(GoTypeSpecInheritanceIndex.KEY, embedded.getIdentifier().getText());
        }
      }
      PsiFile file = element.getContainingFile();
      String packageName = file instanceof GoFile ? ((GoFile)file).getPackageName() : null;
      if (name == null || packageName == null) return;
      sink.occurrence(StringUtil.isCapitalized(name) ? GoAllPublicNamesIndex.ALL_PUBLIC_NAMES : GoAllPrivateNamesIndex.ALL_PRIVATE_NAMES,
                      packageName + "." + name);
    }
  };

  public GoFileElementType() {
    super("GO_FILE", GoLanguage.INSTANCE);
  }

  @Override
  public StubBuilder getBuilder() {
    return new StubBuilder() {
      @Override
      public StubElement<?> buildStubTree(PsiFile psiFile) {
        if (!(psiFile instanceof GoFile file)) return null;
        List<StubElement> names = new ArrayList<>();
        StubElement<GoFile> root = new StubElement<>() {
          @Override
          public List<StubElement> getChildrenStubs() {
            return names;
          }

          @Override
          public GoFile getPsi() {
            return file;
          }
        };
        List<GoNamedElement> elements = new ArrayList<>(file.getConstants());
        elements.addAll(file.getVars());
        elements.addAll(file.getFunctions());
        elements.addAll(file.getTypes());
        elements.addAll(file.getMethods());
        elements.addAll(PsiTreeUtil.findChildrenOfType(file, GoMethodSpec.class));
        for (GoNamedElement element : elements) {
          names.add(new StubElement<GoNamedElement>() {
            @Override
            public StubElement<?> getParentStub() {
              return root;
            }

            @Override
            public IStubElementType<?, ?> getStubType() {
              return NAME;
            }

            @Override
            public GoNamedElement getPsi() {
              return element;
            }
          });
        }
        return root;
      }
    };
  }
}
