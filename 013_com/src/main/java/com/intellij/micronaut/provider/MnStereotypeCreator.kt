package com.intellij.micronaut.provider

/**
 * The creator that MnSemContributor sets on the metas of stereotype beans (singletons, beans, controllers): their
 * elements are made by the meta from the matched stereotype annotation and the class.
 */
class MnStereotypeCreator
