/*
 * Stores and restores the index form of a spread expression: an optional type holder plus two
 * boolean flags. The PSI constructor builds the holder from the element's type and sets both
 * flags. serialize writes the base data, then the holder only when HAS_TYPE_FLAG is set. The
 * stream constructor must read in that same order. createPsi turns the stub back into a spread
 * expression element.
 */
package com.intellij.lang.javascript.psi.stubs.impl

import com.intellij.lang.javascript.JSElementTypes
import com.intellij.lang.javascript.index.flags.BooleanStructureElement
import com.intellij.lang.javascript.index.flags.FlagsStructure
import com.intellij.lang.javascript.psi.impl.JSSpreadExpressionImpl
import com.intellij.lang.javascript.psi.stubs.JSTypeOwnerStub
import com.intellij.psi.stubs.IStubElementType
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import java.io.IOException

class JSSpreadExpressionStubImpl : JSStubBase<JSSpreadExpressionImpl>, JSTypeOwnerStub<JSSpreadExpressionImpl>, JSTypeHolderOwner {
  companion object {
    val TYPE_STRICT = BooleanStructureElement()
    val HAS_TYPE_FLAG = BooleanStructureElement()
    /**
     * Groups the two flags that writeFlag and readFlag use in this class.
     */
    val FLAG_STRUCTURE = FlagsStructure(TYPE_STRICT, HAS_TYPE_FLAG)
  }

  /**
   * Null when the stream said no type was stored.
   */
  private val myTypeHolder: JSStubElementTypeHolder?

  override fun getFlagsStructure(): FlagsStructure {
    return FLAG_STRUCTURE
  }

  constructor(psi: JSSpreadExpressionImpl, parent: StubElement<*>?, elementType: IStubElementType<out StubElement<*>, *>) : super(psi,
                                                                                                                                parent,
                                                                                                                                elementType) {
    val type = psi.jsType
    myTypeHolder = JSStubElementTypeHolder.fromJSType(type)


    // With a null type both flags end up false, so nothing extra is written for the holder.
    writeFlag(TYPE_STRICT, type != null && type.isSourceStrict)
    writeFlag(HAS_TYPE_FLAG, type != null)

  }

  @Throws(IOException::class)
  constructor(dataStream: StubInputStream, parentStub: StubElement<*>?, elementType: IStubElementType<out StubElement<*>, *>) : super(
    dataStream,
    parentStub, elementType) {
    val hasType = readFlag(HAS_TYPE_FLAG) as Boolean
    // The holder is read only under the same flag that serialize checks, so the read and write
    // sides stay in step.
    myTypeHolder = if ((hasType)) JSStubElementTypeHolder.fromDataStream(dataStream) else null
  }

  override fun serialize(dataStream: StubOutputStream) {
    super.serialize(dataStream)

    val hasType = readFlag<Boolean>(HAS_TYPE_FLAG)!!
    // The holder goes after the base data, matching the order the stream constructor reads.
    if (hasType) JSStubElementTypeHolder.serialize(myTypeHolder, dataStream)
  }

  override fun createPsi(): JSSpreadExpressionImpl {
    return JSSpreadExpressionImpl(this, JSElementTypes.SPREAD_EXPRESSION)
  }

  override fun getTypeString(): String? {
    // Null when no holder was kept, so callers get no type string.
    return if (myTypeHolder == null) null else myTypeHolder.typeString
  }

  override fun isTypeStrict(): Boolean {
    return readFlag(TYPE_STRICT) as Boolean
  }

  override fun isTypeFromJSDoc(): Boolean {
    return false
  }

  override fun getJSTypeHolder(): JSStubElementTypeHolder? {
    return myTypeHolder
  }
}
