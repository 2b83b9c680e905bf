/*
 * Builds a paged message dialog: a title bar holding a hint text and a close button, over a
 * ScrollLayout that has one page per MessageInfo. getDialogView2 builds all the views and fills
 * the title array, size and readSet. Its page listener marks each page it reaches as read and
 * sends the page's caption through the handler, which writes it into tvHint. The close button and
 * each page's second button compare the list size with readSet. If any message is unread,
 * leaveUnreadMessage asks for confirmation before the list, readSet and currentPage are reset.
 */
package org.elderen.client;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selberen.ps.common.DensityUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewUtil {
	/**
	 * Receiver stored by setWindManListener; nothing shown here calls it.
	 */
	WindManagerListener listener;
	private Context con;
	private String[] title;
	/**
	 * View ids given to every page's buttons and to the close button. Each page is its own
	 * RelativeLayout, so the same ids can repeat across pages.
	 */
	private int button1_id=1;
	private int button2_id=2;
	private int imagecloseid=3;
	/**
	 * Caption shown in the title bar. It is created anew by each getDialogView2 call and later
	 * updated by the handler.
	 */
	TextView tvHint=null;
	int size=0;//page number
	/**
	 * Zero-based index of the page last reported by the page listener. It is reset to 0 whenever
	 * the dialog is closed.
	 */
	public int currentPage=0;
	/**
	 * Messages whose page has been shown. The unread count is list.size() minus this set's size.
	 * Adding the same object again does not grow the set.
	 */
	private Set<MessageInfo> readSet=new HashSet<MessageInfo>();
	int unReadcount=0;//un read message number 

	public ViewUtil(Context context) {
		 con=context;
	}
	public ViewUtil(Context context,WindowManager wm) {
		con=context;
	}
	
	/**
	 * Decodes an asset file into a drawable. If the asset cannot be opened, the stack trace is
	 * printed and a BitmapDrawable wrapping a null bitmap is returned instead of an exception.
	 */
	public Drawable getBackImage(String name){
		Bitmap bm=null;
		try {
			bm=BitmapFactory.decodeStream(con.getAssets().open(name));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable drawable=new BitmapDrawable(bm);
		return drawable;
	}
	public Drawable getBackImageFromDrable(int imgid){
		Drawable drawable=con.getResources().getDrawable(imgid);
		return drawable;
	}
	/**
	 * Returns an empty yellow layout; none of the arguments are read.
	 */
	public View getDialogView3(final ArrayList<MessageInfo> list,final Dialog messageDialog,int[] imagebgs){
		LinearLayout linearLayout=new LinearLayout(con);
		linearLayout.setBackgroundColor(Color.YELLOW);
		
		return linearLayout;
		
	}
	/**
	 * builds the paged message dialog UI
	 * @param list the message  list
	 * @param messageDialog the dialog 
	 * @param imagebgs the imagesource from user provided
	 * @return layMain return the ui
	 */
	public View getDialogView2(final ArrayList<MessageInfo> list,final Dialog messageDialog,int[] imagebgs){	
		 // tvHint is a field because the handler, not this method, changes its text after each
		 // page turn.
		 tvHint=new TextView(con);

		float scale=con.getResources().getDisplayMetrics().density;
		
		System.out.println("scale=="+scale);
		// At density 2.0 the factor is lowered to 1.5, so the title bar is shorter than full
		// scaling would make it. For example, a title image 40 px high gives a bar of 60 px
		// instead of 80 px. Other densities are used as they are.
		if(scale==2.0){
			scale=1.5f;
		}
		 // Precondition: list must not be empty, because title[0] and list.get(0) are read after
		 // the loop. imagebgs must have at least three entries.
		 size=list.size();
		 title=new String[size];
		
		final LinearLayout layoutMain=new LinearLayout(con);
		layoutMain.setOrientation(LinearLayout.VERTICAL);
		layoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		RelativeLayout lin_title=new RelativeLayout(con);
		Drawable able_title=null;
		
		// An entry of 0 in imagebgs means "use the built-in Android drawable". Indices 0, 1 and 2
		// pick the title, close-button and page backgrounds.
		if(imagebgs[0]==0){
			 able_title=getBackImageFromDrable(android.R.drawable.stat_notify_more);
		}
		else{
			 able_title=getBackImageFromDrable(imagebgs[0]);
		}
		lin_title.setBackgroundDrawable(able_title);
        lin_title.setGravity(Gravity.CLIP_VERTICAL);
        System.out.println("height---"+(int)(able_title.getIntrinsicHeight()*scale));
        lin_title.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(able_title.getIntrinsicHeight()*scale)));
	
		ImageButton imageClose=new ImageButton(con);
		imageClose.setId(imagecloseid);
        imageClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Computed on each click, so it reflects the pages viewed so far. For example,
				// with 4 messages of which only the first was shown, the count is 3 and the
				// confirmation dialog appears. With no unread messages, the list and read state
				// are cleared and the dialog closes at once.
				int unReadcount=list.size()-readSet.size();
				System.out.println("urReadCount--"+unReadcount);
				if(unReadcount>0){
					leaveUnreadMessage("","" +unReadcount, messageDialog,list);
				}
              else{
	        	  list.clear();
	        	  readSet.clear();
	        	  messageDialog.dismiss();
	        	  currentPage=0;
	          }
			}
		});
        Drawable able_image=null;
        if(imagebgs[1]==0){
        	 able_image=getBackImageFromDrable(android.R.drawable.ic_delete);
        }
        else{
        	 able_image=getBackImageFromDrable(imagebgs[1]);

        }
        imageClose.setBackgroundDrawable(able_image);
        // dip2px converts the image's intrinsic size; the results are only printed and do not size
        // the button, which uses wrap-content params.
        int imageWidth=DensityUtil.dip2px(con, able_image.getIntrinsicWidth());
        int imageHeight=DensityUtil.dip2px(con, able_image.getIntrinsicHeight());

       
        
        able_image.getIntrinsicWidth();
        able_image.getIntrinsicWidth();
        System.out.println("close -Width()=="+able_image.getIntrinsicWidth());
        System.out.println("close -height()=="+able_image.getIntrinsicHeight());
        System.out.println("imageWidth=="+imageWidth);
        System.out.println("imageHeight=="+imageHeight);
        RelativeLayout.LayoutParams param_image=MyLayoutParamss.getRelLayoutParams_WRAP();
        param_image.rightMargin=10;
        param_image.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param_image.addRule(RelativeLayout.CENTER_VERTICAL);
 
        tvHint.setTextSize(18);
      
        RelativeLayout.LayoutParams param_tvHint=MyLayoutParamss.getRelLayoutParams_WRAP();
        param_tvHint.leftMargin=10;
        param_tvHint.addRule(RelativeLayout.CENTER_VERTICAL);
        lin_title.addView(tvHint,param_tvHint); 
        lin_title.addView(imageClose, param_image);
        ScrollLayout launcher = new ScrollLayout(con);	 
        Drawable able_laun=null;
        if(imagebgs[2]==0){
        	able_laun=getBackImageFromDrable(android.R.drawable.editbox_background_normal);
        }
        else{
        able_laun=getBackImageFromDrable(imagebgs[2]);   
        }
         launcher.setBackgroundDrawable(able_laun);

          // Each iteration builds one page: a page/time row and scrollable content above a bottom
          // row of two buttons with a divider between them.
          for(int i=0;i<size;i++){
	 		final MessageInfo message=list.get(i);
	 		String btnEvent1=message.getBoxButton1E();
	 		message.getBoxButton2E();
			title[i]=message.getMcaption();
	 		RelativeLayout rea_main=new RelativeLayout(con);
	 		
	 		LinearLayout lin_message=new LinearLayout(con);
	 		// Ids 222 and 111 let the message block be placed ABOVE the button row (id 111), so
	 		// long content stops at the buttons instead of running under them.
	 		lin_message.setId(222);
	 		lin_message.setOrientation(LinearLayout.VERTICAL);
	 		RelativeLayout rel_pageTime=new RelativeLayout(con);
	 			 		
			ScrollView scrollView=new ScrollView(con);
			
	 		LinearLayout lin_btn=new LinearLayout(con);
	 		lin_btn.setId(111);
	 		lin_btn.setOrientation(LinearLayout.HORIZONTAL);
	 		
	 		
	 		final TextView tvPage=new TextView(con);
			TextView tvTime=new TextView(con);
   			TextView tvContent=new TextView(con);
   						 
   			final Button button1=new Button(con);
   			getBackImageFromDrable(android.R.drawable.btn_dropdown);
   			final Button button2=new Button(con);
   			ImageView imageView=new ImageView(con);
   			button1.setId(button1_id);
   			button2.setId(button2_id);
   			
	 		// btnEvent1 is captured per page, so each first button prints its own message's event
	 		// value.
	 		button1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("button1--"+btnEvent1);
				}
			});

	 		button2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same unread check as the close button. Here the count is passed followed by
					// a comma.
					int unReadcount=list.size()-readSet.size();
					System.out.println("urReadCount--"+unReadcount);
					if(unReadcount>0){
					leaveUnreadMessage("", unReadcount+",", messageDialog,list);
					}
					else{
						messageDialog.dismiss();
						list.clear();
						 readSet.clear();
						currentPage=0;
					}
				}
			});
	 		
	 		button1.setText(list.get(i).BoxButton1C);
	 		button1.setTextSize(18);
	 		System.out.println("button1--width"+button1.getWidth());
	 		button2.setText(list.get(i).BoxButton2C);
	 		button2.setTextSize(18);
	 		System.out.println("button2--width"+button2.getWidth());
	 		
	 		
	 		//show or hide the buttons as the message asks
	 		if(message.BoxButton1.equals("1")){
	 				button1.setVisibility(View.VISIBLE);
	 		}
	 		else if(message.BoxButton1.equals("0")){
	 			button1.setVisibility(View.GONE);
	 		}
	 		if(message.BoxButton2.equals("1")){
	 			button2.setVisibility(View.VISIBLE);
	 		}
	 		else if(message.BoxButton2.equals("0")){
	 			button2.setVisibility(View.GONE);
	 		}
	 		// The divider image only appears when both buttons are explicitly "1". Otherwise it is
	 		// removed so that a single button is not flanked by it.
	 		if(message.BoxButton1.equals("1")&&message.BoxButton2.equals("1")){
	 			imageView.setVisibility(View.VISIBLE);
	 		}
	 		else{
	 		imageView.setVisibility(View.GONE);
	 		}
	 		
	 		
	 		
	 		System.out.println("page number==="+i+""+1);
	 		// Shows a one-based position, e.g. the first of 5 messages reads "1/5".
	 		tvPage.setText(""+(i+1)+"/"+size);
	 		tvPage.setTextSize(16);
	 		
	 		
	 		String time=list.get(i).MCreateTime;
	 		// Cuts the creation time at the first dot, e.g. "12:30:45.0" becomes "12:30:45". A
	 		// value without a dot is shown unchanged; a null value would throw here.
	 		int index=time.indexOf(".");
	 		String Mytime=index>=0?time.substring(0, index):time;
	 		System.out.println(Mytime);
    		tvTime.setText(Mytime);
    		tvTime.setTextSize(16);	
    		
    	
    		tvContent.setTextColor(Color.rgb(36, 36, 37));
    		tvContent.setTextSize(18);
    		tvContent.setLineSpacing(5, (float) 1.1);
    		SpannableString ss=new SpannableString(list.get(i).Minfo);
    		// The bold and unit-scale spans cover the whole text, from 0 to its length.
    		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, list.get(i).Minfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		ss.setSpan(new ScaleXSpan(1f), 0, list.get(i).Minfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		tvContent.setText(ss);  		
    	 		
	 		RelativeLayout.LayoutParams paramrelMain=MyLayoutParamss.getRelLayoutParams_Full();
	 		
	 		RelativeLayout.LayoutParams param_linMeg=MyLayoutParamss.getRelLayoutParams_WRAP();

	 		
	 		RelativeLayout.LayoutParams paramMain=MyLayoutParamss.getRelLayoutParams_WRAP();
	 		
	 		
	 		RelativeLayout.LayoutParams paramPage=MyLayoutParamss.getRelLayoutParams_WRAP();
	 		

	 		RelativeLayout.LayoutParams paramTime=MyLayoutParamss.getRelLayoutParams_WRAP();

	 		RelativeLayout.LayoutParams param_linbtn=MyLayoutParamss.getRelLayoutParams_Full_Width();
	 		
	 		
	 		
	 		LinearLayout.LayoutParams paramScroll=MyLayoutParamss.getLinLayoutParams_WRAP();
			
			
			LinearLayout.LayoutParams param_btn1=MyLayoutParamss.getLinLayoutParams_WRAP();
			
			LinearLayout.LayoutParams param_btn2=MyLayoutParamss.getLinLayoutParams_WRAP();
			
			LinearLayout.LayoutParams param_btn3=MyLayoutParamss.getLinLayoutParams_Full_Height();
	 		
			// Equal weights make the two buttons share the row width evenly, with the divider
			// taking its own width between them.
			param_btn1.weight=1;
			param_btn2.weight=1;
	 		param_linbtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	 		
	 		
	 		paramPage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	 		paramPage.leftMargin=5;
	 		paramTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	 		paramTime.rightMargin=10;
	 		
	 		paramScroll.leftMargin=10;
	 		paramScroll.rightMargin=10;
	 		scrollView.setLayoutParams(paramScroll);
	 		scrollView.setFadingEdgeLength(0);
	 		rea_main.setLayoutParams(paramrelMain);
			scrollView.addView(tvContent);
			
			//lin_message
			param_linMeg.addRule(RelativeLayout.ABOVE, 111);
			param_linMeg.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lin_message.setLayoutParams(param_linMeg);
			
			rel_pageTime.setLayoutParams(paramMain);
			rel_pageTime.addView(tvPage,paramPage);
			rel_pageTime.addView(tvTime,paramTime);	
			
			lin_btn.addView(button1,param_btn1);
			lin_btn.addView(imageView, param_btn3);
			lin_btn.addView(button2,param_btn2);

			
			button1.setBackgroundResource(android.R.drawable.btn_dialog);
			button2.setBackgroundResource(android.R.drawable.btn_dialog);
			button1.setTextColor(Color.rgb(154, 182, 200));
			button2.setTextColor(Color.rgb(154, 182, 200));
			imageView.setBackgroundResource(android.R.drawable.editbox_background);

			lin_message.addView(rel_pageTime);
			lin_message.addView(scrollView);
			rea_main.addView(lin_message);
			rea_main.addView(lin_btn,param_linbtn);
			System.out.println("butotn1"+button1.getWidth());
			System.out.println("butotn2"+button2.getWidth());
			
			
			
	 		launcher.addView(rea_main);
	 	} 
        
        tvHint.setText(title[0]);
        tvHint.setTextColor(Color.WHITE);
        // The first page is visible without any page event, so its message is counted as read and
        // its caption shown up front.
        readSet.add(list.get(0));
         try {
              launcher.setPageListener(new ScrollLayout.PageListener() {
            			@Override
            			public void page(int page) {
            				String name;
            				System.out.println("currentPage==="+currentPage);
            				System.out.println("page---"+page);
            				// The listener treats page as one-based; a value beyond size is
            				// clamped to the last page. For example, with size 3, page 2 selects
            				// title[1] and currentPage 1, while page 5 selects title[2] and
            				// currentPage 2.
            				if(page>size){
            					name=title[size-1];
            					currentPage=size-1;
            				}
            					else{
            				name=title[page-1];
            				currentPage=page-1;
            					}
            				readSet.add(list.get(currentPage));
            				System.out.println(""+readSet.size());
            				System.out.println(" name---"+name);
                              // The caption reaches tvHint through the handler rather than being
                              // set here directly, so the view update runs on the handler's
                              // thread.
                              android.os.Message msg = new android.os.Message();
                              msg.what = 1;  
                              msg.obj = name;                  
                              handler.sendMessage(msg);
            		}
            		});
         }  
         catch (Exception e) {
             e.printStackTrace();
            }
        
  	 layoutMain.addView(lin_title);
  	 layoutMain.addView(launcher);
  	 return layoutMain;
     }

	    /**
	     * Created during construction, so it is bound to the Looper of the thread that builds this
	     * ViewUtil. It ignores msg.what and treats obj as the caption text.
	     */
	    Handler handler = new Handler()  
        {  
          @Override  
          public void handleMessage(android.os.Message msg1)   
          {  
            super.handleMessage(msg1);  
            
            String res=(String)msg1.obj;
            System.out.println("name=="+res);
           tvHint.setText(res);
          }  
        };  
  
       public static interface  WindManagerListener{
    	  public void closeView(WindowManager wm);
		};
        public void setWindManListener(WindManagerListener windListener){
        	listener=windListener;
        }
       
        /**
         * leave unread message
         * @param title 
         * @param message
         * @param msDialog
         * @param list
         */
	public void leaveUnreadMessage(String title,String message,final Dialog msDialog,final ArrayList<MessageInfo>list)
	  {
		  // TYPE_SYSTEM_ALERT lets this confirmation show as a system window above other windows,
		  // not tied to an activity.
		  AlertDialog dialog=new AlertDialog.Builder(con)		  
		  .setTitle(title)
		  .setMessage(message)
		  .setPositiveButton("", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming closes both dialogs and resets the shared state, so the next
				// getDialogView2 call starts from page 0 with nothing marked read.
				dialog.dismiss();
				msDialog.dismiss();
				list.clear();
				readSet.clear();
				currentPage=0;
			}
		})
		.setNegativeButton("", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining closes only the confirmation, leaving the message dialog and its read
				// state as they were.
				dialog.dismiss();
			}
		})
		  
		  
		  .create();
		  dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		  dialog.show();	
	  }	

	/**
	 * handle  the action 
	 * 
	 */
	private void  HandleMessageCase(String Mevent,MessageInfo info){
		System.out.println("HandleMessageCase--");
		// Dispatches on the event name and reads one key from the message's JSON extra info.
		// Malformed JSON or a missing key only prints a stack trace. Unknown event names do
		// nothing.
		if(Mevent.equals("Function_SetUp")){
			System.out.println("app up--");
			System.out.println("");
			try {
				JSONObject  m=new JSONObject(info.getOtherInfo());
				String fid=m.getString("ShowDesktop");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		else if(Mevent.equals("APK_SetUp")){
			System.out.println("apk up--");
			try {
				JSONObject  m=new JSONObject(info.getOtherInfo());
				String fid=m.getString("");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if(Mevent.equals("Function_Delete")){			
			System.out.println("Function_Delete--");
			try {
				JSONObject  m=new JSONObject(info.getOtherInfo());
				String fid=m.getString("FId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if(Mevent.equals("APK_Delete")){			
			System.out.println("APK_Delete--");
		}
		else if(Mevent.equals("OpenWorkList")){			
			System.out.println("open  work");
			try {
				JSONObject  m=new JSONObject(info.getOtherInfo());
				String workid=m.getString("workId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}					
	}
}
