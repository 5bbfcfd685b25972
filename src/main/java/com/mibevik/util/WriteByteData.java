/*
 * Sends one command buffer over the Bluetooth socket on its own thread and arms a one-shot
 * timeout. Before writing, it publishes the buffer and bridge in BluetoothChatService's static
 * fields and clears readData. After writing, it replaces any pending timer and calls
 * bridge.getData(). If the timer fires, MyTimerTasks resets the service's read state and calls
 * bridge.putData().
 */
package com.mibevik.util;

import android.util.Log;

import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙写数据线程类
 */
public class WriteByteData implements Runnable {
	private boolean debug=false;//调试信息控制开关
	private String TAG="WriteByteData";//类名标示常量
	private byte[] buffer ;//字节缓存对象
	private Bridge bridge;
	private OutputStream outputStream;

	public WriteByteData(Bridge bridge,byte[] buffer) {
		super();
		this.bridge=bridge;
		this.buffer=buffer;
	}

	/* 
	 * 要执行的内容
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			
			outputStream = BluetoothChatService.remoteSocket.getOutputStream();
			if(debug)
			{
				System.out.println("准备发送指令");
			}
			if(debug)Log.v("databuffer","从C端得到的完整指令：   "+ByteHexHelper.bytesToHexString(buffer));//以十六进制取出数据
			BluetoothChatService.send=null;
			BluetoothChatService.send=buffer;//给send指令赋值
			BluetoothChatService.readData="";
			BluetoothChatService.bridge=bridge;

			outputStream.write(buffer);//发送数据
			// Cancelling the previous timer keeps only one timeout pending, the one for the latest
			// command.
			if(BluetoothChatService.timer!=null){
				BluetoothChatService.timer.cancel();
			}
			BluetoothChatService.timer=new Timer();
			BluetoothChatService.timer.schedule(new MyTimerTasks(bridge), BluetoothChatService.DELAY);//判断超时重发
			bridge.getData();
		} catch (IOException e) {
			e.printStackTrace();		
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyTimerTasks extends TimerTask
	{
		Bridge bridge;
		
		
		public MyTimerTasks(Bridge bridge) {
			this.bridge = bridge;
		}

		@Override
		public void run() {
			BluetoothChatService.readEnd=true;
			BluetoothChatService.totalLength=7;
			BluetoothChatService.length=0;
			BluetoothChatService.flag=0;
			// Only this object's buffer field gets a new array; the array already stored in
			// BluetoothChatService.send is not changed.
			buffer=new byte[1024];
			bridge.putData();
			System.out.println("超时重发！");
		}
		
	}
	
	
}
