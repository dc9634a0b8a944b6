/*
 * Reads the installed rustc version and fails the build if it is below the minimum. After that it
 * can optionally install cargo-ndk with cargo and add every Abi target with rustup.
 */
package dev.matrix.agp.rust

import dev.matrix.agp.rust.utils.Abi
import dev.matrix.agp.rust.utils.RustBinaries
import dev.matrix.agp.rust.utils.SemanticVersion

import org.gradle.api.DefaultTask
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.TaskAction

/**
 * Checks the Rust version and installs cargo-ndk and the Rust targets when asked to.
 */
public abstract class RustInstallTask : DefaultTask() {
    @get:Input public abstract val rustBinaries: Property<RustBinaries>
    @get:Input public abstract val minimumSupportedRustVersion: Property<SemanticVersion>
    @get:Input public abstract val installCargoNdk: Property<Boolean>
    @get:Input public abstract val installTargets: Property<Boolean>

    @TaskAction
    public fun install() {
        val binaries = rustBinaries.get()
        // The version text comes from running rustc, and the minimum is compared against what it
        // prints.
        val output = project.providers.exec { commandLine(binaries.rustc, "--version") }.standardOutput.asText
        // rustc prints "rustc 1.95.0 (59807616e 2026-04-14)".
        val version = SemanticVersion(output.get().split(" ")[1])
        val minimum = minimumSupportedRustVersion.get()
        // check throws IllegalStateException with this message. The minimum prints in padded form,
        // so "99.0" shows as 99.0.0.
        check(version >= minimum) { "Rust $version is below the minimum supported version $minimum" }
        if (installCargoNdk.get()) {
            project.exec { commandLine(binaries.cargo, "install", "cargo-ndk") }
        }
        if (installTargets.get()) {
            // A single rustup call adds all three target triples at once.
            project.exec { commandLine(listOf(binaries.rustup, "target", "add") + Abi.entries.map { it.rustName }) }
        }
    }
}
