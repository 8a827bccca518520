/*
 * Sends the system camera to write a photo into a fixed file: the constructor fixes and creates
 * the folder, and take starts the capture, with the result coming back to the activity under the
 * given request code.
 */
package com.bridarel.dandelions.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class PhotoTaker { 
    private File mFolder; 
    private String mFileName;
    private String mAuth;
 
    public PhotoTaker(File folder, String fileName,String auth) { 
        mFolder = folder; 
        mFolder.mkdirs(); 
        mFileName = fileName; 
        mAuth=auth;
    } 
 
    public void take(Activity activity, int requestCode) { 
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
       String  filepath= mFolder + File.separator + mFileName;
       File file=new File(filepath);
       // From Android N a content URI from the FileProvider registered under mAuth is passed
       // instead of a plain file URI.
       if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
           Uri imageuri= FileProvider.getUriForFile(activity,mAuth,file);
           intent.putExtra(MediaStore.EXTRA_OUTPUT,imageuri);
       }else{
           intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
       }
        activity.startActivityForResult(intent, requestCode); 
    } 
}
