/**
 * Holds the game's fixed Chinese interface text as public static final string arrays, one array
 * per screen or message group. An entry is identified only by its position, so reordering or
 * inserting entries changes which text each index yields.
 */
public final class StringResources {

    /**
     * The first help paragraph is for the equipment screen and the second is for the skill screen.
     */
    public static final String[] twoHelpList = new String[]{"点击右软键进入装备界面。使用“2、4、6、8键”移动选框选择要设置的装备，点击“左软键”功能键使用装备，点击“右软键”可以返回选择装备类别。",
            "点击右软键进入技能界面。使用“2、4、6、8键”移动选框选择要设置的技能后，点击“左软键”功能键设置快捷键，点击“右软键”可返回选择技能分支。"};
    public static final String[] twoPromptList = new String[]{"进入游戏", "返回"};
    /**
     * 操作提示
     */
    public static final String[] eightHintList = new String[]{"按上或2键向上移动。", "按下或8键向下移动。", "按左或4键向左移动。", "按右或6键向右移动。",
            "按5键或确认键进行普通攻击，连按有连招。", "按1、3、7、9任意一键可施放技能。", "按*、#使用道具。", "按0键开启世界地图。"};

    /**
     * The messages run in groups: buying and crafting results, quests, skills, gem socketing,
     * shortcuts and setup warnings. Entries 4 and 27 read alike, so only the index tells which
     * context applies.
     */
    public static final String[] thirtyOneMessageList = new String[]{"等级不足！", "购买成功！", "金币不足无法购买！", "材料不足！", "材料2不足！", "合成成功！",
            "任务已满！", "接受新任务！", "已有此任务！", "任务完成！", "未学习此技能！", "等级不足无法学习！",
            "剩余技能点不足！", "前置技能等级不足！", "此技能已满级！",
            "镶嵌成功！", "无装备无法镶嵌！", "此装备已镶嵌宝石！",
            "无需设置快捷键！", "未设置快捷键！", "药品不足请及时补充！", "大侠请重新来过！",
            "装备未穿齐！按0键跳过。", "技能快捷键未设置全!按0键跳过并自动设置快捷键。", "请到商城开启后续技能！",
            "主角等级不足无法使用该宝石！", "材料1不足", "材料2不足", "材料3不足", "合成失败"};

    /**
     * These are labels that precede a value. The second starts with a full-width space.
     */
    public static final String[] threeItemList = new String[]{"使用等级：", "　数量：", "描述："};

    public static final String[] fourStatList = new String[]{"力量影响攻击力上下限", "敏捷影响命中和闪避", "体质影响防御和生命", "精神影响精力值"};

    /**
     * One question is split into two pieces, probably for two display lines.
     */
    public static final String[] twoToggleList = new String[]{"是否使用", "该加点方式？"};

    public static final String[] eightStatLabelList = new String[]{"攻击力：", "—", "护甲：", "力量：", "敏捷：", "体力：", "智力：", "已镶嵌："};
    /**
     * Read in order, these pieces frame a level number.
     */
    public static final String[] threeSuffixList = new String[]{"，", "主角", "级可用。"};

    /**
     * 支线任务文字
     */
    public static final String[] sixQuestList = new String[]{"任务名称：", "任务接收：", "任务交付：", "任务描述：", "收集：", "击杀："};

    public static final String[] sevenTipList = new String[]{"使用“2、4、6、8”键控制角色移动。", "角色升级后能在技能界面学习技能。",
            "技能可被设置快捷键，并在战斗中能方便使用。", "宝石可镶嵌在装备上，也能合成更高级的宝石。", "角色每升1级后请去属性界面给角色加点。",
            "道具也能设置成“*、#”快捷键。", "友情提示：支线任务最多只能同时接受4个，而且不能放弃已接受的任务，做事情需要有始有终。"};

    /**
     * The last two entries wrap a level number in parentheses.
     */
    public static final String[] sixStatusList = new String[]{"（已完成）", "（未完成）", "（已接受）", "（未接受）", "（", "级）"};

    public static final String[] threeLabelList = new String[]{"进度一", "进度二", "进度三"};

    /**
     * Pre-split short lines for the about screen. Breaks fall mid-phrase, so an edit must keep
     * each line's width.
     */
    public static final String[] twentyOneLineList = new String[]{"游戏名称：", "大兵小将(成龙正版)", "开发商：", "示例互动娱乐",
            "网络股份公司", "客服电话：", "000-12345678", "客服邮箱：", "service@studio.example", "示例互动娱乐网络", "股份公司为《大兵",
            "小将(成龙正版)", "》游戏的软件著作", "权人。示例互动娱", "乐网络股份公司在", "中国大陆从事本游", "戏的商业运营。示",
            "例互动娱乐网络股", "份公司同时负责处", "理本游戏运营的相", "关客户服务及技术", "支持。"};

    public static final String[] fourCraftList = new String[]{"合成几率：50%", "合成几率：100%", "需要材料：", "*"};

    static {
        String[] ss = {"确定", "返回"};
    }
}
