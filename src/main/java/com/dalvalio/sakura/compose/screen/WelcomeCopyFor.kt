package com.dalvalio.sakura.compose.screen

/**
 * The welcome copy for a six-hour window: the seed picks one of the greetings, the rest stays the
 * same so the buttons never move.
 */
internal fun welcomeCopyFor(seed: Int): WelcomeCopy {
    val (greeting, slogan) = GREETINGS[Math.floorMod(seed, GREETINGS.size)]
    return WelcomeCopy(
        greeting = greeting,
        slogan = slogan,
        message = "登入後，觀看紀錄、收藏與評分會跟著帳號同步到每一台裝置。",
        eyebrow = "SAKURA 動畫",
        loginButton = "用手機登入",
        loginDescription = "掃描 QR Code，在手機上確認即可完成登入。",
        loginHint = "不需要在電視上輸入密碼",
        recommendedBadge = "推薦",
        guestButton = "以訪客身分瀏覽",
        guestDescription = "不登入也能觀看，收藏只保存在這台電視。",
        guestHint = "之後可隨時在帳號選單登入",
    )
}

private val GREETINGS = listOf(
    "今晚想看哪一部？" to "新番、經典與你的觀看進度，都在這裡。",
    "歡迎回到動畫時間" to "從上次停下的地方繼續。",
    "一起追新番吧" to "每週更新，準時送到電視上。",
)
