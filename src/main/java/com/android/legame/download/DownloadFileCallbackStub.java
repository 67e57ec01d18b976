/*
 * Receives binder calls on behalf of a DownloadFileCallback implementation. The constructor
 * registers this object under the interface descriptor, and onTransact maps transaction codes 1 to
 * 5 onto the five callback methods, reading each argument from the parcel in the order the caller
 * wrote it.
 */
package com.android.legame.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadFileCallbackStub extends Binder
    implements DownloadFileCallback
{

    public DownloadFileCallbackStub()
    {
        attachInterface(this, "com.android.legame.download.IDownloadFileCallback");
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        boolean flag = true;
        String s = "com.android.legame.download.IDownloadFileCallback";
        // Each numbered case checks the descriptor before reading, so a parcel written for another
        // interface is rejected by enforceInterface instead of being misread; unlisted codes go to
        // Binder's own handling.
        switch (code)
        {
        case 1:
            data.enforceInterface(s);
            onFileFailed(data.readString(), data.readInt());
            reply.writeNoException();
            break;
        case 2:
            data.enforceInterface(s);
            onSizeKnown(data.readString(), data.readLong());
            reply.writeNoException();
            break;
        case 3:
            data.enforceInterface(s);
            onFileFinished(data.readString());
            reply.writeNoException();
            break;
        case 4:
            data.enforceInterface(s);
            onFilePaused(data.readString());
            reply.writeNoException();
            break;
        case 5:
            data.enforceInterface(s);
            onProgressChanged(data.readString(), data.readLong());
            reply.writeNoException();
            break;
        // The descriptor query is answered with the descriptor string alone, without an
        // enforceInterface check.
        case INTERFACE_TRANSACTION:
            reply.writeString(s);
            break;
        default:
            flag = super.onTransact(code, data, reply, flags);
            break;
        }
        return flag;
    }
}
