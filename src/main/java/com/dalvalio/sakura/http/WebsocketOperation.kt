package com.dalvalio.sakura.http

/**
 * What a phone-input message asks the TV to do: INPUT replaces the typed keyword, SUBMIT searches it.
 */
enum class WebsocketOperation {
    INPUT,
    SUBMIT,
}
