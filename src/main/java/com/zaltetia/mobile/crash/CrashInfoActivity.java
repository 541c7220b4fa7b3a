/*
 * Shows the text of a log file in an editable field, and closes the screen when the title bar's
 * left navigation view is tapped. The views are injected by AndroidAnnotations, and afterViews
 * runs once they exist, reading the file line by line into the field.
 */
package com.zaltetia.mobile.crash;

import android.view.View;
import android.widget.EditText;

import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName="crash_info_layout")
public class CrashInfoActivity extends BaseActivity {

	@ViewById(resName="titlebar")
	protected TitleBar titleBar;
	@ViewById(resName="contentTx")
	protected EditText contentText;
	
	@AfterViews
	protected void afterViews() {
		titleBar.getLeftNaviView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shows "zaltetia.log" from the external cache directory. If the file is absent, the field
		// stays empty and only a stack trace is printed.
		File file = new File(getExternalCacheDir(),"zaltetia.log");
		Scanner s;
		try {
			// nextLine strips each line terminator, so one is appended back after every line. The
			// loop tests hasNext, which looks for a token, so trailing lines holding only
			// whitespace are not shown.
			s = new Scanner(file);
			while (s.hasNext()) {
				String line = s.nextLine();
				contentText.append(line);
				contentText.append("\n");
			}
			s.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
