/*
 * Defines a Binder contract of six calls that each return a RespParams or null, with a Stub that
 * unpacks incoming transactions on the service side and a Proxy that packs outgoing ones on the
 * client side. A caller gets an instance through Stub.asInterface, which returns the local Stub
 * when the binder lives in the same process and a Proxy otherwise. The Proxy writes the interface
 * token and any String argument, sends a numbered transaction, and reads back an exception header,
 * a presence flag and the parcelled result. onTransact mirrors that exact order on the receiving
 * end. One static fallback implementation, shared by all proxies, answers a call when transact
 * returns false.
 */
package cn.telvotec.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method may return null; across processes a null result travels as a 0 flag with no
 * payload, so callers must check before use.
 */
public interface IeIDSignEngine extends IInterface {
  /**
   * Sent as transaction code 2 with nothing but the interface token.
   */
  RespParams createeID() throws RemoteException;
  
  /**
   * Code 1; the String is written after the token and may be null, since Parcel strings can carry
   * null.
   */
  RespParams eIDAvailable(String value) throws RemoteException;
  
  /**
   * Code 3, no argument.
   */
  RespParams geteIDDigitalId() throws RemoteException;
  
  /**
   * Code 4, no argument.
   */
  RespParams geteIDInfo() throws RemoteException;
  
  /**
   * Code 6, no argument; the method name is used exactly as spelled on both sides.
   */
  RespParams getVerison() throws RemoteException;
  
  /**
   * Code 5; carries one String the same way as eIDAvailable.
   */
  RespParams sign(String value) throws RemoteException;
  
  /**
   * Receiving side: a service subclasses this, implements the six methods and hands the instance
   * out as its binder; onTransact turns each incoming code back into a method call.
   */
  public static abstract class Stub extends Binder implements IeIDSignEngine {
    /**
     * Must equal the token the Proxy writes and the string enforceInterface checks; the code below
     * repeats the literal rather than reading this field, so a rename has to touch every copy.
     */
    private static final String DESCRIPTOR = "cn.telvotec.service.IeIDSignEngine";
    
    /**
     * Codes start at 1 (IBinder.FIRST_CALL_TRANSACTION) and must stay identical in this table, in
     * the onTransact case labels and in the literal each Proxy method passes to transact, all of
     * which are written independently.
     */
    static final int TRANSACTION_createeID = 2;
    
    static final int TRANSACTION_eIDAvailable = 1;
    
    static final int TRANSACTION_getVerison = 6;
    
    static final int TRANSACTION_geteIDDigitalId = 3;
    
    static final int TRANSACTION_geteIDInfo = 4;
    
    static final int TRANSACTION_sign = 5;
    
    /**
     * Registering the descriptor lets queryLocalInterface on this binder return the Stub itself,
     * which is how asInterface detects a same-process caller.
     */
    public Stub() {
      attachInterface(this, "cn.telvotec.service.IeIDSignEngine");
    }
    
    /**
     * A null binder yields null. For a local binder the instanceof check guards the cast, and
     * calls then go straight to the implementation with no Parcel; a remote binder is wrapped in a
     * new Proxy on each call, so two calls give two distinct proxy objects.
     */
    public static IeIDSignEngine asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("cn.telvotec.service.IeIDSignEngine");
      if (iInterface != null && iInterface instanceof IeIDSignEngine)
        return (IeIDSignEngine)iInterface; 
      return new Proxy(binder);
    }
    
    public static IeIDSignEngine getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * The fallback can be set only once: a second call, or a call with null, keeps the existing
     * value and returns false. It is stored in Proxy's static field, so it applies to every proxy
     * of this interface in the process.
     */
    public static boolean setDefaultImpl(IeIDSignEngine impl) {
      if (Proxy.sDefaultImpl == null && impl != null) {
        Proxy.sDefaultImpl = impl;
        return true;
      } 
      return false;
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Example for code 5: the token is checked, one String is read, sign runs, then the reply gets
     * a no-exception header, a 1 flag and the result's fields; for a null result only a 0 flag
     * follows the header. Returning true tells Binder that the code was handled.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      RespParams respParams;
      // 1598968902 is INTERFACE_TRANSACTION
      if (code != 1598968902) {
        switch (code) {
          default:
            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not recognise.
            return super.onTransact(code, data, reply, flags);
          case 6:
            // enforceInterface throws SecurityException when the caller's token differs, so a
            // mismatched client fails before any method runs.
            data.enforceInterface("cn.telvotec.service.IeIDSignEngine");
            respParams = getVerison();
            // The header must come before the flag because the Proxy reads the exception header
            // first; an exception thrown by the implementation skips this line and propagates out
            // of onTransact.
            reply.writeNoException();
            if (respParams != null) {
              reply.writeInt(1);
              // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return
              // value.
              respParams.writeToParcel(reply, 1);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case 5:
            data.enforceInterface("cn.telvotec.service.IeIDSignEngine");
            respParams = sign(data.readString());
            reply.writeNoException();
            if (respParams != null) {
              reply.writeInt(1);
              respParams.writeToParcel(reply, 1);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case 4:
            data.enforceInterface("cn.telvotec.service.IeIDSignEngine");
            respParams = geteIDInfo();
            reply.writeNoException();
            if (respParams != null) {
              reply.writeInt(1);
              respParams.writeToParcel(reply, 1);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case 3:
            data.enforceInterface("cn.telvotec.service.IeIDSignEngine");
            respParams = geteIDDigitalId();
            reply.writeNoException();
            if (respParams != null) {
              reply.writeInt(1);
              respParams.writeToParcel(reply, 1);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case 2:
            data.enforceInterface("cn.telvotec.service.IeIDSignEngine");
            respParams = createeID();
            reply.writeNoException();
            if (respParams != null) {
              reply.writeInt(1);
              respParams.writeToParcel(reply, 1);
            } else {
              reply.writeInt(0);
            } 
            return true;
          // Code 1 leaves the switch through break and is handled by the block after it, in the
          // same order as the other cases.
          case 1:
            break;
        } 
        data.enforceInterface("cn.telvotec.service.IeIDSignEngine");
        respParams = eIDAvailable(data.readString());
        reply.writeNoException();
        if (respParams != null) {
          reply.writeInt(1);
          respParams.writeToParcel(reply, 1);
        } else {
          reply.writeInt(0);
        } 
        return true;
      } 
      // The interface query skips enforceInterface and answers with the descriptor only, which is
      // what a remote IBinder.getInterfaceDescriptor receives.
      reply.writeString("cn.telvotec.service.IeIDSignEngine");
      return true;
    }
    
    /**
     * Client side: holds the remote binder and turns each method call into one synchronous
     * transaction.
     */
    private static class Proxy implements IeIDSignEngine {
      /**
       * Shared by all Proxy instances; written only through Stub.setDefaultImpl and read only when
       * transact returns false.
       */
      public static IeIDSignEngine sDefaultImpl;
      
      /**
       * Target of every transact; asBinder hands it back so the proxy can be passed on or wrapped
       * again.
       */
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public RespParams createeID() throws RemoteException {
        RespParams respParams;
        // Both parcels come from the pool and go back in the finally block on every path,
        // including the fallback return and any exception from readException.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.IeIDSignEngine");
          // Flags 0 make the call synchronous, so reply is filled when transact returns. A false
          // result with a fallback set delegates to it; a false result with no fallback carries on
          // and reads the reply.
          if (!this.mRemote.transact(2, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().createeID(); 
          // Rethrows any exception the service wrote in place of the no-exception header, so the
          // presence flag is read only after a normal reply.
          reply.readException();
          // Any non-zero flag means a RespParams follows; its CREATOR must read fields in the
          // order writeToParcel wrote them.
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public RespParams eIDAvailable(String value) throws RemoteException {
        RespParams respParams;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.IeIDSignEngine");
          // The argument goes after the token, matching the readString that follows
          // enforceInterface on the service side.
          data.writeString(value);
          if (!this.mRemote.transact(1, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().eIDAvailable(value); 
          reply.readException();
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public RespParams getVerison() throws RemoteException {
        RespParams respParams;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.IeIDSignEngine");
          if (!this.mRemote.transact(6, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().getVerison(); 
          reply.readException();
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public RespParams geteIDDigitalId() throws RemoteException {
        RespParams respParams;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.IeIDSignEngine");
          if (!this.mRemote.transact(3, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().geteIDDigitalId(); 
          reply.readException();
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public RespParams geteIDInfo() throws RemoteException {
        RespParams respParams;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.IeIDSignEngine");
          if (!this.mRemote.transact(4, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().geteIDInfo(); 
          reply.readException();
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Not one of the contract's six calls; returns the same descriptor that the token carries.
       */
      public String getInterfaceDescriptor() {
        return "cn.telvotec.service.IeIDSignEngine";
      }
      
      public RespParams sign(String value) throws RemoteException {
        RespParams respParams;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.IeIDSignEngine");
          data.writeString(value);
          if (!this.mRemote.transact(5, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().sign(value); 
          reply.readException();
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
  
  /**
   * Every call returns null and asBinder returns null, so it never reaches another process; it can
   * serve as the Stub.setDefaultImpl fallback or as a base that overrides only some calls.
   */
  class Default implements IeIDSignEngine {
    public IBinder asBinder() {
      return null;
    }
    
    public RespParams createeID() throws RemoteException {
      return null;
    }
    
    public RespParams eIDAvailable(String value) throws RemoteException {
      return null;
    }
    
    public RespParams geteIDDigitalId() throws RemoteException {
      return null;
    }
    
    public RespParams geteIDInfo() throws RemoteException {
      return null;
    }
    
    public RespParams getVerison() throws RemoteException {
      return null;
    }
    
    public RespParams sign(String value) throws RemoteException {
      return null;
    }
  }
}
