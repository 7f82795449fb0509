/*
 * Holds fixed lookup tables that turn device attribute codes into Chinese display labels, and that
 * convert refrigerator temperature-level codes to and from list positions. A single lazily created
 * instance fills every table once, in its constructor, and never changes them afterwards. Callers
 * use the name and value getters to translate codes for display. They use the level/command pairs
 * to move between a code and its position in one of three ordered level lists.
 */
package com.lorverex.sdk.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class UsdkData {
    
    /**
     * The single shared instance; it stays null until the first getInstance call creates it.
     */
    private static UsdkData mInstance;

    /**
     * The constructor is private, so instances come only from getInstance, and all tables are
     * filled before the first lookup.
     */
    private UsdkData() {
        init();
    }

    /**
     * Maps attribute codes from several appliance types to the label shown for each. Within each
     * appliance block the third character of the code is the same letter (d, u, o, f, g, e), so
     * one block's keys cannot overwrite another's.
     */
    private HashMap<String, String> device_attrNames = new HashMap<String, String>();
    /**
     * Maps refrigerator value codes, plus a few command codes and placeholder keys, to display
     * text; this map is separate from device_attrNames, so a code may have a different label in
     * each.
     */
    private HashMap<String, String> fridge_attrArgs = new HashMap<String, String>();
    /**
     * Freezer level codes in list order; a code's index is its level, so the order of the add
     * calls in init defines the numbering.
     */
    private ArrayList<String> fridge_freeze_levels = new ArrayList<String>();
    /**
     * Refrigerator cold-compartment level codes, indexed the same way as fridge_freeze_levels.
     */
    private ArrayList<String> fridge_cold_levels = new ArrayList<String>();
    /**
     * Codes for the variable-temperature compartment, indexed the same way as the other level
     * lists.
     */
    private ArrayList<String> fridge_mutative_levels = new ArrayList<String>();

    /**
     * Fills every table with HashMap.put and ArrayList.add. A repeated key in a map leaves only
     * the value from its last put, and each list position follows the order of the add calls.
     */
    private void init() {
        // 冰箱
        device_attrNames.put("20d002", "冷藏室档位设置");
        // Refrigerator entries, grouped under the 冰箱 comment; the other groups below follow the
        // same key-to-label pattern.
        device_attrNames.put("20d003", "冷冻室档位设置");
        device_attrNames.put("20d004", "变温室档位设置");
        device_attrNames.put("20d005", "进人工智慧");
        device_attrNames.put("20d015", "退人工智慧");
        device_attrNames.put("20d006", "进假日");
        device_attrNames.put("20d016", "退假日");
        device_attrNames.put("20d007", "进速冻");
        device_attrNames.put("20d017", "退速冻");
        device_attrNames.put("20d008", "进速冷");
        device_attrNames.put("20d018", "退速冷");
        device_attrNames.put("20d00J", "进光波保鲜");
        device_attrNames.put("20d00K", "退光波保鲜");
        device_attrNames.put("20d00L", "变温室关闭");
        device_attrNames.put("20d00M", "变温室打开");
        device_attrNames.put("20d0ZX", "停止当前报警上报");
        device_attrNames.put("60d0ZY", "查询设备的所有报警信息");
        device_attrNames.put("60d0ZZ", "查询设备的所有属性和属性值");
        device_attrNames.put("60d008", "当前冷藏室温度");
        device_attrNames.put("60d009", "当前冷冻室温度");
        device_attrNames.put("60d00a", "当前变温室温度");
        device_attrNames.put("20d00C", "制冰机打开");
        device_attrNames.put("20d00D", "制冰机关闭");
        device_attrNames.put("20d00E", "进入取水模式");
        device_attrNames.put("20d00F", "进入取碎冰模式");
        device_attrNames.put("20d00G", "进入取整冰模式");
        device_attrNames.put("20d00H", "进快速制冰");
        device_attrNames.put("20d00I", "退快速制冰");

        // 热水器
        device_attrNames.put("20u001", "开机");
        device_attrNames.put("20u002", "关机");
        device_attrNames.put("20u004", "采暖温度设置");
        device_attrNames.put("20u005", "热水温度设置");
        device_attrNames.put("20u006", "储水罐温度设置");
        device_attrNames.put("20u007", "运行模式");
        device_attrNames.put("20u008", "报警器消音开关");
        device_attrNames.put("20u009", "报警器测试");
        device_attrNames.put("20u00a", "时钟设置");
        device_attrNames.put("20u00b", "预约1时间设置");
        device_attrNames.put("20u00c", "预约2时间设置");
        device_attrNames.put("60u00d", "采暖温度");
        device_attrNames.put("60u00e", "热水温度");
        device_attrNames.put("60u00f", "储水罐温度");
        device_attrNames.put("60u00m", "CO气体浓度");
        device_attrNames.put("60u00C", "水泵开关");
        device_attrNames.put("60u00z", "火焰有无");
        device_attrNames.put("60u00l", "火焰电流");
        device_attrNames.put("60u00q", "合计水流量");
        device_attrNames.put("60u00h", "比例阀输出PWM");
        device_attrNames.put("60u00g", "运行风速");
        device_attrNames.put("60u00k", "当前流量");
        device_attrNames.put("20u003", "复位");
        device_attrNames.put("60u00D", "外置泵开关");
        device_attrNames.put("60u00y", "点火开关");
        device_attrNames.put("60u00E", "GS检测/CO安防");
        device_attrNames.put("60u00B", "三通阀");
        device_attrNames.put("60u00t", "水压有无");
        device_attrNames.put("60u00u", "采暖端子开关");
        device_attrNames.put("60u00o", "系统状态");
        device_attrNames.put("60u00v", "水流端子开关");
        device_attrNames.put("60u00r", "合计燃气流量");
        device_attrNames.put("60u00j", "户外温度");
        device_attrNames.put("60u00w", "储水罐端子开关");
        device_attrNames.put("60u00n", "CH4气体浓度");
        device_attrNames.put("60u00x", "气阀开关");
        device_attrNames.put("60u00p", "额定功率");
        device_attrNames.put("60u00i", "回水温度");

        // 酒柜
        device_attrNames.put("20o001", "加锁");
        device_attrNames.put("20o002", "解锁");
        device_attrNames.put("20o003", "照明灯开");
        device_attrNames.put("20o004", "照明灯关");
        device_attrNames.put("20o005", "装饰灯开");
        device_attrNames.put("20o006", "装饰灯关");
        device_attrNames.put("20o007", "摄氏度显示");
        device_attrNames.put("20o00c", "华氏度显示");
        device_attrNames.put("20o00d", "开循环风机");
        device_attrNames.put("20o00e", "关循环风机");
        device_attrNames.put("20o00f", "除露开");
        device_attrNames.put("20o00g", "除露关");
        device_attrNames.put("20o008", "上箱档位设置");
        device_attrNames.put("20o009", "下箱档位设置");
        device_attrNames.put("60o00h", "上箱显示温度");
        device_attrNames.put("60o00i", "下箱显示温度");
        device_attrNames.put("60o00a", "上箱湿度");
        device_attrNames.put("60o00b", "下箱湿度");
        device_attrNames.put("60o00j", "酒柜门状态");

        // 燃气热水器
        device_attrNames.put("20f003", "开机");
        device_attrNames.put("20f004", "关机");
        device_attrNames.put("20f002", "温度设置");
        device_attrNames.put("20f00m", "浴缸温度设置");
        device_attrNames.put("20f00n", "浴缸注水量设置");
        device_attrNames.put("20f00o", "水流量设定");
        device_attrNames.put("20f00q", "分人浴");
        device_attrNames.put("20f00t", "50度安全锁开关");
        device_attrNames.put("20f00u", "浴缸注水功能");
        device_attrNames.put("60f00d", "出水温度");
        device_attrNames.put("60f00f", "进水温度");
        device_attrNames.put("60f00y", "阀/段燃烧");
        device_attrNames.put("60f00p", "火焰有无");
        // This key and value were already put a few lines above, so repeating the put leaves the
        // map unchanged; the same holds for the later repeats of 20f008, 60g00Z and 60g00N.
        device_attrNames.put("60f00f", "进水温度");
        device_attrNames.put("60f00l", "额定温度");
        device_attrNames.put("60f00q", "风机起停");
        device_attrNames.put("60f00k", "合计流量");
        device_attrNames.put("60f00x", "浴缸注水是否满");
        device_attrNames.put("60f00i", "比例阀输出PWM");
        device_attrNames.put("60f00s", "定时开关");
        device_attrNames.put("60f00h", "运行风速");
        device_attrNames.put("60f00r", "水流有无");
        device_attrNames.put("60f00o", "燃气压力");
        device_attrNames.put("60f00v", "GS检测/CO安防");
        device_attrNames.put("60f00m", "CO气体浓度");
        device_attrNames.put("60f00n", "CH4气体浓度");
        device_attrNames.put("60f00j", "当前热水流量");
        device_attrNames.put("60f00w", "报警消音开关");
        device_attrNames.put("20f008", "时钟设置");
        device_attrNames.put("20f009", "预约1时间设置");
        device_attrNames.put("20f006", "运行模式设置");
        device_attrNames.put("20f007", "分人洗");
        device_attrNames.put("20f008", "时钟设置");
        device_attrNames.put("60f003", "当前温度");
        device_attrNames.put("60f004", "保温/加热");

        // 洗衣机
        device_attrNames.put("20g009", "开机");
        device_attrNames.put("20g00a", "关机");
        device_attrNames.put("20g00b", "启动");
        device_attrNames.put("20g00c", "暂停");
        device_attrNames.put("20g00d", "设定儿童锁");
        device_attrNames.put("20g00e", "解除儿童锁");
        device_attrNames.put("20g00g", "负离子功能开启");
        device_attrNames.put("20g00m", "脱水速度设定");
        device_attrNames.put("20g00n", "洗涤温度设定");
        device_attrNames.put("20g00o", "预约时间设定");
        device_attrNames.put("20g005", "洗衣程序设定");
        device_attrNames.put("20g00h", "负离子功能关闭");
        device_attrNames.put("20g00i", "时间程序设定");
        device_attrNames.put("20g008", "烘干程序设定");
        device_attrNames.put("20g00j", "洗涤时间设定");
        device_attrNames.put("20g00k", "漂洗次数设定");
        device_attrNames.put("20g00l", "脱水时间设定");
        device_attrNames.put("20g00p", "白色");
        device_attrNames.put("20g00q", "彩色");
        device_attrNames.put("20g00r", "节能");
        device_attrNames.put("20g00s", "免熨");
        device_attrNames.put("20g00t", "软化剂");
        device_attrNames.put("20g00u", "洗涤剂");
        device_attrNames.put("20g00v", "消毒剂");
        device_attrNames.put("20g00w", "夜洗");
        device_attrNames.put("20g00x", "血渍");
        device_attrNames.put("20g00y", "草渍");
        device_attrNames.put("20g00z", "酒渍");
        device_attrNames.put("20g00A", "果渍");
        device_attrNames.put("20g00B", "土渍");
        device_attrNames.put("20g00C", "强力去污");
        device_attrNames.put("20g00D", "高水位");
        device_attrNames.put("20g00E", "阶段1转速");
        device_attrNames.put("20g00F", "阶段1时间");
        device_attrNames.put("20g00G", "阶段2转速");
        device_attrNames.put("20g00H", "阶段2时间");
        device_attrNames.put("20g00I", "停止时间");
        device_attrNames.put("20g00J", "脏污度设定");

        device_attrNames.put("60g00J", "程序运行的阶段");
        device_attrNames.put("60g00K", "称重结果");
        device_attrNames.put("60g00L", "当前剩余主洗时间");
        device_attrNames.put("60g00M", "当前剩余漂洗次数");
        device_attrNames.put("60g00N", "当前剩余脱水时间");
        device_attrNames.put("60g00R", "当前剩余时间小时数");
        device_attrNames.put("60g00S", "当前剩余时间分钟数");
        device_attrNames.put("60g00T", "物联网按键状态");
        device_attrNames.put("60g00U", "高温报警");
        device_attrNames.put("60g00V", "筒门开关");
        device_attrNames.put("60g00W", "筒转方向");
        device_attrNames.put("60g00X", "筒状态");
        device_attrNames.put("60g00Y", "程序状态");
        device_attrNames.put("60g00Z", "洗涤周期数");
        device_attrNames.put("60g013", "洗涤周期的总耗水量");
        device_attrNames.put("60g00Z", "洗涤周期数");
        device_attrNames.put("60g011", "洗涤周期的耗电量");
        device_attrNames.put("60g015", "提示信息");
        device_attrNames.put("60g00N", "当前剩余脱水时间");

        // 空调
        device_attrNames.put("20e00E", "开机");
        device_attrNames.put("20e00F", "关机");
        device_attrNames.put("20e004", "风速");
        device_attrNames.put("20e007", "模式");
        device_attrNames.put("20e00g", "湿度设置");
        device_attrNames.put("20e00R", "加湿关");
        device_attrNames.put("20e00K", "电加热开");
        device_attrNames.put("20e00L", "电加热关");
        device_attrNames.put("20e00M", "健康开");
        device_attrNames.put("20e00N", "健康关");
        device_attrNames.put("20e00P", "换新风关");
        device_attrNames.put("20e00U", "电子锁开");
        device_attrNames.put("20e00V", "电子锁关");
        device_attrNames.put("20e00W", "感人功能开");
        device_attrNames.put("20e00X", "感人功能关");
        device_attrNames.put("20e00t", "自清洁开");
        device_attrNames.put("20e00r", "云适应功能");
        device_attrNames.put("20e00s", "睡眠曲线功能");
        device_attrNames.put("60e00h", "当前湿度");
        device_attrNames.put("60e00j", "空气质量");
        device_attrNames.put("60e00l", "功率");
        device_attrNames.put("20e002", "温度设置");
        device_attrNames.put("60e003", "当前温度");
        device_attrNames.put("20e005", "上下扫风");
        device_attrNames.put("20e006", "左右扫风");
        device_attrNames.put("20e00O", "换新风");
        device_attrNames.put("20e00Q", "加湿");

        // 冰箱属性取值
        fridge_attrArgs.put("30d0U0", "关闭");
        // The 30d0U0 to 30d0U8 labels line up with fridge_cold_levels, so for example level 1
        // gives 30d0U1, which displays as 1℃.
        fridge_attrArgs.put("30d0U1", "1℃");
        fridge_attrArgs.put("30d0U2", "2℃");
        fridge_attrArgs.put("30d0U3", "3℃");
        fridge_attrArgs.put("30d0U4", "4℃");
        fridge_attrArgs.put("30d0U5", "5℃");
        fridge_attrArgs.put("30d0U6", "6℃");
        fridge_attrArgs.put("30d0U7", "7℃");
        fridge_attrArgs.put("30d0U8", "8℃");
        fridge_attrArgs.put("30d0Do", "-24℃");
        fridge_attrArgs.put("30d0Dn", "-23℃");
        fridge_attrArgs.put("30d0Dm", "-22℃");
        fridge_attrArgs.put("30d0Dl", "-21℃");
        fridge_attrArgs.put("30d0Dk", "-20℃");
        fridge_attrArgs.put("30d0Dj", "-19℃");
        fridge_attrArgs.put("30d0Di", "-18℃");
        fridge_attrArgs.put("30d0Dh", "-17℃");
        fridge_attrArgs.put("30d0Dg", "-16℃");
        fridge_attrArgs.put("30d0Df", "-15℃");
        fridge_attrArgs.put("30d0D5", "-5℃");
        fridge_attrArgs.put("30d0D3", "-3℃");
        // These puts replace the earlier labels for 30d0U3 and 30d0U5, so
        // getFridgeAttrValue("30d0U3") returns "+3℃", not "3℃".
        fridge_attrArgs.put("30d0U3", "+3℃");
        fridge_attrArgs.put("30d0U5", "+5℃");
        // Because 20d005 is put again below, lookups of 20d005 in this map return "已开启"; only
        // 20d015 keeps the exit label.
        fridge_attrArgs.put("20d005", "进入人工智慧");
        fridge_attrArgs.put("20d015", "退出人工智慧");
        fridge_attrArgs.put("20d005", "已开启");
        fridge_attrArgs.put("20d005", "已开启");
        fridge_attrArgs.put("20d005", "已开启");
        fridge_attrArgs.put("20d005", "已开启");
        fridge_attrArgs.put("20d005", "已开启");
        // The literal string "NULL" is an ordinary key here, so a caller passing that text gets
        // "未开启". A Java null never reaches the map, because the getter returns null first.
        fridge_attrArgs.put("NULL", "未开启");
        fridge_attrArgs.put("", "未开启");
        fridge_attrArgs.put("30d0U5", "+5℃");

        // The order runs from 30d0Do (labelled -24℃) at index 0 to 30d0Df (labelled -15℃) at index
        // 9, so a larger level means a higher freezer temperature.
        fridge_freeze_levels.add("30d0Do");
        fridge_freeze_levels.add("30d0Dn");
        fridge_freeze_levels.add("30d0Dm");
        fridge_freeze_levels.add("30d0Dl");
        fridge_freeze_levels.add("30d0Dk");
        fridge_freeze_levels.add("30d0Dj");
        fridge_freeze_levels.add("30d0Di");
        fridge_freeze_levels.add("30d0Dh");
        fridge_freeze_levels.add("30d0Dg");
        fridge_freeze_levels.add("30d0Df");
        // Index 0 is 30d0U0, labelled as off, and indices 1 to 8 match the degree values in their
        // labels.
        fridge_cold_levels.add("30d0U0");
        fridge_cold_levels.add("30d0U1");
        fridge_cold_levels.add("30d0U2");
        fridge_cold_levels.add("30d0U3");
        fridge_cold_levels.add("30d0U4");
        fridge_cold_levels.add("30d0U5");
        fridge_cold_levels.add("30d0U6");
        fridge_cold_levels.add("30d0U7");
        fridge_cold_levels.add("30d0U8");
        // Four entries: indices 0 and 1 carry the minus labels (-5℃, -3℃), and indices 2 and 3 the
        // plus labels (+3℃, +5℃).
        fridge_mutative_levels.add("30d0D5");
        fridge_mutative_levels.add("30d0D3");
        fridge_mutative_levels.add("30d0U3");
        fridge_mutative_levels.add("30d0U5");

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * Nothing guards the null check, so the sequence is only certain to run once when calls come
     * from one thread.
     */
    public static UsdkData getInstance() {
        if (mInstance == null) {
            mInstance = new UsdkData();
        }
        return mInstance;
    }

    /**
     * Returns null for a null or empty code without touching the map; otherwise returns the stored
     * text, or null when the code has no entry.
     */
    public String getFridgeAttrValue(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return fridge_attrArgs.get(code);
    }

    /**
     * Uses the same empty-input rule as getFridgeAttrValue. For example, "60d008" returns its
     * current-temperature label, and an unknown code returns null.
     */
    public String getDeviceAttrName(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return device_attrNames.get(code);
    }

    /**
     * Returns the position of the code in the freezer list, or -1 when the code is absent or null;
     * for example, "30d0Di" gives 6.
     */
    public int getFridgeFreezeLevel(String code) {
        return fridge_freeze_levels.indexOf(code);
    }

    /**
     * The inverse of getFridgeFreezeLevel: level must be between 0 and 9, or ArrayList.get throws
     * IndexOutOfBoundsException. Passing -1 from a failed lookup also throws.
     */
    public String getFridgeFreezeCommond(int level) {
        return fridge_freeze_levels.get(level);
    }

    /**
     * Returns the cold-list position, from 0 to 8, or -1 for an unknown code; for example,
     * "30d0U4" gives 4.
     */
    public int getFridgeColdLevel(String code) {
        return fridge_cold_levels.indexOf(code);
    }

    /**
     * Turns a level back into its code; only indices 0 to 8 are valid, and anything else throws
     * IndexOutOfBoundsException.
     */
    public String getFridgeColdCommond(int level) {
        return fridge_cold_levels.get(level);
    }

    /**
     * Returns the position in the variable-compartment list; for example, "30d0U3" gives 2, and an
     * unknown code gives -1.
     */
    public int getFridgeMutativeLevel(String code) {
        return fridge_mutative_levels.indexOf(code);
    }

    /**
     * Valid levels are 0 to 3; for example, level 3 returns "30d0U5". Any other value throws
     * IndexOutOfBoundsException.
     */
    public String getFridgeMutativeCommond(int level) {
        return fridge_mutative_levels.get(level);
    }
}
