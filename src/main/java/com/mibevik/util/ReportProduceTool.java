/*
 * Collects the trouble codes, data stream readings and messages of one diagnostic session in a
 * shared instance. Codes and readings are grouped under a key made of the diagnostic software
 * version and the current menu path, which appendPath updates as the user moves through menus, so
 * each entry lands under whatever path is current when it is added. At the end, saveReport renders
 * the data as text, writes it to a file, records it in the database, queues its JSON for upload
 * and then drops the shared instance. Queued reports live as one JSON array string in shared
 * preferences: saveLocalFile appends to it, and upLoadLocalFile removes the entries whose serial
 * number is in the user's list, starts one upload thread per entry and queues any failed one
 * again.
 */
package com.mibevik.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.md5.MD5;
import com.zenmeno.customobjects.DataStreamReportInfo;
import com.zenmeno.customobjects.FaultCodeReportInfo;
import com.zenmeno.customobjects.OnUpLoadingListener;
import com.zenmeno.customobjects.UpLoadInfo;
import com.zenmeno.thread.UpLoadRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportProduceTool {
	

	/**
	 * Created on first use by getInstall and dropped by resetInstall, so the next session starts
	 * with empty maps and path.
	 */
	public static ReportProduceTool install = null;
	
	// 故障码信息json结构：
	// 键（string）诊断软件版本 + 菜单路径，值：故障码结构数组
	private HashMap<String, ArrayList<FaultCodeReportInfo>> list = null;
	/**
	 * Data stream readings, grouped by the same key as list: software version, a space, then the
	 * menu path string.
	 */
	private HashMap<String, ArrayList<DataStreamReportInfo>> dsList = null;

	private String diagSoftVer = "";
	private String carName = "";
	private String sysName = "";
	private String vinCode = "";
	/**
	 * Messages in the order addMessage received them; duplicates are kept.
	 */
	private ArrayList<String> messageBoxList = new ArrayList<String>();

	/**
	 * Menu path as a stack; each node holds the MD5 of a menu's item list and the item chosen in
	 * that menu.
	 */
	private ArrayList<PathNode> path = new ArrayList<PathNode>();
	public static  ArrayList<String> tempMenuList= new ArrayList<String>();
	public HashMap<String, ArrayList<FaultCodeReportInfo>> getList() {
		return list;
	}

	public void setList(HashMap<String, ArrayList<FaultCodeReportInfo>> list) {
		this.list = list;
	}

	public HashMap<String, ArrayList<DataStreamReportInfo>> getDSList() {
		return dsList;
	}

	public void setDSList(HashMap<String, ArrayList<DataStreamReportInfo>> dsList) {
		this.dsList = dsList;
	}

	/**
	 * The first call creates the instance; later calls return that same object until resetInstall
	 * sets the field to null.
	 */
	public static ReportProduceTool getInstall() {
		if(install == null)
		{
			install = new ReportProduceTool();
		}
		return install;
	}
	
	/**
	 * Nulls the fault code map before dropping the instance, so code still holding the old
	 * reference gets 0 from getFaultCodeNum.
	 */
	public static void resetInstall() {
		install.setList(null);
		install = null;
	}
	
	
	public ReportProduceTool() {
		list = new HashMap<String, ArrayList<FaultCodeReportInfo>>();
		dsList = new HashMap<String, ArrayList<DataStreamReportInfo>>();
	}
	
	/**
	 * Adds the code under the current key unless an equal entry, by FaultCodeReportInfo.equals, is
	 * already there, in which case the first copy stays. With version "V1.0" and path "Engine-Read
	 * codes-", the key is "V1.0 Engine-Read codes-".
	 */
	public void addFaultCodeInfo(FaultCodeReportInfo info) {
		boolean isOK = true;
		String key = getDiagSoftVer() + " " + getPath();
		
		ArrayList<FaultCodeReportInfo> tempList = list.get(key);
		if(tempList==null) tempList = new ArrayList<FaultCodeReportInfo>();
		
		// The loop does not stop at a match; it only flags that the code is already present.
		for(FaultCodeReportInfo temp : tempList) {
			if( temp.equals(info) ) {
				isOK = false;
			}
		}
		
		if(isOK) {
			Log.d("Sanda", "faultcode 新面孔" + info.toString());

			tempList.add(info);
		} else {
			Log.e("Sanda", "faultcode 老面孔");
		}
		
		// Stores the list even when it was just created; for an existing list this puts back the
		// same object.
		list.put(key, tempList);
	}
	
	/**
	 * Unlike fault codes, a repeated reading can replace the stored one: the old entry is removed
	 * and the new one appended at the end, so list order follows the latest update.
	 */
	public void addDataStreamInfo(DataStreamReportInfo info) {
		boolean isOK = true;
		DataStreamReportInfo existedDSRI = null;
		String key = getDiagSoftVer() + " " + getPath();
		
		ArrayList<DataStreamReportInfo> tempDSList = dsList.get(key);
		if(tempDSList==null) tempDSList = new ArrayList<DataStreamReportInfo>();
		
		// If several stored entries match, existedDSRI ends up as the last one, and only that
		// entry is replaced.
		for(DataStreamReportInfo temp : tempDSList) {
			if( temp.equals(info) ) {
				isOK = false;
				existedDSRI = temp;
			}
		}
		
		if(isOK) {
			Log.d("Sanda", "datastream 新面孔" + info.getId() + "," + info.getName() + "," + info.getUnit());
			tempDSList.add(info);
		} else {
			// A reading whose value or unit is blank never overwrites the stored one; value and
			// unit must be non-null here because trim is called on them.
			if(!(info.getValue().trim().equals("")) && !(info.getUnit().trim().equals("")) && existedDSRI != null) {
				tempDSList.remove(existedDSRI);
				tempDSList.add(info);
			}
			Log.e("Sanda", "data stream 老面孔" + info.getId() + "," + info.getName() + "," + info.getUnit());
		}
		
		dsList.put(key, tempDSList);
	}

	/**
	 * Prints one line per fault code as [i:id<>code<>clean status<>status], with i counting from 0
	 * within each group; the group key is not printed, and HashMap iteration order sets the group
	 * order.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<String, ArrayList<FaultCodeReportInfo>>> iter = list.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, ArrayList<FaultCodeReportInfo>> entry = iter.next();
			String key = entry.getKey();
			ArrayList<FaultCodeReportInfo> tempList = entry.getValue();
			
			for(int i=0; i<tempList.size(); i++) {
				sb.append("[" + i + ":");
				sb.append(tempList.get(i).getId() + "<>");
				sb.append(tempList.get(i).getCode() + "<>");
				sb.append(tempList.get(i).getClean_status() + "<>");
				sb.append(tempList.get(i).getStatus() + "]");
				sb.append("\n");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Lists every fault code as code:description-status, one per line, without group keys;
	 * getReportText puts this in the report body.
	 */
	public String getFaultCodeContent()
	{
		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<String, ArrayList<FaultCodeReportInfo>>> iter = list.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, ArrayList<FaultCodeReportInfo>> entry = iter.next();
			String key = entry.getKey();
			ArrayList<FaultCodeReportInfo> tempList = entry.getValue();
			
			for(int i=0; i<tempList.size(); i++) {
				sb.append(tempList.get(i).getCode() + ":");
				sb.append(tempList.get(i).getDescription() + "-");
				sb.append(tempList.get(i).getStatus() );
				sb.append("\n");
			}
		}
		return sb.toString();
	}
	/**
	 * Sums the list sizes of all groups; an instance whose list was nulled by resetInstall gives
	 * 0.
	 */
	public int getFaultCodeNum()
	{
		int num=0;
		if (list==null) {
			return 0;
		}else {
			Iterator<Map.Entry<String, ArrayList<FaultCodeReportInfo>>> iter = list.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, ArrayList<FaultCodeReportInfo>> entry = iter.next();
				String key = entry.getKey();
				ArrayList<FaultCodeReportInfo> tempList = entry.getValue();
				num+=tempList.size();
			}
			return num;
		}
	}

	/**
	 * Builds {"syss":[{"sys":key,"faults":[...]}]} with one element per group. On JSONException
	 * the trace is printed and an empty string is returned rather than partial JSON.
	 */
	public String getFaultCodeJson()
	{
		String result = "";
		
		try {
			JSONObject jsonBase = new JSONObject();
			
			JSONArray jsonArrayBase = new JSONArray();
			
			Iterator<Map.Entry<String, ArrayList<FaultCodeReportInfo>>> iter = list.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, ArrayList<FaultCodeReportInfo>> entry = iter.next();
				String key = entry.getKey();
				ArrayList<FaultCodeReportInfo> tempList = entry.getValue();
				
				JSONArray jsonArray = new JSONArray();
				
				for(int i=0; i<tempList.size(); i++) {
					JSONObject json = new JSONObject();
					json.put("id", tempList.get(i).getId());
					json.put("code", tempList.get(i).getCode());
					json.put("clean_status", tempList.get(i).getClean_status());
					json.put("status", tempList.get(i).getStatus() );
					json.put("fault_description", tempList.get(i).getDescription() );
					
					jsonArray.put(json);					
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("sys", key);
	        	jsonObject.put("faults", jsonArray);
	        	
	        	jsonArrayBase.put(jsonObject);
			}
			jsonBase.put("syss", jsonArrayBase);
			
			result = jsonBase.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Same layout as getFaultCodeJson, but each group holds its readings under "dataflows" with
	 * id, name, value and unit.
	 */
	public String getDataStreamJson() {
		String result = "";
		
		try {
			JSONObject jsonBase = new JSONObject();
			
			JSONArray jsonArrayBase = new JSONArray();
			
			Iterator<Map.Entry<String, ArrayList<DataStreamReportInfo>>> iter = dsList.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, ArrayList<DataStreamReportInfo>> entry = iter.next();
				String key = entry.getKey();
				ArrayList<DataStreamReportInfo> tempList = entry.getValue();
				
				JSONArray jsonArray = new JSONArray();
				
				for(int i=0; i<tempList.size(); i++) {
					JSONObject json = new JSONObject();
					json.put("id", tempList.get(i).getId());
					json.put("name", tempList.get(i).getName());
					json.put("value", tempList.get(i).getValue());
					json.put("unit", tempList.get(i).getUnit());
					
					jsonArray.put(json);					
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("sys", key);
	        	jsonObject.put("dataflows", jsonArray);
	        	
	        	jsonArrayBase.put(jsonObject);
			}
			jsonBase.put("syss", jsonArrayBase);
			
			result = jsonBase.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * The car name also fills the upload's theme and cars fields and starts the report file name
	 * in saveReport.
	 */
	public String getCarName() {
		return carName;
	}

	public void setCarName(String theme) {
		this.carName = theme;
	}
	
	/**
	 * The version is the first part of every grouping key, so changing it mid-session sends later
	 * entries to a new group.
	 */
	public String getDiagSoftVer() {
		return diagSoftVer;
	}

	public void setDiagSoftVer(String version) {
		this.diagSoftVer = version;
	}
	
	public String getVinCode() {
		return vinCode;
	}

	public void setVinCode(String vin_code) {
		this.vinCode = vin_code;
	}


	
	/**
	 * Appends one upload record to the array stored under "up_load_report". The whole string is
	 * read, extended and written back, so the method holds the class lock as well as the instance
	 * lock. The class lock keeps it from interleaving with upLoadLocalFile, a static synchronized
	 * method that locks the same class object.
	 */
	public synchronized void saveLocalFile(UpLoadInfo info, String useID, Context context) throws JSONException
	{
		synchronized (ReportProduceTool.class) {
		String oldData = MySharedPreferences.getStringValue(context, "up_load_report");
		JSONArray jsonBaseArray = null;
		
		if(TextUtils.isEmpty(oldData)) {
			jsonBaseArray = new JSONArray();
		} else {
			// A stored string that is not a JSON array throws JSONException to the caller, and
			// nothing is written.
			jsonBaseArray = new JSONArray(oldData);
		}
		
		JSONObject json = new JSONObject();
		json.put("faultcode", info.getFault_codes());
		json.put("datastream", info.getData_flow());
		json.put("useID", useID);
		json.put("conclusion", info.getConclusion());
		json.put("diagnosis_time", info.getDiagnosis_time());
		json.put("diagnosis_time_long", info.getDiagnosis_time_long());
		json.put("serial_no", info.getSerial_no());
		json.put("pro_serial_no", info.getPro_serial_no());
		json.put("goloId", info.getGoloId());
		json.put("type", info.getType());
		json.put("theme", info.getTheme());
		json.put("lan", info.getLanguage());
		json.put("cars", info.getCars());
		json.put("vin_code", info.getVin_code());
		json.put("car_lon", info.getCar_lon());
		json.put("car_lat", info.getCar_lat());
		json.put("gCar_lon", info.getgCar_lon());
		json.put("gCar_lat", info.getgCar_lat());
		
		// These keys must match the ones upLoadLocalFile reads back with getString, so a new field
		// has to be added in both places.
		json.put("messagelist", info.getMessage_list());
		json.put("auto_code", info.getAuto_code());
		jsonBaseArray.put(json);
		
		MySharedPreferences.setString(context, "up_load_report", jsonBaseArray.toString());
		}
	}
	/**
	 * 查看序列号是否在该用户保存的序列号列表中
	 */
	public static boolean ifExistSN(Context context,String serialNum,String useID)
	{
		List<String> serialNumberList = new ArrayList<String>();
		// Returns false when the list flag is unset or the list is null or empty; serial numbers
		// must match exactly.
		if(MyCustomerWarnSharedPreferences.getKeyFlag(context, "SERIAL_LIST_KEY",useID))
		{
			serialNumberList = MyCustomerWarnSharedPreferences.getArrayList(context,"SERIAL_LIST_KEY",useID );
			if(null !=serialNumberList && serialNumberList.size()>0)
			{
				for (int i = 0; i < serialNumberList.size(); i++) {
					if(serialNumberList.get(i).equals(serialNum))
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Splits the stored queue into two parts: records whose serial number is in the user's saved
	 * list, which are taken out and uploaded, and all others, which are written back.
	 */
	public static synchronized void upLoadLocalFile(final String useID, final Context context,Handler mHandler) throws JSONException
	{
		
		String oldData = MySharedPreferences.getStringValue(context, "up_load_report");
		// With nothing queued, the method returns without starting any thread.
		if(TextUtils.isEmpty(oldData)) return;
		
		Log.d("Sanda", "当前需要上传的报告内容：" + oldData);
		
		JSONArray jsonBaseArray = new JSONArray(oldData);
		
		ArrayList<UpLoadInfo> infoList = new ArrayList<UpLoadInfo>();
		
		for(int i=0; i<jsonBaseArray.length(); i++) {
			JSONObject json = jsonBaseArray.getJSONObject(i);
			Log.d("Sanda", "当前需要上传的报告[" + i + "]=" + json);
			if(!TextUtils.isEmpty(json.toString())) {
				// Records without serial_no are skipped. For every other key, getString throws
				// when it is missing, and the exception leaves this method before the queue is
				// rewritten, so the stored queue stays unchanged.
				if(json.has("serial_no")&&ifExistSN(context, json.getString("serial_no"), useID)) {
					UpLoadInfo info = new UpLoadInfo();

					info.setFault_codes(json.getString("faultcode"));
					info.setData_flow(json.getString("datastream"));
					info.setConclusion(json.getString("conclusion"));
					info.setDiagnosis_time(json.getString("diagnosis_time"));
					info.setDiagnosis_time_long(json.getString("diagnosis_time_long"));
					info.setSerial_no(json.getString("serial_no"));
					info.setPro_serial_no(json.getString("pro_serial_no"));
					info.setGoloId(json.getString("goloId"));
					info.setType(json.getString("type"));
					info.setCars(json.getString("cars"));
					info.setVin_code(json.getString("vin_code"));
					
					info.setCar_lon(json.getString("car_lon"));
					info.setCar_lat(json.getString("car_lat"));
					
					info.setTheme(json.getString("theme"));
					info.setLanguage(json.getString("lan"));
					info.setMessage_list(json.getString("messagelist"));
					info.setAuto_code(json.getString("auto_code"));
					
					info.setgCar_lat(json.getString("gCar_lat"));
					info.setgCar_lon(json.getString("gCar_lon"));
					
					infoList.add(info);
				}
			}
		}
		//序列号不在列表中的条目重新写入到本地
		JSONArray tempArray = new JSONArray();
		// Second pass over the same array: records whose serial number is not in this user's saved
		// list remain queued.
		for(int i=0; i<jsonBaseArray.length(); i++) {
			JSONObject json = jsonBaseArray.getJSONObject(i);
			if(!TextUtils.isEmpty(json.toString()) && !ifExistSN(context, json.getString("serial_no"), useID)) {
				tempArray.put(jsonBaseArray.get(i));
			}
		}
		// The queue is rewritten before any upload starts, so uploaded records leave it at once; a
		// record whose upload fails is added back through saveLocalFile in its callback.
		MySharedPreferences.setString(context, "up_load_report", tempArray.toString());	
		for (final UpLoadInfo info : infoList) {
			
			// One thread per record, all started without waiting for one another.
			new Thread(new UpLoadRunnable(new OnUpLoadingListener() {
				
				@Override
				public void onStartUpLoad() {
					
				}
				
				@Override
				public void onFinishUpLoad(int resultCode,String keyID,String url) {
					
					//resultCode: 0上传成功，其他上传失败
					if(resultCode == 0) {
						
						try {
							//上传成功
							createJson(info,useID,keyID,url);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
						
					} else {
						//上传失败
						try {
							// getInstall may create a fresh instance here if the session's
							// instance was already reset; saveLocalFile uses only its arguments
							// and the preferences, so the result is the same.
							getInstall().saveLocalFile(info, useID,context);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}, info,context)).start();
		}

	
	}

	public String getSys() {
		return this.sysName;
	}
	
	public void setSys(String sys) {
		this.sysName = sys;
	}
	
	//菜单路径：若当前菜单已在路径中，则从该处截断，再追加所选菜单值。
	public void appendPath(ArrayList<String> menuList, String selectedMenu) {		
		String menuListStr = "";
		// A null menuList is treated as an empty list.
		for(int i=0; menuList!=null && i<menuList.size(); i++) {
			menuListStr += menuList.get(i);
		}
		
		// A menu is identified by the MD5 of its items joined without separators, so two menus
		// with identical items count as the same level.
		String md5 = MD5.getMD5Str(menuListStr);
		for(int i=0; i<path.size(); i++) {
			if(path.get(i).md5Key.equals(md5)) {
				// Removes the matching node and every node after it. With path A,B,C and the new
				// menu matching B's key, only A is left, and the new node is appended to give
				// A,new.
				for(int j=path.size()-1; j>i-1; j--) {
					path.remove(j);
				}
				break;
			}
		}
		
		PathNode value = new PathNode();
		value.md5Key = md5;
		value.selectedValue = selectedMenu;
		path.add(value);
		for(int i=0; i<path.size(); i++) {
			Log.i("Sanda", "path[" + i + "],md5 =" + path.get(i).md5Key + ", selectedMenu =" + path.get(i).selectedValue);
		}
	}
	
	/**
	 * Puts "-" after each chosen item: Engine then Read codes gives "Engine-Read codes-". An empty
	 * path gives "", so keys are then the version followed by a space.
	 */
	public String getPath() {
		String operatePath = "";

		for(int i=0; path!=null && i<path.size(); i++) {
			operatePath +=  (path.get(i).selectedValue + "-"); 
		}
		
		return operatePath;
	}
	
	/**
	 * md5Key identifies a menu by its item list; selectedValue is the item chosen in that menu.
	 */
	public class PathNode {
		public String md5Key;
		public String selectedValue;
	}
	
	public void addMessage(String message) {
		messageBoxList.add(message);
	}
	
	/**
	 * Serializes the messages as [{"item":message},...] and returns an empty string if JSON
	 * building fails.
	 */
	public String getMessageBoxList() {
		
		String result = "";
		
		try {
			//创建messageBoxList的json数组
			JSONArray jsonArray = new JSONArray();
			for(int i=0; i<messageBoxList.size(); i++) {
				JSONObject json = new JSONObject();
				json.put("item", messageBoxList.get(i));
				jsonArray.put(json);
			}
			
			result = jsonArray.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Ends the session's report: its text is saved as "<car>_local<yyyyMMddHHmmss>.txt" in the
	 * report folder and listed for the user logged in (the local reports of
	 * My_DiagnosticReportActivity; in a remote session, DiagType "1", the remote ones, and the text
	 * is kept in RemoteDiagReport for its PDF); its JSON joins the reports to upload, which are then
	 * sent. The next session starts a new report. Answers the file's name.
	 */
	public static String saveReport(Context context) {
		ReportProduceTool report = getInstall();
		Date now = new Date();
		// Both formats use the same Date, so the time shown in the report matches the stamp in the
		// file name.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
		String name = report.getCarName() + "_local" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + ".txt";
		File folder = new File(EasyDiagConstant.LOCAL_SERIALNO_PATH + EasyDiagConstant.PRODUCT_PATH_TYPE + "report");
		// If the folder cannot be created, opening the file below throws, and the IOException
		// branch logs it.
		folder.mkdirs();
		File file = new File(folder, name);
		String cc = MySharedPreferences.getStringValue(context, "CCKey");
		String text = report.getReportText(context, time);
		// The remote copy is stored in preferences before the file is written, so it is kept even
		// if the write fails.
		boolean remote = MySharedPreferences.getStringValue(context, "DiagType").equals(EasyDiagConstant.REMOTE_DIAG);
		if (remote) {
			MySharedPreferences.setString(context, "RemoteDiagReport", text);
		}
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				out.write(text);
			} finally {
				// The finally block closes the writer even when write throws.
				out.close();
			}
			DBDao dao = DBDao.getInstance(context);
			// Remote sessions are stored with type "2" and others with "0"; the user key cc is
			// also the useID of the upload queue.
			dao.addReport(cc, remote ? "2" : "0", name, file.getPath(), time, dao.getConnection());

			UpLoadInfo info = new UpLoadInfo();
			info.setTheme(report.getCarName());
			info.setCars(report.getCarName());
			info.setFault_codes(report.getFaultCodeJson());
			info.setData_flow(report.getDataStreamJson());
			info.setMessage_list(report.getMessageBoxList());
			info.setVin_code(report.getVinCode());
			info.setDiagnosis_time(time);
			info.setDiagnosis_time_long(String.valueOf(now.getTime()));
			info.setSerial_no(MySharedPreferences.getStringValue(context, "serialNoKey"));
			info.setType("txt");
			info.setLanguage(AndroidToLan.getLanguage(context));
			// The record is queued first and the queue is then drained, so this report goes up
			// together with any earlier queued ones whose serial number is in the user's list.
			report.saveLocalFile(info, cc, context);
			upLoadLocalFile(cc, context, null);
		} catch (IOException e) {
			Log.e("Sanda", "report not saved", e);
		} catch (JSONException e) {
			Log.e("Sanda", "report not queued", e);
		}
		// Runs on every path, so the next session starts with empty data and path.
		resetInstall();
		return name;
	}

	/** The report as text: vehicle, VIN and time, then the trouble codes, data streams and messages. */
	private String getReportText(Context context, String time) {
		StringBuilder sb = new StringBuilder();
		sb.append(context.getString(R.string.report_vehicle, carName)).append("\n");
		sb.append(context.getString(R.string.report_vin, vinCode)).append("\n");
		sb.append(context.getString(R.string.report_time, time)).append("\n\n");
		sb.append(context.getString(R.string.report_fault_codes)).append("\n");
		sb.append(getFaultCodeContent()).append("\n");
		sb.append(context.getString(R.string.report_data_streams)).append("\n");
		// Readings are listed group by group in map iteration order as "name: value unit", without
		// group keys.
		for (ArrayList<DataStreamReportInfo> tempList : dsList.values()) {
			for (DataStreamReportInfo info : tempList) {
				sb.append(info.getName() + ": " + info.getValue() + " " + info.getUnit()).append("\n");
			}
		}
		sb.append("\n").append(context.getString(R.string.report_messages)).append("\n");
		for (String message : messageBoxList) {
			sb.append(message).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Builds the same record as saveLocalFile, without messagelist, plus the keyID and url passed
	 * to the upload callback.
	 */
	public static JSONObject createJson(UpLoadInfo info,String useID,String keyID,String url) throws JSONException
	{
        JSONObject json = new JSONObject();
        json.put("faultcode", info.getFault_codes());
        json.put("datastream", info.getData_flow());
        json.put("useID", useID);
        json.put("conclusion", info.getConclusion());
        json.put("diagnosis_time", info.getDiagnosis_time());
        json.put("diagnosis_time_long", info.getDiagnosis_time_long());
        json.put("serial_no", info.getSerial_no());
        json.put("pro_serial_no", info.getPro_serial_no());
        json.put("goloId",info.getGoloId());
        json.put("type", info.getType());
        json.put("theme", info.getTheme());
        json.put("lan", info.getLanguage());
        json.put("cars", info.getCars());
        json.put("vin_code", info.getVin_code());
		json.put("car_lon", info.getCar_lon());
		json.put("car_lat", info.getCar_lat());
        
		json.put("keyID", keyID);
		json.put("url", url);
		json.put("auto_code",info.getAuto_code());
		json.put("gCar_lon", info.getgCar_lon());
		json.put("gCar_lat", info.getgCar_lat());
		return json;
	}
}
