package net.belbelio.dashboard.letsgo.letsgodashboard.commons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.Date

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ImageUploader(internal val context: Context) {


    /**
     * Overwrites the file at imagePath in place with the shrunk JPEG, so the caller's original
     * image is lost. If decoding or writing fails, the error is only printed and the file is
     * uploaded as it stands.
     */
    fun getImageMultipart(imagePath: String): MultipartBody.Part {

        val myFile = File(imagePath)

        try{
            var bm = BitmapFactory.decodeFile(myFile.path)
            // Always 512x512 whatever the source shape, so non-square photos are stretched.
            bm = getResizedBitmap(bm, 512, 512)
            val outStream = FileOutputStream(myFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 25, outStream)
        } catch (t: Throwable){
            t.printStackTrace()
        }

        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), myFile)

        // The server reads the image from the "driver_photo" form field.
        return MultipartBody.Part.createFormData("driver_photo", myFile.name, requestFile)

    }

    fun getImageMultipartFromUrl(imageUrl: String): MultipartBody.Part? {
        var part: MultipartBody.Part? = null
        val thread = Thread(Runnable {
            val url = URL(imageUrl)
            val jpeg = ByteArrayOutputStream()
            try {
                val inputStream = url.openConnection().getInputStream()
                BitmapFactory.decodeStream(inputStream)?.compress(Bitmap.CompressFormat.JPEG, 25, jpeg)
            } catch (e: IOException) {
                println(e)
            }
            // Without an image the caller gets null.
            if (jpeg.size() == 0) return@Runnable
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), jpeg.toByteArray())
            // The file name is the current date text plus ".jpg".
            part = MultipartBody.Part.createFormData("driver_photo", Date().toString() + ".jpg", requestFile)
        })
        thread.start()
        // The download runs off the calling thread, but part is ready only once it has ended.
        thread.join()

        return part

    }

    fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        // Each axis is scaled on its own, so aspect ratio is not kept. For example, 1024x768 gives
        // 0.5 and about 0.667, and both end at 512x512.
        val scaleWidth = newWidth / width.toFloat()
        val scaleHeight = newHeight / height.toFloat()
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        val resizedBitmap = Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false
        )
        // Recycles the input, so the caller must not touch bm after this call. createBitmap hands
        // back bm itself when it is already the new size, and then it is kept.
        if (resizedBitmap !== bm) bm.recycle()
        return resizedBitmap
    }

}
