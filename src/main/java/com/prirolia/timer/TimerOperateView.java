/*
 * Builds a timer editing screen inside a given container, with an hour wheel, a minute wheel and
 * on/off buttons whose labels depend on the device type. show() inflates the views, sets the
 * labels, and fills the wheels. A new timer starts from the clock time. An existing timer starts
 * from its TimerInfo. Each wheel change or button tap re-reads the wheels, converts the time
 * through Utils.getTimeZone, and reports (isOn, hour, minute) to the TimerListener. Call show()
 * before hiddenHead, setOn, setOff or CallBackData, because they use views that show() assigns.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Utils;

import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 定时控制界面
 */
public class TimerOperateView implements View.OnClickListener
{
    Context context;
    View view;

    LinearLayout ll_timer_switch_bg;
    LinearLayout layout_switch;
    LinearLayout layout_root;
    TextView timer_on;

    TextView timer_off;
    WheelView minuteView, secondView, wheel_1, wheel_2, wheel_3, wheel_4;
    public TimerListener timerListener;
    /**
     * Wheel labels: 24 entries for minuteView (hours 00–23) and 60 for secondView (minutes 00–59),
     * filled in setWheelView.
     */
    String[] minuteStr = new String[24];
    String[] secondStr = new String[60];

    boolean isNew = false; // 是否为新建的TIMER
    /**
     * Sent with every callback and set by setOn and setOff; show() forces it true for display-only
     * types.
     */
    boolean isOn = false; // ON or OFF
    boolean isMultiplex = false; // 是否为多路复用
    int type = 0; // 设备的类型
    /**
     * After show(), hour and minute hold the values converted in CallBackData, not the raw wheel
     * positions.
     */
    int hour = 0;
    int minute = 0;
    /**
     * Captured once at construction, so a new timer defaults to the time this object was created,
     * not the time show() runs.
     */
    Calendar calendar = Calendar.getInstance();
    TimerInfo timerInfo;
    
    

    /**
     * 此页面的构造方法
     * @param context 上下文
     * @param root 父类的容器
     * @param type 设备的类型
     * @param isNew 是否为新建的
     * @param isMultiplex 是否为多路复用
     * @param timerInfo 信息的对象
     * @param timerListener 时间和开关状态的回调
     */
    public TimerOperateView(Context context, LinearLayout root, int type, boolean isNew, boolean isMultiplex, TimerInfo timerInfo, TimerListener timerListener)
    {
        this.context = context;
        this.layout_root = root;
        this.type = type;
        this.isNew = isNew;
        this.isMultiplex = isMultiplex;
        this.timerInfo = timerInfo;
        this.timerListener = timerListener;
    }

    /**
     * Show定时View内容
     */
    public void show()
    {
        // Inflated with no parent; it is attached to layout_root only after the labels and the
        // switch bar are set below.
        view = LayoutInflater.from(context).inflate(R.layout.view_operate_timer, null);
        ll_timer_switch_bg = (LinearLayout) view.findViewById(R.id.ll_timer_switch_bg);
        layout_switch = (LinearLayout) view.findViewById(R.id.layout_switch);
        minuteView = (WheelView) view.findViewById(R.id.id_minute);
        secondView = (WheelView) view.findViewById(R.id.id_second);
        wheel_1 = (WheelView) view.findViewById(R.id.id_1);
        wheel_2 = (WheelView) view.findViewById(R.id.id_2);
        wheel_3 = (WheelView) view.findViewById(R.id.id_3);
        wheel_4 = (WheelView) view.findViewById(R.id.id_4);
        timer_on = (TextView) view.findViewById(R.id.timer_on);
        timer_off = (TextView) view.findViewById(R.id.timer_off);

        timer_on.setOnClickListener(this);
        timer_off.setOnClickListener(this);

        // Changing listeners fire while the wheel scrolls, so the callback can run many times in
        // one gesture; the equality check drops changes that move nothing.
        minuteView.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                if (oldValue != newValue)
                {
                    CallBackData();
                    timerListener.CallBack(isOn, hour, minute);
                }
            }
        });

        secondView.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                if (oldValue != newValue)
                {
                    CallBackData();
                    timerListener.CallBack(isOn, hour, minute);
                }
            }
        });
        
        // 动态设置ON 和 Off 的文字
        String str_on = null;
        String str_off = null;
        // Types 16 and 28 get their own label pairs. In the hidden-switch branch both labels stay
        // null, which TextView shows as empty text.
        if (type == 16)
        {
            str_on = context.getResources().getString(R.string.timed_on);
            str_off = context.getResources().getString(R.string.timed_combination);
        }
        else if (type == 28)
        {
            str_on = context.getResources().getString(R.string.timed_rise);
            str_off = context.getResources().getString(R.string.timed_drop);
        }
        else if (type == 30 || type == 6 || type == 11 || type == 12 || type == 39)
        { // 只显示定时时间，不可切换开关
            // Display-only types always report on. The off button is INVISIBLE, not GONE, so it
            // still takes its layout space.
            isOn = true;
            str_on = context.getResources().getString(R.string.timer_time);
            ll_timer_switch_bg.setBackgroundResource(R.drawable.img_timerrepeat_bg);
            timer_on.setEnabled(false);
            timer_off.setVisibility(View.INVISIBLE);
            timer_off.setEnabled(false);
        }
        else if ((type == 1 && isMultiplex) || (type == 2 && isMultiplex) || (type == 3 && isMultiplex)
                || (type == 40)) // 隐藏开关栏
        {
            layout_switch.setVisibility(View.GONE);
            ll_timer_switch_bg.setBackgroundResource(R.drawable.img_timerrepeat_bg);
        }
        else
        {
            str_on = context.getResources().getString(R.string.timed_on);
            str_off = context.getResources().getString(R.string.timed_off);
        }
        timer_on.setText(str_on);
        timer_off.setText(str_off);

        layout_root.addView(view);

        if (isNew)
        { // 新建一个定时的处理
            // New timer: for example, 14:05 on the clock puts the wheels at indices 14 and 5.
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            // Type 30 already has isOn true from the branch above. Skipping setOn keeps the repeat
            // background instead of swapping in the open background.
            if (type != 30) // 默认都是ON的
            {
                setOn();
            }

        }
        else
        { // 修改定时的处理

            // Returns before setWheelView, so with missing info the wheels get no adapters and the
            // listener is not called.
            if (timerInfo == null || timerInfo.getCtrlinfo() == null)
            {
                return;
            }

            // The stored schedule time is converted with the getTimeZone flag true before display;
            // CallBackData applies the false flag to the wheel values.
            hour = timerInfo.getSchedinfo().getHour();
            minute = timerInfo.getSchedinfo().getMinute();

            Date date = Utils.getTimeZone(hour, minute, true);
            hour = date.getHours();
            minute = date.getMinutes();

            // The case is chosen by the control info's own type, not the type field; only the
            // default branch also checks the type field.
            switch (timerInfo.getCtrlinfo().getType())
            {
                case 16:
                    // Index 0 on selects on and index 1 on selects off; if neither is on, the
                    // state is left as it was. When index 0 is off, at least two entries must
                    // exist.
                    if (timerInfo.getCtrlinfo().getPower().get(0).isOn())
                    {
                        setOn();
                    }
                    else if (timerInfo.getCtrlinfo().getPower().get(1).isOn())
                    {
                        setOff();
                    }
                    break;
                case 23:
                    // The cast expects a TranDevice here. Devdata characters 12–13 equal to "80"
                    // select on; any other value selects off.
                    TranDevice cb = (TranDevice) timerInfo.getCtrlinfo();

                    if (cb.getDevdata().substring(12, 14).equals("80"))
                    {
                        setOn();
                    }
                    else
                    {
                        setOff();
                    }
                    break;
                case 20:
                    TranDevice socket_cb = (TranDevice) timerInfo.getCtrlinfo();

                    // Devdata characters 10–11 equal to "A1" select on; any other value selects
                    // off.
                    if (socket_cb.getDevdata().substring(10, 12).equals("A1"))
                    {
                        setOn();
                    }
                    else
                    {
                        setOff();
                    }

                    break;

                case 28:
                    TranDevice device = (TranDevice) timerInfo.getCtrlinfo();

                    // 状态字节的高两位决定开关
                    StringBuffer str_state = new StringBuffer(Tool_TypeTranslated.hexString2binaryString(device.getDevdata().substring(10, 12)));

                    // A leading "01" selects on and "10" selects off; other bit pairs leave the
                    // state unchanged.
                    if (str_state.substring(0, 2).equals("01"))
                    {
                        setOn();
                    }
                    else if (str_state.substring(0, 2).equals("10"))
                    {
                        setOff();
                    }

                    break;

                default:

                    // Types 6, 11, 12 and 39 always show on, whatever the stored power flag is.
                    if (timerInfo.getCtrlinfo().isPower() || type == 6 || type == 11 || type == 12 || type == 39)
                    {
                        setOn();
                    }
                    else
                    {
                        setOff();
                    }

                    break;
            }
        }

        // Positions the wheels, then reads them back through CallBackData so the first callback
        // already carries converted values.
        setWheelView(hour, minute);
        CallBackData();
        timerListener.CallBack(isOn, hour, minute);
    }
    
    /**
     * 隐藏开关栏
     */
    public void hiddenHead()
    {
        // Works only after show(), which assigns layout_switch.
        layout_switch.setVisibility(View.GONE);
    }
    
    /**
     * 设置 WheelView 的内容
     * @param hour 时
     * @param minute 分
     */
    private void setWheelView(int hour, int minute)
    {
        // Pads to two digits: 7 becomes "07" and 15 stays "15". The arrays are refilled with the
        // same contents on every call.
        for (int i = 0; i < minuteStr.length; i++)
        {
            minuteStr[i] = i < 10 ? "0" + i : i + "";
        }

        for (int i = 0; i < secondStr.length; i++)
        {
            secondStr[i] = i < 10 ? "0" + i : i + "";
        }

        minuteView.setViewAdapter(new ArrayWheelAdapter<String>(context, minuteStr));
        secondView.setViewAdapter(new ArrayWheelAdapter<String>(context, secondStr));
        // wheel_1 to wheel_4 each get a single empty entry, so they show blank rows beside the
        // time wheels.
        wheel_1.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[] { "" }));
        wheel_2.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[] { "" }));
        wheel_3.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[] { "" }));
        wheel_4.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[] { "" }));

        // 都显示6个
        minuteView.setVisibleItems(6);
        secondView.setVisibleItems(6);
        wheel_1.setVisibleItems(6);
        wheel_2.setVisibleItems(6);
        wheel_3.setVisibleItems(6);
        wheel_4.setVisibleItems(6);

        // Cyclic, so scrolling past 23 or 59 wraps back to 00.
        minuteView.setCyclic(true);
        secondView.setCyclic(true);

        // The index equals the value because entry i is the number i.
        minuteView.setCurrentItem(hour);
        secondView.setCurrentItem(minute);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // A tap also re-reads the wheels, so the callback pairs the new state with the current
            // converted time.
            case R.id.timer_on:
                setOn();
                CallBackData();
                timerListener.CallBack(isOn, hour, minute);
                break;
            case R.id.timer_off:
                setOff();
                CallBackData();
                timerListener.CallBack(isOn, hour, minute);
                break;
        }
    }

    /**
     * CallBack
     */
    public void CallBackData()
    {
        // 分、时
        minute = secondView.getCurrentItem();
        // secondView supplies the minute and minuteView the hour. Both fields are reloaded from
        // the wheels on each call, so repeated calls never apply the conversion twice.
        hour = minuteView.getCurrentItem();

        // 需要根据当前时区，进行时间的转换
        Date date = Utils.getTimeZone(hour, minute, false);
        hour = date.getHours();
        minute = date.getMinutes();
    }

    /**
     * 设置 On
     */
    public void setOn()
    {
        // Keeps isOn, the button selection and the background in step; setOff mirrors this.
        isOn = true;
        timer_on.setSelected(true);
        timer_off.setSelected(false);

        ll_timer_switch_bg.setBackgroundResource(R.drawable.img_timeropen_bg);
    }

    /**
     * 设置 Off
     */
    public void setOff()
    {
        isOn = false;
        timer_on.setSelected(false);
        timer_off.setSelected(true);

        ll_timer_switch_bg.setBackgroundResource(R.drawable.img_timerclose_bg);
    }

    /**
     * Receives every state or time change; hour and minute are the values after the
     * Utils.getTimeZone conversion in CallBackData.
     */
    public interface TimerListener
    {
        void CallBack(boolean isOn, int hour, int minute);
    }

}
