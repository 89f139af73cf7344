/*
 * Builds one row of a settings list from XML attributes, choosing a layout by mode: 0 gives a
 * title-only header, 1 a row with a switch, 2 a row with a data text and a right-hand image. The
 * constructor reads the attributes, initUI inflates the layout into this LinearLayout, and
 * initView looks up the child views and applies visibility, the divider and the initial texts. The
 * setters and getters then work on the views and cached strings that apply to the chosen mode.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.system.R;

public class FloorHeatSetItemView extends LinearLayout {

    private Context context;

    private View view, line;
    private TextView txt_title,txt_data;
    private WiperSwitch sw;
    private ImageView img_right;

    private String itemTitleText, itemDataText;
    private int mode;
    private boolean isHiddenLine;

    public FloorHeatSetItemView(Context context) {
        this(context, null);
    }

    public FloorHeatSetItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attributes by raw index into the FloorHeatSetItemView styleable: 2 title, 1 data text, 3
        // mode (default 0), 0 hides the divider (default false).
        TypedArray layout = context.obtainStyledAttributes(attrs, R.styleable.FloorHeatSetItemView);
        itemTitleText = layout.getString(2);
        itemDataText = layout.getString(1);
        mode = layout.getInt(3, 0);
        isHiddenLine = layout.getBoolean(0, false);
        layout.recycle();

        initUI();
    }

    private void initUI() {

        switch (mode){

            case 0:
                // Inflating with this as root attaches the layout to this view and returns this,
                // so later lookups search the inflated children. Mode values other than 0, 1 and 2
                // inflate nothing.
                view = View.inflate(context, R.layout.view_floorheat_set_title,this);
                break;

            case 1:
            case 2:
                view = View.inflate(context, R.layout.view_floorheat_set_item,this);
                break;

        }

        initView();
    }

    private void initView() {
        // Fields are cleared first so a widget the mode's layout lacks stays null; in mode 0 only
        // txt_title is looked up.
        txt_title = null;
        txt_data = null;
        sw = null;
        img_right = null;
        line = null;

        switch (mode){

            case 0:
                txt_title = (TextView) view.findViewById(R.id.txt_title);
                break;

            case 1:
            case 2:
                txt_title = (TextView) view.findViewById(R.id.txt_title);
                txt_data = (TextView) view.findViewById(R.id.txt_data);
                sw = (WiperSwitch) view.findViewById(R.id.sw);
                img_right = (ImageView) view.findViewById(R.id.img_right);
                line = view.findViewById(R.id.line);

                // Both item modes share one layout; mode picks between the switch and the data
                // text with its arrow image.
                if (mode == 1){
                    sw.setVisibility(VISIBLE);
                    txt_data.setVisibility(GONE);
                    img_right.setVisibility(GONE);
                }else if (mode == 2){
                    sw.setVisibility(GONE);
                    txt_data.setVisibility(VISIBLE);
                    img_right.setVisibility(VISIBLE);

                    if (itemDataText != null){
                        txt_data.setText(itemDataText);
                    }
                }

                if (isHiddenLine){
                    line.setVisibility(GONE);
                }else {
                    line.setVisibility(VISIBLE);
                }
                break;
        }

        if (itemTitleText != null){
            txt_title.setText(itemTitleText);
        }

    }

    public WiperSwitch getSwitch(){
        // The switch exists in mode 2 too, hidden, but it is handed out only in mode 1.
        return mode == 1 ? sw : null;
    }

    public void setItemTitleText(String str){
        itemTitleText = str;
        // Keeps the cached title in step with the view so getItemTitleText reflects the last call.
        txt_title.setText(str);
    }

    public void setItemDataText(String str){
        // Outside mode 2 the call does nothing, so the cached text changes only where a data view
        // is shown.
        if (mode == 2){
            itemDataText = str;
            txt_data.setText(str);
        }
    }

    public String getItemTitleText(){
        return itemTitleText;
    }

    public String getItemDataText(){
        // This returns the XML value or the text last passed to setItemDataText.
        return mode == 2 ? itemDataText : null;
    }

}
