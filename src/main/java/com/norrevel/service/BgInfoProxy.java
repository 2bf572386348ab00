/*
 * The client-side IBgInfo used when the binder belongs to another process. Each method writes the
 * interface token, and any argument, into a pooled Parcel, then calls transact with the code
 * IBgInfo$Stub.onTransact expects (1 flush, 2 online, 3 analyze), then reads back the exception
 * marker and the result. Both parcels are recycled in finally, even when the call throws.
 */
package com.norrevel.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class BgInfoProxy implements IBgInfo {
    private IBinder mRemote;

    BgInfoProxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    @Override
    public void flushReports() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.norrevel.service.IBgInfo");
            this.mRemote.transact(1, _data, _reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, so server
            // failures reach the caller.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isOnline() {
        try {
            boolean _result = false;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.norrevel.service.IBgInfo");
                this.mRemote.transact(2, _data, _reply, 0);
                _reply.readException();
                // Booleans travel as ints: the stub writes 1 for true and 0 for false, and any
                // non-zero value reads as true.
                if (_reply.readInt() != 0) {
                    _result = true;
                }
                return _result;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable thrown) {
            // A RemoteException from transact or readException leaves here unchanged;
            // sneakyThrow's RuntimeException return type lets the call sit behind throw, so the
            // compiler sees this branch end.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int analyzeFile(String filename) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.norrevel.service.IBgInfo");
            _data.writeString(filename);
            this.mRemote.transact(3, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    // Rethrows a checked exception unchecked, as isOnline() declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
