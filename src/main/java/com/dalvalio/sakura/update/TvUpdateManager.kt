/*
 * Runs an update through the TvUpdateDownloadState states, with no new download while one is
 * downloading or installing. download first checks the URL against the policy and checks the hash
 * format. On its IO scope it then streams the package into the cache, hashing each byte as it is
 * written, and compares the digest with the expected hash. The verified file is copied into a
 * PackageInstaller session and committed. The commit's outcome comes back as a broadcast that
 * statusReceiver passes to onInstallStatus, which sets Idle or Failed or shows the confirmation
 * screen. Any failure ends in Failed with a string resource for the UI.
 */
package com.dalvalio.sakura.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.provider.Settings
import com.dalvalio.sakura.R
import com.dalvalio.sakura.auth.recoverUnlessCancelled
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads an offered release, refuses it unless it came from an allowed host and matches its
 * SHA-256, and hands it to the system package installer.
 */
class TvUpdateManager(
    private val context: Context,
    private val client: OkHttpClient,
    private val policy: TvUpdateUrlPolicy = PRODUCTION_TV_UPDATE_URL_POLICY,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls to download
     * can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The only holder of the download state. It is written from the IO scope and from
     * onInstallStatus.
     */
    private val _state = MutableStateFlow<TvUpdateDownloadState>(TvUpdateDownloadState.Idle)
    val state: StateFlow<TvUpdateDownloadState> = _state.asStateFlow()

    /** Registered by MainActivity for ACTION_INSTALL_STATUS while it runs. */
    val statusReceiver = InstallStatusReceiver(this)

    fun download(update: TvUpdate) {
        val current = _state.value
        // A request while Downloading or Installing is ignored. From Idle or Failed, a new
        // download starts.
        if (current is TvUpdateDownloadState.Downloading || current == TvUpdateDownloadState.Installing) return
        // A package outside the allow-list is refused before a single byte is fetched.
        if (!policy.allowsDownload(update.apkUrl) || !SHA256_PATTERN.matches(update.sha256)) {
            // A hash rejected by SHA256_PATTERN is refused here too, so the comparison after the
            // download always has a well-formed expected value.
            _state.value = TvUpdateDownloadState.Failed(R.string.update_install_failed)
            return
        }
        // -1 stands for unknown size until fetchVerified sees a positive content length.
        _state.value = TvUpdateDownloadState.Downloading(-1f)
        scope.launch {
            // { null } is the fallback value, so a null file means the fetch or its checksum
            // failed.
            val file = recoverUnlessCancelled({ null }) { fetchVerified(update) }
            when {
                file == null -> _state.value = TvUpdateDownloadState.Failed(R.string.update_install_failed)
                // The permission is checked only after the download. Calling download again after
                // granting it fetches and verifies the package again.
                !context.packageManager.canRequestPackageInstalls() -> {
                    askInstallPermission()
                    _state.value = TvUpdateDownloadState.Failed(R.string.update_install_permission)
                }
                else -> {
                    // Set before the commit: the installer's status may come back at once and must stand.
                    _state.value = TvUpdateDownloadState.Installing
                    // If writing or committing the session throws, the fallback sets Failed.
                    // Otherwise the state stays Installing until onInstallStatus reports.
                    recoverUnlessCancelled({ _state.value = TvUpdateDownloadState.Failed(R.string.update_install_failed) }) { install(file) }
                }
            }
        }
    }

    /**
     * STATUS_PENDING_USER_ACTION leaves the state at Installing. Success returns it to Idle, and
     * every other status, aborts included, becomes Failed.
     */
    internal fun onInstallStatus(status: Int, confirm: Intent?) {
        when (status) {
            // The system asks the user to confirm; its screen must come up over the app.
            PackageInstaller.STATUS_PENDING_USER_ACTION ->
                confirm?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            PackageInstaller.STATUS_SUCCESS -> _state.value = TvUpdateDownloadState.Idle
            else -> _state.value = TvUpdateDownloadState.Failed(R.string.update_install_failed)
        }
    }

    /**
     * Returns the verified file or throws IOException. The name carries the versionCode, so
     * versionCode 42 writes cacheDir/updates/update-42.apk and overwrites an earlier attempt at
     * that version.
     */
    private fun fetchVerified(update: TvUpdate): File {
        val target = File(context.cacheDir, "updates/update-${update.versionCode}.apk")
        target.parentFile?.mkdirs()
        // The digest is fed exactly the bytes written to the file, so no second read is needed to
        // hash it.
        val digest = MessageDigest.getInstance("SHA-256")
        client.newCall(Request.Builder().url(update.apkUrl).build()).execute().use { response ->
            // A redirect may not leave the allow-list either.
            if (!response.isSuccessful || !policy.allowsDownload(response.request.url.toString())) {
                throw IOException("update download refused (${response.code})")
            }
            // A response without a body fails like a refused one.
            val body = response.body ?: throw IOException("empty update package")
            // contentLength is -1 when the server sends no length. Progress then stays at the -1f
            // set by download.
            val total = body.contentLength()
            var done = 0L
            body.byteStream().use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        digest.update(buffer, 0, read)
                        output.write(buffer, 0, read)
                        done += read
                        // Example: total 4,000,000 with 1,000,000 bytes done gives
                        // Downloading(0.25).
                        if (total > 0) _state.value = TvUpdateDownloadState.Downloading(done.toFloat() / total)
                    }
                }
            }
        }
        // Each byte becomes two lowercase hex digits, so 0x0a gives "0a". The case-insensitive
        // comparison below also accepts an uppercase hash.
        val actual = digest.digest().joinToString("") { "%02x".format(it) }
        if (!actual.equals(update.sha256, ignoreCase = true)) {
            // The mismatching file is deleted before the throw, so no unverified package is left
            // in the cache.
            target.delete()
            throw IOException("update checksum mismatch")
        }
        return target
    }

    /**
     * Copies the file into a new full-install session and commits it. The result arrives only
     * through the broadcast built below.
     */
    private fun install(file: File) {
        val installer = context.packageManager.packageInstaller
        val sessionId = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
        // Committing seals the session and hands it over; it is not closed afterwards.
        val session = installer.openSession(sessionId)
        // Closing the session's stream completes the write; commit then hands it to the installer.
        session.openWrite("update.apk", 0, file.length()).use { output -> file.inputStream().use { it.copyTo(output) } }
        // setPackage limits the broadcast to this app, where statusReceiver listens for
        // ACTION_INSTALL_STATUS.
        val status = Intent(ACTION_INSTALL_STATUS).setPackage(context.packageName)
        // FLAG_MUTABLE lets the installer fill in EXTRA_STATUS and EXTRA_INTENT. Using sessionId
        // as the request code gives each session its own PendingIntent.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        session.commit(PendingIntent.getBroadcast(context, sessionId, status, flags).intentSender)
    }

    /**
     * Opens the system page where the user lets this app install packages. If it cannot be
     * started, the caller's Failed state still shows.
     */
    private fun askInstallPermission() {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
        recoverUnlessCancelled({ }) { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    companion object {
        const val ACTION_INSTALL_STATUS = "com.dalvalio.sakura.update.INSTALL_STATUS"
    }
}
