/*
 * Stub for a TypeScript import statement, built on the qualified-object stub base from PSI or from
 * a stub stream, always with the import-statement element type. Beyond the base indexing, it feeds
 * export indices when the statement has a name and always indexes its qualified name. It enters
 * the global qualified-name index only when the namespace walk in StubTreeUtil reports the
 * statement as global.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImportStatementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImportStatementStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class TypeScriptImportStatementStubImpl extends JSQualifiedObjectStubBase<TypeScriptImportStatement> implements TypeScriptImportStatementStub{
    public TypeScriptImportStatementStubImpl(final TypeScriptImportStatement clazz, final StubElement parent) {
        super(clazz, parent, TypeScriptElementTypes.IMPORT_STATEMENT);
    }

    public TypeScriptImportStatementStubImpl(final StubInputStream dataStream, final StubElement parentStub)
            throws IOException {
        super(dataStream, parentStub, TypeScriptElementTypes.IMPORT_STATEMENT);
    }

    @Override
    public TypeScriptImportStatement createPsi() {
        return new TypeScriptImportStatementImpl(this);
    }

    /**
     * Base indexing runs first; export indices are skipped for an unnamed statement.
     */
    @Override
    public void index(final IndexSink sink) {
        super.index(sink);
        final String name = getName();
        if (name != null) {
            processExportIndices(sink, name);
        }
    }

    @Override
    protected boolean doIndexQualifiedName() {
        return true;
    }

    @Override
    protected boolean doIndexForGlobalQualifiedNameIndex() {
        return  StubTreeUtil.isFromGlobalNamespace(this);
    }
}
