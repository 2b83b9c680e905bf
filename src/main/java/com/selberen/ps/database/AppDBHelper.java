/*
 * Builds and hands out one shared SQLite database file, App.db, in the app's private "database"
 * directory, holding seven tables: app, group, position, function, message, app-user and
 * function-group. The first call to getInstance runs the private constructor, which either creates
 * every table through CreateDatabase or opens the existing file and rebuilds it when its stored
 * version is below the version field. Callers then reach the same SQLiteDatabase through getDb.
 * The column-name fields feed the create statements, so they and the SQL strings are built
 * together when the helper is constructed.
 */
package com.selberen.ps.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selberen.ps.AppContext;

import java.io.File;

public class AppDBHelper {

	/**
	 * Static table names, shared by the create statements and any caller that needs the table name
	 * without an instance.
	 */
	public static String dBname = "app_info";// 表名
	public static String groupDb = "app_group_info";// 表名
	public static String tableDb = "app_table_info";// 表名
	
	
	/**
	 * Lazily created single helper, set only inside getInstance.
	 */
	private static AppDBHelper db = null;
	private String baseName = "app";

	/**
	 * These column-name fields must stay declared above the SQL string fields, because Java runs
	 * instance field initializers in textual order and CreateDb, CreateGroup and CreateTable read
	 * them.
	 */
	public String appid = "appid";
	public String appname = "appname";
	public String filepath = "filepath";
	public String UpdateTime = "UpdateTime";
	public String relevancy = "relevancy";
	//相关上架网页下载
	public String downurl = "downurl";
	public String groupid = "groupid";
	public String unstall = "unstall";
	
	public String completeSize = "completeSize"; // 完成大小
	public String appSize = "app_size"; // 应用总大小
	public String appType = "app_type"; // 应用类型
	public String Iscompleted = "iscompleted"; // 是否下载完成
	public String Fhide = "fhide"; // 是否隐藏
	public String Pkgname = "pkgname"; // 应用包名
	public String Isready = "isready"; // 是否就绪
	
	//分组表字段
	public String groupname = "groupname"; // 组名字
	public String groupById = "groupbyid"; // 组ID
	public String iconpath = "iconpath"; // icon图片本地路径
	public String childcount = "child_count"; // 子项数量
	
	//位置表字段
	public String table_app_pos = "app_pos";// 应用在组中的位置
	/**
	 * Same column name as appid; it is UNIQUE here too, so the position table can hold at most one
	 * row per app id.
	 */
	public String table_appid = "appid"; // 应用ID
	public String table_apptype = "apptype"; // 应用类型
	
	/**
	 * Compared with the version stored in the file when the helper opens it; raising this value
	 * makes every existing file with a lower stored version get deleted and rebuilt.
	 */
	private int version = 1; // 数据库起始版本
	/**
	 * The appid column is UNIQUE, so a second insert with the same appid fails its constraint. The
	 * table also carries the app_pos column from the position-table names.
	 */
	private String CreateDb = "create table " + dBname + "(_id integer PRIMARY KEY AUTOINCREMENT, " + appid
			+ " char not null UNIQUE, " + appname + " char not null, " + filepath + " char , " + UpdateTime
			+ " datetime not null," + relevancy + " char , " + downurl + " char , " + groupid + " char not null, " +
			table_app_pos +" int, "+ unstall + " int, "+completeSize + " integer, " +appSize + " integer, " 
			+appType + " integer, " +Iscompleted + " int, "
			+Fhide+ " int, "+Pkgname+ " char, "+Isready+" int )";

	/**
	 * Keyed by the UNIQUE groupid. It reuses the app table's size, completion, download-url and
	 * unstall column names.
	 */
	private String CreateGroup = "create table " + groupDb + "(_id integer PRIMARY KEY AUTOINCREMENT, " + groupid
			+ " char not null UNIQUE, " + groupname + " char not null, " + iconpath + " char , "+completeSize + " integer, " +appSize + " integer, "
			+Iscompleted + " int, "+ groupById + " char, "+childcount + " int, "+ downurl + " char , "+ unstall + " int)";
	
	/**
	 * Maps an app id to its position, with all three data columns NOT NULL.
	 */
	private String CreateTable = "create table " + tableDb + "(_id integer PRIMARY KEY AUTOINCREMENT, " + table_app_pos
			+ " integer not null , " + table_appid + " char not null UNIQUE, " + table_apptype + " int not null)";
	/**
	 * Keyed by FId as primary key, which AppSQLite uses for its updates and saves. Completed
	 * starts at 0, and FVerInternal and OpenNewVerInternal default to 0 and may not be null.
	 */
	private String FunctionTableSql = "CREATE TABLE S_FunctionOk ( "
			+ "FTypeId  nvarchar(240) "
			+ ",FEnabled  	int NULL"
			+ ",Fobj              	int NULL"
			+ ",Fhide             	int NULL"
			+ ",PlatformId        	nvarchar(256) NULL" 
			+ ",ProId  nvarchar(240) NULL" 
			+ ",AppId 	nvarchar(16000) NULL"
			+ ",FId 	nvarchar(240) primary key" 
			+ ",FName     "
			+ "nvarchar(240) NULL" 
			+ ",FReleaseTime      	datetime NULL"
			+ ",FBTime  datetime NULL" 				// 用户开始使用时间
			+ ", "
			+ "FETime datetime NULL"					// 用户结束使用时间
			+ ",Fsize float NULL"                       // 大小（以Byte为单位，单数 1024为基数）
			+ ",MA   nvarchar(1600) NULL"               // MIN最低版本下载地址
			+ ",TA	nvarchar(1600) NULL"  			    // MAX最高版本下载地址
			+ ",MI nvarchar(1600) NULL"      // MIN最低版本
			+ ",TI	nvarchar(1600) NULL"     // MAX最高版本
			+ ",MW	nvarchar(1600) NULL"     // MIN最低版本
			+ ",TW	nvarchar(1600) NULL"     // MAX最高版本
			+ ",FVersion  	nvarchar(160) NULL" 
			+ ",UFID  nvarchar(800) NULL" 
			+ ",FIcon 	nvarchar(3200) NULL" 			// 图标地址
			+ ",FMax   	nvarchar(3200) NULL"  			// 发布图片，大网址
			+ ",Fdesc     	nvarchar(8000) NULL"  			// 描述
			+ ",Fpic   nvarchar(8000) NULL"					// 描述图片地址
			+ ",FHttp nvarchar(3200) NULL"//应用网址
			+ ", FDownloads	int NULL"
			+ ",FScoreTotal       	int NULL"
			+ ",FScoreNum 	int NULL"
			+ ",Fcomments 	int NULL"
			+ ",OpenPlatformId    	nvarchar(8000) NULL"
			+ ",OpenProjectId     	nvarchar(8000) NULL" 
			+ ",FSet              	text NULL"			//描述信息
			+ ",LoginUser         	text NULL"
			+ ",FCreateTime  datetime NULL"
			+ ",FCreateUserId     	varchar(30) NULL"
			+ ",FReleaseUserId    	varchar(30) NULL"
			+ ",FKey              	varchar(150) NULL"
			+ ",FReasons          	varchar(400) NULL"// 申请理由
			+ ",CurVerDesc        	varchar(400) NULL" // 当前版本信息
			+ ",FFile             	varchar(100) NULL" // 压缩文件地址
			+ ",OpenFobj          	int NULL"   //是否开放应用
			+ ",ShowDesktop       	int NULL"   // 该应用是否在桌面展示
			+ ",ShowOrder         	int NULL"   // 前台展示的OrderBy字段[应用库]
			+ ",DeviceType        	varchar(30) NULL" 
			+ ",FVerInternal      	int DEFAULT 0 NOT NULL"
			+ ",AdminUser         	text NULL"
			+ ",OpenNewId   varchar(30) NULL"
			+ ",OpenNewVerInternal	int DEFAULT 0 NOT NULL"
			+ ",DonwloadIP text "//下载地址服务器IP
			+ ",OpenNewVer varchar(20) NULL"
			+ ",Completed int  default 0  " // 下载完成  0,1,2,3,4 ===》未下载，完成下载，下载失败，升级，需删除
			+ ",FunctionPath text"
			+ ",FState int default '1'"
			+ ",CompleteSize float default '0'"
			+ ", FNameInternal  varchar(100) NULL"
			+ ")";
	/* 留言通知表 */
	private String MessageTableSql = "CREATE TABLE S_Message ( "

			+ "PlatformId Nvarchar (30)    NULL  "// 平台ID 
			+ ",ProId Nvarchar (30)    NULL  "
			+ ",MId Nvarchar (30)    NULL  "// 消息ID
			+ ",MState int   NULL "// 消息状态 0保存，1审核提交不成功，2审核中，3审核通过，4审核不通过
			+ ",MCreateTime datetime NULL "// 创建时间
			+ ",MAuditId nvarchar (30)    NULL  "// 审核人ID
			+ ",MAuditTime datetime NULL "// 审核时间
			+ ",MCreateId nvarchar (30)    NULL  "// 创建Id
			+ ",Mtype nvarchar (30)    NULL  "// 类别 公告通知 Notice (留言通知)，公告Announcement，系统对话框 Box ，广告Ad
			+ ",Mcaption nvarchar (50)    NULL  "// 消息标题
			+ ",Minfo text    NULL  "// 消息内容
			+ ",MEvent text    NULL  "// 点击后执行事件
			+ ",MSendTime datetime NULL "
			+ ",MSendTimeE datetime NULL "// 发送时段

			+ ",NoticeShow int   NULL "// 是否显示留言通知 (0 不显示 1 显示)
			+ ",NoticeEvent int   NULL "// 是否点击留言通知 (0 不显示 1 显示)

			+ ",AnnouncementShow int   NULL "// 是否显示公告通知 (0 不显示 1 显示)
			+ ",AnnouncementEvent int   NULL "// 是否点击公告通知 (0 不显示 1 显示)

			+ ",BoxShow int   NULL "// 是否显示系统对话框(0,1)
			+ ",BoxShowSys int   NULL "// 是否显示来源(0 为应用自己 1为系统)
			+ ",BoxButton1 int   NULL "// 是否显示按钮1 (0,1)
			+ ",BoxButton1C nvarchar (20)    NULL  "// 按钮1 文本
			+ ",BoxButton1E int   NULL "// 按钮1 执行事件
			+ ",BoxButton2 int   NULL "// 是否显示按钮2 (0,1)
			+ ",BoxButton2C nvarchar (20)    NULL  "// 按钮2 文本
			+ ",BoxButton2E int   NULL "// 按钮2 执行事件

			+ ",AdShow int   NULL "// 是否显示广告
			+ ",AdEvent int   NULL "// 是否执行点击广告事件
			+ ",AdPic nvarchar (200)    NULL  "// 广告图片
			+ ",SendObj int   NULL "// 发送方式 0 设备，1 登陆用户
			+ ",SendDeviceObj text    NULL  "// 发送对象 Sign_Device_ToObject 时有效,该字段
			// 包含逗号的需要转换成chr
			+ ",SendAppVer text    NULL  "// 发送版本 Sign_Device_ToVer 时有效，该字段
			// 包含逗号的需要转换成chr
			+ ",SendDevice text    NULL  "// 发送设备 Sign_Device_ToType 时有效,该字段
			// 包含逗号的需要转换成chr
			+ ",SendUser text    NULL  "// 发送用户ID Sign_User_ToObject 时有效
			+ ",SendSourceId nvarchar (30)    NULL  "// 发送源Id
			+ ",SendWay int   NULL "// 发送计划类型
			+ ",SendAdminUser text    NULL  "// 最新管理员(逗号分割)
			+ ",SendTimeout int   NULL "// <=0不启用 >0 为启用 时间为分钟
			+ ",SendErrNum int   NULL "// 重复次数(N次,如果N<=0，只发送一次)
			+ ",SendErrSet nvarchar (6)  NULL  default '0,1'"// 重复设置(0,1,2>=2为一次或一次以上)
			+ ",SendSourceMethods nvarchar (30)    NULL  "// 发送执行方法
			+ ",SMSShow int   NULL "// 是否显示短信
			+ ",EMailShow int   NULL "// 是否显示邮箱
			+ ",OtherInfo text    NULL  "// 类型为Edit时，其他内容存放处

			+ ",NoticeConfirm int   NULL "// 留言通知是否確認
			+ ",AnnouncementConfirm int   NULL "// 公告通知是否確認
			+ ",BoxConfirm int   NULL "// 系统对话是否確認
			+ ",AdConfirm int   NULL "// 广告是否確認
			+ ",AdShowTimeB datetime NULL " //广告显示开始时段
			+ ",AdShowTimeE datetime NULL " //广告显示结束时段
			+ ")";
	
	/**
	 * Keyed by AppUserId, the column AppSQLite looks up with the logged-in user's id.
	 */
	private String AppUserSql = "CREATE TABLE S_AppUser (AppUserId  nvarchar(60) primary key,"
			+ "AppUserName  	nvarchar(100) NULL,"
			+ "UserNameShow  nvarchar(100) NULL,"
			+ "FunctionAuthorize  int NULL,"
			+ "PlatformId  nvarchar(60) NULL," 
			+ " ProId nvarchar(60) NULL," 
			+ " UserMapping  text NULL," 
			+ "  FUserLevel  int NULL," 
			+ " FUserAuthorityGroup 	text NULL,"
			+ " FUserAuthority      	text NULL,"
			+ "    UTimeAuthority  datetime NULL"
			+ "  ,FunctionShowType int NULL "
			+ " , S_FunctionAuthorityGroup text " 
			+ ")";
	
	/**
	 * Keyed by FTypeId; S_FunctionOk rows carry the same FTypeId column, which AppSQLite filters
	 * on to list the functions of one group.
	 */
	private String FunctionGroupSql = "CREATE TABLE S_FunctionGroup ("
			+ "  FTypeId  varchar(32) primary key,"
			+ "GroupName  	nvarchar(128) NOT NULL, "
			+ "   Icon nvarchar(400) NULL,"
			+ " GroupType  nvarchar(320) NOT NULL,"
			+ "    State  int NULL,"
			+ " AiliationId	nvarchar(160) NULL," 
			+ "    FDesc      	varchar(500) NULL, "
			+ "   FOrder     	int NULL,"
			+ "    ProId      	varchar(30) NULL,"
			+ "    PlatformId 	varchar(30) NULL"
			+"  ,Completed int  default '0'  "
			+",GroupSize float default '0'"
			+", FunctionPath text"
			+ ",CompleteSize float default '0' "
			+")";
	/**
	 * The one open handle that getDb returns to every caller.
	 */
	private SQLiteDatabase database;
	/**
	 * Reads AppContext.appContext, so that context must be set before the first getInstance call.
	 */
	private AppDBHelper() {
		File dirData = AppContext.appContext.getDir("database", Context.MODE_PRIVATE);
		File dbfile = new File(dirData, "App.db");
		if (!dbfile.exists()) {
			CreateDatabase(dbfile);
		} else {
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			// getVersion reads the file's stored user version, which is 0 for a file that was
			// never stamped. Example: a stored version of 0 is below 1, so the file is rebuilt,
			// while a stored version of 1 keeps the file as it is.
			int ver = database.getVersion();
			// 旧版本数据库直接删除重建
			if (ver < version) {
				// The file is removed and built again with no copying of rows, so every table in
				// the old file is emptied.
				dbfile.delete();
				CreateDatabase(dbfile);
			}
			Log.w("数据", "版本=" + version);
		}
		
	}

	/**
	 * Creates all seven tables, then stamps the version last. If any statement throws, the file is
	 * left at version 0, and the next constructor run sees 0 < 1 and deletes and rebuilds it.
	 */
	private void CreateDatabase(File dbfile) {
		database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		database.execSQL(CreateDb);
		database.execSQL(CreateGroup);
		database.execSQL(CreateTable);
		database.execSQL(FunctionTableSql);
		database.execSQL(MessageTableSql);
		database.execSQL(AppUserSql);
		database.execSQL(FunctionGroupSql);
		database.setVersion(version);
	}

	/**
	 * Synchronized so that two threads making the first call at once still construct only one
	 * helper.
	 */
	public synchronized static AppDBHelper getInstance() {
		if (db == null) {
			db = new AppDBHelper();
		}
		return db;
	}
	
	public SQLiteDatabase getDb(){
		return database;
	}

	/**
	 * Closes the shared handle, but the static instance is kept, so later getInstance calls return
	 * this same helper with the same database object.
	 */
	public void close(){
		database.close();
	}
}
