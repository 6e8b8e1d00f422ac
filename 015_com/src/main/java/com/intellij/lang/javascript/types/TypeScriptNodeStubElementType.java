/*
 * One node type class serves many TypeScript elements: instead of a subclass per element, each
 * instance is given three functions, one to build the element over an AST node, one to build a
 * stub from an element and one to read a stub from the stub stream, and the overridden methods
 * only call them, passing this type. The literal and function factories build such instances with
 * stub subclasses whose createPsi makes the element straight from the stub.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.javascript.psi.stubs.impl.JSFunctionStubBaseImpl;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptLiteralType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub;
import com.intellij.lang.javascript.psi.stubs.impl.TypeScriptLiteralTypeStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;
import java.util.function.BiFunction;
import java.util.function.Function;

/** The node type of a TypeScript element (a type written in the code, an export assignment) whose stub the index keeps. */
public class TypeScriptNodeStubElementType<S extends StubElement<?>, P extends PsiElement> extends JSStubElementType<S, P> {
  /**
   * Builds a stub from a parsed element; the type argument is the instance that calls it.
   */
  public interface StubFactory<S, P> {
    S create(P psi, StubElement parent, JSStubElementType type);
  }

  /**
   * Rebuilds a stub from the stub stream, given the same arguments as the factory but a stream in
   * place of the element.
   */
  public interface StubReader<S> {
    S read(StubInputStream dataStream, StubElement parent, JSStubElementType type) throws IOException;
  }

  private final Function<ASTNode, ? extends PsiElement> myConstructor;
  private final StubFactory<S, P> myFactory;
  private final StubReader<S> myReader;

  public TypeScriptNodeStubElementType(String debugName, Function<ASTNode, ? extends PsiElement> constructor,
                                       StubFactory<S, P> factory, StubReader<S> reader) {
    super(debugName);
    myConstructor = constructor;
    myFactory = factory;
    myReader = reader;
  }

  /** A literal type's: its stub keeps the literal's text and makes the element of the given kind. */
  public static <T extends TypeScriptLiteralType> TypeScriptNodeStubElementType<TypeScriptLiteralTypeStub<T>, T> literal(
    String debugName, Function<ASTNode, T> constructor, BiFunction<TypeScriptLiteralTypeStub<T>, IStubElementType, T> fromStub) {
    // The built stub and the read stub both override createPsi with fromStub, so an element made
    // from either kind of stub is of the same kind; type is this node type, handed in by
    // createStub and deserialize.
    return new TypeScriptNodeStubElementType<>(debugName, constructor, (psi, parent, type) -> new TypeScriptLiteralTypeStubImpl<T>(psi, parent, type) {
      @Override
      public T createPsi() {
        return fromStub.apply(this, type);
      }
    }, (in, parent, type) -> new TypeScriptLiteralTypeStubImpl<T>(in, parent, type) {
      @Override
      public T createPsi() {
        return fromStub.apply(this, type);
      }
    });
  }

  /** A function declaration's: its stub keeps the function's name, namespace and kind and makes a function over it. */
  public static TypeScriptNodeStubElementType<JSFunctionStubBase<JSFunction>, JSFunction> function(String debugName) {
    // JSFunctionImpl::new serves as the AST constructor and each stub's createPsi builds a
    // JSFunctionImpl over the stub, so a function from either source has the same class.
    return new TypeScriptNodeStubElementType<>(debugName, JSFunctionImpl::new, (psi, parent, type) -> new JSFunctionStubBaseImpl<JSFunction>(psi, parent, type) {
      @Override
      public JSFunction createPsi() {
        return new JSFunctionImpl<>(this, type);
      }
    }, (in, parent, type) -> new JSFunctionStubBaseImpl<JSFunction>(in, parent, type) {
      @Override
      public JSFunction createPsi() {
        return new JSFunctionImpl<>(this, type);
      }
    });
  }

  @Override
  public S createStub(P psi, StubElement parentStub) {
    return myFactory.create(psi, parentStub, this);
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return myConstructor.apply(node);
  }

  @Override
  public S deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    return myReader.read(dataStream, parentStub, this);
  }
}
