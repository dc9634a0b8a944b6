package dev.matrix.agp.rust

import org.gradle.api.Task
import org.gradle.api.specs.Spec

/**
 * Matches Kotlin compilation tasks that mention iOS.
 */
internal object IosCompileKotlinTaskSpec : Spec<Task> {
    /**
     * Returns true when [element] is an iOS-related `compileKotlin*` task.
     */
    @Suppress("detekt.ReturnCount")
    override fun isSatisfiedBy(element: Task): Boolean {
        val name = element.name
        // Only names that start with "compileKotlin" are checked further, so "linkIosArm64" never
        // matches.
        if (!name.startsWith("compileKotlin")) {
            return false
        }
        // The contains check is case-sensitive, so both "Ios" and "ios" are tested, and "IOS"
        // alone does not match.
        if (name.contains("Ios")) {
            return true
        }
        if (name.contains("ios")) {
            return true
        }
        return false
    }
}
