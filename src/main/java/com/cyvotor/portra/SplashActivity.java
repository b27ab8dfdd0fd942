/*
 * Launch flow: onCreate checks five permissions and either starts initialization or requests them;
 * any denial finishes the screen. Initialization runs KuruEngine.initialize in the background,
 * padded to at least SPLASH_MIN_TIME. On the UI thread it then unzips built-in content once and
 * calls startEntryActivity. That method scans the filter directory into the static filterList,
 * naming each entry from the parallel arrays folderName and thumbName, then opens the home screen
 * and finishes.
 */
package com.cyvotor.portra;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelnerex.awesomeeffects.Activity_Splash;
import com.pelnerex.awesomeeffects.R;
import com.linecorp.kuru.KuruEngine;
import com.cyvotor.portra.core.PreferenceManager;
import com.cyvotor.portra.listener.PrepareLoaderListener;
import com.cyvotor.portra.model.ContentBase;
import com.cyvotor.portra.provider.ContentProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * Entry screen. It requires every listed permission, initializes KuruEngine, unpacks built-in
 * filters once, builds filterList and then opens the home screen Activity_Splash.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Minimum time in milliseconds between the start of initialization and leaving the splash
     * screen.
     */
    private static final int SPLASH_MIN_TIME = 1500;
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    /**
     * Public and static so it can be read without a reference to this activity; startEntryActivity
     * clears and refills it on each run.
     */
    public static ArrayList<ContentBase> filterList = new ArrayList<>();


    /**
     * Parallel to thumbName, 17 entries each: a filter folder whose path contains folderName[k]
     * gets the display name thumbName[k].
     */
    String[] folderName = {"50282d927e95a295c3ab7755f98a682a", "ccddf008005c9adb3edc60eabe263c8f",
            "ce6d5dfa49dcef29921bb040701a58e6", "d0aa957ea4d4257f7974c19b9be1c06d",
            "ed6c37c65ac9268312f2bd48a1e3f69a", "379e98480729832580d3a6f2d29add97",
            "4634edf1399a28c9a8e4bdabab29da54", "0b3b2d2bcfb0a4af0ec126c6a17c4b74",
            "2b93f3c38576756690003418c4847052", "5b2f3d406de11a9f9984591121ae7f4d",
            "229b21f7fcb6f5927ba7ace04f90b2cf", "900556fda53ba5273a3b9e011f0fa3a0",
            "a312f5bd9a4bf03bf360e22ea625debe", "a897a3e9bc917328a14964ab8fa42ee4",
            "ad0a7b83ac4869c2f167797f5c349566", "c1789b0bebfb3b36d59c47bbc8a0ac7a",
            "f36751147e66d79963f5714541e89b9e"
    };

    String[] thumbName = {"FUCHSIA", "INDIGO", "LEAU", "BONNIE", "BOURBON", "DREAMLIKE", "CLAUDE", "PROVENCE", "ASH", "BEGONIA", "CROQUIS", "FUSAIN", "FLOWER", "SEPIA", "RASPBERRY", "VIOLET", "IRIS"};


    private void doInitializeTask() {
        new AsyncTask<Void, Void, Void>() {

            private long mStartTime = 0;

            @Override
            protected void onPreExecute() {
                // Recorded on the UI thread before the background work starts, so the elapsed time
                // includes the whole engine initialization.
                mStartTime = System.currentTimeMillis();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                KuruEngine.initialize(SplashActivity.this);

                // If initialization took 400 ms, dt is 1500 - 400 = 1100 and the thread sleeps
                // that long; if it took 2000 ms, dt is clamped to 0 and there is no sleep.
                long dt = Math.max(0, SPLASH_MIN_TIME - (System.currentTimeMillis() - mStartTime));
                if (dt > 0) {
                    try {
                        Thread.sleep(dt);
                    } catch (Exception e) {
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // The flag is stored only after a successful unzip, so a failed unzip is tried
                // again on the next launch; the home screen opens either way.
                if (PreferenceManager.isBuiltInContents(getApplicationContext()) == false) {
                    // The unzip runs here on the UI thread, after the background work has ended.
                    boolean unzipped =
                            ContentProvider.getInstance(SplashActivity.this.getApplicationContext())
                                    .unzipBuiltIn(getApplicationContext().getAssets());
                    if (unzipped == true) {
                        PreferenceManager.setBuiltInContents(getApplicationContext(), unzipped);
                    }
                    startEntryActivity();
                } else {
                    startEntryActivity();
                }
            }

            class PrepareLoaderCompletionListener implements PrepareLoaderListener {
                @Override
                public void onCompletion(boolean completed) {
                    if (completed == false) {
                        moveTaskToBack(true);
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    startEntryActivity();
                }
            }
        }.execute();
    }


    public static boolean hasAllPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // Returns false at the first permission not granted; an empty array returns true.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestAllPermissions(Activity activity, String[] permissions) {
        // Request code 0; onRequestPermissionsResult does not check the code.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    private void startEntryActivity() {

        String path = ContentProvider.getInstance(getApplicationContext()).getFilterDir().getAbsolutePath();
        File file = new File(path);
        File list[] = file.listFiles();

        // Cleared first so repeated runs do not duplicate entries.
        filterList.clear();

        for (int i = 0; i < list.length; i++) {
            // Only subdirectories become filters; each is expected to hold thumbnail.png and
            // metadata.json, whose paths are set without checking that they exist.
            if (list[i].isDirectory()) {

                ContentBase content = new ContentBase();
                String file_name = list[i].toString();

                content.setFilePath(file_name);
                content.setThumbnailPath(file_name + "/" + "thumbnail" + ".png");
                content.setMetadataPath(file_name + "/" + "metadata" + ".json");

                for (int k = 0; k < folderName.length; k++) {
                    // Matching is a substring test on the full path; a folder with no match keeps
                    // no name, and if several match, the last one in the array wins.
                    if (file_name.contains(folderName[k])) {
                        content.setName(thumbName[k]);
                    }
                }
                content.setAsset(true);
                filterList.add(content);
            }
        }

        Intent intent = new Intent(this, Activity_Splash.class);
        // Clears any activities above the home screen and drops them if the task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        if (hasAllPermissions(this, PERMISSIONS) == true) {
            doInitializeTask();
        } else {
            requestAllPermissions(this, PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The first denied permission shows a toast naming it and finishes without initializing;
        // an empty result array, as from a cancelled request, goes straight to doInitializeTask.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(
                        this,
                        String.format("앱 사용을 위해서는 '%s' 권한을 허용해야 합니다.", permissions[i]),
                        Toast.LENGTH_SHORT
                ).show();
                finish();
                return;
            }
        }
        doInitializeTask();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is shown
    }
}
