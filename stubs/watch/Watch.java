/*
 * Stand-in for the watch itself, the device the two SDK stand-ins (com.veepoo.protocol and
 * com.wosmart.ukprotocollibary) talk to. It keeps the watch's state: what is written is stored,
 * what is read is answered from it. Its description has its defaults here, in one place; a run or
 * test may change them before connecting (Watch.reset() gives a new watch with the defaults), and
 * may make the watch push a switch change (pushSwitch), refuse requests (refusing) or disconnect.
 * Answers come on the main thread, as a watch's answers come later than the request.
 */
package watch;

import android.os.Handler;
import android.os.Looper;

import com.veepoo.protocol.listener.base.IConnectResponse;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.wosmart.ukprotocollibary.WristbandManagerCallback;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Watch {
    // ---- description ----
    /** "UK" or "VEP": the service the watch speaks through. */
    public String protocol = "UK";
    public String name = "FITUP W1";
    public String mac = "C8:1F:00:00:00:01";
    public int rssi = -60;
    public String password = "0000";
    public int deviceNumber = 21;
    public int chipType = 1;
    /** What the watch supports; a function left out is unsupported. */
    public final Map<String, EFunctionStatus> functions = new HashMap<>();
    public final List<String> socialApps = new ArrayList<>(Arrays.asList("phone", "sms", "wechat"));
    /** The switch settings, by the names CustomSetting uses; UNSUPPORT marks one the watch lacks. */
    public final Map<String, EFunctionStatus> settings = new HashMap<>();
    public EFunctionStatus wearDetect = EFunctionStatus.SUPPORT_OPEN;
    /** Heart rate detection intervals offered, in minutes; null: the watch gives no HRP params. */
    public Set<Integer> hrpIntervals = new TreeSet<>(Arrays.asList(5, 10, 30, 60, 120));
    /** Whether the watch reports its switches as sync packets. */
    public boolean sendsSyncSwitches = true;

    // ---- state ----
    public boolean connected;
    /** When true the watch refuses every request, reads included. */
    public boolean refusing;
    public boolean hrDetectOpen;
    public int hrDetectInterval = 30;
    /** Custom blood pressure, set by BP2 control or BP3 continuous. */
    public boolean bpOpen;
    public boolean temperatureShow;
    public boolean temperatureAdjust;
    public boolean celsius = true;
    public int spo2NightOpen;
    public boolean lowPower;
    public boolean spo2Continuous;
    public int spo2ContinuousInterval = 10;
    public boolean gluContinuous;
    public int gluHigh = 100;
    public int gluLow = 40;

    IConnectResponse connection;
    static WristbandManagerCallback syncCallback;
    private static Watch current = new Watch();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private Watch() {
        for (String function : new String[]{"spo2H", "temperatureMeasure", "lowPower", "customHrDetect",
                "rtkBpSetting", "spo2Continuous", "glu", "bp"}) {
            functions.put(function, EFunctionStatus.SUPPORT);
        }
        for (String setting : new String[]{"autoHeartDetect", "autoBpDetect", "findPhoneUi", "autoIncall",
                "disconnectRemind", "precisionSleep", "dualSlide", "voiceAssistant", "autoLock"}) {
            settings.put(setting, EFunctionStatus.SUPPORT_CLOSE);
        }
        for (String setting : new String[]{"sportOverRemain", "voiceBpHeart", "secondsWatch", "lowSpo2hRemain",
                "skin", "autoHrv", "SOS"}) {
            settings.put(setting, EFunctionStatus.UNSUPPORT);
        }
    }

    public static Watch get() {
        return current;
    }

    /** A new watch with the default description, not connected. */
    public static Watch reset() {
        current = new Watch();
        return current;
    }

    public static void setSyncCallback(WristbandManagerCallback callback) {
        syncCallback = callback;
    }

    public static void answer(Runnable runnable) {
        main.post(runnable);
    }

    /** Connected and not refusing. */
    public boolean accepts() {
        return connected && !refusing;
    }

    public boolean supports(String function) {
        return functions.get(function) == EFunctionStatus.SUPPORT;
    }

    public void connect(IConnectResponse response) {
        connection = response;
        connected = true;
    }

    public void disconnect() {
        connected = false;
        final IConnectResponse response = connection;
        if (response != null) {
            answer(() -> response.connectState(false, null));
        }
    }

    /** The switches as sync packets, empty when the watch sends none. */
    public List<ApplicationLayerSyncSwitchItemPacket> syncSwitches() {
        List<ApplicationLayerSyncSwitchItemPacket> packets = new ArrayList<>();
        if (sendsSyncSwitches) {
            boolean[] values = {hrDetectOpen, bpOpen, spo2Continuous, temperatureShow, temperatureAdjust};
            for (int type = 2; type <= 6; type++) {
                packets.add(new ApplicationLayerSyncSwitchItemPacket(type, values[type - 2] ? 1 : 0));
            }
            packets.add(new ApplicationLayerSyncSwitchItemPacket(8, gluContinuous ? 1 : 0));
        }
        return packets;
    }

    /** The wearer changes a switch on the watch, which tells the phone. */
    public void pushSwitch(int type, int value) {
        boolean on = value == 1;
        switch (type) {
            case 2: hrDetectOpen = on; break;
            case 3: bpOpen = on; break;
            case 4: spo2Continuous = on; break;
            case 5: temperatureShow = on; break;
            case 6: temperatureAdjust = on; break;
            case 8: gluContinuous = on; break;
            default: return;
        }
        final WristbandManagerCallback callback = syncCallback;
        if (callback != null) {
            final List<ApplicationLayerSyncSwitchItemPacket> packets = new ArrayList<>();
            packets.add(new ApplicationLayerSyncSwitchItemPacket(type, value));
            answer(() -> callback.onSyncSwitch(packets));
        }
    }
}
