package com.zaltetia.mobile.task;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that MonitorTaskService calls back on the client, written as the aidl tool would
 * generate it from AppOpenListener.aidl:
 *
 * <pre>
 * interface AppOpenListener {
 *     void onPreInstall(String apkName);
 *     void onAppOpened(String appName);
 *     void onTaskFinished(String appName);
 * }
 * </pre>
 */
public interface AppOpenListener extends IInterface {

	public static abstract class Stub extends Binder implements AppOpenListener {
		private static final String DESCRIPTOR = "com.zaltetia.mobile.task.AppOpenListener";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static AppOpenListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof AppOpenListener) {
				return (AppOpenListener) iin;
			}
			return new Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onPreInstall: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				this.onPreInstall(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onAppOpened: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				this.onAppOpened(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onTaskFinished: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				this.onTaskFinished(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements AppOpenListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onPreInstall(String apkName) throws RemoteException {
				call(Stub.TRANSACTION_onPreInstall, apkName);
			}

			@Override
			public void onAppOpened(String appName) throws RemoteException {
				call(Stub.TRANSACTION_onAppOpened, appName);
			}

			@Override
			public void onTaskFinished(String appName) throws RemoteException {
				call(Stub.TRANSACTION_onTaskFinished, appName);
			}

			private void call(int code, String arg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg);
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		static final int TRANSACTION_onPreInstall = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onAppOpened = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onTaskFinished = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	public void onPreInstall(String apkName) throws RemoteException;

	public void onAppOpened(String appName) throws RemoteException;

	public void onTaskFinished(String appName) throws RemoteException;
}
