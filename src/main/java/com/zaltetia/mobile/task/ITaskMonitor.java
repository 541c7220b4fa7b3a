package com.zaltetia.mobile.task;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface of MonitorTaskService, written as the aidl tool would generate it from
 * ITaskMonitor.aidl:
 *
 * <pre>
 * interface ITaskMonitor {
 *     void doTask(in AppModel app, AppOpenListener callback);
 *     void clearTask(String packageName);
 *     boolean isTaskFinished(String packageName);
 * }
 * </pre>
 */
public interface ITaskMonitor extends IInterface {

	/**
	 * Service side. asInterface returns the service object itself when the caller is in the same
	 * process, and a Proxy that sends transactions otherwise.
	 */
	public static abstract class Stub extends Binder implements ITaskMonitor {
		private static final String DESCRIPTOR = "com.zaltetia.mobile.task.ITaskMonitor";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITaskMonitor asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITaskMonitor) {
				return (ITaskMonitor) iin;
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
			case TRANSACTION_doTask: {
				data.enforceInterface(DESCRIPTOR);
				AppModel _arg0;
				if (0 != data.readInt()) {
					_arg0 = AppModel.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				AppOpenListener _arg1 = AppOpenListener.Stub.asInterface(data.readStrongBinder());
				this.doTask(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_clearTask: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				this.clearTask(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isTaskFinished: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				boolean _result = this.isTaskFinished(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITaskMonitor {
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
			public void doTask(AppModel app, AppOpenListener callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (app != null) {
						_data.writeInt(1);
						app.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_doTask, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void clearTask(String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					mRemote.transact(Stub.TRANSACTION_clearTask, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean isTaskFinished(String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					mRemote.transact(Stub.TRANSACTION_isTaskFinished, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		static final int TRANSACTION_doTask = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_clearTask = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_isTaskFinished = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	public void doTask(AppModel app, AppOpenListener callback) throws RemoteException;

	public void clearTask(String packageName) throws RemoteException;

	public boolean isTaskFinished(String packageName) throws RemoteException;
}
