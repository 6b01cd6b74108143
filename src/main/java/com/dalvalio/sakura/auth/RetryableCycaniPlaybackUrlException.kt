package com.dalvalio.sakura.auth

import java.io.IOException

/** A temporary server status (408, 429, 5xx gateway) that the play-url retry loop may retry. */
class RetryableCycaniPlaybackUrlException(val statusCode: Int) :
    IOException("播放地址暫時無法取得（$statusCode）")
