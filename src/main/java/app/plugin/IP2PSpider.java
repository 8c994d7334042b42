/*
 * Declares a Binder remote interface whose Stub decodes incoming transactions and dispatches them
 * to the four abstract operations that an implementation supplies. Each numbered code first checks
 * the interface token written by the client. It then reads its arguments from the data parcel in
 * order, calls the operation and writes a no-exception marker, plus the string result for crawl.
 * Codes it does not know fall through to Binder's own handling.
 */
package app.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IP2PSpider extends IInterface {

    public static abstract class Stub extends Binder implements IP2PSpider {

        public Stub() {
            // Registering this descriptor lets queryLocalInterface return this object to
            // in-process callers instead of a proxy.
            attachInterface(this, "com.ralredor.p2p.IP2PSpider");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Code 1 only validates the token and replies; it invokes none of the operations.
                case 1:
                    data.enforceInterface("com.ralredor.p2p.IP2PSpider");
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.ralredor.p2p.IP2PSpider");
                    setTimeout(data.readLong());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.ralredor.p2p.IP2PSpider");
                    String result = crawl(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case 4:
                    data.enforceInterface("com.ralredor.p2p.IP2PSpider");
                    stopPlay(data.readString());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.ralredor.p2p.IP2PSpider");
                    shutDown();
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    // Answers the descriptor query with the same token used by attachInterface and
                    // enforceInterface, with no token check of its own.
                    reply.writeString("com.ralredor.p2p.IP2PSpider");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    String crawl(String str);

    void shutDown();

    void setTimeout(long timeout);

    void stopPlay(String str);
}
