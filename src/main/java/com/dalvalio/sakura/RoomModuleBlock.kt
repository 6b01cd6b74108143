package com.dalvalio.sakura

import com.dalvalio.sakura.room.SakuraDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

/**
 * Room 模块化依赖，Android 侧通过 Koin 管理。
 */
val roomModuleBlock: Module.() -> Unit = {
    single { SakuraDatabase.getInstance(androidContext()) }
    single { get<SakuraDatabase>().videoHistoryDao() }
    single { get<SakuraDatabase>().searchHistoryDao() }
}
