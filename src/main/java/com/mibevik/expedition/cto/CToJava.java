/*
 * Connects native diagnostic code to the Android side through static methods. The Bluetooth
 * methods run a WriteByteData or ReadByteData task on a new thread and join it. They then take the
 * reply from the shared static BluetoothChatService.readData, strip its header in receivedPayload
 * and report 0 or -14 through StdJni. getProtData decodes each page frame, broadcasts it to the
 * app's receivers, mirrors it as JSON through remoteSendJson when the IdentityType preference is
 * "0", and returns the encoded answer. Many pages block the calling thread, by joining a
 * CarDiagnose run or by spinning on a volatile flag below, then read their answer from a static
 * EasyDiagConstant field. Id texts come from the GGP library in searchId, which case 0x1A opens
 * and case 0x0A closes.
 */
package com.mibevik.expedition.cto;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvenix.dbs.SearchId;
import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.MenuData;
import com.mibevik.entity.OperatingRecordInfo;
import com.mibevik.entity.PageInteractiveData;
import com.mibevik.entity.SpecialFunction;
import com.mibevik.entity.SptActiveTest;
import com.mibevik.entity.SptActiveTestButton;
import com.mibevik.entity.SptActiveTestStream;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.entity.SptExDataStreamIdItem34;
import com.mibevik.entity.SptInputNumric;
import com.mibevik.entity.SptInputStringEx;
import com.mibevik.entity.SptMessageBoxText;
import com.mibevik.entity.SptStreamSelectIdItem;
import com.mibevik.entity.SptTroubleTest;
import com.mibevik.entity.SptVwDataStreamIdItem;
import com.mibevik.entity.Spt_Combination_Menu;
import com.mibevik.entity.Spt_Nobuttonbox_Text;
import com.mibevik.entity.Spt_Progressbar_Box;
import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.expedition.BluetoothOrder.Analysis;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.BluetoothOrder.OrderMontage;
import com.mibevik.expedition.BluetoothOrder.PageInteractiveDataAnalysis;
import com.mibevik.expedition.ndk.StdJni;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Bridge;
import com.mibevik.util.CarDiagnose;
import com.mibevik.util.CarDiagnoseBridge;
import com.mibevik.util.MeasureConversion;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.ReadByteData;
import com.mibevik.util.ReportProduceTool;
import com.mibevik.util.WriteByteData;
import com.zenmeno.rcu.socket.SocketCall;
import com.zenmeno.thread.MemoryThread;
import com.zenmeno.thread.MemoryThreadPage;
import com.zenmeno.thread.MemoryThreadVW;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 与C代码交互的JNI方法
 */
public class CToJava {
	private static final boolean D = false;
	public static Boolean activeChangeButton = false;
	/**
	 * Set by another thread once an active-test page has its answer; cases 0x9 and 0x37 spin until
	 * this and inputBox are both true, then reset only this one to false. Being volatile, a write
	 * from another thread is seen by the spinning loop.
	 */
	public static volatile Boolean activeFlag = false;
	public static Boolean streamFlag = false;
	/**
	 * Release flag for the wait in case 0x1E; the waiter sets it back to false before answering
	 * with continueObtain.
	 */
	public static volatile Boolean agingFlag = false;
	/**
	 * Release flag for the progress-bar wait in case 45; reset to false by the waiter once it
	 * wakes.
	 */
	public static volatile Boolean progressbarFlag=false;
	/**
	 * Shared release flag for the dialog, input and picture waits (cases 0x6, 0x7, 0x8, 0x0B, 0x0F
	 * and 0x10). Each waiter sets it back to false after waking, and several other cases clear it
	 * as well. Cases 0x7, 0x8, 0x0B, 0x0F and 0x10 do not clear it before they start waiting, so
	 * they depend on it being false when their page arrives.
	 */
	public static volatile Boolean haveData=false;
	/**
	 * Release flag for the wait in case 44; the waiter clears it, and haveData, after waking.
	 */
	public static volatile Boolean nowaitmessageboxtext=false;
	/**
	 * Starts true. Cases 0x9 and 0x37 stop waiting only while this is true as well as activeFlag,
	 * and neither resets it, so another thread setting it to false holds those pages open.
	 */
	public static volatile Boolean inputBox = true;
	/**
	 * Release flag for the wait in dataStreamItem34, which clears it again once the answer bytes
	 * are laid out.
	 */
	public static Boolean dataStreamFlag = false;
	public static Boolean faultCodeFlag = false;
	/**
	 * Release flag for the combination-menu wait in case 46; cleared by the waiter after waking.
	 */
	public static volatile Boolean combinationFlag=false;
	/**
	 * Raw bytes of the page currently being handled. getProtData replaces it at the start of every
	 * call, so it always refers to the latest page, never an earlier one.
	 */
	private static byte[] sendSockPage = null;
	/**
	 * Created and started by the first page of type 0x12 and reused for every later one; nothing
	 * in this class stops it or sets it back to null.
	 */
	public static MemoryThread memoryThread = null;
	/**
	 * Same lazy start-once pattern as memoryThread, for pages of type 0x13.
	 */
	public static MemoryThreadVW memoryThreadVW = null;
	/**
	 * Same lazy start-once pattern, for pages of type 34 that are not answered on the change path.
	 */
	public static MemoryThreadPage memoryThreadPage = null;
	public static boolean waitForStop = false;
	/**
	 * The single text library used for every id lookup in this class; it holds whichever GGP file
	 * case 0x1A last opened.
	 */
	public static SearchId searchId = new SearchId();
	/**
	 * 与C代码交互的JNI方法
	 * 
	 * @param sendBuffer
	 *            要发送的数据
	 * @param sendDataLength
	 *            要发送的数据的长度
	 * @param receiveBuffer
	 *            应答数据
	 * @param receiveBufferLength
	 *            应答数据长度
	 * @param maxWaitTime
	 *            等待时间
	 * @return 应答数据；通信故障时状态码为 -14
	 */
	public static byte[] WriteAndRead(byte[] sendBuffer, int sendDataLength,
			byte[] receiveBuffer, int receiveBufferLength, int maxWaitTime) {
		// Only setStateCode is used on this instance; the status it records tells the native
		// caller whether the returned array is a real reply.
		StdJni stdJni = new StdJni();
		long start = System.currentTimeMillis();
		byte[] pSendBuffer = sendBuffer;
		int iMaxWaitTime = maxWaitTime;
		String backOrder = "";
		// Frames the raw request with smartBox2701No. The framing decides where the payload sits
		// in the reply, so the offsets given to receivedPayload below belong to this framing: byte
		// 7 and a one-byte deduction.
		byte[] sendOrder = OrderMontage.smartBox2701No(pSendBuffer);
		byte[] pReceiveBuffer = null;
		// Reads the shared service once into a local, so the check and the calls below use the
		// same instance even if the static field is replaced meanwhile.
		BluetoothChatService mChatService = EasyDiagConstant.mChatService;
		// With no service, or a state other than 3, nothing is sent and the status code is left
		// untouched. The method then returns null rather than an empty array.
		if (mChatService != null
				&& mChatService.getState() == 3) {
			// 设置数据处理最大等待时间
			mChatService.setWaitTime(iMaxWaitTime);
			// With an empty frame no thread runs and backOrder stays the empty string. That
			// string, or the null set below, ends as a rejected reply in receivedPayload.
			if (sendOrder.length > 0) {
				// 发送报文
				Bridge bridge=new Bridge();
				Runnable dynamic=new WriteByteData(bridge,sendOrder);
				// Cleared before the writer thread starts, because the reply is read back from
				// this shared static field. Without the reset, data left by an earlier exchange
				// could be taken for this one's reply.
				BluetoothChatService.readData="";
				Thread t=new Thread(dynamic);
				t.start();
				try {
					// join blocks until the write task ends, so the exchange is synchronous for
					// the native caller. An interrupt only prints the trace and carries on with
					// whatever readData holds.
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
				backOrder=BluetoothChatService.readData;
			}
			long end = System.currentTimeMillis();
			// A reply that Analysis.analysisData does not accept for this request is treated
			// exactly like no reply, by turning it into null.
			if (!Analysis.analysisData(sendOrder,
					ByteHexHelper.hexStringToBytes(backOrder))) {
				backOrder = null;
			}
			// The payload starts at byte 7, and its length is the frame's length field minus 1.
			// Example: a field reading 12 in a 30-byte reply gives 11 bytes, copied from bytes 7
			// to 17.
			byte[] payload = receivedPayload(backOrder, 7, 1);
			if (payload != null) {
				stdJni.setStateCode(0);
				pReceiveBuffer = payload;

			} else {
				// Failure gives an empty array together with status -14. The native side can thus
				// tell a failed exchange from an unusable connection, which returns null.
				pReceiveBuffer = new byte[] {};
				stdJni.setStateCode(-14);

			}

			long currentTime = System.currentTimeMillis();
		}

		return pReceiveBuffer;
	}

	/**
	 * call主动读取数据情况下走智能魔盒的九字节FD方式
	 * 
	 * @param sendBuffer
	 * @param receiveBuffer
	 * @param receiveBufferLength
	 * @param maxWaitTime
	 */
	public static byte[] WriteAndRead2701(byte[] sendBuffer,
			int sendDataLength, byte[] receiveBuffer, int receiveBufferLength,
			int maxWaitTime) {
		StdJni stdJni = new StdJni();
		long start = System.currentTimeMillis();
		byte[] pSendBuffer = sendBuffer;
		int iMaxWaitTime = maxWaitTime;
		String backOrder = "";
		// Uses the smartBox2701 framing, whose reply carries the payload at byte 9 with three
		// bytes deducted from the length field. Unlike WriteAndRead, it does not check the reply
		// with Analysis.analysisData.
		byte[] sendOrder = OrderMontage.smartBox2701(pSendBuffer);
		byte[] pReceiveBuffer = null;
		BluetoothChatService mChatService = EasyDiagConstant.mChatService;
		if (mChatService != null
				&& mChatService.getState() == 3) {
			// 设置数据处理最大等待时间
			mChatService.setWaitTime(iMaxWaitTime);
			long end = System.currentTimeMillis();
			if (sendOrder.length > 0) {
				// 发送报文
				Bridge bridge=new Bridge();
				Runnable dynamic=new WriteByteData(bridge,sendOrder);
				// Reset for the same reason as in WriteAndRead: the reply arrives only through
				// this shared static field.
				BluetoothChatService.readData="";
				Thread t=new Thread(dynamic);
				t.start();
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
				backOrder=BluetoothChatService.readData;
			}
			
			long currentTime = System.currentTimeMillis();
			// Example: a length field reading 8 in a 20-byte reply gives 8 - 3 = 5 bytes, copied
			// from bytes 9 to 13. A field reading 2 gives -1 and is rejected, which leads to
			// status -14.
			byte[] payload = receivedPayload(backOrder, 9, 3);
			if (payload != null) {
				stdJni.setStateCode(0);
				pReceiveBuffer = payload;
			} else {
				pReceiveBuffer = new byte[] {};
				stdJni.setStateCode(-14);
			}
			// The operating-record step below runs after every exchange made over a usable
			// service, whether or not a payload was found.
			String generateOperatingRecord = MySharedPreferences
					.getStringValue(MainActivity.contexts,
							"generateOperatingRecord");
			// The operating record is written only while the flag is "0". After a successful
			// insert the flag becomes "1", so at most one record is stored until the next diagnosis
			// starts (CarDiagnoseActivity sets it to "0"). If the insert fails, the flag stays "0"
			// and the next call tries again.
			if (generateOperatingRecord.equalsIgnoreCase("0")) {
				String carName = MySharedPreferences.getStringValue(
						MainActivity.contexts, "saveSoftName");
				String serialNo = MySharedPreferences.getStringValue(
						MainActivity.contexts, "serialNoKey");
				// A null or empty site falls back to the stored CurrentPosition preference. The
				// loaded value stays in EasyDiagConstant.ADDRESS for later records.
				if (EasyDiagConstant.ADDRESS == null
						|| EasyDiagConstant.ADDRESS.equals("")) {
					EasyDiagConstant.ADDRESS = MySharedPreferences
							.getStringValue(MainActivity.contexts,
									"CurrentPosition");
				}
				// SimpleDateFormat built this way uses the device's default locale and time zone
				// for the stored test time.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String date = df.format(new Date());
				OperatingRecordInfo recordInfo = new OperatingRecordInfo();
				recordInfo.setSerialNumber(serialNo);
				recordInfo.setTestTime(date);
				recordInfo.setTestSite(EasyDiagConstant.ADDRESS);
				recordInfo.setTestCar(carName);
				Boolean flag = DBDao.getInstance(MainActivity.contexts)
						.addOperatingRecord(recordInfo, MainActivity.database);
				if (flag) {
					MySharedPreferences.setString(MainActivity.contexts,
							"generateOperatingRecord", "1");
				}
			}

			currentTime = System.currentTimeMillis();
		}

		return pReceiveBuffer;

	}

	/**
	 * 根据时间接收数据
	 * 
	 * @param receiveBuffer
	 * @param receiveBufferLength
	 * @param maxWaitTime
	 */
	public static byte[] ReceiveDataByTime(byte[] receiveBuffer,
			int receiveBufferLength, int maxWaitTime) {
		StdJni stdJni = new StdJni();
		int iMaxWaitTime = maxWaitTime;
		byte[] pReceiveBuffer = null;
		BluetoothChatService mChatService = EasyDiagConstant.mChatService;
		// As in the write methods, a missing service or a state other than 3 returns null and
		// leaves the status code unchanged.
		if (mChatService != null
				&& mChatService.getState() == 3) {
			// 设置数据处理最大等待时间
			mChatService.setWaitTime(iMaxWaitTime);
			Bridge bridge=new Bridge();
			// Nothing is sent here. After the wait time is set on the service, the ReadByteData
			// task only reads, and any data it gets lands in BluetoothChatService.readData.
			Runnable dynamic=new ReadByteData(bridge);
			BluetoothChatService.readData="";
			Thread t=new Thread(dynamic);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
			String backOrder=BluetoothChatService.readData; 
			// Uses the same offsets as WriteAndRead2701, payload at byte 9 and length field minus
			// 3, so it expects replies in that framing.
			byte[] payload = receivedPayload(backOrder, 9, 3);
			if (payload != null) {
				stdJni.setStateCode(0);
				pReceiveBuffer = payload;
			} else {
				pReceiveBuffer = new byte[] {};
				stdJni.setStateCode(-14);
			}
		}
		return pReceiveBuffer;
	}

	/**
	 * 从应答报文中取出数据部分，长度与报文不符时返回null
	 */
	private static byte[] receivedPayload(String backOrder, int offset,
			int headerLength) {
		// Twelve hex characters is the least that holds the length field at characters 8 to 11,
		// that is bytes 4 and 5 of the frame. A null or shorter reply counts as no reply.
		if (backOrder == null || backOrder.length() < 12) {
			return null;
		}
		// The length field also counts headerLength bytes that are not payload, so they are
		// subtracted. For example, a field reading 16 with headerLength 3 gives 13 payload bytes.
		int length = ByteHexHelper.intPackLength(backOrder.substring(8, 12))
				- headerLength;
		byte[] allOrder = ByteHexHelper.hexStringToBytes(backOrder);
		// Rejects a negative length, a hex string that does not decode, and a length that would
		// run past the reply's end. arraycopy below therefore stays in bounds. For example, offset
		// 9 in a 20-byte reply allows at most 11 bytes.
		if (length < 0 || allOrder == null || length > allOrder.length - offset) {
			return null;
		}
		byte[] payload = new byte[length];
		System.arraycopy(allOrder, offset, payload, 0, length);
		return payload;
	}

	/**
	 * 反馈数据解析
	 */
	public static byte[] getProtData(byte[] databuffer) {
		// Decodes one page from the native side, handles it by package type and returns the
		// encoded answer, holding the calling thread where the case waits. The result stays null
		// for an unknown type. It also stays null when no GGP path is set for cases 0x1, 0x9,
		// 0x0B, 0x11, 0x1B, 0x1C, 49 and 0x37, which do all their work inside that check.
		byte[] feedback = null;
		byte[] feedbackBuffer = databuffer;
		// Keeps the raw page so that case 0x0A and case 35 can forward it, as hex, to the remote
		// side.
		sendSockPage = databuffer;
		PageInteractiveData pageInteractiveData = PageInteractiveDataAnalysis
				.dataUtil(feedbackBuffer);
		// Cases that show a screen put the parsed data in a Bundle with a type int and broadcast
		// it. With IdentityType "0" they also pass it to remoteSendJson with the same number in
		// decimal, so case 0x1B is sent as 27. Case 49 instead broadcasts type 0x1 and is not
		// mirrored.
		switch (pageInteractiveData.getPackageType()) {
		// 主菜单
		case 0x1: {
			// Entry 0 is the menu head, so only items from index 1 on get text from the library;
			// the head goes out unchanged.
			ArrayList<MenuData> menuDataList = PageInteractiveDataAnalysis.spt_menu_id1(pageInteractiveData);

			if (EasyDiagConstant.OBD2_EN_GGP_PATH != null	&& EasyDiagConstant.OBD2_EN_GGP_PATH.length() > 0) {

				for (int i = 1; i < menuDataList.size(); i++) {
					MenuData menuData = menuDataList.get(i);
					byte[] databuf = ByteHexHelper.hexStringToBytes(menuData	.getMenuId());
					// Ids are eight hex digits read as a big-endian 32-bit number; "00010203"
					// gives 0x10000 + 2 * 0x100 + 3 = 66051. A first byte of 0x80 or more wraps
					// the sum to a negative int, which equals the signed reading of the same four
					// bytes.
					int v_id = (databuf[0] & 0x000000FF) * 0x1000000
							+ (databuf[1] & 0x000000FF) * 0x10000
							+ (databuf[2] & 0x000000FF) * 0x100
							+ (databuf[3] & 0x000000FF);
					// Looks the id up with selector 1 and keeps all but the last byte of the
					// result before turning it into text. An empty result stays empty.
					byte[] MenuContentbytes = searchId.getTextFromLibReturnByte(v_id, 1);
					byte[] menuContentbytes;
					if (MenuContentbytes.length > 0) {
						menuContentbytes = new byte[MenuContentbytes.length - 1];
						for (int j = 0; j < menuContentbytes.length; j++) {
							menuContentbytes[j] = MenuContentbytes[j];
						}
					} else {
						menuContentbytes = new byte[] {};
					}
					String lString = ByteHexHelper.byteToWord(menuContentbytes);
					if (lString.length() > 0) {
						menuData.setMenuContent(lString);
					} else {
						// When the library gives no text, the item shows its raw id followed by
						// the ReferManual string.
						menuData.setMenuContent(menuData.getMenuId()+ " "+ MainActivity.contexts.getResources().getString(R.string.ReferManual));
					}
				}
				// 交付java层处理
				Intent intent = new Intent("feedbackMeauData");
				Bundle bundle = new Bundle();
				bundle.putSerializable("menuData", menuDataList);
				bundle.putInt("type", 0x1);
				intent.putExtras(bundle);
				MainActivity.contexts.sendBroadcast(intent);
				if (MySharedPreferences.getStringValue(MainActivity.contexts,
						"IdentityType").equals("0")) {
					remoteSendJson(1, menuDataList, null);
				} else if (MySharedPreferences.getStringValue(
						MainActivity.contexts, "IdentityType").equals("1")) {

				}
				
				// Runs CarDiagnose on its own thread and joins it, so the page is not answered
				// until that run returns. The answer is then taken from EasyDiagConstant.feedback.
				CarDiagnoseBridge bridge=new CarDiagnoseBridge();
				Runnable dynamic=new CarDiagnose(bridge);
				Thread t=new Thread(dynamic);
				t.start();
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
				byte[] backData= EasyDiagConstant.feedback;
				// Cleared right after it is read, so a later page cannot pick up this answer.
				EasyDiagConstant.feedback=null;
				feedback = PageInteractiveDataAnalysis.feedbackData(backData,
						pageInteractiveData);

			}
			break;
		}
		// 无按钮提示框
		case 0x5: {
			Spt_Nobuttonbox_Text nobuttonbox = PageInteractiveDataAnalysis
					.Spt_Nobuttonbox_Text5(pageInteractiveData);
			// The no-button box takes no input. It is answered at once with an empty body, and any
			// pending EasyDiagConstant.feedback is discarded.
			byte[] back5 = new byte[0];
			Intent intentNobutton = new Intent("SPT_NOBUTTONBOX_TEXT");
			Bundle bundleNobutton = new Bundle();
			bundleNobutton.putSerializable("Nobuttonbox", nobuttonbox);
			bundleNobutton.putInt("type", 0x5);
			intentNobutton.putExtras(bundleNobutton);
			MainActivity.contexts.sendBroadcast(intentNobutton);

			if (MySharedPreferences.getStringValue(MainActivity.contexts,
					"IdentityType").equals("0")) {
				remoteSendJson(5, null, nobuttonbox);
			} else if (MySharedPreferences.getStringValue(
					MainActivity.contexts, "IdentityType").equals("1")) {

			}
			feedback = PageInteractiveDataAnalysis.feedbackData(back5,
					pageInteractiveData);
			EasyDiagConstant.feedback=null;
			break;
		}
		// 带按钮提示框
		case 0x6: {
			SptMessageBoxText sptMessageBoxText = PageInteractiveDataAnalysis.spt_messageBox_text6(pageInteractiveData);
			Intent intentMessageBox = new Intent("SPT_MESSAGEBOX_TEXT");
			Bundle bundleMessageBox = new Bundle();
			bundleMessageBox.putSerializable("SPT_MESSAGEBOX_TEXT",sptMessageBoxText);
			bundleMessageBox.putInt("type", 0x6);
			intentMessageBox.putExtras(bundleMessageBox);
			MainActivity.contexts.sendBroadcast(intentMessageBox);
			// haveData is cleared next, after the broadcast and before the wait, so a value left
			// over from an earlier page does not end this wait at once.
			int i = 0;
			// 交付Java层处理
			haveData=false;
			// With DiagType "0", the dialog text is also appended to the local report held by
			// ReportProduceTool.
			if (MySharedPreferences.getStringValue(MainActivity.contexts,"DiagType").equals("0")) {
				ReportProduceTool.getInstall().addMessage(sptMessageBoxText.getDialogContent());
				Log.i("Sanda", "本地报告message新增"+sptMessageBoxText.getDialogContent());
			}
			if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
				remoteSendJson(6, null, sptMessageBoxText);
			} else if (MySharedPreferences.getStringValue(MainActivity.contexts, "IdentityType").equals("1")) {

			}
			// Busy-waits without sleeping until another thread sets haveData; the counter is never
			// read. The chosen button then comes from EasyDiagConstant.feedback, which is cleared
			// after use.
			while (true) {
				if (haveData) {
					break;
				}
				i = i + 1;
			}
			haveData=false;
			byte[] backData=EasyDiagConstant.feedback;
			EasyDiagConstant.feedback=null;
			feedback = PageInteractiveDataAnalysis.feedbackData(backData,
					pageInteractiveData);
			
			break;
		}
		// 文本输入提示框
		case 0x7: {
			Spt_Nobuttonbox_Text inputBox = PageInteractiveDataAnalysis
					.spt_inputBox_text7(pageInteractiveData);
			Intent intentInputBox = new Intent("SPT_INPUTBOX_TEXT");
			Bundle bundleInputBox = new Bundle();
			bundleInputBox.putSerializable("SPT_INPUTBOX_TEXT", inputBox);
			bundleInputBox.putInt("type", 0x7);
			intentInputBox.putExtras(bundleInputBox);
			MainActivity.contexts.sendBroadcast(intentInputBox);
			if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
				remoteSendJson(7, null, inputBox);
			} else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

			}
			// Unlike case 0x6, haveData is not cleared before waiting, so this wait depends on the
			// previous waiter having left it false.
			int j = 0;
			// 交付java层处理
			while (true) {
				if (haveData) {
					break;
				}
				j = j + 1;
			}
			haveData=false;
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.feedback, pageInteractiveData);
			EasyDiagConstant.feedback=null;
			break;
		}
		case 0x8: {
			Spt_Nobuttonbox_Text inputStr = PageInteractiveDataAnalysis
					.spt_inputString8(pageInteractiveData);
			Intent intentInputStr = new Intent("SPT_INPUTSTRING");
			Bundle bundleInputStr = new Bundle();
			bundleInputStr.putSerializable("SPT_INPUTSTRING", inputStr);
			bundleInputStr.putInt("type", 0x8);
			intentInputStr.putExtras(bundleInputStr);
			MainActivity.contexts.sendBroadcast(intentInputStr);
			if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
				remoteSendJson(8, null, inputStr);
			} else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

			}
			// Same wait-and-answer sequence as case 0x7, driven by the same haveData flag and
			// EasyDiagConstant.feedback.
			int k = 0;
			// 交付java层处理
			while (true) {
				if (haveData) {
					break;
				}
				k = k + 1;
			}
			haveData=false;
			feedback = PageInteractiveDataAnalysis.feedbackData(
					EasyDiagConstant.feedback, pageInteractiveData);
			EasyDiagConstant.feedback = null;
			break;
		}
			
		// 动作测试
		case 0x9: {
			// Both lists are filled with text in place. The broadcast and the remote message below
			// therefore carry the looked-up names, not the bare ids.
			SptActiveTest sptActiveTest = PageInteractiveDataAnalysis.spt_active_test9(pageInteractiveData);
			ArrayList<SptActiveTestButton> buttonList = sptActiveTest.getActiveTestButtons();
			ArrayList<SptActiveTestStream> streamList = sptActiveTest.getActiveTestStreams();
			if (EasyDiagConstant.OBD2_EN_GGP_PATH != null && EasyDiagConstant.OBD2_EN_GGP_PATH.length() > 0) {
				// Stream rows use selector 3, whose text separateString splits into a name part
				// and a unit part. A part equal to "---" means none: the name becomes the id plus
				// ReferManual, and the unit becomes empty.
				for (int i1 = 0; i1 < streamList.size(); i1++) {
					SptActiveTestStream activeTestStream = streamList.get(i1);
					byte[] databuf = ByteHexHelper.hexStringToBytes(activeTestStream.getDataStreamId());
					int v_id = (databuf[0] & 0x000000FF) * 0x1000000
							+ (databuf[1] & 0x000000FF) * 0x10000
							+ (databuf[2] & 0x000000FF) * 0x100
							+ (databuf[3] & 0x000000FF);
					byte[] activeContentbytes = searchId.getTextFromLibReturnByte(v_id,3);
					byte[] activeContent;
					if (activeContentbytes.length > 0) {
						activeContent = new byte[activeContentbytes.length - 1];
						for (int j1 = 0; j1 < activeContent.length; j1++) {
							activeContent[j1] = activeContentbytes[j1];
						}
					} else {
						activeContent = new byte[] {};
					}
					String[] activeIdContent = PageInteractiveDataAnalysis.separateString(ByteHexHelper.bytesToHexString(activeContent));
					if (activeIdContent != null && activeIdContent.length > 0) {
						if ((activeIdContent.length >= 1)	&& (activeIdContent[0].equalsIgnoreCase("---"))) {
							activeTestStream.setDataStreamContent(activeTestStream.getDataStreamId()+ " "+ MainActivity.contexts.getResources().getString(R.string.ReferManual));
						} else if ((activeIdContent.length >= 1)	&& (!activeIdContent[0].equalsIgnoreCase("---"))) {
							activeTestStream.setDataStreamContent(ByteHexHelper.byteToWord(ByteHexHelper.hexStringToBytes(activeIdContent[0])));
						}
						if ((activeIdContent.length > 1)&& (activeIdContent[1].equalsIgnoreCase("---"))) {
							activeTestStream.setUnit("");
						} else if ((activeIdContent.length > 1)	&& (!activeIdContent[1].equalsIgnoreCase("---"))) {
							activeTestStream.setUnit(ByteHexHelper.byteToWord(ByteHexHelper.hexStringToBytes(activeIdContent[1])));
						}
					} else {
						// When the split yields nothing, the whole text is used as the name, again
						// falling back to the id plus ReferManual if it is empty.
						String lString = ByteHexHelper.byteToWord(activeContent);
						if (lString.length() > 0) {
							activeTestStream.setDataStreamContent(lString);
						} else {
							activeTestStream.setDataStreamContent(activeTestStream.getDataStreamId()+ " "+ MainActivity.contexts.getResources().getString(R.string.ReferManual));
						}
					}
				}
				// Button ids use selector 1 and fall back to the bare button id, without the
				// ReferManual suffix.
				for (int i1 = 0; i1 < buttonList.size(); i1++) {
					SptActiveTestButton activeTestButton = buttonList.get(i1);
					byte[] databuf = ByteHexHelper.hexStringToBytes(activeTestButton.getActiveButtonId());
					int v_id = (databuf[0] & 0x000000FF) * 0x1000000
							+ (databuf[1] & 0x000000FF) * 0x10000
							+ (databuf[2] & 0x000000FF) * 0x100
							+ (databuf[3] & 0x000000FF);
					byte[] activeContentbytes = searchId.getTextFromLibReturnByte(v_id,1);
					byte[] activeContent;
					if (activeContentbytes.length > 0) {
						activeContent = new byte[activeContentbytes.length - 1];
						for (int j2 = 0; j2 < activeContent.length; j2++) {
							activeContent[j2] = activeContentbytes[j2];
						}
					} else {
						activeContent = new byte[] {};
					}
					String lString = ByteHexHelper.byteToWord(activeContent);
					if (lString.length() > 0) {
						activeTestButton.setActiveButtonContent(lString);
					} else {
						activeTestButton.setActiveButtonContent(activeTestButton	.getActiveButtonId());
					}
				}
				// A non-empty conversion preference converts the stream values: "Imperial" turns
				// metric into imperial, and any other value turns imperial into metric. A missing
				// or empty preference leaves them as parsed.
				if (MySharedPreferences.getStringValue(MainActivity.contexts,"conversion") != null
						&& !MySharedPreferences.getStringValue(MainActivity.contexts,"conversion").equals("")) {
					if (MySharedPreferences.getStringValue(MainActivity.contexts, "conversion").equals("Imperial")) {
						MeasureConversion.convertMetricToImperialActiveTest(sptActiveTest.getActiveTestStreams(),2);
					} else {
						MeasureConversion.convertImperialToMetricActiveTest(sptActiveTest.getActiveTestStreams(),2);
					}
				}
				// 交付java层处理
				Intent intent = new Intent("SPT_ACTIVE_TEST");
				Bundle bundle = new Bundle();
				bundle.putSerializable("ACTIVE_TEST", sptActiveTest);
				bundle.putInt("type", 0x9);
				intent.putExtras(bundle);
				MainActivity.contexts.sendBroadcast(intent);
				if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
					remoteSendJson(9, null, sptActiveTest);
				} else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

				}
				int l = 0;
				// Busy-waits until activeFlag and inputBox are both true. Only activeFlag is reset
				// afterwards, so inputBox keeps the value another thread gave it.
				while (true) {
					if (activeFlag && CToJava.inputBox) {
						break;
					}
					l = l + 1;
				}
				activeFlag = false;
				// The answer is the button code that another thread left in activeNextCode.
				feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.activeNextCode,pageInteractiveData);
				// A code whose packed value is 255 is kept for the next active-test page. Any
				// other code is replaced by noButton, so it is answered only once.
				if (ByteHexHelper.intPackLength(EasyDiagConstant.activeNextCode) != 255) {
					EasyDiagConstant.activeNextCode = EasyDiagConstant.noButton;
				}
				haveData = false;
			}
			break;
		}
			
		// 退出提示框
		case 0x0A: {
			// In local diagnosis (DiagType "0") the exit window is shown by broadcast. Otherwise,
			// when IdentityType is "0", the raw page goes to the remote side as a CMD message.
			// Either way the page is answered at once, without waiting for a choice.
			if (MySharedPreferences.getStringValue(MainActivity.contexts,"DiagType").equals("0")) {
				Intent exitIntent = new Intent("SPT_EXIT_SHOW_WINDOW");
				MainActivity.contexts.sendBroadcast(exitIntent);
			} else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
				remoteSendClickData(10, null, ByteHexHelper.bytesToHexString(sendSockPage));
			} else if (MySharedPreferences.getStringValue(MainActivity.contexts,
					"IdentityType").equals("1")) {

			}

			byte[] back0A = new byte[0];
			// The GGP library is closed right after this answer is built, while OBD2_EN_GGP_PATH
			// keeps its value.
			feedback = PageInteractiveDataAnalysis.feedbackData(back0A,	pageInteractiveData);
			// 清空ggp文件
			searchId.ggpClose();
			break;
		}
		// 显示图像流
		case 0x0B: {
			// The first four data bytes are the picture id, read big-endian like the menu ids. The
			// name comes from selector 12, passed through ByteHexHelper.replaceBlank.
			byte[] pictureByte = pageInteractiveData.getData();
			if (EasyDiagConstant.OBD2_EN_GGP_PATH != null && EasyDiagConstant.OBD2_EN_GGP_PATH.length() > 0) {
				int v_id = (pictureByte[0] & 0x000000FF) * 0x1000000
						+ (pictureByte[1] & 0x000000FF) * 0x10000
						+ (pictureByte[2] & 0x000000FF) * 0x100
						+ (pictureByte[3] & 0x000000FF);
				byte[] pictureNameBytes = searchId.getTextFromLibReturnByte(v_id,12);
				String pictureName = ByteHexHelper.replaceBlank(ByteHexHelper.byteToWord(pictureNameBytes));
				Intent intent = new Intent("SPT_SHOW_PICTURE");
				Bundle bundle = new Bundle();
				bundle.putString("SPT_SHOW_PICTURE", pictureName);
				bundle.putInt("type", 0x0B);
				intent.putExtras(bundle);
				MainActivity.contexts.sendBroadcast(intent);
				if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
					remoteSendJson(11, null, pictureName);
				} else if (MySharedPreferences.getStringValue(
						MainActivity.contexts, "IdentityType")
						.equals("1")) {

				}
				// Waits on haveData without clearing it first, then answers with streamNextCode,
				// which, unlike feedback, is not cleared after use.
				int ss = 0;
				// 将数据交付java层
				while (true) {
					if (haveData) {
						break;
					}
					ss++;
				}
				haveData=false;
				byte[] backData=EasyDiagConstant.streamNextCode;
				feedback = PageInteractiveDataAnalysis.feedbackData(backData,
					pageInteractiveData);
			}
			break;
		}
		case 0x0E: {
			// Each code gets code text, description, help and state text from the library before
			// the list is shown and mirrored.
			ArrayList<SptTroubleTest> troubleTestList = PageInteractiveDataAnalysis.spt_trouble_code14(pageInteractiveData);
			if (EasyDiagConstant.OBD2_EN_GGP_PATH != null && EasyDiagConstant.OBD2_EN_GGP_PATH.length() > 0) {
				for (int i2 = 0; i2 < troubleTestList.size(); i2++) {
					SptTroubleTest troubleTest = troubleTestList.get(i2);
					byte[] databuf = ByteHexHelper.hexStringToBytes(troubleTest.getTroubleId());
					int v_id = (databuf[0] & 0x000000FF) * 0x1000000
							+ (databuf[1] & 0x000000FF) * 0x10000
							+ (databuf[2] & 0x000000FF) * 0x100
							+ (databuf[3] & 0x000000FF);
					// 获取DTC内容
					byte[] troubleIdContentbytes = searchId.getTextFromLibReturnByte(v_id, 6);
					// 获取DTC帮助信息
					String troubleHelp = ByteHexHelper.byteToWord(searchId.getTextFromLibReturnByte(v_id, 8));
					String troubleHelp_str = troubleHelp.trim();
					// A help text of exactly 20 characters beginning with "0x" points to another
					// help entry. Its last character is dropped, the rest is split on commas into
					// four numbers, and those form the id looked up again with selector 8. For
					// example, "0x00,0x01,0x02,0x03," leads to id 66051.
					if (troubleHelp_str.length() == 20 && troubleHelp_str.startsWith("0x")) {
						int[] databuf_1 = ByteHexHelper.toByteArray(troubleHelp_str	.substring(0, troubleHelp_str.length() - 1).split(","));
						int v_id1 = (databuf_1[0] & 0x000000FF) * 0x1000000
								+ (databuf_1[1] & 0x000000FF) * 0x10000
								+ (databuf_1[2] & 0x000000FF) * 0x100
								+ (databuf_1[3] & 0x000000FF);
						troubleHelp = ByteHexHelper.byteToWord(searchId.getTextFromLibReturnByte(v_id1, 8));
					}
					troubleTest.setTroubleHelp(troubleHelp);
					byte[] troubleStateContent;
					// The selector-6 text splits into a code part and a description part. "---"
					// gives an empty code, or a description made of the id plus ReferManual.
					if (troubleIdContentbytes.length > 0) {
						troubleStateContent = new byte[troubleIdContentbytes.length - 1];
						for (int j3 = 0; j3 < troubleStateContent.length; j3++) {
							troubleStateContent[j3] = troubleIdContentbytes[j3];
						}
					} else {
						troubleStateContent = new byte[] {};
					}
					String[] troubleIdContent = PageInteractiveDataAnalysis.separateString(ByteHexHelper.bytesToHexString(troubleStateContent));
					if (troubleIdContent != null && troubleIdContent.length > 0) {
						// 获取DTC描述内容ID
						if ((troubleIdContent.length >= 1)&& (troubleIdContent[0].equalsIgnoreCase("---"))) {
							troubleTest.setTroubleCodeContent("");
						} else if ((troubleIdContent.length >= 1)&& (!troubleIdContent[0].equalsIgnoreCase("---"))) {
							troubleTest.setTroubleCodeContent(ByteHexHelper.byteToWord(ByteHexHelper.hexStringToBytes(troubleIdContent[0])));
						}
						if ((troubleIdContent.length > 1)&& (troubleIdContent[1].equalsIgnoreCase("---"))) {
							troubleTest.setTroubleDescribeContent(troubleTest.getTroubleId() + " "+ MainActivity.contexts.getResources().getString(R.string.ReferManual));
						} else if ((troubleIdContent.length > 1)&& (!troubleIdContent[1].equalsIgnoreCase("---"))) {
							troubleTest.setTroubleDescribeContent(ByteHexHelper.byteToWord(ByteHexHelper.hexStringToBytes(troubleIdContent[1])));
						} else if (troubleIdContent.length == 0) {
							troubleTest.setTroubleDescribeContent(troubleTest	.getTroubleId()+ " "+ MainActivity.contexts.getResources().getString(R.string.ReferManual));
						}
					} else {
						// Without any parts, the code text already set by the parser is kept. The
						// description becomes the id, passed through replaceBlank1, plus
						// ReferManual.
						String lString = troubleTest.getTroubleCodeContent();
						troubleTest.setTroubleCodeContent(lString);
						troubleTest.setTroubleDescribeContent(ByteHexHelper.replaceBlank1(troubleTest.getTroubleId())+ " "+ MainActivity.contexts.getResources().getString(R.string.ReferManual));
					}
					// A state id of ffffffff, in any letter case, means the code has no state, so
					// no state text is looked up or set.
					if (!troubleTest.getTroubleStateId().equalsIgnoreCase("ffffffff")) {
						byte[] databufs = ByteHexHelper.hexStringToBytes(troubleTest.getTroubleStateId());
						int v_ids = (databufs[0] & 0x000000FF) * 0x1000000
								+ (databufs[1] & 0x000000FF) * 0x10000
								+ (databufs[2] & 0x000000FF) * 0x100
								+ (databufs[3] & 0x000000FF);
						// 获取DTC状态内容
						byte[] troubleStateContentbytes = searchId.getTextFromLibReturnByte(v_ids,7);
						if (troubleStateContentbytes.length > 0) {
							troubleStateContent = new byte[troubleStateContentbytes.length - 1];
							for (int j4 = 0; j4 < troubleStateContent.length; j4++) {
								troubleStateContent[j4] = troubleStateContentbytes[j4];
							}
						} else {
							troubleStateContent = new byte[] {};
						}
						String lString = ByteHexHelper.byteToWord(troubleStateContent);
						troubleTest.setTroubleStateContent(lString);
					}

				}

				// 将数据交付java层
				Intent intent = new Intent("SPT_TROUBLE_CODE");
				Bundle bundle = new Bundle();
				bundle.putSerializable("SPT_TROUBLE_CODE", troubleTestList);
				bundle.putInt("type", 0x0E);
				intent.putExtras(bundle);
				MainActivity.contexts.sendBroadcast(intent);
				if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
					remoteSendJson(14, troubleTestList, null);
				} else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

				}
				// Waits for the CarDiagnose run, as in case 0x1, before the answer is read.
				CarDiagnoseBridge bridge=new CarDiagnoseBridge();
				Runnable dynamic=new CarDiagnose(bridge);
				Thread t=new Thread(dynamic);
				t.start();
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	

			}
			// This answer is built even when no GGP path is set; then nothing was shown, and the
			// answer is whatever EasyDiagConstant.feedback held.
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.feedback, pageInteractiveData);
			EasyDiagConstant.feedback = null;

			break;
		}
			
		 /** 数字输入提示框 */
		case 0x0F: {
			SptInputNumric inputNumric = PageInteractiveDataAnalysis.spt_input_numric15(pageInteractiveData);
			Intent intentInputString = new Intent("SPT_INPUT_NUMERIC");
			Bundle bundleInputString = new Bundle();
			bundleInputString.putSerializable("SPT_INPUT_NUMERIC",inputNumric);
			bundleInputString.putInt("type", 0x0F);
			intentInputString.putExtras(bundleInputString);
			MainActivity.contexts.sendBroadcast(intentInputString);

			if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
				remoteSendJson(15, null, inputNumric);
			} else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

			}

			// Waits on haveData without clearing it first, then answers with
			// EasyDiagConstant.feedback and clears that field.
			int n = 0;
			while (true) {
				if (haveData) {
					break;
				}
				n = n + 1;
			}
			haveData = false;
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.feedback, pageInteractiveData);
			EasyDiagConstant.feedback = null;

			break;
		}
		/** 字符串输入框 */	
		case 0x10: {
			SptInputStringEx inputString = PageInteractiveDataAnalysis.spt_inputString_ex16(pageInteractiveData);
			Intent intentInputString16 = new Intent("SPT_INPUTSTRING_EX");
			Bundle bundleInputString16 = new Bundle();
			bundleInputString16.putSerializable("SPT_INPUTSTRING_EX",inputString);
			bundleInputString16.putInt("type", 0x10);
			intentInputString16.putExtras(bundleInputString16);
			MainActivity.contexts.sendBroadcast(intentInputString16);

			if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
				remoteSendJson(16, null, inputString);
			} else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

			}

			// Same wait and answer as case 0x0F, sharing haveData and EasyDiagConstant.feedback.
			int n1 = 0;
			while (true) {
				if (haveData) {
					break;
				}
				n1 = n1 + 1;
			}
			haveData = false;
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.feedback, pageInteractiveData);
			EasyDiagConstant.feedback = null;
			break;
		}
			
			//显示数据流选择列表
		case 0x11: {
			// A new selection list starts from scratch. The change flag, the selected total, both
			// selection collections and the current page are reset before parsing.
			EasyDiagConstant.isDataStreamChange = false;
			EasyDiagConstant.streamSelectHashMap_totle = 0;
			if (EasyDiagConstant.streamSelectHashMap.size() > 0) {
				EasyDiagConstant.streamSelectHashMap.clear();
			}
			if (EasyDiagConstant.streamIsSelectedList.size() > 0) {
				EasyDiagConstant.streamIsSelectedList.clear();
			}
			EasyDiagConstant.currentPage = 0;
			ArrayList<SptStreamSelectIdItem> streamSelectIdlist = PageInteractiveDataAnalysis
					.spt_stream_select_id_ex17(pageInteractiveData);
			boolean isSelectAll = false;
			// The last data byte sets the isSelectAll extra: it is true only when that byte is
			// 0xff, and an empty page leaves it false.
			byte[] data = pageInteractiveData.getData();
			if (data != null && data.length > 0) {
				byte[] selectType = new byte[1];
				selectType[0] = data[data.length - 1];
				String selectStr = ByteHexHelper.bytesToHexString(selectType);
				if (selectStr.equals("ff")) {
					isSelectAll = true;
				}
			}
			if (EasyDiagConstant.OBD2_EN_GGP_PATH != null
					&& EasyDiagConstant.OBD2_EN_GGP_PATH.length() > 0) {
				for (int i3 = 1; i3 < streamSelectIdlist.size(); i3++) {
					SptStreamSelectIdItem streamSelectIdItem = streamSelectIdlist.get(i3);
					byte[] databuf = ByteHexHelper.hexStringToBytes(streamSelectIdItem.getStreamSelectId());
					int v_id = (databuf[0] & 0x000000FF) * 0x1000000
							+ (databuf[1] & 0x000000FF) * 0x10000
							+ (databuf[2] & 0x000000FF) * 0x100
							+ (databuf[3] & 0x000000FF);
					byte[] activeContentbytes = searchId.getTextFromLibReturnByte(v_id,3);
					byte[] activeContent;
					if (activeContentbytes.length > 0) {
						activeContent = new byte[activeContentbytes.length - 1];
						for (int j3 = 0; j3 < activeContent.length; j3++) {
							activeContent[j3] = activeContentbytes[j3];
						}
					} else {
						activeContent = new byte[] {};
					}
					// Only the name part of the split text is used; "---" or no text leads to the
					// id plus ReferManual.
					String dataStr = "";
					if (activeContent.length > 0) {
						String[] datas = PageInteractiveDataAnalysis
								.separateString(ByteHexHelper.bytesToHexString(activeContent));
						if (datas.length >= 1) {
							if (datas[0].equalsIgnoreCase("---")) {
								dataStr = "";
							} else {
								dataStr = datas[0];
							}
						}
					}
					String lString = ByteHexHelper
							.byteToWord(ByteHexHelper.hexStringToBytes(dataStr));
					if (lString.length() > 0) {
						streamSelectIdItem.setStreamSelectStr(lString);
					} else {
						streamSelectIdItem.setStreamSelectStr(streamSelectIdItem
								.getStreamSelectId()
								+ " "
								+ MainActivity.contexts.getResources().getString(
										R.string.ReferManual));
					}
					// site is the item's index in the parsed list, where the head is at 0, so the
					// first real item gets site 1.
					streamSelectIdItem.setSite(i3);
				}
				// The head is dropped only when at least one item follows it. The stored
				// dataStreamTotal counts what remains.
				if (streamSelectIdlist != null && streamSelectIdlist.size() > 1) {
					streamSelectIdlist.remove(0);
				}
				MySharedPreferences.setInt(MainActivity.contexts, "dataStreamTotal",streamSelectIdlist.size());
				// 将数据交付java层
				Intent intent = new Intent("SPT_STREAM_SELECT_ID_EX");
				Bundle bundle = new Bundle();
				bundle.putSerializable("SPT_STREAM_SELECT_ID_EX",
						streamSelectIdlist);
				bundle.putInt("type", 0x11);
				bundle.putBoolean("isSelectAll", isSelectAll);
				intent.putExtras(bundle);
				MainActivity.contexts.sendBroadcast(intent);
				if (MySharedPreferences.getStringValue(MainActivity.contexts,
						"IdentityType").equals("0")) {
					remoteSendJson(17, streamSelectIdlist, null);
				} else if (MySharedPreferences.getStringValue(
						MainActivity.contexts, "IdentityType").equals("1")) {

				}

				if (EasyDiagConstant.OBD2_EN_GGP_PATH != null
						&& EasyDiagConstant.OBD2_EN_GGP_PATH.length() > 0) {
					
					CarDiagnoseBridge bridge=new CarDiagnoseBridge();
					Runnable dynamic=new CarDiagnose(bridge);
					Thread t=new Thread(dynamic);
					t.start();
					try {
						t.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}	
				}

				// 二进制选择勾选
				String binaryString = ByteHexHelper
						.bytesToHexString(EasyDiagConstant.feedback);
				// The selection comes back as a bit mask in EasyDiagConstant.feedback. firstSite
				// is the index of the first '1' in its binary form, or 0 if none is set; with one
				// digit per bit, a mask starting 0x20 gives 2.
				binaryString = ByteHexHelper.hexString2binaryString(binaryString);
				int firstSite = binaryString.indexOf("1");
				if (firstSite == -1)
					firstSite = 0;
				byte[] serialNum = ByteHexHelper
						.hexStringToBytes(ByteHexHelper.packLength(firstSite));
				byte[] number = ByteHexHelper.hexStringToBytes(ByteHexHelper
						.packLength(EasyDiagConstant.feedback.length));
				// The answer holds two bytes from packLength(firstSite), two from packLength(mask
				// length), then the mask. The copy loop starts at index 4, so this layout holds
				// only while each packLength result decodes to exactly two bytes.
				byte[] feedbackByte = new byte[serialNum.length
						+ EasyDiagConstant.feedback.length + number.length];
				feedbackByte[0] = serialNum[0];
				feedbackByte[1] = serialNum[1];
				feedbackByte[2] = number[0];
				feedbackByte[3] = number[1];
				int flag = 0;
				for (int i = 4; i < serialNum.length
						+ EasyDiagConstant.feedback.length + number.length; i++) {
					feedbackByte[i] = EasyDiagConstant.feedback[flag];
					flag = flag + 1;
				}

				feedback = PageInteractiveDataAnalysis.feedbackData(
						feedbackByte, pageInteractiveData);
				EasyDiagConstant.feedback = null;
			}
			break;
		}
			
		case 0x12:
			// When isDataStreamBack is set, the page is answered with streamNextCode and not
			// passed on, and the flag is cleared.
			if (EasyDiagConstant.isDataStreamBack) {
				feedback = PageInteractiveDataAnalysis.feedbackData(
						EasyDiagConstant.streamNextCode, pageInteractiveData);
				EasyDiagConstant.isDataStreamBack = false;
			} else {
				// Otherwise the page goes to MemoryThread, created and started on first use. It is
				// answered at once with streamNextCode, without waiting for it to be shown.
				if (memoryThread == null) {
					memoryThread = new MemoryThread();
					memoryThread.start();
					memoryThread.addDataInArrary(pageInteractiveData);
				} else {
					memoryThread.addDataInArrary(pageInteractiveData);
				}
				feedback = PageInteractiveDataAnalysis.feedbackData(
						EasyDiagConstant.streamNextCode, pageInteractiveData);
			}
			break;

		case 0x13:
			// Pages of this type go to their own MemoryThreadVW, created on first use, and are
			// answered without waiting.
			if (memoryThreadVW == null) {
				memoryThreadVW = new MemoryThreadVW();
				memoryThreadVW.start();
				memoryThreadVW.addDataInArrary(pageInteractiveData);
			} else {
				memoryThreadVW.addDataInArrary(pageInteractiveData);
			}
			feedback = PageInteractiveDataAnalysis.feedbackData(
					EasyDiagConstant.streamNextCode, pageInteractiveData);
			// Compares array references, not contents. Any array in streamNextCode other than
			// noInterruptStreamCode itself serves this one answer and is then replaced by
			// noInterruptStreamCode.
			if (EasyDiagConstant.streamNextCode != EasyDiagConstant.noInterruptStreamCode) {
				EasyDiagConstant.streamNextCode = EasyDiagConstant.noInterruptStreamCode;
			}
			break;

		// 加载GGP文件
		case 0x1A: {
			// The previous file is closed whenever the old path is anything but the empty string,
			// including null. The new path is then opened and remembered as the old path for the
			// next load.
			if (!"".equals(EasyDiagConstant.OBD2_EN_GGP_PATH_OLD)) {
				// 结束之前的
				searchId.ggpClose();
			}
			String ggp_path = PageInteractiveDataAnalysis
					.Spt_GGP_Name26(pageInteractiveData);
			EasyDiagConstant.OBD2_EN_GGP_PATH = ggp_path;
			//加载ggp文件
			searchId.ggpOpen(EasyDiagConstant.OBD2_EN_GGP_PATH);
			byte[] back26 = new byte[0];
			feedback = PageInteractiveDataAnalysis.feedbackData(back26,pageInteractiveData);
			EasyDiagConstant.OBD2_EN_GGP_PATH_OLD = ggp_path;
			break;
		}
		// 显示故障码冻结帧
		case 0x1B: {
			// Parsed with the same trouble-code parser and resolved like case 0x0E, but without
			// the help-text lookup.
			ArrayList<SptTroubleTest> troubleCodeFrozenList = PageInteractiveDataAnalysis.spt_trouble_code14(pageInteractiveData);
			if (EasyDiagConstant.OBD2_EN_GGP_PATH != null && EasyDiagConstant.OBD2_EN_GGP_PATH.length() > 0) {
				for (int i4 = 0; i4 < troubleCodeFrozenList.size(); i4++) {
					SptTroubleTest troubleTest = troubleCodeFrozenList.get(i4);
					byte[] databuf = ByteHexHelper.hexStringToBytes(troubleTest	.getTroubleId());
					int v_id = (databuf[0] & 0x000000FF) * 0x1000000
							+ (databuf[1] & 0x000000FF) * 0x10000
							+ (databuf[2] & 0x000000FF) * 0x100
							+ (databuf[3] & 0x000000FF);
					// 获取DTC内容
					byte[] troubleIdContentbytes = searchId
							.getTextFromLibReturnByte(v_id, 6);
					byte[] troubleId;
					if (troubleIdContentbytes.length > 0) {
						troubleId = new byte[troubleIdContentbytes.length - 1];
						for (int j5 = 0; j5 < troubleId.length; j5++) {
							troubleId[j5] = troubleIdContentbytes[j5];
						}
					} else {
						troubleId = new byte[] {};
					}
					String[] troubleIdContent = PageInteractiveDataAnalysis
							.separateString(ByteHexHelper
									.bytesToHexString(troubleId));
					if (troubleIdContent != null && troubleIdContent.length > 0) {
						// 获取DTC描述内容ID
						if ((troubleIdContent.length >= 1)
								&& (troubleIdContent[0].equalsIgnoreCase("---"))) {
							troubleTest.setTroubleCodeContent("");
						} else if ((troubleIdContent.length >= 1)
								&& (!troubleIdContent[0].equalsIgnoreCase("---"))) {
							troubleTest.setTroubleCodeContent(ByteHexHelper
									.byteToWord(ByteHexHelper
											.hexStringToBytes(troubleIdContent[0])));
						}
						if ((troubleIdContent.length > 1)
								&& (troubleIdContent[1].equalsIgnoreCase("---"))) {
							troubleTest.setTroubleDescribeContent(troubleTest
									.getTroubleId()
									+ " "
									+ MainActivity.contexts.getResources()
											.getString(R.string.ReferManual));
						} else if ((troubleIdContent.length > 1)
								&& (!troubleIdContent[1].equalsIgnoreCase("---"))) {
							troubleTest
									.setTroubleDescribeContent(ByteHexHelper
											.byteToWord(ByteHexHelper
													.hexStringToBytes(troubleIdContent[1])));
						}
					} else {
						// Without any parts, a non-empty spare description becomes the code text.
						// Otherwise the code text is emptied and the description becomes the id
						// plus ReferManual.
						String lString = troubleTest
								.getTroubleSpareDescribeContent();
						if (lString.length() > 0) {
							troubleTest.setTroubleCodeContent(lString);
						} else {
							troubleTest.setTroubleCodeContent("");
							troubleTest.setTroubleDescribeContent(troubleTest
									.getTroubleId()
									+ " "
									+ MainActivity.contexts.getResources()
											.getString(R.string.ReferManual));
						}
					}
					if (!troubleTest.getTroubleStateId().equalsIgnoreCase(
							"ffffffff")) {
						byte[] databufs = ByteHexHelper
								.hexStringToBytes(troubleTest.getTroubleStateId());
						int v_ids = (databufs[0] & 0x000000FF) * 0x1000000
								+ (databufs[1] & 0x000000FF) * 0x10000
								+ (databufs[2] & 0x000000FF) * 0x100
								+ (databufs[3] & 0x000000FF);
						// 获取DTC状态内容
						byte[] troubleStateContentbytes = searchId
								.getTextFromLibReturnByte(v_ids, 7);
						byte[] troubleState;
						if (troubleStateContentbytes.length > 0) {
							troubleState = new byte[troubleStateContentbytes.length - 1];
							for (int j6 = 0; j6 < troubleState.length; j6++) {
								troubleState[j6] = troubleStateContentbytes[j6];
							}
						} else {
							troubleState = new byte[] {};
						}
						troubleTest.setTroubleStateContent(ByteHexHelper
								.byteToWord(troubleState));
					}
				}

				// 将数据交付java层
				Intent intent = new Intent("SPT_TROUBLE_CODE_FROZEN");
				Bundle bundle = new Bundle();
				bundle.putSerializable("SPT_TROUBLE_CODE_FROZEN",
						troubleCodeFrozenList);
				bundle.putInt("type", 0x1B);
				intent.putExtras(bundle);
				MainActivity.contexts.sendBroadcast(intent);
				if (MySharedPreferences.getStringValue(MainActivity.contexts,
						"IdentityType").equals("0")) {
					remoteSendJson(27, troubleCodeFrozenList, null);
				} else if (MySharedPreferences.getStringValue(
						MainActivity.contexts, "IdentityType").equals("1")) {

				}

				CarDiagnoseBridge bridge=new CarDiagnoseBridge();
				Runnable dynamic=new CarDiagnose(bridge);
				Thread t=new Thread(dynamic);
				t.start();
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
				
				// Unlike case 0x0E, the answer is built only inside the GGP check; without a GGP
				// path the result stays null.
				feedback = PageInteractiveDataAnalysis.feedbackData(
						EasyDiagConstant.feedback, pageInteractiveData);
				EasyDiagConstant.feedback = null;
			}
			break;
		}

		case 0x1C: {
			// Reuses the menu parser and skips entry 0, but takes text from selector 3 and uses
			// only its first part.
			ArrayList<MenuData> dsMenuDataList = PageInteractiveDataAnalysis.spt_menu_id1(pageInteractiveData);

			if (EasyDiagConstant.OBD2_EN_GGP_PATH != null
					&& EasyDiagConstant.OBD2_EN_GGP_PATH.length() > 0) {

				for (int i5 = 1; i5 < dsMenuDataList.size(); i5++) {
					MenuData menuData = dsMenuDataList.get(i5);
					byte[] databuf = ByteHexHelper.hexStringToBytes(menuData
							.getMenuId());
					int v_id = (databuf[0] & 0x000000FF) * 0x1000000
							+ (databuf[1] & 0x000000FF) * 0x10000
							+ (databuf[2] & 0x000000FF) * 0x100
							+ (databuf[3] & 0x000000FF);
					byte[] MenuContentbytes = searchId
							.getTextFromLibReturnByte(v_id, 3);
					byte[] menu;
					if (MenuContentbytes.length > 0) {
						menu = new byte[MenuContentbytes.length - 1];
						for (int j7 = 0; j7 < menu.length; j7++) {
							menu[j7] = MenuContentbytes[j7];
						}
					} else {
						menu = new byte[] {};
					}
					String[] menuIdContent = PageInteractiveDataAnalysis
							.separateString(ByteHexHelper.bytesToHexString(menu));
					if (menuIdContent != null && menuIdContent.length > 0) {
						if ((menuIdContent.length >= 1)
								&& (menuIdContent[0].equalsIgnoreCase("---"))) {
							menuData.setMenuContent(menuData.getMenuId()
									+ " "
									+ MainActivity.contexts.getResources()
											.getString(R.string.ReferManual));
						} else if ((menuIdContent.length >= 1)
								&& (!menuIdContent[0].equalsIgnoreCase("---"))) {
							menuData.setMenuContent(ByteHexHelper
									.byteToWord(ByteHexHelper
											.hexStringToBytes(menuIdContent[0])));
						}

					} else {
						menuData.setMenuContent(menuData.getMenuId()
								+ " "
								+ MainActivity.contexts.getResources()
										.getString(R.string.ReferManual));
					}
				}
				// 交付java层处理
				Intent intent = new Intent("SPT_DS_MENU_ID");
				Bundle bundle = new Bundle();
				bundle.putSerializable("SPT_DS_MENU_ID", dsMenuDataList);
				bundle.putInt("type", 0x1C);
				intent.putExtras(bundle);
				MainActivity.contexts.sendBroadcast(intent);
				if (MySharedPreferences.getStringValue(MainActivity.contexts,
						"IdentityType").equals("0")) {
					remoteSendJson(28, dsMenuDataList, null);
				} else if (MySharedPreferences.getStringValue(
						MainActivity.contexts, "IdentityType").equals("1")) {

				}

				CarDiagnoseBridge bridge=new CarDiagnoseBridge();
				Runnable dynamic=new CarDiagnose(bridge);
				Thread t=new Thread(dynamic);
				t.start();
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
				
				byte[] backData=EasyDiagConstant.feedback;
				EasyDiagConstant.feedback=null;
				feedback = PageInteractiveDataAnalysis.feedbackData(backData,
				 pageInteractiveData);
			}
			break;
		}

		// 诊断文件列表
		case 0x1D: {
			// File menus are shown and answered even when no GGP path is set.
			ArrayList<MenuData> filemenuDataList;
			filemenuDataList = PageInteractiveDataAnalysis
					.spt_file_menu(pageInteractiveData);

			// 交付java层处理
			Intent intent29 = new Intent("SPT_FILE_MENU");
			Bundle bundle29 = new Bundle();
			bundle29.putSerializable("SPT_FILE_MENU", filemenuDataList);
			bundle29.putInt("type", 0x1D);
			intent29.putExtras(bundle29);
			MainActivity.contexts.sendBroadcast(intent29);
			if (MySharedPreferences.getStringValue(MainActivity.contexts,
					"IdentityType").equals("0")) {
				remoteSendJson(29, filemenuDataList, null);
			} else if (MySharedPreferences.getStringValue(
					MainActivity.contexts, "IdentityType").equals("1")) {

			}
			
			CarDiagnoseBridge bridge=new CarDiagnoseBridge();
			Runnable dynamic=new CarDiagnose(bridge);
			Thread t=new Thread(dynamic);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
			
			byte[] backData1=EasyDiagConstant.feedback;
			EasyDiagConstant.feedback=null;
			feedback = PageInteractiveDataAnalysis.feedbackData(backData1,
					pageInteractiveData);
			break;
		}

		// 等待框
		case 0x1E: {
			// Waits on agingFlag instead of haveData. Both flags are cleared afterwards, and the
			// answer is always continueObtain.
			String agingContent = PageInteractiveDataAnalysis.spt_aging_window30(pageInteractiveData);
			Intent intent = new Intent("SPT_AGING_WINDOW");
			Bundle bundle = new Bundle();
			bundle.putString("SPT_AGING_WINDOW", agingContent);
			bundle.putInt("type", 0x1E);
			intent.putExtras(bundle);
			MainActivity.contexts.sendBroadcast(intent);
			if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
				remoteSendJson(30, null, agingContent);
			} else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

			}

			int p = 0;
			while (true) {
				if (agingFlag) {
					break;
				}
				p = p + 1;
			}
			agingFlag = false;
			haveData = false;
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.continueObtain,pageInteractiveData);
			break;
		}

		case 34: {
			// Rebuilds the stored data-stream answer from shared state. It holds two zero bytes,
			// two count bytes from spt_data_stream_currentCount, one button byte, one mask-length
			// byte, then the first entry's mask. A 3-byte mask gives 6 + 3 = 9 bytes.
			ArrayList<SptExDataStreamIdItem34> backList = PageInteractiveDataAnalysis.spt_datastream_item_back_call34(pageInteractiveData);
			byte[] dataStreamEmptyBack = new byte[2];
			byte[] dataStreamCountBack = EasyDiagConstant.spt_data_stream_currentCount;
			byte[] dataStreamButtonBack = EasyDiagConstant.spt_data_stream_button;
			// The parsed list must hold at least one entry. Only the second of the two length
			// bytes is kept, so the length occupies a single byte.
			byte[] dataStreamMaskLengthBack = ByteHexHelper.intToTwoHexBytes(backList.get(0).getChoseMaskBufferList().length);
			byte[] dataStreamMaskBack = backList.get(0).getChoseMaskBufferList();
			byte[] comboDataStreamEmptyBack = new byte[6];
			comboDataStreamEmptyBack[0] = dataStreamEmptyBack[0];
			comboDataStreamEmptyBack[1] = dataStreamEmptyBack[1];
			comboDataStreamEmptyBack[2] = dataStreamCountBack[0];
			comboDataStreamEmptyBack[3] = dataStreamCountBack[1];
			comboDataStreamEmptyBack[4] = dataStreamButtonBack[0];
			comboDataStreamEmptyBack[5] = dataStreamMaskLengthBack[1];
			String tempStrBack = ByteHexHelper.bytesToHexString(comboDataStreamEmptyBack)	+ ByteHexHelper.bytesToHexString(dataStreamMaskBack);
			EasyDiagConstant.spt_data_stream = ByteHexHelper.hexStringToBytes(tempStrBack);
			// After a selection change, the page is answered at once and not passed on. The button
			// is replaced by a fresh one-byte array, so its value is sent only once.
			if (EasyDiagConstant.isDataStreamChange) {
				feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.spt_data_stream,pageInteractiveData);
				EasyDiagConstant.spt_data_stream_button = new byte[1];
				break;
			}
			// Otherwise the page goes to MemoryThreadPage, created on first use, and is answered
			// with the rebuilt bytes without waiting.
			if (memoryThreadPage == null) {
				memoryThreadPage = new MemoryThreadPage();
				memoryThreadPage.start();
				memoryThreadPage.addDataInArrary(pageInteractiveData);
			} else {
				memoryThreadPage.addDataInArrary(pageInteractiveData);
			}
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.spt_data_stream,pageInteractiveData);
			break;
		}

		case 35:
			// Clearing the change flag here means a later page of type 34 takes the
			// MemoryThreadPage path, unless the flag is set again first.
			EasyDiagConstant.isDataStreamChange = false;
			feedback = dataStreamItem35(pageInteractiveData, feedback);
			break;

		// Answered without waiting; specialFunchtion uses whatever continueSpecia holds at this
		// moment.
		case 36:
			feedback = specialFunchtion(pageInteractiveData, feedback);
			break;

		case 37:
			// Types 37 to 43 differ only in the broadcast action and type code given to one shared
			// handler.
			feedback = spt_trouble_bode_id_ex(pageInteractiveData, feedback,
					"SPT_TROUBLE_CODE_ID_EX", 37);
			break;

		case 38:
			feedback = spt_trouble_bode_id_ex(pageInteractiveData, feedback,
					"SPT_TROUBLE_CODE_FROZEN_EX", 38);
			break;

		case 39:
			feedback = spt_trouble_bode_id_ex(pageInteractiveData, feedback,
					"SPT_TROUBLE_CODE_ID_BY_COMBINE", 39);
			break;

		case 40:
			feedback = spt_trouble_bode_id_ex(pageInteractiveData, feedback,
					"SPT_TROUBLE_CODE_FROZEN_BY_COMBINE", 40);
			break;

		case 41:
			feedback = spt_trouble_bode_id_ex(pageInteractiveData, feedback,
					"SPT_TROUBLE_CODE_ID_EX_BY_COMBINE", 41);
			break;

		case 42:
			feedback = spt_trouble_bode_id_ex(pageInteractiveData, feedback,
					"SPT_TROUBLE_CODE_FROZEN_EX_BY_COMBINE", 42);
			break;

		case 43:
			feedback = spt_trouble_bode_id_ex(pageInteractiveData, feedback,
					"SPT_TROUBLE_CODE_ID_BY_LOOPMODE", 43);
			break;
		case 44: {
			// Waits on nowaitmessageboxtext, clears it and haveData, and answers with
			// noWaitMessageButton.
			String[] nowaitmessagebox = PageInteractiveDataAnalysis.Spt_NoWaitMessageBox_Text44(pageInteractiveData);
			Intent intentNowaitmessagebox = new Intent("SPT_NOWAITMESSAGEBOX_TEXT");
			Bundle bundleNowaitmessagebox = new Bundle();
			bundleNowaitmessagebox.putStringArray("SPT_NOWAITMESSAGEBOX_TEXT",nowaitmessagebox);
			bundleNowaitmessagebox.putInt("type", 44);
			intentNowaitmessagebox.putExtras(bundleNowaitmessagebox);
			MainActivity.contexts.sendBroadcast(intentNowaitmessagebox);
			if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
				remoteSendJson(44, null, nowaitmessagebox);
			} else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

			}
			int pj = 0;
			while (true) {
				if (nowaitmessageboxtext) {
					break;
				}
				pj = pj + 1;
			}
			nowaitmessageboxtext=false;
			haveData=false;
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.noWaitMessageButton,pageInteractiveData);
			break;
		}
		case 45: {
			// Waits on progressbarFlag, clears it and haveData, then answers with
			// EasyDiagConstant.progressbarBox.
			Spt_Progressbar_Box spb=PageInteractiveDataAnalysis.Spt_Progressbar_Box45(pageInteractiveData);
			Intent intentProgressbar=new Intent("SPT_PROGRESSBAR_BOX");
			Bundle bundleProgerssbar=new Bundle();
			bundleProgerssbar.putSerializable("SPT_PROGRESSBAR_BOX", spb);
			bundleProgerssbar.putInt("type", 45);
			intentProgressbar.putExtras(bundleProgerssbar);
			MainActivity.contexts.sendBroadcast(intentProgressbar);
			if(MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")){
				remoteSendJson(45, null, spb);
			}else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

			}
			int d=0;
			while(true){
				if (progressbarFlag) {
					break;
				}
				d = d + 1;
			}
			progressbarFlag=false;
			haveData=false;
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.progressbarBox,pageInteractiveData);
			break;
		}
		case 46: {
			// Waits on combinationFlag, clears it and haveData, then answers with
			// EasyDiagConstant.CombinationMenu.
			Spt_Combination_Menu spt_Combination_menu=PageInteractiveDataAnalysis.spt_combination_menu46(pageInteractiveData);
			Intent intent46=new Intent("SPT_COMBINATION_MENU");
			Bundle bundle46=new Bundle();
			bundle46.putSerializable("SPT_COMBINATION_MENU", spt_Combination_menu);
			bundle46.putInt("type", 46);
			intent46.putExtras(bundle46);
			MainActivity.contexts.sendBroadcast(intent46);
			if(MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")){
				remoteSendJson(46, null, spt_Combination_menu);
			}else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

			}
			int k=0;
			while(true){
				if (combinationFlag) {
					break;
				}
				k = k + 1;
			}
			combinationFlag=false;
			haveData=false;
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.CombinationMenu,pageInteractiveData);
			break;
		}
		case 47: {
			Log.e("weizewei", "SPT_SET_VIN");
			// The VIN carried by the page is stored in the report, and the page is answered at
			// once with noButton.
			String mVin = PageInteractiveDataAnalysis.SPT_SET_VIN_47(pageInteractiveData);
			Log.e("weizewei", "SPT_SET_VIN==" + mVin);
			ReportProduceTool.getInstall().setVinCode(mVin);
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.noButton ,pageInteractiveData);
			break;
		}
		case 48: {
			// Answered at once with an 18-byte body whose first three bytes are fixed and whose
			// other fifteen are zero.
			byte[] mVinBack = new byte[18];
			mVinBack[0] = 0x4C;
			mVinBack[1] = 0x53;
			mVinBack[2] = 0x47;
			Log.e("getvin", "getvin 命令执行");
			feedback = PageInteractiveDataAnalysis.feedbackData(mVinBack, pageInteractiveData);
			break;
		}
		//获取帮助
		case 49: {
            // Help menus are broadcast under feedbackMeauWithHelpData with type 0x1, not 49, and
            // are not mirrored to the remote side. Their answer comes from a CarDiagnose run.
            ArrayList<MenuData> menuDataList2 = PageInteractiveDataAnalysis.spt_menu_help_id49(pageInteractiveData);
			if (EasyDiagConstant.OBD2_EN_GGP_PATH != null
					&& EasyDiagConstant.OBD2_EN_GGP_PATH.length() > 0) {


				// 交付java层处理
				Intent intent49 = new Intent("feedbackMeauWithHelpData");
				Bundle bundle49 = new Bundle();
				bundle49.putSerializable("menuData", menuDataList2);
				bundle49.putInt("type", 0x1);
				intent49.putExtras(bundle49);
				MainActivity.contexts.sendBroadcast(intent49);
				
				CarDiagnoseBridge bridge49=new CarDiagnoseBridge();
				Runnable dynamic49=new CarDiagnose(bridge49);
				Thread t49=new Thread(dynamic49);
				t49.start();
				try {
					t49.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
				byte[] backData49= EasyDiagConstant.feedback;
				EasyDiagConstant.feedback=null;
				feedback = PageInteractiveDataAnalysis.feedbackData(backData49,
						pageInteractiveData);

			}
			break;
		}
			//显示帮助文件列表
        case 50: {
            // Uses the same action and type as case 49 but needs no GGP path; the answer again
            // comes from a CarDiagnose run.
            ArrayList<MenuData> menuDataList3 = PageInteractiveDataAnalysis.spt_file_menu_help50(pageInteractiveData);
			// 交付java层处理
			Intent intent50 = new Intent("feedbackMeauWithHelpData");
			Bundle bundle50 = new Bundle();
			bundle50.putSerializable("menuData", menuDataList3);
			bundle50.putInt("type", 0x1);
			intent50.putExtras(bundle50);
			MainActivity.contexts.sendBroadcast(intent50);

			CarDiagnoseBridge bridge50=new CarDiagnoseBridge();
			Runnable dynamic50=new CarDiagnose(bridge50);
			Thread t50=new Thread(dynamic50);
			t50.start();
			try {
				t50.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
			
			byte[] backData50=EasyDiagConstant.feedback;
			EasyDiagConstant.feedback=null;
			feedback = PageInteractiveDataAnalysis.feedbackData(backData50,
					pageInteractiveData);
            break;
        }
        case 51: {
			// The parse result is not kept; the page is answered with streamNextCode.
			PageInteractiveDataAnalysis.spt_supportConnector(pageInteractiveData);
			byte[] backData=EasyDiagConstant.streamNextCode;
			feedback = PageInteractiveDataAnalysis.feedbackData(backData,
					pageInteractiveData);
			break;
        }
			//SPT_GGP_PATHNAME
        case 52: {
			// Whatever path names are parsed, the answer is streamNextCode.
			String[] ggppath=PageInteractiveDataAnalysis.SPT_GGP_PATHNAME(pageInteractiveData);
            int length=ggppath.length;
			byte[] backData52=EasyDiagConstant.streamNextCode;
			feedback = PageInteractiveDataAnalysis.feedbackData(backData52,
					pageInteractiveData);
            break;
        }
			//诊断图片
        case 53: {
			// The picture path is read with the same parser as the GGP name in case 0x1A. It is
			// shown by broadcast, and the answer comes from the CarDiagnose run.
			String diag_pic_path=PageInteractiveDataAnalysis.Spt_GGP_Name26(pageInteractiveData);
			Intent intent53 = new Intent("showdiagpicture");
			Bundle bundle53 = new Bundle();
			bundle53.putString("showdiagpicture",diag_pic_path);
			intent53.putExtras(bundle53);
			MainActivity.contexts.sendBroadcast(intent53);
			CarDiagnoseBridge bridge53=new CarDiagnoseBridge();
			Runnable dynamic53=new CarDiagnose(bridge53);
			Thread t53=new Thread(dynamic53);
			t53.start();
			try {
				t53.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			byte[] backData53=EasyDiagConstant.feedback;
			EasyDiagConstant.feedback=null;
			feedback = PageInteractiveDataAnalysis.feedbackData(backData53,
			 pageInteractiveData);
            break;
        }
			//获取本地版本号
        case 54: {
    		String GetDLLVersion =MySharedPreferences.getStringValue(
    				MainActivity.contexts, "VersionName");
    		// Sends the stored VersionName back as bytes in the platform's default charset.
    		byte[]dllbuf=GetDLLVersion.getBytes();
    		feedback = PageInteractiveDataAnalysis.feedbackData(dllbuf,
    				pageInteractiveData);
            break;
        }
		case 0x37: {
            // Handled like case 0x9, but it also builds SptExDataStreamIdItem rows from the
            // resolved streams and broadcasts both lists under SPT_FIXED_ITEM_ACTIVE_TEST. Nothing
            // is mirrored to the remote side.
            ArrayList<SptExDataStreamIdItem> mSptDataStreamList = new ArrayList<>();
            SptActiveTest sptActiveTest55 = PageInteractiveDataAnalysis.spt_active_test9(pageInteractiveData);
            ArrayList<SptActiveTestButton> buttonList55 = sptActiveTest55.getActiveTestButtons();
            ArrayList<SptActiveTestStream> streamList55 = sptActiveTest55.getActiveTestStreams();
            if (EasyDiagConstant.OBD2_EN_GGP_PATH != null && EasyDiagConstant.OBD2_EN_GGP_PATH.length() > 0) {
                for (int i1 = 0; i1 < streamList55.size(); i1++) {
					SptExDataStreamIdItem mSptExDataStreamIdItem = new SptExDataStreamIdItem();
                    SptActiveTestStream activeTestStream = streamList55.get(i1);
                    byte[] databuf = ByteHexHelper.hexStringToBytes(activeTestStream.getDataStreamId());
                    int v_id = (databuf[0] & 0x000000FF) * 0x1000000
                            + (databuf[1] & 0x000000FF) * 0x10000
                            + (databuf[2] & 0x000000FF) * 0x100
                            + (databuf[3] & 0x000000FF);
                    byte[] activeContentbytes = searchId.getTextFromLibReturnByte(v_id,3);
                    byte[] activeContent;
                    if (activeContentbytes.length > 0) {
                        activeContent = new byte[activeContentbytes.length - 1];
                        for (int j1 = 0; j1 < activeContent.length; j1++) {
                            activeContent[j1] = activeContentbytes[j1];
                        }
                    } else {
                        activeContent = new byte[] {};
                    }
                    String[] activeIdContent = PageInteractiveDataAnalysis.separateString(ByteHexHelper.bytesToHexString(activeContent));
                    if (activeIdContent != null && activeIdContent.length > 0) {
                        if ((activeIdContent.length >= 1)	&& (activeIdContent[0].equalsIgnoreCase("---"))) {
                            activeTestStream.setDataStreamContent(activeTestStream.getDataStreamId()+ " "+ MainActivity.contexts.getResources().getString(R.string.ReferManual));
                        } else if ((activeIdContent.length >= 1)	&& (!activeIdContent[0].equalsIgnoreCase("---"))) {
                            activeTestStream.setDataStreamContent(ByteHexHelper.byteToWord(ByteHexHelper.hexStringToBytes(activeIdContent[0])));
                        }
                        if ((activeIdContent.length > 1)&& (activeIdContent[1].equalsIgnoreCase("---"))) {
                            activeTestStream.setUnit("");
                        } else if ((activeIdContent.length > 1)	&& (!activeIdContent[1].equalsIgnoreCase("---"))) {
                            activeTestStream.setUnit(ByteHexHelper.byteToWord(ByteHexHelper.hexStringToBytes(activeIdContent[1])));
                        }
                    } else {
                        String lString = ByteHexHelper.byteToWord(activeContent);
                        if (lString.length() > 0) {
                            activeTestStream.setDataStreamContent(lString);
                        } else {
                            activeTestStream.setDataStreamContent(activeTestStream.getDataStreamId()+ " "+ MainActivity.contexts.getResources().getString(R.string.ReferManual));
                        }
                    }
					// The row copies unit, value, id and name now, before the unit conversion
					// below. It keeps the values as read, while the conversion applies only to
					// sptActiveTest55's streams.
					mSptExDataStreamIdItem.setStreamState(activeTestStream.getUnit());
					mSptExDataStreamIdItem.setStreamStr(activeTestStream.getDataStreamStr());
					mSptExDataStreamIdItem.setStreamTextId(activeTestStream.getDataStreamId());
					mSptExDataStreamIdItem.setStreamTextIdContent(activeTestStream.getDataStreamContent());
					mSptDataStreamList.add(mSptExDataStreamIdItem);
                }
                for (int i1 = 0; i1 < buttonList55.size(); i1++) {
                    SptActiveTestButton activeTestButton = buttonList55.get(i1);
                    byte[] databuf = ByteHexHelper.hexStringToBytes(activeTestButton.getActiveButtonId());
                    int v_id = (databuf[0] & 0x000000FF) * 0x1000000
                            + (databuf[1] & 0x000000FF) * 0x10000
                            + (databuf[2] & 0x000000FF) * 0x100
                            + (databuf[3] & 0x000000FF);
                    byte[] activeContentbytes = searchId.getTextFromLibReturnByte(v_id,1);
                    byte[] activeContent;
                    if (activeContentbytes.length > 0) {
                        activeContent = new byte[activeContentbytes.length - 1];
                        for (int j2 = 0; j2 < activeContent.length; j2++) {
                            activeContent[j2] = activeContentbytes[j2];
                        }
                    } else {
                        activeContent = new byte[] {};
                    }
                    String lString = ByteHexHelper.byteToWord(activeContent);
                    if (lString.length() > 0) {
                        activeTestButton.setActiveButtonContent(lString);
                    } else {
                        activeTestButton.setActiveButtonContent(activeTestButton	.getActiveButtonId());
                    }
                }
                if (MySharedPreferences.getStringValue(MainActivity.contexts,"conversion") != null
                        && !MySharedPreferences.getStringValue(MainActivity.contexts,"conversion").equals("")) {
                    if (MySharedPreferences.getStringValue(MainActivity.contexts, "conversion").equals("Imperial")) {
                        MeasureConversion.convertMetricToImperialActiveTest(sptActiveTest55.getActiveTestStreams(),2);
                    } else {
                        MeasureConversion.convertImperialToMetricActiveTest(sptActiveTest55.getActiveTestStreams(),2);
                    }
                }
                // 交付java层处理
                Intent intent55 = new Intent("SPT_FIXED_ITEM_ACTIVE_TEST");
                Bundle bundle55 = new Bundle();
                bundle55.putSerializable("ACTIVE_TEST_DATASTREAM", mSptDataStreamList);
                bundle55.putSerializable("ACTIVE_TEST", sptActiveTest55);
                bundle55.putInt("type", 0x37);
                intent55.putExtras(bundle55);
                MainActivity.contexts.sendBroadcast(intent55);
                if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
                } else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

                }
                // Same wait on activeFlag and inputBox, and same 255 rule for activeNextCode, as
                // case 0x9.
                int l = 0;
                while (true) {
                    if (activeFlag && CToJava.inputBox) {
                        break;
                    }
                    l = l + 1;
                }
                activeFlag = false;
                feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.activeNextCode,pageInteractiveData);
                if (ByteHexHelper.intPackLength(EasyDiagConstant.activeNextCode) != 255) {
                    EasyDiagConstant.activeNextCode = EasyDiagConstant.noButton;
                }
                haveData = false;
            }
			break;
		}
			
		/**SET_CURRENT_MENU_PATH*/
		case 0x41:
			// Only logs the page data and answers with previousMenu.
			Log.e("SPT_SET_CURRENT_MENU_PATH解析出来的数据:  ", ByteHexHelper.bytesToHexString(pageInteractiveData.getData()));
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.previousMenu,pageInteractiveData);
			break;
			
		case 0x42: {
			String data66 [] = PageInteractiveDataAnalysis.SPT_SET_DIAG_FUN_INFO(pageInteractiveData);
			// The second field is an id in hex. When present, its selector-1 text is looked up and
			// logged only, and the answer is previousMenu either way.
			if(data66[1].length() > 0){
				byte[] databuf = ByteHexHelper.hexStringToBytes(data66[1]);
				int v_id = (databuf[0] & 0x000000FF) * 0x1000000
						+ (databuf[1] & 0x000000FF) * 0x10000
						+ (databuf[2] & 0x000000FF) * 0x100
						+ (databuf[3] & 0x000000FF);
				byte[] MenuContentbytes = searchId.getTextFromLibReturnByte(v_id, 1);
				byte[] menuContentbytes;
				if (MenuContentbytes.length > 0) {
					menuContentbytes = new byte[MenuContentbytes.length - 1];
					for (int j = 0; j < menuContentbytes.length; j++) {
						menuContentbytes[j] = MenuContentbytes[j];
					}
				} else {
					menuContentbytes = new byte[] {};
				}
				String lString = ByteHexHelper.byteToWord(menuContentbytes);
				Log.e("SPT_SET_DIAG_FUN_INFO解析出来的数据:  ", lString);
			}
			feedback = PageInteractiveDataAnalysis.feedbackData(EasyDiagConstant.previousMenu,pageInteractiveData);
			break;
		}
		// Unknown package types leave feedback null.
		default:
			break;
		}

		return feedback;
	}

	private static byte[] dataStreamItem34(PageInteractiveData uiData,
			byte[] feedback) {
		// Shows the data-stream items, waits for dataStreamFlag, and answers with two zero bytes,
		// the first entry's item count as two bytes, one button byte, one mask-length byte and the
		// mask. Only "Imperial" triggers a conversion here; any other preference value leaves the
		// values as parsed.
		ArrayList<SptExDataStreamIdItem34> backList = PageInteractiveDataAnalysis.spt_datastream_item_back_call34(uiData);
		ArrayList<SptExDataStreamIdItem> list = PageInteractiveDataAnalysis.spt_datastream_item34(uiData);
		if (MySharedPreferences.getStringValue(MainActivity.contexts,"conversion") != null
				&& !MySharedPreferences.getStringValue(MainActivity.contexts,"conversion").equals("")) {
			if (MySharedPreferences.getStringValue(MainActivity.contexts,"conversion").equals("Imperial")) {
				MeasureConversion.convertMetricToImperial(list,2);
			}
		}
		// 将数据交付java层
		Intent intent = new Intent("SPT_DATASTREAM_ID_EX");
		Bundle bundle = new Bundle();
		bundle.putSerializable("SPT_DATASTREAM_ID_EX", list);
		bundle.putInt("type", 34);
		intent.putExtras(bundle);
		MainActivity.contexts.sendBroadcast(intent);
		byte[] dataStreamEmptyBack = new byte[2];
		byte[] dataStreamCountBack = ByteHexHelper.intToTwoHexBytes(backList
				.get(0).getDataStreamItemCount());
		// The button array and the mask are captured before the wait. A button array replaced
		// during the wait is not seen, though a change made inside the same array is.
		byte[] dataStreamButtonBack = EasyDiagConstant.spt_data_stream_button;
		byte[] dataStreamMaskLengthBack = ByteHexHelper
				.intToTwoHexBytes(backList.get(0).getChoseMaskBufferList().length);
		byte[] dataStreamMaskBack = backList.get(0).getChoseMaskBufferList();
		if (MySharedPreferences.getStringValue(MainActivity.contexts,
				"IdentityType").equals("0")) {
			remoteSendJson(34, list, null);
		}
		// Busy-waits without sleeping for dataStreamFlag; the flag is reset once the answer bytes
		// are laid out.
		int hj = 0;
		// 等待页面交互
		while (true) {
			if (dataStreamFlag) {
				break;
			}
			hj++;
		}
		byte[] comboDataStreamEmptyBack = new byte[6];
		comboDataStreamEmptyBack[0] = dataStreamEmptyBack[0];
		comboDataStreamEmptyBack[1] = dataStreamEmptyBack[1];
		comboDataStreamEmptyBack[2] = dataStreamCountBack[0];
		comboDataStreamEmptyBack[3] = dataStreamCountBack[1];
		comboDataStreamEmptyBack[4] = dataStreamButtonBack[0];
		comboDataStreamEmptyBack[5] = dataStreamMaskLengthBack[1];
		dataStreamFlag = false;
		String tempStrBack = ByteHexHelper
				.bytesToHexString(comboDataStreamEmptyBack)
				+ ByteHexHelper.bytesToHexString(dataStreamMaskBack);

		byte[] tempBack = ByteHexHelper.hexStringToBytes(tempStrBack);
		// The answer is also stored in spt_data_stream, and the button is then replaced by a fresh
		// one-byte array.
		EasyDiagConstant.spt_data_stream = tempBack;
		byte[] bs = PageInteractiveDataAnalysis.feedbackData(
				EasyDiagConstant.spt_data_stream, uiData);
		EasyDiagConstant.spt_data_stream_button = new byte[1];
		return bs;

	}

	private static byte[] dataStreamItem35(PageInteractiveData uiData,
			byte[] feedback) {
		// Mirrors the raw page, then parses the new selection into spt_data_stream. It stores
		// streamSelectHashMap_totle as the two-byte current count that case 34 later puts in its
		// answer, and answers at once.
		if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("0")) {
			remoteSendJson(35, null, ByteHexHelper.bytesToHexString(sendSockPage));
		} else if (MySharedPreferences.getStringValue(MainActivity.contexts,"IdentityType").equals("1")) {

		}

		EasyDiagConstant.spt_data_stream = PageInteractiveDataAnalysis
				.spt_datastreamitem_id35(uiData);
		EasyDiagConstant.spt_data_stream_currentCount = ByteHexHelper
				.intToTwoHexBytes(EasyDiagConstant.streamSelectHashMap_totle);
		byte[] bs = PageInteractiveDataAnalysis.feedbackData(
				EasyDiagConstant.spt_data_stream, uiData);
		return bs;
	}

	private static byte[] specialFunchtion(PageInteractiveData uiData,
			byte[] feedback) {
		// Shows the special-function list and answers without waiting, using continueSpecia as it
		// stands.
		ArrayList<SpecialFunction> list = PageInteractiveDataAnalysis
				.spt_special_function_id36(uiData);
		Intent intent = new Intent("SPT_SPECIAL_FUNCTION_ID");
		Bundle bundle = new Bundle();
		bundle.putSerializable("SPT_SPECIAL_FUNCTION_ID", list);
		bundle.putInt("type", 36);
		intent.putExtras(bundle);
		MainActivity.contexts.sendBroadcast(intent);
		if (MySharedPreferences.getStringValue(MainActivity.contexts,
				"IdentityType").equals("0")) {
			remoteSendJson(36, list, null);
		} else if (MySharedPreferences.getStringValue(MainActivity.contexts,
				"IdentityType").equals("1")) {

		}
		byte[] bs = PageInteractiveDataAnalysis.feedbackData(
				EasyDiagConstant.continueSpecia, uiData);
		// After use, continueSpecia is reset to a single 0xff byte. The next page gets that value
		// unless another thread sets a new one first.
		EasyDiagConstant.continueSpecia = new byte[] { (byte) 0xff };
		return bs;
	}

	private static byte[] spt_trouble_bode_id_ex(PageInteractiveData uiData,
			byte[] feedback, String action, int type) {
		// action serves as both the broadcast action and the bundle key, and type as both the
		// parse variant and the remote message type.
		ArrayList<SptTroubleTest> troubleCodeByLoopModeList = PageInteractiveDataAnalysis
				.spe_trouble_bode_loopmode(uiData, type);
		Intent intent = new Intent(action);
		Bundle bundle = new Bundle();
		bundle.putSerializable(action, troubleCodeByLoopModeList);
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		MainActivity.contexts.sendBroadcast(intent);
		if (MySharedPreferences.getStringValue(MainActivity.contexts,
				"IdentityType").equals("0")) {
			remoteSendJson(type, troubleCodeByLoopModeList, null);
		} else if (MySharedPreferences.getStringValue(MainActivity.contexts,
				"IdentityType").equals("1")) {

		}
		
		CarDiagnoseBridge bridge=new CarDiagnoseBridge();
		Runnable dynamic=new CarDiagnose(bridge);
		Thread t=new Thread(dynamic);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}	
		haveData = false;
		// Frozen-frame variants 38, 40 and 42 answer with the CarDiagnose result and clear it.
		// Variants 37, 39, 41 and 43 answer with streamNextCode, which is left as it is.
		if (type == 38 || type == 40 || type == 42) {
			feedback = PageInteractiveDataAnalysis.feedbackData(
					EasyDiagConstant.feedback, uiData);
			EasyDiagConstant.feedback = null;
		} else {
			feedback = PageInteractiveDataAnalysis.feedbackData(
					EasyDiagConstant.streamNextCode, uiData);
		}
		return feedback;
	}

	public static void getGGPname(String name) {

	}

	public static void notifyError(int error) {
	}

	/**
	 * 获取手机本地语言
	 */
	public static int GetLocalLanguage() {
		// Fills MainActivity.country from the default locale only when it is still null or empty.
		if (MainActivity.country == null || MainActivity.country.length() <= 0) {
			Locale locale = Locale.getDefault();
			MainActivity.country = locale.getCountry();
		}
		String language = AndroidToLan.getLanguage(MainActivity.contexts);
		// An EN diagnosis language overrides the phone language. A phone language other than EN
		// with diagnosis EN yields EN, and any other diagnosis language leaves the phone language
		// as it is.
		if (!MainActivity.Diagnoselanguage.equals("")
				&& MainActivity.Diagnoselanguage.equals("EN")) {
			if (!AndroidToLan.getLanguage(MainActivity.contexts).equals(
					MainActivity.Diagnoselanguage)) {
				language = "EN";
			}
		}
		Log.d("weizewei", "language11 " + language);
		// The value returned to the native side is whatever AndroidToLan.languages maps the chosen
		// language to.
		return AndroidToLan.languages(language);
	}

	public static void remoteSendJson(int type, ArrayList<?> data, Object object) {

        // Every message carries type, mode DAT and app android. data and usually position depend
        // on the type, and a type not listed sends only those three fields.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("type", type);
            json.put("mode", "DAT");
            json.put("app", "android");
            // Each case casts data or object to the shape the matching getProtData case passes. If
            // a cast or call throws, the exception is printed and the message is still sent with
            // the fields put so far.
            switch (type) {
                case -9: {
                    json.put("data", object.toString());
                    json.put("position", "0");
                    break;
                }
                // 主菜单
                case 1:
                case 28:
                case 29: {
                    // Entry 0 is the menu's head (its default choice); the items follow, and
                    // position is the site of the first. The caller's list is left as it is.
                    data = new ArrayList<Object>(data);
                    data.remove(0);
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject json1 = new JSONObject();
                        json1.put("content", ((MenuData) data.get(i)).getMenuContent());
                        jsonArray.put(i, json1);
                    }
                    json.put("data", jsonArray);
                    // If the list held only its head, this get(0) throws, and the message goes out
                    // without data or position.
                    json.put("position", ((MenuData) data.get(0)).getSite() + "");
                    break;
                }
                // 无按钮文本框及文本输入框
                case 5:
                case 7:
                case 8: {
                    JSONObject json5 = null;
                    json5 = new JSONObject();
                    json5.put("messageTitle", ((Spt_Nobuttonbox_Text) object).getTitle() + "");
                    json5.put("messageContent", ((Spt_Nobuttonbox_Text) object).getContent());
                    json.put("data", json5);
                    json.put("position", "0");
                    break;
                }
                // 显示带有一个或多个按钮的文本框
                case 6: {
                    JSONObject json1 = new JSONObject();
                    json1.put("dialogStyle", ((SptMessageBoxText) object).getDialogType() + "");
                    json1.put("messageTitle", ((SptMessageBoxText) object).getDialogTitle() + "");
                    json1.put("messageContent", ((SptMessageBoxText) object).getDialogContent());
                    json.put("data", json1);
                    json.put("position", "0");

                    break;
                }
                // 动作测试
                case 9: {
                    ArrayList<SptActiveTestButton> btnList = new ArrayList<SptActiveTestButton>();
                    ArrayList<SptActiveTestStream> streamList = new ArrayList<SptActiveTestStream>();
                    btnList = ((SptActiveTest) object).getActiveTestButtons();
                    streamList = ((SptActiveTest) object).getActiveTestStreams();

                    JSONArray jsonArray9 = new JSONArray();
                    for (int i = 0; i < btnList.size(); i++) {

                        JSONObject json9 = new JSONObject();
                        // Buttons are identified by their site, not by their id.
                        json9.put("buttonId", btnList.get(i).getActiveButtonSite());
                        json9.put("text", btnList.get(i).getActiveButtonContent());
                        jsonArray9.put(i, json9);
                    }
                    json.put("data", jsonArray9);
                    JSONArray jsonArray91 = new JSONArray();
                    for (int i = 0; i < streamList.size(); i++) {
                        JSONObject json91 = new JSONObject();
                        json91.put("datastreamName", streamList.get(i).getDataStreamContent());
                        json91.put("datastreamValue", streamList.get(i).getDataStreamStr());
                        json91.put("datastreamUnit", streamList.get(i).getUnit());
                        jsonArray91.put(i, json91);
                    }
                    json.put("data1", jsonArray91);
                    json.put("position", "0");

                    break;
                }
                case 10: {
                    json.put("data", object.toString());
                    break;
                }
                // 显示图像流
                case 11: {
                    json.put("data", object.toString());
                    break;
                }

                case 14:
                case 27:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:

                // 故障码或冻结帧数据
                {
                    // Each entry becomes an object with its code, description, state and help
                    // text, in list order.
                    ArrayList<SptTroubleTest> list = (ArrayList<SptTroubleTest>) data;
                    JSONArray jsonArray37 = new JSONArray();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject json37 = new JSONObject();
                        json37.put("dtcCode", list.get(i).getTroubleCodeContent());
                        json37.put("dtcDescription", list.get(i).getTroubleDescribeContent());
                        json37.put("dtcStatus", list.get(i).getTroubleStateContent());
                        json37.put("dtcHelp", list.get(i).getTroubleHelp());
                        jsonArray37.put(i, json37);
                    }
                    json.put("data", jsonArray37);
                    json.put("position", "0");

                    break;
                }
                /** 数字输入提示框 */
                case 15: {
                    SptInputNumric sptInputNumric = (SptInputNumric) object;
                    JSONObject json15 = new JSONObject();
                    json15.put("messageDiait", sptInputNumric.getDigit() + "");
                    json15.put("messageTitle", sptInputNumric.getDialogTitle() + "");
                    json15.put("messageContent", sptInputNumric.getDialogContent());
                    json15.put("messageInputHint", sptInputNumric.getInputHint());
                    json.put("data", json15);
                    json.put("position", "0");

                    break;
                }
                /** 字符串输入框 */
                case 16: {
                    SptInputStringEx sptInputStringEx = (SptInputStringEx) object;
                    JSONObject json16 = new JSONObject();
                    json16.put("messageTitle", sptInputStringEx.getDialogTitle() + "");
                    json16.put("messageContent", sptInputStringEx.getDialogContent());
                    json16.put("messageInputHint", sptInputStringEx.getInputHint());
                    json.put("data", json16);
                    json.put("position", "0");
                    break;
                }
                /** 显示数据流选择列表 */

                case 17: {
                    ArrayList<SptStreamSelectIdItem> sptStreamSelectIdItemslist = (ArrayList<SptStreamSelectIdItem>) data;
                    JSONArray jsonArray17 = new JSONArray();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject json17 = new JSONObject();
                        json17.put("content", sptStreamSelectIdItemslist.get(i).getStreamSelectStr());
                        jsonArray17.put(i, json17);
                    }
                    json.put("data", jsonArray17);
                    // Position is the site of the first item; for a list from case 0x11 with at
                    // least one item, that is 1.
                    json.put("position", sptStreamSelectIdItemslist.get(0).getSite());

                    break;
                }

                /** 读数据流项目 */
                case 18:
                case 34: {

                    // Types 18, 19 and 34 carry data-stream rows, and these three skip the send
                    // queue at the end.
                    ArrayList<SptExDataStreamIdItem> listExDataStreamIdItem = (ArrayList<SptExDataStreamIdItem>) data;
                    JSONArray jsonArray18 = new JSONArray();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject json18 = new JSONObject();
                        json18.put("datastreamID", listExDataStreamIdItem.get(i).getStreamTextId());
                        json18.put("datastreamName", listExDataStreamIdItem.get(i).getStreamTextIdContent());
                        json18.put("datastreamUnit", listExDataStreamIdItem.get(i).getStreamState());
                        json18.put("datastreamValue", listExDataStreamIdItem.get(i).getStreamStr());
                        jsonArray18.put(i, json18);
                    }
                    json.put("data", jsonArray18);
                    json.put("position", "0");
                    break;
                }

                case 19: {
                    ArrayList<SptVwDataStreamIdItem> listVwDataStreamIdItem = (ArrayList<SptVwDataStreamIdItem>) data;
                    JSONArray jsonArray19 = new JSONArray();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject json19 = new JSONObject();
                        json19.put("datastreamID", listVwDataStreamIdItem.get(i).getStreamTextId());
                        json19.put("datastreamName", listVwDataStreamIdItem.get(i).getStreamTextIdContent());
                        json19.put("datastreamUnit", listVwDataStreamIdItem.get(i).getStreamUnitIdContent());
                        json19.put("datastreamValue", listVwDataStreamIdItem.get(i).getStreamStr());
                        jsonArray19.put(i, json19);
                    }
                    json.put("data", jsonArray19);
                    json.put("position", "0");

                    break;
                }

                /** 等待框 */
                case 30: {
                    JSONObject json30 = new JSONObject();
                    String content = (String) object;
                    json30.put("content", content);
                    json.put("data", json30);
                    json.put("position", "0");
                    break;
                }
                case 35: {
                    JSONObject json35 = new JSONObject();
                    String content = (String) object;
                    json35.put("content", content);
                    json.put("data", json35);
                    json.put("position", "0");
                    break;
                }
                case 36: {
                    ArrayList<SpecialFunction> splist = (ArrayList<SpecialFunction>) data;
                    JSONArray jsonArray36 = new JSONArray();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject json36 = new JSONObject();
                        json36.put("title", splist.get(i).getCustomTitle());
                        json36.put("bottonCount", splist.get(i).getButtonCount());
                        json36.put("columsCount", splist.get(i).getColumsCount());

                        JSONArray jsonArray361 = new JSONArray();
                        // The button list is optional, and its key is left out when it is null.
                        // The column content and title lists are read without a null check.
                        if (splist.get(i).getButtonList() != null) {
                            for (int y = 0; y < splist.get(i).getButtonList().size(); y++) {
                                JSONObject json361 = new JSONObject();
                                json361.put("content", splist.get(i).getButtonList().get(y));
                                jsonArray361.put(y, json361);
                            }
                            json36.put("bottonList", jsonArray361);
                        }

                        JSONArray jsonArray362 = new JSONArray();
                        for (int o = 0; o < splist.get(i).getColumsContentList().size(); o++) {
                            JSONObject json362 = new JSONObject();
                            json362.put("content", splist.get(i).getColumsContentList().get(o));
                            jsonArray362.put(o, json362);
                        }
                        json36.put("columsContentList", jsonArray362);

                        JSONArray jsonArray363 = new JSONArray();
                        for (int u = 0; u < splist.get(i).getColumsTitleList().size(); u++) {
                            JSONObject json363 = new JSONObject();
                            json363.put("content", splist.get(i).getColumsTitleList().get(u));
                            jsonArray363.put(u, json363);
                        }
                        json36.put("columsTitleList", jsonArray363);
                        jsonArray36.put(i, json36);
                    }
                    json.put("data", jsonArray36);
                    json.put("position", "0");
                    break;
                }

                case 44: {
                    JSONArray jsonArray44 = new JSONArray();
                    String[] nowaitmessageboxtext;
                    nowaitmessageboxtext = (String[]) object;
                    for (int i = 0; i < nowaitmessageboxtext.length; i++) {
                        JSONObject json44 = new JSONObject();
                        json44.put("content", nowaitmessageboxtext[i]);
                        jsonArray44.put(i, json44);
                    }
                    json.put("data", jsonArray44);
                    json.put("position", "0");
                    break;
                }
                case 45: {
                    JSONObject json45 = new JSONObject();
                    json45.put("content", ((Spt_Progressbar_Box) object).getContent());
                    json45.put("progressbarTtitle", ((Spt_Progressbar_Box) object).getTitle());
                    json45.put("length", ((Spt_Progressbar_Box) object)
                            .getProgressbarLen());
                    json.put("data", json45);
                    json.put("position", "0");
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All types except 18, 19 and 34 go through sendDataString. Those three go straight to
        // SocketCall as bytes in the platform's default charset, with 0 as the second argument.
        if (type != 18 && type != 19 && type != 34) {
            sendDataString(json.toString());
        } else {
            SocketCall.getInstall().sendRemoteDiag(json.toString().getBytes(), 0);
        }
    }

	public static void remoteSendClickData(int type, ArrayList<?> data,
			Object object) {
		// Builds a CMD message whose data is object.toString(). Any exception, including one from
		// a null object, is dropped silently, and nothing is sent.
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			json.put("app", "android");
			json.put("mode", "CMD");
			json.put("data", object.toString());
			sendDataString(json.toString());
		} catch (Exception e) {

		}

	}

	public static void sendDataString(String dataStr) {
		// Appends to the MainActivity send thread's list and wakes the thread only if it is
		// waiting. Unlike resendDataString, it does not check that the thread exists.
		MainActivity.socketSendThread.addListInArrary(dataStr);
		if (MainActivity.socketSendThread.isWait()) {
			MainActivity.socketSendThread.notifyThread();
		}
	}

	public static void resendDataString() {
		// Adds nothing to the list; it only wakes a waiting send thread, so that it can resume
		// with what is already queued.
		if (MainActivity.socketSendThread != null) {
			if (MainActivity.socketSendThread.isWait()) {
				MainActivity.socketSendThread.notifyThread();
			}
		}
	}

	
}
