package com.zaltetia.mobile.task;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app a download task is about, passed to MonitorTaskService (declared for aidl as
 * "parcelable AppModel;"). status: 0 not downloaded, 1 installed, 2 and 3 kept as given.
 */
public class AppModel implements Parcelable {
	public String appName;
	public String packageName;
	public String androidName;
	public String androidAddr;
	public int status;

	public AppModel() {
	}

	protected AppModel(Parcel in) {
		appName = in.readString();
		packageName = in.readString();
		androidName = in.readString();
		androidAddr = in.readString();
		status = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appName);
		dest.writeString(packageName);
		dest.writeString(androidName);
		dest.writeString(androidAddr);
		dest.writeInt(status);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
		@Override
		public AppModel createFromParcel(Parcel in) {
			return new AppModel(in);
		}

		@Override
		public AppModel[] newArray(int size) {
			return new AppModel[size];
		}
	};
}
