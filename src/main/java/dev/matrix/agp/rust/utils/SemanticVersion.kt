/*
 * Parses a dotted version into three numbers and orders versions part by part.
 */
package dev.matrix.agp.rust.utils

import java.io.Serializable

/**
 * A major.minor.patch version such as "1.70.0"; a missing part counts as 0.
 */
public class SemanticVersion(version: String) : Comparable<SemanticVersion>, Serializable {
    private val parts = (version.split(".").map { it.toInt() } + listOf(0, 0)).take(3)

    override fun compareTo(other: SemanticVersion): Int =
        parts.zip(other.parts).map { (a, b) -> a.compareTo(b) }.firstOrNull { it != 0 } ?: 0

    override fun toString(): String = parts.joinToString(".")
}
