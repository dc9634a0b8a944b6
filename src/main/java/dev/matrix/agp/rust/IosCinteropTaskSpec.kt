package dev.matrix.agp.rust

import org.gradle.api.Task
import org.gradle.api.specs.Spec

/**
 * Matches Kotlin/Native `cinterop` task names that mention iOS.
 */
internal object IosCinteropTaskSpec : Spec<Task> {
    /**
     * Returns true when [element] is an iOS-related cinterop task.
     */
    @Suppress("detekt.ReturnCount")
    override fun isSatisfiedBy(element: Task): Boolean {
        val name = element.name
        // Only names that start with "cinterop" are checked further, so a name like "linkIosArm64"
        // never matches.
        if (!name.startsWith("cinterop")) {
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
