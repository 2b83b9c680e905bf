/*
 * Sends the app's network requests on worker threads and returns each result to the thread that
 * built the instance through one Handler, which closes a shared progress dialog and passes (error
 * code, result text) to the most recently registered callback. Public methods build one of four
 * Runnables (AgentWsTask, PostRunnable, WebSoapRunnable, SoapRunnable), and each one makes a SOAP
 * or HTTP POST call and posts its outcome to mHandler. Most paths compress the request and
 * decompress the reply with ZipU. Session ids are stored per URL node in application.sessionMap.
 * When a node has none, or an agent reply reports resultCode 8 while isSessionID is 1, the task
 * waits in Tastlist while getSessionId logs in again, and RequsetCallbackImpl then stores the new
 * id and restarts every waiting task. mCallback is a single field, so each new request replaces
 * the callback of any request still running.
 */
package com.selberen.ps.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selberen.ps.AppContext;
import com.selberen.ps.CrashHandler;
import com.selberen.ps.bean.AgentWs;
import com.selberen.ps.common.FilePath;
import com.selberen.ps.common.Methods;
import com.selberen.ps.common.MyXmlParser;
import com.bralalio.entity.ZipU;
import com.selberen.ps.listener.RequsetCallback;
import com.selberen.ps.unit.QArrayList;
import com.selberen.ps.unit.QHttpClient;
import com.eltevan.bs.mytools.PullXmlParser;
import com.eltevan.bs.mytools.StringUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Uses the inherited requestAPI client on the POST paths; one instance holds one callback, one
 * login-attempt counter and one list of tasks waiting for a session.
 */
public class WebRequestApi extends BaseAPI {
	
	/** 上下文 */
	private Context context ;
	/** 线程类型Handler */
	private Handler mHandler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that constructed this object,
		// so callbacks run there. msg.what carries the runnable's error code and msg.obj carries
		// the result.
		public void handleMessage(Message msg) {
			try{
				cancel=false;
				if (cancel)
					return;
				// With no callback registered the message is dropped before the dialog is
				// dismissed, so the dialog stays open.
				if(mCallback==null)return;
				
				MdismissP2();
				// arg1 is 8 only when AgentWsTask saw resultCode 8 with isSessionID 1; obj is then
				// the URL node, and a new login starts instead of a delivery.
				if(msg.arg1==8){//session过期
					getSessionId(msg.obj.toString());
				}else{
					// Concatenating with "" turns a JSONObject into its JSON text and a null
					// result into "null".
					mCallback.done(msg.what, ""+msg.obj);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	/** 线程类型回调 */
	RequsetCallback mCallback;
	/**数据请求失败匹配重新尝试次数值*/
	int count=1;
	/** 判断是否显示进度框 */
	int isShowPro;
	/** 判断是否请求sessionID */
	int isSessionID;
	private  boolean cancel = false;
	/**等待*/
	public static ProgressDialog progressDialog;
	/**Application*/
	AppContext application;
	/**
	 * When set, PostRunnable sends the compressed params under this name instead of "param" and
	 * then clears it, so it affects a single request.
	 */
	public String ParamName;
	/**为获取sessionID判断成功时的线程列表*/
	ArrayList<AgentWsTask> Tastlist=new ArrayList<WebRequestApi.AgentWsTask>(); 
	/**新建api网络请求类*/
	ReqeustAgentSoapApi api;
	/**
	 * Holds the thread most recently started by getSessionIdAgent when no earlier one was still
	 * running.
	 */
	Thread getSessionTread;
	
	
	/**
	 * 显示等待窗
	 */
	public void MshowP2(String message) {
		// Reuses the static dialog only while it is showing; otherwise it creates a new one on
		// context, which must be able to host a dialog window. Exceptions are swallowed so a UI
		// failure never stops the request that follows.
		try {
			if (progressDialog == null
					|| !progressDialog.isShowing()) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(true);
			}
			// A null or empty message falls back to the default loading text.
			if(message!=null&&!message.equals("")){
			   progressDialog.setMessage(message);
			}else{
			   progressDialog.setMessage("加载中...");
			}
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {

		}
	}
	/**
	 * 关闭等待窗
	 */
	public void MdismissP2() {
		// The dialog is static, so this closes a dialog opened by any instance.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}
	/**
	 * 获取新的sessionId
	 * @param function 请求地址的节点
	 */
	public void getSessionId(String function){
		try {
			// count starts at 1 and is raised before every attempt, including the first, so the
			// count<4 checks here and in RequsetCallbackImpl allow three attempts in total.
			// Nothing in this class resets it, so the limit holds for the instance's whole life.
			count++;
			if(!application.isNetworkAvailable()){
				application.showToast("当前没有网络");
			}else{
				//重新请求sessionid
				String user=application.getSpgtUser();
				String pwd=application.getCmdAgentPwd();
				// JSONObject.quote escapes the stored user and password so quote characters in
				// them cannot break the LOGINSYS request text.
				String rdata="{'appid':'100000','number':'test','functionName':'LOGINSYS'," +
						"'urlDatas':[],'paramDatas':["+JSONObject.quote(user)+","+JSONObject.quote(pwd)+"]}";
				// The login API object is created on first need and reused for later logins.
				if(api==null){
					api=new ReqeustAgentSoapApi(context);
				}
			    // The reply goes to RequsetCallbackImpl bound to this node, and that callback
			    // stores the new id under the node and starts the parked tasks.
			    api.ReqeustAgentSoap2("2",rdata, new RequsetCallbackImpl(function),function);
			}
		} catch (Exception e) {
			// This retry covers only exceptions thrown while building or sending the login; failed
			// replies are retried in RequsetCallbackImpl.
			if(count<4)
			{
				Methods.Loge("getSessionId", "更新App信息第"+ count+"次");
				getSessionId(function);
			}else
				Methods.Loge("getSessionId", "更新app信息失败");
			e.printStackTrace();
		}	
	}	
	
	/**
	 * The Activity and plain Context constructors also install a CrashHandler; the Service and
	 * client constructors do not.
	 */
	public WebRequestApi(Activity activity) {
		this.context = activity;
		application=(AppContext)context.getApplicationContext();
		CrashHandler catchHandler=new CrashHandler();
		catchHandler.init(activity);
	}
	
	public WebRequestApi(Service service) {
		this.context = service;
		application=(AppContext)context.getApplicationContext();
	}
	
	public WebRequestApi(Context activity) {
		this.context = activity;
		application=(AppContext)context.getApplicationContext();
		CrashHandler catchHandler=new CrashHandler();
		catchHandler.init(context);
	}

	/**
	 * Passes the given client to BaseAPI, so requestAPI uses it for the POST paths.
	 */
	public WebRequestApi(QHttpClient client,Context activity) {
		super(client);
		this.context = activity;
		application=(AppContext)context.getApplicationContext();
	}
	/**
	 * 修改是否显示进度框
	 * @param showPro 1-不显示进度框，0-显示进度框
	 */
	public void isShowPro(int showPro){
		// Default 0 shows the dialog; the check elsewhere is isShowPro==0, so any other value
		// hides it.
		this.isShowPro=showPro;
	}
	/**
	 * 修改是否请求sessionID
	 * @param sessionID 1-请求sessionid，0-固定sessionid
	 */
	public void isSessionID(int sessionID){
		// When 1, RequestAgent logs in first if the node has no stored session, and AgentWsTask
		// switches namespaces and treats resultCode 8 as an expired session. The default 0 turns
		// both off.
		this.isSessionID=sessionID;
	}
	
	
	/**
	 * Runs synchronously on the caller's thread with no dialog and calls the given callback
	 * directly with 0 on success, 2 on a missing file or I/O failure, and 1 on any other
	 * exception.
	 */
	public void dopostOnThread(String function, String params,
			RequsetCallback callback) {
		String res = "";
		int error = 0;
		try {
			// A function that does not start with "http" is a key into web.xml. The copy under
			// AppContext.dataRes is tried first, and the assets copy is the fallback.
			if (!function.startsWith("http")) {
				InputStream is = null;
				try {
					is = new FileInputStream(AppContext.dataRes + "/web.xml");
				} catch (FileNotFoundException e) {
					is = context.getAssets().open(FilePath.AssetsDataPath +"/web.xml");
				}
				// 取出对应的地址
				MyXmlParser myXmlParser = new MyXmlParser(is);
				NodeList list = myXmlParser.getChildsByTag(function, "u");
				// If the key has no match, function keeps its original value and is posted as it
				// stands.
				if (list.getLength() > 0) {
					Element element = (Element) list.item(0);
					function = element.getTextContent();
				}
			
			}
			QArrayList paramsList = new QArrayList();
			// 加密
			String p = ZipU.compress(params, "utf-8");
			paramsList.add(new BasicNameValuePair("param", p));
			Log.w("功能", function);
			res = requestAPI.postContent(function, paramsList);
			res = ZipU.decompress(res, "utf-8");
		}catch (FileNotFoundException e) {
			// 本地地址不存在
			error = 2;
		} 
		catch (IOException e) {
			e.printStackTrace();
			error = 2;
		}catch (Exception e) {
			e.printStackTrace();
			error = 1;
		}
		callback.done(error, res);
	}
	
	/**
	 * timeout is passed to PostRunnable in milliseconds; 0 falls back to that runnable's 120000 ms
	 * default.
	 */
	public void doPost(String function, String params, RequsetCallback callback,int timeout) {
		MshowP2("");
		this.mCallback = callback;
		PostRunnable mRunnable = new PostRunnable(function, params,timeout);
		new Thread(mRunnable).start();	
	}
	
	public void doPost(String function, String params, RequsetCallback callback) {
		MshowP2("");
		this.mCallback = callback;
		PostRunnable mRunnable = new PostRunnable(function, params);
		new Thread(mRunnable).start();	
	}
	/**
	 * isnotShowP 0 shows the dialog. timeout must be a decimal integer string, because
	 * Integer.valueOf throws NumberFormatException on anything else and the request thread then
	 * never starts.
	 */
	public void doPost(String function, String params,int isnotShowP, RequsetCallback callback,String timeout) {
		if(isnotShowP==0)
		MshowP2("");
		this.mCallback = callback;
		PostRunnable mRunnable = new PostRunnable(function, params,Integer.valueOf(timeout));
		new Thread(mRunnable).start();	
	}
	
	
	public void doS(String function, String params, RequsetCallback callback) {
		MshowP2("");
		this.mCallback = callback;
		// An empty url makes SoapRunnable keep its built-in service address, and ramCode is sent
		// empty.
		SoapRunnable soapRunnable=new SoapRunnable("",function, params,"");
		new Thread(soapRunnable).start();
	
	}
	
	public void doS(String function, String params, RequsetCallback callback,String ramCode,String url) {
		MshowP2("");
		this.mCallback = callback;
		SoapRunnable soapRunnable=new SoapRunnable(url,function, params,ramCode);
		new Thread(soapRunnable).start();
	}
	
	public void RequestAgent(String Sessionid,String function,String params,String RamdomCode,RequsetCallback mCallback) {
		// Uses the default protocol type and the "AbilityPlatForm" node.
		RequestAgent(Sessionid, function, params, RamdomCode, mCallback,null,"AbilityPlatForm");	
	}
	
	/**
	 * The Sessionid argument becomes the task's service address. The task gets a 120000 ms timeout
	 * and the given node.
	 */
	public void RequestAgent(String Sessionid,String function,String params,String RamdomCode,RequsetCallback mCallback,String ProtocalType,String urlNode) {
		try {
			if (isShowPro==0) {
				MshowP2("");
			}
		} catch (Exception e) {
			Log.e("显示异常","",e);
		}
		this.mCallback = mCallback;
		params.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
		AgentWs AgentWs=new AgentWs();
		AgentWs.setInParaListJsonStr(params);
		AgentWs.setCmdCode(function);
		AgentWs.setRandomCode(RamdomCode);
		if(ProtocalType!=null){
			AgentWs.setProtocalType(ProtocalType);
		}
		AgentWsTask agentWsTask=new AgentWsTask(AgentWs,Sessionid,120000,urlNode);
		// With session fetching on and no stored id for the node, the task is parked in Tastlist
		// and a login starts. Otherwise it starts at once, carrying the stored id if there is one.
		if(StringUtil.isNull(application.sessionMap.get(urlNode))&&isSessionID==1){//是否需要获得sessionid
			getSessionId(urlNode);
			Tastlist.add(agentWsTask);
		}else{
			if(StringUtil.isNotNull(application.sessionMap.get(urlNode))){//存在sessionId
				AgentWs.setSessionId(application.sessionMap.get(urlNode));
			}
			new Thread(agentWsTask).start();
		}
	}
	
	/**
	 * 统一接口
	 * @param urlSession 请求地址
	 * @param function 请求功能
	 * @param params 请求参数
	 * @param RamdomCode 随机码
	 * @param mCallback 返回类型
	 * @param timeout 超时时间
	 * @param urlNode 请求地址的节点
	 */
	public void RequestAgent(String urlSession,String function,String params,String RamdomCode,RequsetCallback mCallback,int timeout,String urlNode) {
		// Always shows the dialog and never triggers a login. The task is built without urlNode,
		// so inside run it reads the session for "AbilityPlatForm" and uses that node for any
		// resultCode 8 retry.
		MshowP2("");
		this.mCallback = mCallback;
		params.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
		AgentWs AgentWs=new AgentWs();
		AgentWs.setInParaListJsonStr(params);
		AgentWs.setCmdCode(function);
		AgentWs.setRandomCode(RamdomCode);
		if(StringUtil.isNotNull(application.sessionMap.get(urlNode)))//存在sessionId
			AgentWs.setSessionId(application.sessionMap.get(urlNode));
		AgentWsTask agentWsTask=new AgentWsTask(AgentWs,urlSession,timeout);
		new Thread(agentWsTask).start();

	}
	/**
	 *指定是否显示进度
	 * @param urlSession 请求地址
	 * @param function 请求功能
	 * @param params 请求参数
	 * @param RamdomCode 随机码
	 * @param mCallback 返回类型
	 * @param showProgress true 显示进度，false不显示
	 * @param urlNode 请求地址的节点
	 */
	public void RequestAgent(String urlSession,String function,String params,String RamdomCode,RequsetCallback mCallback,boolean showProgress,String urlNode) {
		// Passes no timeout, so the task keeps _timeOut 0 and the transport is built with its
		// default timeout.
		if(showProgress)
			MshowP2("");
		this.mCallback = mCallback;
		params.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
		AgentWs AgentWs=new AgentWs();
		AgentWs.setInParaListJsonStr(params);
		AgentWs.setCmdCode(function);
		AgentWs.setRandomCode(RamdomCode);
		if(StringUtil.isNotNull(application.sessionMap.get(urlNode)))//存在sessionId
			AgentWs.setSessionId(application.sessionMap.get(urlNode));
		AgentWsTask agentWsTask=new AgentWsTask(AgentWs,urlSession);
		new Thread(agentWsTask).start();

	}
	
	/**
	 * 为获得换取新session
	 */
	public void getSessionIdAgent(String sessionid,String function,String params,String RamdomCode,RequsetCallback mCallback,String ProtocalType,String urlNode) {
		// Shows no dialog and leaves mCallback unchanged. After the usual handler message, the
		// given callback also receives code 1 with the reply's JSON text. sessionid is used as the
		// service address, with a 30000 ms timeout.
		params.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
		AgentWs AgentWs=new AgentWs();
		AgentWs.setInParaListJsonStr(params);
		AgentWs.setCmdCode(function);
		AgentWs.setRandomCode(RamdomCode);
		if(ProtocalType!=null){
			AgentWs.setProtocalType(ProtocalType);
		}
		if(StringUtil.isNotNull(application.sessionMap.get(urlNode)))//存在sessionId
			AgentWs.setSessionId(application.sessionMap.get(urlNode));
		AgentWsTask agentWsTask=new AgentWsTask(AgentWs,sessionid,30000,mCallback,urlNode);
		// The task runs in every case. A new tracked thread starts when none exists or the
		// previous one has terminated, and an untracked extra thread starts while the previous one
		// is still alive.
		if(getSessionTread==null){
			getSessionTread=new Thread(agentWsTask);
			getSessionTread.start();
		}else{
			if(getSessionTread.isAlive())
				new Thread(agentWsTask).start();
			else if(getSessionTread.getState().equals(Thread.State.TERMINATED)){
				if(!getSessionTread.isAlive()){
					getSessionTread=new Thread(agentWsTask);
					getSessionTread.start();
				}
			}
		}


	}
	
	/**
	 * 传入地址
	 */
	public void doS(String url,String function, String params, RequsetCallback callback) {
		// Uses the three-argument SoapRunnable, so randomCode is sent as an empty string.
		MshowP2("");
		this.mCallback = callback;
		SoapRunnable soapRunnable=new SoapRunnable(url,function, params);
		new Thread(soapRunnable).start();
	
	}	
	/**
	 * post请求
	 */
	public void doPosturl(String url, String params, RequsetCallback callback) {
		// A url not starting with "http" is also resolved through web.xml by PostRunnable.
		MshowP2("");
		this.mCallback = callback;
		PostRunnable mRunnable = new PostRunnable(url, params);
		new Thread(mRunnable).start();	
	}
	/**
	 * WebService请求
	 */
	public void doWebService(String url, String function,String params,String paramsName,
			String nameSpace,RequsetCallback callback) {
		// Shows the dialog according to the isShowPro field, then sends params as one string
		// property named paramsName.
		try {
			if (isShowPro==0) {
				MshowP2("");
			}
		} catch (Exception e) {
			Log.e("显示异常","",e);
		}
		this.mCallback = callback;
		WebSoapRunnable soapRunnable=new WebSoapRunnable(url,function, params,paramsName,nameSpace);
		new Thread(soapRunnable).start();
		
	}
	/**
	 * WebService请求
	 * @param url 请求地址
	 * @param function 请求方法
	 * @param params 参数
	 * @param paramsName 参数名
	 * @param nameSpace 命名空间
	 * @param callback 返回数据接口
	 * @param isShowPro 是否显示进度条，0-显示
	 */
	public void doWebService(String url, String function,String params,String paramsName,
			String nameSpace,RequsetCallback callback,int isShowPro) {
		// The isShowPro parameter shadows the field, so it decides the dialog for this call only
		// and leaves the field unchanged.
		if (isShowPro==0) {
			MshowP2("");
		}
		this.mCallback = callback;
		WebSoapRunnable soapRunnable=new WebSoapRunnable(url,function, params,paramsName,nameSpace);
		new Thread(soapRunnable).start();
		
	}
		//可指定isDotNet及是否解压缩返回数据
		public void doWebService(String url, String function,String params,String paramsName,
				String nameSpace,RequsetCallback callback,boolean isDotNet,boolean isZipU) {
			// Both flags are set before start(), so the new thread sees them. isDotNet sets the
			// envelope's dotNet mode, and isZipU false leaves the reply compressed text as it is.
			try {
				if (isShowPro==0) {
					MshowP2("");
				}
			} catch (Exception e) {
				Log.e("显示异常","",e);
			}
			this.mCallback = callback;
			WebSoapRunnable soapRunnable=new WebSoapRunnable(url,function, params,paramsName,nameSpace);
			soapRunnable.setIsDotNet(isDotNet);//设置是否.NET方式
			soapRunnable.setIsZipU(isZipU);//注入是否进行解压缩
			new Thread(soapRunnable).start();
			
		}
	
	
	/**
	 * post请求
	 */
	public void doPostRequestString(String url,String params,RequestCallback mCallback){
		// Goes through the application's net API instead of mHandler, so the mCallback field is
		// neither read nor replaced.
		try {
			if(isShowPro==0){
				MshowP2("");
			}
		} catch (Exception e) {
			Log.e("doPostRequestString","显示失败");
		}
		AppContext.mApp.getNetApi().doPost(url, params, dismissing(mCallback), false);
	}

	/**
	 * get请求
	 */
	public void doGetRequestString(String url,RequestCallback mCallback){
		// Uses the same route as doPostRequestString, with a GET request.
		try {
			if(isShowPro==0){
				MshowP2("");
			}
		} catch (Exception e) {
			Log.e("doGetRequestString","显示失败");
		}
		AppContext.mApp.getNetApi().doGet(url, dismissing(mCallback));
	}

	/**
	 * 应答到达时先关闭等待窗，再交给调用者
	 */
	private RequestCallback dismissing(final RequestCallback mCallback) {
		// The wrapper closes the dialog before handing the code and result to the caller.
		return new RequestCallback() {
			@Override
			public void done(int code, Object result) {
				MdismissP2();
				mCallback.done(code, result);
			}
		};
	}


	
	/**
	 * AgentWs请求
	 */
	class AgentWsTask implements Runnable{
		/**
		 * Builds an executeCmd2 agent command from mAgentWs, sends it as one compressed jsonStr
		 * property, and reports error 1 on success, 4 when the reply's
		 * outParaListJsonStr.resultCode is non-zero, and 0 on any call or parse exception.
		 */
		public final String SOAP_ACTION = "urn:executeCmd2";
		public final String METHOD_NAME = "executeCmd2";
		/**
		 * Not final because run replaces both namespaces when isSessionID is 1.
		 */
		public  String NAMESPACE= "http://ws.cmdagent.cattsoft.com";
		public  String NAMESPACE2= "http://ws.cmdagent.cattsoft.com/xsd";
		/**
		 * Every constructor overwrites this default address with its argument.
		 */
		public  String WebServiceAddress="http://203.0.113.10:1176/spgtAgentWs/services/CmdAgent?wsdl";
		public AgentWs mAgentWs;
		private int error=1;
		/**
		 * 0 means the transport is built without an explicit timeout.
		 */
		private int _timeOut=0;
		private String urlNode="AbilityPlatForm";
		RequsetCallback getSessionback;
		public AgentWsTask(AgentWs agentWs,String WebServiceAddress){
			this.mAgentWs=agentWs;
			this.WebServiceAddress=WebServiceAddress;
		}
		public AgentWsTask(AgentWs agentWs,String WebServiceAddress, int timeOut){
			this.mAgentWs=agentWs;
			this.WebServiceAddress=WebServiceAddress;
			this._timeOut=timeOut;
		}	
		public AgentWsTask(AgentWs agentWs,String WebServiceAddress, int timeOut,RequsetCallback getSessionback){
			this.mAgentWs=agentWs;
			this.WebServiceAddress=WebServiceAddress;
			this.getSessionback=getSessionback;
			this._timeOut=timeOut;
		}
		
		public AgentWsTask(AgentWs agentWs,String WebServiceAddress, int timeOut,String urlNode){
			this(agentWs,WebServiceAddress,timeOut);
			this.urlNode=urlNode;
		}
		public AgentWsTask(AgentWs agentWs,String WebServiceAddress, int timeOut,RequsetCallback getSessionback,String urlNode){
			this(agentWs,WebServiceAddress,timeOut,getSessionback);
			this.urlNode=urlNode;
		}
		/**
		 * Runs on a worker thread and posts exactly one Handler message; when getSessionback is
		 * set, that callback is also invoked after the message.
		 */
		@Override
		public void run() {
			if(isSessionID==1){
				NAMESPACE= "http://ws.solretec.com";
				NAMESPACE2= "http://ws.solretec.com/xsd";
			}
			JSONObject resObject=new JSONObject();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			Log.w("传递方法", "方法名="+mAgentWs.getCmdCode());
			Log.w("传递参数", "参数="+mAgentWs.getInParaListJsonStr());
			Log.w("请求地址", "地址="+WebServiceAddress);
			Log.w("请求地址节点", "节点="+urlNode);
				// The session is read again at run time, so a task parked in Tastlist and
				// restarted after a login picks up the new id.
				if (StringUtil.isNotNull(application.sessionMap.get(urlNode)))
				{//存在sessionId
					mAgentWs.setSessionId(application.sessionMap.get(urlNode));
				}
				
			SoapObject so=AgentWs.getAgentWsCMD(NAMESPACE2,METHOD_NAME, mAgentWs); 
			String requestStr = "{}";
			try {
				// The cleanup turns JSON strings nested as quoted values into objects before
				// compressing. For example "{\"a\":1}" loses its backslashes, then the quote
				// before { and the quote after }, leaving {"a":1}.
				requestStr = AgentWs.getAgentWsRes(so,false).toString();
				requestStr=requestStr.replace("\\", "");
				requestStr=requestStr.replace("\"{", "{");
				requestStr=requestStr.replace("}\"", "}");
				requestStr = ZipU.compress(requestStr, "UTF-8");
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			request.addProperty("jsonStr", requestStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			MyAndroidHttpTransport ht;
			if(_timeOut==0)
				ht = new MyAndroidHttpTransport(WebServiceAddress);
			else
				ht= new MyAndroidHttpTransport(WebServiceAddress, _timeOut);
			Log.e("地址", WebServiceAddress);
			ht.debug = true;
			String rlt;
			try {
				ht.call(NAMESPACE+METHOD_NAME, envelope);
				// Recorded only after call() returns without throwing, so it marks the last
				// request that reached the server.
				application.lasttime = System.currentTimeMillis();
				SoapPrimitive so2 = (SoapPrimitive) envelope.getResponse();
				rlt=so2.toString();
				rlt= ZipU.decompress(rlt, "UTF-8");
				resObject = new JSONObject(rlt);
				try {
					// Renames outputMap to outParaListJsonStr so callers read one key whichever
					// form the server returns, e.g. {"outputMap":{"resultCode":0}} becomes
					// {"outParaListJsonStr":{"resultCode":0}}.
					JSONObject outputmap=resObject.getJSONObject("outputMap");
					resObject.remove("outputMap");
					resObject.put("outParaListJsonStr", outputmap);
				} catch (Exception e) {
				}
				try {
					int resalut=resObject.getJSONObject("outParaListJsonStr").getInt("resultCode");
					if(resalut!=0){
						error=4;
					}
				} catch (Exception e) {
					Log.e("数据返回","没有outParaListJsonStr节点");
				}
			}catch (IOException e) {
				e.printStackTrace();
				error=0;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				error=0;
			}catch(Exception e){
				e.printStackTrace();
				// After any exception resObject is still the empty object created above, so the
				// handler delivers "{}" with error 0.
				error=0;
			}
			cancel = true;
			try {
				// A reply without a top-level resultCode throws JSONException and is delivered as
				// a plain message.
				int KEY_RESULTCODE= resObject.getInt("resultCode");
					
				// The task is parked before the message is sent, so the login triggered by arg1 8
				// restarts this same task when it succeeds.
				if(KEY_RESULTCODE==8&&isSessionID==1){//session失效，重新获取后再执行
					Tastlist.add(this);
					mHandler.sendMessage(mHandler.obtainMessage(error, KEY_RESULTCODE,KEY_RESULTCODE,urlNode));
				}else{
					mHandler.sendMessage(mHandler.obtainMessage(error, resObject));}
			} catch (JSONException e1) {
					mHandler.sendMessage(mHandler.obtainMessage(error, resObject));
				e1.printStackTrace();
			}	
			// getSessionback always receives code 1 with the JSON text, even when error is 0 or 4.
			if(getSessionback!=null){
			if(resObject!=null)
				getSessionback.done(1, resObject.toString());	
			else {
				try {
					getSessionback.done(1, null);
				} catch (Exception e) {
				}
			}
			}


		}
		
	}
	
	/**
	 * Post请求
	 */
	class PostRunnable implements Runnable {
		/**
		 * Posts compressed params as one form field and posts the decompressed reply text to
		 * mHandler with error 1 on success, 2 when the web.xml key has no match (text "地址匹配不成功"),
		 * 3 on other I/O failures, and 0 with "404" on any other exception.
		 */
		private String function = null;
		private String params = null;
		private int error=1;
		private int _timeOut=0;

		public PostRunnable(String function, String params) {
			this.function = function;
			this.params = params;
		}
		public PostRunnable(String function, String params, int timeOut) {
			this.function = function;
			this.params = params;	
			this._timeOut=timeOut;
		}
		/**
		 * The finally block sends the Handler message on every path, so the dialog is dismissed
		 * even after a failure.
		 */
		@Override
		public void run() {
			String res = "";
			// When the reply wraps its payload in XML, the text between the first "n>" and the
			// first "</" is kept. For <return>ABC</return>, "n>" is at index 6, so substring(8,
			// 11) gives ABC.
			String start="n>";
			String end="</";
			try {
				if (!function.startsWith("http")) {
					InputStream is = null;
					try {
						is = new FileInputStream(AppContext.dataRes + "/web.xml");
					} catch(FileNotFoundException e) {
						is = application.getAssets().open(FilePath.AssetsDataPath +"/web.xml");
					}
					// 取出对应的地址
					MyXmlParser myXmlParser = new MyXmlParser(is);
					NodeList list = myXmlParser.getChildsByTag(function, "u");
					// Unlike dopostOnThread, an unmatched key fails the request with
					// FileNotFoundException instead of posting to the key itself.
					if (list!=null&&list.getLength() > 0) {
						Element element = (Element) list.item(0);
						function = element.getTextContent();
					} else throw new FileNotFoundException(function);
				
				}
				Log.w("功能", "未加密param="+params);
				QArrayList paramsList = new QArrayList();
				// 加密
				String p = ZipU.compress(params, "utf-8");
				
				if (ParamName!=null&&!ParamName.equals("")) {
					paramsList.add(new BasicNameValuePair(ParamName, p));
					ParamName=null;//使用后ParamName应归为null。防止另一个doPost滥用ParamName。
				}else {
					paramsList.add(new BasicNameValuePair("param", p));
				}
				
				
				Log.w("功能", "请求地址="+function);
				Log.w("功能", "加密后params="+p);
				// 0 means the 120000 ms default.
				if (_timeOut==0)
					res = requestAPI.postContent(function, paramsList,120000);
				else
					res=requestAPI.postContent(function, paramsList,_timeOut);
				Log.w("功能", "解密前res="+res);
				int s=res.indexOf(start);
				// s must be above 0, so a reply that starts with "n>" or lacks it is decompressed
				// whole; "&#xd;" is the XML escape for a carriage return and is removed.
				if(s>0){
					int e=res.indexOf(end);
					res=res.substring(s+2,e);
					res = res.replaceAll("&#xd;", "");
				}
				res = ZipU.decompress(res, "utf-8");	
			}catch (FileNotFoundException e) {
				// 本地地址不存在
				error = 2;
				res="地址匹配不成功";
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
				error = 3;
			}catch (Exception e) {
				e.printStackTrace();
				error = 0;
				res="404";
			}
			finally {
				mHandler.sendMessage(mHandler.obtainMessage(error,
						res));
			}			
		}
	}
	/**
	 * WebService请求
	 */
	class WebSoapRunnable implements Runnable {
		/**
		 * Calls a plain SOAP method with one string argument and a fixed 20000 ms timeout, and
		 * posts the reply text with error 1. On failure it posts the exception's class name with
		 * error -3, -2, -1 or 0.
		 */
		public String SOAP_ACTION = "";
		public String METHOD_NAME = "";
		public String NAMESPACE= "http://ws.cattsoft.com";
		public String URL = "";// 地址             
		private String params = null;
		private String paramsName = null;
		private String function = null;
		private int error = 1;
		private boolean isDotNet=false;
		private boolean isZipU=true;//是否对返回数据解压缩
		String respose;

		public WebSoapRunnable(String url,String function, String params,String paramsName,String nameSpace) {
			this.URL = url;
			this.function = function;
			this.params = params;
			this.paramsName=paramsName;
			// This constructor joins namespace and function with no separator ("ns" plus "Login"
			// gives "nsLogin"); the isDotNet constructor inserts "/" and gives "ns/Login".
			this.SOAP_ACTION = nameSpace+function;
			this.METHOD_NAME = function;;
			this.NAMESPACE=nameSpace;	
		}
		public WebSoapRunnable(String url,String function, String params,String paramsName,String nameSpace,boolean isDotNet) {
			this.URL = url;
			this.function = function;
			this.params = params;
			this.paramsName=paramsName;
			this.SOAP_ACTION = nameSpace+"/"+function;
			this.METHOD_NAME = function;
			this.NAMESPACE=nameSpace;
			this.isDotNet=isDotNet;
		}
		@Override
		public void run() {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo projectidInfo = new PropertyInfo();
			projectidInfo.setName(paramsName);
			projectidInfo.setValue(params);
			projectidInfo.setType(String.class);
			System.out.println("传递方法=="+function);
			System.out.println("传递参数=="+params);
			request.addProperty(projectidInfo);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet =isDotNet;
			envelope.setOutputSoapObject(request);
			int timeout=20000;
			MyAndroidHttpTransport ht= new MyAndroidHttpTransport(URL, timeout);
			ht.debug = true;
			try {

				ht.call(SOAP_ACTION, envelope);
				Object  object1 = envelope.getResponse();
				
				respose = object1.toString(); 
				Log.e("server返回",respose+"");
				// If decompression fails, the raw reply is kept and only logged.
				if(isZipU){//是否进行解压缩
					try {
						respose=ZipU.decompress(respose, "UTF-8");
						
					} catch (Exception e) {
						Log.e("返回解密出错",respose+"");
					}
				}
				respose=Methods.getStringNoBlank(respose);
				//解析用户信息。 
				if (respose.contains("sysLoginValidate")) {
					PullXmlParser.parseloginData(respose);
				}	
			}catch (SoapFault e) {
				error = -3;
				respose="SoapFault";
			}catch (SocketException e) {
				error = -2;
				respose="SocketException";
			}
			catch (SocketTimeoutException e) {
				error = -1;
				respose="SocketTimeoutException";
			}
			
			catch (IOException e) {
				e.printStackTrace();
				error = 0;
				respose="IOException";
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				error = 0;
				respose="XmlPullParserException";
				//服务器返回解析异常
			}catch(Exception e){
				error = 0;
				respose="Exception";
			} 
			mHandler.sendMessage(mHandler.obtainMessage(error, respose));
		}
		public void setIsDotNet(boolean isDotNet){
			this.isDotNet=isDotNet;
		}
		public void setIsZipU(boolean isZipU){
			this.isZipU=isZipU;
		}
	}
	/**
	 * SOAP请求
	 */
	class SoapRunnable implements Runnable {
		/**
		 * Sends an executeCmd BaseCommand with fixed sessionId and protocalType values. On
		 * resultCode 0 it posts the outParaListJsonStr property with error 1; otherwise it posts
		 * the resultDesc in single quotes with error 4, so "fail" arrives as 'fail'.
		 */
		public final String SOAP_ACTION = "urn:executeCmd";
		public final String METHOD_NAME = "executeCmd";
		public final String NAMESPACE= "http://ws.cmdagent.cattsoft.com";
		public final String NAMESPACE2= "http://ws.cmdagent.cattsoft.com/xsd";
		
		public String URL = "http://203.0.113.10:1176/spgtAgentWs/servicesz/CmdAgent?wsdl";// 地址		             
		private String params = null;
		private String function = null;
		private int error=1;
		
		String star="outParaListJsonStr";
		String end="; path=null;";

		String respose;
		String ramCode="";
		
		public SoapRunnable(String url,String function, String params) {
		
			// A null or empty url keeps the built-in address.
			URL=url==null||"".equals(url)?URL:url;	
			this.function = function;
			this.params = params;
			this.error=1;
		}
		
		//ramCode
		public SoapRunnable(String url,String function, String params,Object RamCode) {
			
			URL=url==null||"".equals(url)?URL:url;
			Log.w("访问地址", "地址="+URL);
			this.function = function;
			this.params = params;
			this.ramCode=RamCode+"";
		}
		@Override
		public void run() {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			SoapObject obj1 = new SoapObject(NAMESPACE2, METHOD_NAME);
			obj1.addProperty("sessionId", "ktest");
			obj1.addProperty("protocalType", "6");
			obj1.addProperty("randomCode",ramCode);
			obj1.addProperty("cmdCode", function);
			Log.w("传递方法", function);
			obj1.addProperty("inParaListJsonStr", params);

			Log.w("传递参数", params);
			request.addProperty("BaseCommand", obj1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// Uses the library transport with no explicit timeout, unlike the other runnables.
			AndroidHttpTransport ht = new AndroidHttpTransport(URL);
			ht.debug = true;
			try {

				ht.call(NAMESPACE+METHOD_NAME, envelope);
				//应答的soap报文
				SoapObject so = (SoapObject) envelope.getResponse();
				so.getPropertyCount();
				Object str = so.getProperty("resultCode");
				int rescode=Integer.valueOf(str+"");
				if(rescode==0){
					Object str2 = so.getProperty(star);
					respose=str2+"";
					
				}else{
					error=4;
					Object str2 = so.getProperty("resultDesc");
					respose="'"+str2+"'";
				}
			} catch (IOException e) {
				e.printStackTrace();
				error = 0;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				error = 0;
				//服务器返回解析异常
			} catch(Exception e){
				// On any exception respose stays null, and the handler delivers the text "null"
				// with error 0.
				error = 0;
			} 
			mHandler.sendMessage(mHandler.obtainMessage(error, respose));
		}
	}
	
	/**
	 * Receives the login reply for one URL node and either stores the new session id and restarts
	 * the parked tasks, or retries the login while count is below 4.
	 */
	private class RequsetCallbackImpl implements RequsetCallback{
		private String urlNode;
		public RequsetCallbackImpl(String urlNode){
			this.urlNode=urlNode;
		}
		@Override
		public void done(int code, String res) {
					JSONObject outputmap=null;
					try {
						outputmap = new JSONObject(res.toString());
						if(code==2){// 请求失败
							if(count<4)
							{
								Methods.Loge("getSessionId", "更新App信息第"+ count+"次");
								getSessionId(urlNode);
							}else
								Methods.Loge("getSessionId", "更新app信息失败");
						}
						else{
							try {
								outputmap = outputmap.getJSONObject("outParaListJsonStr");
							} catch (Exception e) {
			
							}
							String sessionID=outputmap.getString("sessionId");
							// An empty id also sends what 10, arg1 10 to mHandler, so the caller's
							// callback receives code 10 with the raw reply even when a retry has
							// started.
							if(sessionID==null||sessionID.equals("")){
								if(count<4)
									getSessionId(urlNode);
								else
									Methods.Loge("getSessionId", "更新app信息失败");
								//通知应用程序出错
								mHandler.sendMessage(mHandler.obtainMessage(10, 10,0, res.toString()));
							}else
							{
								// The id is stored before the parked tasks start, because each
								// task reads sessionMap in run. The list is cleared afterwards so
								// no task runs twice.
								application.sessionMap.put(urlNode, sessionID);
								for (int i = 0; i < Tastlist.size(); i++) {
									new Thread(Tastlist.get(i)).start();
								}
								Tastlist.clear();
							}
						}
					} catch (JSONException e) {
						// A missing sessionId key raises JSONException, and a null reply fails on
						// toString; both are treated like a failed login and retried while count
						// is below 4.
						if(count<4)
						{
							Methods.Loge("getSessionId", "更新App信息第"+ count+"次");
							getSessionId(urlNode);
						}else
							Methods.Loge("getSessionId", "更新app信息失败");
					}catch (Exception e) {
						if(count<4)
						{
							Methods.Loge("getSessionId", "更新App信息第"+ count+"次");
							getSessionId(urlNode);
						}else
							Methods.Loge("getSessionId", "更新app信息失败");
					}
				
		}		
	}
	
}
