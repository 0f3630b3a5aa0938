/*
 * Activity that, once camera and storage write permissions are granted, opens a camera through
 * CameraHelper just long enough to read its supported scene modes. It stores those modes as JSON
 * in shared preferences and builds a grid of scene buttons from SceneModeTable. All scene buttons
 * and the scan button share one ScanContext, which ties them back to this activity. Scan results
 * come back through onActivityResult, where the barcode format picks which confirmation dialog to
 * show. Without permissions it requests them and reruns initSceneModes from
 * onRequestPermissionsResult, and destroying the activity ends the whole process.
 */
package com.branodor.cherryCamera;

import scan.ScanResult;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import main.ScanClickListener;
import main.SceneModeClickListener;
import main.ScanContext;
import main.ScanResultDialogListener;
import main.DialogListener;
import scene.SceneModeTable;
import state.AppState;

import app.dialog.DialogDismissListener;
import app.dialog.CloseDialogListener;

import app.util.CameraHelper;

public class ccActivity extends Activity{
    @Override public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Both permissions are required: missing either one sends the request for both below, and
        // initSceneModes then runs only from the grant callback.
        boolean hasCameraPermission = StorageUtils.checkPermission(getApplicationContext(),
                Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED;

        hasCameraPermission = hasCameraPermission && StorageUtils.checkPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;

        if (hasCameraPermission) initSceneModes();
        else{
            // Request code 122 must match the check in onRequestPermissionsResult, otherwise the
            // grant is ignored and nothing on the screen gets wired up.
            StorageUtils.requestPermissions(this, new String[] {
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    122);
        }
    }

    @Override public final void onPause() {super.onPause();}
    @Override public final void onResume(){super.onResume();}

    @Override
    public final void onDestroy(){
        // After super.onDestroy the process kills itself, so nothing held in memory, such as
        // AppState, outlives this activity.
        System.gc();
        super.onDestroy();
        Process.killProcess(Process.myPid());
    }

    public final void initSceneModes(){
        // Gives up only when the device reports neither a back nor a front camera; either one is
        // enough to continue.
        if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                !this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)){
            Toast.makeText(this,"this device have not Camera",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // One ScanContext is shared by every SceneModeClickListener and by the ScanClickListener
        // created below, so fields set on it later, such as the vibrator after the grid is built,
        // are still seen by listeners made earlier.
        ScanContext context=new ScanContext(0);
        context.activity=this;
        context.lastCode=null;

        //初期セットアップ(カメラ利用可否)
        Camera tryCamera;
        tryCamera=CameraHelper.openCamera(1,false);

        // On failure finish() does not return from this method, so the external storage check at
        // the end still runs.
        if (tryCamera==null){
            Toast toast=Toast.makeText(this,getText(R.string.failCameraAccess), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER|Gravity.CENTER,0, 0);
            toast.show();
            finish();
        }else{
            List scenes = null;
            Camera.Parameters params=tryCamera.getParameters();

            //シーンモ-ド
            try {
                // May return null, in which case nothing is saved and the default slots are used;
                // any exception in this block also falls back to the defaults.
                scenes = params.getSupportedSceneModes();

                if(scenes!=null){
                    JSONObject scene = new JSONObject();
                    JSONArray sceneArray=new JSONArray();

                    try{
                        for(int i=0 ;i<scenes.size();i++) {
                            // Removing at i and then decrementing keeps i on the element that
                            // shifted down, so sceneArray indices stay aligned with the filtered
                            // list; for auto, barcode, night, barcode is dropped at i=1 and night
                            // is then put at index 1.
                            if(((String)scenes.get(i)).contains("barcode"))scenes.remove(i--);
                            else sceneArray.put(i,scenes.get(i));
                        }
                        scene.put("scenemode",sceneArray);
                    }catch (JSONException e) {e.printStackTrace();}
                    Context prefContext=(Activity)context.activity;
                    // Saved as {"scenemode":[...]} under key scene; after a JSONException whatever
                    // scene holds, possibly an empty object, is still saved, and commit writes
                    // synchronously.
                    SharedPreferences.Editor editor=prefContext.getSharedPreferences("cherrycamera",Context.MODE_PRIVATE).edit();
                    editor.putString("scene",scene.toString());
                    editor.commit();
                    // A list left empty by the filtering is treated like an unsupported device, so
                    // the default slots are used.
                    if(scenes.size()<1)scenes=null;
                }
            }catch(Exception e){e.toString();scenes=null;}

            // Released once the scene list has been read; since the exceptions above are caught,
            // every path past the null check reaches this release.
            tryCamera.release();
            String[] sceneNames=SceneModeTable.names;

            // The fallback is the first four SceneModeTable names; otherwise a facing entry is
            // inserted at index 1 of the device list before it is matched against the slots.
            if(scenes==null || scenes.size()==0){
                scenes=new ArrayList();
                for(int i=0;i<4;i++){
                    scenes.add(sceneNames[i]);
                }
            }
            else scenes.add(1,"facing");

            Activity tryActivity=((Activity)context.activity);
            GridLayout sceneTable=(GridLayout)tryActivity.findViewById(R.id.sceneTable);
            LayoutInflater inflater= (LayoutInflater)tryActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            FrameLayout frame=null;
            ImageView sceneIcon=null;
            Button modeButton=null;
            TextView titletext=null;
            View baseView;

            String sceneName;

            // Walks 12 fixed slots, so SceneModeTable names, icons and labels each need at least
            // 12 entries. Slots 0 to 3 are always added, since the first scene passes and break
            // ends the inner loop. Slots 4 to 11 are added only if some device scene maps through
            // slotName to that slot's name, ignoring case, and break keeps each slot to one view;
            // a device action mode matches the slot named sports.
            for(int i=0;i<12;i++){
                for(int j=0;j<scenes.size();j++){
                    sceneName=slotName((String)scenes.get(j));

                    //先頭4つ以外は端末が対応するシーンのみ表示
                    if(i>=4){
                        if(!sceneName.equalsIgnoreCase(sceneNames[i]))continue;
                    }

                    baseView=inflater.inflate(R.layout.scene_container,null);
                    frame=(FrameLayout)baseView.findViewById(R.id.flame);
                    // The slot index is stored as the frame's tag and passed to the listener,
                    // tying the view to the table entry used for its icon and label.
                    frame.setTag(i);

                    sceneIcon=(ImageView)baseView.findViewById(R.id.sceneicon);
                    modeButton=(Button)baseView.findViewById(R.id.button);
                    titletext=(TextView)baseView.findViewById(R.id.scenetitle);

                    sceneIcon.setImageResource(SceneModeTable.icons[i]);
                    titletext.setText(SceneModeTable.labels[i]);

                    modeButton.setOnClickListener(new SceneModeClickListener(context,i));
                    sceneTable.addView(baseView);
                    break;
                }
            }

            String versionInfo=null;
            try {
                // If the package lookup fails, versionInfo stays null and the version text is set
                // from null.
                versionInfo = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            }catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
            TextView version=(TextView)findViewById(R.id.version);version.setText(versionInfo);

            //バイブ
            context.vibrator=(Vibrator)this.getSystemService(VIBRATOR_SERVICE);

            Button specify=(Button)findViewById(R.id.scanbtn);
            // The scan button gets the same shared context plus this activity.
            specify.setOnClickListener(new ScanClickListener(context,this));
        }

        //外部ストレージ確認
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            // Reached both on success and after a failed camera open; when storage is not mounted
            // the dialog is shown, and the return skips the about listener and StorageUtils.init.
            AlertDialog.Builder sdDialog=new AlertDialog.Builder(this);
            sdDialog.setMessage(getResources().getString(R.string.noSD));
            sdDialog.setPositiveButton(getResources().getString(R.string.ok),new DialogListener(this,0));
            sdDialog.show();
            return;
        }

        TextView about=(TextView)findViewById(R.id.about);
        about.setOnClickListener(new DialogDismissListener(this,1));
        StorageUtils.init(this);
    }

    /**
     * The slot name that a device scene mode shows as. Substring aliases: a device "candlelight"
     * counts as "sunset", so it shows the slot named sunset.
     */
    public static String slotName(String sceneName){
        // Trims first, then each contains check sees the result of the one before. A replaced name
        // such as sports contains none of the later substrings, so only the first match applies,
        // and names with no alias come back trimmed but otherwise unchanged.
        sceneName=sceneName.trim();
        if(sceneName.contains("action"))sceneName="sports";
        if(sceneName.contains("candlelight"))sceneName="sunset";
        if(sceneName.contains("snow"))sceneName="beach";
        return sceneName;
    }

    @Override public final boolean onKeyLongPress(int keyCode,KeyEvent event){
        // Consumes a camera key long press while the event is still down; every other long press
        // goes to the default handling.
        if(event.getAction()==KeyEvent.ACTION_DOWN) {
            switch(keyCode){
                case KeyEvent.KEYCODE_CAMERA:return true;
            }
        }
        return super.onKeyLongPress(keyCode,event);
    }

    @Override public final boolean onKeyUp(int keyCode,KeyEvent event){
        // Returns true for every key release, so none reaches the default handler; only back acts,
        // by closing the activity.
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:finish();break;
        }
        return true;
    }

    @Override public final void onActivityResult(int reqCode, int resultCode, Intent intent) {
        int appMode=AppState.mode;
        ScanResult m_objScanResult=null;

        // Only request code 49374 fills a result; any other code leaves it null, and the null
        // format below then shows nothing.
        switch(reqCode) {

            //結果
            case 49374:

                if(resultCode== Activity.RESULT_OK) {

                    String contents = intent.getStringExtra("SCAN_RESULT");
                    String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                    byte[] data = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
                    // 0x80000000, the smallest int, marks a missing orientation extra, which
                    // becomes null.
                    int ornation = intent.getIntExtra("SCAN_RESULT_ORIENTATION",0x80000000);
                    Integer orientation = (ornation == 0x80000000 ? null : ornation);
                    String ec_level = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                    String image_path = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");

                    m_objScanResult = new ScanResult(contents, format, data, orientation, ec_level,image_path);
                }
                else {
                    // A cancelled scan yields an all-null result, whose null format shows no
                    // dialog.
                    m_objScanResult=new ScanResult(null,null,
                            null,null,
                            null,null);
                }
        }
        String format =(m_objScanResult==null?null:m_objScanResult.format);
        if(format!=null) {
            // QR codes and the listed barcode formats get different dialogs, with the listener's
            // third argument, 0 or 1, telling them apart; any other format returns without a
            // dialog.
            if (format.equals("QR_CODE")) {
                new AlertDialog.Builder(this)
                .setTitle(getString(R.string.mode_select)   + " [" + m_objScanResult.format + "]")
                .setMessage(m_objScanResult.contents + " \n")
                .setPositiveButton(R.string.select, new ScanResultDialogListener(this,m_objScanResult,0))
                .setNegativeButton(R.string.cancel, new CloseDialogListener(1))
                .show();

            } else if (format.equals("UPC_A")
                    ||  format.equals("UPC_E")
                    ||  format.equals("EAN_8")
                    ||  format.equals("EAN_13")
                    ||  format.equals("CODE_39")
                    ||  format.equals("CODE_93")
                    ||  format.equals("CODE_128")
                    ||  format.equals("ITF")
                    ||  format.equals("DATA_MATRIX")
                    ||  format.equals("RSS_14")
                    ||  format.equals("RSS_EXPANDED")
            ) {
                new AlertDialog.Builder(this)
                .setTitle(" [" + m_objScanResult.format	+ "]")
                .setMessage(m_objScanResult.contents + " \n")
                .setPositiveButton(R.string.jancd_pre_order, new ScanResultDialogListener(this,m_objScanResult,1))
                .setNegativeButton(R.string.cancel, new CloseDialogListener(2))
                .show();
            }else{return;}
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 122) return;

        // Both entries, in the order requested, must be granted to retry setup. Otherwise a dialog
        // that back or an outside touch cannot dismiss is shown, and its button goes to
        // DialogListener with code 1.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)&&(grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            initSceneModes();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(getResources().getString(R.string.noPermission)).setPositiveButton(getResources().getString(R.string.buttonOK),
                    new DialogListener(this,1)).show();
        }
    }
}
