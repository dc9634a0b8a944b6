package dev.matrix.agp.rust.utils

import java.io.Serializable

/**
 * The Rust programs to run, found on PATH by default.
 */
public data class RustBinaries(
    public val cargo: String = "cargo",
    public val rustc: String = "rustc",
    public val rustup: String = "rustup",
) : Serializable
