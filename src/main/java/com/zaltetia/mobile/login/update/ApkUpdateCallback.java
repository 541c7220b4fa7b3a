/*
 * Download callback that shows a non-cancelable progress dialog while an APK downloads, updates
 * its bar and percentage text, then opens the system installer on success. onDownloadPreare must
 * run first, because the dialog and both progress views are created only there.
 */
package com.zaltetia.mobile.login.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.library.R;
import com.zaltetia.mobile.download.ApkDownloadTask;
import com.zaltetia.mobile.download.DownloadCallback;

import java.io.File;

// 更新APK回调
public class ApkUpdateCallback implements DownloadCallback{
	/**
	 * LoginActivity passes this name as the download target, and onCompleted uses it to rebuild
	 * the install path.
	 */
	public static final String APK_FILE_NAME = "black-white-campus.apk";
	
	private Context context;
	private LayoutInflater inflater;
	private AlertDialog progressDialog;
	private ProgressBar progressBar;
	private TextView progressText;
	
	/**
	 * The context must be able to host dialogs and start activities; LoginActivity passes itself.
	 */
	public ApkUpdateCallback(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public void onDownloadPreare() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context) ;
		View view = inflater.inflate(R.layout.app_update_dialog, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		progressText = (TextView)view.findViewById(R.id.updateProgress);
		builder.setView(view);
		progressDialog = builder.create();
		progressDialog.show();
		// Without setCancelable(false), back would dismiss the dialog while the download keeps
		// running.
		progressDialog.setCancelable(false);
	}

	@Override
	public void onCompleted(boolean reuslt,String apkFilePath) {
		progressDialog.dismiss();
		if(!reuslt){
			Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
		}else{
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				// The path is the external storage root plus SAVE_DIR plus APK_FILE_NAME, for
				// example "/storage/emulated/0" + SAVE_DIR + "black-white-campus.apk".
				String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ApkDownloadTask.SAVE_DIR + APK_FILE_NAME;
				Intent installIntent = new Intent(Intent.ACTION_VIEW); 
				//立刻安装新程序 
				installIntent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive"); 
				context.startActivity(installIntent);
			}else{
				Toast.makeText(context, "请检测SD卡状态", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onChangeProgress(int progress) {
		progressBar.setProgress(progress);
		// A progress of 42 sets the bar to 42 and the text to "42%".
		progressText.setText(progress+"%");
	}

	@Override
	public boolean onCancel() {
		return false;
	}

}
