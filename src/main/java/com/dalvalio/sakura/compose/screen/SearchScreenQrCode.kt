/*
 * Reads the Compose string state once, encodes it with ZXing into a bit matrix, and copies each
 * matrix cell into one pixel of a new bitmap.
 */
package com.dalvalio.sakura.compose.screen

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.runtime.State
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

// Renders the server URL as a 384x384 black-on-white QR code bitmap
fun createQrBitmap(serverUrl: State<String>): Bitmap {
    val matrix = QRCodeWriter().encode(serverUrl.value, BarcodeFormat.QR_CODE, 384, 384)
    val pixels = IntArray(matrix.width * matrix.height)
    for (index in pixels.indices) {
        // The pixel array is filled row by row, so with a width of 384, index 390 reads column 6
        // of row 1.
        pixels[index] = if (matrix[index % matrix.width, index / matrix.width]) {
            Color.BLACK
        } else {
            Color.WHITE
        }
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.RGB_565)
}
