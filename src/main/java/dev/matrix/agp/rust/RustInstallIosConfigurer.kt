/*
 * Sets up a RustInstallTask for iOS by passing on the toolchain and the minimum Rust version.
 */
package dev.matrix.agp.rust

import dev.matrix.agp.rust.utils.RustBinaries
import dev.matrix.agp.rust.utils.SemanticVersion

import org.gradle.api.Action

/**
 * Configures a [RustInstallTask] for iOS targets without installing `cargo-ndk`.
 */
internal class RustInstallIosConfigurer(
    private val rustBinaries: RustBinaries,
    private val minimumSupportedRustVersion: SemanticVersion,
) : Action<RustInstallTask> {
    override fun execute(task: RustInstallTask) {
        task.rustBinaries.set(rustBinaries)
        task.minimumSupportedRustVersion.set(minimumSupportedRustVersion)
        // The cargo-ndk install is switched off, while installing the Rust targets stays on.
        task.installCargoNdk.set(false)
        task.installTargets.set(true)
    }
}
