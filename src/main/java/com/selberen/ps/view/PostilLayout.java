/*
 * Builds an annotation screen over a drawing: a PaintView, given the source image path, sits in a
 * scrollable layer together with text boxes that the user drops by touching, and a toolbar of
 * buttons floats at the top right. The toolbar listeners change the shape through PaintView, and
 * the colour and stroke width through the object MyPaint.getPaint() returns. They can also wipe
 * the layer, or capture it to a PNG under savePath and report the outcome to a SaveListener. The
 * field editText tracks the text box created or focused last, and the touch, focus, save and key
 * handlers all share it. The host context must be an Activity, because construction reads the
 * display size through it.
 */
package com.selberen.ps.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.SolraLor.ps.R;
import com.lorritra.CanvasLayout;
import com.lorritra.ColorPickerDialog;
import com.lorritra.ImageEditTextView;
import com.lorritra.MyScrollView;
import com.lorritra.PaintView;
import com.lorritra.tools.MyPaint;
import com.bradavo.shapes.ChoseShapes;
import com.bradavo.shapes.OnDraw;
import com.bradavo.shapes.ShapesId;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PostilLayout extends RelativeLayout {
    private ImageEditTextView editText;
    private Button redoButton;
    private Button saveButton;
    private Button shapeButton;
    private Button penColorButton;
    private Button toPreButton;
    private Button hidedrawbutton;
    /**
     * Each text box created by a touch is appended here, and the clear button walks this list to
     * take the boxes off the layer.
     */
    private List<EditText> data = new ArrayList<EditText>();
    private PaintView paintView;
    private RelativeLayout relativeLayout;
    private LinearLayout layout_2;
    private MyScrollView scrollView;
    private DisplayMetrics dm;
    private String srcPath;
    private  String savePath;
    private Context context;
    private CanvasLayout canvasLayout;
    private AlertDialog.Builder builder ;

    private LinearLayout PaitViewlayout;
    /**
     * True while the five tool buttons are hidden; the hidedraw button flips it.
     */
    boolean hideTools;

    /**
     * From XML there is no source image or save folder (both null).
     */
    public PostilLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }


    /**
     * srcPath goes to the PaintView built in initViews, and savePath is the folder the save button
     * writes into; both are assigned before initViews runs so that it sees them.
     */
    public PostilLayout(Context context, String srcPath, String savePath) {
        super(context);
        this.srcPath = srcPath;
        this.savePath=savePath;
        this.context = context;
        initViews();
    }


    /**
     * 获取View
     *
     * @param resouce
     * @return
     */
    public View getView(int resouce) {
        // Inflating with a null parent drops the root's XML layout params, so callers supply their
        // own when adding the view.
        View view = LayoutInflater.from(context).inflate(resouce, null);
        return view;
    }


    private void initViews() {
        //这是标注工具栏的layout
        layout_2 = (LinearLayout) getView(R.layout.layout_handwritten_signature);
        // The view tree is this layout, then PaitViewlayout at full size, then scrollView, then
        // relativeLayout, which holds paintView and the text boxes. The toolbar layout_2 is a
        // sibling of PaitViewlayout, so it stays out of the saved capture.
        scrollView=new MyScrollView(context);

        PaitViewlayout=new LinearLayout(context);
        relativeLayout = new RelativeLayout(context);
        paintView = new PaintView(context, srcPath);
        saveButton = (Button) layout_2.findViewById(R.id.saveButton);
        redoButton = (Button) layout_2.findViewById(R.id.redoButton);
        shapeButton = (Button) layout_2.findViewById(R.id.shapeButton);
        penColorButton = (Button) layout_2.findViewById(R.id.penColorButton);
        toPreButton = (Button) layout_2.findViewById(R.id.toPreButton);
        hidedrawbutton= (Button) layout_2.findViewById(R.id.hidedraw);
        // The hidedraw button itself stays visible, so the user can always bring the other five
        // back.
        hidedrawbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!hideTools) {
                    saveButton.setVisibility(GONE);
                    redoButton.setVisibility(GONE);
                    shapeButton.setVisibility(GONE);
                    penColorButton.setVisibility(GONE);
                    toPreButton.setVisibility(GONE);
                    hideTools=true;
                }
                else
                {
                    saveButton.setVisibility(VISIBLE);
                    redoButton.setVisibility(VISIBLE);
                    shapeButton.setVisibility(VISIBLE);
                    penColorButton.setVisibility(VISIBLE);
                    toPreButton.setVisibility(VISIBLE);
                    hideTools=false;

                }
            }
        });



        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(PaitViewlayout, layoutParams);
        RelativeLayout.LayoutParams buttomlayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttomlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The toolbar is added after PaitViewlayout, so it is drawn above the drawing and pinned
        // to the right edge.
        addView(layout_2,buttomlayoutParams);

        RelativeLayout.LayoutParams ablayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        PaitViewlayout.addView(scrollView,ablayoutParams);

        scrollView.addView(relativeLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // The cast requires the context to be an Activity. The metrics give the PaintView a height
        // equal to the display height in pixels, for example 1920 on a 1080×1920 screen.
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        //添加painView
        relativeLayout.addView(paintView, FrameLayout.LayoutParams.MATCH_PARENT, dm.heightPixels);

        //----------------------------进入标注输入模式,点击屏幕创建edittext---------------

        relativeLayout.setOnTouchListener(PaitViewlayoutTouchListener);


        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        shapeButton.setOnClickListener(shapeButtonListener);
        penColorButton.setOnClickListener(penColorButtonListener);
        toPreButton.setOnClickListener(toPreButtonListener);
        redoButton.setOnClickListener(redoButtonListener);
        saveButton.setOnClickListener(saveButtonListener);

    }


    /**
     * 事件传递
     */
    SaveListener saveListener;

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }


    public interface SaveListener {
        void tosave(int status, Object path);
    }

    /**
     * 根据时间命名
     *
     * @return
     */
    public static String getCurrentTime() {

        // The 14-digit pattern runs from year to second, so two saves within one second get the
        // same name and the later file overwrites the earlier one.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        return time;


    }

    //切换手写模式的监听事件
    OnClickListener changeModeButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only while paintView.changeMod is true. It swaps the toolbar for a full-size
            // CanvasLayout holding a button wired to changeToDrawListener, lets the scroll view
            // scroll, and turns changeMod off, so a second press does nothing until that button
            // resets it.
            if (paintView.changeMod) {
                canvasLayout = new CanvasLayout(context);
                Button button = new Button(context);
                button.setText("切换");
                button.setOnClickListener(changeToDrawListener);
                paintView.changeMod = false;
                scrollView.canScroll = true;
                Toast.makeText(context, "已经切换到输入模式", Toast.LENGTH_SHORT).show();
                RelativeLayout.LayoutParams buttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                canvasLayout.bottomcontentleftlayout.addView(button, buttonparams);
                removeView(layout_2);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                addView(canvasLayout, params);
            }

        }
    };
    OnClickListener mychangeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Performs the same swap back as changeToDrawListener, but leaves the scroll setting
            // and the text box's focus as they are.
            removeView(canvasLayout);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(layout_2, params);
            paintView.changeMod = true;
        }
    };
    OnClickListener changeToDrawListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reverses changeModeButtonListener: the toolbar returns, changeMod is set again, the
            // scroll view is locked, and the current text box stops taking focus.
            removeView(canvasLayout);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(layout_2, params);
            paintView.changeMod = true;
            scrollView.canScroll = false;

            if(editText!=null)
            {
                editText.setFocusable(false);
            }
        }
    };


    /**
     * 控件的事件监听
     */
    //形状设置的监听
    OnClickListener shapeButtonListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            showChoseshape();
        }

        private void showChoseshape() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("选择图形");
            // Item 0 is preselected. A choice closes the dialog only when ChoseShapes returns a
            // drawer for that index; otherwise the dialog stays open.
            builder.setSingleChoiceItems(ShapesId.Ids, 0, new AlertDialog.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    ChoseShapes shape = new ChoseShapes();
                    OnDraw drawer = shape.choseShapesToDraw(which);
                    if (drawer != null) {
                        paintView.setOnDraw(drawer);
                        dialog.dismiss();
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };
    //颜色设置的监听
    OnClickListener penColorButtonListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker opens on the current paint colour, and each colour it reports is written
            // straight onto the object MyPaint.getPaint() returns.
            new ColorPickerDialog(context, new ColorPickerDialog.OnColorChangedListener() {

                public void colorChanged(int color) {
                    MyPaint pent = MyPaint.getPaint();
                    pent.setColor(color);

                }
            }, MyPaint.getPaint().getColor(), "选择颜色").show();
        }
    };
    //画笔宽度设置的监听
    OnClickListener toPreButtonListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            showWidthSeekBar();
        }
    };

    //撤销操作
    OnClickListener redoButtonListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // removeViewInLayout skips the layout request, so invalidate follows. clearScreen then
            // wipes the strokes, so both the text boxes and the drawing go.
            for (int i = 0; i < data.size(); i++) {
                relativeLayout.removeViewInLayout(data.get(i));
            }
            relativeLayout.invalidate();
            paintView.clearScreen();
        }
    };

    //保存操作
    OnClickListener saveButtonListener = new OnClickListener() {
        //思路是在程序中截屏
        @Override
        public void onClick(View view) {


            // Making the box unfocusable drops its focus first, which lets focusChangeListener
            // remove it if it is still empty before the capture.
            if(editText!=null)
            {
                editText.setFocusable(false);
            }

            // The capture is PaitViewlayout's drawing cache: everything in the scroll layer as
            // currently laid out, without the toolbar.
            PaitViewlayout.setDrawingCacheEnabled(true);
            PaitViewlayout.invalidate();
            PaitViewlayout.buildDrawingCache();//启用DrawingCache并创建位图
            Bitmap bitmap =PaitViewlayout.getDrawingCache(); //获取DrawingCache得到的位图
            try {
                // For example, savePath "/x/notes" gives /x/notes/ followed by 14 digits and .png;
                // any missing parent folders are created first.
                String path=savePath + File.separator + getCurrentTime()+".png";
                File savefile = new File(path);
                if(!savefile.exists())
                {
                    if(!savefile.getParentFile().exists())
                    savefile.getParentFile().mkdirs();
                    savefile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(path);
                if (fos != null) {
                    // PNG is lossless, so the quality value 90 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();

                }
                // Status 1 carries the absolute path, while both catch branches report status 0
                // with a null path.
                if (saveListener != null) {
                    saveListener.tosave(1, savefile.getAbsolutePath());
                }
            } catch (FileNotFoundException e) {
                if (saveListener != null) {
                    saveListener.tosave(0, null);
                }
                e.printStackTrace();
            } catch (IOException e) {
                if (saveListener != null) {
                    saveListener.tosave(0, null);
                }
                e.printStackTrace();
            }

        }
    };

    OnTouchListener PaitViewlayoutTouchListener =new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Each touch event that reaches the layer creates a new transparent text box whose
            // margins come from the event coordinates, so its top-left corner lands at the touch
            // point; requesting focus then makes it current.
            editText = new ImageEditTextView(context);
            editText.setOnFocusChangeListener(focusChangeListener);
            editText.setBackgroundColor(Color.parseColor("#00000000"));
            editText.setFocusable(true);
            editText.requestFocus();
            //获取手点击屏幕的位置坐标
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (event.getY());
            layoutParams.leftMargin = (int) (event.getX());
            relativeLayout.addView(editText, layoutParams);
            data.add(editText);
            // Returning false leaves the event unconsumed.
            return false;
        }
    };


    OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus makes the box current here, and in canvasLayout when one exists.
            // Losing focus with no text removes the box from the layer, so stray taps leave
            // nothing behind.
            if (hasFocus) {
                if (canvasLayout != null) {
                    canvasLayout.editText = (ImageEditTextView) v;
                }
                editText = (ImageEditTextView) v;
                Log.e("ok", "ok");
            } else {
                Log.e("no", "no");
                if (((ImageEditTextView) v).getText().length() < 1)
                    relativeLayout.removeView(v);
            }
        }
    };

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private boolean isDel = false;
    private boolean isEnt = false;
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            Log.e("key", keyCode + "");
            // onKey sees both the down and the up event of a key. isDel makes the first DEL event
            // a no-op and the second call editImageDelete, so one press deletes one character.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (isDel == false) {
                    Log.e("key", keyCode + "");
                    isDel = true;
                    return true;
                } else {
                    editImageDelete();
                    isDel = false;
                }
            }
            // ENTER follows the same pattern with isEnt, inserting a newline at the cursor on
            // every second event. The final return true consumes every key.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (isEnt == false) {
                    Log.e("key", keyCode + "");
                    isEnt = true;
                } else {
                    int position = editText.getSelectionEnd();
                    editText.getText().insert(position, "\n");
                    isEnt = false;
                }
            }
            return true;
        }
    };

    private void showWidthSeekBar() {
        builder = new AlertDialog.Builder(context);
        final AlertDialog dialog=builder.create();
        dialog.setTitle(MyPaint.getPaint().getStrokeWidth() + " pixar");
        SeekBar sb = new SeekBar(context);
        // The bar runs from 0 to 20 and starts at the current width truncated, so 7.5 shows as 7.
        // The progress is set before the listener is attached, so opening the dialog changes
        // nothing.
        sb.setMax(20);
        sb.setProgress((int) MyPaint.getPaint().getStrokeWidth());
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekbar) {
            }

            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromuser) {
                // Each move writes the width straight to the paint and shows it in the title; for
                // example, progress 12 titles the dialog "12.0 pixar".
                MyPaint.getPaint().setStrokeWidth(progress);
                dialog.setTitle(MyPaint.getPaint().getStrokeWidth() + " pixar");
            }
        });
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        dialog.setView(sb);
        dialog.show();
    }

    /**
     * Removes the one character before the cursor and keeps the rest. Example: "abcd" with the
     * cursor at 3 becomes "abd" with the cursor at 2. A cursor at 0 or -1 clears everything.
     */
    private void editImageDelete() {
        Editable editable = editText.getText();
        int end = editText.getSelectionEnd();
        Log.e("tag", end + "");
        if (end == 1) {
            editable.delete(0, 1);
        } else if (end <= 0) {
            editText.setText("");
        } else {
            // The prefix is only logged; the deletion removes the single character at end - 1.
            CharSequence sequence = editable.subSequence(0, end - 1);
            Log.e("sequence", sequence.toString());
            editable.delete(end - 1, end);
            editText.setSelection(end - 1);
        }
    }

    /**
     * Applies the same deletion rules as editImageDelete() to the given box instead of the current
     * one.
     */
    private void editImageDelete(ImageEditTextView editText) {
        Editable editable = editText.getText();
        int end = editText.getSelectionEnd();
        Log.e("tag", end + "");
        if (end == 1) {
            editable.delete(0, 1);
        } else if (end <= 0) {
            editText.setText("");
        } else {
            CharSequence sequence = editable.subSequence(0, end - 1);
            Log.e("sequence", sequence.toString());
            editable.delete(end - 1, end);
            editText.setSelection(end - 1);
        }
    }
}
