/*
 * Handles battery broadcasts by computing the charge percentage and the temperature from the
 * intent extras. Both values are saved as strings under the keys mobile_battery and
 * mobile_temperature in the private "BatteryTemp" preferences, through
 * CTIMSISharedpreferencesCache.
 */
package com.seldezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TempBatteryReceiver extends BroadcastReceiver {
	CTIMSISharedpreferencesCache ctshare;
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.w("电池更新", "电池更新");
    	ctshare = new CTIMSISharedpreferencesCache(context,"BatteryTemp",Context.MODE_PRIVATE);
            
            // 获取当前电量
            int level = intent.getExtras().getInt("level");
            // 获得手机总电量
            int scale = intent.getExtras().getInt("scale");
            if (scale <= 0) {
                return;
            }
            // Integer arithmetic truncates: level 57 of scale 100 gives 57, and level 3 of scale 7
            // gives 300/7 = 42. The scale check above prevents division by zero.
            int mobile_battery = (level *100) /scale;
            // 获得手机温度
            double mobile_temperature = intent.getExtras().getInt("temperature") * 0.1;
            
            ctshare.saveStringCache("mobile_battery",String.valueOf(mobile_battery));
			ctshare.saveStringCache("mobile_temperature",String.valueOf(mobile_temperature));
			System.out.println("mobile_tempeture=="+mobile_battery);
			System.out.println("mobile_battery----"+mobile_temperature);
    }
}
