/*
 * Holds the `androidRust` extension's settings, a cargo profile, a minimum Rust version and crate
 * folders keyed by module name, which the plugin reads once the project is evaluated.
 */
package dev.matrix.agp.rust

import java.io.File

import org.gradle.api.Action

/**
 * The `androidRust` extension: cargo profile, minimum Rust version and Rust modules by name.
 */
public open class AndroidRustConfiguration {
    public var profile: String = "release"
    public var minimumSupportedRustVersion: String = "1.70.0"
    public val modules: MutableMap<String, AndroidRustModule> = linkedMapOf()

    public fun module(name: String, configure: Action<AndroidRustModule>) {
        // getOrPut reuses an existing entry, so calling module twice with the same name configures
        // one module; the linked map keeps modules in declaration order.
        configure.execute(modules.getOrPut(name) { AndroidRustModule() })
    }
}

/**
 * A Rust module: the folder of its crate.
 */
public class AndroidRustModule {
    public lateinit var path: File
}
