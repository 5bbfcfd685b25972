/*
 * Opens an outgoing RFCOMM connection to one Bluetooth device on a background thread, then hands
 * the result to BluetoothChatService. doInBackground stores the socket in mmSocket and records
 * success in mConnectState. onPostExecute then runs on the UI thread, publishes both values to the
 * service's static fields and calls connected, firstConnectionFailed or connectionFailed. For the
 * two listed phone models, when the stored serial number lacks the given prefix, a socket built by
 * reflection is tried once before the normal loop of up to three attempts. Each IOException sends
 * message 8888 to the supplied handler.
 */
package com.mibevik.expedition.BluetoothChat;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MySharedPreferences;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * This thread runs while attempting to make an outgoing connection with a
 * device. It runs straight through; the connection either succeeds or fails.
 */
class ConnectAsynTask extends AsyncTask {
    private BluetoothSocket mmSocket;
    private final BluetoothDevice mDevice;

    private final BluetoothAdapter mAdapter;
    private final BluetoothChatService mBluetoothChatService;

    /**
     * Set false on every failure path and read in onPostExecute to choose which service callback
     * runs.
     */
    private boolean mConnectState = true;
    
    private Handler mConnectHandler;

    public ConnectAsynTask(BluetoothDevice device,
    			BluetoothChatService bluetoothChatService,final BluetoothAdapter adapter,
    			Handler handler) {
        this.mDevice = device;
        this.mBluetoothChatService = bluetoothChatService;
        this.mAdapter = adapter;
        this.mConnectHandler = handler;
    }

	@Override
	protected Object doInBackground(Object... params) {
            // With Bluetooth off, no socket is attempted and onPostExecute reports failure with a
            // null socket.
            if(!mAdapter.isEnabled()) {
            	mConnectState = false;
            	return null;
            }
            
            final String mSerialNoStr = MySharedPreferences.getStringValue(MainActivity.contexts, "serialNoKey");
            if(!(mSerialNoStr.startsWith("96859")) && (MainActivity.mPhoneModel.equalsIgnoreCase("S39h") || MainActivity.mPhoneModel.equalsIgnoreCase("MediaPad 10 LINK"))) {
                try {
                	if (mmSocket != null) {
						mmSocket.close();
						mmSocket = null;
					}
					
					final BluetoothSocket tmp = createBluetoothSocket(mDevice);	
					// Discovery is cancelled before connect(), because an ongoing discovery slows
					// down connection attempts.
					mAdapter.cancelDiscovery();	
					
					mmSocket = tmp;
					if (mmSocket != null) {
						mmSocket.connect();
					}

					mConnectState = true;
					return null;
				} catch (IOException e) {
					mConnectState = false;
					mConnectHandler.obtainMessage(8888).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mConnectState = false;
				}
            }
            
            // tryTimes counts only IOException failures, so the Bluetooth shutdown below happens
            // only when all three attempts fail that way.
            int tryTimes = 0;
            for (int i = 0; i < 3; i++) {
                try {
                	// A socket left from the previous failed attempt is closed and cleared before
                	// the next one is made.
                	if (mmSocket != null) {
						mmSocket.close();
						mmSocket = null;
					}
					
                	// From API level 10 up an insecure RFCOMM socket is used; lower levels use the
                	// secured record-based socket for MY_UUID.
                	final int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);		
					final BluetoothSocket tmp = (currentapiVersion >= 10) ? mDevice.createInsecureRfcommSocketToServiceRecord(BluetoothChatService.MY_UUID) : 
				                        			mDevice.createRfcommSocketToServiceRecord(BluetoothChatService.MY_UUID) ;
					mAdapter.cancelDiscovery();	
					
					mmSocket = tmp;
					if (mmSocket != null) {
						mmSocket.connect();
					}

                    mConnectState = true;
                    return null;
                } catch (IOException e) {
                	tryTimes++;
					mConnectState = false;
					mConnectHandler.obtainMessage(8888).sendToTarget();
					if(tryTimes == 3 && !(mSerialNoStr.startsWith("96859")) && ((MainActivity.mPhoneModel.equalsIgnoreCase("S39h")
							|| MainActivity.mPhoneModel.equalsIgnoreCase("MediaPad 10 LINK")) ) ){
						// Turn Bluetooth off after the last failed attempt on these models
						BluetoothAdapter bltoothadapter = BluetoothAdapter.getDefaultAdapter();
						bltoothadapter.disable();
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					mConnectState = false;
				}
            }

            // This is reached only after all three attempts fail, so mConnectState is false here.
            return null;
    }
	
    /**
     * From API level 10 up, this invokes createRfcommSocket(int) on mDevice by reflection with
     * channel 1. Any reflection error is swallowed and falls back to the record-based socket for
     * MY_UUID.
     */
    private BluetoothSocket createBluetoothSocket(BluetoothDevice device) throws IOException {
		if( Build.VERSION.SDK_INT >= 10){
			try {
				final Method m = mDevice.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
				return (BluetoothSocket) m.invoke(mDevice, 1);
			} catch (Exception e) {
			}
		}
		return device.createRfcommSocketToServiceRecord(BluetoothChatService.MY_UUID);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// The device and socket are published even on failure, when the socket may be null or one
		// whose connect failed.
		BluetoothChatService.remoteDevice = mDevice;
		BluetoothChatService.remoteSocket = mmSocket;
		if(mConnectState) {
			mBluetoothChatService.connected(mmSocket, mDevice);
		}else {
            // mIsFirtConnect decides whether the first-connection or general failure handler is
            // notified.
            if(mBluetoothChatService.mIsFirtConnect) {
            	 mBluetoothChatService.firstConnectionFailed();
            }else {
            	mBluetoothChatService.connectionFailed();
            }
           
		}
		super.onPostExecute(result);
	}
}
