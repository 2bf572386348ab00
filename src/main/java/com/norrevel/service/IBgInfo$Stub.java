/*
 * The binder base class for the service side of IBgInfo; subclasses supply the three methods.
 * onTransact picks a method by transaction code, checks the interface token, runs the method, then
 * writes a no-exception marker and the result. asInterface turns any binder into a usable IBgInfo
 * for clients.
 */
package com.norrevel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IBgInfo$Stub extends Binder implements IBgInfo {
    public IBgInfo$Stub() {
        // Registers this object under the token, so queryLocalInterface within the same process
        // hands it back directly.
        attachInterface(this, "com.norrevel.service.IBgInfo");
    }

    public static IBgInfo asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.norrevel.service.IBgInfo");
        // A same-process binder returns the registered object, which is called without parceling.
        // A binder from another process has no local interface and is wrapped in BgInfoProxy.
        if (iin == null || !(iin instanceof IBgInfo)) {
            return new BgInfoProxy(obj);
        }
        return (IBgInfo) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int _arg0;
        switch (code) {
            case 1:
                data.enforceInterface("com.norrevel.service.IBgInfo");
                flushReports();
                reply.writeNoException();
                return true;
            case 2:
                _arg0 = 0;
                data.enforceInterface("com.norrevel.service.IBgInfo");
                boolean _result = isOnline();
                reply.writeNoException();
                if (_result) {
                    _arg0 = 1;
                }
                reply.writeInt(_arg0);
                return true;
            case 3:
                data.enforceInterface("com.norrevel.service.IBgInfo");
                int _result2 = analyzeFile(data.readString());
                reply.writeNoException();
                reply.writeInt(_result2);
                return true;
            // Answers with the token alone, without enforcing it, so a caller can ask which
            // interface this binder serves.
            case 1598968902:
                reply.writeString("com.norrevel.service.IBgInfo");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
