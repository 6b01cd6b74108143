package com.dalvalio.sakura.compose.screen

/** Welcome / login copy resources. */
data class WelcomeCopy(
    val greeting: String,
    val slogan: String,
    val message: String,
    val eyebrow: String,
    val loginButton: String,
    val loginDescription: String,
    val loginHint: String,
    val recommendedBadge: String,
    val guestButton: String,
    val guestDescription: String,
    val guestHint: String,
)
