package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.SequenceIdentity

/** The options of an identity's sequence that it sets: "start with", "increment by", "minvalue", "maxvalue". */
fun gatherSequenceIdentityParameters(identity: SequenceIdentity, parameters: MutableList<String>) {
  identity.start?.let { parameters.add("start with $it") }
  identity.increment?.let { parameters.add("increment by $it") }
  identity.min?.let { parameters.add("minvalue $it") }
  identity.max?.let { parameters.add("maxvalue $it") }
}
