/*
 * Wraps local files as OkHttp multipart form parts for upload, using each file's name as the
 * part's filename. Images go under the form field "image" and videos under "upload_file".
 */
package com.branetia.hospital.util;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PhotoUtil {

    public static MultipartBody.Part uploadImage(String filePath) {
        File file = new File(filePath);
        Log.i("image: ", filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("image", file.getName(), requestFile);
    }

    public static List<MultipartBody.Part> uploadImages(ArrayList<String> filesPaths) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each path gives one part, in list order, and an empty list gives an empty result.
        for (String filePath : filesPaths) {
            parts.add(uploadImage(filePath));
        }
        return parts;
    }

    public static MultipartBody.Part uploadVideo(String filePath) {
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("video/*"), file);
        return MultipartBody.Part.createFormData("upload_file", file.getName(), requestFile);
    }


}
