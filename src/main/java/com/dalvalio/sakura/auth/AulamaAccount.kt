/*
 * Describes an account by name and role, with email and photo URL defaulting to empty.
 */
package com.dalvalio.sakura.auth

data class AulamaAccount(
    val name: String,
    val role: String,
    val email: String = "",
    val photoUrl: String = "",
)
