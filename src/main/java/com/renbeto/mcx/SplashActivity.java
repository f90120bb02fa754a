/*
 * Shows a splash animation, asks for eight runtime permissions when any is missing and stores the
 * app's version name as a float in Constants.phoneVersion, which SettingsActivity displays. A
 * three-second timer then opens LoginActivity and finishes this screen, whether or not the
 * permissions were granted. The permission result only shows a toast.
 */
package com.renbeto.mcx;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.Toast;

import com.renbeto.mcx.utils.Constants;

public class SplashActivity extends Activity {

    private ImageView loading;
    private AnimationDrawable load;
    private String versionName="";
    /**
     * Must match the code tested in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        // The system dialog opens only when at least one of the eight permissions is missing.
        if (!checkPermission()){
            requestPermission();
        }else {
            Toast.makeText(getApplicationContext(), "Permission already granted.", Toast.LENGTH_LONG).show();
        }

        try
        {
            versionName = SplashActivity.this.getPackageManager().getPackageInfo(SplashActivity.this.getPackageName(), 0).versionName;
            // The version name must parse as a float: "2.5" gives 2.5, while a name such as
            // "1.2.3" throws, is caught and leaves phoneVersion unchanged.
            Constants.phoneVersion = Float.valueOf(versionName);
        }
        catch(Exception e){e.printStackTrace();}

        loading = (ImageView) findViewById(R.id.loadingImg);
        loading.setBackgroundResource(R.drawable.splash_animation);
        // The animation is read back from the view's background so it can be started one second
        // later on the main thread.
        load = (AnimationDrawable) loading.getBackground();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load.start();
            }
        },1000);

        // Only onFinish matters: after three seconds the login screen opens even if the permission
        // dialog is still showing.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        //Disable Device Back Button
    }


    /**
     * True only when all eight permissions are granted; READ_PHONE_STATE is the second check
     * despite its variable name.
     */
    public boolean checkPermission() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        int ThirdPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_PHONE_STATE);
        int FourthPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int FifthPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int SixthPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_COARSE_LOCATION);
        int SeventhPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        int EightthPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), CALL_PHONE);
        int NinethPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);

        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                ThirdPermissionResult == PackageManager.PERMISSION_GRANTED &&
                FourthPermissionResult == PackageManager.PERMISSION_GRANTED &&
                FifthPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SixthPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SeventhPermissionResult == PackageManager.PERMISSION_GRANTED &&
                EightthPermissionResult == PackageManager.PERMISSION_GRANTED &&
                NinethPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission()
    {
        // The order of this array sets the order of grantResults read in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(SplashActivity.this, new String[]
                {CAMERA,
                        READ_PHONE_STATE,
                        WRITE_EXTERNAL_STORAGE,
                        READ_EXTERNAL_STORAGE,
                        ACCESS_COARSE_LOCATION,
                        ACCESS_FINE_LOCATION,
                        CALL_PHONE,
                        RECORD_AUDIO
                }, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty array means the request was interrupted, and then no toast is shown;
                // indexes 0 to 7 follow the order in requestPermission.
                if (grantResults.length > 0) {
                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadPhoneStatePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean WESPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean RESPermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean ACLPermission = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean AFLPermission = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                    boolean CallPhonePermission = grantResults[6] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordAudioPermission = grantResults[7] == PackageManager.PERMISSION_GRANTED;
                    if (CameraPermission && ReadPhoneStatePermission &&
                            WESPermission && RESPermission && ACLPermission && AFLPermission &&
                            CallPhonePermission && RecordAudioPermission){
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

}
