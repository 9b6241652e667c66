/*
 * Turns files into multipart parts for upload calls such as IApiService.uploadPic, keeping the
 * list order and the given form field.
 */
package com.mitanor.shukehttp.util

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

fun createImageBodyPart(file: File, filePart: String): MultipartBody.Part {
    // Every file is labelled image/png whatever its real type, and is sent under its own file
    // name.
    val photoRequestBody = file.asRequestBody("image/png".toMediaTypeOrNull())
    return MultipartBody.Part.createFormData(filePart, file.name, photoRequestBody)
}

fun transToFileBodyPartList(
    fileList: List<File>,
    filePart: String
): List<MultipartBody.Part> {
    val fileMultipartBodyPartList = ArrayList<MultipartBody.Part>(fileList.size)
    for (file in fileList) {
        fileMultipartBodyPartList.add(
            createImageBodyPart(file, filePart)
        )
    }
    return fileMultipartBodyPartList
}

/**
 * JvmName stops this extension from clashing with the top-level function, which has the same
 * static JVM signature.
 */
@JvmName("transToFileBodyPartListOf")
fun List<File>.transToFileBodyPartList(filePart: String) = transToFileBodyPartList(this, filePart)
