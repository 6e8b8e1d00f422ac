/*
 * Builds a statics model from a Bayesian network that is read from a JBIF file or stream, or
 * passed in directly. Construction finds the node named root and turns every other node into a
 * member name using its m: or f: prefix. It also sets up junction-tree inference with root
 * observed as true. recommend pairs each member with the first entry of its node's beliefs, and
 * reset keeps the interface's no-op default.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.commons.names.IFieldName
import com.jetbrains.recommenders.java.commons.names.IMemberName
import com.jetbrains.recommenders.java.commons.names.IName
import com.jetbrains.recommenders.java.commons.names.ITypeName
import com.jetbrains.recommenders.java.commons.names.VmFieldName
import com.jetbrains.recommenders.java.commons.names.VmMethodName
import com.jetbrains.recommenders.java.commons.names.VmTypeName
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.eclipse.recommenders.jayes.BayesNet
import org.eclipse.recommenders.jayes.BayesNode
import org.eclipse.recommenders.jayes.inference.jtree.JunctionTreeAlgorithm
import org.eclipse.recommenders.jayes.inference.jtree.JunctionTreeBuilder
import org.eclipse.recommenders.jayes.io.jbif.JayesBifReader
import org.eclipse.recommenders.jayes.util.triangulation.MinDegree

class StaticsModel private constructor(
    override val receiverType: ITypeName,
    net: BayesNet
) : IStaticsModel {

    companion object {
        const val TRUE = "true"
        const val FALSE = "false"
        const val ROOT = "root"
        const val PREFIX_METHOD = "m:"
        const val PREFIX_FIELD = "f:"
        const val FILE_SUFFIX = "jbif"

        /**
         * Shared empty model that relies on every interface default, so it recommends nothing.
         */
        @JvmField
        val NULL = object : IStaticsModel {}

        @JvmStatic
        fun load(location: Path, name: ITypeName): IStaticsModel {
            // Any failure while opening or reading the file is rethrown by getOrThrow, and use
            // closes the stream whether or not parsing succeeds.
            return kotlin.runCatching { Files.newInputStream(location) }
                .mapCatching { it.use { stream -> load(stream, name) } }
                .getOrThrow()
        }

        @JvmStatic
        fun load(stream: InputStream, name: ITypeName): IStaticsModel {
            return StaticsModel(name, JayesBifReader(stream).read())
        }

        @JvmStatic
        fun of(name: ITypeName, net: BayesNet): IStaticsModel = StaticsModel(name, net)

        private fun isRootNode(it: BayesNode) = ROOT == it.name

        /**
         * Rebuilds field names with VmTypeName.NULL as the field type, so the type is dropped from
         * the key. Any IFieldName passed in must be a VmFieldName, or the cast throws.
         */
        fun normalizeNodeKey(name: IName): IName {
            return if (name is IFieldName) {
                val f = name as VmFieldName
                VmFieldName.of(f.declaringType, f.fieldName, VmTypeName.NULL)
            } else name
        }
    }

    /**
     * Throws NoSuchElementException if no node is named root. This property must be initialized
     * before junctionTree, which uses it as evidence.
     */
    private val root = net.nodes.first { isRootNode(it) }
    /**
     * If two nodes map to the same name, toMap keeps only the later node.
     */
    private val members = net.nodes
        .filter { !isRootNode(it) }
        .map { toName(receiverType, it) to it }
        .toMap()
    // Member beliefs are conditioned on the root node being observed as true.
    private val junctionTree = JunctionTreeAlgorithm().apply {
        junctionTreeBuilder = JunctionTreeBuilder.forHeuristic(MinDegree())
        network = net
        evidence = mapOf(root to TRUE)
    }

    private fun toName(declaringType: ITypeName, node: BayesNode): IMemberName {
        return when {
            node.name.startsWith(PREFIX_METHOD) -> VmMethodName.of(
                declaringType.identifier,
                node.name.substring(2)
            )
            // substring(2) drops the two-character prefix, so a node named f:x yields
            // VmFieldName.of("x"). A node with neither prefix makes construction throw.
            node.name.startsWith(PREFIX_FIELD) -> VmFieldName.of(node.name.substring(2))
            else -> throw IllegalArgumentException("Unexpected node declaringType: ${node.name}")
        }
    }

    override fun recommend(): List<Recommendation<IMemberName>> {
        return members.map { Recommendation.of(it.key, junctionTree.getBeliefs(it.value)[0]) }
    }
}
