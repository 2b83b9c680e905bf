/*
 * Builds Android dialogs and toasts, returned without being shown, except ShowToast, which shows
 * its toast at once. The dialogs cover time and date pickers, a combined date-time dialog that
 * reports picker changes to a DateTimeDialogListener, single- and multi-choice lists, generic
 * alerts, and tree-selection dialogs whose nodes come from nested JSON. For the trees,
 * parsejsonTree or parsejsonMultiTree turn JSON into Node objects, recursing through IsArray. The
 * nodes are wrapped in a TreeAdapter or MultiTreeAdapter, and the static click listeners cast that
 * adapter back from the ListView. parsejsonTree also stores its roots in the static listnode, so
 * that field is shared and holds the latest single-choice parse.
 */
package com.view.Dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogClass {
	/**
	 * Root nodes from the most recent parsejsonTree call; each call overwrites it, and
	 * parsejsonMultiTree and getSingleTreeDialog never write it.
	 */
	public static List<Node> listnode;
	/**
	 * Single-choice tree click handler: expands or collapses the clicked row. If the row's radio
	 * is visible (IsArray shows it only for nodes with an empty sub), it runs the adapter's
	 * checkNode first, then checks the radio, and for a leaf Node also marks the model checked and
	 * redraws.
	 */
	static AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()  
	{  
	@Override  
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)  
	{  
		((TreeAdapter)parent.getAdapter()).ExpandOrCollapse(position);  
		// The row's RadioButton is looked up by a fixed id, and its tag must hold the row's Node
		// for the cast below to succeed.
		RadioButton Radio = (RadioButton) view.findViewById(3411112);
		if(Radio.getVisibility()==View.VISIBLE)
		{
			((TreeAdapter)parent.getAdapter()).checkNode();
			Radio.setChecked(true);
			Node node = (Node) Radio.getTag();
			if(node.isLeaf())
			{
				node.setChecked(true);
				((TreeAdapter)parent.getAdapter()).notifyDataSetChanged();
			}
		}
	}  
	  
	};
	/**
	 * Multi-select tree handler: a row click only expands or collapses it and sets no check state
	 * here.
	 */
	static AdapterView.OnItemClickListener onItemClickListenerMulti = new AdapterView.OnItemClickListener()  
	{  
		@Override  
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)  
		{  
			((MultiTreeAdapter)parent.getAdapter()).ExpandOrCollapse(position);

		}  
	  
	};

	/**
	 * Starts at the device's current hour and minute, read through the deprecated Date getters.
	 */
	public static TimePickerDialog getTimePickerDialog(Context context,
			TimePickerDialog.OnTimeSetListener listener,boolean is24HourView)
	{
		TimePickerDialog tpd=null;
		Date date=new Date(System.currentTimeMillis());
			tpd = new TimePickerDialog(context, listener, date.getHours(),
					date.getMinutes(), is24HourView); // Setup TimePicker
		tpd.setCancelable(true);
		return tpd;
	}
	public static TimePickerDialog getTimePickerDialog(Context context,
			TimePickerDialog.OnTimeSetListener listener,int Hour,int minite,boolean is24HourView)
	{
		TimePickerDialog tpd=null;
		
			tpd = new TimePickerDialog(context, listener, Hour,
					minite , is24HourView); // Setup TimePicker
		tpd.setCancelable(true);
		return tpd;
	}
	/**
	 * Month is zero-based, as DatePickerDialog expects, so March is passed as 2.
	 */
	public static DatePickerDialog getDatePickerDialog(Context context,
			DatePickerDialog.OnDateSetListener listener,int year_t,int monthOfYear_t,int dayOfMonth_t)
	{
		DatePickerDialog tpd = new DatePickerDialog(context, listener, year_t,
				monthOfYear_t, dayOfMonth_t);
		tpd.setCancelable(true);
		return tpd;
	}
	/**
	 * Opens on today's date from Calendar with a listener that does nothing, so a chosen date can
	 * only be read from the dialog's own DatePicker.
	 */
	public static DatePickerDialog getDatePickerDialog(Context context)
	{
		DatePickerDialog.OnDateSetListener listener=new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {

			}
		};
		Calendar calendar=Calendar.getInstance();
		DatePickerDialog tpd = new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DAY_OF_MONTH));
		tpd.setCancelable(true);
		return tpd;
	}
	/**
	 * The DatePicker is created here and not returned, so the button listener can only reach it
	 * through the dialog's content view.
	 */
	public static AlertDialog getDatePickerDialog(Context context,
			String titletxt, String btntxt, DialogInterface.OnClickListener onClickListener) {
		DatePicker mDatePicker=new DatePicker(context);
		AlertDialog.Builder timeDialog=new AlertDialog.Builder(context);
		timeDialog.setTitle(titletxt);
		timeDialog.setCancelable(true);
		timeDialog.setView(mDatePicker);
		timeDialog.setPositiveButton(btntxt,onClickListener);
		AlertDialog time = timeDialog.create();
		return time;
	}
	/**
	 * Shows the caller's view with OK (确定) and Clear (清空) buttons, and configures the two pickers
	 * passed in separately; it does not add them, so they take effect only if they sit inside
	 * view. When myset is false, the date starts at today and the time keeps the picker's own
	 * value. The listener gets onDateSet or onTimeSet on every change, and one onDateTimeSet right
	 * away with the starting values.
	 */
	public static AlertDialog getDateTimePickerDialog(Context context,
			View view, DatePicker datePicker, TimePicker timePicker, int year,
			int month, int day, int hour, int minute,boolean myset,
			DateTimeDialogListener onClickListener,DialogInterface.OnClickListener onClickListener2) {
		int m_year,m_month;
		Date date = new Date(System.currentTimeMillis());
		AlertDialog.Builder timeDialog = new AlertDialog.Builder(context);
		timeDialog.setCancelable(true);
		timeDialog.setView(view);
		// The DateTimeDialogListener is passed as the positive button's
		// DialogInterface.OnClickListener, so it must implement that interface as well.
		timeDialog.setPositiveButton("确定", onClickListener);
		timeDialog.setNegativeButton("清空", onClickListener2);
		AlertDialog timedialong = timeDialog.create();
		 // Date.getYear counts from 1900, hence the added 1900; getMonth is already zero-based, as
		 // DatePicker.init wants.
		 m_year=myset?year:date.getYear()+1900;
		 m_month=myset?month:date.getMonth();
		datePicker		
				.init(m_year,m_month,myset?day:date.getDate(),
						new DatePicker.OnDateChangedListener()
						{
							@Override
							public void onDateChanged(DatePicker view, int year, int monthOfYear,
									int dayOfMonth) {
								onClickListener
										.onDateSet(
												year,
												monthOfYear,
												dayOfMonth);
							}
						});
		timePicker.setIs24HourView(true);

		if(myset)
		{
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		}
			

		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
		{
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				onClickListener
						.onTimeSet(hourOfDay,
								minute);
			}

		});
		// Fires before the dialog is shown, so the listener holds a full date and time even if the
		// user changes nothing.
		onClickListener.onDateTimeSet(datePicker
				.getYear(), datePicker
				.getMonth() ,
				datePicker
						.getDayOfMonth(),
				timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		return timedialong;
	
	}
	//actionType ==0 确定，清空
	//actionType ==1 确定，取消
	public static AlertDialog getDateTimePickerDialog(Context context,
			View view, DatePicker datePicker, TimePicker timePicker, int year,
			int month, int day, int hour, int minute,boolean myset,
			DateTimeDialogListener onClickListener,DialogInterface.OnClickListener onClickListener2,int actionType) {
		// Same flow as the overload above; actionType only picks the negative button. 0 gives
		// Clear wired to onClickListener2, 1 gives Cancel with no listener (the dialog just
		// closes), and any other value gives no negative button.
		int m_year,m_month;
		Date date = new Date(System.currentTimeMillis());
		AlertDialog.Builder timeDialog = new AlertDialog.Builder(context);
		timeDialog.setCancelable(true);
		timeDialog.setView(view);
		timeDialog.setPositiveButton("确定", onClickListener);
		if(actionType==0)
			timeDialog.setNegativeButton("清空", onClickListener2);
		else if(actionType==1)
			timeDialog.setNegativeButton("取消", null);
		AlertDialog timedialong = timeDialog.create();
		 m_year=myset?year:date.getYear()+1900;
		 m_month=myset?month:date.getMonth();
		datePicker		
				.init(m_year,m_month,myset?day:date.getDate(),
						new DatePicker.OnDateChangedListener()
						{
							@Override
							public void onDateChanged(DatePicker view, int year, int monthOfYear,
													  int dayOfMonth) {
								onClickListener
										.onDateSet(
												year,
												monthOfYear,
												dayOfMonth);
							}
						});
		timePicker.setIs24HourView(true);

		if(myset)
		{
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		}


		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
		{
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				onClickListener
						.onTimeSet(hourOfDay,
								minute);
			}

		});
		onClickListener.onDateTimeSet(datePicker
						.getYear(), datePicker
						.getMonth() ,
				datePicker
						.getDayOfMonth(),
				timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		return timedialong;

	}
	/**
	 * Styles the caller's ListView as a white, divided, fast-scrolling list, fills it from
	 * jsonString through parsejsonTree, and places it in a dialog with positive and negative
	 * buttons. A JSON error is only printed: the dialog is still returned with whatever adapter
	 * the list already had, and listnode is unchanged.
	 */
	public static AlertDialog getExpandDialog(ListView code_list,TreeLineView Layout,BitmapDrawable IconExpand,BitmapDrawable IconColl,
		BitmapDrawable divider,Context context,String titletxt,String btntxt,DialogInterface.OnClickListener onClickListener,
		String negtxt,DialogInterface.OnClickListener negOnClickListener,String jsonString) 
	{

	        code_list.setBackgroundColor(0xffffffff);  
	        // The cache color hint matches the white background, so scrolling draws no other color
	        // behind the rows.
	        code_list.setCacheColorHint(0xffffffff);  
	        code_list.setDivider(divider);  
	        code_list.setDividerHeight(2);  
	        code_list.setDrawSelectorOnTop(false);  
	        code_list.setFadingEdgeLength(0);  
	        code_list.setFastScrollEnabled(true);  
	        code_list.setOnItemClickListener(onItemClickListener);
	        try {
				parsejsonTree(jsonString,context,code_list,Layout,IconExpand,IconColl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        AlertDialog.Builder timeDialog=new AlertDialog.Builder(context);
        	if(titletxt!=null)
        		timeDialog.setTitle(titletxt);
			timeDialog.setView(code_list);
			timeDialog.setCancelable(true);
			timeDialog.setPositiveButton(btntxt, onClickListener);
			timeDialog.setNegativeButton(negtxt, negOnClickListener);

			AlertDialog alerttime = timeDialog.create(); 
			return alerttime;	        
	}
	/**
	 * Works in two passes: first each top-level object becomes a root Node that keeps its raw sub
	 * text, then each non-empty sub is parsed as a JSON array and attached recursively by IsArray.
	 * Every object needs id, name and sub, or getString throws a JSONException before the adapter
	 * is set. Roots start collapsed (expand level 0).
	 */
	public static void parsejsonTree(String strResult,Context context,ListView listView,TreeLineView Layout,BitmapDrawable IconExpand,BitmapDrawable IconColl) throws JSONException {
		JSONArray mainarray = new JSONArray(strResult);
		List<Node> nodes = new ArrayList<Node>();
		for (int i = 0; i < mainarray.length(); i++) {
			JSONObject mainobj = mainarray.getJSONObject(i);
			String id = mainobj.getString("id");
			String name = mainobj.getString("name");
			String sub = mainobj.getString("sub");
			Node root = new Node(name,id);
			root.sub=sub;
			nodes.add(root);
		}
		for (int i = 0; i < nodes.size(); i++) {
			Node one = nodes.get(i);
			if (!one.sub.equals("")&&one.sub!=null) {
				JSONArray jsonArray = new JSONArray(one.sub);
				IsArray(jsonArray, one);
			}
		}
		TreeAdapter ta = new TreeAdapter(context, nodes);
		ta.setExPandLayout(Layout);
		ta.setCheckBox(true);
		ta.setExpandedCollapsedIcon(IconExpand, IconColl);
		ta.setExpandLevel(0);
		listView.setAdapter(ta);
		listnode=nodes;
	}
	/**
	 * Works depth-first: each child is linked both ways (setParent and add) before its own sub is
	 * parsed, and every array element must be a JSONObject for the cast to succeed. A non-empty
	 * sub makes an inner node with its radio hidden; an empty sub makes a leaf with its radio
	 * shown, which is what the click handler tests. For sub text [{"id":"2","name":"B","sub":""}],
	 * one leaf B is added with a visible radio.
	 */
	public static void IsArray(JSONArray j, Node node) throws JSONException {
		for (int i = 0; i < j.length(); i++) {
			JSONObject object = (JSONObject) j.get(i);
			String name2 = object.getString("name");
			String id2 = object.getString("id");
			String sub = object.getString("sub");
			Node node1 = new Node(name2,id2);
			node1.setParent(node);
			node.add(node1);
			if (!sub.equals("")) {
				JSONArray ja = new JSONArray(sub);
				node1.setShowRadio(false);
				DialogClass.IsArray(ja, node1);
			}else{
				node1.setShowRadio(true);
			}
		}
	}  
	 /*
	  * 数组显示 
	  */
	public static AlertDialog getRadioListDialog(Context context,String []args,String titletxt,int check,DialogInterface.OnClickListener onClickListener)
    {


		AlertDialog.Builder listDialog = new AlertDialog.Builder(context);  
        listDialog.setTitle(titletxt);
        
        // A check index above the item count falls back to -1, meaning nothing is preselected:
        // with three items, check 5 gives -1, while check 1 preselects the second item.
        listDialog.setSingleChoiceItems(args, args.length<check?-1:check,onClickListener);
        listDialog.create();
        listDialog.setCancelable(true);
        AlertDialog alert=listDialog.create();
        return alert;
    }

	public static void ShowToast(Context context, String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}
	/*
	 * 获取多选
	 * pos,存放checked的下标
	 * checks,存放布尔值。
	 */
	public static AlertDialog getMultiChoiceDialog(Context context,String args[],final int []pos, final boolean []checks,String  title,DialogInterface.OnClickListener onClickListener,DialogInterface.OnClickListener negClickListener)
	{
		
		AlertDialog.Builder build=new AlertDialog.Builder(context);
		// pos is optional; each index in it is forced to true in checks, and entries already true
		// stay true. For example, pos {0,2} turns checks [false,false,false] into
		// [true,false,true]. Every index in pos must be below checks.length.
		if(pos!=null)
		for (int i = 0; i < pos.length; i++) {
			checks[pos[i]]=true;
		}
		build.setTitle(title);
		build.setCancelable(true);
		// Toggles are written back into the caller's checks array, so the OK (确定) listener can
		// read the selection from it.
		build.setMultiChoiceItems(args, checks,new DialogInterface.OnMultiChoiceClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				checks[which]=isChecked;
			}
		});
		build.setPositiveButton("确定", onClickListener);
		build.setNegativeButton("清空", negClickListener);
		AlertDialog alertchoice=build.create();
		return alertchoice;
		
	}

	/**
	 * Sets no adapter and no divider, so the list must already hold an adapter. Because row clicks
	 * go to onItemClickListenerMulti, which casts to MultiTreeAdapter, that adapter must be one.
	 */
	public static AlertDialog getMultiExpandDialog(ListView code_list,TreeLineView Layout,BitmapDrawable IconExpand,BitmapDrawable IconColl,
											  BitmapDrawable divider,Context context,String titletxt,String btntxt,DialogInterface.OnClickListener onClickListener
			,String jsonString)
	{

		code_list.setBackgroundColor(0xffffffff);
		code_list.setCacheColorHint(0xffffffff);
		code_list.setDividerHeight(2);
		code_list.setDrawSelectorOnTop(false);
		code_list.setFadingEdgeLength(0);
		code_list.setFastScrollEnabled(true);
		code_list.setOnItemClickListener(onItemClickListenerMulti);
		AlertDialog.Builder timeDialog=new AlertDialog.Builder(context);
		if(titletxt!=null)
			timeDialog.setTitle(titletxt);
		timeDialog.setView(code_list);
		timeDialog.setCancelable(true);
		timeDialog.setPositiveButton(btntxt, onClickListener);

		AlertDialog alerttime = timeDialog.create();
		return alerttime;
	}
	/**
	 * Same two-pass parse as parsejsonTree, except that roots get a checkbox, the nodes go into a
	 * MultiTreeAdapter, and listnode is not updated. Children are built by the same IsArray, so
	 * their radio flags are set exactly as in the single-choice tree.
	 */
	public static void parsejsonMultiTree(String strResult,Context context,ListView listView,TreeLineView Layout,BitmapDrawable IconExpand,BitmapDrawable IconColl) throws JSONException {
		JSONArray mainarray = new JSONArray(strResult);
		List<Node> nodes = new ArrayList<Node>();
		for (int i = 0; i < mainarray.length(); i++) {
			JSONObject mainobj = mainarray.getJSONObject(i);
			String id = mainobj.getString("id");
			String name = mainobj.getString("name");
			String sub = mainobj.getString("sub");
			Node root = new Node(name,id);
			root.sub=sub;
			root.setHasCheckBox(true);
			nodes.add(root);
		}
		for (int i = 0; i < nodes.size(); i++) {
			Node one = nodes.get(i);
			if (one.sub!=null&&!one.sub.equals("")) {
				JSONArray jsonArray = new JSONArray(one.sub);
				IsArray(jsonArray, one);
			}
		}
		MultiTreeAdapter ta = new MultiTreeAdapter(context, nodes);
		ta.setCheckBox(true);
		ta.setExpandLevel(0);
		listView.setAdapter(ta);
	}
	/**
	 * The cases have no breaks, so they cascade: b_count 3 sets the neutral (setButton3), negative
	 * (setButton2) and positive (setButton) buttons, 2 sets negative and positive, 1 sets positive
	 * only, and any other count gives no buttons. Both arrays need at least b_count entries.
	 */
	public static AlertDialog getAlertDialog(Context c,int b_count,String msg,String title,DialogInterface.OnClickListener [] listeners,String[]b_tx)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(c).create(); 
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		 switch (b_count) {  
		 case 3:  

			 alertDialog.setButton3(b_tx[2], listeners[2]);
		 case 2:  

			 alertDialog.setButton2(b_tx[1], listeners[1]);
		 case 1:  

		 alertDialog.setButton(b_tx[0], listeners[0]);  

		 break;  

		 default:   		 
		 } 
		 return alertDialog;
	}
	/**
	 * Array order is not slot order: index 0 goes to setButton (positive), 1 to setButton3
	 * (neutral) and 2 to setButton2 (negative), and entries past index 2 are ignored. listeners
	 * must be at least as long as b_tx.
	 */
	public static AlertDialog getAlertDialog(Context c,String msg,String title,DialogInterface.OnClickListener [] listeners,String[]b_tx)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(c).create(); 
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		 for(int i=0;i<b_tx.length;i++)
		 {
			 if(i==0)
				 alertDialog.setButton(b_tx[i], listeners[i]);
			 if(i==2)
				 alertDialog.setButton2(b_tx[i], listeners[i]);
			 if(i==1)
				 alertDialog.setButton3(b_tx[i], listeners[i]);  
            
		 }	 
		 return alertDialog;
	}
	/**
	 * Inflates LayoutId with no parent, applies the background and icon resources, and fills the
	 * TextView found by TextViewId with txt, drawing each digit run red at 50 px. Returns a long,
	 * centered toast that the caller must show.
	 */
	public static Toast getAlarmToast(Context context, String txt,int LayoutId,int toastbg,int IconId,int Icon,int TextViewId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutId, null);
		view.setBackgroundResource(toastbg);
		ImageView imageView = (ImageView) view.findViewById(IconId);
		imageView.setBackgroundResource(Icon);
		TextView textView = (TextView) view.findViewById(TextViewId);
    	// Null or empty text falls back to a fixed default notice.
    	if(txt==null||txt.equals(""))
    		txt="非发电的业务类型,时限只能少于8小时,发电类型,时限填写小于24小时";  
    		  	
    	String str="";  
    	// Only runs of common CJK ideographs or of digits are kept; punctuation, Latin letters and
    	// spaces are dropped from the text that is shown.
    	Pattern p=Pattern.compile("[\\u4e00-\\u9fa5]+|\\d+");  
    	Matcher m=p.matcher(txt);
    	List<Specialtxt> specialtxts=new ArrayList<Specialtxt>();
   	  while (m.find()) {  
   	   // 判断是否为数字  
   		Log.e("m.group()",m.group());
   	   if(isNumeric(m.group(0)))   	   
   	   {
   		   Specialtxt specialtxt=new Specialtxt();
   		   // start and length hold the run's begin and end offsets in the rebuilt string, despite
   		   // the name length. For the text 限8小时, the digit run gets start 1 and length 2.
   		   specialtxt.start= str.length();  
   		   specialtxt.length = str.length() + m.group().length(); 
   		   specialtxts.add(specialtxt);
   	   }   		  
   	   str += m.group();   
   	  }   
   	  SpannableString ss = new SpannableString(str);   
   	  Log.e("lenth",""+specialtxts.size());
   	  for(int i=0;i<specialtxts.size();i++)
   	  {
   		  
   		  // SPAN_EXCLUSIVE_EXCLUSIVE keeps the styling from spreading to text inserted later at
   		  // either edge of the run.
   		  ss.setSpan(new ForegroundColorSpan(Color.RED), specialtxts.get(i).start, specialtxts.get(i).length,   
    	    		              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
    	  ss.setSpan(new AbsoluteSizeSpan(50), specialtxts.get(i).start, specialtxts.get(i).length,   
    	    		              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
   	  }
   	 
   	  textView.setText(ss); 
    	  
		
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;

	}
	/**
	 * \d* also matches an empty string, but the pattern in getAlarmToast never yields an empty
	 * group, so true there means an all-digit run.
	 */
	public static boolean isNumeric(String str)   
	 {   
	   Pattern pattern = Pattern.compile("\\d*");  
	   return pattern.matcher(str).matches();     
	 } 
	/**
	 * Like getExpandDialog, but takes a prebuilt node list instead of JSON and opens it two levels
	 * deep. A null list keeps the ListView's current adapter, and listnode is left as it was.
	 */
	public static AlertDialog getSingleTreeDialog(ListView code_list,TreeLineView Layout,BitmapDrawable IconExpand,BitmapDrawable IconColl,
											  BitmapDrawable divider,Context context,String titletxt,String btntxt,String negtbtntxt,DialogInterface.OnClickListener onClickListener,
												  DialogInterface.OnClickListener negtonClickListener,List<Node> nodes)
	{

		code_list.setBackgroundColor(0xffffffff);
		code_list.setCacheColorHint(0xffffffff);
		code_list.setDividerHeight(2);
		code_list.setDivider(divider);
		code_list.setDrawSelectorOnTop(false);
		code_list.setFadingEdgeLength(0);
		code_list.setFastScrollEnabled(true);
		code_list.setOnItemClickListener(onItemClickListener);
		if(nodes!=null) {
			TreeAdapter ta = new TreeAdapter(context, nodes);
			ta.setExPandLayout(Layout);
			ta.setCheckBox(true);
			ta.setExpandedCollapsedIcon(IconExpand, IconColl);
			ta.setExpandLevel(2);
			code_list.setAdapter(ta);
		}
		AlertDialog.Builder timeDialog=new AlertDialog.Builder(context);
		if(titletxt!=null)
			timeDialog.setTitle(titletxt);
		timeDialog.setView(code_list);
		timeDialog.setCancelable(true);
		timeDialog.setPositiveButton(btntxt, onClickListener);
		timeDialog.setNegativeButton(negtbtntxt, negtonClickListener);

		AlertDialog altertime = timeDialog.create();
		return altertime;
	}

}
