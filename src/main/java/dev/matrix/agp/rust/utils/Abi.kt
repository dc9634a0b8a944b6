/*
 * Maps each iOS target to the triple passed to cargo and rustup.
 */
package dev.matrix.agp.rust.utils

/**
 * The iOS targets and their Rust target triples.
 */
public enum class Abi(public val rustName: String) {
    Arm64("aarch64-apple-ios"),
    SimulatorArm64("aarch64-apple-ios-sim"),
    X64("x86_64-apple-ios"),
}
